/*
 * Tracks the audience-side stream lines of a live room. Each room info update is parsed into a
 * line list and compared with the cached list to find lines that left and lines that arrived, and
 * then the cache is replaced. Callbacks registered through a builder receive the leave, arrive and
 * recommended-line lists in that order, plus CDN status changes. The latest status and line list
 * are kept so the getters can return them. Events reach the caller only after
 * setLineStreamInfoListener has run, and onDestroy drops the listener and clears the line cache.
 */
package tv.athena.live.component.business.wath

import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2.LiveRoomInfoV2
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.component.business.activitybar.webview.util.JsonParser
import tv.athena.live.component.business.utils.ATHVideoUtils
import tv.athena.live.utils.ALog
import tv.athena.live.utils.TimeConsumingUtil
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue

class AudienceLineStreamHandle {
    private val TAG = "AudienceLineStreamHandle"

    /**
     * 元信息观众推流
     */
    private val mCacheAudienceLineStreamInfos = ConcurrentLinkedQueue<LineStreamInfo>()
    /**
     * Refilled with each non-empty parsed list in handleReCommendLineStreams.
     */
    private val mRecommendAudienceLineStreamInfos = ConcurrentLinkedQueue<LineStreamInfo>()
    /**
     * Latest status passed through notifyAudienceCDNStatus. It is null until the first one and is
     * returned by getAudienceCDNStatus.
     */
    private var mCacheAudienceCDNStatus: AudienceCDNStatus? = null
    // 上一次的线路信息，用于判断是否收到重复消息
    private var mLastCacheAudienceLineStreamInfo: ConcurrentLinkedQueue<LineStreamInfo>? = null


    /**
     * Null before setLineStreamInfoListener and after onDestroy. Every callback goes through safe
     * calls, so events raised while it is null are dropped, not queued.
     */
    private var mLineStreamInfoListener: ListenerBuilder? = null

    /**
     * Each on... method only stores its action in a field that handleRoomInfoV2 or
     * notifyAudienceCDNStatus invokes later. Registering the same event twice keeps only the last
     * action.
     */
    inner class ListenerBuilder : AudienceLineStreamInfoListener {

        internal var mLineStreamInfoArriveAction: ((List<LineStreamInfo>) -> Unit)? = null

        internal var mLineStreamInfoLeaveAction: ((List<LineStreamInfo>) -> Unit)? = null

        internal var mRecommendLineStreamInfoAction: ((List<LineStreamInfo>) -> Unit)? = null

        internal var mAudienceCDNStatus: ((AudienceCDNStatus) -> Unit)? = null

        /**
         * @param action lineStreamInfos 线路信息，
         */
        override fun onAudienceLineStreamInfoArrive(action: (List<LineStreamInfo>) -> Unit) {
            mLineStreamInfoArriveAction = action
        }

        /**
         *  @param action lineStreamInfos 线路信息
         * */
        override fun onAudienceLineStreamLeave(action: (List<LineStreamInfo>) -> Unit) {
            mLineStreamInfoLeaveAction = action
        }

        /**
         *  推荐线路
         * */
        override fun onRecommendLineStream(action: (List<LineStreamInfo>) -> Unit) {
            mRecommendLineStreamInfoAction = action
        }

        override fun onAudienceCDNStatus(action: (AudienceCDNStatus) -> Unit) {
            mAudienceCDNStatus = action
        }

    }

    init {
        ALog.i(TAG, "init")
    }

    fun onDestroy() {
        mLineStreamInfoListener = null
        // The status and the last snapshot are kept, so getAudienceCDNStatus still returns the
        // last status after destroy.
        mCacheAudienceLineStreamInfos.clear()
        ALog.i(TAG, "AudienceLineStreamHandle onDestroy")

    }

    /**
     * 暴露给上层抛出事件结果的SDK接口。
     */
    fun setLineStreamInfoListener(listener: AudienceLineStreamInfoListener.() -> Unit) {
        // Builds a fresh builder on each call, so a second call replaces all four actions, and any
        // action not set in the new block becomes null.
        mLineStreamInfoListener = ListenerBuilder().apply { listener.invoke(this) }
        ALog.i(TAG, "AudienceLineStreamHandle setLineStreamInfoListener")
    }


