/*
 * Immutable holder for the metadata of a live stream: a video name, an audio name and group, a
 * stream group, and an optional ThunderMeta. The three-argument constructor leaves thunderMeta
 * null, while the four-argument one fills it in. The @Keep annotation keeps the class and its
 * members from being removed or renamed during code shrinking, so their names stay stable.
 */
package tv.athena.live.streamanagerchor.bean;

import android.support.annotation.Keep;

@Keep
public class LiveMeta {
    public final VideoMeta video;
    public final AudioMeta audio;
    public final String group;
    /**
     * Only this field is not final, so it can be set after construction; it stays null when the
     * three-argument constructor is used.
     */
    public ThunderMeta thunderMeta;

    /**
     * VideoMeta's name is mutable, unlike AudioMeta's fields, so it can be changed after the
     * LiveMeta that holds it is built.
     */
    public static class VideoMeta {
        public String name;

        public VideoMeta(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "VideoMeta{ name='" + name + '\'' + '}';
        }
    }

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

    /**
     * This form leaves thunderMeta null, and its toString then prints "null" for it.
     */
    public LiveMeta(VideoMeta video, AudioMeta audio, String group) {
        this.video = video;
        this.audio = audio;
        this.group = group;
    }

    public LiveMeta(VideoMeta video, AudioMeta audio, String group, ThunderMeta thunderMeta) {
        this.video = video;
        this.audio = audio;
        this.group = group;
        this.thunderMeta = thunderMeta;
    }

    @Override
    public String toString() {
        return "LiveMeta{" + ", video=" + video + ", audio=" + audio + ", group='" + group + ", thunderMeta= " + thunderMeta + " } ";
    }

}
