/*
 * Gives every PublisherEventHandlerEx callback an empty body, so a subclass overrides only the
 * events it needs and ignores the rest.
 */
package tv.athena.live.stream

import tv.athena.live.api.stream.PublisherEventHandlerEx
import tv.athena.live.streamanagerchor.bean.OnPublisherLag
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats

/**
 * Abstract even though it has no abstract members, so it is only used through subclasses, such as
 * the anonymous handler in LiveStreamForwardApiImpl.
 */
internal abstract class DefaultPublisherEventHandlerEx : PublisherEventHandlerEx {

    override fun onStartPublish(streamType: Int) {
    }

    override fun onStopPublish(streamType: Int) {
    }

    /**
     * Nullable parameters here and below cost nothing in the defaults, since no body reads them.
     */
    override fun onLocalVideoStats(ylkLocalVideoStats: YLKLocalVideoStats?) {
    }

    override fun onFirstLocalVideoFrameSent(elapsed: Int) {
    }

    override fun onVideoEncodeResolution(width: Int, height: Int) {
    }

    /**
     * The only callback LiveStreamForwardApiImpl overrides, to apply forwarding parameters it
     * cached while publishing had not yet started.
     */
    override fun onPublishSuccess(streamType: Int) {
    }

    override fun onAudioCaptureErrorEvent(uid: Long, errorType: Int) {
    }

    override fun onVideoEncodeType(encodeType: VideoEncoderType?) {
    }

    override fun onVideoUploadRateEvent(bitrate: Int, frameRate: Int) {
    }

    override fun onPublishFailed(streamType: Int, code: Int, message: String?) {
    }

    override fun onFirstLocalAudioFrameSent(elapsed: Int) {
    }

    override fun onVideoDownloadPackageLossRate(rxPacketLossRate: Int, lastmileDelay: Int) {
    }

    override fun onVideoUploadPackageLossRate(txPacketLossRate: Int, lastmileDelay: Int) {
    }

    override fun onConnectionStatus(status: Int) {
    }

    override fun onPublishSdkAuthResult(result: Int) {
    }

    override fun onPublishAuthFailed(
        bPublish: Boolean,
        bizAuthStreamType: Int,
        bizAuthResult: Int
    ) {
    }

    override fun onPublishLagNotify(onPublisherLag: OnPublisherLag?) {
    }

    override fun onPublishAudioParams(thunderProfile: Int, params: String?) {
    }

    override fun onSeiSendFail(failCode: Int) {
    }
}
