/*
 * Exposes heartbeat and network providers; either getter may return null.
 */
package tv.athena.live.room.api

/**
 * 房间引擎, 提供心跳与网络状态
 */
interface IEngine {

    fun getHeartBeatProvider(): IHeartbeatProvider?

    fun getNetworkProvider(): INetworkProvider?
}
