/*
 * Forwards a VodPlayer's listener callbacks to an AbsMediaPlayerEventHandler callback and to the
 * statistics service found through Axis. Every statistics call is keyed by the current stream id,
 * mPlayerUUid. setupPlayListener attaches the listener fields to a player, which then delivers
 * state, error, size, first-frame, network, volume and SEI events; each is handed to mCallback
 * with mPlayerProxy as its source. Raw SEI bytes go through SeiParseUtil, whose callbacks measure
 * delay, relay per-user extra data and rescale mix layouts from canvas space to container space.
 * setATHPlayerPlayerStatistics should run before the statistics calls, setContainer before layout
 * rescaling, and release ends the Sly subscription made at construction.
 */
package tv.athena.live.player.vodplayer

import android.text.TextUtils
import android.view.ViewGroup
import com.yy.transvod.player.OnPlayerAVExtraInfoListener
import com.yy.transvod.player.OnPlayerCachePositionUpdateListener
import com.yy.transvod.player.OnPlayerErrorListener
import com.yy.transvod.player.OnPlayerFirstVideoFrameShowListener
import com.yy.transvod.player.OnPlayerInfoListener
import com.yy.transvod.player.OnPlayerLoadingUpdateListener
import com.yy.transvod.player.OnPlayerNetRequestStatusListener
import com.yy.transvod.player.OnPlayerPlayCompletionListener
import com.yy.transvod.player.OnPlayerPlayPositionUpdateListener
import com.yy.transvod.player.OnPlayerStateUpdateListener
import com.yy.transvod.player.VodPlayer
import com.yy.transvod.player.common.MixAudioExtraInfo
import com.yy.transvod.player.common.MixVideoExtraInfo
import com.yy.transvod.player.common.NetRequestStatusInfo
import com.yy.transvod.player.common.VideoExtraInfo
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject
import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.Axis
import tv.athena.core.sly.Sly
import tv.athena.live.basesdk.config.BaseDataConfig
import tv.athena.live.channel.ChannelStatusEvent
import tv.athena.live.ntp.TrueTime
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLivePlayerStatisticsService
import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHLivePlayerStatistics
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import tv.athena.live.player.bean.PlayerStatisticsExtraInfo
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.bean.ProxyAudioVolumeInfo
import tv.athena.live.player.bean.ProxyBlitzMixVideoInfo
import tv.athena.live.player.vodplayer.utils.SeiParseUtil
import tv.athena.live.utils.ALog
import tv.athena.live.utils.ServiceRetryUtil
import tv.athena.live.utils.StatisticsUtils
import tv.athena.live.utils.TimeConsumingUtil
import tv.athena.util.encode.Base64Utils

/**
 * Keeps one stream's state (stream id, URL, join uids, container size, layout cache) in fields
 * shared by all listener objects, so the player callbacks and the setters below act on the same
 * values.
 */
class VodPlayerEventHandler {

    companion object {
        private const val TAG = "VodPlayerEventHandler"
        /**
         * Minimum gap in milliseconds between throttled SEI log lines, checked by
         * canPrintSEIMixVideoExtraInfo.
         */
        private const val MAX_LOG_PRINT_TIME = 3000L
        /**
         * JSON key in the decoded private SEI payload whose long value is the sender's timestamp,
         * subtracted from TrueTime.now() to get the delay.
         */
        private const val KEY_CURRENT_TIME: String = "current_time"
    }

