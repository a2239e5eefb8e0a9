package tv.athena.live.api.stream

import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.entity.JoinChannelParam
import tv.athena.live.api.stream.param.PublishStreamParam
import tv.athena.live.streambase.YLKLive.MediaMode

/**
 *推流相关接口
 */
interface ILiveStreamPublishApi {

    /**
     * 开启视频推流通道。
     * 如果已初始化推流通道，则不做任何操作
     *
     * @param param 开启推流需要的参数
     * @return 返回推流通道初始化结果
     */
    fun startVideoPublish(param: PublishStreamParam): Int

    /**
     * 停止视频推流通道
     */
    fun stopVideoPublish()

    /**
     * 设置音频参数选择器，影响是[startAudioPublish]的参数。
     * 仅在初始化前调用的方法，可以通过[stopAudioPublish]完成“初始化前”这个。
     */
    fun setAudioConfig(selector: IAudioConfigSelector?)

    /**
     * 开启音频推流通道，请注意要先调用[joinMediaChannel]加入媒体通道。
     * 如果已初始化推流通道，则不做任何操作
     *
     * @param isFirstMic 设置是否首麦，默认为 true
     * @return 返回推流通道初始化结果
     */
    fun startAudioPublish(isFirstMic: Boolean = true): Int

    /**
     * 停止音频推流通道
     */
    fun stopAudioPublish()

    /**
     * 开启音频分组推流
     * @param mediaMode 媒体模式
     */
    fun startAudioGroupPublish(mediaMode: MediaMode): Int

    /**
     * 停止音频分组推流
     */
    fun stopAudioGroupPublish()

    /**
     * 加入媒体通道
     */
    fun joinMediaChannel(uid: Long, topStr: String, subStr: String)

    /**
     * 加入媒体通道
     */
    fun joinMediaChannel(joinChannelParam: JoinChannelParam)

    /**
     * 离开媒体通道
     */
    fun leaveMediaChannel()

    /**
     * 当前是否音频分组推流模式
     * true：是
     * false：不是
     */
    fun isAudioGroupPublishMode(): Boolean

    /**
     * 增加推流回调
     */
    fun addPublisherEventHandler(handler: PublisherEventHandlerEx)

    /**
     * 移除推流回调
     */
    fun removePublisherEventHandler(handler: PublisherEventHandlerEx)

    /**
     * 增加媒体频道加入/离开监听
     */
    fun addJoinChannelListener(listener: JoinChannelListener)

    /**
     * 移除媒体频道加入/离开监听
     */
    fun removeJoinChannelListener(listener: JoinChannelListener)

    /**
     * 更新直播avp token。同时，支持传入额外的业务信息字段 extra
     */
    fun updateAvpTokenWithExtra(token:Map<String, Any>)

    /**
     * 更新透传的业务参数
     */
    fun updateBusinessExtendParams(businessExtendParams:Map<String, Any>)

    /**
     * 设置关键extra信息
     */
    fun setExtraMetaData(extraMetaData:Map<Short, Int>)

    /**
     * 更新业务信息
     */
    fun updateBuzInfo(buzMap:Map<String, Any>)

    /**
     * sei上传
     */
    fun sendSeiInfo(sei: ByteArray?)
}
