/*
 * Enum singleton holding the streaming system parameters: the new-system channel list, heartbeat
 * intervals, stats report URL, CDN line query settings and stream info query settings. fetchConfig
 * either applies built-in defaults at once or launches an OpGetMediaMeta request whose
 * ForSystemParams purpose parses the server's sysparam and common_config_mob JSON. Each path that
 * succeeds ends in onInitSysParams, which replaces all five values together and then fires the
 * optional update callback. An empty response or a sysparam parse error falls back to the
 * defaults. The CDN and stream query configs start with default values, while newSystem and
 * heartbeatSec stay null until the first fetch completes.
 */
package tv.athena.live.streambase.config.system;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.LaunchCompletionWrapper;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.retrystrategies.RetryNone;

/**
 * Holds the system config parameters, fetched from the server or defaulted.
 */
public enum SystemConfigManager {
    INSTANCE;

    private static final String TAG = "SystemConfigManager";

    // System base.
    private NewSystemSupports newSystem;
    /**
     * Null until fetchConfig has applied defaults or server values; heartbeatIntervalSec() returns
     * it as is.
     */
    private HeartbeatIntervalSec heartbeatSec;

    private String hiidoReport;
    /**
     * The arguments are play report time, then query timeout, random ms and total tries for video,
     * then timeout, random ms and total tries for audio, in the order parseSystemParam uses. These
     * defaults let getCdnConfig() return non-null before any fetch.
     */
    private CdnConfig cdnConfig = new CdnConfig(30, 2, 800, 2,
            2, 800, 4);
    private boolean isCdnP2p = false;

    /**
     * Timeout, random ms and total tries for stream info queries, defaulted so
     * getStreamQueryConfig() is non-null before any fetch.
     */
    private StreamQueryConfig streamQueryConfig = new StreamQueryConfig(2, 800, 3);
    /**
     * Single slot: a later setUpdateCallBack replaces the earlier callback, and null turns
     * notification off.
     */
    private SysUpdateCallBack updateCallBack;

    public interface SysUpdateCallBack {
        void update();
    }

    public void setUpdateCallBack(SysUpdateCallBack callBack) {
        updateCallBack = callBack;
    }

    private void onInitSysParams(NewSystemSupports system, HeartbeatIntervalSec heartbeat, String hiidoReportURL, CdnConfig cdnConfig, StreamQueryConfig streamQueryConfig) {
        YLKLog.i(TAG, "onInitSysParams: hiidoReportURL:%s, cdnConfig:%s, streamQueryConfig:%s", hiidoReportURL, cdnConfig, streamQueryConfig);
        this.newSystem = system;
        this.heartbeatSec = heartbeat;
        this.hiidoReport = hiidoReportURL;
        this.cdnConfig = cdnConfig;
        this.streamQueryConfig = streamQueryConfig;
        if (null != updateCallBack) {
            updateCallBack.update();
        }
    }

    /**
     * 在engine里面初始化的时候调用
     */
    public void fetchConfig(boolean useDefault) {
        // true applies defaults synchronously. false launches a network request, and values are
        // applied only when its response or failure is handled.
        if (useDefault) {
            fetchSystemDefault();
        } else {
            fetchSystemFromNet();
        }
    }

    public HeartbeatIntervalSec heartbeatIntervalSec() {
        return this.heartbeatSec;
    }

    //获取系统分配的
    public String getHiidoReport() {
        // An empty or null stored URL falls back at read time to an internal or external default
        // chosen by Env.isInternal(). This includes the "" that parseSystemParam stores when
        // hiido_report is absent.
        if (TextUtils.isEmpty(hiidoReport)) {
            String hiidoURL = "";
            // 如果是测试环境，就使用内网url，否则使用外网url
            if (Env.instance().isInternal()) {
                hiidoURL = "http://stats-internal.example";
            } else {
                hiidoURL = "http://stats-external.example";
            }
            YLKLog.i(TAG, "hiidoReport is null, use default url. hiidoURL=" + hiidoURL);
            return hiidoURL;
        }
        return hiidoReport;
    }

    @NonNull
    public StreamQueryConfig getStreamQueryConfig() {
        return streamQueryConfig;
    }

    @NonNull
    public CdnConfig getCdnConfig() {
        return cdnConfig;
    }

    @Deprecated
    private boolean isCdnP2p() {
        return false;
    }

    /**
     * The defaults are a blacklist with no channel ids, so channelSupported is true for every
     * channel. They also set 5 s video and 30 s audio-only heartbeats and the same CDN and stream
     * query values as the field initializers.
     */
    private void fetchSystemDefault() {
        NewSystemSupports.Mode m = NewSystemSupports.Mode.BlackList;
        NewSystemSupports sys = new NewSystemSupports(m, Collections.<Long>emptyList());
        HeartbeatIntervalSec heartbeat = new HeartbeatIntervalSec(5L, 30L);
        CdnConfig cdnConfig = new CdnConfig(30, 2,
                800, 2,
                2, 800, 4);
        StreamQueryConfig streamQueryConfig = new StreamQueryConfig(2, 800, 3);

        // getHiidoReport() is evaluated first, so the stored URL becomes the current value or, if
        // that is empty, the environment default.
        onInitSysParams(sys, heartbeat, getHiidoReport(), cdnConfig, streamQueryConfig);
    }

