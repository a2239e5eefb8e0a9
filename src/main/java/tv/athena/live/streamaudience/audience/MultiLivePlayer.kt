/*
 * Plays several live streams that are mixed into one view split into seats, with each stream's
 * owner bound to a seat through MultiMediaViewProxy. addLiveInfos and updateLiveInfo record
 * LiveInfo entries in mLiveInfoSet and run innerStartPlay. For each entry, innerStartPlay first
 * obtains a seat through requestUpdateSeat and innerUpdateSeat, then subscribes the chosen stream
 * with the player-wide audio and video flags and fires player events. Removal runs stopPlayer,
 * which unregisters streams and fires onStop, and then drops the records and seats; infos removed
 * by seat are kept in mRemoveCacheSet so updateLiveInfo can still find them. Messages from
 * PlayerMessageCenter update playState and seat statuses and go out to the registered handlers.
 */
package tv.athena.live.streamaudience.audience

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Pair
import android.view.View
import com.yyproto.utils.FP
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import tv.athena.live.streamaudience.ILivePlayer.PlayState
import tv.athena.live.streamaudience.ILivePlayer.PlayerEventHandler
import tv.athena.live.streamaudience.ILivePlayer.QosEventHandler
import tv.athena.live.streamaudience.ILivePlayer.StreamEventHandler
import tv.athena.live.streamaudience.ILivePlayer.ViewerEventHandler
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter.PlayerMessageListener
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.BitRateInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FirstFrameSeeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FpsInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.LiveStreamSeiData
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoDecoderInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoSizeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoStreamStatus
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoViewerStatInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewCoordinate

/**
 * 支持多路合成流的播放器
 */
