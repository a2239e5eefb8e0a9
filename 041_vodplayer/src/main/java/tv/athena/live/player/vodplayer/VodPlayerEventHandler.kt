/*
 * Turns the listener callbacks of a transvod VodPlayer into calls on an
 * AbsMediaPlayerEventHandler, always passing the stored VodPlayerProxy as the source, and feeds a
 * statistics service keyed by mPlayerUUid. setupPlayListener attaches the listener objects;
 * setCallback, setVodPlayerProxy, setContainer and setScaleType supply what those callbacks
 * forward, and a null callback just skips the forwarding. Mixed-video SEI batches are rescaled
 * from mix-canvas coordinates into container coordinates before being handed on. The constructor
 * subscribes the instance to the Sly bus for channel and GSLB status events, and release or
 * unregister ends that subscription.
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
import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.Axis
import tv.athena.core.sly.Sly
import tv.athena.live.channel.ChannelStatusEvent
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLivePlayerStatisticsService
import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHLivePlayerStatistics
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import tv.athena.live.player.bean.PlayerStatisticsExtraInfo
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.bean.ProxyAudioVolumeInfo
import tv.athena.live.player.bean.ProxyBlitzMixVideoInfo
import tv.athena.live.utils.ALog
import tv.athena.live.utils.StatisticsUtils
import tv.athena.live.utils.TimeConsumingUtil

/**
 *
 * @Description 处理点播附加信息，状态回调等
 */
class VodPlayerEventHandler {


    /**
     * Receives every forwarded event; while null, forwarding is skipped but logging and statistics
     * calls still run.
     */
    private var mCallback: AbsMediaPlayerEventHandler? = null
    /**
     * Container size in pixels, read in setContainer; -1 in either one means
     * handleBlitzMixVideoInfos only logs and computes no layout.
     */
    private var playerContainWidth = -1
    private var playerContainHeight = -1
    /**
     * Passed unchanged as scaleType to both mixed-video callbacks; 2 until setScaleType is called.
     */
    private var mScaleType = 2
    /**
     * Last forwarded layout per uid, rebuilt on each handled mixed-video batch and emptied by
     * setContainer.
     */
    private var mCacheATHMixLayoutVideoInfo = ConcurrentHashMap<String, ATHMixLayoutVideoInfo>()

    /**
     * Holds only the current batch: both queues are cleared before each rebuild, and callbacks get
     * ArrayList copies, so a later clear does not change what a callback already received.
     */
    private val athMixLayoutVideoInfos = ConcurrentLinkedQueue<ATHMixLayoutVideoInfo>()

    private val athMixVideoInfos = ConcurrentLinkedQueue<ATHLiveMixVideoInfo>()
    private var mPlayerProxy: VodPlayerProxy? = null

    /**
     * Key for all statistics-service calls and CDN reports; -1 until setATHPlayerPlayerStatistics
     * supplies the player's uuid.
     */
    private var mPlayerUUid = -1

    /**
     * Time of the last throttled SEI log; 0 lets the next batch log at once, and it is set to 0 in
     * init and whenever a new URL is set.
     */
    private var mLastPrintLogTime = 0L


    /**
     * Completion of the whole play and of one loop are only logged, not forwarded.
     */
    private val mOnPlayerPlayCompletionListener = object : OnPlayerPlayCompletionListener {
        override fun onPlayerPlayCompletion(player: VodPlayer) {
            ALog.i(TAG, "wws play completion")
        }

        override fun onPlayerPlayCompletionOneLoop(player: VodPlayer) {
            ALog.i(TAG, "wws play completionOneLoop")

        }
    }

    private val mOnPlayerLoadingUpdateListener = object : OnPlayerLoadingUpdateListener {
        override fun onLoadingUpdate(player: VodPlayer?, percent: Int) {
            ALog.i(TAG, "wws loading percent = " + percent)
        }

    }

