package tv.athena.live.player.bean

/**
 * 混画中一路视频的布局及其帧内容类型(见 AthLiveMediaPlayerContants.MixFrameContentType)
 */
data class ATHLiveMixVideoInfo(val uid: String, val info: ATHMixLayoutVideoInfo, val contentType: Int)
