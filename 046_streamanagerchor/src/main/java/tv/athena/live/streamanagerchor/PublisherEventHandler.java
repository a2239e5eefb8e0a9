/*
 * Callback contract for publishing events. It covers the publish result and failures, auth
 * outcomes, encoder type and resolution, first sent audio and video frames, and local video stats.
 * It also covers upload rate, packet loss, connection status, audio capture errors and lag
 * notices. An implementer must supply every method, even those it ignores, since no defaults are
 * given.
 */
package tv.athena.live.streamanagerchor;

import tv.athena.live.streamanagerchor.bean.OnPublisherLag;
import tv.athena.live.streamanagerchor.bean.VideoEncoderType;
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats;

/**
 * publish thunder internal exception callback
 */
public interface PublisherEventHandler {
    void onPublishSuccess(int result);
    void onPublishFailed(int errorCode,int channelStatus,String description);
    void onVideoEncodeType(VideoEncoderType encodeType);
    void onVideoEncodeResolution(int width, int height);
    void onFirstLocalVideoFrameSent(int elapsed);
    void onFirstLocalAudioFrameSent(int elapsed);
    void onLocalVideoStats(YLKLocalVideoStats videoStats);
    void onVideoUploadRateEvent(int uplinkRate, int upBps);
    /**
     * @param timestamp :Audio Capture time
     * @param errorCode :Audio capture error code
     */
    void onAudioCaptureErrorEvent(long timestamp, int errorCode);
    void onConnectionStatus(int status);
    void onVideoUploadPackageLossRate(int lossPackage, int allPackage);
    void onVideoDownloadPackageLossRate(int lossPackage, int allPackage);
    void onPublishAuthFailed(boolean isPrigCreate, int errorType, int errorCode);
    void onPublishSdkAuthResult(int errCode);
    /**
     * 流不健康通知
     * @param onPublisherStatus:推流状态
     */
    void onPublishLagNotify(OnPublisherLag onPublisherStatus);

}
