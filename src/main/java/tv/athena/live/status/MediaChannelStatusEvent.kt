/*
 * SlyMessage event for a media channel status change, with its stream id and enter time.
 */
package tv.athena.live.status

import tv.athena.core.sly.SlyMessage

/**
 * Description :媒体频道状态改变事件
 */
data class MediaChannelStatusEvent(val status: Int, val mediaStreamId: String, val enterTime: Long) : SlyMessage {
    /**
     * Values for status; only failure is negative.
     */
    companion object {
        const val ENTERING = 0
        const val ENTER_SUCCESS = 1
        const val ENTER_FAIL = -1
        const val EXIT = 2
    }
}
