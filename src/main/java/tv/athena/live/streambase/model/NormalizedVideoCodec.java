/*
 * Int constants for the H264, X264, H265 and X265 codecs in the 200 range; the private constructor
 * blocks instantiation.
 */
package tv.athena.live.streambase.model;

public class NormalizedVideoCodec {

    public static final int VIDEO_H264 = 200;
    public static final int VIDEO_X264 = 201;
    public static final int VIDEO_H265 = 220;
    public static final int VIDEO_X265 = 221;

    private NormalizedVideoCodec() {
    }
}
