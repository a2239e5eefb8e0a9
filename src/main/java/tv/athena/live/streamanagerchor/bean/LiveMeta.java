/*
 * Bundles the names that describe one live stream: a video name, an audio name with its own group,
 * an overall group, and optional thunder settings and channel. The video, audio and group
 * references are fixed at construction, while channel and thunderMeta stay mutable. Neither
 * constructor sets channel, so it stays null until assigned directly.
 */
package tv.athena.live.streamanagerchor.bean;

import android.support.annotation.Keep;

import tv.athena.live.streambase.model.Channel;

/**
 * the live stream info
 */
@Keep
public class LiveMeta {

    // video stream info
    public final VideoMeta video;
    // audio stream info
    public final AudioMeta audio;

    public final String group;

    public Channel channel;

    public ThunderMeta thunderMeta;
    /**
     * With this constructor thunderMeta stays null.
     */
    public LiveMeta(VideoMeta video, AudioMeta audio, String group) {
        this.video = video;
        this.audio = audio;
        this.group = group;
    }

    public LiveMeta(VideoMeta video, AudioMeta audio, String group, ThunderMeta thunder) {
        this.video = video;
        this.audio = audio;
        this.group = group;
        this.thunderMeta = thunder;
    }

    /**
     * this is video info
     */
    public static class VideoMeta {
        public String name;

        public VideoMeta(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "VideoMeta{" +
                    " name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * this is audio info
     */
    public static class AudioMeta {
        public final String name;
        public final String group;

        public AudioMeta(String name, String group) {
            this.name = name;
            this.group = group;
        }

        @Override
        public String toString() {
            return "AudioMeta{" +
                    "name='" + name + '\'' +
                    ", group='" + group + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // channel is not part of this text.
        return "LiveMeta{" +
                ", video=" + video +
                ", audio=" + audio +
                ", group='" + group +
                ", thunderMeta= " + thunderMeta +
                " } ";
    }
}
