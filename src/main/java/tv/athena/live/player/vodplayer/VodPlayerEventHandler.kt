/*
 * Bridges a VodPlayer's listener callbacks, P2P share stats and Sly bus events to one
 * AbsMediaPlayerEventHandler, passing the owning VodPlayerProxy along with most of them.
 * setVodPlayerProxy, setCallback, setVideoView and setupPlayListener wire it up.
 * setATHPlayerPlayerStatistics then binds a player uid under which the statistics service records
 * URL, scene, GSLB time and anchor uids, and release tears down the subscriptions. Mixed-video SEI
 * rectangles are rescaled from canvas pixels to the size of the video view's parent, with
 * centre-crop offsets removed, before being forwarded and cached by uid. Errors, first frames and
 * decode sizes also feed a VodPlayerStatusHolder so the last status can be replayed later.
 */
package tv.athena.live.player.vodplayer

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.yy.transvod.p2p.OnP2pShareStatsListener
import com.yy.transvod.player.OnPlayerAVExtraInfoListener
import com.yy.transvod.player.OnPlayerCachePositionUpdateListener
import com.yy.transvod.player.OnPlayerErrorListener
import com.yy.transvod.player.OnPlayerExtraInfoListener
import com.yy.transvod.player.OnPlayerFirstVideoFrameShowListener
import com.yy.transvod.player.OnPlayerInfoListener
import com.yy.transvod.player.OnPlayerLoadingUpdateListener
import com.yy.transvod.player.OnPlayerNetRequestStatusListener
import com.yy.transvod.player.OnPlayerPlayCompletionListener
import com.yy.transvod.player.OnPlayerPlayPositionUpdateListener
import com.yy.transvod.player.OnPlayerQualityMonitorListener
import com.yy.transvod.player.OnPlayerStateUpdateListener
import com.yy.transvod.player.OnPlayerVideoPlayStatChangedListener
import com.yy.transvod.player.VodPlayer
import com.yy.transvod.player.common.AlphaChannelData
import com.yy.transvod.player.common.MixAudioExtraInfo
import com.yy.transvod.player.common.MixVideoExtraInfo
import com.yy.transvod.player.common.NetRequestStatusInfo
import com.yy.transvod.player.common.VideoExtraInfo

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.Axis
import tv.athena.core.sly.Sly
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.IAthLivePlayerStatisticsService
import tv.athena.live.player.VodPlayerStatisticsCallback
import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHLivePlayerStatistics
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import tv.athena.live.player.bean.ATHVideoExtraInfo
import tv.athena.live.player.bean.ChannelStatusEvent
import tv.athena.live.player.bean.NetRequestStatusInfoSM
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.bean.ProxyAudioVolumeInfo
import tv.athena.live.player.vodplayer.reuse.VodPlayerStatusHolder
import tv.athena.live.player.vodplayer.utils.ALog
import tv.athena.live.player.vodplayer.utils.CountTrigger
import tv.athena.live.player.vodplayer.utils.PlayerStatusCodeStringUtil
import tv.athena.live.player.vodplayer.utils.SeiLayoutTempInfo

/**
 * description ：事件监听
 */
class VodPlayerEventHandler : VodPlayerStatisticsCallback {

    /**
     * Receives every forwarded event; each forward is a null-safe call, so events arriving before
     * setCallback are dropped rather than queued.
     */
    private var mCallback: AbsMediaPlayerEventHandler? = null
    /**
     * Passed unchanged to both mix-layout callbacks and stored in the layout snapshot, so changing
     * it through setScaleType makes the next measured SEI frame count as a layout change.
     */
    private var mScaleType = 2

    /**
     * Maps uid to the last mapped layout rectangle; rebuilt on every onATHRecMixVideoInfo and
     * emptied by setVideoView so rectangles computed for an old view are not kept.
     */
    private var mCacheATHMixLayoutVideoInfo = HashMap<String, ATHMixLayoutVideoInfo?>()

    /**
     * Reused buffers: cleared and refilled on each SEI layout frame that has a measured container,
     * then handed to the callbacks and to the layout snapshot.
     */
    private val athMixLayoutVideoInfos = ArrayList<ATHMixLayoutVideoInfo>()
    private val athMixVideoInfos = ArrayList<ATHLiveMixVideoInfo>()

    private var mPlayerProxy: VodPlayerProxy? = null
    /**
     * URL given through setATHPlayerPlayerStatistics; an error reported for this same URL clears
     * the proxy's playing source.
     */
    private var mPlayingUrl: String? = null

    /**
     * Its parent's size, not its own, is the container the SEI layout is mapped onto.
     */
    private var mVideoView: View? = null
    /**
     * Last layout snapshot; each mapped frame is compared against it to decide whether to store
     * and log a new one.
     */
    private var mSeiLayoutTempInfo: SeiLayoutTempInfo? = null
    /**
     * Gate the alpha-channel and video-extra-info SEI logs, which are written only when
     * isTrigger() returns true.
     */
    private val mSeiLog1 by lazy { CountTrigger(200) }
    private val mSeiLog2 by lazy { CountTrigger(200) }

