/*
 * Keeps the audience-side configuration as a single enum instance: player configs, viewer configs
 * set from outside, and one update listener. fetchConfig(true) runs on a worker thread. It applies
 * cached or built-in viewer media configs to Env and refreshes hardware decoding, then parses
 * cached or built-in player JSON and hands the result to updateConfigs on the main thread.
 * fetchConfig(false) launches a service request instead. Its completions cache the raw strings for
 * later default fetches and apply the results, and its failure falls back to the default path. The
 * player-config getters return null or false until updateConfigs has stored a value.
 */
package tv.athena.live.streamaudience.config;

import java.util.HashMap;
import java.util.List;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streamaudience.audience.decode.DecodeManager;
import tv.athena.live.streamaudience.model.ViewerConfigsFromExternal;
import tv.athena.live.streamaudience.services.OpGetAudienceMeta;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.hiidoreport.SMHiidoReportUtil;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.VodPayerConfigs;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.services.LaunchCompletionWrapper;
import tv.athena.live.streambase.services.OpAudienceGetMediaMeta;
import tv.athena.live.streambase.services.OpGetMediaMeta;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.threading.RunInMain;
import tv.athena.live.streambase.threading.RunInWork;
import tv.athena.live.streambase.utils.FileStorageUtils;
import tv.athena.live.streambase.utils.VideoQualityCalc;

/**
 * 观众配置管理
 */
public enum AudienceConfigManager implements YLKEngine.ConfigFetcher {
    /**
     * The single instance means every caller shares the fields below.
     */
    INSTANCE;

    private static final String TAG = "AudienceConfigManager";
    private static final String VOD_CONFIG_CACHE_FILE_NAME = "vodplayerConfig";
    private static final String VIEWER_CONFIG_CACHE_FILE_NAME = "viewerConfig";
    /**
     * Null until updateConfigs runs, and null again if a null configs is passed; each getter
     * checks it first.
     */
    private VodPayerConfigs mConfigs;
    /**
     * A single listener; each setUpdateCallBack replaces the previous one.
     */
    private UpdateCallBack updateCallBack;
    /**
     * Starts non-null, and the setter ignores null, so getConfigsFromExternal does not return
     * null.
     */
    private ViewerConfigsFromExternal mConfigsFromExternal = new ViewerConfigsFromExternal();

    @Override
    public void fetchConfig(boolean isDefault) {
        YLKLog.i(TAG, "fetchConfig isDefault:%b", isDefault);
        if (isDefault) {
            // The default path reads cache files, so it runs on a worker thread and passes isAsync
            // true so the player configs are applied back on the main thread.
            RunInWork.dispatch(() -> fetchDefaultConfig(true));
        } else {
            // The service path builds and launches its request on the calling thread.
            fetchServiceConfig();
        }
    }

    /**
     * Stores the configs first and then notifies the listener, so a listener that reads the
     * getters sees the new value; a null configs is stored and forwarded as well.
     */
    public void updateConfigs(VodPayerConfigs configs) {
        YLKLog.i(TAG, "updateConfigs");
        mConfigs = configs;
        if (updateCallBack != null) {
            updateCallBack.updateConfigs(configs);
        }
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        updateCallBack = callBack;
    }

    /**
     * 是否开启quic
     */
    public boolean isQuic() {
        if (mConfigs == null) return false;
        boolean result = mConfigs.getIsQuic();
        YLKLog.i(TAG, "isQuic result =" + result);
        return result;
    }

    /**
     * 边缘cdn域名
     */
    public List<String> getCdnDomain() {
        if (mConfigs == null) {
            YLKLog.i(TAG, "getCdnDomain mConfigs == null");
            return null;
        }
        return mConfigs.getPreIpList();
    }

    public VodPayerConfigs.PlayerEnv getPlayerEnv() {
        if (mConfigs == null) {
            YLKLog.i(TAG, "getPlayerEnv: mConfigs == null");
            return null;
        }
        return mConfigs.getPlayEnv();
    }


