/*
 * Subscribes to five link-mic push messages when the component is created and relays each decoded
 * message to every listener added with addLinkMicListener. Each registerBroadcast call returns a
 * key that is kept in its own field. onDestroy uses those keys to unregister, then nulls them and
 * clears the listeners, so no callback follows destroy. A message whose rsp is null is dropped
 * without notifying anyone.
 */
package tv.athena.live.component.linkmic

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResultUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.LiveInterconnectInfosUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateBroadcast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateUnicast
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.api.ILinkMicComponentApi.AbsLinkMicListener
import tv.athena.live.base.mvvm.BaseComponentViewModel
import tv.athena.live.component.LinkMicComponent
import tv.athena.live.pbcommon.api.ILinkMicRequestApi
import tv.athena.live.request.PbRequest
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.SuccessBody
import tv.athena.live.utils.ALog

/**
 * 连麦组件 ViewModel: 组件创建后订阅连麦的单播/广播, 分发给 addLinkMicListener 加入的监听
 */
class LinkMicViewModel : BaseComponentViewModel<LinkMicComponent>() {

    /**
     * One request API serves for both registering and unregistering, so the keys stay valid
     * against the same instance.
     */
    private val linkMicRequest: ILinkMicRequestApi = PbRequest.create(ILinkMicRequestApi::class.java)

    /**
     * forEach walks a snapshot of this list, so a listener that adds or removes listeners during
     * dispatch does not break the loop. A listener removed mid-dispatch still gets the current
     * message.
     */
    private val mListeners = CopyOnWriteArrayList<AbsLinkMicListener>()

    /**
     * Each key is null before onCreate and after onDestroy; onDestroy skips any null key.
     */
    private var mInviteUnicastKey: String? = null
    private var mInviteResultUnicastKey: String? = null
    private var mUpdateUnicastKey: String? = null
    private var mInfoUnicastKey: String? = null
    private var mUpdateBroadcastKey: String? = null

    companion object {
        const val TAG = "LinkMicViewModel"
    }

    override fun onCreate(component: LinkMicComponent) {
        super.onCreate(component)
        ALog.i(TAG, "onCreate")
        mInviteUnicastKey = linkMicRequest.inviteLiveInterconnectUnicast().registerBroadcast(
            object : BroadcastCallback<InviteLiveInterconnectUnicast> {
                override fun onBroadcast(successBody: SuccessBody<InviteLiveInterconnectUnicast>) {
                    // An empty response body ends here without calling any listener.
                    val unicast = successBody.rsp ?: return
                    mListeners.forEach { it.onInviteLiveInterconnectUnicast(unicast) }
                }
            })
        mInviteResultUnicastKey = linkMicRequest.inviteLiveInterconnectResultUnicast().registerBroadcast(
            object : BroadcastCallback<InviteLiveInterconnectResultUnicast> {
                override fun onBroadcast(successBody: SuccessBody<InviteLiveInterconnectResultUnicast>) {
                    val unicast = successBody.rsp ?: return
                    mListeners.forEach { it.onInviteLiveInterconnectResultUnicast(unicast) }
                }
            })
        mUpdateUnicastKey = linkMicRequest.liveInterconnectUpdateUnicast().registerBroadcast(
            object : BroadcastCallback<LiveInterconnectUpdateUnicast> {
                override fun onBroadcast(successBody: SuccessBody<LiveInterconnectUpdateUnicast>) {
                    val unicast = successBody.rsp ?: return
                    mListeners.forEach { it.onLiveInterconnectUpdateUnicast(unicast) }
                }
            })
        mInfoUnicastKey = linkMicRequest.liveInterconnectInfoUnicast().registerBroadcast(
            object : BroadcastCallback<LiveInterconnectInfosUnicast> {
                override fun onBroadcast(successBody: SuccessBody<LiveInterconnectInfosUnicast>) {
                    val unicast = successBody.rsp ?: return
                    mListeners.forEach { it.onLiveInterconnectInfoUnicast(unicast) }
                }
            })
        mUpdateBroadcastKey = linkMicRequest.liveInterconnectUpdateBroadcast().registerBroadcast(
            object : BroadcastCallback<LiveInterconnectUpdateBroadcast> {
                override fun onBroadcast(successBody: SuccessBody<LiveInterconnectUpdateBroadcast>) {
                    val broadcast = successBody.rsp ?: return
                    mListeners.forEach { it.onLiveInterconnectUpdateBroadcast(broadcast) }
                }
            })
    }

    override fun onDestroy() {
        ALog.i(TAG, "onDestroy")
        // Each subscription is cancelled with the key its own registerBroadcast returned.
        mInviteUnicastKey?.let { linkMicRequest.inviteLiveInterconnectUnicast().unregisterBroadcast(it) }
        mInviteResultUnicastKey?.let { linkMicRequest.inviteLiveInterconnectResultUnicast().unregisterBroadcast(it) }
        mUpdateUnicastKey?.let { linkMicRequest.liveInterconnectUpdateUnicast().unregisterBroadcast(it) }
        mInfoUnicastKey?.let { linkMicRequest.liveInterconnectInfoUnicast().unregisterBroadcast(it) }
        mUpdateBroadcastKey?.let { linkMicRequest.liveInterconnectUpdateBroadcast().unregisterBroadcast(it) }
        // Nulling the keys means a second onDestroy unregisters nothing.
        mInviteUnicastKey = null
        mInviteResultUnicastKey = null
        mUpdateUnicastKey = null
        mInfoUnicastKey = null
        mUpdateBroadcastKey = null
        // Listeners are cleared before super.onDestroy, so none can be reached afterwards.
        mListeners.clear()
        super.onDestroy()
    }

    fun addLinkMicListener(listener: AbsLinkMicListener) {
        // Duplicates are ignored, so a listener is never called twice for one message.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    fun removeLinkMicListener(listener: AbsLinkMicListener) {
        // Removing a listener that was never added does nothing.
        mListeners.remove(listener)
    }
}
