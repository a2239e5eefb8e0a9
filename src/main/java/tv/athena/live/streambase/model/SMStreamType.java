/*
 * Int stream-type constants: -1 unknown, 1 audio, 2 video, 3 group and 5 BcAudio; the value 4 is
 * not defined.
 */
package tv.athena.live.streambase.model;

public final class SMStreamType {

    public static final int Unknown = -1;               // 未知类型
    public static final int Audio = 1;                  // 音频流
    public static final int Video = 2;                  // 视频流
    public static final int Group = 3;                  // 分组类型,含多个StreamId的音视频
    public static final int BcAudio = 5;
}
