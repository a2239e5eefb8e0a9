/*
 * Builds query parameters describing a stream's current video and audio gear. fromStreamInfo reads
 * the keys, versions and stages from a StreamInfo's video and audio parts into one Gear. A Gear
 * compares and hashes on all six of its fields, so it can serve as an element of the gearList set.
 */
package tv.athena.live.streamaudience.model;

import java.util.HashSet;
import java.util.Set;

public class GearLineQueryParams {
    /**
     * Returns null for a null StreamInfo. A missing video or audio part leaves its key and stage
     * as empty strings and its version at 0. For example, audio-only input yields videoStreamKey
     * "", streamVer 0, and the audio's key, ver and stage.
     */
    public static GearLineQueryParams fromStreamInfo(final StreamInfo streamInfo) {
        if (streamInfo == null)
            return null;

        GearLineQueryParams params = new GearLineQueryParams();

        Gear gear = new Gear();
        VideoInfo videoInfo = streamInfo.video;
        AudioInfo audioInfo = streamInfo.audio;
        gear.audioStreamKey = audioInfo != null ? audioInfo.streamKey : "";
        gear.videoStreamKey = videoInfo != null ? videoInfo.streamKey : "";
        if (videoInfo != null)
            gear.streamVer = videoInfo.version;
        if (audioInfo != null)
            gear.rStreamVer = audioInfo.ver;
        gear.stage = videoInfo != null ? videoInfo.stage : "";
        gear.rStage = audioInfo != null ? audioInfo.stage : "";
        params.gear = gear;
        return params;
    }

    /**
     * Assigned only by fromStreamInfo, so an instance built any other way returns null from
     * getGear.
     */
    private Gear gear = null;

    /**
     * 当前挡位对应的线路列表
     */
    private Set<Gear> gearList = new HashSet<>(2);

    /**
     * Returns the live set rather than a copy, so callers read and add to it directly.
     */
    public Set<Gear> getGearList() {
        return gearList;
    }


    public Gear getGear() {
        return gear;
    }

    public static class Gear {

        /**
         * 视频流名称
         */
        public String videoStreamKey = "";
        /**
         * 音频流名称
         */
        public String audioStreamKey = "";
        /**
         * 视频信息版本号
         */
        public long streamVer;
        /**
         * 音频信息版本号
         */
        public long rStreamVer;
        /**
         * 阶段
         */
        public String stage = "";
        /**
         * 音频流的阶段
         */
        public String rStage = "";

        /**
         * Both versions, both keys and both stages must all match, and a null string equals only
         * null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            Gear gear = (Gear) o;

            if (streamVer != gear.streamVer)
                return false;
            if (rStreamVer != gear.rStreamVer)
                return false;
            if (videoStreamKey != null ? !videoStreamKey.equals(gear.videoStreamKey) : gear.videoStreamKey != null)
                return false;
            if (audioStreamKey != null ? !audioStreamKey.equals(gear.audioStreamKey) : gear.audioStreamKey != null)
                return false;
            if (stage != null ? !stage.equals(gear.stage) : gear.stage != null)
                return false;
            return rStage != null ? rStage.equals(gear.rStage) : gear.rStage == null;

        }

        @Override
        public int hashCode() {
            // Folds each long version into an int by xoring its high and low 32 bits, the same way
            // Long.hashCode does.
            int result = videoStreamKey != null ? videoStreamKey.hashCode() : 0;
            result = 31 * result + (audioStreamKey != null ? audioStreamKey.hashCode() : 0);
            result = 31 * result + (int) (streamVer ^ (streamVer >>> 32));
            result = 31 * result + (int) (rStreamVer ^ (rStreamVer >>> 32));
            result = 31 * result + (stage != null ? stage.hashCode() : 0);
            result = 31 * result + (rStage != null ? rStage.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Gear{" +
                    "videoStreamKey='" + videoStreamKey + '\'' +
                    ", audioStreamKey='" + audioStreamKey + '\'' +
                    ", streamVer=" + streamVer +
                    ", rStreamVer=" + rStreamVer +
                    ", stage='" + stage + '\'' +
                    ", rStage='" + rStage + '\'' +
                    '}';
        }
    }


}
