/*
 * Defines two OpGetMediaMeta.Purpose implementations, each asking for one config key and handling
 * the returned map. key() names the key from Env's app keys and process() reads that same key
 * back, so the two must keep using the same appKeys entry. An empty value or a parse failure is
 * logged and swallowed, leaving the completion uncalled, and lvalue returns null for both.
 */
package tv.athena.live.streamaudience.services;

import java.util.Map;

import tv.athena.live.streamaudience.config.ViewerConfigParser;
import tv.athena.live.streamaudience.config.VodPlayerConfigParser;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.config.system.OpGetMediaMeta;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.VodPayerConfigs;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.services.utils.FP;

/**
 * The config requests of the audience's config strategies, one purpose per config: the viewer
 * config and the VOD player config, each parsed and handed to its Completion.
 */
public class OpGetAudienceMediaMeta {

    private static final String TAG = "OpGetAudienceMediaMeta";

    /**
     * Asks for the viewer config; its Completion runs only when the value came back non-empty and
     * parsed.
     */
    public static class ForViewerConfig implements OpGetMediaMeta.Purpose {

        final Completion completion;

        public interface Completion {
            void didGetMediaConfigs(String mediaConfig, YLKMediaConfigs mediaConfigs);
        }

        public ForViewerConfig(Completion completion) {
            this.completion = completion;
        }

        @Override
        public String[] key() {
            return new String[]{Env.instance().appKeys().viewerConfig};
        }

        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        @Override
        public void process(Map<String, String> config) {
            String viewerConfig = config.get(Env.instance().appKeys().viewerConfig);
            // An empty value stops here, before parsing, and the completion is not called.
            if (FP.empty(viewerConfig)) {
                YLKLog.e(TAG, "viewerConfig empty");
                return;
            }
            try {
                // Parsing and the callback share one try, so an exception from the parser or from
                // the completion itself is caught and logged instead of reaching the caller of
                // process.
                YLKMediaConfigs ylkMediaConfigs = ViewerConfigParser.parse(viewerConfig);
                completion.didGetMediaConfigs(viewerConfig, ylkMediaConfigs);
            } catch (Throwable e) {
                YLKLog.e(TAG, "viewerConfig get failed!! ", e);
            }
        }
    }

    /**
     * Asks for the VOD player config; its Completion runs only when the value came back non-empty
     * and parsed.
     */
    public static class ForVodplayerConfig implements OpGetMediaMeta.Purpose {

        final Completion completion;

        public interface Completion {
            void didGetVodPlayerConfigs(String mediaConfig, VodPayerConfigs vodPlayerConfigs);
        }

        public ForVodplayerConfig(Completion completion) {
            this.completion = completion;
        }

        @Override
        public String[] key() {
            return new String[]{Env.instance().appKeys().vodPlayerConfig};
        }

        @Override
        public Map<String, Object> lvalue() {
            return null;
        }

        @Override
        public void process(Map<String, String> config) {
            String vodplayerConfig = config.get(Env.instance().appKeys().vodPlayerConfig);
            // Same guard as the viewer config: an empty value is logged under its own message and
            // the completion is skipped.
            if (FP.empty(vodplayerConfig)) {
                YLKLog.e(TAG, "vodplayerConfig empty");
                return;
            }
            try {
                // The raw string is passed along with the parsed configs, and any throw from
                // parsing or from the completion ends in the log.
                VodPayerConfigs vodPayerConfigs = VodPlayerConfigParser.parse(vodplayerConfig);
                completion.didGetVodPlayerConfigs(vodplayerConfig, vodPayerConfigs);
            } catch (Throwable e) {
                YLKLog.e(TAG, "vodplayerConfig get failed!! ", e);
            }
        }
    }
}
