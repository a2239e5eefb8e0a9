/*
 * Loads the VOD player config and hands it to PlayerConfigManager.updateConfigs. getFromService
 * asks the server, caches any non-empty raw string under vodplayerConfig and applies the parsed
 * result; on failure it calls getDefault. Unlike the viewer strategy, getDefault always applies
 * something. It uses the cached string, or a built-in JSON string when there is no cache. If
 * parsing whichever string it used fails, it applies VodPayerConfigs' library default instead.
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
import tv.athena.live.streambase.model.VodPayerConfigs;
import tv.athena.live.streambase.services.LaunchCompletionWrapper;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.retrystrategies.RetryNone;
import tv.athena.live.streambase.utils.FileStorageUtils;

/**
 * Description: 获取点播播放器配置的策略
 * 1）获取服务器配置的策略以及失败后的处理
 */
public class VodPlayerConfigStrategy implements YLKLive.GetConfigStrategy {
    private static final String TAG = "VodPlayerConfigStrategy";
    /**
     * This key is shared by the write in getFromService and the read in getDefault. Changing it
     * leaves configs cached under the old key unread.
     */
    private static final String CONFIG_CACHE_FILE_NAME = "vodplayerConfig";
    @Override
    public void getDefault() {
        YLKLog.i(TAG, "getDefault called");

        // This is pre-filled so that a parse failure below still leaves a config to apply.
        VodPayerConfigs defaultPlayerConfigs = VodPayerConfigs.Companion.getDefault();

        String configJsonStr = FileStorageUtils.getCache(Env.instance().context(), CONFIG_CACHE_FILE_NAME);

        if (FP.empty(configJsonStr)) {
            YLKLog.i(TAG, "use default json str.");
            // The built-in string has the same three sections the parser reads. Its jitter-buffer
            // and test values are JSON strings, which org.json's getInt and getBoolean convert.
            configJsonStr = "{\"hosts_prefetch\":{\"hosts\":[\"cdn1-flv-ipv6.live.example\",\"cdn2-flv-ipv6.live.example\",\"cdn3-flv-ipv6.live.example\",\"cdn1-flv.live.example\",\"cdn2-flv.live.example\",\"cdn3-flv.live.example\",\"cdn1-stream.live.example\",\"cdn2-stream.live.example\",\"cdn3-stream.live.example\"]},\"player_env\":{\"live_min_jitter_buffer\":\"60\",\"test\":\"false\",\"video_cut\":0},\"quic\":{\"isQuic\":false}}";
        }

        try {
            defaultPlayerConfigs = VodPlayerConfigParser.parse(configJsonStr);
            YLKLog.i(TAG, "from playerConfigStr = " + configJsonStr);

        }catch (Exception e) {
            // A bad cached string is only logged, and the built-in JSON is not tried for it. The
            // cache is not deleted, so the same string is read again on each getDefault until a
            // server reply overwrites it.
            YLKLog.i(TAG, "parse playerConfig error:", e);
        }
        YLKLog.i(TAG, "getDefault defaultVodPlayerConfigs = [" + defaultPlayerConfigs + "]");
        PlayerConfigManager.INSTANCE.updateConfigs(defaultPlayerConfigs);
    }

    @Override
    public void getFromService() {
        YLKLog.i(TAG, "getFromService called");
        OpGetAudienceMediaMeta.ForVodplayerConfig
                forVodPlayerConfig = new OpGetAudienceMediaMeta.ForVodplayerConfig(new OpGetAudienceMediaMeta.ForVodplayerConfig.Completion() {
            @Override
            public void didGetVodPlayerConfigs(String originalStr, VodPayerConfigs vodPayerConfigs) {
                if (!FP.empty(originalStr)) {
                    // The reply is cached before it is applied, so a later getDefault reuses it.
                    FileStorageUtils.setCache(originalStr, Env.instance().context(), CONFIG_CACHE_FILE_NAME, 0);
                }
                YLKLog.i(TAG, "getFromService:didGetVodPlayerConfigs vodPayerConfigs = [" + vodPayerConfigs + "]");
                // vodPayerConfigs is applied even when originalStr is empty and nothing was
                // cached.
                PlayerConfigManager.INSTANCE.updateConfigs(vodPayerConfigs);
            }
        });

        // A failed fetch falls back to getDefault, which applies the cache, the built-in string or
        // the library default, in that order.
        Service.instance().launch(new OpGetMediaMeta(0,
                        new Channel("0"),
                        forVodPlayerConfig,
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
