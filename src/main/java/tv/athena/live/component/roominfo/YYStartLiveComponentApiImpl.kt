/*
 * Implements IYYLiveComponentApi as a facade over three step flows: single live, link mic and lun
 * mic. Each start call asks the shared StepsCombinationFactory for a combination for its
 * parameter, stores it in that flow's field and starts it. The matching stop call stops the stored
 * combination and clears the field. Publisher, camera, microphone, audio filter, stream and
 * server-request calls all pass through to one StartLiveBaseData built from the component manager.
 * Quality and config calls go through VideoQualities and the process-wide LiveConfigHolder.
 * Sibling APIs are looked up from the component manager each time they are read.
 */
package tv.athena.live.component.roominfo

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientChannel
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish
import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.ILinkMicComponentApi
import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.api.IRoomInfoComponentApi
import tv.athena.live.api.AbsLiveCallback
import tv.athena.live.api.IYYLiveComponentApi
import tv.athena.live.api.LiveCallback
import tv.athena.live.api.Releasable
import tv.athena.live.api.entity.LinkMicParam
import tv.athena.live.api.entity.LunMicParam
import tv.athena.live.api.entity.StartLiveParam
import tv.athena.live.api.entity.VideoQuality
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.api.stream.ILiveStreamForwardApi
import tv.athena.live.api.stream.ILiveStreamPublishApi
import tv.athena.live.api.stream.LiveConfigChangeListener
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.combination.AbsLiveStepsCombination
import tv.athena.live.factory.StepsCombinationFactory
import tv.athena.live.internal.LiveConfigHolder
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.env.EnvHolder
import tv.athena.live.request.env.ServiceEnv
import tv.athena.live.stream.VideoQualities
import tv.athena.live.streamanagerchor.IAudioFilter
import tv.athena.live.streamanagerchor.api.IMicrophoneApi
import tv.athena.live.streamanagerchor.api.IPublisherApi
import tv.athena.live.streamanagerchor.api.IYLKCameraApi
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streambase.avptoken.AvpTokenManager

class YYStartLiveComponentApiImpl(private val componentManager: ComponentManager) : IYYLiveComponentApi, Releasable {

    /**
     * The same instance is passed to every findOrCreate call and backs every pass-through getter,
     * so all three flows share publisher, camera and stream-meta state.
     */
    private val mStartLiveBaseData = StartLiveBaseData(componentManager)
    /**
     * Each flow keeps only its most recent combination, and its stop calls act on that one.
     */
    private var mStartLiveStepsCombination: AbsLiveStepsCombination? = null
    private var mLinkMicStepsCombination: AbsLiveStepsCombination? = null
    private var mLunMicStepsCombination: AbsLiveStepsCombination? = null
    /**
     * This names the factory object itself, so findOrCreate here and
     * StepsCombinationFactory.release() act on the same state.
     */
    private val mStepsCombinationFactory = StepsCombinationFactory


    override fun startLive(startLiveParam: StartLiveParam, callback: LiveCallback) {
        LiveLog.i(TAG, "step== startLive called, startLiveParam = $startLiveParam, callback = $callback")
        // The factory call differs between the three flows only in the parameter type:
        // StartLiveParam here, LinkMicParam and LunMicParam below. The !! throws if the factory
        // yields null.
        mStartLiveStepsCombination = mStepsCombinationFactory.findOrCreate(mStartLiveBaseData, startLiveParam, callback)
        mStartLiveStepsCombination!!.start()
    }

    override fun startLive(startLiveParam: StartLiveParam, callback: AbsLiveCallback) {
        // This overload passes the callback to the LiveCallback overload by casting it.
        startLive(startLiveParam, callback as LiveCallback)
    }

    override fun stopLive() {
        LiveLog.i(TAG, "step== stopLive called")
        // The safe call makes stop a no-op when nothing was started. Clearing the field means a
        // repeated stop does nothing and the next start fetches a combination again.
        mStartLiveStepsCombination?.stop()
        mStartLiveStepsCombination = null
    }

