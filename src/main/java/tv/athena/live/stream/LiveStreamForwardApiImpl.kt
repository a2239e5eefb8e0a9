/*
 * Manages cross-channel forwarding of the local stream by keeping a set of target channels and
 * mirroring it into transfer registrations on the publisher. Starting a forward sets the
 * "lianmaiType" business info and switches to the quality config for that type. If video is not
 * yet publishing, the parameters are cached and applied later by a publish-success handler
 * registered in init. Stopping removes channels and their transfers, and once none remain while
 * video is publishing, it can restore the normal config and business info. The channel list, the
 * cached parameters and the last extra map are the state shared between these paths.
 */
package tv.athena.live.stream

import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.api.stream.ILiveStreamForwardApi
import tv.athena.live.api.stream.ILiveStreamPublishApi
import tv.athena.live.api.stream.param.ForwardStreamParam
import tv.athena.live.factory.LiveConfigFactory
import tv.athena.live.internal.LiveConfigHolder
import tv.athena.live.streamanagerchor.IPublisher
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.TransferInfo
import tv.athena.live.streamanagerchor.bean.VideoState
import tv.athena.live.streambase.model.Channel

/**
 * @des livekit forward 操作的第一层级封装
 * 将分散的概念例如: 切换质量集合，复原正常状态的操作封装在内部
 */
