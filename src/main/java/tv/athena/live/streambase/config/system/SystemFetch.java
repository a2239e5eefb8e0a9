/*
 * Hands the engine's config fetch request straight to SystemConfigManager, passing useDefault
 * through unchanged.
 */
package tv.athena.live.streambase.config.system;

import tv.athena.live.streambase.YLKEngine;

public class SystemFetch implements YLKEngine.ConfigFetcher {

    @Override
    public void fetchConfig(boolean useDefault) {
        SystemConfigManager.INSTANCE.fetchConfig(useDefault);
    }
}
