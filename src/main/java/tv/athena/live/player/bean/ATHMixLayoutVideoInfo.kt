package tv.athena.live.player.bean

/**
 * 混画中一路视频在播放器容器内的布局, videoW/videoH 为该路视频的原始宽高
 */
data class ATHMixLayoutVideoInfo(
    val uid: String,
    val layoutX: Int,
    val layoutY: Int,
    val layoutW: Int,
    val layoutH: Int,
    val videoW: Int,
    val videoH: Int,
    val zOrder: Int,
    val alpha: Float
)