    private void fetchSystemFromNet() {
        // P2P results only update the isCdnP2p field; system params go through onInitSysParams
        // like the default path.
        ForSystemParams forSystemParams = new ForSystemParams(new ForSystemParams.Completion() {
            @Override
            public void didGetSystemParams(final NewSystemSupports system, HeartbeatIntervalSec heartbeat, String hiidoReportURL, CdnConfig cdnConfig,
                                           StreamQueryConfig streamQueryConfig) {
                YLKLog.i(TAG, "didGetSystemParams: NewSystemSupports: " + system);
                onInitSysParams(system, heartbeat, hiidoReportURL, cdnConfig, streamQueryConfig);
                YLKLog.i(TAG, heartbeatIntervalSec().toString());
            }

            @Override
            public void didGetP2pParams(boolean isCdnP2p) {
                YLKLog.i(TAG, "didGetP2pParams: isCdnP2p=" + isCdnP2p);
                SystemConfigManager.this.isCdnP2p = isCdnP2p;
            }
        });

        // The config request is sent with uid 0 and a channel built from "0".
        Channel channel = new Channel("0");

        // A response with an empty config map triggers this callback, which falls back to the
        // defaults.
        OpGetMediaMeta yyp = new OpGetMediaMeta(0, channel, forSystemParams, new OpGetMediaMeta.Failure() {

            @Override
            public void didFailGettingMediaMeta() {
                YLKLog.e(TAG, "didFailGettingMediaMeta - ForSystemParams");
                fetchSystemDefault();
            }
        });

        // The wrapper names GetStreamConfigResp as the response type to decode; RetryNone is the
        // retry strategy passed for this launch.
        Service.instance().launch(yyp, new LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
            @Override
            public Class<StreamAnchor2CThunder.GetStreamConfigResp> responseClassType() {
                return StreamAnchor2CThunder.GetStreamConfigResp.class;
            }
        }, new RetryNone(Integer.MAX_VALUE));
    }

    /**
     * 请求系统默认的配置参数 tag: sysparam
     */
    public static class ForSystemParams implements OpGetMediaMeta.Purpose {

        /**
         * Receives parsed results: didGetSystemParams once sysparam parses fully, and
         * didGetP2pParams once the cdnp2p object is found.
         */
        public interface Completion {
            void didGetSystemParams(NewSystemSupports system, HeartbeatIntervalSec heartbeat, String hiidoReportURL, CdnConfig cdnConfig, StreamQueryConfig streamQueryConfig);

            void didGetP2pParams(boolean isCdnP2p);
        }

        private final Completion completion;

        public ForSystemParams(Completion completion) {
            this.completion = completion;
        }

        @Override
        public String[] key() {
            // process() walks these keys in this order, so sysparam is handled before
            // common_config_mob.
            return new String[]{
                    "sysparam",
                    "common_config_mob"
            };
        }

        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        @Override
        public void process(Map<String, String> config) {
            JsonParser parser = new JsonParser();
            // Each key is parsed in its own try block, so a malformed sysparam does not stop the
            // P2P flag from being read, and the reverse.
            for (String key : key()) {
                if ("sysparam".equals(key)) {
                    try {
                        parseSystemParam(parser, config.get(key));
                    } catch (Exception e) {
                        YLKLog.e(TAG, "ForSystemParams parse failed, use default: " + e);
                        // This is a static nested class, so it reaches the manager through
                        // INSTANCE. Any exception, such as a missing required field or a wrong
                        // JSON type, replaces the whole config set with defaults.
                        INSTANCE.fetchSystemDefault();
                    }
                } else if ("common_config_mob".equals(key)) {
                    try {
                        parseCommonConfigMob(parser, config.get(key));
                    } catch (Exception e) {
                        // A P2P parse failure is only logged; the P2P flag keeps its previous
                        // value.
                        YLKLog.e(TAG, "CommonConfigMob parse failed: " + e);
                    }
                }
            }
        }

        private void parseSystemParam(JsonParser parser, String response) {
            YLKLog.i(TAG, "OpGetMediaMeta ForSystemParams response:" + response);
            // The value is a JSON document whose top-level object wraps the parameters under a
            // sysparam field.
            JsonElement elem = parser.parse(response).getAsJsonObject().get("sysparam");
            if (elem == null) {
                YLKLog.e(TAG, "ForSystemParams  element == null");
                // Returns without calling the completion or applying defaults, so the values held
                // before stay in place.
                return;
            }

            JsonObject sysparam = elem.getAsJsonObject();
            NewSystemSupports.Mode m;
            JsonArray cids;
            // newmodel 0 selects whitelist mode with whitecids; any other value selects blacklist
            // mode with blackcids. Both newmodel and the chosen array are required, and a missing
            // one throws, which sends process() to the defaults.
            if (sysparam.get("newmodel").getAsInt() == 0) {
                m = NewSystemSupports.Mode.WhiteList;
                cids = sysparam.get("whitecids").getAsJsonArray();
            } else {
                m = NewSystemSupports.Mode.BlackList;
                cids = sysparam.get("blackcids").getAsJsonArray();
            }
            HeartbeatIntervalSec heartbeat;
            // The video key gates the pair. When it exists, only_audio_heartbeat_time must exist
            // too; when it is absent, 5 s and 30 s are used.
            if (sysparam.has("video_heartbeat_time")) {
                long v = sysparam.get("video_heartbeat_time").getAsLong();
                long a = sysparam.get("only_audio_heartbeat_time").getAsLong();
                heartbeat = new HeartbeatIntervalSec(v, a);
            } else {
                heartbeat = new HeartbeatIntervalSec(5L, 30L);
            }
            String hiidoReportURL = "";
            if (sysparam.has("hiido_report")) {
                hiidoReportURL = sysparam.get("hiido_report").getAsString();
            }

            // Each value keeps its default unless its key is present. Example:
            // {"newmodel":1,"blackcids":[7],"line_addr_query_timeout":3} yields a blacklist of [7]
            // and a CDN timeout of 3. Every other CDN and stream value stays at its default, the
            // heartbeats are 5 s and 30 s, and the report URL is empty.
            int cdnPlayReportTime = 30;
            int cdnTimeOut = 2;
            int cdnRandomTime = 800;
            int cdnTotalTime = 2;
            int cdnTimeOutAudio = 2;
            int cdnRandomTimeAudio = 800;
            int cdnTotalTimeAudio = 4;

            int streamTimeOut = 2;
            int streamRandomTime = 800;
            int streamTotalTime = 3;

            //CDN拉流配置
            if (sysparam.has("cdn_play_report_time")) {
                cdnPlayReportTime = sysparam.get("cdn_play_report_time").getAsInt();
            }
            if (sysparam.has("line_addr_query_total_try")) {
                cdnTotalTime = sysparam.get("line_addr_query_total_try").getAsInt();
            }
            if (sysparam.has("line_addr_query_timeout")) {
                cdnTimeOut = sysparam.get("line_addr_query_timeout").getAsInt();
            }
            if (sysparam.has("line_addr_query_timeout_random_ms")) {
                cdnRandomTime = sysparam.get("line_addr_query_timeout_random_ms").getAsInt();
            }
            if (sysparam.has("audio_line_addr_query_timeout")) {
                cdnTimeOutAudio = sysparam.get("audio_line_addr_query_timeout").getAsInt();
            }
            if (sysparam.has("audio_line_addr_query_timeout_random_ms")) {
                cdnRandomTimeAudio = sysparam.get("audio_line_addr_query_timeout_random_ms").getAsInt();
            }
            if (sysparam.has("audio_line_addr_query_total_try")) {
                cdnTotalTimeAudio = sysparam.get("audio_line_addr_query_total_try").getAsInt();
            }

            if (sysparam.has("stream_infos_query_timeout")) {
                streamTimeOut = sysparam.get("stream_infos_query_timeout").getAsInt();
            }
            if (sysparam.has("stream_infos_query_timeout_random_ms")) {
                streamRandomTime = sysparam.get("stream_infos_query_timeout_random_ms").getAsInt();
            }
            if (sysparam.has("stream_infos_query_total_try")) {
                streamTotalTime = sysparam.get("stream_infos_query_total_try").getAsInt();
            }

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List of
            // Long from the JSON id array.
            List<Long> channelIDs = gson.fromJson(cids, new TypeToken<List<Long>>() {
            }.getType());

            CdnConfig cdnConfig = new CdnConfig(cdnPlayReportTime, cdnTimeOut, cdnRandomTime, cdnTotalTime, cdnTimeOutAudio, cdnRandomTimeAudio, cdnTotalTimeAudio);
            StreamQueryConfig streamQueryConfig = new StreamQueryConfig(streamTimeOut, streamRandomTime, streamTotalTime);
            // Reached only if every step above succeeded. Otherwise process() applies the
            // defaults.
            completion.didGetSystemParams(new NewSystemSupports(m, channelIDs), heartbeat, hiidoReportURL, cdnConfig, streamQueryConfig);
        }

        private void parseCommonConfigMob(JsonParser parser, String response) {
            YLKLog.i(TAG, "OpGetMediaMeta CommonConfigMob response:" + response);
            // Only the cdnp2p object of the common_config_mob document is read; if it is absent,
            // no callback fires.
            JsonElement elem = parser.parse(response).getAsJsonObject().get("cdnp2p");
            if (elem == null) {
                YLKLog.e(TAG, "CommonConfigMob  element == null");
                return;
            }

            JsonObject cdnp2p = elem.getAsJsonObject();
            //是否开启cdnp2p
            boolean isCdnP2p = false;
            // is_cdnp2p is optional and defaults to false when missing.
            if (cdnp2p.has("is_cdnp2p")) {
                isCdnP2p = cdnp2p.get("is_cdnp2p").getAsBoolean();
            }
            completion.didGetP2pParams(isCdnP2p);
        }
    }
}
