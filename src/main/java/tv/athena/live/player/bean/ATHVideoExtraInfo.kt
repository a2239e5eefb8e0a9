package tv.athena.live.player.bean

/**
 * SEI 视频附加信息
 */
data class ATHVideoExtraInfo(val payload: String?, val uid: String?, val strExtraInfo: String?)