    private var mCallback: AbsMediaPlayerEventHandler? = null
    /**
     * -1 means the container size is not known yet; handleBlitzMixVideoInfos does no rescaling
     * until setContainer has set both dimensions.
     */
    private var playerContainWidth: Int = -1
    private var playerContainHeight: Int = -1
    /**
     * Passed unchanged to both mix-layout callbacks; it stays 2 until setScaleType is called.
     */
    private var mScaleType = 2
    /**
     * Maps uid to the last layout sent to the callback; it is rebuilt on each dispatch and emptied
     * when the container changes, so layouts computed for an old size do not remain.
     */
    private var mCacheATHMixLayoutVideoInfo = ConcurrentHashMap<String, ATHMixLayoutVideoInfo>()
    /**
     * Both queues are reused and cleared at the start of every rescaling pass; callbacks get
     * ArrayList copies, so they never hold the live queue.
     */
    private val athMixLayoutVideoInfos = ConcurrentLinkedQueue<ATHMixLayoutVideoInfo>()
    private val athMixVideoInfos = ConcurrentLinkedQueue<ATHLiveMixVideoInfo>()
    /**
     * Passed as the source argument on every mCallback call, so the callback sees the proxy and
     * not the raw VodPlayer.
     */
    private var mPlayerProxy: VodPlayerProxy? = null
    // 流id
    private var mPlayerUUid = -1
    /**
     * Set from the statistics extra info; only the first uid's private SEI data is used to measure
     * delay, and the whole list is added as anchors for a new stream id.
     */
    private var mJoinUids: List<Long>? = mutableListOf()
    /**
     * Reset to 0 when a new URL is set, so the first throttled log after the switch is printed.
     */
    private var mLastPrintLogTime: Long = 0
    private var mUrl = ""

    fun setVodPlayerProxy(playerProxy: VodPlayerProxy?) {
        this.mPlayerProxy = playerProxy
    }

    /**
     * A null player is ignored; the same listener instances are reused for every player passed in.
     */
    fun setupPlayListener(player: VodPlayer?) {
        if (player != null) {
            player.setOnPlayerLoadingUpdateListener(mOnPlayerLoadingUpdateListener)
            player.setOnPlayerPlayPositionUpdateListener(mPlayerPlayPositionUpdateListener)
            player.setOnPlayerCachePositionUpdateListener(mOnPlayerCachePositionUpdateListener)
            player.setOnPlayerStateUpdateListener(mOnPlayerStateUpdateListener)
            player.setOnPlayerInfoListener(mOnPlayerInfoListener)
            player.setOnPlayerPlayCompletionListener(mOnPlayerPlayCompletionListener)
            player.setOnPlayerAVExtraInfoListener(mOnPlayerAVExtraInfoListener)
            player.setOnPlayerErrorListener(mOnPlayerErrorListener)
            player.setOnPlayerFirstVideoFrameShowListener(mOnPlayerFirstVideoFrameShowListener)
            player.setOnPlayerNetRequestStatusListener(mOnPlayerNetRequestStatusListener)
        }
    }

    fun setCallback(callback: AbsMediaPlayerEventHandler?) {
        ALog.i(TAG, "setCallback $callback")
        this.mCallback = callback
    }

    /**
     * The size is read once, at call time; later layout changes to the view are not picked up
     * until this is called again.
     */
    fun setContainer(viewGroup: ViewGroup) {
        playerContainHeight = viewGroup.height
        playerContainWidth = viewGroup.width
        mCacheATHMixLayoutVideoInfo.clear()
        ALog.i(TAG, "setContainer $playerContainWidth, $playerContainHeight")
    }

    fun setScaleType(scaleType: Int) {
        this.mScaleType = scaleType
    }


    /**
     * 按时间间隔控制SEI信息log的打印
     */
    private fun canPrintSEIMixVideoExtraInfo(): Boolean {
        // Returns true at most once per 3000 ms and records the time. Example: last print at
        // 10000, a call at 12000 gives false, a call at 13001 gives true and stores 13001. Every
        // call site shares this window, so whichever caller gets true first uses it up.
        val curTime = System.currentTimeMillis()
        if (curTime - mLastPrintLogTime > MAX_LOG_PRINT_TIME) {
            mLastPrintLogTime = curTime
            return true
        }
        return false
    }

    /**
     * 绑定播放器和对应流上用户uid
     */
    private fun getUidBySEIVideoExtraInfo(infos: ArrayList<VideoExtraInfo>?) {
        // For each non-null entry, the entry's mUid is registered as an anchor of the current
        // stream id; a null list does nothing.
        infos?.run {
            this.forEach { info ->
                info?.let { extra ->
                    val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
                    playerStatisticsService?.addAnchorUid(mPlayerUUid, extra.mUid)
                }
            }
        }
    }