    /**
     * Created in setVodPlayerProxy from the proxy; it is fed error, first-frame and decode-size
     * events so requestPlayStatusCallbackAgain can replay them.
     */
    private var mPlayerStatusHolder: VodPlayerStatusHolder? = null

    /**
     * Passed together with the AV extra-info listener in setupPlayListener; created on first use
     * and shut down by release.
     */
    private val mSeiExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Stays -1 until setATHPlayerPlayerStatistics binds a uid; every statistics-service call and
     * the onStatistics filter read the current value.
     */
    private var mPlayerUUid = -1
    /**
     * Reset to 0 in init and in setPlayerUrl so the first mixed-SEI frame after a new URL is
     * logged in full.
     */
    private var mLastPrintLogTime: Long = 0 // 上次打印log的时间

    companion object{
        /**
         * Minimum gap in milliseconds between two detailed mixed-SEI log passes.
         */
        private const val MAX_LOG_PRINT_TIME = 4000L
    }

    @MessageBinding
    fun onChannelStatusEvent(event: ChannelStatusEvent) {
        ALog.i(getLogTag(), "onChannelStatusEvent status =${event.status} ,sid =${event.sid}, enterTime =${event.enterTime}")
        // Only status -1 is acted on, and only when the event's sid equals the cln in this
        // player's statistics; the service then gets doLiveingFirstAccess with -1 and an empty
        // string. TextUtils.equals treats two nulls as equal, so a missing cln with a null sid
        // also matches.
        if (event.status == -1) {
            val mPlayerStatisticsInfo =
                Axis.getService(IAthLivePlayerStatisticsService::class.java)?.getATHLivePlayerStatistics(mPlayerUUid)
                    ?.mPlayerStatisticsInfo
            if (TextUtils.equals(mPlayerStatisticsInfo?.cln, event.sid)) {
                Axis.getService(IAthLivePlayerStatisticsService::class.java)?.doLiveingFirstAccess(
                    mPlayerUUid,
                    -1,
                    ""
                )
            }
        }
    }

    @MessageBinding
    fun onGslbStatusEvent(event: GslbStatusEvent) {
        ALog.i(
            getLogTag(),
            "onGslbStatusEvent host =${event.host} ,gslbTime =${event.gslbTime}"
        )
        // Uses whatever uid is bound at the time; before setATHPlayerPlayerStatistics the time is
        // sent with uid -1.
        Axis.getService(IAthLivePlayerStatisticsService::class.java)
            ?.setGslbTime(mPlayerUUid, event.gslbTime)
    }

    /**
     * A null proxy clears mPlayerProxy but keeps any earlier status holder; a non-null proxy
     * always gets a fresh holder, dropping whatever the previous one recorded.
     */
    fun setVodPlayerProxy(playerProxy: VodPlayerProxy?) {
        mPlayerProxy = playerProxy
        if (mPlayerProxy != null) {
            mPlayerStatusHolder = VodPlayerStatusHolder(mPlayerProxy!!)
        }
    }

    /**
     * Added in setupPlayListener only when P2P is enabled and removed in release.
     */
    private val mOnP2pShareStatsListener = object : OnP2pShareStatsListener {
        override fun onJsonContent(taskId: Int, cbKey: Int, jsonContent: String?) {
            // Only callback key 4 is forwarded; every other key is ignored.
            if (cbKey != 4) {
                return
            }
            // JSON for this player's own task or for any preload download task is forwarded, so
            // each registered handler also forwards preload-task JSON.
            val isPreloadTask = VodP2pInitializer.getP2pDownloadMediaTaskIds().contains(taskId.toLong())
            if (mPlayerProxy?.playerTaskId == taskId || isPreloadTask) {
                mCallback?.onP2pStats(mPlayerProxy, jsonContent)
            }
        }

        override fun onShareStats(
            playTaskId: Int,
            statName: Int,
            shareId: Int,
            shareCnt: Int
        ) {
        }
    }

    /**
     * A null player registers no player listeners, though the P2P listener may still be added.
     * Events that arrive before setVodPlayerProxy report a null proxy to the callback.
     */
    fun setupPlayListener(player: VodPlayer?) {
        player?.apply {
            setOnPlayerLoadingUpdateListener(mOnPlayerLoadingUpdateListener)
            setOnPlayerPlayPositionUpdateListener(mPlayerPlayPositionUpdateListener)
            setOnPlayerCachePositionUpdateListener(mOnPlayerCachePositionUpdateListener)
            setOnPlayerStateUpdateListener(mOnPlayerStateUpdateListener)
            setOnPlayerInfoListener(mOnPlayerInfoListener)
            setOnPlayerPlayCompletionListener(mOnPlayerPlayCompletionListener)
            // The AV extra-info listener is the only one registered together with an executor,
            // mSeiExecutor.
            setOnPlayerAVExtraInfoListener(mSeiExecutor, mOnPlayerAVExtraInfoListener)
            setOnPlayerErrorListener(mOnPlayerErrorListener)
            setOnPlayerFirstVideoFrameShowListener(mOnPlayerFirstVideoFrameShowListener)
            setOnPlayerNetRequestStatusListener(mOnPlayerNetRequestStatusListener)
            setOnPlayerQualityMonitorListener(mOnPlayerQualityMonitorListener)
            setOnPlayerVideoPlayStatChangedListener(mOnPlayerVideoStatChangeListener)
            setOnPlayerExtraInfoListener(mOnPlayerExtraInfoListener)
        }

        // Added only when the factory's useP2p flag is set, while clearP2pListener removes it
        // without checking the flag.
        if (AthLiveMediaPlayerFactory.instance.useP2p) {
            VodP2pInitializer.addP2pShareStatsListener(mOnP2pShareStatsListener)
        }
    }

