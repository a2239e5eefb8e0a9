/*
 * Registers the anchor kit as a config fetcher with the shared engine and sends every config
 * request, from either init path or from the engine's callback, through one synchronized method
 * into the anchor config manager. The parameterised init fetches config itself only when engine
 * init returns false.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.config.AnchorConfigManager
import tv.athena.live.streambase.YLKEngine
import tv.athena.live.streambase.model.YLKInitParams

/**
 * 主播SDK工具方法
 */
object AnchorKit : YLKEngine.ConfigFetcher {

    private const val TAG = "AnchorKit"

    fun init(ylkParam: YLKInitParams): Int {
        // The fetcher is added before engine init, so it stays registered even if init then fails.
        YLKEngine.getInstance().addConfigFetcher(this@AnchorKit)
        val result = YLKEngine.getInstance().init(ylkParam)
        if (!result) {
            initConfig(YLKEngine.getInstance().isFetchDefaultConfig)
        }
        AnchorLogWrapper.i(
            TAG, "init [result: $result] "
        )

        return if (result) 0 else 1
    }

    fun init(): Int {
        YLKEngine.getInstance().addConfigFetcher(this@AnchorKit)
        initConfig(YLKEngine.getInstance().isFetchDefaultConfig)
        return 0
    }

    /**
     * Synchronized on the object, so fetch requests from init and from the engine callback run one
     * at a time.
     */
    @Synchronized
    private fun initConfig(isDefault: Boolean) {
        AnchorLogWrapper.i(TAG, "initConfig: isDefault: $isDefault")
        AnchorConfigManager.fetchConfig(isDefault)
    }

    override fun fetchConfig(isDefault: Boolean) {
        initConfig(isDefault)
    }
}
