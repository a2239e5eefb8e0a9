/*
 * Gives each publisher callback listed here an empty body, so a subclass overrides only the events
 * it handles and the rest are ignored.
 */
package tv.athena.live.api.stream

import tv.athena.live.streamanagerchor.bean.OnPublisherLag
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats

/**
 * 推流回调的默认空实现
 */
abstract class DefaultPublisherEventHandlerEx : PublisherEventHandlerEx {

    /**
     * streamType uses the values in PublisherEventHandlerEx: 1 for audio, 2 for video, 3 for
     * group.
     */
    override fun onStartPublish(streamType: Int) {}

    override fun onStopPublish(streamType: Int) {}

    /**
     * The argument is nullable, so overrides must check for null before use.
     */
    override fun onLocalVideoStats(ylkLocalVideoStats: YLKLocalVideoStats?) {}

    override fun onFirstLocalVideoFrameSent(elapsed: Int) {}

    override fun onVideoEncodeResolution(width: Int, height: Int) {}

    override fun onPublishSuccess(streamType: Int) {}

    override fun onAudioCaptureErrorEvent(uid: Long, errorType: Int) {}

    /**
     * encodeType is nullable, like the stats and lag arguments.
     */
    override fun onVideoEncodeType(encodeType: VideoEncoderType?) {}

    override fun onVideoUploadRateEvent(bitrate: Int, frameRate: Int) {}

    /**
     * message may be null, so an override must check it before reading it.
     */
    override fun onPublishFailed(streamType: Int, code: Int, message: String?) {}

    override fun onFirstLocalAudioFrameSent(elapsed: Int) {}

    /**
     * Both rates and the last-mile delay arrive as plain ints, with no conversion done here.
     */
    override fun onVideoDownloadPackageLossRate(rxPacketLossRate: Int, lastmileDelay: Int) {}

    override fun onVideoUploadPackageLossRate(txPacketLossRate: Int, lastmileDelay: Int) {}

    override fun onConnectionStatus(status: Int) {}

    /**
     * PublisherCallbackDispatcher only logs this result without forwarding it, so a subclass
     * override is never called through the dispatcher.
     */
    override fun onPublishSdkAuthResult(result: Int) {}

    override fun onPublishAuthFailed(bPublish: Boolean, bizAuthStreamType: Int, bizAuthResult: Int) {}

    /**
     * onPublisherLag is nullable, so overrides must check for null.
     */
    override fun onPublishLagNotify(onPublisherLag: OnPublisherLag?) {}

    /**
     * params may be null.
     */
    override fun onPublishAudioParams(thunderProfile: Int, params: String?) {}

    override fun onSeiSendFail(failCode: Int) {}

}
