package tv.athena.live.player.vodplayer.reuse

/**
 * 播放器快照数据类
 */
data class PlayerSnapshot(val playerString: String, var tag: String?)