class MultiLivePlayer @JvmOverloads constructor(
    videoPositions: List<AthThunderMultiVideoViewCoordinate>,
    bgPosition: AthThunderMultiVideoViewCoordinate? = null,
    bgBitmap: Bitmap? = null,
    ylkLive: YLKLive
) : AbsLivePlayer(ylkLive) {

    /**
     * Fixed at construction to the number of video positions passed in; updateMultiVideoLayout
     * does not change it.
     */
    private val maxCount: Int // 可播放上限
    /**
     * Infos currently being played. It is a synchronized set, so any iteration must hold its
     * monitor, as innerStartPlay, stopPlay, release and the finders do. Loops skip null entries.
     */
    private val mLiveInfoSet: MutableSet<LiveInfo?>
    /**
     * Holds infos that were dropped through removeLiveInfoBySeat so that updateLiveInfo can still
     * find them by uid. addLiveInfos, removeLiveInfos, stopPlay and updateLiveInfo take entries
     * out of it.
     */
    private val mRemoveCacheSet: MutableSet<LiveInfo?> //待创建缓存

    /**
     * Asked for a seat only when a uid has no seat item yet. While it is null, innerStartPlay
     * subscribes streams without assigning seats and logs an error.
     */
    private var mRequestUpdateSeatHandler: RequestUpdateSeatHandler? = null
    /**
     * Passed to subscribe on every innerStartPlay, so changing either flag takes effect on the
     * next replay of all entries. Both flags start out true.
     */
    private var enableVideo: Boolean
    private var enableAudio: Boolean
    /**
     * Created once in setupMessageHandle and then reused, so unSetupMessageHandle unregisters the
     * same object that was registered.
     */
    private var mPlayerMessageListener: PlayerMessageListener? = null
    /**
     * Registered with the engine in init and unregistered in release. It forwards only video size
     * changes.
     */
    private var mInternalThunderEventListener = InternalThunderEventListener()
    private var playCount = AtomicInteger(0)
    /**
     * Stopped at construction and after a successful stopPlay. Connecting after innerStartPlay
     * runs on a non-empty set or after message 100. Playing after message 101.
     */
    private var playState: PlayState
    /**
     * Owns the seat items, the registered streams and the rendering view. Every seat and stream
     * change in this class goes through it.
     */
    private var mMultiMediaViewProxy: MultiMediaViewProxy

    companion object {
        private const val TAG = "MultiLivePlayer"
    }

    /**
     * The sets and the proxy are built before the event listener is registered. The player starts
     * with both audio and video enabled and in the Stopped state.
     */
    init {
        YLKLog.i(TAG, "construct: ${hashCode()}, videoPositionSize=${FP.size(videoPositions)}")
        maxCount = FP.size(videoPositions)
        mLiveInfoSet = Collections.synchronizedSet(HashSet<LiveInfo?>())
        mRemoveCacheSet = Collections.synchronizedSet(HashSet<LiveInfo?>())
        mMultiMediaViewProxy = MultiMediaViewProxy(ThunderManager.getInstance().engine, videoPositions, bgPosition, bgBitmap)
        ThunderManager.getInstance().registerThunderEventListener(mInternalThunderEventListener)
        enableVideo = true
        enableAudio = true
        playState = PlayState.Stopped
    }

    /**
     * Returns the player's own synchronized set rather than a snapshot. Callers that iterate it
     * must lock on it, and any change they make alters what the player tracks.
     */
    fun getLiveInfos(): Set<LiveInfo?> {
        return mLiveInfoSet
    }

    fun updateMultiVideoBackground(bitmap: Bitmap, bgPosition: AthThunderMultiVideoViewCoordinate) {
        YLKLog.i(TAG, "updateMultiVideoBackground called${hashCode()}")
        mMultiMediaViewProxy.updateMultiVideoBackground(bitmap, bgPosition)
    }

    /**
     * Forwards only the new geometry and background to the proxy. maxCount keeps the count from
     * construction.
     */
    fun updateMultiVideoLayout(
        videoPositions: List<AthThunderMultiVideoViewCoordinate>,
        bgPosition: AthThunderMultiVideoViewCoordinate,
        bgBitmap: Bitmap?
    ) {
        YLKLog.i(TAG, "updateMultiVideoLayout called${hashCode()}, videoPositionSize=${FP.size(videoPositions)}")
        mMultiMediaViewProxy.updateMultiVideoLayout(videoPositions, bgPosition, bgBitmap)
    }

    fun createMediaView(context: Context): View? {
        YLKLog.i(TAG, "createMediaView called${hashCode()}")
        return mMultiMediaViewProxy.createMediaView(context)
    }

    fun destroyMediaView() {
        YLKLog.i(TAG, "destroyMediaView:${hashCode()}")
        mMultiMediaViewProxy.destroyMediaView()
    }

    /**
     * Returns 1 and does nothing when the flag is unchanged. Otherwise it stores the flag and
     * replays every entry. For example, going from true to false resubscribes each stream without
     * its video part and fires onStop for each entry that has a seat item. Always returns 0 on a
     * change.
     */
    fun setVideoEnabled(enabled: Boolean): Int {
        YLKLog.i(
            TAG,
            "mlp== setVideoEnabled:$enabled playState : ${playState}hashCode : ${hashCode()}"
        )
        if (enableVideo == enabled) {
            return 1
        }
        enableVideo = enabled
        innerStartPlay()
        return 0
    }

    /**
     * Same as setVideoEnabled, except that a change fires no audio-specific event. The replay
     * resubscribes every stream with or without its audio part.
     */
    fun setAudioEnable(enabled: Boolean): Int {
        YLKLog.i(
            TAG,
            "mlp== setAudioEnable:$enabled playState : ${playState} hasCode : ${hashCode()}"
        )
        if (enableAudio == enabled) {
            return 1
        }
        enableAudio = enabled
        innerStartPlay()
        return 0
    }

    /**
     * Grabs the whole mixed view; the overload below grabs a single seat.
     */
    fun getVideoScreenShot(): Bitmap? {
        return mMultiMediaViewProxy.getVideoScreenShot()
    }

    fun getVideoScreenShot(seatIndex: Int): Bitmap? {
        return mMultiMediaViewProxy.getVideoScreenShotBySeat(seatIndex)
    }

    /**
     * 是否显示在最上层
     */
    fun setZOrderOnTop(onTop: Boolean) {
        YLKLog.i(TAG, "setZOrderOnTop called with: onTop = [$onTop]")
        mMultiMediaViewProxy.setZOrderOnTop(onTop)
    }

    /**
     * 是否显示在媒体层
     */
    fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        YLKLog.i(TAG, "setZOrderMediaOverlay called with: isMediaOverlay = [$isMediaOverlay]")
        mMultiMediaViewProxy.setZOrderMediaOverlay(isMediaOverlay)
    }

    /**
     * 添加LiveInfo到当前的播放器
     */
    fun addLiveInfos(freshSet: Set<LiveInfo?>?): Int {
        // 空
        if (FP.empty(freshSet)) {
            // A null or empty input returns 1002 before any state changes.
            YLKLog.e(TAG, "addLiveInfos infoMap must not null")
            return 1002
        }

        // 创建新的集合，防止外部干扰
        val safeLiveInfos = HashSet(freshSet)
        //开始播放
        for (liveInfo in safeLiveInfos) {
            //先从缓存中移除
            if (mRemoveCacheSet.contains(liveInfo)) {
                YLKLog.i(TAG, "addLiveInfos() remove from RemoveCacheSet: = [" + liveInfo + "]")
                // Taken out of the removal cache so that the cache only holds infos that are no
                // longer being played.
                mRemoveCacheSet.remove(liveInfo)
            }

            //一定要加入记录，否则内部有些操作无法继续
            mLiveInfoSet.add(liveInfo)
        }
        //日志打印出来
        YLKLog.i(
            TAG,
            "mlp== hashCode : ${hashCode()} addLiveInfos :${improvePrintLiveInfos(
                mLiveInfoSet
            )}"
        )
        // notify
        createStreamInfoNotify(mLiveInfoSet)
        // Replays the whole set, not only the fresh entries. Adding {B} to a player holding {A}
        // resubscribes and reseats both A and B. An entry that already equals a recorded one is
        // not added a second time.
        return startPlay()
    }

    /**
     * 根据坐位号删除一个播放
     */
    fun removeLiveInfoBySeat(seat: Int): Int {
        // A seat maps to a LiveInfo only when it has a seat item with a non-zero userId that
        // matches a recorded uid.
        YLKLog.i(
            TAG,
            "mlp== hashCode : ${hashCode()} removeLiveInfoBySeat() called with: seat = [$seat]"
        )
        val wannerRemoveSet = HashSet<LiveInfo?>()
        val seatItem = mMultiMediaViewProxy.findBySeatId(seat)
        if (seatItem != null && seatItem.userId != 0L) {
            val liveInfo = findLiveInfoByUid(mLiveInfoSet, seatItem.userId)
            if (liveInfo != null) {
                wannerRemoveSet.add(liveInfo)
            }

        }
        return if (!FP.empty(wannerRemoveSet)) {
            // Passes true so the removed info is parked in mRemoveCacheSet, where a later
            // updateLiveInfo for the same uid can bring it back.
            innerRemoveLiveInfos(wannerRemoveSet, true)
        } else {
            YLKLog.e(
                TAG,
                "mlp== removeLiveInfoBySeat() called with: seat = [$seat], not found LiveInfo"
            )
            // No matching info was found, but the seat item still exists. Its uid's seat is
            // dropped from the proxy anyway, and the method returns 1004.
            if (seatItem != null) {
                YLKLog.e(
                    TAG,
                    "mlp== removeLiveInfoBySeat() called with: remove seatItem =$seatItem"
                )
                mMultiMediaViewProxy.removeByUid(seatItem.userId)
            }
            1004
        }
    }

    /**
     * 移除一些流
     */
    fun removeLiveInfos(saleSet: Set<LiveInfo?>?): Int {
        YLKLog.i(TAG, "mlp== removeLiveInfos:$saleSet")
        // A null set returns 1. Removal through this path is not cached, so a later updateLiveInfo
        // for that uid returns 1004 unless the info is added again.
        if (saleSet == null) {
            return 1
        }
        return innerRemoveLiveInfos(saleSet, false)
    }

    /**
     * 内部将无法再播放的流移除掉
     */
    private fun innerRemoveLiveInfos(
        saleSet: Set<LiveInfo?>,
        needCacheRemove: Boolean
    ): Int {
        YLKLog.i(
            TAG,
            "mlp== hashCode : ${hashCode()} innerRemoveLiveInfos() called with: saleSet = $saleSet, needCacheRemove =$needCacheRemove"
        )
        // Records change only when stopPlayer returns 0, which it does for any non-empty set. An
        // empty set returns 1002 and nothing is removed.
        val ret = stopPlayer(saleSet)
        if (ret == 0) {
            //移除cache
            for (liveInfo in saleSet) {
                if (needCacheRemove) {
                    // Seat removals are parked in the cache for updateLiveInfo. Explicit removals
                    // are cleared from it.
                    mRemoveCacheSet.add(liveInfo)
                } else {
                    mRemoveCacheSet.remove(liveInfo)
                }
                mLiveInfoSet.remove(liveInfo)
                // Drops the uid's seat as well, so a re-added info has to go through
                // requestUpdateSeat again.
                mMultiMediaViewProxy.removeByUid(liveInfo?.uid)
            }
            // Notifies only the infos still being played; removed infos get no notification here.
            createStreamInfoNotify(mLiveInfoSet)
            YLKLog.i(
                TAG,
                "innerRemoveLiveInfos Success, RemoveCacheSet=$mRemoveCacheSet"
            )
        }
        return ret
    }

    /**
     * Looks up the old info by uid, first among the played infos and then in the removal cache. It
     * returns 1 for null input and 1004 when the uid is in neither set.
     */
    fun updateLiveInfo(newInfo: LiveInfo?): Int {
        if (newInfo == null) {
            YLKLog.e(TAG, "Can not update null object to LivePlayer")
            return 1
        }
        var oldInfo = findLiveInfoByUid(mLiveInfoSet, newInfo.uid)
        if (oldInfo == null) {
            YLKLog.i(
                TAG,
                "updateLiveInfo() can not found: uid =" + newInfo.uid + " from mLiveInfoSet"
            )
            oldInfo = findLiveInfoByUid(mRemoveCacheSet, newInfo.uid)
            if (oldInfo == null) {
                YLKLog.i(
                    TAG,
                    "updateLiveInfo() can not found: uid =" + newInfo.uid + " from mRemoveCacheSet"
                )
                return 1004
            }
        }
        YLKLog.i(
            TAG,
            "updateLiveInfo() -------------------- \nfrom = [" + oldInfo + "] \n to = [" + newInfo + "]"
        )

        // 如果相同，则更新，不启动播放器
        val equals = oldInfo == newInfo && FP.size(oldInfo.videoSet) == FP.size(newInfo.videoSet) && FP.size(
            oldInfo.audioSet
        ) == FP.size(newInfo.audioSet)
        // Counts as unchanged when LiveInfo equality holds and the video and audio set sizes
        // match. In that case the record is swapped and notified without a replay, and 1 is
        // returned. In both branches an info found only in the removal cache ends up back in
        // mLiveInfoSet.
        return if (equals) {
            YLKLog.i(TAG, "updateLiveInfo old & new is same,")
            mRemoveCacheSet.remove(oldInfo)
            mLiveInfoSet.remove(oldInfo)
            mLiveInfoSet.add(newInfo)
            createStreamInfoNotify(mLiveInfoSet)
            1
        } else {
            mRemoveCacheSet.remove(oldInfo)
            mLiveInfoSet.remove(oldInfo)
            // Video is gone in the new info. The old stream is unregistered from the proxy, and
            // handlers get onStop with the old info.
            if (oldInfo.hasVideo() && !newInfo.hasVideo()) {
                YLKLog.i(
                    TAG,
                    "mlp== updateLiveInfo() notify stopVideo, uid = ${oldInfo.uid}"
                )
                // Captured as a val so that the handler lambda sees the old info after oldInfo has
                // been replaced in the sets.
                val wannerStopLiveInfo = oldInfo
                val originalStream = getOriginalStream(wannerStopLiveInfo)
                if (originalStream != null) {
                    YLKLog.i(TAG, "updateLiveInfo() unRegisterVideoStream $originalStream")
                    mMultiMediaViewProxy.unRegisterStream(originalStream, false, true)
                }
                iteratePlayerEventHandlers { obj: PlayerEventHandler ->
                    obj.onStop(
                        this@MultiLivePlayer,
                        wannerStopLiveInfo,
                        getOriginalStream(wannerStopLiveInfo)
                    )
                }
            }
            // Audio is gone in the new info. The old stream is unregistered, and no player event
            // is fired for audio.
            if (oldInfo.hasAudio() && !newInfo.hasAudio()) {
                YLKLog.i(
                    TAG,
                    "mlp== updateLiveInfo() notify stopAudio, uid = {${oldInfo.uid}}"
                )
                val originalStream = getOriginalStream(oldInfo)
                if (originalStream != null) {
                    YLKLog.i(TAG, "updateLiveInfo() unRegisterAudioStream $originalStream")
                    mMultiMediaViewProxy.unRegisterStream(originalStream, true, false)
                }
            }
            mLiveInfoSet.add(newInfo)
            createStreamInfoNotify(mLiveInfoSet)
            // Replays every entry, so the new info is subscribed with its current streams. The
            // result of this branch is always 0.
            innerStartPlay()
        }
    }

    /**
     * Audio control by seat or uid only forwards to the proxy. It leaves enableAudio untouched,
     * and enableAudio is what innerStartPlay passes on later replays.
     */
    fun stopAudioBySeat(seat: Int) {
        mMultiMediaViewProxy.stopAudioBySeat(seat)
    }

    fun startAudioBySeat(seat: Int) {
        mMultiMediaViewProxy.startAudioBySeat(seat)
    }

    fun stopAudioByUid(uid: String) {
        mMultiMediaViewProxy.stopAudioByUid(uid)
    }

    fun startAudioByUid(uid: String) {
        mMultiMediaViewProxy.startAudioByUid(uid)
    }

    /**
     * Each pair is applied in list order, with the uid in first and the seat in second, and passes
     * through the same checks as the single-seat overload.
     */
    fun updateSeat(positions: List<Pair<Long, Int>>) {
        positions.forEach { pair ->
            updateSeat(
                uid = pair.first,
                seat = pair.second
            )
        }
    }

    /**
     * 设置写入SeatItem
     */
    fun updateSeat(uid: Long, seat: Int) {
        YLKLog.i(
            TAG,
            "mlp== updateSeat() called with: uid = [$uid], seat = [$seat]"
        )
        innerUpdateSeat(uid, seat)
    }

    /**
     * Validates the request, skips it if the uid is already linked at that seat, and otherwise
     * creates or reuses the seat item and links it.
     */
    private fun innerUpdateSeat(uid: Long, seat: Int) {
        YLKLog.i(
            TAG,
            "mlp== innerUpdateSeat() called with: uid = [$uid], seat = [$seat], maxCount = $maxCount"
        )
        // check
        if (seat < 0 || uid < 0) {
            // Negative seat or uid values are rejected without touching the proxy. This also
            // covers a negative seat returned by RequestUpdateSeatHandler.
            YLKLog.e(TAG, "innerUpdateSeat() called failed seat < 0 || uid < 0")
            return
        }
        // 目标没有视频时不让link
        val targetLiveInfo = findLiveInfoByUid(uid.toString())
        // A uid whose recorded info has no video is never linked. A uid with no recorded info at
        // all passes this check.
        if (targetLiveInfo != null && !targetLiveInfo.hasVideo()) {
            YLKLog.e(
                TAG,
                "innerUpdateSeat called failed targetLiveInfo has not videoInfo so can not link $targetLiveInfo"
            )
            return
        }
        // Seat state before the change, used to detect a request that would change nothing.
        val item = mMultiMediaViewProxy.findByUid(uid)
        val originSeatItem = item?.run {
            YLKLog.d(TAG, "copy seatItem $this")
            copy(this)
        }
        // 相同判断
        if (originSeatItem != null && originSeatItem.seatIdx == seat && originSeatItem.userId == uid && originSeatItem.status == SeatItem.STATUS_LINK) {
            // The uid already sits linked at the requested seat, so nothing is relinked or
            // notified. This is where replays from innerStartPlay usually end for seated uids.
            YLKLog.i(
                TAG,
                "mlp== innerUpdateSeat() ignore ; [originSeatItem : ${originSeatItem}]  "
            )
            return
        }
        val seatItem = mMultiMediaViewProxy.createSeatIfNotExists(uid, seat)
        // The item is linked and notified only when its index is non-negative.
        if (seatItem.seatIdx >= 0) {
            mMultiMediaViewProxy.link(seatItem)
            createStreamInfoNotify(mLiveInfoSet)
        }
    }


    /**
     * 设置根据Uid获取坐位的处理器
     */
    fun setRequestUpdateSeatHandler(requestUpdateSeatHandler: RequestUpdateSeatHandler?) {
        YLKLog.i(TAG, "setRequestUpdateSeat() called")
        mRequestUpdateSeatHandler = requestUpdateSeatHandler
    }

    /**
     * 设置视频信息
     */
    fun setVideoInfoCallback(callback: IVideoInfoCallback?) {
        // The same callback goes to both the engine listener and the proxy, so both size changes
        // and the proxy's video info reach it.
        YLKLog.i(TAG, "setVideoInfoCallback called with: callback = [$callback]")
        mInternalThunderEventListener.setVideoInfoCallback(callback)
        mMultiMediaViewProxy.setVideoInfoCallback(callback)
    }

    fun startPlay(): Int {
        YLKLog.i(
            TAG,
            "mlp== startPlay:${hashCode()}"
        )
        return innerStartPlay()
    }

    /**
     * Under the set's lock, each entry with streams is seated, subscribed with the current flags,
     * and reported to handlers. The result is always 0.
     */
    private fun innerStartPlay(): Int {
        YLKLog.i(
            TAG,
            "mlp== innerStartPlay:" + " ${hashCode()} size = ${mLiveInfoSet.size} ;mLiveInfoSet : ${improvePrintLiveInfos(
                mLiveInfoSet
            )}"
        )
        // The lock is held while handler callbacks run, so other threads that iterate or lock
        // mLiveInfoSet wait until all handlers return.
        synchronized(mLiveInfoSet) {
            if (!FP.empty(mLiveInfoSet)) {
                for (liveInfoEntry in mLiveInfoSet) {
                    // Null entries and entries without streams are skipped with an error log and
                    // get no event.
                    if (liveInfoEntry != null && !FP.empty(liveInfoEntry.streamInfoList)) {
                        //link前保证Uid拥有坐位才可以link
                        requestUpdateSeat((liveInfoEntry.uid))
                        // Returns a StreamInfo trimmed to the enabled parts, and that is what
                        // handlers receive here, not the full original stream.
                        val tarStreamInfo = subscribe(
                            streamInfo = getOriginalStream(liveInfoEntry),
                            enableAudio = enableAudio,
                            enableVideo = enableVideo
                        )
                        val seatItem = mMultiMediaViewProxy.findByUid(liveInfoEntry.uid)
                        if (seatItem != null) {
                            // With video on, onStart fires only for seats not yet marked linked.
                            // Message 101 sets that mark, so later replays stay silent for streams
                            // that are already playing.
                            if (enableVideo) {
                                if (seatItem.status != SeatItem.STATUS_LINK) {
                                    YLKLog.i(
                                        TAG,
                                        "mlp== innerStartPlay postEvent onStart enableVideo: $enableVideo ; seatItem : $seatItem ;liveInfoEntry : $liveInfoEntry ; tarStreamInfo: $tarStreamInfo "
                                    )
                                    iteratePlayerEventHandlers { obj: PlayerEventHandler ->
                                        obj.onStart(
                                            this@MultiLivePlayer,
                                            liveInfoEntry,
                                            tarStreamInfo
                                        )
                                    }
                                }
                            } else {
                                // With video off, onStop fires for every entry that has a seat
                                // item, whatever its status. Entries without a seat item get no
                                // event.
                                YLKLog.i(
                                    TAG,
                                    "mlp== innerStartPlay postEvent onStop enableVideo: $enableVideo ; seatItem : $seatItem liveInfoEntry : $liveInfoEntry ; tarStreamInfo: $tarStreamInfo "
                                )
                                iteratePlayerEventHandlers { obj: PlayerEventHandler ->
                                    obj.onStop(
                                        this@MultiLivePlayer,
                                        liveInfoEntry,
                                        tarStreamInfo
                                    )
                                }
                            }
                        }
                    } else {
                        YLKLog.e(TAG, "innerStartPlay current stream is nil:$liveInfoEntry")
                    }
                }
                // Set whenever the set is non-empty, even if every entry was skipped as having no
                // streams.
                playState = PlayState.Connecting
            }

        }
        return 0
    }

    /**
     * Unregisters and clears every played info along with its seat. An empty player makes
     * stopPlayer return 1002 and leaves playState unchanged.
     */
    fun stopPlay(): Int {
        YLKLog.i(
            TAG,
            "mlp== stopPlay execute: ${hashCode()}"
        )
        val ret = stopPlayer(mLiveInfoSet)
        if (ret == 0) {
            //内部清理,防止内部操作影响到外部
            synchronized(mLiveInfoSet) {
                val iterator = mLiveInfoSet.iterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    mRemoveCacheSet.remove(info)
                    mMultiMediaViewProxy.removeByUid(info?.uid)
                    iterator.remove()
                }
            }
            playState = PlayState.Stopped
            YLKLog.i(TAG, "remove all Success playState ${playState}}")
        }
        return ret
    }

    /**
     * Unregisters each listed stream and fires onStop. Returns 1002 for an empty set and 0
     * otherwise, even when every entry was skipped.
     */
    private fun stopPlayer(liveInfoSet: Set<LiveInfo?>): Int {
        YLKLog.i(
            TAG,
            "mlp== stopPlayer : " + hashCode()
        )
        // 空
        val safeLiveInfoSet = HashSet(liveInfoSet)
        if (FP.empty(safeLiveInfoSet)) {
            YLKLog.e(TAG, "stopPlayer infoMap must not null")
            return 1002
        }
        for (liveInfo in safeLiveInfoSet) {
            // Entries without streams are skipped and get no onStop.
            if (FP.empty(liveInfo?.streamInfoList)) {
                YLKLog.e(TAG, "stopPlay current stream is nil:" + liveInfo)
                continue
            }
            // Infos that are not currently played are skipped, so stopping an unknown info still
            // returns 0 but has no effect.
            if (!mLiveInfoSet.contains(liveInfo)) {
                YLKLog.w(TAG, "stopPlay liveInfo not found uid:" + liveInfo?.uid)
                continue
            }
            val streamInfo = getOriginalStream(liveInfo)
            if (streamInfo != null) {
                // Both flags are false here. The full original stream, not the trimmed one from
                // subscribe, is what handlers receive with onStop.
                mMultiMediaViewProxy.unRegisterStream(streamInfo, false, false)
                iteratePlayerEventHandlers { obj: PlayerEventHandler -> obj.onStop(
                    this@MultiLivePlayer,
                    liveInfo,
                    streamInfo
                ) }
            }

        }
        return 0
    }

    /**
     * The base release runs first, then streams are unregistered and the set is cleared without
     * firing onStop, then the proxy is released and the listener unregistered. mRemoveCacheSet is
     * not cleared.
     */
    override fun release() {
        YLKLog.i(
            TAG,
            "mlp== release: ${hashCode()}"
        )
        super.release()
        synchronized(mLiveInfoSet) {
            for (liveInfo in mLiveInfoSet) {
                val streamInfo =
                    if (FP.empty(liveInfo?.streamInfoList)) null else getOriginalStream(liveInfo)
                if (streamInfo != null) {
                    mMultiMediaViewProxy.unRegisterStream(streamInfo, false, false)
                }
            }
            mLiveInfoSet.clear()
        }
        mMultiMediaViewProxy.release()
        ThunderManager.getInstance().unRegisterThunderEventListener(mInternalThunderEventListener)
    }

    /**
     * The returned seat goes straight into innerUpdateSeat, so a negative value leaves the uid
     * without a seat.
     */
    interface RequestUpdateSeatHandler {
        /**
         * 根据Uid 获取坐位
         */
        fun getSeatByUid(uid: Long): Int
    }

    /**
     * A uid that already has a seat item keeps its index and is passed through innerUpdateSeat
     * again. Only a uid without an item is asked about through the handler.
     */
    private fun requestUpdateSeat(uid: Long) {
        if (mRequestUpdateSeatHandler == null) {
            YLKLog.e(TAG, "requestUpdateSeat call, mRequestUpdateSeatHandler must not be null.")
            return
        }
        val seatItem = mMultiMediaViewProxy.findByUid(uid)
        YLKLog.i(TAG, "mlp== requestUpdateSeat seatItem $seatItem")
        if (seatItem == null) {
            val seat = mRequestUpdateSeatHandler!!.getSeatByUid(uid)
            YLKLog.i(TAG, "requestUpdateSeat getSeatByUid, uid=$uid,seat=$seat")
            innerUpdateSeat(uid, seat)
        } else {
            innerUpdateSeat(uid, seatItem.seatIdx)
        }
    }

    /**
     * 设置合图，拆流到具体的坐位
     */
    private fun subscribe(
        streamInfo: StreamInfo?,
        enableAudio: Boolean,
        enableVideo: Boolean
    ): StreamInfo? {
        // The stream's previous registration is removed, and then a new StreamInfo holding only
        // the enabled parts is registered. For example, with audio off and video on it becomes
        // StreamInfo(video, null, type). With both off, both parts are null.
        if (streamInfo != null) {
            mMultiMediaViewProxy.unRegisterStream(streamInfo, enableVideo, enableAudio)
            val wannaAudio = if (enableAudio) streamInfo.audio else null
            val wannaVideo = if (enableVideo) streamInfo.video else null
            val streamInfoTarget = StreamInfo(wannaVideo, wannaAudio, streamInfo.type)
            mMultiMediaViewProxy.registerStream(streamInfoTarget)
            YLKLog.i(TAG, "subscribe, enableAudio:$enableAudio, enableVideo:$enableVideo")
            return streamInfoTarget
        }
        YLKLog.e(TAG, "subscribe streamInfo = null")
        return null
    }

    private fun findLiveInfoByUid(
        dataSourceSet: Set<LiveInfo?>,
        uid: Long
    ): LiveInfo? {
        // Locks on the passed set, which is the monitor Collections.synchronizedSet uses. It
        // returns the first info whose uid matches.
        synchronized(dataSourceSet) {
            for (cache in dataSourceSet) {
                if (cache != null && cache.uid == uid) {
                    return cache
                }
            }
        }
        return null
    }

    /**
     * Compares the Long uid as text. For example, the string "42" matches an info whose uid is
     * 42L. A null argument returns null.
     */
    fun findLiveInfoByUid(uid: String?): LiveInfo? {
        if (uid == null) {
            return null
        }
        synchronized(mLiveInfoSet) {
            for (liveInfo in mLiveInfoSet) {
                if (TextUtils.equals(liveInfo?.uid.toString(), uid)) {
                    return liveInfo
                }
            }
        }
        return null
    }

    /**
     * Matches only video stream names, so an info whose streams carry no video is never found
     * here.
     */
    fun findLiveInfoByName(streamName: String): LiveInfo? {
        synchronized(mLiveInfoSet) {
            for (liveInfo in mLiveInfoSet) {
                if (liveInfo == null) continue
                for (streamInfo in liveInfo.streamInfoList) {
                    if (streamInfo.video?.streamName == streamName) {
                        return liveInfo
                    }
                }
            }
        }

        return null
    }

    /**
     * Matches on the seat item's userId. A seat whose uid is not being played yields null.
     */
    fun findLiveInfoBySeatItem(seatItem: SeatItem): LiveInfo? {
        synchronized(mLiveInfoSet) {
            for (liveInfo in mLiveInfoSet) {
                if (liveInfo != null && liveInfo.uid == seatItem.userId) {
                    return liveInfo
                }
            }
        }
        return null
    }

    /**
     * For each info, reports its chosen stream and seat index to the stream handlers. The index is
     * -1 when the info is null or has no seat item. For example, uid 42 seated at 2 is reported
     * with seatItemPosition 2.
     */
    private fun createStreamInfoNotify(liveInfoSet: Set<LiveInfo?>) {
        for (liveInfo in liveInfoSet) {
            val streamInfo = getOriginalStream(liveInfo)
            val uid = liveInfo?.uid ?: -1L
            val seatItemPosition = mMultiMediaViewProxy.findByUid(uid)?.seatIdx ?: -1
            YLKLog.i(
                TAG, "createStreamInfoNotify() called with: " + "[uid: " + uid + "] " +
                        "[seatItemPosition : " + seatItemPosition + "]" + "streamInfo --> [" + streamInfo + "]"
            )
            iterateStreamEventHandlers { handler: StreamEventHandler ->
                handler.onStreamInfoNotify(
                    this@MultiLivePlayer,
                    liveInfo,
                    streamInfo,
                    seatItemPosition
                )
            }
        }
    }

    /**
     * 默认选取第一个原始流(type=0)，没有则取第一个流
     */
    fun getOriginalStream(liveInfo: LiveInfo?): StreamInfo? {
        if (liveInfo == null) {
            return null
        }

        // 优先获取Original
        var tmpStreamInfo: StreamInfo? = null
        // Takes the first stream whose type is 0.
        for (si in liveInfo.streamInfoList) {
            if (si.type == 0) {
                tmpStreamInfo = si
                break
            }
        }

        //再获取第一个
        if (tmpStreamInfo == null) {
            YLKLog.w(
                TAG,
                "getOriginalStream() had not found originStream: liveInfo = [$liveInfo]"
            )
            // Without a type 0 stream, the first stream is used, or null if the list is empty.
            tmpStreamInfo = liveInfo.streamInfoList.firstOrNull()
        }

        return tmpStreamInfo
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the player. Only width and
     * height reach the callback; rotation is dropped.
     */
    class InternalThunderEventListener : AbscThunderEventListener() {
        private var videoInfoCallback: IVideoInfoCallback? = null

        override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
            super.onVideoSizeChanged(uid, width, height, rotation)
            videoInfoCallback?.onUpdateVideoSizeChanged(uid, width, height)
        }

        fun setVideoInfoCallback(videoInfoCallback: IVideoInfoCallback?) {
            this.videoInfoCallback = videoInfoCallback
        }
    }

    /**
     * Puts a newline before the first info and between infos, but not after the last. Two infos A
     * and B give "\nA\nB", and a null or empty set gives an empty string.
     */
    private fun improvePrintLiveInfos(
        liveInfos: Set<LiveInfo?>?
    ): String {
        val sb = StringBuilder()
        val size = liveInfos?.size ?: 0
        liveInfos?.forEachIndexed { index, liveInfo ->
            if (index == 0) {
                sb.append("\n")
            }
            sb.append(liveInfo)
            if (index != size - 1) {
                sb.append("\n")
            }
        }
        return sb.toString()
    }

    /**
     * Always reports the start state, whatever playState holds.
     */
    override fun isStartState(): Boolean {
        return true
    }

    /**
     * The listener is built once and registered on every call. It checks every message and maps
     * message codes to playState changes, seat status changes and handler callbacks.
     */
    override fun setupMessageHandle() {
        if (mPlayerMessageListener == null) {
            mPlayerMessageListener = object : PlayerMessageListener {
                // Taken from ylkLive each time it is asked, so it follows the current channel.
                override fun getChannel(): Channel? = ylkLive?.channel

                // Every message is accepted; filtering happens in onReceiveMessage by uid lookup.
                override fun preCheck(message: PlayerMessage): Boolean {
                    return true
                }

                /**
                 * 接收到消息
                 */
                override fun onReceiveMessage(message: PlayerMessage) {
                    when (message.what) {
                        100 -> {
                            // playState becomes Connecting even when the uid is not being played
                            // by this player. onStart fires only for a known uid.
                            playState = PlayState.Connecting
                            val info = message.msgObj as VideoStreamStatus
                            val liveInfo = findLiveInfoByUid(info.uid)
                            if (liveInfo != null) {
                                iteratePlayerEventHandlers { handler: PlayerEventHandler ->
                                    YLKLog.i(
                                        TAG, "meh== setupMessageHandle onVideoStart [$liveInfo]"
                                    )
                                    handler.onStart(
                                        this@MultiLivePlayer, liveInfo,
                                        getOriginalStream(liveInfo)
                                    )
                                }
                            }
                        }
                        101 -> {
                            // Marking the seat linked here is what makes innerStartPlay skip
                            // onStart for this seat on later replays.
                            playState = PlayState.Playing
                            val info = message.msgObj as VideoStreamStatus
                            val liveInfo = findLiveInfoByUid(info.uid)
                            if (liveInfo != null) {
                                val seatItem = mMultiMediaViewProxy.findByUid(liveInfo.uid)
                                if (seatItem != null) {
                                    seatItem.status = SeatItem.STATUS_LINK
                                }
                                YLKLog.i(
                                    TAG,
                                    "meh== ,setupMessageHandle onVideoPlaying [seatItem: ${seatItem}] \n[liveInfo : ${liveInfo}]"
                                )
                                iteratePlayerEventHandlers { handler: PlayerEventHandler ->
                                    handler.onPlaying(
                                        this@MultiLivePlayer,
                                        liveInfo,
                                        getOriginalStream(liveInfo)
                                    )
                                }
                            } else {
                                YLKLog.e(TAG, "meh== ,setupMessageHandle onVideoPlaying liveInfo == null")
                            }
                        }
                        102 -> {
                            val info = message.msgObj as VideoStreamStatus
                            val liveInfo = findLiveInfoByUid(info.uid)
                            if (liveInfo != null) {
                                // The seat is reset to idle inside the handler loop. It is reset
                                // once per handler, and not at all when no player handler is
                                // registered.
                                iteratePlayerEventHandlers { handler: PlayerEventHandler ->
                                    val seatItem = mMultiMediaViewProxy.findByUid(liveInfo.uid)
                                    if (seatItem != null) {
                                        seatItem.status = SeatItem.STATUS_IDEL
                                    }
                                    YLKLog.i(
                                        TAG, "meh== setupMessageHandle onVideoStop [seatItem: ${seatItem}]"
                                    )
                                    handler.onStop(this@MultiLivePlayer, liveInfo, getOriginalStream(liveInfo))
                                }
                            } else {
                                YLKLog.e(TAG, "meh== ,setupMessageHandle onVideoStop [${liveInfo}]")
                            }
                        }
                        // Viewer stats are forwarded as they are, with no uid lookup.
                        200 -> {
                            iterateViewerEventHandlers { handler: ViewerEventHandler ->
                                handler.onVideoViewerStatNotify(
                                    this@MultiLivePlayer, message.msgObj as VideoViewerStatInfo
                                )
                            }
                        }
                        201 -> {
                            iterateViewerEventHandlers { handler: ViewerEventHandler ->
                                val info = message.msgObj as LiveStreamSeiData
                                val findLiveInfoByUid = findLiveInfoByUid(
                                    info.uid
                                )
                                // The info may be null here when the uid is not being played;
                                // handlers still receive the SEI data.
                                handler.onLiveStreamSeiData(
                                    this@MultiLivePlayer, findLiveInfoByUid, info
                                )
                            }
                        }

                        // For this and the other QoS codes below, the message is dropped when its
                        // uid is not being played. Codes not listed fall through to the empty
                        // branch.
                        300 -> {
                            val info = message.msgObj as FirstFrameSeeInfo
                            val liveInfo = findLiveInfoByUid(info.uid)
                            if (liveInfo != null) {
                                iterateQosEventHandlers { handler: QosEventHandler ->
                                    handler.onFirstFrameRenderNotify(
                                        this@MultiLivePlayer, liveInfo, info
                                    )
                                }
                            }
                        }
                        301 -> {
                            val info = message.msgObj as VideoDecoderInfo
                            val liveInfo = findLiveInfoByUid(info.uid)
                            if (liveInfo != null) {
                                iterateQosEventHandlers { handler: QosEventHandler ->
                                    handler.onVideoDecoderNotify(this@MultiLivePlayer,
                                        liveInfo,
                                        info
                                    )
                                }
                            }
                        }
                        302 -> {
                            val info = message.msgObj as VideoSizeInfo
                            val liveInfo = findLiveInfoByUid(info.uid)
                            if (liveInfo != null) {
                                iterateQosEventHandlers { handler: QosEventHandler ->
                                    handler.onVideoSizeChanged(this@MultiLivePlayer,
                                        liveInfo,
                                        info
                                    )
                                }
                            }
                        }
                        307 -> {
                            val info = message.msgObj as FpsInfo
                            val liveInfo = findLiveInfoByUid(info.uid)
                            if (liveInfo != null) {
                                iterateQosEventHandlers { handler: QosEventHandler ->
                                    handler.onUpdateVideoFps(
                                        this@MultiLivePlayer,
                                        liveInfo,
                                        info
                                    )
                                }
                            }
                        }
                        308 -> {
                            val info = message.msgObj as BitRateInfo
                            val liveInfo = findLiveInfoByUid(info.uid)
                            if (liveInfo != null) {
                                iterateQosEventHandlers { handler: QosEventHandler ->
                                    handler.onUpdateVideoBitrate(
                                        this@MultiLivePlayer,
                                        liveInfo,
                                        info
                                    )
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }

            }
        }
        YLKLog.i(TAG, "setupMessageHandle: $mPlayerMessageListener")
        // Registers on every call, even when the listener already existed from an earlier call.
        PlayerMessageCenter.INSTANCE.register(mPlayerMessageListener)
    }

    override fun unSetupMessageHandle() {
        YLKLog.i(TAG, "unSetupMessageHandle: $mPlayerMessageListener")
        // Unregisters the same listener object that setupMessageHandle created.
        PlayerMessageCenter.INSTANCE.unRegister(mPlayerMessageListener)
    }
}
