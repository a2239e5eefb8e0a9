/*
 * Loads the viewer media config and pushes it to Env through onUpdateMediaConfig. getFromService
 * sends a media-meta request. On success it caches the raw string under the key viewerConfig and
 * applies the parsed config; on failure it runs getDefault. getDefault reads that cache and
 * applies it if it parses. It falls back to the VideoQualityCalc defaults only when something
 * inside the try fails.
 */
package tv.athena.live.streamaudience.config;

import com.yyproto.utils.FP;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streamaudience.services.OpGetAudienceMediaMeta;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.config.system.OpGetMediaMeta;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.services.LaunchCompletionWrapper;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.retrystrategies.RetryNone;
import tv.athena.live.streambase.utils.FileStorageUtils;
import tv.athena.live.streambase.utils.VideoQualityCalc;

/**
 * Description: 获取观众配置的策略
 * 1）获取服务器配置的策略以及失败后的处理
 */
public class ViewerConfigStrategy implements YLKLive.GetConfigStrategy {
    private static final String TAG = "ViewerConfigStrategy";

    @Override
    public void getDefault() {
        YLKLog.i(TAG, "getDefault called");
        String viewerConfig = FileStorageUtils.getCache(Env.instance().context(), "viewerConfig");
        // An empty or missing cache leaves this false, so nothing is applied in that case. Only an
        // exception from parsing or applying selects the built-in defaults.
        boolean needUseDefault = false;

        if (!FP.empty(viewerConfig)) {
            try {
                YLKMediaConfigs ylkMediaConfigs = ViewerConfigParser.parse(viewerConfig);
                YLKLog.i(TAG, "didGetMediaConfigs cacheMediaConfig = " + viewerConfig);
                // This call is inside the try, so if onUpdateMediaConfig throws, the defaults are
                // applied afterwards as well.
                Env.instance().onUpdateMediaConfig(ylkMediaConfigs);
            } catch (Exception e) {
                needUseDefault = true;
            }
        }

        if (needUseDefault) {
            YLKMediaConfigs defaultMediaConfig = VideoQualityCalc.getDefaultMediaConfigs();
            YLKLog.i(TAG, "getDefault: didGetMediaConfigs：%s", defaultMediaConfig);
            Env.instance().onUpdateMediaConfig(defaultMediaConfig);
        }
    }

    @Override
    public void getFromService() {
        YLKLog.i(TAG, "getFromService called");
        OpGetAudienceMediaMeta.ForViewerConfig
                forViewerConfig = new OpGetAudienceMediaMeta.ForViewerConfig(new OpGetAudienceMediaMeta.ForViewerConfig.Completion() {
            @Override
            public void didGetMediaConfigs(String orginal, YLKMediaConfigs liveRoomParams) {
                if (!FP.empty(orginal)) {
                    // Only a non-empty raw string is cached, so an empty reply leaves the earlier
                    // cache for the next getDefault. The parsed params are applied either way.
                    FileStorageUtils.setCache(orginal, Env.instance().context(), "viewerConfig", 0);
                }
                YLKLog.i(TAG, "didGetMediaConfigs liveRoomParams = [" + liveRoomParams + "]");
                Env.instance().onUpdateMediaConfig(liveRoomParams);
            }
        });

        // The reply is decoded as GetStreamConfigResp, as the wrapper below declares. The failure
        // callback reuses getDefault, so a failed fetch falls back to the cache and then to the
        // built-in defaults.
        Service.instance().launch(new OpGetMediaMeta(0,
                        new Channel("0"),
                        forViewerConfig,
                        new OpGetMediaMeta.Failure() {
                            @Override
                            public void didFailGettingMediaMeta() {
                                getDefault();
                            }
                        }),
                new LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
                    @Override
                    public Class<StreamAnchor2CThunder.GetStreamConfigResp> responseClassType() {
                        return StreamAnchor2CThunder.GetStreamConfigResp.class;
                    }
                },
                new RetryNone(Integer.MAX_VALUE));
    }


}