    /**
     * 获取外部设置的观众配置
     */
    public ViewerConfigsFromExternal getConfigsFromExternal() {
        return mConfigsFromExternal;
    }

    public void setConfigsFromExternal(ViewerConfigsFromExternal configsFromExternal) {
        YLKLog.i(TAG, "setConfigsFromExternal:%s", configsFromExternal);
        if (configsFromExternal != null) {
            mConfigsFromExternal = configsFromExternal;
        }
    }

    /**
     * 获得音视频低延迟配置等参数
     */
    public HashMap<String, String> getVodConfigs() {
        // The catch also covers getPlayEnv returning null, since toMap on it would throw; in that
        // case null is returned.
        try {
            if (mConfigs == null) {
                YLKLog.i(TAG, "getVodConfigs mConfigs == null");
                return null;
            }
            tv.athena.live.streambase.model.VodPayerConfigs.PlayerEnv playerEnv = mConfigs.getPlayEnv();
            HashMap<String, String> vodconfigs = playerEnv.toMap();
            YLKLog.i(TAG, "getVodConfigs vodconfigs =" + vodconfigs);
            return vodconfigs;
        } catch (Exception e) {
            YLKLog.e(TAG, "getVodConfigs", e);
            return null;
        }
    }

    /**
     * isAsync true dispatches updateConfigs to the main thread; false applies the configs on the
     * current thread.
     */
    private void fetchDefaultConfig(boolean isAsync) {
        YLKLog.i(TAG, "fetchDefaultConfig called, isAsync=" + isAsync);
        // Stays true when there is no cached viewer config or when applying it fails in any way.
        boolean needUseDefault = true;
        String viewerConfig = FileStorageUtils.getCache(Env.instance().context(), VIEWER_CONFIG_CACHE_FILE_NAME);
        if (!FP.empty(viewerConfig)) {
            try {
                YLKMediaConfigs cacheMediaConfig = AudienceConfigParser.parseViewerConfig(viewerConfig);
                YLKLog.i(TAG, "fetchDefaultConfig get cacheMediaConfig = " + cacheMediaConfig);
                Env.instance().onUpdateMediaConfig(cacheMediaConfig);
                //更新 264 265 软硬解码
                DecodeManager.INSTANCE.update264And265HwDecode();
                // Set only after the update and the decode refresh both succeed. An exception from
                // either one still leads to the built-in defaults being applied, so the decode
                // refresh can run twice.
                needUseDefault = false;
            } catch (Throwable e) {
                YLKLog.e(TAG, "fetchDefaultConfig get cacheMediaConfig error:", e);
            }
        }

        if (needUseDefault) {
            YLKMediaConfigs defaultMediaConfig = VideoQualityCalc.getDefaultMediaConfigs();
            YLKLog.i(TAG, "fetchDefaultConfig: get defaultMediaConfig：%s", defaultMediaConfig);
            Env.instance().onUpdateMediaConfig(defaultMediaConfig);
            DecodeManager.INSTANCE.update264And265HwDecode();
        }

        // Kept as the result if parsing the cached or built-in JSON throws.
        VodPayerConfigs defaultPlayerConfigs = VodPayerConfigs.Companion.getDefault();
        String configJsonStr = FileStorageUtils.getCache(Env.instance().context(), VOD_CONFIG_CACHE_FILE_NAME);
        // With nothing cached, the built-in JSON goes through the same parser, so the defaults
        // come out in the same shape as a server response.
        if (FP.empty(configJsonStr)) {
            YLKLog.i(TAG, "fetchDefaultConfig get default configJsonStr.");
            configJsonStr = "{\"hosts_prefetch\":{\"hosts\":[\"flv-ipv6-a.example\",\"flv-ipv6-b.example\",\"flv-ipv6-c.example\",\"flv-a.example\",\"flv-b.example\",\"flv-c.example\",\"stream-live-a.example\",\"stream-live-b.example\",\"stream-live-c.example\"]},\"player_env\":{\"live_min_jitter_buffer\":\"60\",\"test\":\"false\",\"video_cut\":0},\"quic\":{\"isQuic\":false}}";
        }
        try {
            defaultPlayerConfigs = AudienceConfigParser.parseVodConfig(configJsonStr);
            YLKLog.i(TAG, "fetchDefaultConfig parseVodConfig configJsonStr = " + configJsonStr);
        } catch (Exception e) {
            YLKLog.i(TAG, "fetchDefaultConfig parseVodConfig configJsonStr error:", e);
        }

        YLKLog.i(TAG, "fetchDefaultConfig defaultPlayerConfigs = [" + defaultPlayerConfigs + "]");

        if (isAsync) {
            // A separate local is needed because a lambda can only capture an effectively final
            // variable, and defaultPlayerConfigs is reassigned above.
            VodPayerConfigs updateConfig = defaultPlayerConfigs;
            RunInMain.dispatch(() -> updateConfigs(updateConfig));
        } else {
            updateConfigs(defaultPlayerConfigs);
        }
    }

