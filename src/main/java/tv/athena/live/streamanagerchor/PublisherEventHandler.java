package tv.athena.live.streamanagerchor;

import tv.athena.live.streamanagerchor.bean.OnPublisherLag;
import tv.athena.live.streamanagerchor.bean.VideoEncoderType;
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats;

/**
 * 主播事件通知接口
 */
public interface PublisherEventHandler {

    /**
     * 成功推流到流媒体服务器的回调
     * @param uid
     */
    void onPublishSuccess(int uid);

    /**
     * 推流到流媒体服务器失败时的回调
     * @param code
     * @param subCode
     * @param info
     */
    void onPublishFailed(int code, int subCode, String info);

    /**
     * 推流编码类型
     *
     * @param type 视频编码类型
     */
    void onVideoEncodeType(VideoEncoderType type);

    /**
     * 推流编码分辨率
     *
     * @param width  宽
     * @param height 高
     */
    void onVideoEncodeResolution(int width, int height);

    /**
     * Unlike onFirstLocalAudioFrameSent, no condition is stated here for when this fires.
     */
    void onFirstLocalVideoFrameSent(int elapsed);

    /**
     * 第一帧音频数据发送回调，只在结束推流重新推流后触发
     */
    void onFirstLocalAudioFrameSent(int elapsed);

    /**
     * The stats object is a YLKLocalVideoStats, which setThunderVideoStats fills from the thunder
     * LocalVideoStats, not the thunder type itself.
     */
    void onLocalVideoStats(YLKLocalVideoStats stats);

    /**
     * 视频上传码率反馈
     *
     * @param rateKbits UpStreamRate
     */
    void onVideoUploadRateEvent(int rateKbits, int fps);

    /**
     * 音频建议错误回调
     *
     * @param errorCode ErrorCode
     */
    void onAudioCaptureErrorEvent(long time, int errorCode);

    void onConnectionStatus(int state);

    /**
     * Upload and download packet loss arrive through two callbacks with the same two parameters,
     * so implementations must not mix up which one they are handling.
     */
    void onVideoUploadPackageLossRate(int packageLoss, int videotype);

    void onVideoDownloadPackageLossRate(int packageLoss, int videotype);

    /**
     * 当 SDK 向 YYMedia 发送请求，获取 token 后， YYMedia 认证失败的回调
     *
     * @param anthenticationResult true 通过，false 失败
     * @param error code
     * @param verifyResult
     */
    void onPublishAuthFailed(boolean anthenticationResult, int error, int verifyResult);

    /**
     * 当 SDK 向 小程序发送请求，获取 协议 进行校验外网推流， 小程序认证失败的回调
     *
     * @param retCode 认证结果码
     */
    void onPublishSdkAuthResult(int retCode);

    /***
     * 推流卡顿卡顿上报
     * @param onPublisherLag 卡顿详细信息
     */
    void onPublishLagNotify(OnPublisherLag onPublisherLag);

    /***
     * * 当发布方第一次推流时，曾经通知推流是立体声还是单声道，但可能有推流方编码时切换声道的需求。每当检测到发布方声道数有变化时，会再回调一次该方法
     *
     * @param describe 用<portrait><landscape><quadrant>描述和区分发送端设备姿态
     */
    void onPublishAudioParams(int channels, String describe);

    /***
     *  Sei发送失败
     *
     * @param reserved reserved
     */
    void onSeiSendFail(int reserved);
}
