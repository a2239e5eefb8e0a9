package tv.athena.live.streamaudience;

import java.util.List;

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj;
import tv.athena.live.streamaudience.audience.streamline.CdnPlayFailEvent;
import tv.athena.live.streamaudience.audience.streamline.YLKLineInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.LiveKitMsg;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;

/**
 * <p> 观众播放器相关接口
 */
public interface ILivePlayer {

    /**
     * 播放选项；索引播放选项
     */
    public enum PlayOption {
        /**
         * 同时播放音视频
         */
        ALL,
        /**
         * 仅播放音频
         */
        Audio,
        /**
         * 仅播放视频
         */
        Video
    }

    /**
     * 播放状态
     */
    public enum PlayState {
        /**
         * 停止播放
         */
        Stopped,
        /**
         * 连接中（首次播放）
         */
        Connecting,
        /**
         * 播放中
         */
        Playing,
        /**
         * 播放失败
         */
        PlayFail
    }

    /**
     * 播放回调
     */
    public interface PlayerEventHandler {

        /**
         * 仅音频播放中
         *
         * @param player        播放器
         * @param liveInfo      直播信息
         * @param streamInfo    流信息
         */
        default void onOnlyAudioPlaying(
                ILivePlayer player,
                LiveInfo liveInfo,
                StreamInfo streamInfo) {
        }

        /**
         * 播放开始
         *
         * @param player        播放器
         * @param liveInfo      直播信息
         * @param streamInfo    流信息
         */
        void onStart(
                ILivePlayer player,
                LiveInfo liveInfo,
                StreamInfo streamInfo);


        /**
         * 播放中
         *
         * @param player 播放器
         * @param liveInfo      直播信息
         * @param streamInfo    流信息
         */
        void onPlaying(
                ILivePlayer player,
                LiveInfo liveInfo,
                StreamInfo streamInfo);

        /**
         * 播放停止
         *
         * @param player        播放器引擎
         * @param liveInfo      直播信息
         * @param streamInfo    流信息
         */
        void onStop(
                ILivePlayer player,
                LiveInfo liveInfo,
                StreamInfo streamInfo);

        /**
         * 播放失败
         *
         * @param player        播放器引擎
         * @param liveInfo      直播信息
         * @param streamInfo    流信息
         * @param failEvent     播放失败详情
         */
        void onPlayFail(
                ILivePlayer player,
                LiveInfo liveInfo,
                StreamInfo streamInfo,
                CdnPlayFailEvent failEvent);

        /**
         * 拉流信息
         *
         * @param player        播放器
         * @param liveInfo      直播信息
         * @param lineNum       线路
         * @param videoSource   活跃视频源
         * @param gearInfo      档位信息，字段缺失
         * @param lineInfos     线路信息列表
         */
        void onLiveStreamLineInfo(
                ILivePlayer player,
                LiveInfo liveInfo,
                int lineNum,
                int videoSource,
                VideoGearInfo gearInfo,
                List<YLKLineInfo> lineInfos);

        /**
         * 切清晰度或线路不成功回调
         */
        void onSwitchQualityFail();

        /**
         * 线路调试信息
         *
         * @param player
         * @param lineInfo
         */
        void onCdnPlayerLineDebugInfo(ILivePlayer player, PlayerMessageObj.CdnPlayLineInfo lineInfo);

        /**
         * cdn上报IP信息
         *
         * @param player
         * @param ipInfo
         */
        void onCdnIpInfo(ILivePlayer player, PlayerMessageObj.CdnIpInfo ipInfo);
    }

    /**
     * QoS事件回调
     */
    interface QosEventHandler {
        /**
         * 推送首屏时间。
         *
         * @param player
         * @param liveInfo
         * @param firstFrameSeeInfo
         */
        void onFirstFrameRenderNotify(
                ILivePlayer player,
                LiveInfo liveInfo,
                PlayerMessageObj.FirstFrameSeeInfo firstFrameSeeInfo);

        /**
         * 推送视频解码信息。
         *
         * @param player
         * @param liveInfo
         * @param notify
         */
        void onVideoDecoderNotify(
                ILivePlayer player,
                LiveInfo liveInfo,
                PlayerMessageObj.VideoDecoderInfo notify);

        /**
         * 码率变化通知
         *
         * @param player
         * @param liveInfo
         * @param videoCodeRateChange
         */
        void onVideoCodeRateChange(
                ILivePlayer player,
                LiveInfo liveInfo,
                LiveKitMsg.VideoCodeRateChange videoCodeRateChange);

        /**
         * 码率列表通知
         *
         * @param player
         * @param liveInfo
         * @param videoCodeRateInfo
         */
        void onVideoCodeRateList(
                ILivePlayer player,
                LiveInfo liveInfo,
                LiveKitMsg.VideoCodeRateInfo videoCodeRateInfo);