    /**
     * 处理blitzGw中产生的的混流的视频信息
     */
    private fun handleBlitzMixVideoInfos(
        infos: ArrayList<MixVideoExtraInfo>?,
        player: VodPlayer?,
        canPrintSEIMixVideoExtraInfo: Boolean
    ) {
        // Rescaling needs both container dimensions; until setContainer has run, only a throttled
        // log line is written.
        if (playerContainHeight != -1 && playerContainWidth != -1) {
            // Clearing first means each SEI batch replaces the whole layout, so a uid missing from
            // this batch drops out of what is dispatched.
            athMixLayoutVideoInfos.clear()
            athMixVideoInfos.clear()
            infos?.forEach { info ->

                val uid = info.uid

                // zOrder is passed on as the layout position; alpha goes through unchanged.
                val position = info.zOrder
                var alpha = info.alpha
                //画布尺寸
                val canvasH = info.canvasH.toFloat()
                val canvasW = info.canvasW.toFloat()
                //画布分辨率
                var canvasRate = canvasW / canvasH
                //播放容器分辨率
                var containerRate = playerContainWidth.toFloat() / playerContainHeight


                var textureX = 0
                var textureY = 0
                var textureW = 0
                var textureH = 0


                if (canvasRate > containerRate) { // 画布比容器宽，按高度缩放后左右两侧超出容器
                    // Scale factor from canvas to container height. For the example, expandRate =
                    // 720/1920 = 0.375, expandL = 1280/0.375 ≈ 3413.3, and lrSpace = (3413.3 −
                    // 1080)/2 ≈ 1166.7 px cropped on each side.
                    var expandRate = canvasH / playerContainHeight
                    var expandL = canvasW / expandRate
                    val lrSpace = (expandL - playerContainWidth) / 2

                    // The layout fields of the incoming MixVideoExtraInfo are overwritten in
                    // place, so after this call those objects hold container-scaled values, not
                    // canvas values.
                    info.layoutY = (info.layoutY / expandRate).toInt()
                    info.layoutW = (info.layoutW / expandRate).toInt()
                    info.layoutH = (info.layoutH / expandRate).toInt()
                    info.layoutX = (info.layoutX / expandRate).toInt()


                    // A tile at the left canvas edge loses the left crop. When its scaled width is
                    // wider than the container it also crosses the right crop, so twice lrSpace is
                    // removed. Example: a full-canvas tile of width 1280 scales to 3413, and 3413
                    // − 2333.3 gives 1079.
                    if (info.layoutX == 0) {

                        if (info.layoutW <= playerContainWidth) {

                            textureX = 0
                            textureY = info.layoutY
                            textureW = (info.layoutW - lrSpace).toInt()
                            textureH = info.layoutH
                        } else {

                            textureX = 0
                            textureY = info.layoutY
                            textureW = (info.layoutW - lrSpace * 2).toInt()
                            textureH = info.layoutH
                        }

                    } else {
                        // Tiles that do not start at the left edge are moved left by lrSpace.
                        // Width is kept if the right edge fits, otherwise it is cut by lrSpace.
                        // Example: layoutX = layoutW = 640 scale to 1706, so textureX = (1706 −
                        // 1166.7) → 539, the fit test 539.3 + 1706 > 1080 fails, and textureW →
                        // 539.
                        if ((info.layoutX - lrSpace) + info.layoutW <= playerContainWidth) {
                            textureX = (info.layoutX - lrSpace).toInt()
                            textureY = info.layoutY
                            textureW = info.layoutW
                            textureH = info.layoutH
                        } else {
                            textureX = (info.layoutX - lrSpace).toInt()
                            textureY = info.layoutY
                            textureW = (info.layoutW - lrSpace).toInt()
                            textureH = info.layoutH
                        }
                    }
                }

                // The canvas is taller than or matches the container, so it is scaled to the container width
                // and cropped equally at the top and bottom. This mirrors the branch above on the
                // other axis, with udspace in place of lrSpace.
                if (canvasRate <= containerRate) {

                    // Example: a 1080x1920 canvas in a 1080x1080 container gives expandRate = 1,
                    // expandL = 1920 and udspace = 420. When the rates are equal, expandL equals
                    // the container height and udspace is 0.
                    var expandRate = canvasW / playerContainWidth
                    var expandL = canvasH / expandRate
                    val udspace = (expandL - playerContainHeight) / 2

                    info.layoutW = (info.layoutW / expandRate).toInt()
                    info.layoutH = (info.layoutH / expandRate).toInt()
                    info.layoutX = (info.layoutX / expandRate).toInt()
                    info.layoutY = (info.layoutY / expandRate).toInt()

                    // A tile at the top canvas edge loses the top crop, and it loses the bottom
                    // crop too when its scaled height is taller than the container.
                    if (info.layoutY == 0) {
                        if (info.layoutH <= playerContainHeight) {
                            textureX = info.layoutX
                            textureY = 0
                            textureW = info.layoutW
                            textureH = (info.layoutH - udspace).toInt()

                        } else {
                            textureX = info.layoutX
                            textureY = 0
                            textureW = info.layoutW
                            textureH = (info.layoutH - udspace * 2).toInt()

                        }

                    } else {
                        // Example from above: a tile with layoutY = layoutH = 960 gets textureY =
                        // 960 − 420 = 540; 540 + 960 > 1080, so textureH = 960 − 420 = 540.
                        if ((info.layoutY - udspace) + info.layoutH <= playerContainHeight) {
                            textureX = info.layoutX
                            textureY = (info.layoutY - udspace).toInt()
                            textureW = info.layoutW
                            textureH = info.layoutH
                        } else {
                            textureX = info.layoutX
                            textureY = (info.layoutY - udspace).toInt()
                            textureW = info.layoutW
                            textureH = (info.layoutH - udspace).toInt()
                        }

                    }

                }
                // The same layout object is referenced from both queues, so the rectangle in the
                // content-type list matches the one in the layout list.
                val athMixLayoutVideoInfo = ATHMixLayoutVideoInfo(uid, textureX, textureY, textureW, textureH, position, alpha)
                athMixLayoutVideoInfos.add(athMixLayoutVideoInfo)
                val frameContentType = info.content
                athMixVideoInfos.add(ATHLiveMixVideoInfo(uid, athMixLayoutVideoInfo, frameContentType))
            }

            // The layout is dispatched before the content types, and both use the same container
            // size and scale type.
            onATHRecMixVideoInfo(
                player,
                playerContainWidth,
                playerContainHeight,
                mScaleType,
                athMixLayoutVideoInfos,
                canPrintSEIMixVideoExtraInfo
            )

            onATHRecMixFrameContentType(
                player,
                playerContainWidth,
                playerContainHeight,
                mScaleType,
                athMixVideoInfos
            )
        } else {
            // Uses the throttle flag from the caller, so this call does not take a window of its
            // own.
            if (canPrintSEIMixVideoExtraInfo) ALog.i(
                TAG,
                "handleBlitzMixVideoInfos " + "[playerContainHeight : ${playerContainHeight}]" + "[playerContainWidth : ${playerContainWidth}]"
            )
        }
    }

