package tv.athena.live.basesdk.thunderblotwrapper

import tv.athena.live.api.MediaSDKConfig
import tv.athena.live.utils.ALog

/**
 * Thunder 媒体引擎的初始化参数与区域号, 由 LivePlatformSdk.init 与服务端配置设置
 */
object ThunderHandleManager {

    private const val TAG = "ThunderHandleManager"

    var mediaSDKConfig: MediaSDKConfig? = null
        private set

    /**
     * 媒体SDK区域号, -1 表示未设置
     */
    var area: Int = -1

    fun initialize(config: MediaSDKConfig) {
        ALog.i(TAG, "initialize appId = ${config.appId}, sceneId = ${config.sceneId}")
        mediaSDKConfig = config
    }
}
