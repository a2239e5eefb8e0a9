/*
 * Declares a contract for adding tick listeners with their own period in seconds, removing them,
 * and restarting a listener's countdown.
 */
package tv.athena.live.room.api

interface IHeartbeatProvider {

    interface OnHeartbeatCallback {
        fun onTick()
    }

    /**
     * @param intervalSecond 回调心跳时长
     */
    fun subscribeHeartbeat(intervalSecond: Int, tickCallback: OnHeartbeatCallback)

    fun unSubscribeHeartbeat(tickCallback: OnHeartbeatCallback)

    fun resetHeartbeatTime(targetTicker: OnHeartbeatCallback)

}
