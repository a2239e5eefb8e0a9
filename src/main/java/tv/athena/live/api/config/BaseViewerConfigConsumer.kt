/*
 * Applies a BaseViewerConfig once, by initializing the player engine that is found through Axis.
 * onInit stores the config, so getConsumeConfig returns null before onInit runs, and then times
 * the call to initVod. initVod stops with an error log if the init params or the CDN params are
 * missing. It does nothing if no engine service is registered. Otherwise it sends engine logs to
 * ALog and gives the engine a bridge; most bridge methods read the decode, view and cropping
 * settings at the moment they are asked, not when initVod runs. No server keys are requested, so
 * onConfigFromServer has nothing to handle.
 */
package tv.athena.live.api.config

import tv.athena.core.axis.Axis
import tv.athena.live.common.IConfigConsumer
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.IAthPlayerLog
import tv.athena.live.player.IBridge
import tv.athena.live.player.util.GslbSDKConfig
import tv.athena.live.streamaudience.VodPlayerInit
import tv.athena.live.streamaudience.audience.decode.DecodeManager
import tv.athena.live.streamaudience.config.AudienceConfigManager
import tv.athena.live.streamaudience.model.CdnPlayerInitParams
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.model.YLKInitParams
import tv.athena.live.streambase.utils.TimeCostCalculator
import tv.athena.live.utils.ALog

class BaseViewerConfigConsumer : IConfigConsumer<BaseViewerConfig> {
    companion object {
        const val TAG = "BaseViewerConfigConsumer"
    }
    /**
     * Null until onInit runs; each later onInit call replaces it.
     */
    private var config: BaseViewerConfig? = null

    override fun onInit(config: BaseViewerConfig) {
        ALog.i(TAG, "onInit")
        this.config = config
        TimeCostCalculator.consumeStart("BaseViewerConfigConsumer.initVod")
        // Passes false for initMediaDownloader, so the bridge's needInitMediaDownloader reports
        // false, unlike the parameter's default of true.
        initVod(config.initParams, config.cdnParams, config.gslbSDKConfig, false)
        TimeCostCalculator.consumeStop("BaseViewerConfigConsumer.initVod")
    }

    override fun getConsumeConfig(): BaseViewerConfig? {
        return config
    }


    override fun expectServerConfigurationKeys(): List<String> {
        return emptyList()
    }

    override fun onConfigFromServer(configMap: Map<String, String>) {
        // not handle
    }

    // initializes the player engine with log callback and decode bridge
    private fun initVod(
            initParams: YLKInitParams?,
            cdnParams: CdnPlayerInitParams?,
            gslbSDKConfig: GslbSDKConfig?,
            initMediaDownloader : Boolean = true
    ) {
        if (initParams == null) {
            ALog.e(TAG, "initParams is null, return.")
            return
        }

        if (cdnParams == null) {
            ALog.e(TAG, "cdnParams is null, return.")
            return
        }


        ALog.i(TAG, "initVod")

        // If no engine service is registered, all setup is skipped and nothing is logged beyond
        // the info line above.
        Axis.getService(IAthLivePlayerEngine::class.java)?.also { player ->
            player.setLogCallback(object : IAthPlayerLog {
                override fun verbose(tag: String?, msg: String?) {
                    ALog.v(tag, msg)
                }

                override fun debug(tag: String?, msg: String?) {
                    ALog.d(tag, msg)
                }

                override fun info(tag: String?, msg: String?) {
                    ALog.i(tag, msg)
                }

                override fun warn(tag: String?, msg: String?) {
                    ALog.w(tag, msg)
                }

                override fun error(tag: String?, msg: String?) {
                    ALog.e(tag, msg)
                }

                override fun error(tag: String?, msg: String?, t: Throwable?) {
                    ALog.e(tag, msg, t)
                }

            })

            val bridge = object : IBridge {
                override fun h264UseHwDecode(): Boolean {
                    // A null setting falls back to hardware decoding; the H.265 check below
                    // follows the same rule.
                    return DecodeManager.use264hwDecode ?: true
                }

                override fun h265UseHwDecode(): Boolean {
                    return DecodeManager.use265hwDecode ?: true
                }

                override fun videoViewType(): String {
                    // When no view type is configured, the engine is told "surfaceview".
                    return SystemConfigManager.INSTANCE.videoViewType() ?: "surfaceview"
                }

                override fun getVideoCut(): Int { //  裁剪位置
                    // Returns 0 when the player env is null or when its videoCut is null.
                    return AudienceConfigManager.INSTANCE.getPlayerEnv()?.videoCut ?: 0
                }

                override fun getHardDecodeOutputToBuffer(): Boolean {
                    return AudienceConfigManager.INSTANCE.getConfigsFromExternal().hardDecodeOutputToBuffer
                }

                override fun getIsPlayerSubProcess(): Boolean {
                    // cdnParams is captured from initVod's argument, which was already checked for
                    // null above, so this answer is fixed at init time, unlike the config lookups
                    // above.
                    return cdnParams.isPlayerSubProcess
                }

                override fun needInitMediaDownloader(): Boolean {
                    return initMediaDownloader
                }
            }
            // Sets the shared VodPlayerInit flag from the same value that initialize receives as
            // its useP2p argument.
            VodPlayerInit.useP2p = cdnParams.useP2p
            // appId is turned into a String and sceneId into a Long to fit the engine's initialize
            // signature.
            player.initialize(
                initParams.appContext,
                initParams.appId.toString(),
                initParams.sceneId.toLong(),
                cdnParams.logLevel,
                cdnParams.cacheDirectory,
                cdnParams.looper,
                cdnParams.useP2p,
                cdnParams.vodVersion,
                cdnParams.subProcessParams,
                bridge
            )
        }
    }
}
