/*
 * Defines the viewer-side component contract through which callers obtain player objects, the
 * preload manager, event handlers, live-info holders and the audio and video APIs of a
 * live-viewing session. Factory methods take optional arguments with defaults, and getters hand
 * out the component's handlers and managers. Audience and Thunder listeners are registered through
 * paired add and remove calls, so each added listener should later be removed with the same
 * reference. The cdps string is written and read back through a setter and getter pair. External
 * viewer configs are pushed in through a setter.
 */
package tv.athena.live.api

import tv.athena.live.api.audio.IAudioApi
import tv.athena.live.api.eventhandler.IAudienceEventHandler
import tv.athena.live.api.liveinfo.ILiveInfoApi
import tv.athena.live.api.liveinfo.LiveInfoChangeEventHandler
import tv.athena.live.api.liveinfo.LiveInfoListHolder
import tv.athena.live.api.player.ISimpleMainPlayerApi
import tv.athena.live.api.player.IViewerMultiPlayerApi
import tv.athena.live.api.player.IViewerPlayerApi
import tv.athena.live.api.player.IViewerSlidePlayerApi
import tv.athena.live.api.playstatus.IVideoPlayStatusEventHandler
import tv.athena.live.api.video.IVideoApi
import tv.athena.live.api.video.preload.IPreloadManager
import tv.athena.live.api.video.quality.IVideoQualityLineEventHandler
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.streamaudience.audience.AnchorCdnUrlManager
import tv.athena.live.streamaudience.model.ViewerConfigsFromExternal
import tv.athena.live.streambase.thunder.AbscThunderEventListener

/**
 * From Kotlin, callers may omit createViewerPlayer's playerId, which then defaults to null, and
 * createSimpleMainPlayer's setRenderViewType, which then defaults to -1. getAnchorCdnUrlManager
 * and getCdps return nullable results, so callers must handle null. The Thunder add and remove
 * methods also accept a null listener.
 */
interface IYYViewerComponentApi : IComponentApi {

    /**
     * viewer player相关API
     */
    fun createViewerPlayer(playerId: String? = null): IViewerPlayerApi

    /**
     * 获取PreloadManager 对象
     */
    fun getPreloadManager(): IPreloadManager

    /**
     * viewer多主播播放器相关API
     */
    fun createViewerMultiPlayer(): IViewerMultiPlayerApi

    /**
     * viewer多主播原画相关功能
     */
    fun createViewerSlidePlayer(): IViewerSlidePlayerApi

    /**
     * viewer单主播播放器相关API
     */
    fun createSimpleMainPlayer(setRenderViewType: Int = -1): ISimpleMainPlayerApi

    /**
     * 主播代理侧视频状态
     */
    fun getVideoPlayStatusEventHandler(): IVideoPlayStatusEventHandler

    /**
     * 线路变化状态回调
     */
    fun getVideoQualityLineEventHandler(): IVideoQualityLineEventHandler

    /**
     * 主播代理侧视频参数回调
     */
    fun getLiveInfoChangeEventHandler(): LiveInfoChangeEventHandler

    /**
     * 订阅/取消订阅主播信息通道
     */
    fun getLiveInfoListHolder(): LiveInfoListHolder

    /**
     * 主播代理侧视频参数回调
     */
    fun getLiveInfoApi(): ILiveInfoApi

    /**
     * 视频额外信息API
     */
    fun getVideoApi(): IVideoApi

    /**
     * 音频额外信息API
     */
    fun getAudioApi(): IAudioApi

    /**
     * 添加观众事件回调
     * @param handler IAudienceEventHandler
     */
    fun addAudienceEventHandler(handler: IAudienceEventHandler)

    /**
     * 移除观众事件回调
     * @param handler IAudienceEventHandler
     */
    fun removeAudienceEventHandler(handler: IAudienceEventHandler)

    /**
     * 设置Thunder相关事件监听
     * @param listener AbscThunderEventListener
     */
    fun addThunderEventHandler(listener: AbscThunderEventListener?)

    /**
     * 移除Thunder相关事件监听
     * @param listener AbscThunderEventListener
     */
    fun removeThunderEventHandler(listener: AbscThunderEventListener?)

    /**
     * 获取主播实际播放地址管理器
     */
    fun getAnchorCdnUrlManager(): AnchorCdnUrlManager?

    /**
     * 设置Thunder getp2pinfo属性
     */
    fun setCdps(cdps: String)

    /**
     * 获取cdps
     */
    fun getCdps(): String?

    /**
     * 对外传入ViewerConfig
     * @param viewerConfigs ViewerConfigsFromExternal
     */
    fun setExternalConfigs(viewerConfigs: ViewerConfigsFromExternal)
}
