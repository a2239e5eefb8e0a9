/*
 * Turns two server JSON responses into typed config and hands it to SystemConfigManager.
 * parseSystemParamConfig reads the "sysparam" object, takes each key that is present and a
 * hard-coded default for each key that is not, builds heartbeat, CDN and stream-query objects, and
 * pushes them in one call. parseCommonConfig reads four optional sections (cdnp2p, rendering,
 * audio_conf, cdn_play_report_hiido_conf) the same way and pushes them together. Neither method
 * catches Gson exceptions, so malformed or wrongly typed JSON propagates to the caller.
 */
package tv.athena.live.streambase.config.system;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import tv.athena.live.streambase.config.system.entity.AudioConfigEntity;
import tv.athena.live.streambase.config.system.entity.CdnConfig;
import tv.athena.live.streambase.config.system.entity.HeartbeatIntervalSec;
import tv.athena.live.streambase.config.system.entity.StreamQueryConfig;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.utils.JsonUtils;

public class SystemConfigParser {
    private static final String TAG = "SystemConfigParser";

    public static void parseSystemParamConfig(String response) {
        YLKLog.i(TAG,"parseSystemParamConfig response:" + response);
        // These are the fallbacks for absent keys. They equal the manager's initial values, except
        // hiidoReport, which stays empty so that the manager supplies its default address.
        String hiidoReport = "";
        int cdnPlayReportTime = 30;
        int cdnQueryTimes = 2;
        int cdnQueryTimeOut = 2;
        int cdnQueryRandomTimeOut = 800;
        int audioCdnQueryTimes = 4;
        int audioCdnQueryTimeOut = 2;
        int audioCdnQueryRandomTimeOut = 800;
        int streamQueryTimes = 3;
        int streamQueryTimeout = 2;
        int streamQueryRandomTimeout = 800;
        int smallPackageHttpQuerySeconds = 10;//默认10s
        int protoType64k = 0;

        JsonParser jsonParser = new JsonParser();
        // Throws if the response is not valid JSON or not an object; a missing "sysparam" key
        // gives null, which is handled below.
        JsonElement jsonElement = jsonParser.parse(response).getAsJsonObject().get("sysparam");
        // Without sysparam the manager is left untouched and no update callbacks fire.
        if (null == jsonElement) {
            YLKLog.e(TAG,"parseSystemParamConfig element == null");
            return;
        }
        JsonObject lastSysParamsJsonObj = jsonElement.getAsJsonObject();
        // Heartbeat defaults in seconds, matching the manager's initial HeartbeatIntervalSec(5,
        // 30, 30).
        long videoHeartbeatTime = 5;
        long onlyAudioHeartbeatTime = 30;
        long baseTemplateHeartbeatTime = 30;

        // Each key is read only when present. A present key whose value is not a number makes
        // getAsLong or getAsInt throw and aborts the whole update.
        if (lastSysParamsJsonObj.has("video_heartbeat_time")) {
            videoHeartbeatTime = lastSysParamsJsonObj.get("video_heartbeat_time").getAsLong();
        }

        if (lastSysParamsJsonObj.has("only_audio_heartbeat_time")) {
            onlyAudioHeartbeatTime = lastSysParamsJsonObj.get("only_audio_heartbeat_time").getAsLong();
        }

        if (lastSysParamsJsonObj.has("base_template_heartbeat_time")) {
            baseTemplateHeartbeatTime = lastSysParamsJsonObj.get("base_template_heartbeat_time").getAsLong();
        }

        HeartbeatIntervalSec heartbeatIntervalSec = new HeartbeatIntervalSec(videoHeartbeatTime, onlyAudioHeartbeatTime, baseTemplateHeartbeatTime);

        if (lastSysParamsJsonObj.has("hiido_report")) {
            hiidoReport = lastSysParamsJsonObj.get("hiido_report").getAsString();
        }

        if (lastSysParamsJsonObj.has("cdn_play_report_time")) {
            cdnPlayReportTime = lastSysParamsJsonObj.get("cdn_play_report_time").getAsInt();
        }

        if (lastSysParamsJsonObj.has("line_addr_query_total_try")) {
            cdnQueryTimes = lastSysParamsJsonObj.get("line_addr_query_total_try").getAsInt();
        }

        if (lastSysParamsJsonObj.has("line_addr_query_timeout")) {
            cdnQueryTimeOut = lastSysParamsJsonObj.get("line_addr_query_timeout").getAsInt();
        }

        if (lastSysParamsJsonObj.has("line_addr_query_timeout_random_ms")) {
            cdnQueryRandomTimeOut = lastSysParamsJsonObj.get("line_addr_query_timeout_random_ms").getAsInt();
        }

        if (lastSysParamsJsonObj.has("audio_line_addr_query_timeout")) {
            audioCdnQueryTimeOut = lastSysParamsJsonObj.get("audio_line_addr_query_timeout").getAsInt();
        }

        if (lastSysParamsJsonObj.has("audio_line_addr_query_timeout_random_ms")) {
            audioCdnQueryRandomTimeOut = lastSysParamsJsonObj.get("audio_line_addr_query_timeout_random_ms").getAsInt();
        }

        if (lastSysParamsJsonObj.has("audio_line_addr_query_total_try")) {
            audioCdnQueryTimes = lastSysParamsJsonObj.get("audio_line_addr_query_total_try").getAsInt();
        }

        if (lastSysParamsJsonObj.has("stream_infos_query_timeout")) {
            streamQueryTimeout = lastSysParamsJsonObj.get("stream_infos_query_timeout").getAsInt();
        }

        if (lastSysParamsJsonObj.has("stream_infos_query_timeout_random_ms")) {
            streamQueryRandomTimeout = lastSysParamsJsonObj.get("stream_infos_query_timeout_random_ms").getAsInt();
        }

        if (lastSysParamsJsonObj.has("stream_infos_query_total_try")) {
            streamQueryTimes = lastSysParamsJsonObj.get("stream_infos_query_total_try").getAsInt();
        }

        if (lastSysParamsJsonObj.has("small_package_http_query_time")) {
            smallPackageHttpQuerySeconds = lastSysParamsJsonObj.get("small_package_http_query_time").getAsInt();
        }

        if (lastSysParamsJsonObj.has("stream_proto_type_over64k")) {
            protoType64k = lastSysParamsJsonObj.get("stream_proto_type_over64k").getAsInt();
        }

        // The argument order differs from the reading order above: report time, then video
        // timeout, random ms and tries, then audio timeout, random ms and tries. With no keys
        // present this gives CdnConfig(30, 2, 800, 2, 2, 800, 4).
        CdnConfig cdnConfig = new CdnConfig(cdnPlayReportTime, cdnQueryTimeOut, cdnQueryRandomTimeOut, cdnQueryTimes,
            audioCdnQueryTimeOut, audioCdnQueryRandomTimeOut, audioCdnQueryTimes);

        // Timeout, random ms, tries; the defaults give (2, 800, 3).
        StreamQueryConfig streamQueryConfig = new StreamQueryConfig(streamQueryTimeout, streamQueryRandomTimeout, streamQueryTimes);

        // All values reach the manager in one synchronized call, which then notifies every
        // SysUpdateCallBack.
        SystemConfigManager.INSTANCE.didGetSystemParamsFromNet(heartbeatIntervalSec, hiidoReport, cdnConfig, streamQueryConfig, smallPackageHttpQuerySeconds, protoType64k);
    }

