package tv.athena.live.player.vodplayer.reuse

import tv.athena.live.player.IAthLiveMediaPlayer

/**
 * 播放器配置数据类
 */
data class PlayerValue(var inUse: Boolean,
                       var playerTag: String?,
                       val player: IAthLiveMediaPlayer)
