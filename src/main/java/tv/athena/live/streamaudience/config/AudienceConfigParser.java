/*
 * Turns configuration JSON strings into model objects. parseViewerConfig builds YLKMediaConfigs
 * from code-rate thresholds, per-gear encoder settings and decode-support flags. parseVodConfig
 * builds VodPayerConfigs from player environment, QUIC and prefetch-host sections. Missing
 * sections fall back to defaults, but keys read with strict getters inside a present section
 * throw, and so does malformed JSON; AudienceConfigManager catches these and falls back.
 */
package tv.athena.live.streamaudience.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.live.streamaudience.utils.AudienceJsonUtils;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.VodPayerConfigs;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.utils.SafeTypeParser;

/**
 * 观众配置解析
 */
public class AudienceConfigParser {
    private static final String TAG = "AudienceConfigParser";

    /**
     * 解析观众配置
     */
    public static YLKMediaConfigs parseViewerConfig(String viewerConfig) throws Exception {

        // Empty lists remain when codeRateLevelDefinition is absent.
        List<Integer> h264Thresholds = new ArrayList<>();
        List<Integer> h265Thresholds = new ArrayList<>();
        JSONObject vcObj = new JSONObject(viewerConfig);

        JSONObject crldObj = vcObj.optJSONObject("codeRateLevelDefinition");
        JSONObject h265dsObj = vcObj.optJSONObject("h265DecodeSupport");
        JSONObject gearConfObj = vcObj.optJSONObject("gearEncoderConf");
        JSONObject h264dsObj = vcObj.optJSONObject("h264DecodeSupport");
        if (crldObj != null) {
            JSONObject h264Levels = crldObj.optJSONObject("h264");
            JSONObject h265Levels = crldObj.optJSONObject("h265");
            h264Thresholds = AudienceJsonUtils.parseCodeRateRange(h264Levels);
            h265Thresholds = AudienceJsonUtils.parseCodeRateRange(h265Levels);
        }
        // LinkedHashMap keeps the keys in JSON iteration order. -1 is passed as the parse
        // fallback, and when two keys parse to the same integer, the later value overwrites the
        // earlier one.
        Map<Integer, Integer> gearConfMap = new LinkedHashMap<>();
        if (gearConfObj != null) {
            for (Iterator<String> it = gearConfObj.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = gearConfObj.get(key);
                gearConfMap.put(SafeTypeParser.safeParseInt(key, -1), SafeTypeParser.safeParseInt(value, -1));
            }
        }

        // Each flag is read from a nested key with the same name as its object, e.g.
        // {"h265DecodeSupport":{"h265DecodeSupport":1}}. A missing object or key gives 0 for H.265
        // but 1 for H.264.
        int h265Suport = h265dsObj != null ? h265dsObj.optInt("h265DecodeSupport", 0) : 0;

        int h264Support = h264dsObj != null ? h264dsObj.optInt("h264DecodeSupport", 1) : 1;

        YLKMediaConfigs configs = new YLKMediaConfigs(h264Thresholds,
                h265Thresholds, h265Suport, h264Support, gearConfMap);

        YLKLog.i(TAG, "parseViewerConfig to YLKMediaConfigs, viewerConfig: %s, result: %s", viewerConfig, configs);
        return configs;
    }

    /**
     * 解析低延迟配置
     */
    public static VodPayerConfigs parseVodConfig(String vodplayerConfig) throws Exception {
        // Malformed input throws a JSONException here, before any section is read.
        JSONObject vcObj = new JSONObject(vodplayerConfig);
        JSONObject playerEnvObj = vcObj.optJSONObject("player_env");
        JSONObject quicObj = vcObj.optJSONObject("quic");
        JSONObject hostsObj = vcObj.optJSONObject("hosts_prefetch");

        boolean isQuic = false;
        VodPayerConfigs.PlayerEnv playerEnv = VodPayerConfigs.PlayerEnv.Companion.getDefault();
        List<String> hostsPrefetch = new ArrayList<>();

        if (quicObj != null) {
            // getBoolean throws if isQuic is missing, so a quic section without it fails the whole
            // parse.
            isQuic = quicObj.getBoolean("isQuic");
            YLKLog.d(TAG, "isQuic parse " + isQuic);
        }

        if (playerEnvObj != null) {
            // These three keys are required once player_env exists. org.json coerces numeric and
            // boolean strings, so the built-in default's "60" and "false" parse as 60 and false.
            int liveMinJitterBuffer = playerEnvObj.getInt("live_min_jitter_buffer");
            boolean test = playerEnvObj.getBoolean("test");
            int videoCut = playerEnvObj.getInt("video_cut");
            // -1 marks each optional subprocess setting as absent.
            int crashLimit = -1;
            long initTimeOut = -1;
            if (playerEnvObj.has("MC_SUBPROCESS_CRASH_LIMIT")) {
                crashLimit = playerEnvObj.getInt("MC_SUBPROCESS_CRASH_LIMIT");
            }
            if (playerEnvObj.has("MC_SUBPROCESS_INIT_TIMEOUT")) {
                initTimeOut = playerEnvObj.getLong("MC_SUBPROCESS_INIT_TIMEOUT");
            }

            playerEnv = new VodPayerConfigs.PlayerEnv(test, liveMinJitterBuffer, videoCut,
                    crashLimit, initTimeOut);
        }

        if (hostsObj != null) {
            // hosts is required once hosts_prefetch exists, and each host is appended in array
            // order.
            JSONArray hostList = hostsObj.getJSONArray("hosts");
            for (int i = 0; i < hostList.length(); i++) {
                String host = hostList.getString(i);
                hostsPrefetch.add(host);
            }
        }

        VodPayerConfigs configs = new VodPayerConfigs(isQuic, playerEnv, hostsPrefetch);
        YLKLog.i(TAG, "parseVodConfig vodplayer config to VodPayerConfigs, vodplayerConfig: %s, result: %s",
                vodplayerConfig, configs);
        return configs;
    }
}
