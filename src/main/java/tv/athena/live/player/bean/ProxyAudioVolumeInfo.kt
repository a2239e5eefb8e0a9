package tv.athena.live.player.bean

/**
 * 说话者音量信息
 */
data class ProxyAudioVolumeInfo(val uid: String, val volume: Int)
