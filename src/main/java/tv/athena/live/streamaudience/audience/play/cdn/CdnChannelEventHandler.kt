/*
 * Receives channel lifecycle events and passes the channel to the CDN listener only after a
 * successful join; joining, failure and leave events do nothing.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.model.LiveEventHandler

class CdnChannelEventHandler(private val cdnEventListener: CdnEventHandlerWithListener): LiveEventHandler {

    override fun onJoining(channel: Channel?) {
    }

    override fun onJoinSuccess(channel: Channel?) {
        // The nullable channel is handed over without a null check.
        cdnEventListener.setChannel(channel)
    }

    override fun onJoinFailed(statusCode: Int, errorMsg: String?) {
    }

    override fun onLeave() {
    }

}
