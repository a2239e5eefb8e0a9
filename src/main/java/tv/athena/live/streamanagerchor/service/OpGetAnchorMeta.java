/*
 * Defines purposes for the media-meta config request, turning raw JSON strings, keyed by
 * app-configured keys, into client state. ForLiveMeta asks for the anchor stream and audio HQ
 * keys. It stores the HQ flag and builds a LiveMeta from the "default" stream entry for its
 * completion. ForLiveConfigThd asks for the live config, audio HQ and common config keys. It
 * builds per-key LiveConfig lists and a live-type map for its completion, and hands the common
 * config to SystemConfigParser. Each handler catches its own parse errors, so a malformed value
 * for one key does not stop the later handlers from running.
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
import tv.athena.live.streamanagerchor.config.AnchorConfigManager;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.config.system.SystemConfigParser;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.OpGetMediaMeta;
import tv.athena.live.streambase.services.utils.FP;

public class OpGetAnchorMeta {
    private static final String TAG = "OpGetAnchorMeta";

    public static class ForLiveMeta implements OpGetMediaMeta.Purpose {

        public interface Completion extends OpGetMediaMeta.Failure {
            void didGetLiveMeta(LiveMeta meta);
        }

        private final Completion completion;


        /**
         * Fixed at construction from the Env app keys; key() returns this same array on every
         * call.
         */
        final String[] targetAnchorStreamKey;

        ForLiveMeta(Completion completion) {
            this.completion = completion;
            targetAnchorStreamKey = new String[]{
                    Env.instance().appKeys().anchorStream,
                    Env.instance().appKeys().audioHqConfigThd
            };
        }

        @Override
        public String[] key() {
            return targetAnchorStreamKey;
        }

        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        @Override
        public void process(Map<String, String> config) {
            //进行音频HQ处理
            handleAudioHqThdResponse(config.get(Env.instance().appKeys().audioHqConfigThd));
            // HQ handling runs first, so the flag is already stored by the time the completion
            // receives the LiveMeta.
            handleAnchorStreamResponse(config.get(Env.instance().appKeys().anchorStream));
        }

        /**
         * Expects {"stream":{"<name>":[...]}} and uses only the "default" entry. A null response, a
         * missing node, an incomplete entry or any parse error is logged and reported to the
         * completion as a failure.
         */
        private void handleAnchorStreamResponse(String response) {
            try {
                AnchorLogWrapper.i(TAG, "ForLiveMeta response:" + response);
                JsonElement streamNode = null;
                if (response != null) {
                    // Only the top-level "stream" member is read; a top level that is not an
                    // object throws and ends in the catch below.
                    streamNode = new JsonParser().parse(response).getAsJsonObject().get("stream");
                }
                if (streamNode != null) {
                    AnchorLogWrapper.i(TAG, "ForLiveMeta streamNode :" + streamNode);
                    JsonObject streamObj = streamNode.getAsJsonObject();
                    Map<String, Map<String, String>> streamNames = streamNamesFromObject(streamObj);
                    // streamNamesFromObject drops entries that lack any of the three names, so
                    // null here also covers a "default" entry with missing audio or video.
                    Map<String, String> defaultStreamName = streamNames.get("default");
                    if (defaultStreamName != null) {
                        LiveMeta.VideoMeta videoMeta = new LiveMeta.VideoMeta(defaultStreamName.get("videoName"));
                        LiveMeta.AudioMeta audioMeta = new LiveMeta.AudioMeta(defaultStreamName.get("audioName"), defaultStreamName.get("audioGroup"));
                        // Every bundle from streamNamesFromObject carries audioGroup, so groupName
                        // ends up equal to the group given to AudioMeta.
                        String groupName = "";
                        if (defaultStreamName.containsKey("audioGroup")) {
                            groupName = defaultStreamName.get("audioGroup");
                        }
                        LiveMeta meta = new LiveMeta(videoMeta, audioMeta, groupName, null);
                        completion.didGetLiveMeta(meta);
                    } else {
                        AnchorLogWrapper.i(TAG, "ForLiveMeta defaultStreamName is null");
                        completion.didFailGettingMediaMeta();
                    }
                } else {
                    AnchorLogWrapper.i(TAG, "ForLiveMeta streamNode is null");
                    completion.didFailGettingMediaMeta();
                }
            } catch (Throwable t) {
                YLKLog.e(TAG, "ForLiveMeta anchorStream error:", t);
                completion.didFailGettingMediaMeta();
            }
        }

        /**
         * Each key of the stream object maps to an array of items with type, stream_name and
         * stream_group. Type 2 sets the video name, type 1 sets the audio name and group, and
         * other types are ignored. A later item of the same type overwrites an earlier one.
         * Example: "default":[{type:1,stream_name:"a",stream_group:"g"},{type:2,stream_name:"v"}]
         * yields default -> {audioName:a, videoName:v, audioGroup:g}. Without the type 2 item the
         * key is omitted. A member that is not an array, or an item missing type or stream_name,
         * throws to the caller's catch.
         */
        private Map<String, Map<String, String>> streamNamesFromObject(JsonObject streamObj) {
            Map<String, Map<String, String>> streamNames = new HashMap<>();
            for (String key : streamObj.keySet()) {
                String audioName = null;
                String audioGroup = null;
                String videoName = null;
                JsonArray metaArray = streamObj.get(key).getAsJsonArray();
                for (JsonElement metaItem : metaArray) {
                    JsonObject metaObj = metaItem.getAsJsonObject();
                    //1-audio,2-video
                    int type = metaObj.get("type").getAsInt();
                    String name = metaObj.get("stream_name").getAsString();
                    if (type == 2) {
                        videoName = name;
                    } else if (type == 1) {
                        audioName = name;
                        audioGroup = metaObj.get("stream_group").getAsString();
                    }
                }
                // All three names must be present; an incomplete entry is left out rather than
                // stored with nulls.
                if (audioName != null && videoName != null && audioGroup != null) {
                    Map<String, String> bundle = new HashMap<>();
                    bundle.put("audioName", audioName);
                    bundle.put("videoName", videoName);
                    bundle.put("audioGroup", audioGroup);
                    streamNames.put(key, bundle);
                }
            }
            return streamNames;
        }
    }

    /**
     * Purpose that fetches the live configuration lists, the audio HQ flag and the common config
     * in one request.
     */
    public static class ForLiveConfigThd implements OpGetMediaMeta.Purpose {
        private Completion completion;

        public ForLiveConfigThd(Completion completion) {
            this.completion = completion;
        }

        @Override
        public String[] key() {
            // A fresh array is built on every call, reading the keys from Env at that moment.
            return new String[]{
                    Env.instance().appKeys().liveConfigThd,
                    Env.instance().appKeys().audioHqConfigThd,
                    Env.instance().appKeys().commonConfig
            };
        }

        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        @Override
        public void process(Map<String, String> config) {
            // The live config completion fires before handleAudioHqThdResponse runs, so code
            // inside that callback still sees the previously stored HQ flag.
            handleLiveConfigResponse(config.get(Env.instance().appKeys().liveConfigThd));
            handleAudioHqThdResponse(config.get(Env.instance().appKeys().audioHqConfigThd));
            handleCommonConfigResponse(config.get(Env.instance().appKeys().commonConfig));
        }

        /**
         * Responses that FP.empty rejects are logged and skipped. Parser failures, including
         * Errors because Throwable is caught, are only logged.
         */
        private void handleCommonConfigResponse(String response) {
            if (!FP.empty(response)) {
                YLKLog.i(TAG, "handleCommonConfigResponse get success!! " + response);
                try {
                    SystemConfigParser.parseCommonConfig(response);
                } catch (Throwable e) {
                    YLKLog.e(TAG, "handleCommonConfigResponse get failed!! ",e);
                }
            } else {
                YLKLog.e(TAG, "handleCommonConfigResponse empty or null response");
            }
        }


        /**
         * Expects {"thunder_anchor":{"livetype_map":{...},"live_config":{...}}}. livetype_map keys
         * must be integer strings; for example {"1":"x"} gives 1 -> "x". A non-numeric key throws
         * NumberFormatException and aborts the whole parse. The completion is called only after
         * both maps are fully built. A null response or any exception means it is never called,
         * unlike ForLiveMeta, which reports failures.
         */
        private void handleLiveConfigResponse(String response) {
            try {
                if (response != null) {
                    HashMap<String, List<LiveConfig>> liveConfigThdMap = new HashMap<>();
                    HashMap<Integer, String> liveTypeMap = new HashMap<>();

                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    JsonObject thunderAnchor = jsonObject.getAsJsonObject("thunder_anchor");
                    // A missing thunder_anchor or livetype_map gives null here, and the next call
                    // throws NullPointerException, which the catch below logs.
                    JsonObject livetypeElement = thunderAnchor.getAsJsonObject("livetype_map");
                    Set<String> liveTypeKeys = livetypeElement.keySet();
                    for (String key : liveTypeKeys) {
                        String value = livetypeElement.get(key).getAsString();
                        liveTypeMap.put(Integer.valueOf(key), value);
                    }

                    JsonObject liveConfigElement = thunderAnchor.getAsJsonObject("live_config");
                    Set<String> liveConfigKeys = liveConfigElement.keySet();
                    for (String key : liveConfigKeys) {
                        JsonArray liveConfigArray = liveConfigElement.getAsJsonArray(key);
                        // The Gson array is turned back into text so parseLiveConfigs can read it
                        // with org.json.
                        List<LiveConfig> liveConfigs = parseLiveConfigs(liveConfigArray.toString());
                        liveConfigThdMap.put(key, liveConfigs);
                    }

                    AnchorLogWrapper.i(TAG, "handleLiveConfigResponse response: " + response);
                    completion.didGetLiveConfigThd(liveConfigThdMap, liveTypeMap);
                } else {
                    AnchorLogWrapper.i(TAG, "ForLiveConfigThd process null response");
                }
            } catch (Exception e) {
                AnchorLogWrapper.e(TAG, "ForLiveConfigThd process error " + Log.getStackTraceString(e));
            }
        }

        /**
         * optInt gives 0 for absent or non-numeric fields and optString gives an empty string, so
         * a sparse item still becomes a LiveConfig filled with zeros. Only an array element that
         * is not an object makes getJSONObject throw.
         */
        private List<LiveConfig> parseLiveConfigs(String json) throws JSONException {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            List<LiveConfig> liveConfigs = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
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

                // Because the extension values below are guarded by has(), an absent field is
                // never recorded as 0 the way the core fields are.
                LiveConfig config = new LiveConfig(key, isDefault, width, height, codeRate, currate, frameRate, maxrate, thunderPubmode, thunderPlaytype, gear, name);
                //假如jsonArray中有extend的key，就本地进行扩展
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

        public interface Completion {
            void didGetLiveConfigThd(Map<String, List<LiveConfig>> liveConfigThdMap, Map<Integer, String> liveTypeMap);
        }
    }

    /**
     * Shared by both purposes: reads audio_hq.is_hq and stores it in AnchorConfigManager. A null
     * response leaves the stored value as it was. A missing audio_hq or is_hq member throws
     * NullPointerException, which is only logged and likewise leaves the value unchanged.
     */
    private static void handleAudioHqThdResponse(String response) {
        try {
            if (response != null) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                JsonObject audioHq = jsonObject.getAsJsonObject("audio_hq");
                boolean flag = audioHq.get("is_hq").getAsBoolean();
                AnchorLogWrapper.i(TAG, "handleAudioHqThdResponse success is_hq:" + flag);
                AnchorConfigManager.INSTANCE.setAudioConfigThd(flag);
            } else {
                AnchorLogWrapper.i(TAG, "handleAudioHqThdResponse null response");
            }
        } catch (Exception e) {
            AnchorLogWrapper.e(TAG, "ForAudioHqThd handleAudioHqThdResponse process error " + Log.getStackTraceString(e));
        }
    }
}