internal class LiveStreamForwardApiImpl(
        private val publisher: IPublisher,
        private val livekitChannelApi: ILiveKitChannelComponentApi,
        liveStreamPublishApi: ILiveStreamPublishApi,
) : ILiveStreamForwardApi {

    /**
     * Holds target channels without repeats, keyed by sid plus ssid. Its size decides whether a
     * cached forward is applied and whether stopping resets to normal live.
     */
    private val mChannelNumList: ArrayList<ChannelNum> = ArrayList()
    /**
     * Guards changes to mChannelNumList made by append, remove and the snapshot in
     * stopAllForwardChannels.
     */
    private val mLock = Any()

    /**
     * 最后一次接入跨频道时携带的参数
     * 会在停止跨频道后，清空个人信息。以免影响正常直播
     */
    private var mLastExtraMap: MutableMap<String, Any?>? = null

    /**
     * 缓存的跨频道参数，是一个独立状态。只有在正常直播成功后，才会立即设置质量集合。
     *
     * 整个流程的触发信号，不是成功加入频道，而是推流是否成功。
     */
    private var mCachedForwardStreamParam: ForwardStreamParam? = null

    init {
        // 注册事件监听回调
        liveStreamPublishApi.addPublisherEventHandler(object : DefaultPublisherEventHandlerEx() {
            // Runs the deferred half of startForwardChannels once the publisher reports success.
            override fun onPublishSuccess(streamType: Int) {
                // Acts only for streamType 2 and only while at least one forward channel is still
                // registered.
                if (streamType == 2) {
                    if (mChannelNumList.isNotEmpty()) {
                        // The cache is cleared before it is applied, so one cached parameter set
                        // is applied at most once, even if success is reported again.
                        val temp = mCachedForwardStreamParam
                        mCachedForwardStreamParam = null
                        temp?.let { forward ->
                            // with livekit to set the token
                            livekitChannelApi.getYLKLive().updateAvpTokenWithExtra(
                                    mapOf(
                                            Pair("lianmaiType", forward.type)
                                    )
                            )
                            publisher.addBuzInfo(mapOf(Pair("lianmaiType", forward.type)))
                            switchQualityActual(forward)
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns 2 and changes no state when channelNum is null or empty. Otherwise it returns 0
     * after updating business info, switching or caching quality, and registering transfers.
     */
    override fun startForwardChannels(forward: ForwardStreamParam): Int {
        LiveLog.i(TAG, "publishToOtherChannels called, forward = $forward, videoSate = ${publisher.videoState}," +
                "audioState = ${publisher.audioState}")
        val channelNum = forward.channelNum
        if (channelNum.isNullOrEmpty()) {
            LiveLog.i(TAG, "channelNum isEmpty")
            return 2
        }
        // Stores a copy rather than the caller's map, because resetToNormalLive later writes into
        // it.
        mLastExtraMap = warpMap(forward.extraMap)
        forward.extraMap?.let {
            if (it.isNotEmpty()) {
                publisher.addBuzInfo(it)
            }
        }
        // with livekit to set the extra infoMap
        // update forward state now
        livekitChannelApi.getYLKLive().updateAvpTokenWithExtra(
                mapOf(
                        Pair("lianmaiType", forward.type)
                )
        )
        publisher.addBuzInfo(mapOf(Pair("lianmaiType", forward.type)))
        // Quality switches right away only while video is publishing. Otherwise the latest
        // parameters replace any earlier cached ones and wait for onPublishSuccess.
        if (publisher.videoState == VideoState.Publishing) {
            switchQualityActual(forward)
        } else {
            LiveLog.w(TAG, "Current Publish Have Not Success, HOLD ON AND WAITING")
            // 缓存最新的操作
            mCachedForwardStreamParam = forward
        }
        // Channels and transfers are registered in both branches, so transfers exist before the
        // deferred quality switch happens.
        appendChannelNum(channelNum)
        generateTransferInfo(channelNum).forEach {
            publisher.registerTransferInfo(it)
        }
        return 0
    }

    /**
     * Returns 1 when no config matches the type, 3 when width or height is 0 (for example 1280x0),
     * and otherwise the publisher's switchQuality result. The holder is updated before the switch.
     */
    private fun switchQualityActual(forward: ForwardStreamParam) : Int? {
        val liveConfig = LiveConfigFactory.from(publisher.businessConfig)
                .find(forward.type, forward.liveConfigSwitchCallback)
        if (liveConfig == null) {
            LiveLog.e(TAG, "liveConfig is null")
            return 1
        }
        if (liveConfig.width == 0 || liveConfig.height == 0) {
            LiveLog.e(TAG, "invalid liveConfig, video publish failure")
            return 3
        }
        LiveConfigHolder.updateLiveConfig(liveConfig)
        LiveLog.i(TAG, "switchQuality, liveConfig = $liveConfig")
        return publisher.switchQuality(liveConfig)
    }

    /**
     * Empty and null inputs both become null, which makes resetToNormalLive skip replaying extra
     * info.
     */
    private fun warpMap(extraMap: Map<String, Any?>?): MutableMap<String, Any?>? {
        return if (extraMap.isNullOrEmpty()) null else HashMap(extraMap)
    }

    /**
     * videoState is read before any change and then used for the reset decision.
     */
    override fun stopForwardChannels(channelNum: List<ChannelNum>, autoReset: Boolean) {
        val videoState = publisher.videoState
        if (mChannelNumList.isEmpty()) {
            LiveLog.i(TAG, "stopForwardChannels, ChannelNumList Is Empty, Ignore")
            return
        }
        LiveLog.i(TAG, "stopForwardChannels, channelNum = $channelNum, autoReset = $autoReset, videoState = $videoState")
        removeChannelNum(channelNum)
        generateTransferInfo(channelNum).forEach {
            publisher.unRegisterTransferInfo(it)
        }
        // Without autoReset, channels and transfers are removed but the forwarding quality and
        // business info stay as they are.
        if (!autoReset) {
            return
        }
        // With A and B registered, stopping only A leaves B, so no reset happens. Stopping B
        // afterwards empties the list and resets, provided video is publishing.
        if (mChannelNumList.isEmpty() && videoState == VideoState.Publishing) {
            resetToNormalLive()
        }
    }

    private fun appendChannelNum(channelNum: List<ChannelNum>) {
        synchronized(mLock) {
            channelNum.forEach { outer ->
                val find = mChannelNumList.any { inner ->
                    inner.sid == outer.sid && inner.ssid == outer.ssid
                }
                // Matching is by sid and ssid only. Adding [(1,2),(3,4)] when (1,2) is present
                // appends only (3,4).
                if (!find) {
                    mChannelNumList.add(outer)
                }
            }
        }
    }

    private fun removeChannelNum(channelNum: List<ChannelNum>) {
        synchronized(mLock) {
            channelNum.forEach { outer ->
                val find = mChannelNumList.find { inner ->
                    inner.sid == outer.sid && inner.ssid == outer.ssid
                }
                // Channels that are not in the list are skipped silently, but transfers for them
                // are still unregistered by the caller.
                if (find != null) {
                    mChannelNumList.remove(find)
                }
            }
        }
    }

    /**
     * 恢复正常直播
     */
    private fun resetToNormalLive() {
        // Dropping the cache stops a later onPublishSuccess from bringing the forward quality
        // back.
        mCachedForwardStreamParam = null
        mLastExtraMap?.let {
            if (it.isNotEmpty()) {
                // The last extra info is sent again with "lianmaiParams" replaced by an empty map,
                // and only when that key was present.
                if (it.containsKey("lianmaiParams")) {
                    it["lianmaiParams"] = mapOf<String, Any?>()
                }
                publisher.addBuzInfo(it)
            }
        }
        // Sets "lianmaiType" to 0 after the replayed extra map, so this value is the one sent
        // last.
        publisher.addBuzInfo(mapOf(Pair("lianmaiType", 0)))
        val normalLiveConfig = LiveConfigHolder.getNormalLiveConfig()
        LiveLog.i(TAG, "resetToNormalLive called,type = 0, normalLiveConfig = $normalLiveConfig")
        LiveConfigHolder.updateLiveConfig(normalLiveConfig)
        publisher.switchQuality(normalLiveConfig)
    }

    override fun stopAllForwardChannels(autoReset: Boolean) {
        val videoState = publisher.videoState
        // Copies and clears the list in one locked step, so the rest of the method works on the
        // snapshot without holding the lock.
        val temp: List<ChannelNum> = synchronized(mLock) {
            ArrayList(mChannelNumList).also { mChannelNumList.clear() }
        }
        if (temp.isEmpty()) {
            LiveLog.w(TAG, "stopAllForwardChannels called, ChannelNumList Is Empty, Ignore")
            return
        }
        LiveLog.i(TAG, "stopAllForwardChannels called, temp = $temp, videoState = $videoState")

        generateTransferInfo(temp).forEach {
            publisher.unRegisterTransferInfo(it)
        }
        // Unlike stopForwardChannels, the list is always empty here, so only autoReset and the
        // publishing state decide whether to reset.
        if (autoReset && videoState == VideoState.Publishing) {
            resetToNormalLive()
        }
    }

    private fun generateTransferInfo(channelNum: List<ChannelNum>): List<TransferInfo> {
        LiveLog.i(TAG, "generateTransferInfo, channelNum = $channelNum")
        val transfers: ArrayList<TransferInfo> = ArrayList()
        channelNum.forEach {
            val channel = Channel(it.sid, it.ssid)
            // mediaType 1 maps to Video, 3 maps to Nil, and any other value, such as 0 or 2, maps
            // to Audio.
            val filterType = when (it.mediaType) {
                1 -> TransferInfo.FilterType.Video
                3 -> TransferInfo.FilterType.Nil
                else -> TransferInfo.FilterType.Audio
            }
            transfers.add(TransferInfo(0L, channel, 1, filterType))
        }
        return transfers
    }

    companion object {
        private const val TAG = "LiveStreamForwardApiImpl lsf=="
    }

}
