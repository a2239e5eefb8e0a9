/*
 * Relays playback events from the main media player to registered VideoPlayStatusListener objects,
 * and updates the play state and bit rate on SimpleMainPlayerApiImpl along the way. Callers push
 * start and stop in through the notify methods. Error, first-frame, progress and statistics events
 * arrive as AbsMediaPlayerEventHandler overrides. Each dispatch reads the player's current
 * cdnPlayUrl. The statistics callbacks reach only listeners that extend AbsPlayStatusListener.
 */
package tv.athena.live.component.player.eventhandler

import java.util.concurrent.CopyOnWriteArrayList

import tv.athena.live.api.entity.VideoPlayInfo
import tv.athena.live.api.playstatus.AbsPlayStatusListener
import tv.athena.live.api.playstatus.VideoPlayStatusListener
import tv.athena.live.component.player.SimpleMainPlayerApiImpl
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.DECODE_TYPE_AVC_HW
import tv.athena.live.player.DECODE_TYPE_AVC_SW
import tv.athena.live.player.DECODE_TYPE_HEVC_HW
import tv.athena.live.player.DECODE_TYPE_HEVC_SW
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.NetRequestStatusInfoSM
import tv.athena.live.player.vodplayer.utils.CountTrigger
import tv.athena.live.utils.ALog

