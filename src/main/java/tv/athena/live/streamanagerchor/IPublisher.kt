package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.api.IPublisherApi
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.TransferInfo

/**
 * 推流设置管理类，负责：
 *
 * 1. 调用Thunder接口设置编码参数，包括分辨率、码率、帧率等；
 * 2. 管理外部传入的抽象编码配置信息；
 */
interface IPublisher : IPublisherApi {

    /**
     * 摄像头相关的配置
     */
    val camera: IYLKCamera

    /**
     * 麦克风相关的配置
     */
    val microphone: IMicrophone

    /**
     * call thunderapi start videopublish
     */
    fun startVideoPublish(liveConfig: LiveConfig): Int

    /**
     * call thunderapi stop videopublish
     */
    fun stopVideoPublish(): Int

    /**
     * call thunderapi start publish audio stream
     */
    fun startAudioPublish(): Int

    /**
     * call thunderapi start publish to group
     */
    fun startGroupPublish(): Int

    /**
     * call thunderapi stop publish audio stream
     */
    fun stopAudioPublish(): Int

    /**
     * call thunderapi stop publish to group
     */
    fun stopGroupPublish(): Int

    /**
     * send seiInfo
     */
    fun sendSeiInfo(sei: ByteArray?)

    /**
     * 设置eventHandler
     */
    fun setEventHandler(handler: PublisherEventHandler): Int

    /**
     * 添加附加信息
     */
    fun addBuzInfo(buzInfoMap: Map<String, Any?>)

    /**
     * 清理附加信息
     */
    fun clearBuzInfo(buzInfoMap: Map<String, Any?>?)

    /**
     * 把要转推得信息注册
     */
    fun registerTransferInfo(transferInfo: TransferInfo): Int

    /**
     * 取消注册转推信息
     */
    fun unRegisterTransferInfo(transferInfo: TransferInfo): Int

    /**
     * 设置麦号信息
     */
    fun setMicNo(micNum: Int): Int

    /**
     * 变声，混响，均衡器，limiter等功能需要通过AudioFilter 接口来直接操作
     */
    val iAudioFilter: IAudioFilter
}