    fun handleRoomInfoV2(roomInfoV2: LiveRoomInfoV2) {
        ALog.i(
            TAG,
            "handleRoomInfoV2 [ streamRoomId : ${roomInfoV2.channelInfo?.streamRoomId}  ; " +
                    " audienceCdnStatus ${roomInfoV2.audienceCdnStatus} ]"
        )
        // A code other than 0, 1 or 2 sends no status here. The parser below may also report a
        // status through its lambda, so one update can notify twice.
        when (roomInfoV2.audienceCdnStatus) {
            0 -> notifyAudienceCDNStatus(AudienceCDNStatus.END)
            1 -> notifyAudienceCDNStatus(AudienceCDNStatus.WAIT)
            2 -> notifyAudienceCDNStatus(AudienceCDNStatus.READY)
        }

        // A null parse result skips the block and falls through to the END notification at the
        // bottom.
        ATHVideoUtils.parseLineStreamInfo(roomInfoV2) {
            notifyAudienceCDNStatus(it)
        }?.let { mNewAudienceStreamInfos ->
            //  处理线路离开消息
            val leaveLineStreamInfos =
                handleLeave(mNewAudienceStreamInfos, mCacheAudienceLineStreamInfos)

            //  处理线路来临消息
            val arriveLineStreamInfos =
                handleArrive(mNewAudienceStreamInfos, mCacheAudienceLineStreamInfos)

            // 处理默认推荐线路消息
            val reCommendLineStreamInfos = handleReCommendLineStreams(mNewAudienceStreamInfos)

            mCacheAudienceLineStreamInfos.clear()
            mCacheAudienceLineStreamInfos.addAll(mNewAudienceStreamInfos)

            // 重复的线路信息只打日志
            val isSame =
                JsonParser.toJson(mLastCacheAudienceLineStreamInfo) == JsonParser.toJson(
                    mCacheAudienceLineStreamInfos
                )
            if (isSame) {
                ALog.i(TAG, "handleRoomInfoV2 isSame")
            } else {
                // Copies the cache rather than keeping a reference, so the next clear and addAll
                // on the cache cannot alter the snapshot.
                mLastCacheAudienceLineStreamInfo = ConcurrentLinkedQueue(mCacheAudienceLineStreamInfos)
                ALog.i(TAG, "handleRoomInfoV2 newCaches $mCacheAudienceLineStreamInfos")
            }

            // 回调事件
            if (leaveLineStreamInfos.isNotEmpty()) {
                mLineStreamInfoListener?.mLineStreamInfoLeaveAction?.invoke(leaveLineStreamInfos)
            }

            if (arriveLineStreamInfos.isNotEmpty()) {
                mLineStreamInfoListener?.mLineStreamInfoArriveAction?.invoke(arriveLineStreamInfos)
            }

            // The whole new list is delivered as recommended on every non-empty update, even when
            // nothing changed.
            reCommendLineStreamInfos?.let {
                mLineStreamInfoListener?.mRecommendLineStreamInfoAction?.invoke(it)
            }

            return
        }
        ALog.i(TAG, "mNewAudienceStreamInfos == null")
        notifyAudienceCDNStatus(AudienceCDNStatus.END)
    }

    /**
     * 处理观众推流端状态变化：观众推流侧结束；观众推流侧开始；观众CDN状态同步即将开播 *
     */
    private fun notifyAudienceCDNStatus(status: AudienceCDNStatus) {
        ALog.i(
            TAG, "notifyAudienceCDNStatus " +
                    "[listener : ${mLineStreamInfoListener?.mAudienceCDNStatus}] " +
                    "[status :$status]"
        )
        mCacheAudienceCDNStatus = status
        // status has a non-null type, so the let body always runs and only a missing listener or
        // action skips the call.
        status?.let { mLineStreamInfoListener?.mAudienceCDNStatus?.invoke(it) }
    }

    /**
     *  处理默认推荐线路逻辑
     * */
    private fun handleReCommendLineStreams(mNewAudienceStreamInfos: LinkedList<LineStreamInfo>): List<LineStreamInfo>? {
        // An empty parse result gives no recommended callback, while the leave diff still reports
        // every previously cached line.
        if (mNewAudienceStreamInfos.isEmpty()) {
            ALog.i(TAG, "handleReCommendLineStreams mNewAudienceStreamInfos isEmpty")
            return null
        }

        ALog.i(
            TAG,
            "handleReCommendLineStreams ${mLineStreamInfoListener?.mRecommendLineStreamInfoAction} -- size: ${mNewAudienceStreamInfos.size}"
        )

        mRecommendAudienceLineStreamInfos.clear()
        mRecommendAudienceLineStreamInfos.addAll(mNewAudienceStreamInfos)
        // 结束 startFromRegisterBroadcastByStreamRoomId 的耗时统计
        TimeConsumingUtil.end("startFromRegisterBroadcastByStreamRoomId", "endByCallBackAudienceMsg")
        return mNewAudienceStreamInfos
    }

    // 处理线路来的逻辑
    private fun handleArrive(
        newLineStreamInfos: List<LineStreamInfo>,
        cacheLineStreamInfos: ConcurrentLinkedQueue<LineStreamInfo>
    ): List<LineStreamInfo> {
        // Matching relies on the equals of LineStreamInfo and scans the cache once per new entry.
        val arriveLineStreamInfos =
            newLineStreamInfos.filter { !cacheLineStreamInfos.contains(it) }

        ALog.i(
            TAG,
            "handleArrive ${mLineStreamInfoListener?.mLineStreamInfoLeaveAction} -- size: ${arriveLineStreamInfos.size}"
        )

        return arriveLineStreamInfos
    }

    // 处理线路离开的逻辑
    private fun handleLeave(
        newLineStreamInfos: List<LineStreamInfo>,
        cacheLineStreamInfos: ConcurrentLinkedQueue<LineStreamInfo>
    ): List<LineStreamInfo> {
        // This is the mirror of handleArrive: it keeps the cached entries that are absent from the
        // new list.
        val leaveLineStreamInfos =
            cacheLineStreamInfos.filter { !newLineStreamInfos.contains(it) }

        ALog.i(
            TAG,
            "handleLeave ${mLineStreamInfoListener?.mLineStreamInfoLeaveAction} -- size: ${leaveLineStreamInfos.size}"
        )

        return leaveLineStreamInfos
    }

    fun getCdnLineStreamInfo(): List<LineStreamInfo> {
        ALog.i(TAG, "getCdnLineStreamInfo size " + mCacheAudienceLineStreamInfos.size)
        // Returns a snapshot list, so callers cannot change the queue and later updates do not
        // change what they hold.
        return mCacheAudienceLineStreamInfos.toList()
    }

    fun getAudienceCDNStatus(): AudienceCDNStatus? {
        ALog.i(TAG, "getAudienceCDNStatus $mCacheAudienceCDNStatus")
        return mCacheAudienceCDNStatus
    }
}
