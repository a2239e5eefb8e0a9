package tv.athena.live.base

/**
 * 直播间的业务模式; PURESDK: 纯SDK模式, 需先注册中台广播才请求房间信息
 */
enum class LiveRoomBzMode {
    PURESDK
}
