/*
 * Turns each room info snapshot into a flat, priority-ordered list of CDN line streams and reports
 * what changed to a registered listener. handleRoomInfoV2 first maps the numeric CDN status to an
 * AudienceCDNStatus. It then keeps only providers and protocols allowed by the selection strategy
 * config and expands provider, audience stream and stream info into LineStreamInfo entries. It
 * diffs those entries against the cached list to get leaving and arriving lines, picks recommended
 * lines, replaces the cache, and then fires the leave, arrive and recommend callbacks in that
 * order. Callbacks come from the ListenerBuilder filled in by setLineStreamInfoListener, and the
 * two getters read back the last cached lines and status.
 */
package tv.athena.live.component.business.wath

import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2.LiveRoomInfoV2
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.MediaProtocol
import tv.athena.live.api.wath.MediaType
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.basesdk.config.BaseDataConfig
import tv.athena.live.component.business.activitybar.webview.util.JsonParser
import tv.athena.live.utils.ALog
import tv.athena.live.utils.TimeConsumingUtil

class AudienceLineStreamHandle {

    private val TAG = "AudienceLineStreamHandle"
    /**
     * Stays null until setLineStreamInfoListener runs; every callback goes through safe calls, so
     * events before registration are dropped, although the CDN status is still cached.
     */
    private var mLineStreamInfoListener: ListenerBuilder? = null
    // lineStream 缓存队列
    private val mCacheAudienceLineStreamInfos = ConcurrentLinkedQueue<LineStreamInfo>()
    // 推荐线路列表
    private val mRecommendAudienceLineStreamInfos = ConcurrentLinkedQueue<LineStreamInfo>()

    // audienceCdnStatus 缓存
    private var mCacheAudienceCDNStatus: AudienceCDNStatus? = null

    // 上一次的 lineStream 缓存，用于比较是否变化
    private var mLastCacheAudienceLineStreamInfo: ConcurrentLinkedQueue<LineStreamInfo>? = null

    init {
        ALog.i(TAG, "init")
    }

    /**
     * Clears only the listener and the current line cache; the cached CDN status, recommended list
     * and last snapshot are kept, so getAudienceCDNStatus still returns the last status after
     * this.
     */
    fun onDestroy() {
        mLineStreamInfoListener = null
        mCacheAudienceLineStreamInfos.clear()
        ALog.i(TAG, "AudienceLineStreamHandle onDestroy")
    }

    /**
     * Replaces any earlier listener; the block runs at once on a fresh ListenerBuilder, so only
     * actions registered inside this block are kept.
     */
    fun setLineStreamInfoListener(listener: AudienceLineStreamInfoListener.() -> Unit) {
        mLineStreamInfoListener = ListenerBuilder().apply(listener)
        ALog.i(TAG, "AudienceLineStreamHandle setLineStreamInfoListener")
    }

    /**
     * Holds one action per event; registering the same event twice keeps only the later action.
     */
    inner class ListenerBuilder : AudienceLineStreamInfoListener {
        internal var mLineStreamInfoArriveAction: ((List<LineStreamInfo>) -> Unit)? = null
        internal var mLineStreamInfoLeaveAction: ((List<LineStreamInfo>) -> Unit)? = null
        internal var mRecommendLineStreamInfoAction: ((List<LineStreamInfo>) -> Unit)? = null
        internal var mAudienceCDNStatus: ((AudienceCDNStatus) -> Unit)? = null

        override fun onAudienceLineStreamInfoArrive(action: (List<LineStreamInfo>) -> Unit) {
            mLineStreamInfoArriveAction = action
        }

        override fun onAudienceLineStreamLeave(action: (List<LineStreamInfo>) -> Unit) {
            mLineStreamInfoLeaveAction = action
        }

        override fun onRecommendLineStream(action: (List<LineStreamInfo>) -> Unit) {
            mRecommendLineStreamInfoAction = action
        }

        override fun onAudienceCDNStatus(action: (AudienceCDNStatus) -> Unit) {
            mAudienceCDNStatus = action
        }
    }

