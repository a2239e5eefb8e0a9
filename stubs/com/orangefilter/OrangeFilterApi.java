// Stand-in for the effect renderer SDK's OrangeFilterApi: its NV12 image down-sampler, done for real (nearest pixel,
// the luma plane and the interleaved chroma plane each scaled to the target size).
package com.orangefilter;

public class OrangeFilterApi {

    public static void nv12DownSample(byte[] src, byte[] dst, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        if (src == null || dst == null || srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0
                || src.length < srcWidth * srcHeight * 3 / 2 || dst.length < dstWidth * dstHeight * 3 / 2) {
            return;
        }
        for (int y = 0; y < dstHeight; y++) {
            int sy = y * srcHeight / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                dst[y * dstWidth + x] = src[sy * srcWidth + x * srcWidth / dstWidth];
            }
        }
        int srcUv = srcWidth * srcHeight;
        int dstUv = dstWidth * dstHeight;
        int srcChromaWidth = srcWidth / 2;
        int dstChromaWidth = dstWidth / 2;
        int dstChromaHeight = dstHeight / 2;
        int srcChromaHeight = srcHeight / 2;
        for (int y = 0; y < dstChromaHeight; y++) {
            int sy = y * srcChromaHeight / dstChromaHeight;
            for (int x = 0; x < dstChromaWidth; x++) {
                int sx = x * srcChromaWidth / dstChromaWidth;
                int s = srcUv + sy * srcChromaWidth * 2 + sx * 2;
                int d = dstUv + y * dstChromaWidth * 2 + x * 2;
                dst[d] = src[s];
                dst[d + 1] = src[s + 1];
            }
        }
    }
}
