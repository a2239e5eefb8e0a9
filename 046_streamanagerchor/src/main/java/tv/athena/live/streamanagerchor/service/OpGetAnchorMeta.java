/*
 * Turns JSON config strings, fetched through OpGetMediaMeta, into typed results for the anchor
 * side. Each nested class is one OpGetMediaMeta.Purpose. key() names the config entries it wants,
 * and process() receives a map from those keys to raw JSON strings, parses it with Gson and passes
 * the result to its Completion. ForLiveMeta builds a LiveMeta from the "default" stream entry and
 * also stores the audio high-quality flag in AnchorConfigManager. ForLiveConfigThd builds per-key
 * LiveConfig lists plus a live-type map. ForAudioHqThd reports only the high-quality flag.
 */
package tv.athena.live.streamanagerchor.service;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.athena.live.streamanagerchor.AnchorLogWrapper;
import tv.athena.live.streamanagerchor.bean.LiveConfig;
import tv.athena.live.streamanagerchor.bean.LiveMeta;
import tv.athena.live.streamanagerchor.bean.ThunderMeta;
import tv.athena.live.streamanagerchor.config.AnchorConfigManager;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.config.system.OpGetMediaMeta;

public class OpGetAnchorMeta {

    private static final String TAG = "OpGetAnchorMeta";

    /**
     * Completion extends OpGetMediaMeta.Failure, so one callback object receives both the parsed
     * LiveMeta and every failure report.
     */
    public static class ForLiveMeta implements OpGetMediaMeta.Purpose {
        public interface Completion extends OpGetMediaMeta.Failure {
            void didGetLiveMeta(LiveMeta meta);
        }

        /**
         * Index 0 is the anchor stream key and index 1 is the audio HQ key. process and
         * handleAudioHqThdResponse read by these positions, so the order must stay as built.
         */
        final String[] targetAnchorStreamKey;

        private final Completion completion;

        ForLiveMeta(Completion completion) {
            this.completion = completion;
            // The keys are read from Env once, at construction. A later change in Env does not
            // affect an existing instance.
            targetAnchorStreamKey = new String[]{Env.instance().appKeys().anchorStream
                    , Env.instance().appKeys().audioHqConfigThd};
        }

        /**
         * 获取key信息
         *
         * @return
         */
        @Override
        public String[] key() {
            return targetAnchorStreamKey;
        }

        /**
         * 获取lvalue 值
         *
         * @return
         */
        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        /**
         * 处理配置接口
         *
         * @param config 配置内容
         */
        @Override
        public void process(Map<String, String> config) {

            JsonParser parser = new JsonParser();
            // Only the anchor stream entry is parsed here. The audio HQ entry at index 1 is
            // handled separately, after the meta is built.
            String response = config.get(key()[0]);

            AnchorLogWrapper.i(TAG, "ForLiveMeta response:" + response);
            // When "stream" is missing, the method logs, reports the failure and returns.
            JsonElement streamNode = parser.parse(response).getAsJsonObject().get("stream"); //json解析记得检查
            if (streamNode == null) {
                AnchorLogWrapper.e(TAG, "ForLiveMeta streamNode == null");
                completion.didFailGettingMediaMeta();
                return;
            }
            AnchorLogWrapper.i(TAG, "ForLiveMeta streamNode :" + streamNode);
            // Parse errors are not caught in this method. getAsJsonObject throws
            // IllegalStateException if "stream" is not an object, and the exception propagates to
            // the caller of process.
            JsonObject streamObj = streamNode.getAsJsonObject();  //json解析记得检查

            Map<String, Map<String, String>> streamNames = streamNamesFromObject(streamObj);
            // Only the "default" entry is used. Other keys under "stream" are parsed but ignored.
            // An entry that lacked any of its three names was dropped by streamNamesFromObject, so
            // it also lands here as null.
            Map<String, String> defaultStreamName = streamNames.get("default"); //default 定义
            if (defaultStreamName == null) {
                AnchorLogWrapper.e(TAG, "ForLiveMeta defaultStreamName == null");
                completion.didFailGettingMediaMeta();
                return;
            }
            LiveMeta.VideoMeta videoMeta = new LiveMeta.VideoMeta(defaultStreamName.get("videoName"));
            LiveMeta.AudioMeta audioMeta = new LiveMeta.AudioMeta(defaultStreamName.get("audioName"), defaultStreamName.get("audioGroup"));
            // Every bundle from streamNamesFromObject holds a non-null audioGroup, so groupName
            // ends up equal to the audioGroup already passed to AudioMeta.
            String groupName = "";
            if (defaultStreamName.containsKey("audioGroup")) {
                groupName = defaultStreamName.get("audioGroup");
            }
            // The fourth argument, the Thunder part of LiveMeta, is left null here.
            LiveMeta meta = new LiveMeta(videoMeta, audioMeta, groupName, null);
            // The HQ flag is stored before the meta is delivered, so code reacting to
            // didGetLiveMeta sees the updated flag. Errors inside that step are swallowed, so the
            // meta is delivered even when the HQ config is bad.
            handleAudioHqThdResponse(config);
            completion.didGetLiveMeta(meta);

        }


