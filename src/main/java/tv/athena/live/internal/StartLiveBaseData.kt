/*
 * Gathers the objects a start-live flow shares from a component manager. It looks up the base
 * start-live, link-mic and channel APIs, then builds one Publisher on the channel's YLKLive and
 * exposes that publisher's camera, microphone and audio filter. The publish and forward APIs and
 * StreamMeta all wrap the same publisher. Properties initialise in declaration order, so the
 * channel API must come before ylkLive. Construction hands the publisher to LiveConfigHolder,
 * replacing any publisher set by an earlier instance.
 */
package tv.athena.live.internal

import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.ILinkMicComponentApi
import tv.athena.live.api.ILinkMicInternalComponentApi
import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.api.stream.ILiveStreamForwardApi
import tv.athena.live.api.stream.ILiveStreamPublishApi
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.stream.LiveStreamForwardApiImpl
import tv.athena.live.stream.LiveStreamPublishApiImpl
import tv.athena.live.streamanagerchor.IAudioFilter
import tv.athena.live.streamanagerchor.IMicrophone
import tv.athena.live.streamanagerchor.IYLKCamera
import tv.athena.live.streamanagerchor.Publisher
import tv.athena.live.streambase.YLKLive

class StartLiveBaseData(componentManager: ComponentManager) {
    val baseStartLiveApi: IBaseStartLiveComponentApi = componentManager.getOtherComponentApi(
        IBaseStartLiveComponentApi::class.java
    )
    /**
     * The lookup goes through the public link-mic interface and is then cast to the internal one;
     * a component that does not implement it throws ClassCastException here.
     */
    val linkMicApi: ILinkMicInternalComponentApi = componentManager.getOtherComponentApi(
        ILinkMicComponentApi::class.java
    ) as ILinkMicInternalComponentApi
    val livekitChannelApi: ILiveKitChannelComponentApi = componentManager.getOtherComponentApi(
        ILiveKitChannelComponentApi::class.java
    )
    val ylkLive: YLKLive = livekitChannelApi.getYLKLive()
    val mPublisher = Publisher(ylkLive)
    val mCamera: IYLKCamera = mPublisher.camera
    val mMicrophone: IMicrophone = mPublisher.microphone
    val mAudioFilter: IAudioFilter = mPublisher.iAudioFilter
    val mLiveStreamPublishApi: ILiveStreamPublishApi = LiveStreamPublishApiImpl(
        mPublisher,livekitChannelApi
    )
    val mForwardApi: ILiveStreamForwardApi = LiveStreamForwardApiImpl(
        mPublisher, livekitChannelApi, mLiveStreamPublishApi
    )

    val mStreamMeta = StreamMeta(mLiveStreamPublishApi)

    var isBackground : Boolean = false

    init {
        LiveConfigHolder.init(mPublisher)
    }

}
