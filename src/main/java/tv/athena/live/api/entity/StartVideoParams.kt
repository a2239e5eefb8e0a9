package tv.athena.live.api.entity

import tv.athena.live.api.videoid.AbsVideoId
import tv.athena.live.streamaudience.model.VideoGearInfo

/**
 * @param videoId 视频id
 * @param videoQuality  清晰度
 * @param videoLine  清晰度线路
 * @param videoSource 视频源
 */
data class StartVideoParams(
    val videoId: AbsVideoId,
    var videoQuality: VideoGearInfo,
    var videoLine: Int,
    var videoSource: Int
)
