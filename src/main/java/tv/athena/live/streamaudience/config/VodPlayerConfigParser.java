/*
 * Turns a VOD player config JSON string into VodPayerConfigs with a QUIC flag, a player
 * environment and a list of hosts to prefetch. Each of the three sections is optional and defaults
 * to false, PlayerEnv's default and an empty list. A section that is present must contain all of
 * its fields, because the get calls throw JSONException otherwise, which fails the whole parse.
 */
package tv.athena.live.streamaudience.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.VodPayerConfigs;

public class VodPlayerConfigParser {
    private static final String TAG = "VodPlayerConfigParser";

    public static VodPayerConfigs parse(String vodplayerConfig) throws Exception {
        JSONObject vcObj = new JSONObject(vodplayerConfig);
        JSONObject playerEnvObj = vcObj.optJSONObject("player_env");
        JSONObject quicObj = vcObj.optJSONObject("quic");
        JSONObject hostsObj = vcObj.optJSONObject("hosts_prefetch");
        boolean isQuic = false;
        VodPayerConfigs.PlayerEnv playerEnv = VodPayerConfigs.PlayerEnv.Companion.getDefault();
        List<String> hostsPrefetch = new ArrayList<>();

        if (quicObj != null) {
            isQuic = quicObj.getBoolean("isQuic");
            YLKLog.d(TAG, "isQuic parse " + isQuic);
        }

        if (playerEnvObj != null) {
            int liveMinJitterBuffer = playerEnvObj.getInt("live_min_jitter_buffer");
            boolean test = playerEnvObj.getBoolean("test");
            int videoCut = playerEnvObj.getInt("video_cut");

            // The constructor takes test first, then the jitter buffer, then video cut, which
            // differs from the order the fields are read above.
            playerEnv = new VodPayerConfigs.PlayerEnv(test, liveMinJitterBuffer, videoCut);
        }

        if (hostsObj != null) {
            JSONArray hostList = hostsObj.getJSONArray("hosts");
            // Hosts are added in array order, with duplicates kept.
            for (int i = 0; i < hostList.length(); i++) {
                String host = hostList.getString(i);
                hostsPrefetch.add(host);
            }
        }
        YLKLog.d(TAG, "isQuic=" + isQuic);
        VodPayerConfigs configs = new VodPayerConfigs(isQuic, playerEnv, hostsPrefetch);
        YLKLog.i(TAG, "parse vodplayer config to VodPayerConfigs, vodplayerConfig: %s, result: %s", vodplayerConfig, configs);
        return configs;
    }

}