    fun handleRoomInfoV2(roomInfoV2: LiveRoomInfoV2) {
        ALog.i(TAG, "handleRoomInfoV2 [ streamRoomId : ${roomInfoV2.channelInfo?.streamRoomId
                }  ; " +
                " audienceCdnStatus ${roomInfoV2.audienceCdnStatus} ]")
        // Codes other than 0, 1 and 2 send no notification and leave the cached status unchanged.
        when (roomInfoV2.audienceCdnStatus) {
            0 -> {
                notifyAudienceCDNStatus(AudienceCDNStatus.END)
            }
            1 -> {
                notifyAudienceCDNStatus(AudienceCDNStatus.WAIT)
            }
            2 -> {
                notifyAudienceCDNStatus(AudienceCDNStatus.READY)
            }
        }

        val audienceStreamInfos =
            roomInfoV2.audienceLineStreamInfos
        // 获取当前配置的服务商和流协议支持列表
        val mNewAudienceStreamInfos = LinkedList<LineStreamInfo>()
        // Provider to allowed protocols, with keys in config order because associateBy builds a
        // LinkedHashMap; the sort below depends on that order. A repeated provider keeps its first
        // position but takes the value from its last entry.
        val selectionStrategies = BaseDataConfig.getStrategy()
            ?.selectionStrategies?.associateBy({ it.serviceProvider }, {
                it.mediaProtocols
            })?.also { strategies ->
                strategies.keys.forEach {
                    ALog.i(TAG, "selectionStrategies [key: $it ] - [value : ${strategies.getValue(it)} ]")
                }
            }
        // Same keys as above but mapped to the provider's QUIC flag; it may be null while the
        // protocol map is not, which the lookup below handles.
        val selectionQuicStrategies = BaseDataConfig.getStrategy()
            ?.selectionStrategies?.associateBy({ it.serviceProvider }, {
                it.isSupportQuic
            })?.also { quicStrategies ->
                quicStrategies.keys.forEach {
                    ALog.i(TAG, "selectionQuicStrategies [key: $it ] - [value : ${quicStrategies.getValue(it)}")
                }
            }
        // Without a strategy it reports END and returns before the cache or listeners are touched,
        // so previously cached lines remain visible through getCdnLineStreamInfo.
        if (selectionStrategies == null) {
            ALog.i(TAG, "handleRoomInfoV2 selectionStrategies == null")

            notifyAudienceCDNStatus(AudienceCDNStatus.END)
            return
        }
        // 按优先级配置排序返回覆盖过滤
        val list = audienceStreamInfos
            .filter { selectionStrategies.containsKey(it.serviceProvider) }
            .sortedBy {
                // Sort key is the provider's position in config order: with config [A, B] and
                // server infos [B, A], the result is [A, B]; sortedBy is stable, so infos of one
                // provider keep server order.
                val temp = selectionStrategies.keys
                temp.indexOf(it.serviceProvider)
            }

        // With status 2, READY has already been sent above, so this adds END after it; processing
        // goes on with the empty list, so every cached line is then reported as leaving.
        if(list.isEmpty() && roomInfoV2.audienceCdnStatus == 2) {
            ALog.i(TAG, "handleRoomInfoV2 filter size == 0, and audienceCdnStatus : ${roomInfoV2.audienceCdnStatus}")
            notifyAudienceCDNStatus(AudienceCDNStatus.END)
        }

