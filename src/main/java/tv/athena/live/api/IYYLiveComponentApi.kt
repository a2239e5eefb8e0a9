/*
 * Declares the broadcast component: starting and stopping a broadcast in plain, link-mic and
 * lun-mic modes; asynchronous protobuf requests for start data, channel binding and live
 * permission, whose responses arrive through a PbCallback; video quality gears; static live config
 * with change listeners; environment and token setup; and access to publisher, camera, microphone,
 * audio filter, stream and room sub-APIs. Each start and stop mode pairs a deprecated LiveCallback
 * overload with an AbsLiveCallback one. Because AbsLiveCallback implements LiveCallback, Kotlin
 * resolves a call that passes an AbsLiveCallback to the more specific, non-deprecated overload.
 * Most sub-API properties are non-null, but roomInfoApi and baseLiveApi may be null.
 */
package tv.athena.live.api

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientChannel.BindChannelReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientChannel.BindChannelResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.CheckLivePermissionReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.CheckLivePermissionResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.PrepareStartLiveDataReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.PrepareStartLiveDataResp

import tv.athena.live.api.entity.LinkMicParam
import tv.athena.live.api.entity.LunMicParam
import tv.athena.live.api.entity.StartLiveParam
import tv.athena.live.api.entity.VideoQuality
import tv.athena.live.api.stream.ILiveStreamForwardApi
import tv.athena.live.api.stream.ILiveStreamPublishApi
import tv.athena.live.api.stream.LiveConfigChangeListener
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.env.ServiceEnv
import tv.athena.live.streamanagerchor.IAudioFilter
import tv.athena.live.streamanagerchor.api.IMicrophoneApi
import tv.athena.live.streamanagerchor.api.IPublisherApi
import tv.athena.live.streamanagerchor.api.IYLKCameraApi
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streambase.avptoken.AvpTokenManager.AuthTokenCallBack

/**
 * 功能：
 *  1. 启动推流
 *  2. 停止推流
 *  3. 推流相关配置动态修改
 *
 */
interface IYYLiveComponentApi : IComponentApi {

    /**
     * 开启直播,包括信令业务链接频道，publish stream
     *
     * @param startLiveParam
     * @param callback
     */
    @Deprecated("建议使用startLive(startLiveParam: StartLiveParam, callback: AbsLiveCallback)")
    fun startLive(startLiveParam: StartLiveParam, callback: LiveCallback)

    /**
     * 开启直播,包括信令业务链接频道，publish stream
     *
     * @param startLiveParam
     * @param callback
     */
    fun startLive(startLiveParam: StartLiveParam, callback: AbsLiveCallback)

    /**
     * 停止直播，包括关闭本地摄像头，退出所有连接，防止第二次启播出现各种状态不能恢复。
     * 包括信令业务退出频道
     */
    fun stopLive()

    /**
     * This is the callback variant of stopLive(). In AbsLiveCallback, the overrides of the
     * LiveCallback onStepError and onStepResult are final and empty, so the outcome can only reach
     * the caller through onSuccess and the step hooks that take a stepName (onStepStart,
     * onStepResult, onStepError, onStepRollback). LiveConstants defines StepName.STOP_LIVE_STEP
     * and StopLive.STOP_LIVE_FAILURE for the stop step.
     */
    fun stopLive(absCallback: AbsLiveCallback)

    /**
     * 准备开播所需要的数据
     *
     * 接口所需数据
     * 获取开播房间信息
     * 主播权限
     * 开播频道限制
     *
     * 接口结果
     * 错误码
     * 开播初始配置
     * 清晰度列表
     *
     */
    fun prepareStartLiveData(req: PrepareStartLiveDataReq, callback: PbCallback<PrepareStartLiveDataResp>)

    /**
     * 绑定频道
     *     为了构造新的解析链配置，建立最小的房间表示
    */
    fun bindChannel(req: BindChannelReq, callback: PbCallback<BindChannelResp>)

    /**
     *  检查推流权限
    */
    fun checkLivePermission(req: CheckLivePermissionReq, callback: PbCallback<CheckLivePermissionResp>)

