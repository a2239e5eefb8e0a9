/*
 * Describes one playable stream: its video and audio parts, a type (origin, transcoded or mixed)
 * and the Line attached as lineHasUrl. Equality and hash use only video and audio, so two streams
 * that differ only in type or line compare equal. Clone copies each part through its own clone or
 * copy method.
 */
package tv.athena.live.streamaudience.model;

import java.io.Serializable;

import tv.athena.live.streambase.log.YLKLog;

public final class StreamInfo implements Serializable, Cloneable {
    private static final String TAG = "StreamInfo";
    /**
     * 原始流
     */
    public static final int OriginStream = 0;
    /**
     * 转码流
     */
    public static final int TransStream = 1;
    /**
     * 混合流
     */
    public static final int MixStream = 2;

    public final VideoInfo video;
    public final AudioInfo audio;
    public final int type;
    /**
     * Unlike the other fields this one is mutable and set after construction; clone carries it
     * across through Line.copy.
     */
    public StreamLineInfo.Line lineHasUrl;

    public StreamInfo(VideoInfo video, AudioInfo audio, int type) {
        this.video = video;
        this.audio = audio;
        this.type = type;
    }

    /**
     * Returns the video part's ThunderInfo when both parts carry one, logging an error if the two
     * differ; when only one part carries one it returns that, and with neither it logs and returns
     * null.
     */
    public tv.athena.live.streamaudience.model.ThunderInfo getThunderInfo() {
        tv.athena.live.streamaudience.model.ThunderInfo vInfo = video != null ? video.thunderInfo : null;
        tv.athena.live.streamaudience.model.ThunderInfo aInfo = audio != null ? audio.thunderInfo : null;

        if (vInfo == null || aInfo == null) {
            if (vInfo != null || aInfo != null) {
                return vInfo != null ? vInfo : aInfo;
            } else {
                YLKLog.e(TAG, "getThunderInfo: no video and no audio why");
                return null;
            }
        } else {
            if (!vInfo.equals(aInfo)) {
                YLKLog.e(TAG, "getThunderInfo: invalid info why, v:%s, a:%s", vInfo, aInfo);
            }
            return vInfo;
        }
    }

    @Override
    public StreamInfo clone() throws CloneNotSupportedException {
        VideoInfo v = video != null ? video.clone() : null;
        AudioInfo a = audio != null ? audio.clone() : null;
        StreamLineInfo.Line l = lineHasUrl != null ? lineHasUrl.copy() : null;
        StreamInfo ret =  new StreamInfo(v, a, type);
        ret.lineHasUrl = l;
        return ret;
    }

    public MixVideoLayout getMixVideoLayout() {
        return video == null ? null : video.mixLayout;
    }

    @Override
    public int hashCode() {
        int result = video != null ? video.hashCode() : 0;
        result = 31 * result + (audio != null ? audio.hashCode() : 0);
        return result;
    }

    /**
     * Must stay in step with hashCode: both read only video and audio.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StreamInfo that = (StreamInfo) o;

        if (video != null ? !video.equals(that.video) : that.video != null) return false;
        return audio != null ? audio.equals(that.audio) : that.audio == null;
    }

    /**
     * Writes into the caller's builder through each part's own print method, writing the literal
     * null for a missing part, in place of toString, which concatenates each part's toString.
     */
    public void print(StringBuilder builder) {
        builder.append("StreamInfo{video=");
        if(video != null) {
            video.print(builder);
        } else {
            builder.append("null");
        }
        builder.append(", audio=");
        if(audio != null) {
            audio.print(builder);
        } else {
            builder.append("null");
        }
        builder.append(", type=").append(type);
        builder.append(", lineHasUrl=");
        if(lineHasUrl != null) {
            lineHasUrl.print(builder);
        } else {
            builder.append("null");
        }
        builder.append("}");
    }

    @Override
    public String toString() {
        return "StreamInfo{" +
                "video=" + video +
                ", audio=" + audio +
                ", type=" + type +
                ", lineHasUrl=" + lineHasUrl +
                '}';
    }
}