    private fun clearP2pListener() {
        VodP2pInitializer.removeP2pShareStatsListener(mOnP2pShareStatsListener)
    }

    fun setCallback(callback: AbsMediaPlayerEventHandler?) {
        ALog.i(getLogTag(), "setCallback $callback")
        mCallback = callback
    }

    /**
     * Clearing the uid cache here stops rectangles computed against the old view's parent from
     * surviving the switch.
     */
    fun setVideoView(view: View) {
        mVideoView = view
        mCacheATHMixLayoutVideoInfo.clear()
        ALog.i(getLogTag(), "setVideoView $mVideoView")
    }

    fun setScaleType(scaleType: Int) {
        mScaleType = scaleType
    }

    /**
     * Returns true at most once per MAX_LOG_PRINT_TIME and stamps the time when it does. Example:
     * with the stamp at 0 the first call returns true and stores now; a call 3000 ms later returns
     * false, and one 4001 ms after the stamp returns true.
     */
    private fun canPrintSEIMixVideoExtraInfo(): Boolean {
        val now = System.currentTimeMillis()
        return if (now - mLastPrintLogTime > MAX_LOG_PRINT_TIME) {
            mLastPrintLogTime = now
            true
        } else {
            false
        }
    }

    private val mOnPlayerPlayCompletionListener =
        object : OnPlayerPlayCompletionListener {
            override fun onPlayerPlayCompletion(player: VodPlayer) {
                ALog.i(getLogTag(), "wws play completion")
                mCallback?.onPlayerPlayCompletion()
            }

            override fun onPlayerPlayCompletionOneLoop(player: VodPlayer) {
                ALog.i(getLogTag(), "wws play completionOneLoop")
                mCallback?.onPlayerPlayCompletionOneLoop()
            }
        }

    private val mOnPlayerLoadingUpdateListener =
        OnPlayerLoadingUpdateListener { _, percent ->
            ALog.i(getLogTag(), "wws loading percent = $percent")
            mCallback?.onPlayerLoading(percent)
        }

    private val mOnPlayerCachePositionUpdateListener =
        object : OnPlayerCachePositionUpdateListener {
            override fun onPlayerCachePositionUpdate(player: VodPlayer?, percent: Long) {
                ALog.i(getLogTag(), "wws loading percent = $percent")
            }

            override fun onPlayerCacheWriteToDiskCompleted(player: VodPlayer?, url: String?) {
                ALog.i(getLogTag(), "wws loading percent = $url")
            }

        }

    /**
     * The external callback runs first and the internal status holder second; the playing source
     * is cleared last and only when the failing URL equals mPlayingUrl, so errors for any other
     * URL leave it in place.
     */
    private val mOnPlayerErrorListener =
        OnPlayerErrorListener { _, url, what, extra ->
            ALog.i(
                getLogTag(),
                "OnPlayerErrorListener what=${PlayerStatusCodeStringUtil.getPlayerErrorStr(what)} " +
                        "extra=$extra, url=$url"
            )

            // 回调给外部
            mCallback?.onPlayerError(mPlayerProxy, what, extra, url)

            // 内部处理
            mPlayerStatusHolder?.onPlayerError(what, extra, url)

            if (url == mPlayingUrl) {
                mPlayerProxy?.clearPlayingSource()
            }
        }

    private val mOnPlayerInfoListener =
        object : OnPlayerInfoListener {
            override fun onPlayerVideoSizeUpdate(player: VodPlayer?, width: Int, height: Int) {}

            override fun onPlayerInfo(player: VodPlayer?, infoType: Int, infoValue: Long) {
                // Only info type 3 is forwarded, with its value passed on as the duration; every
                // other type is dropped.
                if (infoType == 3) {
                    mCallback?.onPlayerDuration(infoValue)
                }
            }
        }

    private val mOnPlayerFirstVideoFrameShowListener =
        OnPlayerFirstVideoFrameShowListener { _, width, height, videoAngle ->
            ALog.i(getLogTag(), "wws first frame show")
            // The callback hears of the first frame first; the holder then stores the size, angle
            // and current URL for later replay.
            mCallback?.onVideoPlay(mPlayerProxy, width, height, videoAngle)

            // internal callback
            mPlayerStatusHolder?.onVideoPlay(width, height, videoAngle, mPlayerProxy?.getPlayingUrl())
        }

