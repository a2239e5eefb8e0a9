/*
 * Relays streaming-publisher events to any number of listeners. At construction the dispatcher
 * registers itself as the IPublisher's single event handler, so each publisher callback arrives at
 * one of the overrides below and is forwarded to every handler added through addPublishCallback.
 * Lifecycle events (start, stop, success, failure) are logged first with the user, channel and
 * service environment; auth failures and audio capture errors are also logged.
 * onPublishSdkAuthResult is only logged and reaches no handler. release empties the handler set
 * without unregistering from the publisher.
 */
package tv.athena.live.api.stream

import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.api.Releasable
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.request.env.EnvHolder
import tv.athena.live.streamanagerchor.IPublisher
import tv.athena.live.streamanagerchor.bean.OnPublisherLag
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats

/**
 * 推流回调分发器
 */
class PublisherCallbackDispatcher(publisher: IPublisher, val livekitChannelApi: ILiveKitChannelComponentApi) : PublisherEventHandlerEx, Releasable {

    companion object {
        private const val TAG = "PublisherCallbackDispatcher"
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this registration
     * happens before mCallbackSet below is assigned.
     */
    init {
        publisher.setEventHandler(this)
    }

    /**
     * A HashSet ignores a second add of the same handler, and gives no fixed order for delivery.
     */
    private val mCallbackSet = HashSet<PublisherEventHandlerEx>()

    fun addPublishCallback(handler: PublisherEventHandlerEx) {
        LiveLog.i(TAG, "addPublishCallback， handler = $handler")
        mCallbackSet.add(handler)
    }

    fun removePublishCallback(handler: PublisherEventHandlerEx) {
        LiveLog.i(TAG, "removePublishCallback， handler = $handler")
        mCallbackSet.remove(handler)
    }

    /**
     * HashSet iteration is fail-fast, so a handler that adds or removes handlers from inside a
     * callback would cause a ConcurrentModificationException.
     */
    private fun dispatch(action : (PublisherEventHandlerEx) -> Unit) {
        mCallbackSet.forEach {
            action(it)
        }
    }

    /**
     * getChannelInfo may return null, and then sid and ssid print as "null" rather than failing.
     */
    private fun getBasicLogInfo(): String {
        val info = livekitChannelApi.getChannelInfo()
        val uid = livekitChannelApi.getYLKLive().getUid()
        val currentServiceEnv = EnvHolder.currentServiceEnv

        return " uid = $uid, sid = ${info?.sid}, ssid = ${info?.ssid}, currentServiceEnv = $currentServiceEnv"
    }

    override fun onStartPublish(streamType: Int) {
        LiveLog.i(TAG, "pcd==onStartPublish, streamType = ${streamTypeToStr(streamType)}, ${getBasicLogInfo()}")
        dispatch {
            it.onStartPublish(streamType)
        }
    }

    override fun onStopPublish(streamType: Int) {
        LiveLog.i(TAG, "pcd==onStopPublish, streamType = ${streamTypeToStr(streamType)}, ${getBasicLogInfo()}")
        dispatch {
            it.onStopPublish(streamType)
        }
    }

    /**
     * Used only for log text; handlers still receive the raw integer. For example, 2 becomes
     * "Video" and 4, which has no case, becomes "Unknown".
     */
    private fun streamTypeToStr(streamType: Int): String {
        return when (streamType) {
            1 -> "Audio"
            2 -> "Video"
            3 -> "Group"
            5 -> "BcAudio"
            else -> "Unknown"
        }
    }

    /**
     * High-frequency stats, frame and rate events are forwarded without logging, unlike the
     * lifecycle events.
     */
    override fun onLocalVideoStats(ylkLocalVideoStats: YLKLocalVideoStats?) {
        dispatch {
            it.onLocalVideoStats(ylkLocalVideoStats)
        }
    }

    override fun onFirstLocalVideoFrameSent(elapsed: Int) {
        dispatch {
            it.onFirstLocalVideoFrameSent(elapsed)
        }
    }

    override fun onVideoEncodeResolution(width: Int, height: Int) {
        dispatch {
            it.onVideoEncodeResolution(width, height)
        }
    }

    override fun onPublishSuccess(streamType: Int) {
        LiveLog.i(TAG, "pcd==onPublishSuccess, streamType = ${streamTypeToStr(streamType)}, ${getBasicLogInfo()}")
        dispatch {
            it.onPublishSuccess(streamType)
        }
    }

    override fun onAudioCaptureErrorEvent(uid: Long, errorType: Int) {
        LiveLog.e(TAG, "pcd==onAudioCaptureErrorEvent, uid = $uid, errorType = $errorType")
        dispatch {
            it.onAudioCaptureErrorEvent(uid, errorType)
        }
    }

    override fun onVideoEncodeType(encodeType: VideoEncoderType?) {
        dispatch {
            it.onVideoEncodeType(encodeType)
        }
    }

    override fun onVideoUploadRateEvent(bitrate: Int, frameRate: Int) {
        dispatch {
            it.onVideoUploadRateEvent(bitrate, frameRate)
        }
    }

    /**
     * Logged at error level with the code and message before any handler is told.
     */
    override fun onPublishFailed(streamType: Int, code: Int, message: String?) {
        LiveLog.e(TAG, "pcd==onPublishFailed, streamType = ${streamTypeToStr(streamType)}, code = $code," +
            " message = $message, ${getBasicLogInfo()}")
        dispatch {
            it.onPublishFailed(streamType, code, message)
        }
    }

    override fun onFirstLocalAudioFrameSent(elapsed: Int) {
        dispatch {
            it.onFirstLocalAudioFrameSent(elapsed)
        }
    }

    override fun onVideoDownloadPackageLossRate(rxPacketLossRate: Int, lastmileDelay: Int) {
        dispatch {
            it.onVideoDownloadPackageLossRate(rxPacketLossRate, lastmileDelay)
        }
    }

    override fun onVideoUploadPackageLossRate(txPacketLossRate: Int, lastmileDelay: Int) {
        dispatch {
            it.onVideoUploadPackageLossRate(txPacketLossRate, lastmileDelay)
        }
    }

    override fun onConnectionStatus(status: Int) {
        dispatch {
            it.onConnectionStatus(status)
        }
    }

    override fun onPublishAuthFailed(bPublish: Boolean, bizAuthStreamType: Int, bizAuthResult: Int) {
        // This mapping differs from streamTypeToStr: 1 means Video here, and any other value,
        // including 0, is logged as Audio.
        val streamTypeStr = when (bizAuthStreamType) {
            1 -> "Video"
            else -> "Audio"
        }
        LiveLog.e(TAG, "onPublishAuthFailed, isPublish = $bPublish, " +
            "bizAuthStreamType = $streamTypeStr, bizAuthResult = $bizAuthResult")
        dispatch {
            it.onPublishAuthFailed(bPublish, bizAuthStreamType, bizAuthResult)
        }
    }

    override fun onPublishSdkAuthResult(result: Int) {
        // Result 10007 returns before logging. No result is ever dispatched to the registered
        // handlers.
        if (result == 10007) {
            // 结果码 10007 不打印日志
            return
        }
        LiveLog.i(TAG, "onPublishSdkAuthResult result=$result")
    }

    override fun onPublishLagNotify(onPublisherLag: OnPublisherLag?) {
        dispatch {
            it.onPublishLagNotify(onPublisherLag)
        }
    }

    override fun onPublishAudioParams(thunderProfile: Int, params: String?) {
        dispatch {
            it.onPublishAudioParams(thunderProfile, params)
        }
    }

    override fun onSeiSendFail(failCode: Int) {
        dispatch {
            it.onSeiSendFail(failCode)
        }
    }

    /**
     * Only the handlers are dropped. This object stays the publisher's event handler, so later
     * events still arrive here but reach no one.
     */
    override fun release() {
        mCallbackSet.clear()
    }
}