    private val mOnPlayerCachePositionUpdateListener = object : OnPlayerCachePositionUpdateListener {

        override fun onPlayerCachePositionUpdate(player: VodPlayer?, percent: Long) {
            ALog.i(TAG, "wws loading percent = " + percent)
        }

        override fun onPlayerCacheWriteToDiskCompleted(player: VodPlayer?, percent: String?) {
            ALog.i(TAG, "wws loading percent = " + percent)
        }

    }
    /**
     * The error code is first reported to the CDN statistics under the current uuid, then
     * forwarded with both codes.
     */
    private val mOnPlayerErrorListener = object : OnPlayerErrorListener {
        override fun onPlayerError(player: VodPlayer?, what: Int, extra: Int) {
            ALog.i(TAG, "OnPlayerErrorListener what= $what , extra = $extra")
            StatisticsUtils.notifyCdnPlayError(what, mPlayerUUid)
            mCallback?.onPlayerError(mPlayerProxy, what, extra)
        }
    }
    /**
     * Size changes are forwarded; generic info events are ignored.
     */
    private val mOnPlayerInfoListener = object : OnPlayerInfoListener {
        override fun onPlayerVideoSizeUpdate(player: VodPlayer?, width: Int, height: Int) {
            mCallback?.onVideoSizeChanged(mPlayerProxy, width, height)
        }

        override fun onPlayerInfo(player: VodPlayer?, what: Int, extra: Long) {

        }
    }
    /**
     * First frame: reports a "0" result to CDN statistics, resets the CDN timer, closes the timing
     * span that begins at "startFromSetCDNPlayer", then forwards size and rotation.
     */
    private val mOnPlayerFirstVideoFrameShowListener = object : OnPlayerFirstVideoFrameShowListener {
        override fun onPlayerFirstVideoFrameShow(
            player: VodPlayer?,
            width: Int,
            height: Int,
            rotation: Int
        ) {
            ALog.i(TAG, "wws first frame show")
            // 首帧显示；显示视频宽高
            StatisticsUtils.notifyCdnPlay("0", mPlayerUUid)
            StatisticsUtils.resetCdnPlayerTime()
            TimeConsumingUtil.end("startFromSetCDNPlayer", "endByCdnPlayerVideoPlay")
            mCallback?.onVideoPlay(mPlayerProxy, width, height, rotation)
        }

    }

    private val mPlayerPlayPositionUpdateListener =
        object : OnPlayerPlayPositionUpdateListener {
            override fun onPlayerPlayPositionUpdate(player: VodPlayer?, position: Long) {}
        }
    /**
     * The raw state and extra values are forwarded without mapping.
     */
    private val mOnPlayerStateUpdateListener = object : OnPlayerStateUpdateListener {
        override fun onPlayerStateUpdate(player: VodPlayer?, newState: Int, extra: Int) {
            ALog.e(TAG, "newState = $newState")
            mCallback?.onPlayStatus(mPlayerProxy, newState, extra)
        }
    }

    /**
     * Only the status code is forwarded; statusInfo is dropped.
     */
    private val mOnPlayerNetRequestStatusListener = object : OnPlayerNetRequestStatusListener {
        override fun onPlayerNetRequestStatus(
            player: VodPlayer?,
            status: Int,
            statusInfo: NetRequestStatusInfo?
        ) {
            mCallback?.onPlayerNetRequestStatus(
                mPlayerProxy,
                status
            )
        }
    }