    /**
     * Unlike the system parser, a missing section only logs an error and its default is still
     * sent, so the manager is updated whenever the response parses.
     */
    public static void parseCommonConfig(String response) {
        YLKLog.i(TAG,"parseCommonConfig response:" + response);
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
        boolean isCdnP2p = false;
        String videoViewType = SystemConfigManager.CDN_SURFACE_VIEW;
        // Defaults to -1 when the report section or key is absent, and this replaces the manager's
        // current value, including its initial 2.
        int cdnPlayReportHiidoConf = -1;
        // Stays null without audio_conf, which tells the manager to keep its existing audio
        // templates.
        AudioConfigEntity audioConfigEntity = null;
        JsonElement element = jsonObject.get("cdnp2p");
        if (null == element) {
            YLKLog.e(TAG,"parseCommonConfig  p2pElement == null");
        } else {
            // getAsJsonObject throws if the section is present but is not an object.
            JsonObject lastSysParamsJsonObj = element.getAsJsonObject();
            if (lastSysParamsJsonObj.has("is_cdnp2p")) {
                isCdnP2p = lastSysParamsJsonObj.get("is_cdnp2p").getAsBoolean();
            }
        }

        element = jsonObject.get("rendering");
        if (null == element) {
            YLKLog.e(TAG,"parseCommonConfig renderElement == null");
        } else {
            JsonObject lastSysParamsJsonObj = element.getAsJsonObject();
            if (lastSysParamsJsonObj.has("video_view")) {
                videoViewType = lastSysParamsJsonObj.get("video_view").getAsString();
            }
        }

        element = jsonObject.get("audio_conf");
        if (null == element) {
            YLKLog.e(TAG,"parseCommonConfig audioConfig == null");
        } else {
            // Hands the whole audio_conf element to JsonUtils for binding to AudioConfigEntity,
            // the same type the manager's built-in default JSON is parsed into.
            audioConfigEntity = JsonUtils.parseJsonObject(element, AudioConfigEntity.class);
        }

        element = jsonObject.get("cdn_play_report_hiido_conf");
        if (null == element) {
            YLKLog.e(TAG,"parseCommonConfig  reporHiidoConf == null");
        } else {
            JsonObject lastSysParamsJsonObj = element.getAsJsonObject();
            if (lastSysParamsJsonObj.has("report_type")) {
                cdnPlayReportHiidoConf = lastSysParamsJsonObj.get("report_type").getAsInt();
            }
        }

        // isCdnP2p falls back to false and videoViewType to surfaceview, overwriting whatever the
        // manager held.
        SystemConfigManager.INSTANCE.didGetCommonConfigFromNet(isCdnP2p, videoViewType, cdnPlayReportHiidoConf, audioConfigEntity);
    }
}
