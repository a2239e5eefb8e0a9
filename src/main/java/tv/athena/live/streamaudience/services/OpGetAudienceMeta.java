/*
 * Supplies OpGetMediaMeta with four config keys to fetch, then handles the map of key to string
 * that comes back. process looks up each key, skips any value that FP.empty reports as empty, logs
 * the raw text and parses it. Viewer and VOD player configs are parsed by AudienceConfigParser and
 * handed, with the raw string, to the Completion callback. System and common configs go to
 * SystemConfigParser, with no callback. Each key has its own try/catch, so one bad value is logged
 * and the others are still handled.
 */
package tv.athena.live.streamaudience.services;

import java.util.Map;

import tv.athena.live.streamaudience.config.AudienceConfigParser;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.config.system.SystemConfigParser;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.VodPayerConfigs;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.services.OpGetMediaMeta;
import tv.athena.live.streambase.services.utils.FP;

public class OpGetAudienceMeta {


    public static class ForViewerConfig implements OpGetMediaMeta.Purpose {

        private static final String TAG = "OpGetAudienceMeta";

        final Completion completion;

        /**
         * Receives parsed results from process. Each method is called at most once per process
         * call, and only for a non-empty value that parsed without throwing.
         */
        public interface Completion {

            void didGetMediaConfigs(String mediaConfig, YLKMediaConfigs mediaConfigs);

            void didGetVodPlayerConfigs(String mediaConfig, VodPayerConfigs vodPlayerConfigs);
        }

        public ForViewerConfig(Completion completion) {
            super();
            this.completion = completion;
        }

        /**
         * All four names are read from Env's app keys at call time. process looks values up by
         * name, so their order here does not matter to it.
         */
        @Override
        public String[] key() {
            String[] keys = {
                    Env.instance().appKeys().viewerConfig,
                    Env.instance().appKeys().vodPlayerConfig,
                    Env.instance().appKeys().sysConfig,
                    Env.instance().appKeys().commonConfig,
            };
            return keys;
        }

        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        @Override
        public void process(Map<String, String> config) {
            String viewerConfig = config.get(Env.instance().appKeys().viewerConfig);
            if (!FP.empty(viewerConfig)) {
                YLKLog.i(TAG, "viewerConfig get success!! " + viewerConfig);
                try {
                    YLKMediaConfigs ylkMediaConfigs = AudienceConfigParser.parseViewerConfig(viewerConfig);
                    completion.didGetMediaConfigs(viewerConfig, ylkMediaConfigs);
                } catch (Throwable e) {
                    YLKLog.e(TAG, "viewerConfig get failed!! ", e);
                }
            }

            String vodplayerConfig = config.get(Env.instance().appKeys().vodPlayerConfig);
            if (!FP.empty(vodplayerConfig)) {
                YLKLog.i(TAG, "vodplayerConfig get success!! " + vodplayerConfig);
                try {
                    VodPayerConfigs vodPayerConfigs = AudienceConfigParser.parseVodConfig(vodplayerConfig);
                    completion.didGetVodPlayerConfigs(vodplayerConfig, vodPayerConfigs);
                } catch (Throwable e) {
                    YLKLog.e(TAG, "vodplayerConfig get failed!! ", e);
                }
            }

            String sysConfig = config.get(Env.instance().appKeys().sysConfig);
            if (!FP.empty(sysConfig)) {
                YLKLog.i(TAG, "sysConfig get success!! " + sysConfig);
                try {
                    // The parse result is not kept here; any effect of parsing lies inside
                    // SystemConfigParser.
                    SystemConfigParser.parseSystemParamConfig(sysConfig);
                } catch (Throwable e) {
                    YLKLog.e(TAG, "sysConfig get failed!! ", e);
                }
            }

            String commonConfig = config.get(Env.instance().appKeys().commonConfig);
            if (!FP.empty(commonConfig)) {
                YLKLog.i(TAG, "commonConfig get success!! " + commonConfig);
                try {
                    SystemConfigParser.parseCommonConfig(commonConfig);
                } catch (Throwable e) {
                    YLKLog.e(TAG, "commonConfig get failed!! ", e);
                }
            }

        }


    }
}