        list.forEach { audienceLineStreamInfo ->
            val provider =
                audienceLineStreamInfo.serviceProvider
            // Not null in practice, because the list was filtered by containsKey on the same map.
            val mediaProtocols = selectionStrategies[provider]?.toList()
            // 获取当前服务商的quic支持状态
            val isSupportQuic = selectionQuicStrategies?.let {
                selectionQuicStrategies[provider] ?: false
            } ?: false
            // 获取audienceStreamInfos
            audienceLineStreamInfo.audienceStreamInfos.forEach { audienceStreamInfo ->
                val joinStreamUids =
                    audienceStreamInfo.joinStreamUids.toList() // LongArray -> List<Long>
                val streamRoomId = roomInfoV2.channelInfo?.streamRoomId
                audienceStreamInfo.streamInfos
                    .filter {
                        // Stream infos whose protocol code is not in the provider's allowed list
                        // are dropped.
                        mediaProtocols  ?.contains(it.mediaProtocol) ?: false
                    }.forEach { commonStreamInfo ->
                        val streamUrls =
                            commonStreamInfo.streamUrls.toList() // Array<String> -> List<String>
                        val streamDefinition = commonStreamInfo.streamDefinition
                        // Unknown protocol codes fall back to THUNDER_BOLOT rather than being
                        // skipped.
                        val mediaProtocol = when (commonStreamInfo.mediaProtocol) {
                            0 -> MediaProtocol.THUNDER_BOLOT
                            1 -> MediaProtocol.RTMP
                            2 -> MediaProtocol.FLV
                            3 -> MediaProtocol.HLS
                            else -> MediaProtocol.THUNDER_BOLOT
                        } // 媒体协议类型 0:tnp协议 1:rtmp 2:flv 3:hls
                        // Unknown type codes fall back to MT_AV, and code 3 maps to NONE.
                        val mediaType = when (commonStreamInfo.mediaType) {
                            0 -> MediaType.MT_AV
                            1 -> MediaType.MT_AUDIO
                            2 -> MediaType.MT_VIDEO
                            3 -> MediaType.NONE
                            else -> MediaType.MT_AV
                        } // 媒体流类型 0: MT_AV, 1: MT_AUDIO, 2: MT_VIDEO
                        val lineStreamInfo =
                            LineStreamInfo(provider,
                                streamRoomId,
                                joinStreamUids,
                                mediaType,
                                mediaProtocol,
                                streamUrls,
                                streamDefinition,
                                commonStreamInfo.videoWidth,
                                commonStreamInfo.videoHeight,
                                commonStreamInfo.videoBitrate,
                                commonStreamInfo.videoFrameRate,
                                null,
                                isSupportQuic,
                                commonStreamInfo.configResolution
                            )
                        // Order of the new list is provider priority first, then the server's
                        // order of audience streams and stream infos.
                        mNewAudienceStreamInfos.add(lineStreamInfo)
                    }
            }
        }

        // handle leave
        val leaveLineStreamInfos =
            handleLeave(mNewAudienceStreamInfos, mCacheAudienceLineStreamInfos)
        // handle arrive
        val arriveLineStreamInfos =
            handleArrive(mNewAudienceStreamInfos, mCacheAudienceLineStreamInfos)
        // handle 推荐线路
        val reCommendLineStreamInfos =
            handleReCommendLineStreams(mNewAudienceStreamInfos)
        // Leave and arrive were computed before this point because they must compare against the
        // previous cache contents.
        mCacheAudienceLineStreamInfos.clear()
        mCacheAudienceLineStreamInfos.addAll(mNewAudienceStreamInfos)
        // The JSON comparison only decides whether the last snapshot is replaced and what is
        // logged; it does not stop the callbacks below.
        val roomInfoJson = JsonParser.toJson(mCacheAudienceLineStreamInfos)
        val isSame = JsonParser.toJson(mLastCacheAudienceLineStreamInfo) == roomInfoJson
        if(isSame) {
            ALog.i(TAG, "handleRoomInfoV2 isSame")
        }else {
            mLastCacheAudienceLineStreamInfo = ConcurrentLinkedQueue(mCacheAudienceLineStreamInfos)
            ALog.i(TAG, "handleRoomInfoV2 newCaches $mCacheAudienceLineStreamInfos")
        }

