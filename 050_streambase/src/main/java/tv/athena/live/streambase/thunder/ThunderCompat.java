/*
 * Builds JSON parameter strings for the thunder engine. Most builders use String.format, so
 * arguments are inserted as given with no quoting or escaping, and callers must pass values that
 * already form valid JSON. The video publisher config and custom stream names are instead
 * serialised by one shared Gson from the bean classes below. Stream entries carry a numeric
 * streamType chosen by the create helpers.
 */
package tv.athena.live.streambase.thunder;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构造 thunder 兼容参数 json 的方法
 */
public class ThunderCompat {
    private static final String TAG = "ThunderCompat";
    /**
     * One Gson instance is shared by both serialising builders.
     */
    private static Gson sGson = new Gson();

    /**
     * 切换Sid，{"setSid":379547421, "setSubsid":115480}
     *
     * @param newTopSid    新的topSid
     * @param newSubSid    新的subSid
     * @return json 字符串
     */
    public static String makeSidJson(String newTopSid, String newSubSid) {
        // Both ids are inserted unquoted, so they must be numeric strings; a null argument is
        // written as the word null.
        return String.format("{\"setSid\":%s, \"setSubsid\":%s}", newTopSid, newSubSid);
    }


    /**
     * 生成视频推流配置参数
     *
     * @param videoPublisherConfigBean 推流配置
     * @return String {"VideoPublisherConfig":[{"playType":1,"configList":[{"mode":4,"fps":0,"bitrate":0,"width":640,"height":480}]}]}
     */
    public static String makeVideoPublishConfigJson(ThunderCompat.VideoPublisherConfigBean videoPublisherConfigBean) {
        // Wraps the single bean in a one-element list under VideoPublisherConfig. Gson writes the
        // bean's private fields by their names, so renaming playType, configList or any
        // ConfigListBean field changes the JSON keys.
        final Map<String,Object> configMap = new HashMap<>();
        List<VideoPublisherConfigBean> list = new ArrayList<>();
        list.add(videoPublisherConfigBean);
        configMap.put("VideoPublisherConfig",list);
        return sGson.toJson(configMap);
    }

    /**
     * 设置推流名（房间，视频，音频），至少应该传递一项。
     *
     * @param streamRoomName        房间名，不设置传null
     * @param streamVideoName       视频流名字，不设置传null
     * @param streamAudioName       音频流名字，不设置传null
     * @return String {"CustomStreamName":[{"streamType":0,"streamName":"tuple_group"},{"streamType":2,"streamName":"tuple_video"},{"streamType":1,"streamName":"tuple_audio"}]}
     */
    public static String makeCustomStreamJson(String streamRoomName, String streamVideoName, String streamAudioName) {
        // Null names are left out by the CustomStreamName constructor; with all three null the
        // result is {"CustomStreamName":[]}.
        final CustomStreamName customStreamName = new CustomStreamName(streamRoomName,streamVideoName,streamAudioName);
        return sGson.toJson(customStreamName);
    }

    /**
     * 订阅,取消订阅某人的音频流
     *
     * @param isSubscribe   是否订阅某人语音
     * @param uid           对方的uid
     * @return {"tbMuteAudioStream":{"bMute":false,"uid":"0x1AB69"}}
     */
    public static String makeAudioSubscribeJson(boolean isSubscribe, String uid) {
        // bMute is the inverse of isSubscribe, so subscribing sends false; uid is placed inside
        // quotes but not escaped.
        return String.format("{\"tbMuteAudioStream\":{\"bMute\":%b,\"uid\":\"%s\"}}",!isSubscribe,uid);
    }

    /**
     * 静音所有音频流
     *
     * @return {"tbMuteAllAudioStream": true}
     */
    public static String makeAllAudioUnSubscribeJson() {
        return "{\"tbMuteAllAudioStream\": true}";
    }

