/*
 * Receives the player error, bitrate, video play and resume/pause events forwarded by
 * CdnEventHandlerWithListener; the bitrate event carries one value only.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.player.IAthLiveMediaPlayer

interface CdnEventListener {
    fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int, url: String?)
    fun onPlayBitRateBps(player: IAthLiveMediaPlayer?, bitrateBps: Int)
    fun onVideoPlay(player: IAthLiveMediaPlayer?, width: Int, height: Int, elapsed: Int)
    fun onPlayerResumePauseStatus(player: IAthLiveMediaPlayer?, isResume: Boolean)
}
