/*
 * SlyMessage event reporting a business room's status change, with its sid and enter time.
 */
package tv.athena.live.status

import tv.athena.core.sly.SlyMessage

/**
 * Description :业务房状态改变事件
 */
data class BzChannelStatusEvent(val status: Int, val sid: String, val enterTime: Long) : SlyMessage {
    /**
     * Allowed values for status.
     */
    companion object {
        const val ENTERING = 0
        const val ENTER_SUCCESS = 1
        const val ENTER_FAIL = -1
        const val EXIT = 2
    }
}
