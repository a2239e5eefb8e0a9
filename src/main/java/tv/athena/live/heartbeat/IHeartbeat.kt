/*
 * Declares start and stop for a heartbeat; AbsHeartbeat implements both with a periodic job.
 */
package tv.athena.live.heartbeat

/**
 * 开播期间的周期心跳
 */
interface IHeartbeat {

    fun startHeartbeat()

    fun stopHeartbeat()
}
