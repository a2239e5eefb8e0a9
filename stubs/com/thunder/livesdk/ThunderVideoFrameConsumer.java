// Stand-in for the RTC media engine SDK's ThunderVideoFrameConsumer: what a custom video source pushes its frames into.
package com.thunder.livesdk;

public interface ThunderVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timeStamp);

    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timeStamp, float[] transform);

    void consumeVideoFrame(ThunderExternalVideoFrame frame);
}
