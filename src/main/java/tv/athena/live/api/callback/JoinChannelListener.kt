/*
 * Callback for channel join events; every method has an empty default body, so implementers
 * override only what they need.
 */
package tv.athena.live.api.callback

import tv.athena.live.streambase.model.Channel

/**
 *  监听用户加入频道
 *
 */
interface JoinChannelListener {
    fun willJoin(channel: Channel?) {}
    fun onJoinSuccess(channel: Channel?) {}
    fun onJoinFailed(statusCode: Int, message: String?) {}
    fun onLeave() {}
}