    /**
     * Each SEI/DSE callback here locks the outer handler, so it never runs alongside another
     * callback of this object that reads or rebuilds the shared layout state, and catches
     * Exception so a bad batch is only logged.
     */
    private val mOnPlayerAVExtraInfoListener = object : OnPlayerAVExtraInfoListener {
        override fun onSEIOriginalData(
            player: VodPlayer?,
            data: ByteArray?
        ) {

        }

        override fun onSEIMixVideoExtraInfo(
            player: VodPlayer?,
            infos: ArrayList<MixVideoExtraInfo>?
        ) {

            // Locks the outer instance, not this anonymous object, so the lock is the same one the
            // other callbacks take.
            synchronized(this@VodPlayerEventHandler) {
                try {
                    // The throttle is checked once per batch, so the header and every per-item
                    // line of this batch either all print or all stay silent.
                    val canPrintSEIMixVideoExtraInfo = canPrintSEIMixVideoExtraInfo()
                    if (canPrintSEIMixVideoExtraInfo) {
                        ALog.i(TAG, "onSEIMixVideoExtraInfo ---------")
                    }
                    val proxyInfos = ArrayList<ProxyBlitzMixVideoInfo>()
                    infos?.forEachIndexed { index, blitzMixVideoInfo ->
                        if (canPrintSEIMixVideoExtraInfo) {
                            ALog.i(
                                TAG,
                                "onRecvMixVideoInfo [position : $index,   frameContentType : " + blitzMixVideoInfo.content + " uid :  " + blitzMixVideoInfo.uid + "]"
                            )
                        }
                        val proxyInfo = ProxyBlitzMixVideoInfo(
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
                        proxyInfos.add(proxyInfo)
                    }

                    // Receives the raw infos; their layout fields are overwritten in place with
                    // container-scaled values.
                    handleBlitzMixVideoInfos(
                        infos,
                        player,
                        canPrintSEIMixVideoExtraInfo
                    )
                } catch (e: Exception) {
                    ALog.e(TAG, "onSEIMixVideoExtraInfo", e)
                }
            }
        }

        /**
         * 视频SEI信息回调
         *
         * @param infos VideoExtraInfo
         */
        override fun onSEIVideoExtraInfo(
            player: VodPlayer?,
            infos: ArrayList<VideoExtraInfo>?
        ) {
            synchronized(this@VodPlayerEventHandler) {
                try {
                    // An entry whose mStrExtraInfo is null is not forwarded; the ByteBuffer wraps
                    // the same array, and its length is passed with it.
                    infos?.forEach {
                        it.mStrExtraInfo?.let { info ->
                            val byteBuffer = ByteBuffer.wrap(info)
                            ALog.i(TAG, "onSEIVideoExtraInfo $it")
                            mCallback?.onRecvMediaExtraInfo(
                                mPlayerProxy, it.mUid,
                                byteBuffer, info.size
                            )
                        }
                    }
                    // Runs for every non-null entry, including those skipped above for a null
                    // payload.
                    getUidBySEIVideoExtraInfo(infos)
                    ALog.i(TAG, "onSEIVideoExtraInfo ---------")
                } catch (e: Exception) {
                    ALog.e(TAG, "onSEIVideoExtraInfo", e)
                }
            }
        }

        /**
         * 音量变化回调
         *
         * @param volumes pair[uid,volume]
         */
        override fun onDSEMixAudioExtraInfo(
            player: VodPlayer?,
            totalVolume: Int,
            volumes: ArrayList<MixAudioExtraInfo>?
        ) {
            synchronized(this@VodPlayerEventHandler) {
                try {
                    ALog.i(TAG, "onDSEMixAudioExtraInfo ---------")
                    val speakers = ArrayList<ProxyAudioVolumeInfo>()
                    // A null list yields an empty speaker list, and totalVolume is still
                    // forwarded.
                    volumes?.forEach { speakers.add(ProxyAudioVolumeInfo(it.uid, it.volume)) }
                    mCallback?.onPlayVolumeIndication(
                        mPlayerProxy, speakers, totalVolume
                    )
                } catch (e: Exception) {
                    ALog.e(TAG, "onDSEMixAudioExtraInfo", e)
                }
            }
        }
    }

    /**
     * Only status -1 acts: if the sid equals the cln saved for this player (TextUtils.equals is
     * true when both are null), a first-access record with -1 and an empty string is written;
     * other statuses are only logged.
     */
    @MessageBinding
    fun onChannelStatusEvent(event: ChannelStatusEvent) {
        ALog.i(
            TAG,
            "onChannelStatusEvent status =${event.status} " + ",sid =${event.sid}, enterTime =${event.enterTime}"
        );

        if (event.status == -1) {
            val playerStatistics =
                Axis.getService(IAthLivePlayerStatisticsService::class.java)
                    ?.getATHLivePlayerStatistics(mPlayerUUid)
            val liveCln = playerStatistics?.mPlayerStatisticsInfo?.cln

            if (TextUtils.equals(liveCln, event.sid)) {
                Axis.getService(IAthLivePlayerStatisticsService::class.java)?.doLiveingFirstAccess(mPlayerUUid, -1, "")
            }
        }
    }

    /**
     * Stores the GSLB time under the current uuid, whatever the host.
     */
    @MessageBinding
    fun onGslbStatusEvent(event: GslbStatusEvent) {
        ALog.i(
            TAG,
            "onGslbStatusEvent host =${event.host} " + ",gslbTime =${event.gslbTime}"
        )
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.setGslbTime(mPlayerUUid, event.gslbTime)
    }



    fun setVodPlayerProxy(playerProxy: VodPlayerProxy?) {
        mPlayerProxy = playerProxy
    }

    /**
     * A null player is ignored; otherwise all ten listeners are set on it, replacing any set
     * before.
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

        mCallback = callback
    }

    /**
     * Takes the view's size at the time of the call and drops cached layouts, which were computed
     * for the old size.
     */
    fun setContainer(viewGroup: ViewGroup) {
        playerContainHeight = viewGroup.height
        playerContainWidth = viewGroup.width
        mCacheATHMixLayoutVideoInfo.clear()
        ALog.i(TAG, "setContainer $playerContainWidth, $playerContainHeight")
    }

    fun setScaleType(scaleType: Int) {
        mScaleType = scaleType
    }


    /**
     * True at most once per MAX_LOG_PRINT_TIME, and a true result moves the timestamp: with the
     * last log at 1000, a call at 3500 returns false, one at 4001 returns true and stores 4001.
     */
    private fun canPrintSEIMixVideoExtraInfo(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - mLastPrintLogTime > MAX_LOG_PRINT_TIME) {
            mLastPrintLogTime = currentTimeMillis
            return true
        }
        return false
    }

