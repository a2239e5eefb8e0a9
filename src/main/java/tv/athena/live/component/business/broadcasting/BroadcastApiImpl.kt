/*
 * Implements the broadcast API by forwarding each call to the component's IBroadcast view model,
 * and does nothing when that is null. Thunder listeners are recorded in a local list as well as
 * registered with the component context's Thunder handle. That list lets
 * unRegisterAllAbsThunderEventListener undo the registrations made here. The publish-quality
 * listener is only stored.
 */
package tv.athena.live.component.business.broadcasting

import com.yy.liveplatform.proto.nano.LpfMedia
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IAudioFilePlayer
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.broadcast.ILivePublishQualityListener
import tv.athena.live.api.broadcast.bean.StartLiveParams
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

/**
 * IBroadcastComponentApi 转给组件的 IBroadcast; Thunder 事件监听经组件上下文的 ThunderHandle 注册
 */
class BroadcastApiImpl(private val mComponent: BroadcastComponent) : IBroadcastComponentApi {

    /**
     * 经本Api注册的Thunder事件监听
     */
    private val mThunderEventListeners = CopyOnWriteArrayList<AbscThunderEventListener>()

    /**
     * 上行质量监听; 上行质量统计(CatonPromptStrategyImpl)不在构建中, 暂无通知来源
     */
    private var mLivePublishQualityListener: ILivePublishQualityListener? = null

    /**
     * Looked up on every call. While it is null, each forwarding method below drops its call, and
     * any callback passed to it never fires.
     */
    private fun broadcast(): IBroadcast? = mComponent.viewModel

    override fun uploadCoverUrl(imagePath: String, callback: IDataCallback<String>?) {
        broadcast()?.uploadCoverUrl(imagePath, callback)
    }

    override fun startLive(title: String, coverUrl: String, extend: String?, liveBzType: Int, callBack: IDataCallback<Int>?, audioSourceType: Int?) {
        // A null audioSourceType is sent as 2, and the callback moves to the last argument of
        // IBroadcast.startLive.
        broadcast()?.startLive(title, coverUrl, extend, liveBzType, audioSourceType ?: 2, callBack)
    }

    override fun startLive(startLiveParams: StartLiveParams) {
        broadcast()?.startLive(startLiveParams)
    }

    override fun stopLive(callback: IDataCallback<LpfMedia.EndLiveResp>?) {
        broadcast()?.stopLive(null, callback)
    }

    override fun stopLive(extend: String?, callback: IDataCallback<LpfMedia.EndLiveResp>?) {
        broadcast()?.stopLive(extend, callback)
    }

    /**
     * Like the one-argument overload, this sends a null extend, and with a null callback its
     * result is reported to no one.
     */
    override fun stopLive() {
        broadcast()?.stopLive(null, null)
    }

    override fun registerAbsThunderEventListener(listener: AbscThunderEventListener) {
        // addIfAbsent keeps one entry per listener, so unRegisterAll removes each listener once.
        // The handle registration below still runs on a repeat call. It is skipped when the
        // context or handle is null, although the list entry is kept.
        mThunderEventListeners.addIfAbsent(listener)
        mComponent.componentContext?.thunderHandle?.registerThunderEventListener(listener)
    }

    override fun unRegisterAbsThunderEventListener(listener: AbscThunderEventListener) {
        mThunderEventListeners.remove(listener)
        mComponent.componentContext?.thunderHandle?.unRegisterRtcEventListener(listener)
    }

    override fun unRegisterAllAbsThunderEventListener() {
        // Iteration walks a snapshot of the copy-on-write list, so removing entries inside the
        // loop does not disturb it.
        for (listener in mThunderEventListeners) {
            unRegisterAbsThunderEventListener(listener)
        }
    }

    override fun takeMic(isEnable: Boolean) {
        broadcast()?.takeMic(isEnable)
    }

    /**
     * 本SDK不提供音频文件播放器
     */
    override fun getAudioFilePlayer(): IAudioFilePlayer? {
        return null
    }

    override fun checkLivePermission(liveBzType: Int, callBack: IDataCallback<LpfMedia.CheckLivePermissionResp>) {
        broadcast()?.checkLivePermission(liveBzType, callBack)
    }

    override fun observeLivePublishQuality(startReport: Boolean, iLivePublishQualityListener: ILivePublishQualityListener?) {
        // With startReport false, the stored listener is cleared whatever listener is passed.
        mLivePublishQualityListener = if (startReport) iLivePublishQualityListener else null
    }

    override fun onDestroy() {
        broadcast()?.onDestroy()
    }

    override fun changeLiveMediaType(mediaType: Int, callBack: IDataCallback<LpfMedia.UpdateMediaTypeResp>) {
        broadcast()?.changeLiveMediaType(mediaType, callBack)
    }

    override fun changeLiveRoomType(liveBzType: Int, callBack: IDataCallback<LpfMedia.ChangeLiveRoomTypeResp>) {
        broadcast()?.changeLiveRoomType(liveBzType, callBack)
    }

    override fun onLeave() {
        broadcast()?.onLeave()
    }
}
