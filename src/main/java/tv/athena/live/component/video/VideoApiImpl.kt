/*
 * Implements the viewer video API by forwarding line, quality, decode, fast-access and DNS
 * settings to the audience object from componentApi, and by passing quality switches to every
 * registered viewer player. The init block pushes default line -1 and DEFAULT_HD quality to the
 * audience and registers this object as a join-channel listener, and release removes that
 * listener. Players join and leave the switch list through addViewerPlayer and removeViewerPlayer.
 * Screenshots come from the multi-player holder when it has a player, otherwise from the first
 * matching player in the list holder, and a nested callback object turns the asynchronous result
 * into a blocking call.
 */
package tv.athena.live.component.video

import android.graphics.Bitmap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.entity.ViewerVideoQuality
import tv.athena.live.api.player.IViewerPlayerApi
import tv.athena.live.api.video.IVideoApi
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.player.ScreenShotCallback
import tv.athena.live.streamaudience.audience.LivePlayer
import tv.athena.live.streamaudience.audience.play.screenshot.VideoScreenShotCallback
import tv.athena.live.streamaudience.model.VideoGearInfo
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.threading.RunInMain
import tv.athena.live.utils.ALog

class VideoApiImpl(private val componentApi: YYViewerComponentApiImpl) : IVideoApi, JoinChannelListener {

    /**
     * Stored by setDefaultVideoQuality and returned by getDefaultGear.
     */
    private var mDefaultVideoQuality = ViewerVideoQuality.DEFAULT_HD

    private var mDefaultVideoLine = -1

    // 当前的清晰度和线路
    private var mCurrentVideoLine = -1
    private var mCurrentVideoQuality = ViewerVideoQuality.DEFAULT_HD

    /**
     * Reset to 0, with the current line and quality, each time willJoin runs.
     */
    private var mCurrentVideoSource = 0

    /**
     * Copy-on-write, so switchQuality iterates over a snapshot while players are added or removed,
     * with no ConcurrentModificationException.
     */
    private val mViewerPlayerList = CopyOnWriteArrayList<IViewerPlayerApi>()

    /** 设置视频画面切换策略流畅或者高清 */
    override fun setQualitySwitchStrategy(strategy: Int) {
        ALog.i("VideoApiImpl", "setQualitySwitchStrategy called with: strategy = $strategy")
        // With no audience, the safe call skips the setting and it is not stored here.
        componentApi.getAudience()?.setQualitySwitchStrategy(strategy)
    }

    /** 设置视频线路 */
    override fun setDefaultVideoLine(videoLine: Int) {
        ALog.i("VideoApiImpl", "setDefaultVideoLine called with: videoLine = $videoLine")
        mDefaultVideoLine = videoLine
        // The line is stored even when getAudience returns null.
        componentApi.getAudience()?.setPreferLineNum(videoLine)
    }

    override fun setDefaultVideoQuality(quality: VideoGearInfo) {
        ALog.i("VideoApiImpl", "setDefaultVideoQuality called with: quality = $quality")
        this.mDefaultVideoQuality = quality
        componentApi.getAudience()?.setPreferGear(quality)
    }

    override fun switchQuality(quality: VideoGearInfo, videoLine: Int, source: Int) {
        this.switchQuality(quality, videoLine, source, false)
    }

    /**
     * 切换清晰度 + 线路 + 源
     */
    override fun switchQuality(quality: VideoGearInfo, videoLine: Int, source: Int, useHttps: Boolean) {
        ALog.i(
            "VideoApiImpl",
            "sq==switchQuality called with: quality = $quality, videoLine = $videoLine, source: $source," +
                "useHttps: $useHttps, playerList: $mViewerPlayerList"
        )

        // Each registered player gets the same arguments, and with an empty list the call only
        // logs.
        mViewerPlayerList.forEach {
            it.switchQuality(quality, videoLine, source, useHttps)
        }
    }

    /**
     * 开启/关闭视频
     */
    override fun enableVideo(enable: Boolean) {
        ALog.i("VideoApiImpl", "enableVideo called with: enable = $enable")
        componentApi.mPlayerListHolder.getPlayers().forEach { it.setVideoEnabled(enable) }
    }

    /**
     * 获取视频截图
     */
    override fun getVideoScreenShot(seatIndex: Int): Bitmap? {
        // The multi-player takes priority, and seatIndex is passed to it unchanged.
        if (componentApi.mMultiPlayerHolder.getMultiLivePlayer() != null) {
            return componentApi.mMultiPlayerHolder.getMultiLivePlayer()?.getVideoScreenShot(seatIndex)
        }

        componentApi.mPlayerListHolder.getPlayers().forEach {
            // A negative seatIndex or a mixed-stream player matches any player, so seatIndex 2
            // takes the first player with micNo 2 or isMix, and -1 takes the first player; the
            // return inside the inline forEach leaves the whole method.
            if (it.getCurLiveInfo().micNo == seatIndex || (seatIndex < 0 || it.isMix())) {
                // A new synchronizer for each call keeps results from different requests apart,
                // and it blocks this thread for up to about one second.
                return VideoScreenShotThreadSynchronize().getVideoScreenShot(it)
            }
        }
        // Reached when no player matches, including when the holder has no players.
        return null
    }