    override fun stopLive(absCallback: AbsLiveCallback) {
        LiveLog.i(TAG, "step== stopLive called, callback = $absCallback")
        // This works like stopLive(), except the callback is passed on to the combination's stop.
        mStartLiveStepsCombination?.stop(absCallback)
        mStartLiveStepsCombination = null
    }

    override fun prepareStartLiveData(req: Lpfm2ClientLivepublish.PrepareStartLiveDataReq, callback: PbCallback<Lpfm2ClientLivepublish.PrepareStartLiveDataResp>) {
        // Server requests go straight to the base start-live API held by the shared data, without
        // any step logic.
        mStartLiveBaseData.baseStartLiveApi.prepareStartLiveData(req, callback)
    }

    override fun bindChannel(req: Lpfm2ClientChannel.BindChannelReq, callback: PbCallback<Lpfm2ClientChannel.BindChannelResp>) {
        mStartLiveBaseData.baseStartLiveApi.bindChannel(req, callback)
    }

    override fun checkLivePermission(req: Lpfm2ClientLivepublish.CheckLivePermissionReq, callback: PbCallback<Lpfm2ClientLivepublish.CheckLivePermissionResp>) {
        mStartLiveBaseData.baseStartLiveApi.checkLivePermission(req, callback)
    }

    override val publisherApi: IPublisherApi
        get() = mStartLiveBaseData.mPublisher

    override val cameraApi: IYLKCameraApi
        get() = mStartLiveBaseData.mCamera

    override val microphoneApi: IMicrophoneApi
        get() = mStartLiveBaseData.mMicrophone

    override val audioFilterApi: IAudioFilter
        get() = mStartLiveBaseData.mAudioFilter

    override fun startLiveLinkMic(liveParam: LinkMicParam, callback: LiveCallback) {
        LiveLog.i(TAG, "step== startLiveLinkMic called, liveParam = $liveParam, callback = $callback")
        mLinkMicStepsCombination = mStepsCombinationFactory.findOrCreate(mStartLiveBaseData, liveParam, callback)
        mLinkMicStepsCombination!!.start()
    }

    override fun startLiveLinkMic(liveParam: LinkMicParam, callback: AbsLiveCallback) {
        startLiveLinkMic(liveParam, callback as LiveCallback)
    }

    override fun stopLiveLinkMic() {
        LiveLog.i(TAG, "step== stopLiveLinkMic called")
        mLinkMicStepsCombination?.stop()
        mLinkMicStepsCombination = null
    }

    override fun stopLiveLinkMic(callback: AbsLiveCallback) {
        LiveLog.i(TAG, "step== stopLiveLinkMic called, callback = $callback")
        mLinkMicStepsCombination?.stop(callback)
        mLinkMicStepsCombination = null
    }

    override fun startLiveLunMic(liveParam: LunMicParam, callback: LiveCallback) {
        LiveLog.i(TAG, "step== startLiveLunMic called, liveParam = $liveParam, callback = $callback")
        mLunMicStepsCombination = mStepsCombinationFactory.findOrCreate(mStartLiveBaseData, liveParam, callback)
        mLunMicStepsCombination!!.start()
    }

    override fun startLiveLunMic(liveParam: LunMicParam, callback: AbsLiveCallback) {
        startLiveLunMic(liveParam, callback as LiveCallback)
    }

    override fun stopLiveLunMic() {
        LiveLog.i(TAG, "step== stopLiveLunMic called")
        mLunMicStepsCombination?.stop()
        mLunMicStepsCombination = null
    }

    override fun stopLiveLunMic(callback: AbsLiveCallback) {
        LiveLog.i(TAG, "step== stopLiveLunMic called, callback = $callback")
        mLunMicStepsCombination?.stop(callback)
        mLunMicStepsCombination = null
    }

    override fun getQualities(): List<VideoQuality>? {
        // The list is derived from the publisher's single-live config, and to() converts it to the
        // API's VideoQuality list.
        val qualities = VideoQualities.from(mStartLiveBaseData.mPublisher.singleLiveConfig)
        return qualities.to()
    }

