package tv.athena.live.api.broadcast.bean

/**
 * 上行质量: 结论, 上行网络质量, 配置码率, 编码码率
 */
data class LivePublishQualityV2(
    val liveRobotQuality: LiveRobotQuality,
    val txQuality: Int,
    val configBitrate: Int,
    val encodedBitrate: Int
)
