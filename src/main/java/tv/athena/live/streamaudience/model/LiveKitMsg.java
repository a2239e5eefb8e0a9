/*
 * Groups three plain message holders about video: the code rates per gear for a uid, a code rate
 * change for one uid and gear, and a change in encode width, height and type. The outer class only
 * namespaces them.
 */
package tv.athena.live.streamaudience.model;

import java.util.Map;

public class LiveKitMsg {
    public static class VideoCodeRateInfo {
        public long uid;
        /**
         * Stored as given, not copied, so the caller's map and this field are the same object.
         */
        public Map<VideoGearInfo, Integer> codeRateList;

        public VideoCodeRateInfo(long uid, Map<VideoGearInfo, Integer> codeRateList) {
            this.uid = uid;
            this.codeRateList = codeRateList;
        }

        @Override
        public String toString() {
            return "VideoCodeRateInfo{" +
                    "uid=" + uid +
                    ", codeRateList=" + codeRateList +
                    '}';
        }
    }

    public static class VideoCodeRateChange {
        public long uid;
        public int codeRate;
        public VideoGearInfo quality;

        public VideoCodeRateChange(long uid, int codeRate, VideoGearInfo quality) {
            this.uid = uid;
            this.codeRate = codeRate;
            this.quality = quality;
        }

        @Override
        public String toString() {
            return "VideoCodeRateChange{" +
                    "uid=" + uid +
                    ", codeRate=" + codeRate +
                    ", quality=" + quality +
                    '}';
        }
    }

    public static class VideoEncodeInfoChange {
        public int width;
        public int height;
        public int encodeType;

        public VideoEncodeInfoChange(int width, int height, int encodeType) {
            this.width = width;
            this.height = height;
            this.encodeType = encodeType;
        }

        @Override
        public String toString() {
            return "VideoEncodeInfoChange{" +
                    "width=" + width +
                    ", height=" + height +
                    ", encodeType=" + encodeType +
                    '}';
        }
    }

    /**
     * Private so that LiveKitMsg itself is never instantiated; only its nested classes are.
     */
    private LiveKitMsg() {
    }
}
