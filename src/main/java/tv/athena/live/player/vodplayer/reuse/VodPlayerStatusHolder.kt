/*
 * Caches the last video-size, play and error callbacks that a VodPlayerProxy reported, so they can
 * be replayed to a newly attached event handler. Each on* method stores its values only when the
 * given URL equals the player's current playing URL; on a mismatch it just clears its own flag.
 * notifyCurrentStatusAgain replays size, then play, then error, each only if its flag is set, and
 * then calls reset, so each stored event is delivered at most once. Recording an error clears the
 * size and play flags.
 */
package tv.athena.live.player.vodplayer.reuse

import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.vodplayer.VodPlayerProxy
import tv.athena.live.player.vodplayer.utils.ALog
import tv.athena.live.player.vodplayer.utils.PlayerStatusCodeStringUtil

/**
 * An instance will be bound to each [VodPlayerProxy] instance
 * 通过此类来保存player的最后状态，以便之后再次通知给新的回调
 */
class VodPlayerStatusHolder(private val player: VodPlayerProxy?) {
    // 标识 player 是否已经有 视频大小变化 回调过了
    var hasVideoSizeChanged = false

    // 标识 player 是否已经有 视频播放 回调过了
    var hasVideoPlay = false

    // 标识 player 是否已经有 错误回调过了
    var hasVideoError = false

    // the video width
    var width = 0

    // the video height
    var height = 0

    // the video elapsed
    var elapsed = 0

    // player error what
    var errorWhat = 0

    // player error extra
    var errorExtra = 0

    init {
        ALog.i(TAG, "new instance, player=$player")
    }


    fun onVideoSizeChanged(width: Int, height: Int, url: String?) {
        // If player is null the left side is null, so only a null url counts as a match.
        if (player?.getPlayingUrl() == url) {
            this.hasVideoSizeChanged = true
            this.width = width
            this.height = height
        } else {
            // A mismatched URL clears the flag but leaves the earlier width and height values in
            // place.
            this.hasVideoSizeChanged = false
        }
    }

    fun onVideoPlay(width: Int, height: Int, elapsed: Int, url: String?) {
        if (player?.getPlayingUrl() == url) {
            this.hasVideoPlay = true
            this.width = width
            this.height = height
            // Width and height are shared with the size-change path, so the later of the two
            // callbacks decides what both replay.
            this.elapsed = elapsed
        } else {
            this.hasVideoPlay = false
        }
    }

    fun onPlayerError(what: Int, extra: Int, url: String?) {
        if (player?.getPlayingUrl() == url) {
            // Clearing play and size means that after an error only the error is replayed, unless
            // a later size or play event sets those flags again.
            this.hasVideoPlay = false
            this.hasVideoSizeChanged = false
            this.hasVideoError = true
            this.errorWhat = what
            this.errorExtra = extra
        } else {
            this.hasVideoError = false
        }
    }

    /**
     * 通知 player 现在的状态，通知完成后重置状态
     */
    fun notifyCurrentStatusAgain(callback: AbsMediaPlayerEventHandler?) {
        ALog.i(TAG, "notifyCurrentStatusAgain")
        // Returning here skips reset, so the stored state is kept for a later call with a real
        // callback.
        if (callback == null) {
            ALog.w(TAG, "notifyCurrentStatusAgain: ignore, callback is null")
            return
        }

        if (hasVideoSizeChanged) {
            ALog.i(TAG, "sli== notifyCurrentStatusAgain: hasVideoSizeChanged, w=$width, h=$height")
            callback.onVideoSizeChanged(player, width, height)
        }

        if (hasVideoPlay) {
            ALog.i(TAG, "sli== notifyCurrentStatusAgain: hasVideoPlay, w=$width, h=$height, elapsed=$elapsed")
            callback.onVideoPlay(player, width, height, elapsed)
        }

        if (hasVideoError) {
            ALog.i(
                TAG,
                "sli== notifyCurrentStatusAgain: hasVideoError, " +
                        "what=${PlayerStatusCodeStringUtil.getPlayerErrorStr(errorWhat)}, extra=$errorExtra"
            )
            // The URL passed is the one playing at replay time, not the URL that came with the
            // recorded error.
            callback.onPlayerError(
                player, errorWhat, errorExtra, player?.getPlayingUrl()
            )
        }

        // Clearing everything after delivery means a second call with no new events notifies
        // nothing.
        reset()
    }

    /**
     * 重置为初始状态
     */
    fun reset() {
        ALog.i(TAG, "reset")
        hasVideoSizeChanged = false
        hasVideoPlay = false
        hasVideoError = false
        width = 0
        height = 0
        elapsed = 0
        errorWhat = 0
        errorExtra = 0
    }

    override fun toString(): String {
        return "VodPlayerStatusHolder(player=$player, hasVideoSizeChanged=$hasVideoSizeChanged, " +
                "hasVideoPlay=$hasVideoPlay, hasVideoError=$hasVideoError, width=$width, height=$height, " +
                "elapsed=$elapsed, errorWhat=$errorWhat, errorExtra=$errorExtra)"
    }


    companion object {
        const val TAG = "VodPlayerStatusHolder"
    }
}
