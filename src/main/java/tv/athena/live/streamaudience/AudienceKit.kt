/*
 * Initializes the audience SDK. It registers itself and AudienceConfigManager as config fetchers
 * on the YLK engine, initializes the engine and records the CDN player version. Viewer and player
 * configs are loaded right away when engine init returns false; otherwise they load only when the
 * engine calls fetchConfig. It then initializes the CDN player when CDN params are given, hooks
 * the Thunder player notifier to ThunderManager, and registers a listener so that AudienceProvider
 * builds the audience objects for each new YLKLive.
 */
package tv.athena.live.streamaudience

import tv.athena.core.axis.Axis
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.streamaudience.audience.play.ThunderPlayerNotify
import tv.athena.live.streamaudience.config.AudienceConfigManager
import tv.athena.live.streamaudience.config.PlayerConfigManager
import tv.athena.live.streamaudience.config.ViewerConfigStrategy
import tv.athena.live.streamaudience.utils.GLVersionUtils
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.YLKEngine
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.YLKInitParams
import tv.athena.live.streambase.thunder.ThunderManager

/**
 * Desc: 观众sdk的Kit入口
 *
 */
object AudienceKit : YLKEngine.ConfigFetcher {
    private const val TAG = "AudienceKit"
    /**
     * Loads viewer config either as defaults or from the service, driven only by initConfig.
     */
    private val viewerConfigStrategy = ViewerConfigStrategy()
    private var mPlayerNotify = ThunderPlayerNotify()

    /**
     * 观众sdk的Kit初始化
     * 需要在[Audience]触发之前做该方法的初始化
     */
    fun init(initParams: YLKInitParams?, cdnInitParams: CdnInitParams?): Int {
        YLKLog.i(TAG, "init: params:$initParams, cdn params:$cdnInitParams")
        YLKEngine.getInstance().addConfigFetcher(this)
        // The audience config (media and player configs behind AudienceConfigManager's getters)
        // is fetched with the engine's other configs.
        YLKEngine.getInstance().addConfigFetcher(AudienceConfigManager.INSTANCE)
        // YLKEngine.init returning false marks the default-config path, so isDefaultConfig is true
        // and init later returns 1.
        val isDefaultConfig = !YLKEngine.getInstance().init(initParams)
        setCdnVer()
        if (isDefaultConfig) {
            // This is the only place init itself loads configs; on the other path they arrive
            // later through fetchConfig.
            initConfig(YLKEngine.getInstance().isFetchDefaultConfig)
        }
        if (cdnInitParams != null) {
            // Runs only when cdnInitParams is non-null; its inner fields may still be null, and
            // then VodPlayerInit.init or its GSLB setup returns early.
            VodPlayerInit.init(initParams, cdnInitParams.mCdnPlayerInitParams, cdnInitParams.mGslbSDKConfig)
        }
        GLVersionUtils.holdGLVersion(initParams?.appContext)
        mPlayerNotify.registerThunderEventListener(ThunderManager.getInstance())

        YLKEngine.getInstance().addCreateYLKLiveListener(object : YLKEngine.CreateYLKLiveListener {
            override fun onCreateYLKLive(ylkLive: YLKLive) {
                AudienceProvider.onYLKLiveCreate(ylkLive)
            }
        })
        YLKLog.i(TAG, "audience version: ${Env.instance().versions}")
        // 1 means engine init returned false and the configs were loaded immediately; 0 means they
        // wait for fetchConfig.
        return if (isDefaultConfig) 1 else 0
    }

    // 获取cdn播放器版本信息并更新
    private fun setCdnVer() {
        val player = Axis.getService(IAthLivePlayerEngine::class.java)
        val cdnVer = player?.version
        // The recorded version is replaced only by a non-null, non-empty value, and nothing is
        // written when Env versions is null.
        if (!cdnVer.isNullOrEmpty()) {
            Env.instance().versions?.cdnPlayerVersion = cdnVer
        }
        YLKLog.i(TAG, "setCdnVer: $cdnVer")
    }

    private fun initConfig(isDefault: Boolean) {
        // Locks on the AudienceKit object because this runs both from init and from the engine's
        // fetchConfig callback, so the two config loads for one call are never interleaved with
        // another call's.
        synchronized(this) {
            YLKLog.i(TAG, "initConfig: $isDefault")
            if (isDefault) {
                viewerConfigStrategy.getDefault()
                PlayerConfigManager.INSTANCE.getDefault()
            } else {
                viewerConfigStrategy.getFromService()
                PlayerConfigManager.INSTANCE.getFromService()
            }
        }
    }

    override fun fetchConfig(isDefault: Boolean) {
        initConfig(isDefault)
    }

}