    /**
     * 分发混流视频布局信息到回调
     */
    fun onATHRecMixVideoInfo(
        player: VodPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ConcurrentLinkedQueue<ATHMixLayoutVideoInfo>,
        canPrint: Boolean
    ) {
        if (canPrint) ALog.i(
            TAG,
            "onATHRecMixVideoInfo [player : ${player} ;width:  ${width} ; height: ${height} ; scaleType : ${scaleType}, size : ${infos.size}"
        )

        // The callback gets a snapshot copy, so the queue can be cleared on the next batch without
        // changing what the callback holds.
        mCallback?.onATHRecMixVideoInfo(
            mPlayerProxy,
            width,
            height,
            scaleType,
            ArrayList(infos)
        )
        // The cache is rebuilt after the callback returns; if a uid appears twice, its last entry
        // wins.
        mCacheATHMixLayoutVideoInfo.clear()
        infos.forEach {
            if (canPrint) ALog.i(TAG, "onATHRecMixVideoInfo bean $it")

            mCacheATHMixLayoutVideoInfo[it.uid] = it
        }
    }

    /**
     * blitz返回的视频帧类型
     */
    fun onATHRecMixFrameContentType(
        player: VodPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ConcurrentLinkedQueue<ATHLiveMixVideoInfo>
    ) {
        mCallback?.onATHRecMixFrameContentType(
            mPlayerProxy,
            width,
            height,
            scaleType,
            ArrayList(infos)
        )
    }

    /**
     * Uses the id argument, not mPlayerUUid.
     */
    fun leave(id: Int) {
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
        playerStatisticsService?.leave(id)
    }