    /**
     * Adds the uid of each non-null entry as an anchor uid for the current player.
     */
    private fun getUidBySEIVideoExtraInfo(infos: ArrayList<VideoExtraInfo>?) {
        infos?.forEach {
            if (it != null) {
                Axis.getService(IAthLivePlayerStatisticsService::class.java)?.addAnchorUid(mPlayerUUid, it.mUid)
            }
        }
    }

    /**
     * Scales the mix canvas to cover the container with aspect ratio kept: the side that fits
     * matches the container, and the overflowing side is cropped equally at both ends (lrSpace or
     * udspace). Each tile is scaled by the same factor, shifted by the crop and trimmed where it
     * meets a cropped edge. Integer casts truncate toward zero.
     */
    private fun handleBlitzMixVideoInfos(
        infos: ArrayList<MixVideoExtraInfo>?,
        player: VodPlayer?,
        canPrintSEIMixVideoExtraInfo: Boolean
    ) {
        if (playerContainHeight == -1 || playerContainWidth == -1) {
            if (canPrintSEIMixVideoExtraInfo) {
                ALog.i(
                    TAG,
                    "handleBlitzMixVideoInfos [playerContainHeight : " + playerContainHeight + "]" + "[playerContainWidth : " + playerContainWidth + "]"
                )
            }
        } else {
            // Clears the previous batch so the queues hold only this batch's tiles.
            athMixLayoutVideoInfos.clear()
            athMixVideoInfos.clear()


            infos?.forEach { blitzMixVideoInfo ->
                val uid = blitzMixVideoInfo.uid
                val zOrder = blitzMixVideoInfo.zOrder
                val alpha = blitzMixVideoInfo.alpha
                var videoLayoutX = 0
                var videoLayoutY = 0
                var videoLayoutW = 0
                var videoLayoutH = 0
                // Converted to Float so the ratios below are not integer divisions.
                val height = blitzMixVideoInfo.canvasH.toFloat()
                val width = blitzMixVideoInfo.canvasW.toFloat()
                val canvasRate = width / height
                // When the two ratios are equal, the first branch below runs with no side space.
                val containerRate = playerContainWidth * 1f / playerContainHeight

                // 上下填充
                if (canvasRate >= containerRate) {
                    // Canvas pixels per container pixel, matching heights; example: canvas
                    // 1280x720 into a 720x720 container gives 1.0, expandWidth 1280 and lrSpace
                    // 280 on each side.
                    val expandRate = height / playerContainHeight

                    val expandWidth = width / expandRate

                    val lrSpace = (expandWidth - playerContainWidth) / 2

                    blitzMixVideoInfo.layoutY = (blitzMixVideoInfo.layoutY / expandRate).toInt()
                    blitzMixVideoInfo.layoutW = (blitzMixVideoInfo.layoutW / expandRate).toInt()
                    blitzMixVideoInfo.layoutH = (blitzMixVideoInfo.layoutH / expandRate).toInt()
                    blitzMixVideoInfo.layoutX = (blitzMixVideoInfo.layoutX / expandRate).toInt()

                    val layoutX = blitzMixVideoInfo.layoutX
                    val layoutY = blitzMixVideoInfo.layoutY
                    val layoutW = blitzMixVideoInfo.layoutW
                    val layoutH = blitzMixVideoInfo.layoutH

                    // 如果在左右
                    if (layoutX == 0 && layoutW <= playerContainWidth) {
                        videoLayoutX = 0
                        videoLayoutY = layoutY
                        videoLayoutW = (layoutW - lrSpace).toInt()
                        videoLayoutH = layoutH
                    } else if (layoutX == 0 && layoutW > playerContainWidth) {
                        videoLayoutX = 0
                        videoLayoutY = layoutY
                        videoLayoutW = (layoutW - lrSpace * 2).toInt()
                        videoLayoutH = layoutH
                    } else if ((layoutX != 0) && (layoutX - lrSpace + layoutW <= playerContainWidth)) {
                        videoLayoutX = (layoutX - lrSpace).toInt()
                        videoLayoutY = layoutY
                        videoLayoutW = layoutW
                        videoLayoutH = layoutH
                    } else {
                        videoLayoutX = (layoutX - lrSpace).toInt()
                        videoLayoutY = layoutY
                        videoLayoutW = (layoutW - lrSpace).toInt()
                        videoLayoutH = layoutH
                    }

                }

                // 左右填充
                if (canvasRate < containerRate) {
                    // Canvas pixels per container pixel, matching widths; example: canvas 720x1280
                    // into 720x720 gives 1.0, expandHeight 1280 and udspace 280 above and below.
                    val expandRate = width / playerContainWidth

                    val expandHeight = height / expandRate

                    val udspace = (expandHeight - playerContainHeight) / 2

                    blitzMixVideoInfo.layoutW = (blitzMixVideoInfo.layoutW / expandRate).toInt()
                    blitzMixVideoInfo.layoutH = (blitzMixVideoInfo.layoutH / expandRate).toInt()
                    blitzMixVideoInfo.layoutX = (blitzMixVideoInfo.layoutX / expandRate).toInt()
                    blitzMixVideoInfo.layoutY = (blitzMixVideoInfo.layoutY / expandRate).toInt()

                    val layoutX = blitzMixVideoInfo.layoutX
                    val layoutY = blitzMixVideoInfo.layoutY
                    val layoutW = blitzMixVideoInfo.layoutW
                    val layoutH = blitzMixVideoInfo.layoutH

                    // Same four cases as the horizontal branch, applied to Y and height with
                    // udspace: edge tiles lose the crop on the cropped side(s), inner tiles move
                    // up by udspace, and tiles past the bottom are moved and trimmed.
                    if (layoutY == 0 && layoutH <= playerContainHeight) {
                        videoLayoutX = layoutX
                        videoLayoutY = 0
                        videoLayoutW = layoutW
                        videoLayoutH = (layoutH - udspace).toInt()
                    } else if (layoutY == 0 && layoutH > playerContainHeight) {
                        videoLayoutX = layoutX
                        videoLayoutY = 0
                        videoLayoutW = layoutW
                        videoLayoutH = (layoutH - udspace * 2).toInt()
                    } else if ((layoutY != 0) && (layoutY - udspace + layoutH <= playerContainHeight)) {
                        videoLayoutX = layoutX
                        videoLayoutY = (layoutY - udspace).toInt()
                        videoLayoutW = layoutW
                        videoLayoutH = layoutH
                    } else {
                        videoLayoutX = layoutX
                        videoLayoutY = (layoutY - udspace).toInt()
                        videoLayoutW = layoutW
                        videoLayoutH = (layoutH - udspace).toInt()
                    }
                }

                // zOrder and alpha pass through unscaled.
                val layoutVideoInfo = ATHMixLayoutVideoInfo(
                    uid,
                    videoLayoutX,
                    videoLayoutY,
                    videoLayoutW,
                    videoLayoutH,
                    zOrder,
                    alpha
                )

                athMixLayoutVideoInfos.add(layoutVideoInfo)

                // Pairs the computed layout with the tile's content type for the second callback.
                val athLiveMixVideoInfo = ATHLiveMixVideoInfo(uid, layoutVideoInfo, blitzMixVideoInfo.content)
                athMixVideoInfos.add(athLiveMixVideoInfo)
            }
            // The layout callback runs before the content-type callback; both get the same
            // container size and scale type.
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
        }
    }