        private ThunderMeta createThunderMeta(JsonObject streamObj) {
            if (streamObj == null) {
                AnchorLogWrapper.e(TAG, "createThunderMeta streamObj == null");
                return null;
            }
            String thunderRoomId = streamObj.get("thunder_room").getAsString(); //json解析记得检查
            String thunderUid = streamObj.get("thunder_uid").getAsString();//json解析记得检查

            ThunderMeta meta = new ThunderMeta(thunderRoomId, thunderUid);
            return meta;
        }


        /**
         * Each "stream" key maps to an array of items. Type 2 gives videoName, and type 1 gives
         * audioName and stream_group. For example,
         * "default":[{"type":2,"stream_name":"v"},{"type":1,"stream_name":"a","stream_group":"g"}]
         * yields default -> {videoName:v, audioName:a, audioGroup:g}.
         */
        private Map<String, Map<String, String>> streamNamesFromObject(JsonObject streamObj) {

            Map<String, Map<String, String>> streamNames = new HashMap<>();
            for (String key : streamObj.keySet()) { //迭代keyset
                String audioName = null;
                String audioGroup = null;
                String videoName = null;

                // A value that is not an array makes getAsJsonArray throw, which ends the whole
                // parse.
                JsonArray metaArray = streamObj.get(key).getAsJsonArray();

                for (JsonElement metaItem : metaArray) {//收集stram name
                    JsonObject metaObj = metaItem.getAsJsonObject();
                    // A later item of the same type overwrites an earlier one. Items of any other
                    // type are ignored.
                    int type = metaObj.get("type").getAsInt();
                    String name = metaObj.get("stream_name").getAsString();
                    if (type == 2) {  //STREAM_TYPE_VIDEO
                        videoName = name;
                    } else if (type == 1) {   //STREAM_TYPE_AUDIO
                        audioName = name;
                        audioGroup = metaObj.get("stream_group").getAsString();
                    }

                }
                // A key lacking any one of the three names gets no entry, rather than a partial
                // bundle.
                if (audioName == null || videoName == null || audioGroup == null) { //漏掉了某个stream name
                    continue;
                }

                Map<String, String> bundle = new HashMap<>();
                bundle.put("audioName", audioName);
                bundle.put("videoName", videoName);
                bundle.put("audioGroup", audioGroup);
                streamNames.put(key, bundle);
            }
            return streamNames;
        }

