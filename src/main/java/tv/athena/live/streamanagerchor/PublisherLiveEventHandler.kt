/*
 * Receives the channel join, join-failure, leave and join-success events and only logs each one
 * with its channel or status details. It changes no Publisher state and notifies no listener.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.model.LiveEventHandler

internal class PublisherLiveEventHandler : LiveEventHandler {

    override fun onJoining(channel: Channel?) {
        AnchorLogWrapper.i("Publisher ", "anpe== ylk onJoining $channel")
    }

    override fun onJoinFailed(statusCode: Int, message: String?) {
        AnchorLogWrapper.i("Publisher ", "anpe== ylk onJoinFailed $statusCode, $message")
    }

    override fun onLeave() {
        AnchorLogWrapper.i("Publisher ", "anpe== ylk onLeave ")
    }

    override fun onJoinSuccess(channel: Channel?) {
        AnchorLogWrapper.i("Publisher ", "anpe== ylk onJoinSuccess $channel")
    }
}
