package tv.athena.live.api.videoarea

import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewCoordinate

/**
 * 多人视图中一个视频(或背景图)的位置信息
 */
class VideoPositionWrapper(val position: AthThunderMultiVideoViewCoordinate)