    /**
     * Only ends the Sly subscription; it does not detach the listeners from the player.
     */
    fun release() {
        unregister()
    }

    fun setATHPlayerPlayerStatistics(
        playerStatisticsInfo: PlayerStatisticsInfo,
        playerStatisticsExtraInfo: PlayerStatisticsExtraInfo
    ) {
        // mJoinUids must be set before resetUUid, which reads it. resetUUid must run before the
        // following calls, because each of them is keyed by the mPlayerUUid it sets.
        this.mJoinUids = playerStatisticsExtraInfo.joinUids
        resetUUid(playerStatisticsExtraInfo.playerUUid)
        setPlayerStatisticsInfo(playerStatisticsInfo, playerStatisticsExtraInfo)
        setPlayerUrl(playerStatisticsExtraInfo.url)
        setIsSupportQuic(playerStatisticsExtraInfo.supportQuic)
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)

        playerStatisticsService?.setConfigResolution(
            mPlayerUUid, playerStatisticsExtraInfo.configResolution
        )
    }

    /**
     * 重置流id
     */
    private fun resetUUid(playerUUid: Int) {
        // Registers a new ATHLivePlayerStatistics under the new stream id, with the join uids
        // added as anchors when there are any.
        mPlayerUUid = playerUUid
        val admin = ATHLivePlayerStatistics()
        if (mJoinUids!!.isNotEmpty()) {
            admin.addAnchorUid(mJoinUids)
        }
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
        playerStatisticsService?.addATHLivePlayerStatistics(mPlayerUUid, admin)
    }

    /**
     * Both objects are forwarded under the current stream id; the log line is written only when
     * playerStatisticsInfo is non-null.
     */
    private fun setPlayerStatisticsInfo(playerStatisticsInfo: PlayerStatisticsInfo?, playerStatisticsExtraInfo: PlayerStatisticsExtraInfo?) {
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
        playerStatisticsService?.setPlayerStatisticsInfo(mPlayerUUid, playerStatisticsInfo, playerStatisticsExtraInfo)

        playerStatisticsInfo?.let {
            ALog.i(
                TAG,
                "setPlayerStatisticsInfo scene =" + it.scene + ",euid =" + it.appinfo + ",euid =" + it.cln
                    + ",euid =" + it.euid
                    + ",firstAccessExtend=" + it.firstAccessExtend
            )
        }
    }

    private fun setPlayerUrl(url: String) {
        // Resets the log throttle so the first SEI event for the new URL can log.
        mLastPrintLogTime = 0
        mUrl = url
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
        playerStatisticsService?.setPlayerUrl(mPlayerUUid, url)
        // Also records the URL with StatisticsUtils under the same stream id, which is used later
        // by the error and first-frame reports.
        StatisticsUtils.setCdnPlayInfo(mPlayerUUid, url)
    }


    private fun setIsSupportQuic(supportQuic: Boolean) {
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
        playerStatisticsService?.setIsSupportQuic(mPlayerUUid, supportQuic)
    }

    fun setSceneId(sceneId: Long) {
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
        playerStatisticsService?.setSceneId(mPlayerUUid, sceneId)
    }

    fun updateCannelType(id: Int, unmark: Boolean) {
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
        playerStatisticsService?.updateCannelType(mPlayerUUid, unmark)
    }

    /**
     * Called through Sly because init subscribed this instance.
     */
    @MessageBinding()
    fun onChannelStatusEvent(event: ChannelStatusEvent) {
        ALog.i(
            TAG,
            "onChannelStatusEvent status =" + event.status + " " +
                ",sid =" + event.sid + ", enterTime =" + event.enterTime
        )
        // Only status -1 is handled. First access is reported only when the event's sid equals the
        // cln stored for this stream; TextUtils.equals also counts two nulls as equal.
        if (event.status == -1) {
            val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
            val playerStatisticsInfo = playerStatisticsService?.getATHLivePlayerStatistics(mPlayerUUid)
            val cln = playerStatisticsInfo?.mPlayerStatisticsInfo?.cln
            if (TextUtils.equals(cln, event.sid)) {
                val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
                playerStatisticsService?.doLiveingFirstAccess(mPlayerUUid, -1, "")
            }
        }
    }

    @MessageBinding()
    fun onGslbStatusEvent(event: GslbStatusEvent) {
        ALog.i(
            TAG,
            "onGslbStatusEvent host =" + event.host + " " +
                ",gslbTime =" + event.gslbTime
        )
        // Records the GSLB time under the current stream id.
        val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
        playerStatisticsService?.setGslbTime(mPlayerUUid, event.gslbTime)
    }


    fun unregister() {
        Sly.unSubscribe(this)
    }

    private val mOnPlayerPlayCompletionListener: OnPlayerPlayCompletionListener = object : OnPlayerPlayCompletionListener {
        override fun onPlayerPlayCompletion(player: VodPlayer?) {
        }

        override fun onPlayerPlayCompletionOneLoop(player: VodPlayer?) {
        }
    }

    private val mOnPlayerLoadingUpdateListener: OnPlayerLoadingUpdateListener =
        OnPlayerLoadingUpdateListener { _, _ -> }

    private val mOnPlayerCachePositionUpdateListener = object : OnPlayerCachePositionUpdateListener {
        override fun onPlayerCachePositionUpdate(player: VodPlayer?, position: Long) {
        }

        override fun onPlayerCacheWriteToDiskCompleted(player: VodPlayer?, url: String?) {
        }
    }
    private val mOnPlayerErrorListener = object : OnPlayerErrorListener {
        // The error code is reported to CDN statistics for this stream before being forwarded to
        // the callback along with extra.
        override fun onPlayerError(player: VodPlayer?, what: Int, extra: Int) {
            ALog.i(TAG, "OnPlayerErrorListener what= $what , extra = $extra")
            StatisticsUtils.notifyCdnPlayError(what, mPlayerUUid)
            mCallback?.onPlayerError(mPlayerProxy, what, extra)
        }
    }
    private val mOnPlayerInfoListener = object : OnPlayerInfoListener {
        override fun onPlayerInfo(player: VodPlayer?, mediaInfoType: Int, data: Long) {
        }

        // The callback gets the new size, and statistics record it as "width*height", for example
        // "1280*720".
        override fun onPlayerVideoSizeUpdate(player: VodPlayer?, width: Int, height: Int) {
            mCallback?.onVideoSizeChanged(mPlayerProxy, width, height)
            val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
            playerStatisticsService?.updateQxd(mPlayerUUid, "${width}*${height}")
        }

        override fun onPlayerVideoQualityChange(quality: String?) {
            ALog.i(TAG, "onPlayerVideoQualityChange $quality")
        }
    }
    private val mOnPlayerFirstVideoFrameShowListener = object : OnPlayerFirstVideoFrameShowListener {
        override fun onPlayerFirstVideoFrameShow(
            player: VodPlayer?,
            width: Int,
            height: Int,
            rotation: Int
        ) {
            // On the first video frame, a CDN play is reported with "0", the CDN timer is reset
            // and the timing span started by the CDN player setup is closed, before the callback
            // is told that video is playing.
            ALog.i(TAG, "wws first frame show")
            StatisticsUtils.notifyCdnPlay("0", mPlayerUUid)
            StatisticsUtils.resetCdnPlayerTime()
            TimeConsumingUtil.end("startFromSetCDNPlayer", "endByCdnPlayerVideoPlay")
            mCallback?.onVideoPlay(mPlayerProxy, width, height, rotation)
        }
    }

    private val mPlayerPlayPositionUpdateListener: OnPlayerPlayPositionUpdateListener =
        OnPlayerPlayPositionUpdateListener { _, _ -> }

    private val mOnPlayerStateUpdateListener = object : OnPlayerStateUpdateListener {
        // Every state change is logged and forwarded with newState and extra unchanged.
        override fun onPlayerStateUpdate(player: VodPlayer?, newState: Int, extra: Int) {
            ALog.e(TAG, "newState = $newState")
            mCallback?.onPlayStatus(mPlayerProxy, newState, extra)
        }
    }

    private val mOnPlayerNetRequestStatusListener = object :
        OnPlayerNetRequestStatusListener {
        override fun onPlayerNetRequestStatus(
            player: VodPlayer?,
            requestType: Int,
            info: NetRequestStatusInfo?
        ) {
            // Only requestType is forwarded; the NetRequestStatusInfo is dropped.
            mCallback?.onPlayerNetRequestStatus(mPlayerProxy, requestType)
        }
    }

    private val mOnPlayerAVExtraInfoListener = object : OnPlayerAVExtraInfoListener {
        override fun onSEIVideoExtraInfo(player: VodPlayer?, infos: java.util.ArrayList<VideoExtraInfo>?) {
        }

        override fun onSEIMixVideoExtraInfo(
            player: VodPlayer?,
            infos: java.util.ArrayList<MixVideoExtraInfo>?
        ) {
        }

        override fun onDSEMixAudioExtraInfo(
            player: VodPlayer?,
            totalVolume: Int,
            infos: java.util.ArrayList<MixAudioExtraInfo>?
        ) {
            // Locks the handler instance, the same lock used by the SEI callbacks below, so volume
            // and SEI handling never run at the same time. Exceptions are logged and not passed
            // back to the player.
            synchronized(this@VodPlayerEventHandler) {
                try {
                    ALog.i(TAG, "onDSEMixAudioExtraInfo ---------")
                    val athAudioVolumeInfos = ArrayList<ProxyAudioVolumeInfo>()
                    // A null list still leads to a callback, with an empty list and the total
                    // volume.
                    infos?.forEach {
                        athAudioVolumeInfos.add(ProxyAudioVolumeInfo(it.uid, it.volume))
                    }

                    mCallback?.onPlayVolumeIndication(
                        mPlayerProxy,
                        athAudioVolumeInfos,
                        totalVolume
                    )
                } catch (e: Exception) {
                    ALog.e(TAG,"onDSEMixAudioExtraInfo", e)
                }
            }
        }

        override fun onSEIOriginalData(player: VodPlayer?, data: ByteArray?) {
            // The raw SEI bytes and the current URL are passed to SeiParseUtil; the parsed results
            // come back through the listener methods below.
            SeiParseUtil.decodeSEIPayload(player, mUrl, data, object : SeiParseUtil.ATHCdnPlayerSeiListener {

                // Delay is measured only when the config flag is on, the uid equals the first join
                // uid, and TrueTime is ready. Example: TrueTime.now() = 1000500 and current_time =
                // 1000000 give a delay of 500 ms.
                override fun onATHPrivateData(url: String, uid: String, privateInfo: ByteArray) {
                    try {
                        // This check uses up the shared log window, so other SEI logs in the same
                        // 3 s are suppressed.
                        var canPrint = canPrintSEIMixVideoExtraInfo()
                        if (canPrint) {
                            ALog.i(TAG, "onATHTimeDelay mJoinUids is empty, url=$url,uid=$uid,timeDelay=$privateInfo,enable=${BaseDataConfig.playTimeDelayEnable()}")
                        }
                        if (!BaseDataConfig.playTimeDelayEnable()) {
                            return
                        }
                        if (mJoinUids != null && mJoinUids!!.isEmpty()) {
                            if (canPrint) {
                                ALog.i(
                                    TAG,
                                    "mJoinUids is empty"
                                )
                            }
                            return
                        }
                        // The uid arrives as a string, so the first join uid is compared as text;
                        // for example 12345L matches "12345".
                        if (!TextUtils.equals(mJoinUids!![0].toString(), uid)) {
                            if (canPrint) {
                                ALog.i(TAG, "!TextUtils.equals(mJoinUids[0].toString(), uid)")
                            }
                            return
                        }


                        // When NTP time is not ready, this sample is skipped and
                        // ServiceRetryUtil.getNtpTime is called instead.
                        if (TrueTime.isInitialized() && (TrueTime.now() != -1L)) {
                            // privateInfo is Base64 text carrying JSON; bad Base64, bad JSON or a
                            // missing key throws, and the catch below logs it.
                            val base64Str = Base64Utils.decode(privateInfo, 0)
                            val publicBase64Str = String(base64Str)
                            val jsonObject = JSONObject(publicBase64Str)
                            val currentTime = jsonObject.getLong(KEY_CURRENT_TIME).toLong()
                            val timeDelay = TrueTime.now() - currentTime
                            if (canPrint) {
                                ALog.i(TAG, "setTimeDelay timeDelay $timeDelay")
                            }
                            val playerStatisticsService = Axis.getService(IAthLivePlayerStatisticsService::class.java)
                            playerStatisticsService?.setTimeDelay(mPlayerUUid, timeDelay)
                        } else {
                            if (canPrint) {
                                ALog.i(TAG, "TrueTime.isInitialized() && TrueTime.now() != -1L")
                            }
                            ServiceRetryUtil.getNtpTime()
                        }
                    } catch (exp: java.lang.Exception) {
                        ALog.e(TAG, "onATHTimeDelay", exp)
                    }
                }

                override fun onATHSEIVideoExtraInfo(infos: ArrayList<VideoExtraInfo>?) {
                    // For each entry with extra data, the callback gets a ByteBuffer that wraps
                    // the array without copying, plus the array length.
                    synchronized(this@VodPlayerEventHandler) {
                        try {
                            infos?.forEach {
                                if (it.mStrExtraInfo != null) {
                                    val data = ByteBuffer.wrap(it.mStrExtraInfo)
                                    val canPrint = canPrintSEIMixVideoExtraInfo()
                                    if (canPrint) {
                                        ALog.i(TAG, "onATHSEIVideoExtraInfo $it")
                                    }
                                    mCallback?.onRecvMediaExtraInfo(
                                        mPlayerProxy,
                                        it.mUid, data, it.mStrExtraInfo.size
                                    )


                                }
                            }
                            // Anchors are registered after the callbacks, and this includes
                            // entries whose extra data was null.
                            getUidBySEIVideoExtraInfo(infos)

                            val canPrint = canPrintSEIMixVideoExtraInfo()
                            if (canPrint) ALog.i(
                                TAG,
                                "onATHSEIVideoExtraInfo ---------"
                            )

                        } catch (e: Exception) {
                            ALog.e(TAG, "onATHSEIVideoExtraInfo", e)
                        }
                    }
                }

                override fun onATHSEIMixVideoExtraInfo(
                    player: VodPlayer?,
                    infos: java.util.ArrayList<MixVideoExtraInfo>?
                ) {
                    /**
                     * SEI扩展信息序列化后的数据
                     */
                    synchronized(this@VodPlayerEventHandler) {
                        try {
                            // One throttle check covers the whole batch, so either every line in
                            // this batch logs or none does.
                            val canPrint = canPrintSEIMixVideoExtraInfo()
                            if (canPrint) {
                                ALog.i(
                                    TAG,
                                    "onSEIMixVideoExtraInfo ---------"
                                )
                            }
                            val videoInfos = ArrayList<ProxyBlitzMixVideoInfo>()
                            infos?.forEachIndexed { index, blitzMixVideoInfo ->
                                if (canPrint) {
                                    ALog.i(
                                        TAG,
                                        "onRecvMixVideoInfo [position : $index,  " +
                                            " frameContentType : ${blitzMixVideoInfo.content}" +
                                            " uid :  ${blitzMixVideoInfo.uid}]"
                                    )
                                }
                                val info = ProxyBlitzMixVideoInfo(
                                    blitzMixVideoInfo.uid,
                                    blitzMixVideoInfo.width,
                                    blitzMixVideoInfo.height,
                                    blitzMixVideoInfo.cropX,
                                    blitzMixVideoInfo.cropY,
                                    blitzMixVideoInfo.cropW,
                                    blitzMixVideoInfo.cropH,
                                    blitzMixVideoInfo.layoutX,
                                    blitzMixVideoInfo.layoutY,
                                    blitzMixVideoInfo.layoutW,
                                    blitzMixVideoInfo.layoutH,
                                    blitzMixVideoInfo.canvasW,
                                    blitzMixVideoInfo.canvasH,
                                    blitzMixVideoInfo.zOrder,
                                    blitzMixVideoInfo.alpha,
                                    blitzMixVideoInfo.content
                                )
                                videoInfos.add(info)
                            }
                            // The raw infos are passed on; handleBlitzMixVideoInfos overwrites
                            // their layout fields with container-scaled values.
                            handleBlitzMixVideoInfos(infos, player, canPrint)

                        } catch (e: Exception) {
                            ALog.e(TAG, "onATHSEIMixVideoExtraInfo", e)
                        }
                    }
                }

            })
        }
    }

    init {
        // Subscribing here lets the @MessageBinding methods get channel and GSLB events until
        // unregister is called.
        Sly.subscribe(this)
        mLastPrintLogTime = 0
    }

}