class SimpleMainPlayerEventHandlerImpl(
    private val playerImpl: SimpleMainPlayerApiImpl,
    private val tag: String
) : AbsMediaPlayerEventHandler() {
    /**
     * Copy-on-write, so each forEach below walks a snapshot. A listener that adds or removes
     * listeners inside a callback does not disturb the dispatch in progress; the change only
     * affects later events.
     */
    private val mPlayerEventHandlers = CopyOnWriteArrayList<VideoPlayStatusListener>()

    /**
     * A null handler is ignored, and a handler already in the list is not added again, so it gets
     * each event once.
     */
    fun addPlayEventHandler(handler: VideoPlayStatusListener?) {
        ALog.i(getTag(), "addPlayEventHandler:$handler")
        handler?.run {
            if (!mPlayerEventHandlers.contains(this)) {
                mPlayerEventHandlers.add(this)
            }
        }
    }

    /**
     * Removing a null or unregistered handler does nothing.
     */
    fun removePlayEventHandler(handler: VideoPlayStatusListener?) {
        ALog.i(getTag(), "removePlayEventHandler:$handler")
        handler?.run {
            mPlayerEventHandlers.remove(this)
        }
    }

    /**
     * A start is reported as onLoading, not onPlaying. Neither start nor stop touches the play
     * state; PLAYING is set only by onVideoPlay when the first frame arrives.
     */
    fun notifyPlayerStart() {
        onPlayerStart()
    }

    fun notifyPlayerStop() {
        onPlayerStop()
    }

    private fun onPlayerStart() {
        ALog.i(getTag(), "onPlayerStart: url=${playerImpl.cdnPlayUrl}")

        mPlayerEventHandlers.forEach { listener ->
            val videoPlayInfo = VideoPlayInfo().also {
                it.curPlayingUrl = playerImpl.cdnPlayUrl
            }
            listener.onLoading(videoPlayInfo)
        }
    }

    private fun onPlayerStop() {
        ALog.i(getTag(), "onPlayerStop: url=${playerImpl.cdnPlayUrl}")

        mPlayerEventHandlers.forEach { listener ->
            val videoPlayInfo = VideoPlayInfo().also {
                it.curPlayingUrl = playerImpl.cdnPlayUrl
            }
            listener.onStop(videoPlayInfo)
        }
    }

    override fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int, url: String?) {
        // An error for any url other than the current cdnPlayUrl returns before the state changes.
        // This includes a null url while a url is set. An error from an earlier stream therefore
        // cannot mark the current one as ERROR.
        if (playerImpl.cdnPlayUrl != url) {
            ALog.i(getTag(), "onPlayerError: ignore, error url not match")
            return
        }
        ALog.i(getTag(), "onPlayerError: what=$what, url=$url")
        // The state is set before the loop, so it is already ERROR when each listener's
        // onPlayFailed runs.
        playerImpl.setPlayPlayState(SimpleMainPlayerApiImpl.PlayState.ERROR)

        mPlayerEventHandlers.forEach { listener ->
            val videoPlayInfo = VideoPlayInfo().also {
                it.curPlayingUrl = playerImpl.cdnPlayUrl
                // The what code travels twice: once in errorCode and once as the second
                // onPlayFailed argument.
                it.errorCode = what
            }
            listener.onPlayFailed(videoPlayInfo, what)
        }
    }

    override fun onVideoPlay(player: IAthLiveMediaPlayer?, width: Int, height: Int, elapsed: Int) {
        ALog.i(getTag(), "onVideoPlay: first frame: w=$width, h=$height")
        // The first rendered frame is what moves the state to PLAYING; its size is passed on to
        // listeners.
        playerImpl.setPlayPlayState(SimpleMainPlayerApiImpl.PlayState.PLAYING)

        mPlayerEventHandlers.forEach { listener ->
            val videoPlayInfo = VideoPlayInfo().also {
                it.curPlayingUrl = playerImpl.cdnPlayUrl
                it.width = width
                it.height = height
            }
            listener.onPlaying(videoPlayInfo)
        }
    }

    override fun onPlayerLoading(percent: Int) {
        ALog.i(getTag(), "onPlayerLoading: percent=$percent")
        mPlayerEventHandlers.forEach { listener ->
            listener.onPlayerLoading(percent)
        }
    }

    override fun onPlayerPlayCompletion() {
        ALog.i(getTag(), "onPlayerPlayCompletion")
        mPlayerEventHandlers.forEach { listener ->
            listener.onPlayerPlayCompletion()
        }
    }

    override fun onPlayerPlayCompletionOneLoop() {
        ALog.i(getTag(), "onPlayerPlayCompletion")
        mPlayerEventHandlers.forEach { listener ->
            listener.onPlayerPlayCompletionOneLoop()
        }
    }

    /**
     * Created lazily on the first position update. It decides which updates get logged, while the
     * loop below still passes every position to listeners.
     */
    private val mPositionUpdateLog by lazy {
        CountTrigger(200)
    }
    override fun onPlayerPlayPositionUpdate(position: Long) {
        if (mPositionUpdateLog.isTrigger()) {
            ALog.i(getTag(), "onPlayerPlayPositionUpdate position=$position")
        }
        mPlayerEventHandlers.forEach { listener ->
            listener.onPlayerPlayPositionUpdate(position)
        }
    }

    /**
     * This callback and the statistics callbacks after it reach only listeners that extend
     * AbsPlayStatusListener. Plain VideoPlayStatusListener implementations never see them.
     */
    override fun onPlayerDuration(extra: Long) {
        ALog.i(getTag(), "onPlayerDuration extra=$extra")
        mPlayerEventHandlers.forEach { listener ->
            if (listener is AbsPlayStatusListener) {
                listener.onPlayerDuration(extra)
            }
        }
    }

    override fun onPlayBitRateBps(
        player: IAthLiveMediaPlayer?,
        videoBitrateBps: Int,
        audioBitrateBps: Int
    ){
        // Integer division to kbps, falling back to audio when the video rate truncates to zero.
        // Video 1500000 with audio 64000 gives 1500. Video 800 with audio 64000 gives 64. If both
        // are under 1000 the result is 0. Listeners still get the original bps values.
        var rate = videoBitrateBps/1000
        if (rate == 0) {
            rate = audioBitrateBps/1000
        }
        playerImpl.setPlayBitRateBps(rate)
        mPlayerEventHandlers.forEach { listener ->
            if (listener is AbsPlayStatusListener) {
                listener.onPlayBitRateBps(player, videoBitrateBps, audioBitrateBps)
            }
        }

    }

    override fun onPlayDecodeType(player: IAthLiveMediaPlayer?, decodeType: Int) {
        mPlayerEventHandlers.forEach { listener ->
            if (listener is AbsPlayStatusListener) {
                listener.onPlayDecodeType(player, decodeType, getCodecIdByType(decodeType))
            }
        }
    }

    /**
     * Both AVC decode types, hardware and software, map to 2, and both HEVC types map to 3. Any
     * other decode type yields 0.
     */
    private fun getCodecIdByType(decodeType:Int):Int{
        var codec = 0
        if (decodeType == DECODE_TYPE_AVC_HW) {
            codec = 2
        } else if (decodeType == DECODE_TYPE_AVC_SW) {
            codec = 2
        }else if (decodeType == DECODE_TYPE_HEVC_HW) {
            codec = 3
        }else if (decodeType == DECODE_TYPE_HEVC_SW) {
            codec = 3
        }
        return codec
    }

    override fun onPlayerNetRequestStatus(
        player: IAthLiveMediaPlayer?,
        status: Int,
        info: NetRequestStatusInfoSM?
    ) {
        mPlayerEventHandlers.forEach { listener ->
            if (listener is AbsPlayStatusListener) {
                listener.onPlayerNetRequestStatus(player, status, info)
            }
        }
    }

    override fun onP2pStats(player: IAthLiveMediaPlayer?, info: String?) {
        mPlayerEventHandlers.forEach { listener ->
            if (listener is AbsPlayStatusListener) {
                listener.onP2pStats(player, info)
            }
        }
    }

    override fun onVideoSizeChanged(player: IAthLiveMediaPlayer?, width: Int, height: Int) {
        mPlayerEventHandlers.forEach { listener ->
            if (listener is AbsPlayStatusListener) {
                listener.onVideoSizeChanged(player, width, height)
            }
        }
    }

    override fun onPlayFrameRate(player: IAthLiveMediaPlayer?, frameRate: Int) {
        mPlayerEventHandlers.forEach { listener ->
            if (listener is AbsPlayStatusListener) {
                listener.onPlayFrameRate(player, frameRate)
            }
        }
    }

    /**
     * Drops every listener. After this, events are only logged until handlers are added again.
     */
    fun clear() {
        ALog.i(getTag(), "clear")
        mPlayerEventHandlers.clear()
    }

    private var mCdps = ""
    fun setCdps(cdps: String) {
        this.mCdps = cdps
    }

    /**
     * All logging here uses the constructor tag with _onEvent appended; a tag of Main logs as
     * Main_onEvent.
     */
    private fun getTag(): String {
        return tag + "_onEvent"
    }
}
