/*
 * Wraps an optional VodPlayer behind IAthLiveMediaPlayer. It turns URL and P2P parameters into
 * DataSource objects and forwards playback, audio, video, layering and decode queries to the
 * player. Status, statistics and channel events go to the VodPlayerEventHandler supplied by the
 * caller. Each setDataSource overload records the requested URL; startPlayStream compares that URL
 * with the playing one to decide whether to start a new task, and stopPlayStream or
 * clearPlayingSource reset that state. Every started task id is kept in a history list, which
 * releasePlayer hands to the handler before it stops and releases the player and shuts down the
 * screenshot thread. Every call on the player is skipped when the player is null.
 */
package tv.athena.live.player.vodplayer

import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import com.yy.transvod.p2p.P2pManager
import com.yy.transvod.player.DataSource
import com.yy.transvod.player.VodPlayer
import com.yy.transvod.player.common.JoyPkPipParameter

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.ScreenShotCallback
import tv.athena.live.player.bean.ATHJoyPkPipParameter
import tv.athena.live.player.bean.ChannelStatusEvent
import tv.athena.live.player.bean.P2pLiveDataSourceParam
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.vodplayer.utils.ALog

/**
 * 播放器的代理类-播放和视频
 */
class VodPlayerProxy(private val player: VodPlayer?,bzTag:String? = null) : IAthLiveMediaPlayer {
    /**
     * 播放事件回调处理
     */
    private var mVodPlayerEventHandler: VodPlayerEventHandler? = null

    /**
     * 源播放链接
     */
    private var mSetDataSourceUrl: String? = null

    /**
     * 播放链接
     */
    private var mPlayingUrl: String? = null

    /**
     * 播放Id
     */
    private var mPlayerTaskId = -1


    /**
     * Caller-supplied tag that is embedded in logTag; setPlayerTag turns a null tag into an empty
     * string.
     */
    private var mPlayerTag: String = ""

    /**
     * Holds the id returned by every startPlayStream call that reached player start, including -1
     * when the player is null. This class never clears it; releasePlayer hands the whole list to
     * the event handler.
     */
    private val mHistoryTaskList = ArrayList<Int>()