    /**
     * 加入房间时是否同时订阅 group
     *
     * @param joinWithSubscribeGroup joinWithSubscribeGroup
     * @return {"JoinWithSubscribeGroup":true}
     */
    public static String makeJoinWithSubscribeJson(boolean joinWithSubscribeGroup) {
        // %b applied to a primitive boolean prints true or false, a valid JSON literal; the next
        // two builders rely on the same rule.
        return String.format("{\"JoinWithSubscribeGroup\":%b}",joinWithSubscribeGroup);
    }


    /**
     * 是否在 thunder 中订阅 group
     *
     * @param subscribe subscribe
     * @return {"SubscribeGroupInThunder":true}
     */
    public static String makeSubscribeGroupInThunderJson(boolean subscribe) {
        return String.format("{\"SubscribeGroupInThunder\":%b}",subscribe);
    }

    /**
     *  上行音频是否推到 group 流
     *
     * @param publishAudio2Group 是否开启
     * @return {"PublishAudioToGroup":false}
     */
    public static String makePublishAudioToGroupJson(boolean publishAudio2Group) {
        return String.format("{\"PublishAudioToGroup\":%b}",publishAudio2Group);
    }

    /**
     * 单路转推设置
     *
     * @param targetAppId 目标appId
     * @return {"CustomPublishAppid":456}
     */
    public static String makeCustomPublishAppid(String targetAppId) {
        // targetAppId is inserted unquoted, so it must be a numeric string for the output to be
        // valid JSON.
        return String.format("{\"CustomPublishAppid\":%s}",targetAppId);
    }

    /**
     * 网络策略设置
     *
     * @param strategy 策略标识
     * @return {"CustomMediaNetworkConfig":{"strategy": 1}}
     */
    public static String makeNetworkStrategyConfig(int strategy) {
        // This builder and makeNetworkStackConfig both write a CustomMediaNetworkConfig object,
        // but each carries only its own inner field, strategy here and stack there.
        return String.format("{\"CustomMediaNetworkConfig\":{\"strategy\": %d}}", strategy);
    }

    /**
     * 网络协议栈设置
     *
     * @param stack 协议栈标识
     * @return {"CustomMediaNetworkConfig":{"stack": 2}}
     */
    public static String makeNetworkStackConfig(int stack) {
        return String.format("{\"CustomMediaNetworkConfig\":{\"stack\": %d}}", stack);
    }
    /**
     * Mirrors one VideoPublisherConfig entry. Gson reads the fields directly, so the getters and
     * setters serve Java callers only, and a null configList is left out of the JSON because the
     * shared Gson does not serialise nulls.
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
         * One encoding profile; any int field left unset serialises as 0.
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

    /**
     * SerializedName makes Gson emit the list under CustomStreamName. Entries are added in group,
     * video, audio order, each only when its name is non-null.
     */
    public static class CustomStreamName {
        @SerializedName("CustomStreamName")
        public List<ThunderCompat.StreamData> streamList = new ArrayList<>(3);
        public CustomStreamName(String streamRoomName, String streamVideoName, String streamAudioName) {
            if (streamRoomName != null) {
                streamList.add(createGroupData(streamRoomName));
            }
            if (streamVideoName != null) {
                streamList.add(createVideoData(streamVideoName));
            }
            if (streamAudioName != null) {
                streamList.add(createAudioData(streamAudioName));
            }
        }
    }

    /**
     * createGroupData, createAudioData and createVideoData set streamType to 0, 1 and 2
     * respectively.
     */
    private static ThunderCompat.StreamData createGroupData(String group) {
        return new ThunderCompat.StreamData(0,group);
    }

    private static ThunderCompat.StreamData createAudioData(String audio) {
        return new ThunderCompat.StreamData(1,audio);
    }

    private static ThunderCompat.StreamData createVideoData(String video) {
        return new ThunderCompat.StreamData(2,video);
    }

    /**
     * SerializedName fixes the JSON keys to streamType and streamName, so renaming a field does
     * not change the output.
     */
    public static class StreamData {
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
}
