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

    /**
     * 是否已加入媒体房间, 由 ThunderHandle 的 joinRoom/leaveRoom 维护
     */
    var hasJoinRoom: Boolean = false

    /**
     * 是否在本地预览, 由 AthLiveThunderEventCallback 的 onStartPreview/onStopPreview 维护
     */
    var mIsOnPreview: Boolean = false

    /**
     * 媒体引擎事件的分发者, 由 ThunderHandle 创建的引擎回调
     */
    val mAthLiveThunderEventCallback = AthLiveThunderEventCallback()

    fun initialize(config: MediaSDKConfig) {
        ALog.i(TAG, "initialize appId = ${config.appId}, sceneId = ${config.sceneId}")
        mediaSDKConfig = config
    }
}
