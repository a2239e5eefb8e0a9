package tv.athena.live.streamaudience.model

import android.os.Looper

import tv.athena.live.player.AthLiveMediaPlayerContants

/**
 * cacheDirectory and looper must be passed, though either may be null; the other fields have
 * defaults.
 */
data class CdnPlayerInitParams(
        val logLevel: Int = AthLiveMediaPlayerContants.PLAYER_LEVEL_TRACE, //CDN播放器初始化参数
        val cacheDirectory: String?,
        val looper: Looper?,
        val useP2p: Boolean = true, // 是否启用p2p
        val vodVersion: String = "", // 点播SDK版本, 为空时用默认版本
        val isPlayerSubProcess: Boolean = false, // 播放器是否运行在子进程
        val subProcessParams: HashMap<String, String>? = null // 播放子进程参数
)
