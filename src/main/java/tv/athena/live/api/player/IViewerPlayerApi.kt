package tv.athena.live.api.player

import android.view.View
import android.view.ViewGroup

import tv.athena.live.api.entity.StartVideoParams
import tv.athena.live.api.entity.VideoScaleMode
import tv.athena.live.player.bean.ATHJoyPkPipParameter
import tv.athena.live.streamaudience.model.VideoGearInfo

/**
 * 直播播放器接口
 *
 */
interface IViewerPlayerApi {

    /**
     * 播放器的初始化
     */
    fun init()

    /**
     * 绑定播放器的id
     *
     * @param [playerId] 播放器的id
     * @return [Boolean]
     */
    fun bindPlayerId(playerId: String?): Boolean

    /**
     * 给播放器准备Player的实例
     *
     * @return [Boolean]
     */
    fun prepareLivePlayerInstance(): Boolean

    /**
     * 设置播放器的容器
     *
     * @param [container] 播放器的布局容器
     */
    fun setVideoContainer(container: ViewGroup)

    /**
     * 设置播放器的模式
     *
     * @param [scaleMode] 缩放的模式
     */
    fun setScaleMode(scaleMode: VideoScaleMode?)

    /**
     * 开始播放流
     *
     * @param [params] 播放的参数
     */
    fun startPlay(params: StartVideoParams)

    /**
     * 停止播放
     * 当需要释放播放器的时候可以需要调用
     *
     * @param [needAudio] 在屏幕熄灭的状态继续保持播放音频
     */
    fun stopPlay(needAudio: Boolean)

    /**
     * 画质和线路的切换
     *
     * @param [quality] 画质
     * @param [line] 当前清晰度在哪条线路上
     */
    fun switchQuality(quality: VideoGearInfo, line: Int, source: Int)

    /**
     * 切换画质，指定线路，是否开启Https
     * @param [quality] 画质
     * @param [line] 当前清晰度在哪条线路上
     * @param [useHttps]是否开启Https
     */
    fun switchQuality(quality: VideoGearInfo, line: Int, source: Int, useHttps: Boolean)

    /**
     * 启停视频接收。
     *
     * @param [enable] enable
     */
    fun enableVideo(enable: Boolean)

    /**
     * 启停音频接收。
     *
     * @param [enable] enable
     */
    fun enableAudio(enable: Boolean)

    /**
     * 检测视频当前是否打开
     *
     * @return [Boolean]
     */
    fun isVideoEnable(): Boolean

    /**
     * 当前音频是否打开
     *
     * @return [Boolean]
     */
    fun isAudioEnable(): Boolean

    /**
     * joyPk时使用的更新pkpip信息
     *
     * @param [parameter] pip的参数
     */
    fun setDynamicParams(parameter: ATHJoyPkPipParameter?)

    /**
     * 设置SurfaceView等视图显示在其顶端
     *
     * @param [onTop] 是否显示在最顶端
     */
    fun setZOrderOnTop(onTop: Boolean)

    /**
     * 设置SurfaceView，判断 Z 轴的相对位置关系
     *
     * @param [isMediaOverlay] 是否设置在上面相对位置
     */
    fun setZOrderMediaOverlay(isMediaOverlay: Boolean)

    /**
     * 获取播放器的渲染视图
     *
     * @return [View?] 渲染视图
     */
    fun getRenderView(): View?

    /**
     * 释放播放器
     *
     * @param [enableAudio] 是否在释放的时候发出声音
     */
    fun release(enableAudio: Boolean)

    /**
     * 释放播放器
     *
     * @param [enableVideo] 是视频开启配置
     * @param [enableAudio] 是音频开启配置
     */
    fun release(enableVideo: Boolean, enableAudio: Boolean)



    /**
     * 用户是否打开了记录播放专业信息item的配置
     *
     * @param [enableMediaExtraInfoCallBack] 是否开启播放专业信息的回调
     */
    fun enableMediaExtraInfoCallBack(enableMediaExtraInfoCallBack: Boolean)
}
