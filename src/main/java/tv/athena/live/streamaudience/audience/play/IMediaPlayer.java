package tv.athena.live.streamaudience.audience.play;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.concurrent.Executor;

import tv.athena.live.player.bean.ATHJoyPkPipParameter;
import tv.athena.live.streamaudience.audience.play.screenshot.VideoScreenShotCallback;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.VideoScale;

/**
 * 播放器统一接口
 */
public interface IMediaPlayer {

    /** 创建对应的视频view*/
    View createVideoView(Context context);

    /**销毁对应的视频view*/
    void destroyVideoView();

    /** 开始播放操作*/
    void startPlay(StreamInfo streamInfo, boolean isSwitchLine);

    /**
     * 同步视频 + 音频 播放状态接口
     * @param enableVideo
     * @param enableAudio
     */
    void syncVideoAudioEnableVal(boolean enableVideo, boolean enableAudio);

    /**
     * 开启或者关闭视频
     * @param enable true 开启视频，false 关闭视频
     */
    void setVideoEnabled(boolean enable);

    /**
     * 开启或者关闭音频
     * @param enable true 开启音频，false 关闭音频
     */
    void setAudioEnabled(boolean enable);

    /**
     * 开启或者关闭视频&音频
     * @param enable true 开启视频&音频，false 关闭音频&视频
     */
    void setVideoAudioEnabled(boolean enable);

    /** 停止播放操作*/
    void stopPlay(boolean delayStopAudio);

    /**
     * 清除消耗延时的音频，所有的异步动作由上层进行调用
     */
    void clearDelayedAudio();

    /** 销毁操作 */
    void destroy();

    /**
     *  视频层级设置MediaOverlay
     *  @param isMediaOverlay
     *
     * */
    void setZOrderMediaOverlay(boolean isMediaOverlay);

    /**
     * 视频播放控件的zorder，在youme环境只能设置onTop
     *
     * @param onTop 是否在最上显示
     */
    void setZOrderTop(boolean onTop);

    /**
     * 视频图像缩放选项设置
     *
     * @param scale 缩放选项
     */
    void setScale(VideoScale scale);

    /**
     * 从录制设备中对当前显示的图像进行截图
     * @param callback 截图的方法
     * @param callbackExecutor 方法回调执行的线程器
     */
    void getVideoScreenShot(@NonNull VideoScreenShotCallback callback, Executor callbackExecutor);

    /**
     * 设置PK画中画参数；不支持的播放器不做处理
     */
    default void setDynamicParams(ATHJoyPkPipParameter param) {
    }

    /**
     * 开启/关闭媒体附加信息(SEI)回调；不支持的播放器不做处理
     */
    default void enableMediaExtraInfoCallBack(boolean enable) {
    }
}