    /**
     * 视频混流信息回调
     *
     * @param player 当前播放器
     * @param infos 该周期内混流视频信息，无混流时为空
     */
    fun onATHRecMixVideoInfo(
        player: VodPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ConcurrentLinkedQueue<ATHMixLayoutVideoInfo>,
        canPrintSEIMixVideoExtraInfo: Boolean
    ) {
        if (canPrintSEIMixVideoExtraInfo) {
            ALog.i(
                TAG,
                "onATHRecMixVideoInfo [player : $player ;width:  $width ; height: $height ; scaleType : $scaleType, size : ${infos.size}"
            )
        }
        // Forwards an ArrayList copy of the queue, then rebuilds the per-uid cache; for a
        // duplicate uid the later entry wins.
        mCallback?.onATHRecMixVideoInfo(mPlayerProxy, width, height, scaleType, ArrayList(infos))
        mCacheATHMixLayoutVideoInfo.clear()
        infos.forEach {
            if (canPrintSEIMixVideoExtraInfo) {
                ALog.i(TAG, "onATHRecMixVideoInfo bean $it")
            }
            mCacheATHMixLayoutVideoInfo[it.uid] = it
        }
    }

    /**
     * 视频混流信息回调
     *
     * @param player 当前播放器
     * @param infos 该周期内混流视频信息，无混流时为空
     */
    fun onATHRecMixFrameContentType(
        player: VodPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ConcurrentLinkedQueue<ATHLiveMixVideoInfo>
    ) {
        // Forwards an ArrayList copy of the content-type queue.
        mCallback?.onATHRecMixFrameContentType(mPlayerProxy, width, height, scaleType, ArrayList(infos))
    }