    /**
     * The two completions persist each raw response string, so a later fetchConfig(true) reads it
     * as the cached config.
     */
    private void fetchServiceConfig() {
        YLKLog.i(TAG, "fetchServiceConfig called");
        OpGetAudienceMeta.ForViewerConfig forViewerConfig = new OpGetAudienceMeta.ForViewerConfig(
                new OpGetAudienceMeta.ForViewerConfig.Completion() {
                    @Override
                    public void didGetMediaConfigs(String orginal, YLKMediaConfigs liveRoomParams) {
                        // Caching is skipped for an empty string, but the parsed params are still
                        // applied to Env.
                        if (!FP.empty(orginal)) {
                            FileStorageUtils.setCache(orginal, Env.instance().context(), VIEWER_CONFIG_CACHE_FILE_NAME, 0);
                        }
                        YLKLog.i(TAG, "fetchServiceConfig didGetMediaConfigs liveRoomParams = [" + liveRoomParams + "]");
                        Env.instance().onUpdateMediaConfig(liveRoomParams);
                        //更新 264 265 软硬解码
                        DecodeManager.INSTANCE.update264And265HwDecode();
                    }

                    @Override
                    public void didGetVodPlayerConfigs(String originalStr, VodPayerConfigs vodPayerConfigs) {
                        // The raw player config is cached only when non-empty, and updateConfigs
                        // runs in either case.
                        if (!FP.empty(originalStr)) {
                            FileStorageUtils.setCache(originalStr, Env.instance().context(), VOD_CONFIG_CACHE_FILE_NAME, 0);
                        }
                        YLKLog.i(TAG, "fetchServiceConfig didGetVodPlayerConfigs vodPayerConfigs = [" + vodPayerConfigs + "]");
                        AudienceConfigManager.this.updateConfigs(vodPayerConfigs);
                    }
                });
        long uid = SMHiidoReportUtil.INSTANCE.getMUid();
        Service.instance().launch(
                new OpAudienceGetMediaMeta(uid,
                        new Channel("0"),
                        forViewerConfig,
                        new OpGetMediaMeta.Failure() {
                            public void didFailGettingMediaMeta() {
                                // Failure uses the same worker-thread default path as
                                // fetchConfig(true), so cached or built-in configs are applied in
                                // its place.
                                RunInWork.dispatch(() -> fetchDefaultConfig(true));
                            }
                        }),
                new LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
                    @Override
                    public Class<StreamAnchor2CThunder.GetStreamConfigResp> responseClassType() {
                        return StreamAnchor2CThunder.GetStreamConfigResp.class;
                    }
                }, new RetryStrategy());
    }

    /**
     * Receives every value passed to updateConfigs, including null.
     */
    public interface UpdateCallBack {
        void updateConfigs(VodPayerConfigs configs);
    }
}
