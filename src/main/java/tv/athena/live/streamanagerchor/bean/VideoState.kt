package tv.athena.live.streamanagerchor.bean

/**
 * 视频推流状态：Idle -> Pending（开播已受理）-> Publishing（首帧已发送），停播回到 Idle
 */
enum class VideoState {
    Idle,
    Pending,
    Publishing
}
