/*
 * Declares the anchor-side publishing contract on top of the publisher API. Video, audio and group
 * publishing each have a start and a stop. It also covers business info, transfer info, mic
 * number, camera, microphone, audio filter and live-config lookups. No implementation is shown
 * here, so status-code meanings come from implementers.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.api.IPublisherApi
import tv.athena.live.streamanagerchor.bean.BusinessLiveConfigs
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.TransferInfo

interface IPublisher : IPublisherApi {

    fun startVideoPublish(liveConfig: LiveConfig): Int

    fun stopVideoPublish(): Int

    fun startAudioPublish(): Int

    fun startGroupPublish(): Int

    fun stopAudioPublish(): Int

    fun stopGroupPublish(): Int

    fun setEventHandler(handler: PublisherEventHandler): Int

    fun addBuzInfo(buzInfoMap: Map<String, Any>)

    /**
     * Unlike addBuzInfo, this takes a nullable map; what null means is left to the implementation.
     */
    fun clearBuzInfo(buzInfoMap: Map<String, Any>?)

    fun registerTransferInfo(transferInfo: TransferInfo): Int

    fun unRegisterTransferInfo(transferInfo: TransferInfo): Int

    fun getCamera(): IYLKCamera

    fun getMicrophone(): IMicrophone

    /**
     * The result may be null, and its type lets the caller modify the list.
     */
    fun getSingleLiveConfig(): MutableList<LiveConfig>?

    fun getLiveConfigDefaultQuality(): LiveConfig?

    fun getBusinessConfig(): BusinessLiveConfigs?

    fun setMicNo(micNum: Int): Int

    /**
     * 主播端音频滤镜处理接口
     * @see IAudioFilter
     */
    fun getIAudioFilter(): IAudioFilter

}
