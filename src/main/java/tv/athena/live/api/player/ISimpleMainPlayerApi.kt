package tv.athena.live.api.player

import android.view.ViewGroup

import tv.athena.live.api.entity.LivePlayerStreamParams
import tv.athena.live.api.entity.MainPlayerParams
import tv.athena.live.api.entity.VideoScaleMode
import tv.athena.live.api.playstatus.AbsPlayStatusListener
import tv.athena.live.api.playstatus.VideoPlayStatusListener
import tv.athena.live.player.ScreenShotCallback

/**
 * 描述: 主播放器的简单接口
 */
interface ISimpleMainPlayerApi {

    /**
     * 设置播放器的圆角
     *
     * @param [corner] 圆角的大小
     * @param [cornerType] 圆角的类型
     */
    fun setVideoViewCorner(corner: Float, cornerType: Int = SimpleMainPlayerCorner.ALL_CORNER)

    /**
     * 设置播放器的容器
     *
     * @param [container] 播放器的容器
     */
    fun setVideoContainer(container: ViewGroup)

    /**
     * 移除播放器的默认的videoview
     */
    fun removeVideoView()

    /**
     * 设置视频缩放的模式
     *
     * @param [scaleMode] 缩放的模式
     */
    fun setScaleMode(scaleMode: VideoScaleMode?)

    /**
     * 设置当前的视频是否可用
     * 设置回false，主播没有流，暂停流，背景切成默认的
     * 设置回true，主播有流，直接播
     *
     * @param [enable] 是否使用视频
     */
    fun enableVideo(enable: Boolean)

    /**
     * 设置当前的音频是否可用
     * 设置回false，主播没有流，暂停流，背景切成默认的
     * 设置回true，主播有流，直接播
     *
     * @param [enable] 是否使用音频
     */
    fun enableAudio(enable: Boolean)

    /**
     * 添加播放状态变更的回调
     *
     * @param [handler] 播放状态的回调
     */
    @Deprecated(message = "请使用addPlayEventHandler(listener: AbsPlayStatusListener?)")
    fun addPlayEventHandler(handler: VideoPlayStatusListener?)

    /**
     * 移除播放器状态变更回调
     *
     * @param [handler] 播放状态的回调
     */
    @Deprecated(message = "请使用removePlayEventHandler(listener: AbsPlayStatusListener?)")
    fun removePlayEventHandler(handler: VideoPlayStatusListener?)

    /**
     * 增加播放状态回调
     */
    fun addPlayEventHandler(listener: AbsPlayStatusListener?)

    /**
     * 移除播放状态的回调
     */
    fun removePlayEventHandler(listener: AbsPlayStatusListener?)

    /**
     * 给播放器设置一个uid与主播流相识
     *
     * @param [uid] 主播在使用音视频服务的唯一uid
     */
    fun setPlayerStatisticInfo(uid: String, cdps: String)

    /**
     * 播放器开始流的加载，这边参数需要对播放器地址进行说明，有些需要拼加sign
     *
     * @param [playerParams] 播放器的参数
     */
    fun startPlay(playerParams: MainPlayerParams)

    /**
     * 播放器开始流的加载，这边参数需要对播放器地址进行说明，有些需要拼加sign
     *
     * @param [livePlayerStreamParams] 播放器参数
     */
    fun startPlay(livePlayerStreamParams: LivePlayerStreamParams)

    /**
     * 调用情况：
     * 跳转页面
     * 主播不可用，切换默认背景图
     * 不调用stopPlay的时候，内部去停止播放器
     * 不销毁Surface
     */
    fun stopPlay()

    /**
     * 发会给播放器直接暂停流播放
     */
    fun pausePlay()

    /**
     * 调用pausePlay之后，可调用开始播放的接口
     */
    fun resumePlay()

    /**
     * 释放播放器资源
     */
    fun releasePlayer()

    /**
     * 设置或取消循环播放。
     *
     * - 0: (默认值)每个路径文件播放一次。
     * - -1: 循环播放指定列表中的音/视频文件。
     * - >0: 重复次数。例如，1 表示文件将循环播放 2 次。
     *
     * @param [numberOfLoops] 循环播放的次数
     */
    fun setNumberOfLoops(numberOfLoops: Int)

    /**
     * 将视频窗口放置在主 SurfaceView之上且不在其顶端
     *
     * @param [isMediaOverlay] 是否在主 SurfaceView 之上
     */
    fun setZOrderMediaOverlay(isMediaOverlay: Boolean)

    /**
     *设置 SurfaceView 是否显示在最上层
     * @param isZOrderTop 是否显示在最上层
     */
    fun setZOrderTop(isZOrderTop: Boolean)

    /**
     * 截取当前视频播放生成图片。
     *
     * @param [callback] 截图结果的回调
     */
    fun getVideoScreenShot(callback: ScreenShotCallback)

    /**
     *调节系统播放音量（0-100)
     *
     * @param volume:音量大小
     */
    fun setAudioStreamsVolume(volume: Int)
}
