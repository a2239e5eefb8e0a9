/*
 * Forwards four player events to an optional CdnEventListener, always after the CdnEventHandler
 * base handling has run, so the listener sees the base class's work already done.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.player.IAthLiveMediaPlayer

class CdnEventHandlerWithListener(listener: CdnEventListener?) : CdnEventHandler() {
    /**
     * With a null listener, every override behaves like the base class.
     */
    private val listener = listener

    override fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int, url: String?) {
        super.onPlayerError(player, what, extra, url)
        listener?.onPlayerError(player, what, extra, url)
    }

    override fun onPlayBitRateBps(player: IAthLiveMediaPlayer?, videoBitrateBps: Int, audioBitrateBps: Int) {
        super.onPlayBitRateBps(player, videoBitrateBps, audioBitrateBps)
        // Only the video bitrate reaches the listener; the audio bitrate goes to the base handler
        // alone.
        listener?.onPlayBitRateBps(player, videoBitrateBps)
    }

    override fun onVideoPlay(player: IAthLiveMediaPlayer?, width: Int, height: Int, elapsed: Int) {
        super.onVideoPlay(player, width, height, elapsed)
        listener?.onVideoPlay(player, width, height, elapsed)
    }

    override fun onPlayerResumePauseStatus(player: IAthLiveMediaPlayer?, isResume: Boolean) {
        super.onPlayerResumePauseStatus(player, isResume)
        listener?.onPlayerResumePauseStatus(player, isResume)
    }
}