    private val mPlayerPlayPositionUpdateListener =
        OnPlayerPlayPositionUpdateListener { _, playPosMS ->
            mCallback?.onPlayerPlayPositionUpdate(playPosMS)
        }

    private val mOnPlayerStateUpdateListener =
        OnPlayerStateUpdateListener { player, state, reason ->
            ALog.i(
                getLogTag(), "onPlayerStateUpdate: state=${PlayerStatusCodeStringUtil.getPlayerStatusStr(state)}, " +
                        "reason=${PlayerStatusCodeStringUtil.getPlayerStatusReasonStr(reason)}"
            )
            mCallback?.onPlayStatus(mPlayerProxy, state, reason)
        }

    private val mOnPlayerNetRequestStatusListener =
        OnPlayerNetRequestStatusListener { player, status, netRequestStatusInfo ->
            ALog.i(
                getLogTag(),
                "OnPlayerNetRequestStatusListener: status=${PlayerStatusCodeStringUtil.getNetRequestStatusStr(
                    status
                )}, $netRequestStatusInfo"
            )
            // Copies the four shown fields into the SM bean; a null info gives a null bean, which
            // is still forwarded with the status.
            val netRequestStatusInfoSM: NetRequestStatusInfoSM? =
                netRequestStatusInfo?.run {
                    val netRequestStatusInfo = NetRequestStatusInfoSM()
                    netRequestStatusInfo.mConnected = mConnected
                    netRequestStatusInfo.mHttpCode = mHttpCode
                    netRequestStatusInfo.mServerIp = mServerIp
                    netRequestStatusInfo.mUrl = mUrl
                    return@run netRequestStatusInfo
                }
            mCallback?.onPlayerNetRequestStatus(mPlayerProxy, status, netRequestStatusInfoSM)
        }

    /**
     * Order matters: resetUUid must run first so the other three calls target the new uid's
     * freshly added statistics entry.
     */
    fun setATHPlayerPlayerStatistics(
        playerUUid: Int,
        playerStatisticsInfo: PlayerStatisticsInfo,
        url: String,
        supportQuic: Boolean
    ) {
        ALog.i(getLogTag(), "setATHPlayerPlayerStatistics: playerUUid=$playerUUid")
        resetUUid(playerUUid)
        setPlayerStatisticsInfo(playerStatisticsInfo)
        setPlayerUrl(url)
        setIsSupportQuic(supportQuic)
    }

    /**
     * Undoes init and setupPlayListener: it unsubscribes from Sly, removes the P2P listener, shuts
     * down the SEI executor and unregisters from the statistics service, then leaves with the
     * history task ids. The lazy executor stays shut down for this instance afterwards.
     */
    fun release(historyTaskId: ArrayList<Int>) {
        Sly.unSubscribe(this)
        clearP2pListener()
        mSeiExecutor.shutdown()
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.apply {
            this.removeStatisticsCallback(this@VodPlayerEventHandler)
        }
        Axis.getService(IAthLivePlayerStatisticsService::class.java)
            ?.leave(mPlayerUUid, historyTaskId, mPlayerProxy?.logTag)
    }

    /**
     * Leaves the statistics session for the current uid without history ids or log tag and without
     * removing any subscription, unlike release.
     */
    fun leave() {
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.leave(mPlayerUUid)
    }

    /**
     * Adds a fresh, empty statistics entry under the new uid before any other value is set for it.
     */
    private fun resetUUid(sUUid: Int) {
        mPlayerUUid = sUUid
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.apply {
            this.addATHLivePlayerStatistics(
                mPlayerUUid,
                ATHLivePlayerStatistics()
            )
        }
    }

    private fun setPlayerStatisticsInfo(playerStatisticsInfo: PlayerStatisticsInfo) {
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.setPlayerStatisticsInfo(
            mPlayerUUid,
            playerStatisticsInfo
        )
        if (playerStatisticsInfo != null) {
            ALog.i(
                getLogTag(), "setPlayerStatisticsInfo " +
                        "cdps =${playerStatisticsInfo.cdps}, " +
                        "scene =${playerStatisticsInfo.scene}, " +
                        "appInfo =${playerStatisticsInfo.appinfo} " +
                        "cln =${playerStatisticsInfo.cln}," +
                        "euid =${playerStatisticsInfo.euid} " +
                        "pkg = ${playerStatisticsInfo.pkg}"
            )
        }
    }

    private fun setPlayerUrl(url: String) {
        // Resetting the throttle stamp makes the first mixed-SEI frame for a new URL log in full.
        mLastPrintLogTime = 0
        mPlayingUrl = url
        Axis.getService(IAthLivePlayerStatisticsService::class.java)
            ?.setPlayerUrl(mPlayerUUid, url)
    }

    private fun setIsSupportQuic(isSupportQuic: Boolean) {
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.setIsSupportQuic(
            mPlayerUUid,
            isSupportQuic
        )
    }

    private val mOnPlayerAVExtraInfoListener = object : OnPlayerAVExtraInfoListener {
        override fun onSEIAlphaChannelInfo(
            player: VodPlayer?,
            infoType: Int,
            infos: java.util.ArrayList<AlphaChannelData>?
        ) {
            if (mSeiLog1.isTrigger()) {
                ALog.i(getLogTag(), "onSEIAlphaChannelInfo: type=$infoType")
            }
        }

        override fun onSEIMixVideoExtraInfo(
            player: VodPlayer?,
            infoType: Int,
            infos: ArrayList<MixVideoExtraInfo>?
        ) {
            // Mixed-video layout SEI goes through the container mapping in
            // handleBlitzMixVideoInfos.
            handleSEILayoutInfo(player, infos)
        }

        override fun onSEIVideoExtraInfo(
            player: VodPlayer?,
            infoType: Int,
            infos: ArrayList<VideoExtraInfo>?
        ) {
            if (mSeiLog2.isTrigger()) {
                ALog.i(getLogTag(), "onSEIVideoExtraInfo: type=$infoType, infos=$infos")
            }
            // A null list forwards nothing. Otherwise each entry becomes an ATHVideoExtraInfo for
            // the callback, and afterwards each entry's uid is reported to the statistics service
            // as an anchor uid.
            if (infos != null) {
                val athInfos = ArrayList<ATHVideoExtraInfo>()
                val atHInfosMap = HashMap<String?, ATHVideoExtraInfo>()
                infos.forEach {
                    athInfos.add(ATHVideoExtraInfo(it.mPayload, it.mUid, it.mStrExtraInfo))
                    atHInfosMap.put(
                        it.mPayload,
                        ATHVideoExtraInfo(
                            it.mPayload,
                            it.mUid,
                            it.mStrExtraInfo
                        )
                    )
                }
                mCallback?.onRecvMediaExtraInfo(mPlayerProxy, athInfos)
                getUidBySEIVideoExtraInfo(infos)
            }
        }

        private fun handleSEILayoutInfo(player: VodPlayer?, infos: ArrayList<MixVideoExtraInfo>?) {
            // The throttle is read once per frame and the result is passed down, so the raw and
            // mapped logs for one frame are printed together or not at all.
            val canPrintLog = canPrintSEIMixVideoExtraInfo()
            if (canPrintLog) {
                ALog.i(getLogTag(), "handleSEILayoutInfo ---------------")
                infos?.forEachIndexed { index, info ->
                    ALog.i(
                        getLogTag(),
                        "handleSEILayoutInfo: ori-> [position=$index, canvasW=${info.canvasW}, canvasH=${info.canvasH}, " +
                                "layoutW=${info.layoutW}, layoutH=${info.layoutH}, frameContentType=${info.content}, " +
                                "uid=${info.uid}]"
                    )
                }
            }

            handleBlitzMixVideoInfos(infos, player, canPrintLog)
        }

        override fun onDSEMixAudioExtraInfoV1(
            player: VodPlayer?,
            infos: ArrayList<MixAudioExtraInfo>?
        ) {
            // Each mixed-audio entry becomes one speaker with its uid and volume; a null list
            // yields an empty speaker list that is still forwarded.
            val speakers = ArrayList<ProxyAudioVolumeInfo>().apply {
                infos?.forEach {
                    add(ProxyAudioVolumeInfo(it.uid, it.volume))
                }
            }
            mCallback?.onPlayVolumeIndication(mPlayerProxy, speakers, 0)
        }

        override fun onSEIAudioExtraInfoV0(player: VodPlayer?, uids: ArrayList<Long>?) {
            // The V0 form carries only uids, so each becomes a string uid with volume 0.
            val speakers = ArrayList<ProxyAudioVolumeInfo>().apply {
                uids?.forEach {
                    add(ProxyAudioVolumeInfo(it.toString(), 0))
                }
            }
            mCallback?.onPlayVolumeIndication(mPlayerProxy, speakers, 0)
        }

        override fun onSEIVideoOriginalData(player: VodPlayer?, sei: ByteArray?, infoType: Int) {
            // nothing
        }

        override fun onSEIAudioOriginalData(player: VodPlayer?, sei: ByteArray?, infoType: Int) {
            // nothing
        }
    }

    private val mOnPlayerVideoStatChangeListener =
        OnPlayerVideoPlayStatChangedListener { paused ->
            ALog.i(getLogTag(), "mOnPlayerVideoStatChangeListener: playStat=${if (paused) "pause" else "resume"}")
            // The callback takes a playing flag, so paused is inverted: paused=true is reported as
            // false.
            mCallback?.onPlayerResumePauseStatus(mPlayerProxy, !paused)
        }

    private val mOnPlayerExtraInfoListener = object : OnPlayerExtraInfoListener {
        override fun onPlayerExtraInfo(
            infoType: Int,
            videoTotalTime: Long,
            currentPlayPos: Long,
            currentCachePos: Long,
            bitrate: String?,
            quality: Any?
        ) {
            mCallback?.onPlayerExtraInfo(
                infoType,
                videoTotalTime,
                currentPlayPos,
                currentCachePos,
                bitrate,
                quality
            )
        }
    }

    private val mOnPlayerQualityMonitorListener = object : OnPlayerQualityMonitorListener {
        override fun onPlayerRenderFramerate(player: VodPlayer?, framerate: Int) {
            mCallback?.onPlayFrameRate(mPlayerProxy, framerate)
        }

        override fun onPlayerDecodeOuputSize(player: VodPlayer?, width: Int, height: Int) {
            // Decode output size goes to the callback and then to the status holder along with the
            // current URL.
            mCallback?.onVideoSizeChanged(mPlayerProxy, width, height)

            // 内部状态
            mPlayerStatusHolder?.onVideoSizeChanged(width, height, mPlayerProxy?.getPlayingUrl())
        }

        override fun onPlayerVideoStalls(player: VodPlayer?, isStalls: Boolean, stalls: Int) {
            // nothing
        }

        override fun onPlayerDecodeBitrate(
            player: VodPlayer?,
            videoDecodeBitrate: Int,
            audioDecodeBitrate: Int
        ) {
            mCallback?.onPlayBitRateBps(mPlayerProxy, videoDecodeBitrate, audioDecodeBitrate)
        }

        override fun onPlayerAudioStalls(player: VodPlayer?, isStalls: Boolean, stalls: Int) {
            // nothing
        }

        override fun onPlayerDecodeType(player: VodPlayer?, type: Int) {
            mCallback?.onPlayDecodeType(mPlayerProxy, type)
        }

        override fun onPlayerReceiveToRenderDelay(player: VodPlayer?, delayMs: Int) {
            mCallback?.onPlayDelay(mPlayerProxy, delayMs)
        }
    }

    /**
     * Null entries are skipped; every other entry's mUid is added under the current player uid on
     * every frame, repeats included.
     */
    private fun getUidBySEIVideoExtraInfo(infos: java.util.ArrayList<VideoExtraInfo>?) {
        infos?.forEach {
            if (it != null) {
                Axis.getService(IAthLivePlayerStatisticsService::class.java)
                    ?.addAnchorUid(mPlayerUUid, it.mUid)
            }
        }
    }

    /**
     * Maps each SEI tile from canvas pixels to the container, which is the video view's parent,
     * assuming the canvas fills it by centre-crop. Results go to onATHRecMixVideoInfo and
     * onATHRecMixFrameContentType and may replace the layout snapshot.
     */
    private fun handleBlitzMixVideoInfos(
        infos: ArrayList<MixVideoExtraInfo>?,
        player: VodPlayer?,
        canPrintLog: Boolean
    ) {
        var playerContainWidth = 0
        var playerContainHeight = 0
        // 获取 SDK 容器的宽度和高度
        mVideoView?.parent?.apply {
            // With no view, no parent or a non-ViewGroup parent, both sizes stay 0.
            if (this !is ViewGroup) return@apply

            playerContainWidth = width
            playerContainHeight = height
        }

        // Until the parent is measured the frame is dropped before the buffers are cleared, so
        // they still hold the previous frame's results and nothing is forwarded.
        if (playerContainHeight <= 0 || playerContainWidth <= 0) {
            if (canPrintLog) {
                ALog.w(
                    getLogTag(),
                    "handleBlitzMixVideoInfos: ignore [w=$playerContainWidth][h=$playerContainHeight]"
                )
            }
            return
        }

        athMixLayoutVideoInfos.clear()
        athMixVideoInfos.clear()

        infos?.forEach { info ->
            var videoLayoutW = 0
            var videoLayoutH = 0
            var videoLayoutX = 0
            var videoLayoutY = 0

            val uid = info.uid
            val innerZOrder = info.zOrder
            val innerAlpha = info.alpha
            val canVasH = info.canvasH.toFloat()
            val canVasW = info.canvasW.toFloat()
            // When both canvas sides are 0 this rate is NaN, none of the three branches below
            // matches, and the entry is emitted with a zero rectangle.
            val canVasScaleRate = canVasW / canVasH

            val containerScaleRate = playerContainWidth.toFloat() / playerContainHeight
            if (canPrintLog) {
                ALog.i(
                    getLogTag(),
                    "canvasRate=" + canVasScaleRate + ", containerRate=" + containerScaleRate
                            + ", isCut=" + (canVasScaleRate != containerScaleRate)
                )
            }

            // 1，高度顶满，宽度会裁剪视频(从左右裁剪，水平居中显示)
            if (canVasScaleRate > containerScaleRate) {
                // 画布到容器的缩放比例
                val scale = canVasH / playerContainHeight
                // 缩放后的宽度
                val scaleW = canVasW / scale
                // 单侧裁剪的宽度
                val wSpace = (scaleW - playerContainWidth) / 2

                // Writes the tile back into info scaled to container pixels and truncated toward
                // zero, then shifts it left by wSpace. Example: a 1280x720 canvas in a 1000x1000
                // container gives scale 0.72, scaleW ≈1777.8 and wSpace ≈388.9. A right-half tile
                // x=640, w=640, h=720 becomes x=888, w=888, h=1000; it fails the fit test
                // (888−388.9+888 > 1000) and ends in the last branch as x=499, w=499.
                info.apply {
                    layoutY = layoutY.div(scale).toInt()
                    layoutW = layoutW.div(scale).toInt()
                    layoutH = layoutH.div(scale).toInt()
                    layoutX = layoutX.div(scale).toInt()

                    // The branch depends on whether the tile touches the left edge and whether it
                    // overflows. In the example above, a left-half tile x=0, w=888 takes this
                    // branch and ends as w=499.
                    if (layoutX == 0 && layoutW <= playerContainWidth) {
                        // 只有右边裁剪
                        videoLayoutX = 0
                        videoLayoutY = layoutY
                        videoLayoutW = layoutW.minus(wSpace).toInt()
                        videoLayoutH = layoutH
                    } else if (layoutX == 0 && layoutW > playerContainWidth) {
                        // 左右都需要裁剪
                        videoLayoutX = 0
                        videoLayoutY = layoutY
                        videoLayoutW = layoutW.minus(wSpace * 2).toInt()
                        videoLayoutH = layoutH
                    } else if (layoutX != 0 && layoutX - wSpace + layoutW <= playerContainWidth) {
                        // 不裁剪
                        videoLayoutX = layoutX.minus(wSpace).toInt()
                        videoLayoutY = layoutY
                        videoLayoutW = layoutW
                        videoLayoutH = layoutH
                    } else {
                        // 右边需要裁剪
                        videoLayoutX = layoutX.minus(wSpace).toInt()
                        videoLayoutY = layoutY
                        videoLayoutW = layoutW.minus(wSpace).toInt()
                        videoLayoutH = layoutH
                    }
                }
            }

            // 2，宽度顶满，高度会裁剪视频(从上下裁剪，垂直居中显示)
            if (canVasScaleRate < containerScaleRate) {
                // Mirrors case 1 on the vertical axis: the scale now comes from the width, and
                // hSpace is the crop above and below. Example: a 720x1280 canvas in a 1000x1000
                // container gives scale 0.72 and hSpace ≈388.9, so a top tile y=0, h=888 keeps y=0
                // and ends as h=499.
                val scale = canVasW / playerContainWidth
                val scaleH = canVasH / scale
                val hSpace = (scaleH - playerContainHeight) / 2

                info.apply {
                    layoutW = layoutW.div(scale).toInt()
                    layoutH = layoutH.div(scale).toInt()
                    layoutX = layoutX.div(scale).toInt()
                    layoutY = layoutY.div(scale).toInt()

                    if (layoutY == 0 && layoutH <= playerContainHeight) {
                        // 只需要下端裁剪
                        videoLayoutX = layoutX
                        videoLayoutY = 0
                        videoLayoutW = layoutW
                        videoLayoutH = layoutH.minus(hSpace).toInt()
                    } else if (layoutY == 0 && layoutH > playerContainHeight) {
                        // 上端和下端都需要裁剪
                        videoLayoutX = layoutX
                        videoLayoutY = 0
                        videoLayoutW = layoutW
                        videoLayoutH = layoutH.minus(hSpace * 2).toInt()
                    } else if (layoutY != 0 && layoutY - hSpace + layoutH <= playerContainHeight) {
                        // 不裁剪
                        videoLayoutX = layoutX
                        videoLayoutY = layoutY.minus(hSpace).toInt()
                        videoLayoutW = layoutW
                        videoLayoutH = layoutH
                    } else {
                        // 下端需要裁剪
                        videoLayoutX = layoutX
                        videoLayoutY = layoutY.minus(hSpace).toInt()
                        videoLayoutW = layoutW
                        videoLayoutH = layoutH.minus(hSpace).toInt()
                    }
                }
            }

            // 3，不需要裁剪
            if (canVasScaleRate == containerScaleRate) {
                // The rates are equal, so the layout is only scaled from canvas to container
                // coordinates, without cropping.
                val scale = canVasW / playerContainWidth
                // Float equality is exact, so rates that differ only by rounding fall into case 1
                // or 2 with a tiny crop instead.
                info.apply {
                    videoLayoutX = layoutX.div(scale).toInt()
                    videoLayoutY = layoutY.div(scale).toInt()
                    videoLayoutW = layoutW.div(scale).toInt()
                    videoLayoutH = layoutH.div(scale).toInt()
                }
            }

            // info.width and info.height are passed on as the video size without rescaling.
            val athMixLayoutVideoInfo = ATHMixLayoutVideoInfo(
                uid,
                videoLayoutX,
                videoLayoutY,
                videoLayoutW,
                videoLayoutH,
                info.width,
                info.height,
                innerZOrder,
                innerAlpha
            )

            // Each tile lands in both lists at the same index; the second list also carries
            // info.content.
            athMixLayoutVideoInfos.add(athMixLayoutVideoInfo)
            val infoH = ATHLiveMixVideoInfo(
                uid,
                athMixLayoutVideoInfo,
                info.content
            )
            athMixVideoInfos.add(infoH)
        }

        if (canPrintLog) {
            ALog.i(getLogTag(), "handleSEILayoutInfo  ----$playerContainWidth-$playerContainHeight")
            athMixVideoInfos.forEachIndexed { index, bean ->
                ALog.i(
                    getLogTag(),
                    "handleSEILayoutInfo: rel-> [position=$index, canvasW=${bean.info.videoW}, canvasH=${bean.info.videoH}, " +
                            "layoutW=${bean.info.layoutW}, layoutH=${bean.info.layoutH}, " +
                            "uid=${bean.info.uid}]"
                )
            }
        }

        // The layout callback runs before the content-type callback, and both fire on every
        // measured frame whether or not the layout changed; the change check below only decides
        // whether a new snapshot is stored and logged.
        onATHRecMixVideoInfo(
            player,
            playerContainWidth,
            playerContainHeight,
            mScaleType,
            athMixLayoutVideoInfos,
            canPrintLog
        )

        onATHRecMixFrameContentType(
            player,
            playerContainWidth,
            playerContainHeight,
            mScaleType,
            athMixVideoInfos
        )

        // seiLayout 发生变化
        if (seiLayoutChanged(
                playerContainWidth,
                playerContainHeight,
                mScaleType,
                athMixVideoInfos
            )
        ) {
            val oldSeiLayoutTempInfo = mSeiLayoutTempInfo
            mSeiLayoutTempInfo = SeiLayoutTempInfo(
                playerContainWidth,
                playerContainHeight,
                mScaleType,
                athMixVideoInfos
            )

            ALog.i(
                getLogTag(),
                "handleSEILayoutInfo: hasChange-> new=$mSeiLayoutTempInfo, old=$oldSeiLayoutTempInfo"
            )
        }
    }

    /**
     * With no snapshot yet every frame counts as changed; otherwise any difference in container
     * size, scale type, list size or list contents does, with contents compared through the list's
     * equals.
     */
    private fun seiLayoutChanged(
        w: Int,
        h: Int,
        scaleType: Int,
        infos: ArrayList<ATHLiveMixVideoInfo>
    ): Boolean {
        mSeiLayoutTempInfo?.apply {
            return width != w || height != h || this.scaleType != scaleType
                    || this.infos.size != infos.size
                    || this.infos != infos
        }
        return true
    }

    /**
     * Forwards the mapped layout, then rebuilds the uid cache from it; if two entries share a uid,
     * the later one stays in the cache.
     */
    fun onATHRecMixVideoInfo(
        player: VodPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ArrayList<ATHMixLayoutVideoInfo>,
        canPrintSEIMixVideoExtraInfo: Boolean
    ) {
        if (canPrintSEIMixVideoExtraInfo) {
            ALog.i(
                getLogTag(),
                "onATHRecMixVideoInfo [player : $player ;" +
                        "width:  $width ; height: $height ; " +
                        "scaleType : $scaleType, " +
                        "size : ${infos.size}"
            )
        }

        mCallback?.onATHRecMixVideoInfo(mPlayerProxy, width, height, scaleType, infos)

        mCacheATHMixLayoutVideoInfo.clear()
        infos.forEach { info ->
            if (canPrintSEIMixVideoExtraInfo) {
                ALog.i(getLogTag(), "onATHRecMixVideoInfo bean $info")
            }
            mCacheATHMixLayoutVideoInfo[info.uid] = info
        }
    }

    fun onATHRecMixFrameContentType(
        player: VodPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ArrayList<ATHLiveMixVideoInfo>
    ) {
        mCallback?.onATHRecMixFrameContentType(mPlayerProxy, width, height, scaleType, infos)
    }

    override fun onStatistics(playerUUid: Int, statistics: String?) {
        // Only statistics reported for this handler's uid are forwarded. The service calls this
        // on every registered handler.
        if (playerUUid == mPlayerUUid) {
            mCallback?.onPlayStatistics(mPlayerProxy, statistics)
        }
    }

    /**
     * As the last initializer in the class, this block runs after every listener property is set,
     * so all listeners exist when the handler subscribes to Sly and registers with the statistics
     * service; release reverses both.
     */
    init {
        Sly.subscribe(this)
        mLastPrintLogTime = 0
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.apply {
            addStatisticsCallback(this@VodPlayerEventHandler)
        }
    }

    /**
     * Sent with the current uid, so before setATHPlayerPlayerStatistics it goes out with -1.
     */
    fun setSceneId(sceneId: Long) {
        Axis.getService(IAthLivePlayerStatisticsService::class.java)
            ?.setSceneId(mPlayerUUid, sceneId)
    }

    /**
     * Replays what the status holder recorded to the current callback; does nothing if no proxy
     * was ever set.
     */
    fun requestPlayStatusCallbackAgain() {
        mPlayerStatusHolder?.notifyCurrentStatusAgain(mCallback)
    }

    fun resetPlayerStatusHolder() {
        mPlayerStatusHolder?.reset()
    }

    fun printPlayerStatusHolder() {
        ALog.i(getLogTag(), "printPlayerStatusHolder: $mPlayerStatusHolder")
    }

    /**
     * With no proxy the tag reads null_onEvent, since Kotlin's string plus on a null receiver
     * prints null.
     */
    private fun getLogTag(): String {
        return mPlayerProxy?.logTag + "_onEvent"
    }
}