        /**
         * Any error here, such as a missing entry, missing "audio_hq" or a non-boolean "is_hq", is
         * only logged, and the stored flag keeps its previous value.
         */
        private void handleAudioHqThdResponse(Map<String, String> config) {
            try {
                String response = config.get(key()[1]);
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(response).getAsJsonObject();//json解析记得检查

                JsonObject audioHq = jsonObject.getAsJsonObject("audio_hq");//json解析记得检查
                boolean flag = audioHq.get("is_hq").getAsBoolean();//json解析记得检查

                AnchorLogWrapper.i(TAG, "handleAudioHqThdResponse success " + flag);
                AnchorConfigManager.INSTANCE.setAudioConfigThd(flag);
            } catch (Exception e) {
                AnchorLogWrapper.e(TAG, "ForAudioHqThd handleAudioHqThdResponse process error " + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Parses the live-config key into a map from config name to LiveConfig list, plus a map from
     * integer live type to string.
     */
    public static class ForLiveConfigThd implements OpGetMediaMeta.Purpose {

        public interface Completion {
            void didGetLiveConfigThd(Map<String, List<LiveConfig>> liveConfigThdMap, Map<Integer, String> liveTypeMap);
        }

        private Completion completion;

        public ForLiveConfigThd(Completion completion) {
            this.completion = completion;
        }

        @Override
        public String[] key() {
            // A new one-element array is built on every call, and process reads index 0 of it.
            return new String[]{Env.instance().appKeys().liveConfigThd};
        }

        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        @Override
        public void process(Map<String, String> config) {
            //liveTypeMapJson + liveConfigsJson
            String specialConfigStr = config.get(key()[0]);
            AnchorLogWrapper.i(TAG, "ForLiveConfigThd process " + specialConfigStr);
            HashMap<String, List<LiveConfig>> liveConfigThdMap = new HashMap<>();
            HashMap<Integer, String> liveTypeMap = new HashMap<>();
            // Every parse step sits in this try. Any exception, such as a missing "thunder_anchor"
            // object, leaves completion uncalled, and the failure is only logged.
            try {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(specialConfigStr).getAsJsonObject();  //json解析记得检查
                JsonObject thunderAnchor = jsonObject.getAsJsonObject("thunder_anchor"); //json解析记得检查

                JsonObject livetypeElement = thunderAnchor.getAsJsonObject("livetype_map");  //json解析记得检查
                Set<String> liveTypeKeys = livetypeElement.keySet();
                for (String key : liveTypeKeys) {
                    String value = livetypeElement.get(key).getAsString();
                    // Keys must be decimal integers. For example, "1":"x" becomes 1 -> "x", while
                    // a key like "a" throws NumberFormatException and aborts the whole process.
                    liveTypeMap.put(Integer.valueOf(key), value);
                }

                JsonObject liveConfigElement = thunderAnchor.getAsJsonObject("live_config");  //json解析记得检查
                Set<String> liveConfigKeys = liveConfigElement.keySet();
                for (String key : liveConfigKeys) {
                    JsonArray liveConfigArray = liveConfigElement.getAsJsonArray(key);
                    // The Gson array is turned back into text and reparsed with org.json, so that
                    // parseLiveConfigs can use optInt defaults.
                    List<LiveConfig> liveConfigs = parseLiveConfigs(liveConfigArray.toString());
                    liveConfigThdMap.put(key, liveConfigs);
                }

                AnchorLogWrapper.i(TAG, "ForLiveConfigThd process " + liveConfigThdMap + " -- " + liveTypeMap);
                completion.didGetLiveConfigThd(liveConfigThdMap, liveTypeMap);
            } catch (Exception e) {
                AnchorLogWrapper.e(TAG, "ForLiveConfigThd process error " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Builds one LiveConfig per array element, in array order. A non-object element throws
     * JSONException to the caller.
     */
    private static List<LiveConfig> parseLiveConfigs(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        int length = jsonArray.length();
        List<LiveConfig> liveConfigs = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // optInt and optString give 0 and "" for absent or unconvertible fields, so a missing
            // field becomes 0 instead of failing.
            int key = jsonObject.optInt("key");
            int width = jsonObject.optInt("width");
            int height = jsonObject.optInt("height");
            int isDefault = jsonObject.optInt("isDefault");
            int codeRate = jsonObject.optInt("codeRate");
            int currate = jsonObject.optInt("currate");
            int frameRate = jsonObject.optInt("frameRate");
            int maxrate = jsonObject.optInt("maxrate");
            int thunderPubmode = jsonObject.optInt("thunder_pubmode");
            int thunderPlaytype = jsonObject.optInt("thunder_playtype");
            int gear = jsonObject.optInt("gear");
            String name = jsonObject.optString("name");

            // The constructor takes isDefault before width and height, unlike the read order
            // above, so any reordering must follow the LiveConfig signature.
            LiveConfig config = new LiveConfig(key, isDefault, width, height, codeRate, currate, frameRate, maxrate, thunderPubmode
                    , thunderPlaytype, gear, name);

            // Extend values are set only when the field is present, so users of the config can
            // tell an absent value apart from 0.
            if (jsonObject.has("minUsers")) {
                int minUsers = jsonObject.optInt("minUsers");
                config.setExtend("minUsers", minUsers);
            }

            if (jsonObject.has("maxUsers")) {
                int maxUsers = jsonObject.optInt("maxUsers");
                config.setExtend("maxUsers", maxUsers);
            }

            if (jsonObject.has("beautyLevel")) {
                int beautyLevel = jsonObject.optInt("beautyLevel");
                config.setExtend("beautyLevel", beautyLevel);
            }

            liveConfigs.add(config);
        }
        return liveConfigs;
    }

    /**
     * Reads only the audio HQ key and passes its "audio_hq.is_hq" boolean to the completion.
     */
    public static class ForAudioHqThd implements OpGetMediaMeta.Purpose {

        public interface Completion {
            void didAudioHqThd(boolean isHq);
        }

        private Completion completion;

        public ForAudioHqThd(Completion completion) {
            this.completion = completion;
        }

        public String[] key() {
            return new String[]{Env.instance().appKeys().audioHqConfigThd};
        }

        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        @Override
        public void process(Map<String, String> config) {
            String audioHqConfig = config.get(key()[0]);

            try {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(audioHqConfig).getAsJsonObject();  //json解析记得检查

                // A missing "audio_hq" makes getAsJsonObject return null, and the
                // NullPointerException on the next line is caught below. In that case completion
                // is not called.
                JsonObject audioHq = jsonObject.getAsJsonObject("audio_hq"); //json解析记得检查
                boolean flag = audioHq.get("is_hq").getAsBoolean();//json解析记得检查

                AnchorLogWrapper.i(TAG, "ForAudioHqThd success " + flag);
                completion.didAudioHqThd(flag);
            } catch (Exception e) {
                AnchorLogWrapper.e(TAG, "ForAudioHqThd process error " + Log.getStackTraceString(e));
            }
        }
    }
}