    /**
     * Uses the uuid it is given, not mPlayerUUid.
     */
    fun leave(playerUUid: Int) {
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.leave(playerUUid)
    }

    /**
     * Only ends the Sly subscription; the listeners set on the player and the stored callback stay
     * in place.
     */
    fun release() {
        unregister()
    }

    /**
     * resetUUid must run first so the info, URL, QUIC flag and resolution that follow are stored
     * under the new uuid.
     */
    fun setATHPlayerPlayerStatistics(playerStatisticsInfo: PlayerStatisticsInfo, playerStatisticsExtraInfo: PlayerStatisticsExtraInfo) {
        resetUUid(playerStatisticsExtraInfo.playerUUid)
        setPlayerStatisticsInfo(playerStatisticsInfo)
        setPlayerUrl(playerStatisticsExtraInfo.url)
        setIsSupportQuic(playerStatisticsExtraInfo.supportQuic)
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.setConfigResolution(
            mPlayerUUid,
            playerStatisticsExtraInfo.configResolution
        )
    }

    /**
     * Switches the key and registers a new empty statistics object under it.
     */
    private fun resetUUid(uuid: Int) {
        mPlayerUUid = uuid
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.addATHLivePlayerStatistics(mPlayerUUid, ATHLivePlayerStatistics())
    }

    private fun setPlayerStatisticsInfo(playerStatisticsInfo: PlayerStatisticsInfo?) {
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.setPlayerStatisticsInfo(
            mPlayerUUid,
            playerStatisticsInfo
        )
        if (playerStatisticsInfo != null) {
            ALog.i(
                TAG, "setPlayerStatisticsInfo scene =" + playerStatisticsInfo.scene + ",euid =" + playerStatisticsInfo.appinfo + ",euid =" + playerStatisticsInfo.cln + ",euid =" + playerStatisticsInfo.euid
            )
        }
    }

    /**
     * Resetting the throttle lets the first mixed-video SEI batch after a new URL log at once.
     */
    private fun setPlayerUrl(url: String?) {
        mLastPrintLogTime = 0L
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.setPlayerUrl(mPlayerUUid, url)
        StatisticsUtils.setCdnPlayInfo(mPlayerUUid, url)
    }

    private fun setIsSupportQuic(supportQuic: Boolean) {
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.setIsSupportQuic(mPlayerUUid, supportQuic)
    }

    fun setSceneId(sceneId: Long) {
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.setSceneId(mPlayerUUid, sceneId)
    }

    fun updateCannelType(playerUUid: Int, flag: Boolean) {
        // Forwards the flag under the stored mPlayerUUid.
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.updateCannelType(mPlayerUUid, flag)
    }

    /**
     * Subscribing at construction means each instance gets channel and GSLB events until
     * unregister is called.
     */
    init {
        Sly.subscribe(this)
        mLastPrintLogTime = 0L
    }

    fun unregister() {
        Sly.unSubscribe(this)
    }

    companion object {
        private const val TAG = "VodPlayerEventHandler"
        /**
         * Minimum gap in milliseconds between throttled SEI log batches.
         */
        private const val MAX_LOG_PRINT_TIME = 3000L // 3秒
    }
}