        // Leave and arrive fire only when non-empty, but recommend fires for any non-empty new
        // list, even if nothing changed since the previous call.
        leaveLineStreamInfos?.takeIf { it.isNotEmpty() }?.apply {
            mLineStreamInfoListener?.mLineStreamInfoLeaveAction?.invoke(this)
        }
        arriveLineStreamInfos?.takeIf { it.isNotEmpty() }?.apply {
            mLineStreamInfoListener?.mLineStreamInfoArriveAction?.invoke(this)
        }
        reCommendLineStreamInfos?.apply {
            mLineStreamInfoListener?.mRecommendLineStreamInfoAction?.invoke(this)
        }
    }

    /**
     * The status is cached before the callback, so getAudienceCDNStatus returns it even when no
     * listener is set.
     */
    private fun notifyAudienceCDNStatus(status: AudienceCDNStatus) {
        ALog.i(TAG, "notifyAudienceCDNStatus " +
                "[listener : ${mLineStreamInfoListener?.mAudienceCDNStatus}] " +
                "[status :$status]")
        mCacheAudienceCDNStatus = status
        mLineStreamInfoListener?.mAudienceCDNStatus?.invoke(status)
    }

    /**
     * Recommends every entry that shares the provider and protocol of the first entry, which is
     * the highest-priority provider. For example [A/FLV, A/FLV, A/HLS, B/FLV] gives the two A/FLV
     * entries. An empty input returns null, so no recommend callback fires.
     */
    private fun handleReCommendLineStreams(mNewAudienceStreamInfos: LinkedList<LineStreamInfo>): List<LineStreamInfo>? {
        if (mNewAudienceStreamInfos.isEmpty()) {
            ALog.i(TAG, "handleReCommendLineStreams mNewAudienceStreamInfos isEmpty")
            return null
        }
        val serviceProvider = mNewAudienceStreamInfos.first().serviceProvider
        val mediaProtocol = mNewAudienceStreamInfos.first().mediaProtocol
        val reCommendLineStreamInfos = mNewAudienceStreamInfos.filter {
            it.serviceProvider == serviceProvider && it.mediaProtocol == mediaProtocol
        }
        ALog.i(TAG, "handleReCommendLineStreams " +
                "${mLineStreamInfoListener?.mRecommendLineStreamInfoAction}" +
                " -- size: ${reCommendLineStreamInfos.size}")
        // Replaced wholesale on each non-empty call; an empty snapshot leaves the previous
        // recommendation in this queue.
        mRecommendAudienceLineStreamInfos.clear()
        mRecommendAudienceLineStreamInfos.addAll(reCommendLineStreamInfos)

        // Ends the timing span under these two keys each time a non-empty recommendation is
        // computed.
        TimeConsumingUtil.end("startFromRegisterBroadcastByStreamRoomId", "endByCallBackAudienceMsg")
        return reCommendLineStreamInfos
    }

    private fun handleArrive(
        newLineStreamInfos: List<LineStreamInfo>,
        cacheLineStreamInfos: ConcurrentLinkedQueue<LineStreamInfo>
    ): List<LineStreamInfo> {
        // Arrivals are new entries not present in the old cache, matched by LineStreamInfo
        // equality.
        val arriveLineStreamInfos = newLineStreamInfos.filter {
            !cacheLineStreamInfos.contains(it)
        }
        ALog.i(TAG, "handleArrive " +
                "${mLineStreamInfoListener?.mLineStreamInfoLeaveAction}" +
                " -- size: ${arriveLineStreamInfos.size}")
        return arriveLineStreamInfos
    }

    private fun handleLeave(
        newLineStreamInfos: List<LineStreamInfo>,
        cacheLineStreamInfos: ConcurrentLinkedQueue<LineStreamInfo>
    ): List<LineStreamInfo> {
        // Leaves are cached entries missing from the new list, the reverse of handleArrive.
        val leaveLineStreamInfos = cacheLineStreamInfos.filter {
            !newLineStreamInfos.contains(it)
        }

        ALog.i(TAG, "handleLeave " +
                "${mLineStreamInfoListener?.mLineStreamInfoLeaveAction}" +
                " -- size: ${leaveLineStreamInfos.size}")
        return leaveLineStreamInfos
    }

    /**
     * Returns a copy, so callers cannot change the cache through the result.
     */
    fun getCdnLineStreamInfo(): List<LineStreamInfo> {
        ALog.i(TAG, "getCdnLineStreamInfo size ${mCacheAudienceLineStreamInfos.size}")
        return mCacheAudienceLineStreamInfos.toList()
    }

    /**
     * Null until the first status is notified.
     */
    fun getAudienceCDNStatus(): AudienceCDNStatus? {
        ALog.i(TAG, "getAudienceCDNStatus $mCacheAudienceCDNStatus")
        return mCacheAudienceCDNStatus
    }

}
