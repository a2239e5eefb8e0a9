package tv.athena.live.api.broadcast.bean

/**
 * 上行质量结论: 结论, 原因, 采样数据
 */
data class LiveRobotQuality(val conclusion: Int, val reason: Int, val datas: IntArray)
