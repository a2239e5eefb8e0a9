/*
 * H264 and H265 codec ids 100 and 101, distinct from NormalizedVideoCodec's values.
 */
package tv.athena.live.streambase.model;

public class SMVideoCodec {

    public static final int VIDEO_H264 = 100;
    public static final int VIDEO_H265 = 101;
}
