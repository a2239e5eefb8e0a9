/*
 * Turns a viewer-config JSON string into a YLKMediaConfigs holding H.264 and H.265 bitrate
 * thresholds, two decode-support flags and a gear-encoder map. Every section is optional. A
 * missing section yields empty threshold lists, an empty map, H.265 support 0 or H.264 support 1.
 * Malformed JSON throws from the JSONObject constructor, and ViewerConfigStrategy relies on that
 * to fall back to defaults.
 */
package tv.athena.live.streamaudience.config;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.athena.live.streamaudience.utils.AudienceJsonUtils;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.utils.SafeTypeParser;

public class ViewerConfigParser {
    private static final String TAG = "ViewerConfigParser";

    public static YLKMediaConfigs parse(String viewerConfig) throws Exception {
        List<Integer> h264Thresholds = Collections.emptyList();
        List<Integer> h265Thresholds = Collections.emptyList();
        JSONObject vcObj = new JSONObject(viewerConfig);
        JSONObject crldObj = vcObj.optJSONObject("codeRateLevelDefinition");
        JSONObject h265dsObj = vcObj.optJSONObject("h265DecodeSupport");
        JSONObject gearConfObj = vcObj.optJSONObject("gearEncoderConf");
        JSONObject h264dsObj = vcObj.optJSONObject("h264DecodeSupport");
        if (crldObj != null) {
            JSONObject h264Levels = crldObj.optJSONObject("h264");
            JSONObject h265Levels = crldObj.optJSONObject("h265");
            // This runs only when codeRateLevelDefinition exists. Either codec object may still be
            // absent, in which case it is passed on as null.
            h264Thresholds = AudienceJsonUtils.parseCodeRateRange(h264Levels);
            h265Thresholds = AudienceJsonUtils.parseCodeRateRange(h265Levels);
        }

        Map<Integer, Integer> gearConfMap = new LinkedHashMap<>();
        if (gearConfObj != null) {
            Iterator<String> it = gearConfObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = gearConfObj.get(key);
                // Keys and values are parsed as ints, with -1 on failure. Several unparsable keys
                // therefore share the single key -1, and the last one read wins. The LinkedHashMap
                // keeps the order in which the JSON keys were iterated.
                gearConfMap.put(SafeTypeParser.safeParseInt(key, -1), SafeTypeParser.safeParseInt(value, -1));
            }
        }

        // Each flag is read from a nested object with the same name as its section. For example,
        // {"h265DecodeSupport":{"h265DecodeSupport":1}} gives 1.
        int h265Suport = h265dsObj != null ? h265dsObj.optInt("h265DecodeSupport", 0) : 0;
        int h264Support = h264dsObj != null ? h264dsObj.optInt("h264DecodeSupport", 1) : 1;
        YLKMediaConfigs configs = new YLKMediaConfigs(h264Thresholds, h265Thresholds, h265Suport, h264Support, gearConfMap);
        YLKLog.i(TAG, "parse viewer config to YLKMediaConfigs, viewerConfig: %s, result: %s", viewerConfig, configs);
        return configs;
    }

}
