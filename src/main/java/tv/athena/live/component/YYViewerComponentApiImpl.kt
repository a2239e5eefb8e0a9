/*
 * Builds the viewer API for one live room. At construction it takes the YLKLive from the channel
 * component and creates live-info, player, event, audio, video and preload helpers, many of which
 * are given this object. It then fetches the Audience for that YLKLive and registers one audience
 * handler on it. Getters return these shared helpers, while each create method builds a new player
 * object per call. Cdps, anchor CDN URLs and external configs go through the Audience, so without
 * one they return null or do nothing. onDetachedFromRoom removes the audience registration and
 * releases the helpers.
 */
package tv.athena.live.component

import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.api.IYYViewerComponentApi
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
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.component.audio.AudioApiImpl
import tv.athena.live.component.liveinfo.LiveInfoApiImpl
import tv.athena.live.component.liveinfo.LiveInfoChangeEventHandlerImpl
import tv.athena.live.component.liveinfo.LiveInfoEntranceImpl
import tv.athena.live.component.liveinfo.LiveInfoListHolderImpl
import tv.athena.live.component.liveinfo.VideoCountManager
import tv.athena.live.component.livekitcallback.AudienceEventHandlerImpl
import tv.athena.live.component.player.LivePlayerFactory
import tv.athena.live.component.player.SimpleMainPlayerApiImpl
import tv.athena.live.component.player.ViewerPlayerApiImpl
import tv.athena.live.component.player.ViewerPlayerListHolder
import tv.athena.live.component.player.ViewerSlidePlayerApiImpl
import tv.athena.live.component.player.eventhandler.PlayerEventHandlerImpl
import tv.athena.live.component.player.eventhandler.PlayerExtraEventHandlerImpl
import tv.athena.live.component.player.eventhandler.QosEventHandlerImpl
import tv.athena.live.component.player.eventhandler.StreamEventHandlerImpl
import tv.athena.live.component.player.eventhandler.ViewerEventHandlerImpl
import tv.athena.live.component.player.multi.MultiLivePlayerHolder
import tv.athena.live.component.player.multi.ViewerMultiPlayerApiImpl
import tv.athena.live.component.player.radioplayer.RadioPlayerManager
import tv.athena.live.component.playstatus.VideoPlayStatusEventHandlerImpl
import tv.athena.live.component.video.VideoApiImpl
import tv.athena.live.component.video.preload.PreloadManagerImpl
import tv.athena.live.component.video.quality.VideoQualityLineEventHandlerImpl
import tv.athena.live.streamaudience.Audience
import tv.athena.live.streamaudience.AudienceProvider
import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.audience.AnchorCdnUrlManager
import tv.athena.live.streamaudience.config.AudienceConfigManager
import tv.athena.live.streamaudience.model.ViewerConfigsFromExternal
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.utils.ALog

class YYViewerComponentApiImpl(private val componentManager: ComponentManager, private val vm: YYViewerViewModel): IYYViewerComponentApi {

    // 必须先于下面各组件创建，组件构造时可能会用到
    private val mYLKLive: YLKLive = (componentManager.getOtherComponentApi(ILiveKitChannelComponentApi::class.java) as ILiveKitChannelComponentApi).getYLKLive()
    /**
     * Nullable and assigned only in the init block. That block runs after every property
     * initializer above it, so a helper that reads this field from its own constructor would still
     * see null.
     */
    private val mAudience: Audience?

    private val mLiveInfoChangeEventHandler =
        LiveInfoChangeEventHandlerImpl(this)
    private val mLiveInfoListHolder =
        LiveInfoListHolderImpl()
    private val mLiveInfoEntranceImpl =
        LiveInfoEntranceImpl(mLiveInfoChangeEventHandler, mLiveInfoListHolder, this)
    private val mLiveInfoApi =
        LiveInfoApiImpl(this)

    /**
     * This is the single handler registered on mAudience in init and removed in
     * onDetachedFromRoom; outside audience handlers are added to it rather than to the audience.
     */
    private val mAudienceEventHandler =
        AudienceEventHandlerImpl(mLiveInfoEntranceImpl, this)

    /**
     * One play-status object is passed to the QoS, extra, viewer and stream handlers below and is
     * also returned by getVideoPlayStatusEventHandler, so all of them share the object that
     * callers listen to.
     */
    val mPlayStatusManager =
        VideoPlayStatusEventHandlerImpl()
    internal val mPlayerListHolder =
        ViewerPlayerListHolder()

    val mMultiPlayerHolder =
        MultiLivePlayerHolder()

    val mPlayerEventHandler =
        PlayerEventHandlerImpl(this)
    val mQosEventHandler =
        QosEventHandlerImpl(mPlayStatusManager)
    val mPlayerExtraEventHandler =
        PlayerExtraEventHandlerImpl(mPlayStatusManager)
    val mViewerEventHandler: ILivePlayer.AbsViewerEventHandler =
        ViewerEventHandlerImpl(mPlayStatusManager)
    val mStreamEventHandler =
        StreamEventHandlerImpl(mPlayStatusManager)
    val mLivePlayerFactory =
        LivePlayerFactory(this)
    val mVideoCountManager =
        VideoCountManager(this)
    /**
     * Declared before mAudioApi, which receives it; both are released separately in
     * onDetachedFromRoom.
     */
    val mRadioPlayerManager =
        RadioPlayerManager(this)
    val mVideoApi =
        VideoApiImpl(this)
    val mAudioApi =
        AudioApiImpl(this, mRadioPlayerManager)