    override fun switchQuality(gear: Int) {
        // The gear is mapped to a LiveConfig and stored as both the normal and the current config
        // in LiveConfigHolder before the publisher switches. getCurrentQuality reads the normal
        // config, so it reports this gear afterwards.
        val liveConfig = VideoQualities.findLiveConfigByGear(gear)
        LiveLog.i(TAG, "lsp== lsf== switchQuality called, gear = $gear, liveConfig = $liveConfig")
        LiveConfigHolder.updateNormalLiveConfig(liveConfig)
        LiveConfigHolder.updateLiveConfig(liveConfig)
        mStartLiveBaseData.mPublisher.switchQuality(liveConfig)
    }

    override fun getCurrentQuality(): Int {
        // For example, a stored normal config with gear 1 returns 1. With no normal config and a
        // publisher default of gear 2, the result is 2. With neither, the result is 0.
        val defaultGear = mStartLiveBaseData.mPublisher.liveConfigDefaultQuality?.gear ?: 0
        val currentGear = LiveConfigHolder.getNormalLiveConfig()?.gear
        LiveLog.i(TAG, "getCurrentQuality called, defaultGear = $defaultGear, currentGear = $currentGear")
        return currentGear ?: defaultGear
    }

    override val linkMicApi: ILinkMicComponentApi
        get() = mStartLiveBaseData.linkMicApi

    override val roomInfoApi: IRoomInfoComponentApi?
        get() = componentManager?.getOtherComponentApi(IRoomInfoComponentApi::class.java)

    override val baseLiveApi: IBaseStartLiveComponentApi?
        get() = componentManager?.getOtherComponentApi(IBaseStartLiveComponentApi::class.java)

    override fun onBackground(background: Boolean) {
        // The flag is kept in the shared data and also forwarded to the stream meta.
        mStartLiveBaseData.isBackground = background
        mStartLiveBaseData.mStreamMeta.updateForeBackground(background)
    }

    override val liveStreamPublishApi: ILiveStreamPublishApi
        get() = mStartLiveBaseData.mLiveStreamPublishApi

    override val liveStreamForwardApi: ILiveStreamForwardApi
        get() = mStartLiveBaseData.mForwardApi

    override fun setAuthTokenCallback(callback: AvpTokenManager.AuthTokenCallBack?) {
        // Nothing happens when the channel component or its YLK live object is absent.
        componentManager?.getOtherComponentApi(ILiveKitChannelComponentApi::class.java)?.getYLKLive()?.let {
            it.setAuthTokenCallback(callback)
        }
    }

    override fun setServiceEnv(serviceEnv: ServiceEnv) {
        LiveLog.i(TAG, "setServiceEnv, serviceEnv = $serviceEnv")
        // This writes the global EnvHolder, not state belonging to this instance.
        EnvHolder.currentServiceEnv = serviceEnv
    }

    override fun getCurrentLiveConfig(): LiveConfig? {
        // The config and its listeners live in the LiveConfigHolder object rather than in this
        // instance.
        return LiveConfigHolder.getCurrentLiveConfig()
    }

    override fun addLiveConfigChangeListener(listener: LiveConfigChangeListener) {
        LiveConfigHolder.addLiveConfigChangeListener(listener)
    }

    override fun removeLiveConfigChangeListener(listener: LiveConfigChangeListener) {
        LiveConfigHolder.removeLiveConfigChangeListener(listener)
    }

    override fun transPCM2AAC(pcmIn: ByteArray?, sampleRate: Int, channel: Int): ByteArray? {
        if (pcmIn == null) {
            return null
        }

        return null
    }

    //释放资源
    override fun release() {
        // This releases the shared factory object, which is the same call the component's
        // onDestroy makes.
        StepsCombinationFactory.release()
    }

    companion object {
        private const val TAG = "YYStartLiveComponentApiImpl"
    }
}