        /**
         * 视频尺寸变化通知
         *
         * @param player
         * @param liveInfo
         * @param videoSizeInfo
         */
        void onVideoSizeChanged(
                ILivePlayer player,
                LiveInfo liveInfo,
                PlayerMessageObj.VideoSizeInfo videoSizeInfo);
        /**
         * 视频编码通知
         * {@link tv.athena.live.streamaudience.model.VideoEncode}
         *
         * @param player
         * @param liveInfo
         * @param videoEncodeInfo
         */
        void onVideoEncodeInfoChange(
                ILivePlayer player,
                LiveInfo liveInfo,
                LiveKitMsg.VideoEncodeInfoChange videoEncodeInfo);

        /**
         * 视频状态通知
         * 视频状态，true表示有视频，false表示没有视频。如果是true，则需要主动SetRender
         *
         * @param player
         * @param liveInfo
         * @param isOpen
         */
        void onVideoStatusChange(
                ILivePlayer player,
                LiveInfo liveInfo,
                boolean isOpen);

        /**
         * 视频fps通知
         *
         * @param player
         * @param liveInfo
         * @param notification
         */
        void onUpdateVideoFps(
                ILivePlayer player,
                LiveInfo liveInfo,
                PlayerMessageObj.FpsInfo notification);

        /**
         * 视频码率通知
         *
         * @param player
         * @param liveInfo
         * @param notification
         */
        void onUpdateVideoBitrate(
                ILivePlayer player,
                LiveInfo liveInfo,
                PlayerMessageObj.BitRateInfo notification);

        /**
         * 主播在开始推流时间与观众拉到该推流的第一个flv包的时间戳
         *
         * @param bootTimeDiff 主播在开始推流时间与观众拉到该推流的第一个flv包的时间戳的时间距离，即bootTimeDiff=firstFlvBootTime-publishBootTime
         *                     <br>注意：这个距离包含主播开始推流到开始获取摄像头以及yuv/pcm回调的时间；同时也包含摄像头获取到的yuv/pcm采集编码到send完成的时间；还有send后网络数据传输时间；以及观众拉到流到flv包并开始渲染等各个过程所需时间
         *                     <br>获取可以根据主播手机端日志图标如下：
         *                     <br>—- code:143函数:添加yuv回调 开始获取摄像头图像消耗了时间:2
         *                     <br>—- code:148来自Timer 调用接口MediaSetVideoCaptureData:yuv宽256高144消耗了时间:10
         *                     <br>—- EncodeModule packetSend vCodec: 24 packetSize:2218
         *                     <br>—- EncodeModule packetSend vCodec: 24 packetSize:2101
         * @param channelId        推流所在 的channelId
         */
        void onVideoPlayDelayInfoEvent(long bootTimeDiff, int channelId);
    }

    /**
     * 播放器观众状态通知
     */
    interface ViewerEventHandler {
        /**
         * 频道内的viewer信息变化
         * VideoViewerStatInfo
         *
         * @param player
         * @param videoViewerInfo
         */
        void onVideoViewerStatNotify(
                ILivePlayer player,
                PlayerMessageObj.VideoViewerStatInfo videoViewerInfo);

        /**
         * 播放器解析到的SEI信息
         *
         * @param player
         * @param liveInfo
         * @param liveStreamSeiData
         */
        void onLiveStreamSeiData(
                ILivePlayer player,
                LiveInfo liveInfo,
                PlayerMessageObj.LiveStreamSeiData liveStreamSeiData);
    }

    /**
     * 观众事件的默认实现, 另有混画布局SEI回调
     */
    abstract class AbsViewerEventHandler implements ViewerEventHandler {
        @Override
        public void onVideoViewerStatNotify(ILivePlayer player, PlayerMessageObj.VideoViewerStatInfo videoViewerInfo) {
        }

        @Override
        public void onLiveStreamSeiData(ILivePlayer player, LiveInfo liveInfo, PlayerMessageObj.LiveStreamSeiData liveStreamSeiData) {
        }

        public void onLiveLayoutSeiData(ILivePlayer player, LiveInfo liveInfo, PlayerMessageObj.LiveLayoutSeiData liveLayoutSeiData) {
        }
    }

    /**
     * CDN播放器附加事件
     */
    abstract class PlayerExtraEventHandler {
        public void onCdnPlayerExtraInfo(PlayerMessageObj.CdnPlayerExtraInfo info) {
        }

        public void onCdnPlayOriStatus(PlayerMessageObj.CdnPlayerStatusInfo info) {
        }
    }

    /**
     * 拉流成功回调
     */
    interface StreamEventHandler {
        /**
         * 拉流信息回调
         * @param player
         * @param liveInfo
         * @param streamInfo
         * @param result 0 无效不通过通知的拉流信息
         */
        void onStreamInfoNotify(ILivePlayer player, LiveInfo liveInfo, StreamInfo streamInfo, int result);
    }
}