    /**
     * 返回公播流的设置下的IPublisherApi
     * 如果用户需要开播方面的接口都在这里
     *
     * @return IPublisherApi
     */
    val publisherApi: IPublisherApi

    /**
     * 返回公播流的设置下的IYLKCameraApi
     * 如果用户需要Camera方面的接口都在这里
     *
     * @return IYLKCameraApi
     */
    val cameraApi: IYLKCameraApi


    /**
     * 返回公播流的设置下的 IMicrophoneApi
     * 如果用户需要开麦，静音，暂停推流等的接口都在这里
     *
     * @return IMicrophoneApi
     */

    val microphoneApi: IMicrophoneApi

    /**
     *  美声，变声，美声效果接口定义
     */
    val audioFilterApi: IAudioFilter

    /**
     * 开启连麦直播
     */
    @Deprecated("建议使用startLiveLinkMic(startLiveParam: StartLiveParam, callback: AbsLiveCallback)")
    fun startLiveLinkMic(liveParam: LinkMicParam, callback: LiveCallback)

    /**
     * 开启连麦直播
     */
    fun startLiveLinkMic(liveParam: LinkMicParam, callback: AbsLiveCallback)

    /**
     * 停止连麦直播
     */
    fun stopLiveLinkMic()

    /**
     * 停止连麦直播
     */
    fun stopLiveLinkMic(callback: AbsLiveCallback)

    /**
     * 开启轮麦
     */
    @Deprecated("建议使用startLiveLunMic(startLiveParam: StartLiveParam, callback: AbsLiveCallback)")
    fun startLiveLunMic(liveParam: LunMicParam, callback: LiveCallback)

    /**
     * 开启轮麦
     */
    fun startLiveLunMic(liveParam: LunMicParam, callback: AbsLiveCallback)

    /**
     * 停止轮麦直播
     */
    fun stopLiveLunMic()

    /**
     * 停止轮麦直播
     */
    fun stopLiveLunMic(callback: AbsLiveCallback)

    /**
     * 清晰度列表
     *
     */
    fun getQualities(): List<VideoQuality>?

    /**
     * 切换清晰度
     *
     * @param gear 档位
     */
    fun switchQuality(gear: Int)

    /**
     * 获取当前清晰度
     *
     * @return 档位
     */
    fun getCurrentQuality(): Int

    /**
     * 获取连麦Api
     * 导演模式下的连麦管理
     */
    val linkMicApi: ILinkMicComponentApi

    /**
     * 获取房间信息
     */
    val roomInfoApi: IRoomInfoComponentApi?

    /**
     * 获取开播信息数据业务
     */
    val baseLiveApi: IBaseStartLiveComponentApi?

    /**
     * 前后台通知
     */
    fun onBackground(background: Boolean)

    /**
     * IStreamPublishApi
     *
     * @return ILiveStreamPublishApi
     */
    val liveStreamPublishApi: ILiveStreamPublishApi

    /**
     * IStreamForwardApi
     *
     * @return ILiveStreamForwardApi
     */
    val liveStreamForwardApi: ILiveStreamForwardApi

    /**
     * 设置 avptoken获取回调
     */
    fun setAuthTokenCallback(callback: AuthTokenCallBack?)

    /**
     * 设置环境 测试环境还是正式环境
     *
     * @param serviceEnv
     */
    fun setServiceEnv(serviceEnv: ServiceEnv)

    /**
     * 当前静态配置
     * 包括视频编码 视频编码分辨率等配置
     *
     * @return LiveConfig?
     */
    fun getCurrentLiveConfig(): LiveConfig?


    /**
     * 添加静态配置变化回调
     *
     * @param listener LiveConfigChangeListener
     */
    fun addLiveConfigChangeListener(listener: LiveConfigChangeListener)


    /**
     * 移除静态配置变化回调
     *
     * @param listener LiveConfigChangeListener
     */
    fun removeLiveConfigChangeListener(listener: LiveConfigChangeListener)


    /**
     * PCM 转 AAC
     */
    fun transPCM2AAC(pcmIn: ByteArray?,sampleRate: Int,channel:Int): ByteArray?

}
