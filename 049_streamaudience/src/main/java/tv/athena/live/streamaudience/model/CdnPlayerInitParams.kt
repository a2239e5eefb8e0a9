package tv.athena.live.streamaudience.model

import android.os.Looper

import tv.athena.live.player.AthLiveMediaPlayerContants

/**
 * Only logLevel has a default; cacheDirectory and looper must be passed, though either may be
 * null.
 */
data class CdnPlayerInitParams(
        val logLevel: Int = AthLiveMediaPlayerContants.PLAYER_LEVEL_TRACE, //CDN播放器初始化参数
        val cacheDirectory: String?,
        val looper: Looper?
)
