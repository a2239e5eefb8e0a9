package tv.athena.live.streamaudience

import tv.athena.core.axis.Axis
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.IAthPlayerLog
import tv.athena.live.player.IBridge
import tv.athena.live.player.IGslb
import tv.athena.live.player.util.GslbSDKConfig
import tv.athena.live.streamaudience.audience.decode.DecodeManager
import tv.athena.live.streamaudience.config.PlayerConfigManager
import tv.athena.live.streamaudience.model.CdnPlayerInitParams
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.VodPayerConfigs
import tv.athena.live.streambase.model.YLKInitParams

/**
 * Desc: cdn sdk库初始化
 *
 */
internal object VodPlayerInit {
    private const val TAG = "CdnSdkInit"

    /**
     * 是否启用p2p, 与传给播放引擎的值一致
     */
    var useP2p: Boolean = true

    /**
     * Returns early without touching the engine when either params is null. It also does nothing
     * when Axis has no IAthLivePlayerEngine service.
     */
    fun init(initParams: YLKInitParams?, cdnParams: CdnPlayerInitParams?, gslbSDKConfig: GslbSDKConfig?) {
        YLKLog.i(TAG, "init: cdnParams=${cdnParams},gslbSDKConfig=$gslbSDKConfig")
        if (cdnParams == null) {
            YLKLog.e(TAG, "cdnParams is null, return.")
            return
        }
        if (initParams == null) {
            YLKLog.e(TAG, "initParams is null, return.")
            return
        }

        // hwCodec
        val bridge = object : IBridge {
            // Each query reads DecodeManager at call time, so later changes are seen. A null
            // setting means hardware decode is used.
            override fun h264UseHwDecode(): Boolean = DecodeManager.use264hwDecode ?: true

            override fun h265UseHwDecode(): Boolean = DecodeManager.use265hwDecode ?: true

            // Reports 0 when the player env is not yet available.
            override fun getVideoCut(): Int = PlayerConfigManager.INSTANCE.playerEnv?.videoCut ?: 0
        }


        val cdnPlayerEngine = Axis.getService(IAthLivePlayerEngine::class.java)
        cdnPlayerEngine?.also { engine ->
            engine.setLogCallback(object : IAthPlayerLog {
                override fun verbose(tag: String?, msg: String?) {
                    YLKLog.v(tag, msg)
                }

                override fun debug(tag: String?, msg: String?) {
                    YLKLog.d(tag, msg)
                }

                override fun info(tag: String?, msg: String?) {
                    YLKLog.i(tag, msg)
                }

                override fun warn(tag: String?, msg: String?) {
                    YLKLog.w(tag, msg)

                }

                override fun error(tag: String?, msg: String?) {
                    YLKLog.e(tag, msg)
                }

                override fun error(tag: String?, msg: String?, e: Throwable?) {
                    YLKLog.e(tag, msg, e)
                }
            })
            // The app id is passed as a string through the template, and the scene id is widened
            // to Long.
            initParams.also { initParams ->
                engine.initialize(initParams.appContext, "${initParams.appId}",
                        initParams.sceneId.toLong(), cdnParams.logLevel, cdnParams.cacheDirectory, cdnParams.looper, bridge)
            }

            // GSLB setup runs only inside this callback, each time the player configs update, so
            // the CDN domain list it pre-resolves comes from the latest config. The gslbSDKConfig
            // from this init call is captured for it.
            PlayerConfigManager.INSTANCE.setUpdateCallBack(object : PlayerConfigManager.UpdateCallBack {
                override fun updateConfigs(configs: VodPayerConfigs?) {
                    YLKLog.i(TAG, "updatePlayerConfigs = $configs")
                    engine.setVodConfigs(PlayerConfigManager.INSTANCE.vodConfigs)
                    initGslbSDKConfig(gslbSDKConfig)
                }
            })
            // This is added rather than set, so each successful init registers one more
            // system-config callback that pushes the Hiido report URL.
            SystemConfigManager.INSTANCE.addUpdateCallBack(object : SystemConfigManager.SysUpdateCallBack {
                override fun update() {
                    YLKLog.i(TAG, "SystemConfigManager update")
                    engine.setHiidoReportUrl(SystemConfigManager.INSTANCE.hiidoReport)
                }
            })
        }
    }

    /**
     * 初始化GslbSDK配置
     */
    internal fun initGslbSDKConfig(config: GslbSDKConfig?) {
        // Sets up the GSLB service and pre-resolves the CDN domains from the player config. It
        // returns early when the config is null or no IGslb service is registered.
        val gslb = Axis.getService(IGslb::class.java)

        if (config == null) {
            YLKLog.i(TAG, "initGslbSDKConfig config == null")
            return
        }

        if (gslb == null) {
            YLKLog.i(TAG, "initGslbSDKConfig gslb == null")
            return
        }

        gslb.initGslbService(config)

        // A null domain list only skips pre-resolving; by this point the GSLB service has already
        // been initialized with the config.
        val values = PlayerConfigManager.INSTANCE.getCdnDomain()
        if (values == null) {
            YLKLog.i(TAG, "initGslbSDKConfig values == null")
            return
        }
        // The domains are copied one by one into a new ArrayList, keeping their order, and that
        // list is what setPreResolveHosts receives.
        val hostList = ArrayList<String>()

        for (value in values) {
            hostList.add(value)
        }

        gslb.setPreResolveHosts(hostList, 0)

    }
}
