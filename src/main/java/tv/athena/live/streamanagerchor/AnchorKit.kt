/*
 * Registers this object with the YLK engine as its config fetcher, then hands the init params to
 * the engine. If the engine reports that nothing was updated, it fetches config straight away
 * through AnchorConfigManager. Both init variants return 0.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.config.AnchorConfigManager
import tv.athena.live.streambase.YLKEngine
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.YLKInitParams

/**
 * Desc: 从应用端集成ylk SDK
 */

object AnchorKit : YLKEngine.ConfigFetcher {
    private const val TAG = "AnchorKit"

    /**
     * 初始化；参数未更新时主动拉取配置。
     * @param ylkParam 初始化必要参数，请及时填好对应参数。 [YLKInitParams]
     */
    fun init(ylkParam: YLKInitParams) = run {
        YLKLog.i(TAG, "init: params:$ylkParam")
        YLKEngine.getInstance().addConfigFetcher(this)
        val updated = YLKEngine.getInstance().updateNewParams(ylkParam)
        // The fetch is skipped only when the engine reports an update. Otherwise the engine's
        // default-config flag decides which config is pulled.
        if (!updated) {
            fetchConfig(YLKEngine.getInstance().isFetchDefaultConfig)
        }
        0
    }

    @Deprecated("尽量不要使用该方法了")
    fun init() = run {
        YLKLog.i(TAG, "init")
        YLKEngine.getInstance().addConfigFetcher(this)
        val updated = YLKEngine.getInstance().init(null)
        if (!updated) {
            fetchConfig(YLKEngine.getInstance().isFetchDefaultConfig)
        }
        0
    }

    override fun fetchConfig(isDefault: Boolean) {
        // Locking on the object serializes fetches, whether they come from init or from engine
        // callbacks.
        synchronized(this) {
            AnchorLogWrapper.i(TAG, "fetchConfig: isDefault: $isDefault")
            AnchorConfigManager.fetchConfig(isDefault)
        }
    }
}