    /**
     * 获取视频截图，不阻塞调用线程，结果在主线程回调
     */
    override fun getVideoScreenShot(seatIndex: Int, screenShotCallback: ScreenShotCallback) {
        // Runs the blocking overload on a new thread each call, so the caller is not held during
        // the wait.
        thread {
            val result = getVideoScreenShot(seatIndex)
            RunInMain.dispatch(Runnable {
                // An exception from the caller's callback is logged and swallowed, not thrown out
                // of the main-thread runnable.
                try {
                    screenShotCallback.onScreenShot(result)
                } catch (e: Exception) {
                    ALog.e("VideoApiImpl", "getVideoScreenShot callback error:${e.message}")
                }
            })
        }

    }

    /**
     * 极速拉流功能开关
     */
    override fun enableFastAccess(enable: Boolean) {
        ALog.i("VideoApiImpl", "enableFastAccess called with: enable = $enable")
        componentApi.getAudience()?.setFastAccess(enable)
    }

    /**
     *
     * 设置解码类型
     * @param decodeType 1表示硬件解码,2表示软件解码
     */
    override fun setDecodeType(decodeType: Int) {
        ALog.i("VideoApiImpl", "setDecodeType() called with: decodeType = $decodeType")
        // Only 1 and 2 are handled, each applied to both H.264 and H.265; other values log an
        // error and change nothing.
        when (decodeType) {
            1 -> {
                componentApi.getAudience()?.enableH264HwDecode(true)
                componentApi.getAudience()?.enableH265HwDecode(true)
            }
            2 -> {
                componentApi.getAudience()?.enableH264HwDecode(false)
                componentApi.getAudience()?.enableH265HwDecode(false)
            }
            else -> {
                ALog.e("VideoApiImpl", "setDecodeType: $decodeType failed")
            }
        }
    }


    /**
     * 开启/关闭用CDN-Local-DNS
     */
    override fun enableCdnLocalDns(enable: Boolean) {
        ALog.i("VideoApiImpl", "enableCdnLocalDns() :$enable")
        componentApi.getAudience()?.enableCdnLocalDns(enable)
    }

    fun release() {
        // Undoes the listener registration made in init.
        componentApi.getLiveKitChannelApi()?.removeJoinChannelListener(this)
    }

    override fun willJoin(channel: Channel?) {
        ALog.i("VideoApiImpl", "willJoin, reset data")
        // 重置当前的清晰度、线路和视频源
        mCurrentVideoSource = 0
        mCurrentVideoLine = -1
        mCurrentVideoQuality = ViewerVideoQuality.DEFAULT_HD
    }

    fun addViewerPlayer(playerApi: IViewerPlayerApi) {
        // Duplicates are skipped by an equality check.
        if (mViewerPlayerList.contains(playerApi)) {
            return
        }
        mViewerPlayerList.add(playerApi)

        ALog.i("VideoApiImpl", "addViewerPlayer called with: playerApi = $playerApi, list: $mViewerPlayerList")
    }

    fun removeViewerPlayer(playerApi: IViewerPlayerApi) {
        mViewerPlayerList.remove(playerApi)

        ALog.d("VideoApiImpl", "removeViewerPlayer called with: playerApi = $playerApi, list: $mViewerPlayerList")
    }

    fun getDefaultGear(): VideoGearInfo {
        return mDefaultVideoQuality
    }

    /**
     * Runs after the property initializers above, so the setters overwrite set fields and also
     * push the defaults to the audience if one exists.
     */
    init {
        setDefaultVideoLine(-1)
        setDefaultVideoQuality(ViewerVideoQuality.DEFAULT_HD)
        componentApi.getLiveKitChannelApi()?.addJoinChannelListener(this)
    }

    class VideoScreenShotThreadSynchronize : VideoScreenShotCallback {

        /**
         * Volatile so the polling thread sees the writes made on the callback thread.
         */
        @Volatile
        private var result: Bitmap? = null
        @Volatile
        private var hasResult = false

        fun getVideoScreenShot(player: LivePlayer?): Bitmap? {
            // With a null player no request is made, and the loop runs its full timeout and
            // returns null.
            player?.getVideoScreenShot(this, null)

            // 轮询等待截图回调，最多约1秒
            var blockTimeout = 0
            // Exits when the callback arrives or after 51 sleeps of 20 ms, with blockTimeout at
            // 1020.
            while (!hasResult && blockTimeout <= 1000) {
                try {
                    Thread.sleep(20)
                    blockTimeout += 20
                } catch (e: Exception) {
                    // An interrupt ends the wait early and returns whatever result holds, possibly
                    // null.
                    break
                }
            }

            ALog.i("VideoApiImpl", "getVideoScreenShot: blockTimeout=$blockTimeout result=${result}")
            return result
        }

        override fun onVideoScreenShot(screenShot: Bitmap?) {
            ALog.i("VideoApiImpl", "onVideoScreenShot: $screenShot")
            // result is written before hasResult, so a poller that sees hasResult true also sees
            // the bitmap.
            result = screenShot
            hasResult = true
        }
    }
}
