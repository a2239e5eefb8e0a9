/*
 * Builds JSON strings of parameter settings for Thunder. Most builders splice their arguments into
 * fixed templates with String.format, so a string argument must already be valid JSON in its slot
 * unless the template quotes it. The stream-name and video publisher builders serialize objects
 * through one shared Gson instance instead. CustomStreamName turns up to three optional names into
 * typed StreamData entries through the private create helpers.
 */
package tv.athena.live.streambase.thunder;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成 Thunder 参数配置 JSON 的工具方法。
 */
public class ThunderCompat {

    private static final String TAG = "ThunderCompat";
    /**
     * A Gson instance can be shared across threads, so this one static instance serves every call.
     */
    private static Gson sGson = new Gson();

    /**
     * Both values go in bare, without quotes, so they must be numeric text: makeSidJson("123",
     * "0") gives {"setSid":123, "setSubsid":0}.
     */
    public static String makeSidJson(String sid, String subSid) {
        return String.format("{\"setSid\":%s, \"setSubsid\":%s}", sid, subSid);
    }

    /**
     * The single bean is wrapped in a one-element list under VideoPublisherConfig, for example
     * {"VideoPublisherConfig":[{"playType":1,"configList":[...]}]}; Gson leaves out a null
     * configList by default.
     */
    public static String makeVideoPublishConfigJson(VideoPublisherConfigBean videoPublisherConfigBean) {
        Map<String, Object> map = new HashMap<>();
        List<VideoPublisherConfigBean> list = new ArrayList<>();
        list.add(videoPublisherConfigBean);
        map.put("VideoPublisherConfig", list);
        return sGson.toJson(map);
    }

    /**
     * For example ("g", null, "a") gives
     * {"CustomStreamName":[{"streamType":0,"streamName":"g"},{"streamType":1,"streamName":"a"}]};
     * entries keep the order group, video, audio.
     */
    public static String makeCustomStreamJson(String group, String video, String audio) {
        CustomStreamName customStreamName = new CustomStreamName(group, video, audio);
        String jsonData = sGson.toJson(customStreamName);
        return jsonData;
    }

    public static String makeAudioSubscribeJson(boolean subscribe, String anchorId) {
        // bMute is the negation of subscribe and the id is quoted: (true, "42") gives
        // {"tbMuteAudioStream":{"bMute":false,"uid":"42"}}.
        return String.format("{\"tbMuteAudioStream\":{\"bMute\":%b,\"uid\":\"%s\"}}", !subscribe, anchorId);
    }

    public static String makeAllAudioUnSubscribeJson() {
        return "{\"tbMuteAllAudioStream\": true}";
    }


    /**
     * 影响是否在加入语音通话时订阅频道订阅组
     */
    public static String makeJoinWithSubscribeJson(boolean state) {
        return String.format("{\"JoinWithSubscribeGroup\":%b}", state);
    }

    /**
     * 订阅组选择true，表示由Thunder 提供订阅服务
     */
    public static String makeSubscribeGroupInThunderJson(boolean state) {
        return String.format("{\"SubscribeGroupInThunder\":%b}", state);
    }

    /**
     * 设置订阅服务的appId
     */
    public static String makeSubscribeGroupAppIdJson(int appId) {
        return String.format("{\"CustomSubscribeGroupAppid\":%d}", appId);
    }

    /**
     * 设置推流到外部直播组
     */
    public static String makePublishAudioToGroupJson(boolean state) {
        return String.format("{\"PublishAudioToGroup\":%b}", state);
    }

    /**
     * 设置推流的appId
     */
    public static String makeCustomPublishAppid(String targetAppId) {
        // Unlike makeSubscribeGroupAppIdJson, this takes a String and inserts it unquoted, so it
        // must hold numeric text.
        return String.format("{\"CustomPublishAppid\":%s}", targetAppId);
    }

    public static String makeNetworkStrategyConfig(int strategy) {
        // Each of the two network builders emits its own CustomMediaNetworkConfig object with one
        // key: makeNetworkStrategyConfig(2) gives {"CustomMediaNetworkConfig":{"strategy": 2}}.
        return String.format("{\"CustomMediaNetworkConfig\":{\"strategy\": %d}}", strategy);
    }

    public static String makeNetworkStackConfig(int stack) {
        return String.format("{\"CustomMediaNetworkConfig\":{\"stack\": %d}}", stack);
    }

    /**
     * 流类型
     */
    private static final int THUNDER_STREAM_TYPE_COMMON_STREAM = 0;
    private static final int THUNDER_STREAM_TYPE_AUDIO_STREAM = 1;
    private static final int THUNDER_STREAM_TYPE_VIDEO_STREAM = 2;

    @SuppressWarnings("unused")
    public static class StreamData {
        /**
         * SerializedName pins the JSON keys, so renaming these fields does not change the output.
         */
        @SerializedName("streamType")
        public int streamType;

        @SerializedName("streamName")
        public String streamName;

        public StreamData(int streamType, String streamName) {
            this.streamType = streamType;
            this.streamName = streamName;
        }


        @Override
        public String toString() {
            return "StreamData{" +
                    "streamType=" + streamType +
                    ", streamName='" + streamName + '\'' +
                    '}';
        }
    }

    public static class CustomStreamName {
        /**
         * Gson serializes this list under the key CustomStreamName, which is the only key of the
         * object; the capacity of 3 matches the most entries the constructor adds.
         */
        @SerializedName("CustomStreamName")
        public List<StreamData> streamList = new ArrayList<>(3);

        /**
         * A null argument adds no entry, so three nulls give {"CustomStreamName":[]}.
         */
        public CustomStreamName(String group, String video, String audio) {
            if (group != null) {
                streamList.add(createGroupData(group));
            }
            if (video != null) {
                streamList.add(createVideoData(video));
            }
            if (audio != null) {
                streamList.add(createAudioData(audio));
            }
        }

    }

    private static StreamData createGroupData(String session) {
        return new StreamData(
                THUNDER_STREAM_TYPE_COMMON_STREAM, session
        );
    }

    private static StreamData createAudioData(String audio) {
        return new StreamData(
                THUNDER_STREAM_TYPE_AUDIO_STREAM, audio
        );
    }

    private static StreamData createVideoData(String video) {
        return new StreamData(
                THUNDER_STREAM_TYPE_VIDEO_STREAM, video
        );
    }

    /**
     * There are no SerializedName annotations here, so the JSON keys are the Java field names and
     * renaming a field changes the output.
     */
    public static class VideoPublisherConfigBean {

        private int playType;
        private List<ConfigListBean> configList;

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public List<ConfigListBean> getConfigList() {
            return configList;
        }

        public void setConfigList(List<ConfigListBean> configList) {
            this.configList = configList;
        }

        /**
         * All five fields are primitive ints, so Gson always writes them, and any field never set
         * appears as 0.
         */
        public static class ConfigListBean {

            private int mode;
            private int fps;
            private int bitrate;
            private int width;
            private int height;

            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public int getFps() {
                return fps;
            }

            public void setFps(int fps) {
                this.fps = fps;
            }

            public int getBitrate() {
                return bitrate;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }

}
