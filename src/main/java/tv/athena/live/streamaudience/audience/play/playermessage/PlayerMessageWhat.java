/*
 * Integer codes for player message kinds, spread over numeric bands by hundreds from 100 to 602.
 * Nested classes hold the number sets that go with some payloads: live audio stream statuses, and
 * the key and values of the viewer loss notification.
 */
package tv.athena.live.streamaudience.audience.play.playermessage;

public class PlayerMessageWhat {
    public static final int onVideoStart = 100;
    public static final int onVideoPlaying = 101;
    public static final int onVideoStop = 102;
    public static final int onPlayFail = 103;
    public static final int onSwitchQualityFail = 104;


    public static final int onVideoViewerStatInfo = 200;
    public static final int onLiveStreamSeiData = 201;


    public static final int onFirstFrameSeeNotify = 300;
    public static final int onVideoDecoderInfo = 301;
    public static final int onDecodingVideoSizeChanged = 302;
    public static final int onVideoPlayDelayInfo = 303;


    public static final int onFpsNotify = 307;
    public static final int onBitRateNotify = 308;


    public static final int onNetLinkInfoNotity = 400;
    public static final int onFlvHttpStatusNotify = 402;
    public static final int onVideoViewerLossNotifyInfo = 403;
    public static final int onAudioRenderVolume = 404;
    public static final int onChannelAudioStateNotify = 405;
    public static final int onLiveAudioStreamStatus = 406;
    public static final int onSwitchModeNotify = 500;

    public static final int onCdnPlayInfoLineInfo = 600;
    public static final int onCdnIpInfo = 601;
    public static final int onAnchorSysIpInfo = 602;

    /**
     * Values 1 to 4 line up with the status codes described on LiveAudioStreamStatusInfo.status in
     * PlayerMessageObj.
     */
    public static class LiveAudioStreamStatus {
        public static int LIVE_AUDIOSTREAM_STATUS_START = 1; // 开始接收直播流，再次开始
        public static int LIVE_AUDIOSTREAM_STATUS_ARRIVE = 2; // 直播音频流到达
        public static int LIVE_AUDIOSTREAM_STATUS_STOP = 3; // 直播音频流停止
        public static int LIVE_AUDIOSTREAM_STATUS_UID_CHANGE = 4; // 只针对ts接入，streamId改变通知回调，包括变大，变小
    }

    public static class ViewerLossNotifyKey {
        /**
         * Key 0 is the key whose value is one of the ViewerLossNotifyValue codes.
         */
        public static int LNK_VIEWER_LOSS_NOTIFY = 0; // 值为 ViewerLossNotifyValue
    }
    public static class ViewerLossNotifyValue {
        public static int LNV_PUBLISHER_LOSS = 1; // 推流端断流
        public static int LNV_VIEWER_LOSS = 2; // 订阅端断流
        public static int LNV_BOTH_LOSS = 3; // 双方都断
        /**
         * Unknown is -1, outside the range 1 to 3 used by the other loss values, so it cannot
         * clash with them.
         */
        public static int LNV_UNKNOWN = -1; // 未知
    }
}