    val mVideoQualityLineEventHandler =
        VideoQualityLineEventHandlerImpl()

    val mPreloadManager =
        PreloadManagerImpl(this)

    /**
     * By this point every property above is set, so mAudienceEventHandler exists when it is
     * registered. If AudienceProvider returns null, no handler is registered, the audience-based
     * getters below return null and the setters do nothing.
     */
    init {
        mAudience = AudienceProvider.getAudience(mYLKLive)
        mAudience?.addEventHandler(mAudienceEventHandler)

        ALog.i("YYViewerComponentApiImp", "init getAudience:$mAudience")
    }


    /**
     * A new player object is made on every call and this class keeps no reference to it.
     */
    override fun createViewerPlayer(playerId: String?): IViewerPlayerApi {
        return ViewerPlayerApiImpl(playerId, componentManager, mLivePlayerFactory, this)
    }

    override fun getPreloadManager(): IPreloadManager {
        return mPreloadManager
    }

    override fun createViewerMultiPlayer(): IViewerMultiPlayerApi {
        return ViewerMultiPlayerApiImpl(this)
    }

    override fun createViewerSlidePlayer(): IViewerSlidePlayerApi {
        return ViewerSlidePlayerApiImpl(this)
    }

    override fun createSimpleMainPlayer(setRenderViewType: Int): ISimpleMainPlayerApi {
        return SimpleMainPlayerApiImpl(this, setRenderViewType)
    }

    override fun getVideoPlayStatusEventHandler(): IVideoPlayStatusEventHandler {
        return mPlayStatusManager
    }

    override fun getVideoQualityLineEventHandler(): IVideoQualityLineEventHandler {
        return mVideoQualityLineEventHandler
    }

    override fun getLiveInfoChangeEventHandler(): LiveInfoChangeEventHandler {
        return mLiveInfoChangeEventHandler
    }

    override fun getLiveInfoListHolder(): LiveInfoListHolder {
        return mLiveInfoListHolder
    }

    override fun getLiveInfoApi(): ILiveInfoApi {
        return mLiveInfoApi
    }

    override fun getVideoApi(): IVideoApi {
        return mVideoApi
    }

    override fun getAudioApi(): IAudioApi {
        return mAudioApi
    }

    /**
     * Handlers are kept by mAudienceEventHandler, not registered on mAudience directly.
     */
    override fun addAudienceEventHandler(handler: IAudienceEventHandler) {
        mAudienceEventHandler.addAudienceEventHandler(handler)
    }

    override fun removeAudienceEventHandler(handler: IAudienceEventHandler) {
        mAudienceEventHandler.removeAudienceEventHandler(handler)
    }

    /**
     * Listeners go straight to the process-wide ThunderManager and onDetachedFromRoom does not
     * remove them, so callers must remove each one themselves.
     */
    override fun addThunderEventHandler(listener: AbscThunderEventListener?) {
        ThunderManager.getInstance().registerThunderEventListener(listener)
    }

    override fun removeThunderEventHandler(listener: AbscThunderEventListener?) {
        ThunderManager.getInstance().unRegisterThunderEventListener(listener)
    }

    override fun getAnchorCdnUrlManager(): AnchorCdnUrlManager? {
        return mAudience?.anchorCdnUrlManager
    }

    /**
     * Writes through the Audience's YLKLive rather than mYLKLive. With no audience the value is
     * dropped and getCdps then returns null.
     */
    override fun setCdps(cdps: String) {
        ALog.i("YYViewerComponentApiImp", "setCdps called with: cdps = $cdps")
        mAudience?.ylkLive?.cdps = cdps
    }

    override fun getCdps(): String? {
        return mAudience?.ylkLive?.cdps
    }

    /**
     * The configs go to the global AudienceConfigManager, but only when an audience exists;
     * otherwise the call is ignored.
     */
    override fun setExternalConfigs(viewerConfigs: ViewerConfigsFromExternal) {
        mAudience?.let { AudienceConfigManager.INSTANCE.setConfigsFromExternal(viewerConfigs) }
    }

    /**
     * Looks the channel API up again on each call, whereas mYLKLive was read once at construction
     * with a non-null cast.
     */
    fun getLiveKitChannelApi(): ILiveKitChannelComponentApi? {
        return componentManager.getOtherComponentApi(ILiveKitChannelComponentApi::class.java) as ILiveKitChannelComponentApi?
    }

    /**
     * Called from YYViewerComponent.onDetachedFromRoom. It removes the audience handler first, so
     * audience events stop before the player factory is detached and the audio, video, count and
     * radio helpers are released.
     */
    fun onDetachedFromRoom() {
        ALog.i("YYViewerComponentApiImp", "onDetachedFromRoom() called")
        mAudience?.removeEventHandler(mAudienceEventHandler)
        mLivePlayerFactory.onDetachFromRoom()
        mAudioApi.release()
        mVideoApi.release()
        mVideoCountManager.release()
        mRadioPlayerManager.release()
    }

    fun getYLKLive(): YLKLive {
        return mYLKLive
    }

    fun getAudience(): Audience? {
        return mAudience
    }
}
