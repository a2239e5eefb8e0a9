/*
 * Fans out media-player callbacks to registered AbsBasePlayerEventHandler listeners, turning each
 * event into a VideoPlayInfo built with the URL that playerImpl currently reports. Start and stop
 * do not come from player callbacks; they arrive through notifyPlayerStart and notifyPlayerStop
 * and reach listeners as onLoading and onStop. Errors, the first frame and size changes come from
 * the AbsMediaPlayerEventHandler overrides, while play status is only logged.
 */
package tv.athena.live.component.eventhandler

import java.util.concurrent.CopyOnWriteArrayList

import tv.athena.live.api.entity.VideoPlayInfo
import tv.athena.live.api.player.IBasicPlayerApi
import tv.athena.live.api.playstatus.AbsBasePlayerEventHandler
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.vodplayer.utils.PlayerStatusCodeStringUtil
import tv.athena.live.utils.ALog

/**
 * 基础的player play event handler impl
 */
internal class BasePlayerEventHandlerImpl(private val logTag: String, private val playerImpl: IBasicPlayerApi) : AbsMediaPlayerEventHandler() {
    /**
     * Copy-on-write, so a dispatch loop works on a snapshot: a listener added or removed during a
     * dispatch does not disturb the loop in progress.
     */
    private val mPlayerEventHandlers = CopyOnWriteArrayList<AbsBasePlayerEventHandler>()
    /**
     * 添加监听
     */
    fun addPlayEventHandler(handler: AbsBasePlayerEventHandler?) {
        handler?.apply {
            // A null handler is ignored, and a handler already in the list is not added again, so
            // repeated registration does not cause duplicate callbacks.
            if (!mPlayerEventHandlers.contains(handler)) {
                mPlayerEventHandlers.add(handler)
            }
        }
    }

    /**
     * 移除监听
     */
    fun removePlayEventHandler(handler: AbsBasePlayerEventHandler?) {
        handler?.apply {
            mPlayerEventHandlers.remove(handler)
        }
    }


    /**
     * 播放器start被调用时
     *
     */
    fun notifyPlayerStart() {
        onPlayerStart()
    }

    /**
     * 播放器stop被调用时
     *
     */
    fun notifyPlayerStop() {
        onPlayerStop()
    }

    /**
     * 清理
     */
    fun clear() {
        mPlayerEventHandlers.clear()
    }

    /**
     * 播放器开始播放流
     *
     */
    private fun onPlayerStart() {
        // A separate VideoPlayInfo is built for each listener, so one listener changing its copy
        // cannot affect another, and the URL is read again from playerImpl each time.
        mPlayerEventHandlers.forEach {
            val videoPlayInfo = VideoPlayInfo().apply {
                this.curPlayingUrl = playerImpl.getPlayingUrl()
            }
            it.onLoading(videoPlayInfo)
        }
    }

    /**
     * 播放器停止播放流
     *
     */
    private fun onPlayerStop() {
        mPlayerEventHandlers.forEach {
            val videoPlayInfo = VideoPlayInfo().apply {
                this.curPlayingUrl = playerImpl.getPlayingUrl()
            }
            it.onStop(videoPlayInfo)
        }
    }

    override fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int, url: String?) {
        // Only errors for the URL the player currently reports are forwarded. For example, a late
        // error from the previous stream after a switch is logged and dropped.
        if (playerImpl.getPlayingUrl() != url) {
            ALog.i(getTag(), "onPlayerError: ignore, error url not match")
            return
        }

        ALog.i(getTag(), "onPlayerError: what=${PlayerStatusCodeStringUtil.getPlayerErrorStr(what)}, url=$url")
        mPlayerEventHandlers.forEach {
            val videoPlayInfo = VideoPlayInfo().apply {
                this.curPlayingUrl = playerImpl.getPlayingUrl()
                // errorCode holds the same value that is also passed to onPlayFailed as its second
                // argument.
                this.errorCode = what
            }
            it.onPlayFailed(videoPlayInfo, what)
        }
    }


    /**
     * Marks the first rendered frame: listeners get onPlaying with the frame width and height.
     */
    override fun onVideoPlay(player: IAthLiveMediaPlayer?, width: Int, height: Int, elapsed: Int) {
        ALog.i(getTag(), "onVideoPlay: first frame: w=$width, h=$height")
        mPlayerEventHandlers.forEach {
            val videoPlayInfo = VideoPlayInfo().apply {
                this.curPlayingUrl = playerImpl.getPlayingUrl()
                this.width = width
                this.height = height
            }
            it.onPlaying(videoPlayInfo)
        }
    }

    override fun onVideoSizeChanged(player: IAthLiveMediaPlayer?, width: Int, height: Int) {
        ALog.i(getTag(), "onVideoSizeChanged: w=$width, h=$height")
        mPlayerEventHandlers.forEach {
            val videoPlayInfo = VideoPlayInfo().apply {
                this.curPlayingUrl = playerImpl.getPlayingUrl()
                this.width = width
                this.height = height
            }
            it.onVideoSizeChanged(videoPlayInfo, width, height)
        }
    }

    /**
     * Status changes are only logged and are not forwarded to listeners.
     */
    override fun onPlayStatus(player: IAthLiveMediaPlayer?, status: Int, reason: Int) {
        ALog.i(getTag(), "onPlayStatus: status=${PlayerStatusCodeStringUtil.getPlayerStatusStr(status)}, " +
                "reason=${PlayerStatusCodeStringUtil.getPlayerStatusReasonStr(reason)}")
    }

    private fun getTag() = logTag
}