    /**
     * Single-thread pool with an unbounded queue, built lazily on first access. Screenshot
     * callbacks run here when no executor is given. releasePlayer calls shutdown on it, which
     * creates the pool first if no screenshot was ever taken.
     */
    private val mScreenShotExecutor: ExecutorService by lazy {
        ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(),
                VodPlayerProxyThreadFactory("VodPlayerProxy-screenShot"))
    }

    /**
     * 创建非守护、普通优先级的线程
     */
    class VodPlayerProxyThreadFactory(private val namePrefix: String) : ThreadFactory {
        /**
         * The counter starts at 1, so threads are named <prefix>-thread-1, <prefix>-thread-2 and
         * so on.
         */
        private val threadNumber = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            val t = Thread(
                    r, "$namePrefix-thread-" + threadNumber.getAndIncrement()
            )
            // A new Thread inherits daemon status and priority from the thread that creates it, so
            // both are reset explicitly here.
            if (t.isDaemon)
                t.isDaemon = false
            if (t.priority != Thread.NORM_PRIORITY)
                t.priority = Thread.NORM_PRIORITY
            return t
        }
    }

    companion object {

        private const val TAG = "VodPlayerProxy"
    }

    /**
     * Fields are initialized before this block, so setPlayerTag runs before the first log and
     * logTag already shows the tag with task id -1.
     */
    init {
        setPlayerTag(bzTag)
        ALog.i(logTag, "new VodPlayerProxy: $bzTag")
    }

    /**
     * 设置监听回调类
     */
    fun setVodPlayerEventHandler(handler: VodPlayerEventHandler) {
        mVodPlayerEventHandler = handler
    }

    fun getVodPlayerEventHandler() = mVodPlayerEventHandler

    /**
     * 获取播放连接
     */
    override fun getPlayingUrl() = mPlayingUrl

    /**
     * 获取播放view
     *
     */
    override fun getPlayerView(renderMode: Int): View? {
        // Returns null when the player or its view is null. Only a View is registered with the
        // event handler, and renderMode is not used.
        return player?.playerView?.let {
            if (it is View) {
                mVodPlayerEventHandler?.setVideoView(it)
            }
            it as View
        }
    }

    /**
     * Both arguments are only logged.
     */
    override fun setContainer(viewGroup: ViewGroup, player: IAthLiveMediaPlayer?) {
        // do nothing so far
        ALog.i(logTag, "setContainer $viewGroup")
    }


    /**
     * 设置streamStatus事件流信息回调
     * @param playerUUid 播放器 Uid
     * @param playerStatisticsInfo 播放流信息
     * @param url 播放的链接
     * @param supportQuic 是否支持quic协议
     */
    override fun setATHPlayerPlayerStatistics(playerUUid: Int, playerStatisticsInfo: PlayerStatisticsInfo, url: String, supportQuic: Boolean) {
        mVodPlayerEventHandler?.setATHPlayerPlayerStatistics(playerUUid, playerStatisticsInfo, url, supportQuic)
    }

    /**
     * 设置播放事件回调
     */
    override fun setCallback(callback: AbsMediaPlayerEventHandler?) {
        mVodPlayerEventHandler?.setCallback(callback)
    }

    /**
     * 开始播放
     */
    override fun startPlayStream(): Int {
        /** 播放链接相同，忽略 */
        if (compareRealVideoUrl(mSetDataSourceUrl, mPlayingUrl) && mPlayerTaskId != -1) {
            // Reached when the pending URL matches the playing one under compareRealVideoUrl and a
            // task is active. The current id is returned without restarting; for example, playing
            // "h/s.flv?t=1" and then setting "h/s.flv?t=2" keeps the same task.
            ALog.w(logTag, "sli== startPlayStream: ignore, cur is playing the same url: $mPlayingUrl, id=$mPlayerTaskId")
            mVodPlayerEventHandler?.printPlayerStatusHolder()
            return mPlayerTaskId
        }
        ALog.i(logTag, "startPlayStream")
        // The pending URL becomes the playing URL, and the handler's status holder is reset before
        // the new task starts.
        mPlayingUrl = mSetDataSourceUrl
        mVodPlayerEventHandler?.resetPlayerStatusHolder()
        // A null player yields -1, which is still stored and added to the history. Because the id
        // is -1, the next startPlayStream does not take the early return.
        mPlayerTaskId = player?.start() ?: -1
        mHistoryTaskList.add(mPlayerTaskId)
        return mPlayerTaskId
    }

    /**
     * 播放事件状态接口
     */
    override fun requestPlayStatusCallbackAgain() {
        ALog.i(logTag, "requestPlayStatusCallbackAgain")
        mVodPlayerEventHandler?.requestPlayStatusCallbackAgain()
    }

    /**
     * 播放链接比较
     */
    private fun compareRealVideoUrl(newUrl: String?, oldUrl: String?): Boolean {
        // Two non-null URLs match when their parts before the first '?' are equal, unless either
        // one contains "audio". In that case the result is false, so such streams always restart;
        // "x/audio.flv" against itself gives false. When either URL is null, or the prefixes
        // differ, plain equality decides, so two nulls compare equal.
        if (null != newUrl && null != oldUrl) {
            try {
                if (newUrl.contains("audio") || oldUrl.contains("audio")) {
                    return false
                }

                // split always returns at least one element, so index 0 exists even when there is
                // no '?'.
                if (newUrl.split("?")[0] == oldUrl.split("?")[0]) {
                    return true
                }
            } catch (e: Exception) {
                ALog.i(logTag, "sli== compareRealUrl error: $e")
            }
        }
        return newUrl == oldUrl
    }

    /**
     * 停止拉流
     */
    override fun stopPlayStream() {
        ALog.i(logTag, "stopPlayStream")
        // The task id and playing URL are reset before stopping, so a later startPlayStream with
        // the same pending URL starts a new task. mSetDataSourceUrl is kept.
        mPlayerTaskId = -1
        mPlayingUrl = null
        player?.stop()
    }

    /**
     * 启用或者禁用视频
     * @param enable
     */
    override fun enableVideo(enable: Boolean) {
        if (enable) {
            player?.resumePlayWithVideo()
        } else {
            player?.pausePlayWithVideo()
        }
    }

    /**
     * 启用或者禁用音频
     * @param enable
     */
    override fun enableAudio(enable: Boolean) {
        if (enable) {
            player?.resumePlayWithAudio()
        } else {
            player?.pausePlayWithAudio()
        }
    }


    /**
     * 暂停播放
     */
    override fun pausePlayStream() {
        player?.pause()
    }

    /**
     * 继续播放
     */
    override fun resumePlayStream() {
        player?.resume()
    }

    /**
     * 设置播放的链接
     * @param url 播放的链接
     */
    override fun setDataSource(url: String) {
        setDataSource(url, false)
    }

    /**
     * 设置播放的链接
     * @param url 播放的链接
     */
    override fun setDataSource(isLiveMode:Boolean,url: String) {
        // Live mode goes through setDataSource(url), which ends in the overload with QUIC off and
        // fastAccess on. Other modes build a DataSource directly with protocol 0 and the flag
        // values shown, and do not log.
        if (isLiveMode) {
            setDataSource(url)
        } else {
            // 参数依次为: 链接, 协议, 源格式, 缓存策略
            val dataSource = DataSource(url,
                    0,
                    1,
                    1,
                    false,
                    true)
            // The URL is read back from the DataSource. startPlayStream compares this stored value
            // with the playing URL.
            mSetDataSourceUrl = dataSource.url
            player?.setDataSource(dataSource)
        }
    }

    /**
     * 设置播放的链接
     * @param url 播放的链接
     * @param isSupportQuic 是否支持quic协议
     */
    override fun setDataSource(url: String, isSupportQuic: Boolean) {
        setDataSource(url, isSupportQuic, true)
    }

    /**
     * 设置播放的链接
     * @param url 播放的链接
     * @param isSupportQuic 是否支持quic协议
     * @param fastAccess 是否支持快速打开
     */
    override fun setDataSource(url: String, isSupportQuic: Boolean, fastAccess: Boolean) {
        setDataSource(url, isSupportQuic, fastAccess, null, null, null)
    }

    /**
     * Every plain-URL overload ends in this one, whose logging happens only after the source is
     * handed to the player.
     */
    override fun setDataSource(url: String, isSupportQuic: Boolean, fastAccess: Boolean, decode265: Boolean?, width: Int?, height: Int?) {
        // 参数依次为: 链接, 协议(quic为100), 源格式, 缓存策略
        val dataSource = DataSource(url,
                if (isSupportQuic) 100 else 0,
                2,
                2,
                true,
                fastAccess)

        // A null decode265 leaves the codec as the DataSource sets it. Width and height are
        // applied only when both are non-null. Nothing is applied when properties is null.
        when {
            decode265 == true -> dataSource.properties?.setVideoCodec265()
            decode265 == false -> dataSource.properties?.setVideoCodec264()
            // else nothing to do
        }
        if (width != null && height != null) {
            dataSource.properties?.setVideoResolution(width,height)
        }
        mSetDataSourceUrl = dataSource.url
        player?.setDataSource(dataSource)
        ALog.i(logTag, "setDataSource [url : $url],[isSupportQuic : $isSupportQuic]，[fastAccess: $fastAccess]," +
                " decode265:$decode265, width:$width, height:$height")
    }


    /**
     * 设置P2p优先拉流策略
     */
    override fun setDataSource(p2pParam: P2pLiveDataSourceParam, decode265: Boolean?, width: Int?, height: Int?) {
        // With a null player nothing is marked or set, and only the elvis branch logs. Otherwise
        // the proxy is marked as using P2P before the source is built; stopForLaterUse and
        // releasePlayer clear that mark.
        player?.let {
            VodP2pInitializer.markP2pUsing(this)
            ALog.i(logTag, "setDataSource: $p2pParam," +
                    " decode265:$decode265, width:$width, height:$height")
            // 参数依次为: 链接, 协议(p2p), 源格式, 缓存策略
            val dataSource = DataSource(p2pParam.url,
                    4,
                    2,
                    2,
                    true)
            // The url property is always attached. sharedUrl, roomId and uid are attached only
            // when they are non-null.
            dataSource.setProperties("urlPropUrl", p2pParam.url)
            p2pParam.sharedUrl?.apply {
                dataSource.setProperties("urlPropSharedUrl", this)
            }
            p2pParam.roomId?.apply {
                dataSource.setProperties("urlPropRoomId", this)
            }
            p2pParam.uid?.apply {
                dataSource.setProperties("urlPropUid", this)
            }

            when {
                decode265 == true -> dataSource.properties?.setVideoCodec265()
                decode265 == false -> dataSource.properties?.setVideoCodec264()
                // else nothing to do
            }
            if (width != null && height != null) {
                dataSource.properties?.setVideoResolution(width,height)
            }
            mSetDataSourceUrl = dataSource.url
            player.setDataSource(dataSource)
        } ?: ALog.i(logTag, "setDataSource ignore by null player: $p2pParam")

    }


    /**
     * 设置P2p优先拉流策略
     */
    override fun setDataSource(p2pParam: P2pLiveDataSourceParam) {
        setDataSource(p2pParam, null, null, null)
    }

    /**
     * 设置mediaPlayer的动态参数
     * @param parameter 参数列表,null无效,关闭上麦
     */
    override fun setDynamicParams(parameter: ATHJoyPkPipParameter?) {
        ALog.i(logTag, "setDynamicParams: $parameter")
        val realParameter: JoyPkPipParameter
        // A null parameter sends mode 2 with no data. Otherwise the rectangle corners and
        // forceEnable are copied into a JoyPkPipParameter and sent with mode 1. stopForLaterUse
        // uses the null path.
        if (parameter == null) {
            player?.setDynamicParams(2, null)
        } else {
            realParameter = JoyPkPipParameter(parameter.bottomLeftX,
                    parameter.bottomLeftY,
                    parameter.upperRightX,
                    parameter.upperRightY,
                    parameter.forceEnable)
            player?.setDynamicParams(1, realParameter) ?: player?.setDynamicParams(2, null)
        }
    }

    /**
     * Any params string is ignored.
     */
    override fun setParameters(params:String) {}
    /**
     * 设置用户数据
     * @param key 键
     * @param value 值
     */
    override fun setUserData(key: String, value: Any) {
        // do nothing
    }


    /**
     * 设置音频流
     * @param volume 播放音量
     */
    override fun setAudioStreamsVolume(volume: Int) {
        player?.setVolume(volume)
    }


    /**
     * These audio indication, spectrum and PCM calls ignore their arguments and return 0.
     */
    override fun enableAudioDataIndication(viewGroup: ViewGroup, enablePlay: Boolean): Int? {
        return 0
    }

    override fun enableAudioPlaySpectrum(viewGroup: ViewGroup,enable:Boolean): Int? {
        return 0
    }

    override fun enableRenderPcmDataCallBack(viewGroup: ViewGroup,enable:Boolean,sampleRate:Int,channel:Int): Int? {
        return 0
    }

    override fun setAudioPlaySpectrumInfo(viewGroup: ViewGroup,spectrumLen:Int,notifyIntervalMS:Int): Int? {
        return 0
    }

    override fun setAudioVolumeIndication(viewGroup: ViewGroup,interval:Int,moreThanThd:Int,lessThanThd:Int,smooth:Int): Int? {
        return 0
    }

    /**
     * 布局覆盖处理
     * [isMediaOverlay] 是否展示在上方
     */
    override fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        // Applies only when the player's view is a SurfaceView; any other view is skipped without
        // logging.
        player?.apply {
            (this.playerView as? SurfaceView)?.apply {
                ALog.i(logTag, "setZOrderMediaOverlay: $isMediaOverlay")
                this.setZOrderMediaOverlay(isMediaOverlay)
            }
        }
    }

    /**
     * 展示上方，大于所有的view
     * [isZOrderTop] 是否展示在上方
     */
    override fun setZOrderTop(isZOrderTop: Boolean) {
        player?.apply {
            (this.playerView as? SurfaceView)?.apply {
                ALog.i(logTag, "setZOrderTop: $isZOrderTop")
                this.setZOrderOnTop(isZOrderTop)
            }
        }
    }

    /**
     * 判断h264硬解码是否开启
     * @return h264硬解码状态
     */
    override fun isH264HwDecodeEnabled(): Boolean {
        // Reports false when there is no player; the H.265 query below does the same.
        return player?.isH264HwDecodeEnabled ?: false
    }

    /**
     * 判断h265硬解码是否开启
     * @return h265硬解码状态
     */
    override fun isH265HwDecodeEnabled(): Boolean {
        return player?.isH265HwDecodeEnabled ?: false
    }

    /**
     * 设置缩放大小
     * @param displayMode 缩放模式
     */
    override fun setScale(displayMode: Int) {
        // The display mode is passed to both the player and the handler.
        player?.setDisplayMode(displayMode)
        mVodPlayerEventHandler?.setScaleType(displayMode)
    }

    /**
     * 停止播放流
     */
    override fun stopForLaterUse() {
        ALog.i(logTag, "stopForLaterUse start-------------------")
        // The P2P mark is cleared first, then dynamic params are turned off and the stream is
        // stopped. Any exception is logged and swallowed. The player itself is not released.
        try {
            VodP2pInitializer.cleaMarkP2pUsing(this)
            setDynamicParams(null)
            stopPlayStream()
        } catch (e: Exception) {
            ALog.e(logTag, "stopForLaterUse: error", e)
        }
    }


    /**
     * 释放资源
     */
    override fun releasePlayer() {
        ALog.i(logTag, "releasePlayer start ---------------------")
        VodP2pInitializer.cleaMarkP2pUsing(this)
        // The handler receives every task id started during the proxy's lifetime. The URLs are
        // then cleared before stopping.
        mVodPlayerEventHandler?.release(mHistoryTaskList)
        clearPlayingSource()
        // Stop and release are guarded separately, so a failure in one still lets the other step
        // and the executor shutdown run.
        try {
            stopPlayStream()
        } catch (e: Exception) {
            ALog.e(logTag, "releasePlayer: stopPlayStream error:", e)
        }
        try {
            player?.release()
        } catch (e: Exception) {
            ALog.e(logTag, "releasePlayer: release error:", e)
        }
        // Tasks already queued still run after shutdown; new submissions to this pool are
        // rejected.
        mScreenShotExecutor.shutdown()
    }

    /**
     * 离开频道
     */
    override fun leave() {
        mVodPlayerEventHandler?.leave()
    }

    /**
     * 设置当前scene id
     */
    override fun setSceneId(sceneId: Long) {
        mVodPlayerEventHandler?.setSceneId(sceneId)
    }

    /**
     *  开启或关闭媒体附加信息回调
     */
    override fun enableMediaExtraInfoCallBack(enableMediaExtraInfoCallBack: Boolean): Int {
        // Returns 0 in every case, including when the player is null.
        player?.setVideoExtrasInfoEnable(enableMediaExtraInfoCallBack)
        return 0
    }

    /***
     * 截屏功能
     * @param callback 截屏结果回调
     * @param executor 回调执行线程，为空时使用内部线程池
     */
    override  fun screenShot(callback: ScreenShotCallback?,executor: Executor?) {
        // Without an executor, results arrive on the internal screenshot thread; a null callback
        // drops them. A failed screenshot is delivered as a null bitmap.
        if(executor == null){
            player?.screenShot(mScreenShotExecutor, object : VodPlayer.VodPlayerScreenShotCallback {
                override fun onTargetReach(bmp: Bitmap?) {
                    callback?.onScreenShot(bmp)
                }

                override fun onError(type: Int, msg: String?) {
                    ALog.w(logTag, "screenShot: error type=$type, msg=$msg")
                    callback?.onScreenShot(null)
                }
            })
        }else{
            // With a caller-given executor, both the bitmap and the error callbacks run on that
            // executor.
            player?.screenShot(executor, object : VodPlayer.VodPlayerScreenShotCallback {
                override fun onTargetReach(bmp: Bitmap?) {
                    callback?.onScreenShot(bmp)
                }

                override fun onError(type: Int, msg: String?) {
                    ALog.w(logTag, "screenShot: error type=$type, msg=$msg")
                    callback?.onScreenShot(null)
                }
            })
            if (AthLiveMediaPlayerFactory.instance.useP2p){
                P2pManager.getLoadLibSuccess()
            }
        }
    }

    /***
     * 频道流状态回调
     */
    override fun onChannelStatusEvent(event: ChannelStatusEvent) {
        mVodPlayerEventHandler?.onChannelStatusEvent(event)
    }

    override fun setNumberOfLoops(numberOfLoops:Int) {
        player?.setNumberOfLoops(numberOfLoops)
    }

    /**
     * With both URLs null, compareRealVideoUrl returns true, so startPlayStream still skips
     * starting while mPlayerTaskId is not -1. releasePlayer follows this call with stopPlayStream,
     * which resets the id.
     */
    fun clearPlayingSource() {
        mSetDataSourceUrl = null
        mPlayingUrl = null
    }

    /**
     * Built on every read as TAG@<identity hash in hex>_<tag>[<task id>], for example
     * "VodPlayerProxy@1a2b_main[-1]" before any start. If building the string throws, it falls
     * back to TAG.
     */
    val logTag: String
        get() = kotlin.runCatching {
            "$TAG@${Integer.toHexString(hashCode())}_$mPlayerTag[$mPlayerTaskId]"
        }.getOrDefault(TAG)

    override fun setPlayerTag(tag: String?) {
        if (null != tag) {
            mPlayerTag = tag
        } else {
            mPlayerTag = "";
        }
    }

    override fun getPlayerTag(tag: String?) {

    }

    /**
     * Read-only view of the current task id. It is -1 before any start, after stopPlayStream, or
     * when the player is null.
     */
    val playerTaskId: Int
        get() = mPlayerTaskId

}
