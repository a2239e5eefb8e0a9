/*
 * Receives link-mic unicast events, decodes each one by its function name into the matching
 * protobuf message, and passes it to every registered listener. It also sends a refusal reply to a
 * link-mic invite through LinkMicRepository and reports the outcome through an optional callback.
 * Listeners live in one list that guards itself as a lock. Each dispatch copies the list under
 * that lock and then calls the listeners outside it.
 */
package tv.athena.live.component.business.link_mic

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ReplyInviteLiveInterconnectResp
import tv.athena.annotation.MessageBinding
import tv.athena.annotation.ServiceRegister
import tv.athena.core.sly.Sly
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.link_mic.ILinkMicService
import tv.athena.live.component.business.link_mic.repository.LinkMicRepository
import tv.athena.live.utils.ALog
import tv.athena.live.utils.ServiceUtils.SvcResultCusRetryCallBack
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.event.ServiceUnicastEvent

@ServiceRegister(serviceInterface = ILinkMicService::class)
class LinkMicServiceImpl : ILinkMicService {
    /**
     * The contains check keeps a listener from being added twice, so it gets each event once. It
     * locks the same list that the handlers snapshot.
     */
    override fun addLinkMicUnicastListener(listener: ILinkMicService.LinkMicUnicastListener) {
        synchronized(mLinkMicUnicastListeners) {
            if (!mLinkMicUnicastListeners.contains(listener)) {
                mLinkMicUnicastListeners.add(listener)
            }
        }
    }


    /**
     * Removing a listener that was never added does nothing. It holds the same lock as the add
     * path and the snapshots.
     */
    override fun removeLinkMicUnicastListener(listener: ILinkMicService.LinkMicUnicastListener) {
        synchronized(mLinkMicUnicastListeners) {
            if (mLinkMicUnicastListeners.contains(listener)) {
                mLinkMicUnicastListeners.remove(listener)
            }
        }
    }

    /**
     * The binder calls this for every ServiceUnicastEvent. funcName is matched against the string
     * values below, not the field names. A funcName matching none of the four is dropped without a
     * log.
     */
    @MessageBinding
    fun registerUnicast(serviceUnicastEvent: ServiceUnicastEvent) {
        val funcName = serviceUnicastEvent.funcName
        if (funcName == inviteLiveInterconnectUnicast) {
            handleInviteLiveInterconnectUnicast(serviceUnicastEvent.message)
        } else if (funcName == inviteLiveInterconnectResultUnicast) {
            handInviteLiveInterconnectResultUnicast(serviceUnicastEvent.message)
        } else if (funcName == liveInterconnectEndUnicast) {
            handleLiveInterconnectEndUnicast(serviceUnicastEvent.message)
        } else if (funcName == liveInterconnectUpdateUnicast) {
            handleLiveInterconnectUpdateUnicast(serviceUnicastEvent.message)
        }
    }

    /**
     * If the bytes do not parse, the exception leaves this method before any listener is called.
     */
    private fun handleInviteLiveInterconnectUnicast(message: ByteArray) {
        val inviteLiveInterconnectUnicast = LpfLiveinterconnect.InviteLiveInterconnectUnicast.parseFrom(message)
        ALog.i(TAG, "handleInviteLiveInterconnectUnicast [inviteLiveInterconnectUnicast : $inviteLiveInterconnectUnicast]")
        // Listeners are iterated over a copy taken under the lock. A callback can then add or
        // remove listeners without a concurrent-modification error, and no lock is held while
        // listeners run.
        for (listener in synchronized(mLinkMicUnicastListeners) { ArrayList(mLinkMicUnicastListeners) }) {
            listener.onInviteLiveInterconnect(inviteLiveInterconnectUnicast)
        }
    }

    /**
     * This handler follows the same pattern: parse, log, then fan out from a snapshot.
     */
    private fun handInviteLiveInterconnectResultUnicast(message: ByteArray) {
        val inviteconnectResultUnicast = LpfLiveinterconnect.InviteLiveInterconnectResultUnicast.parseFrom(message)
        ALog.i(TAG, "handInviteLiveInterconnectResultUnicast [inviteconnectResultUnicast : $inviteconnectResultUnicast]")
        for (listener in synchronized(mLinkMicUnicastListeners) { ArrayList(mLinkMicUnicastListeners) }) {
            listener.onInviteLiveInterconnectResult(inviteconnectResultUnicast)
        }
    }

    private fun handleLiveInterconnectEndUnicast(message: ByteArray) {
        val liveInterconnectEndUnicast = LpfLiveinterconnect.LiveInterconnectEndUnicast.parseFrom(message)
        ALog.i(TAG, "handleLiveInterconnectEndUnicast [liveInterconnectEndUnicast : $liveInterconnectEndUnicast]")
        for (listener in synchronized(mLinkMicUnicastListeners) { ArrayList(mLinkMicUnicastListeners) }) {
            listener.onLiveInterconnectEnd(liveInterconnectEndUnicast)
        }
    }

    /**
     * The bytes are decoded as ApplyConnectUpdateUnicast and passed to onApplyConnectListUpdated.
     */
    private fun handleLiveInterconnectUpdateUnicast(message: ByteArray) {
        val unicastEvent = LpfLiveinterconnect.ApplyConnectUpdateUnicast.parseFrom(message)
        ALog.i(TAG, "handleLiveInterconnectUpdateUnicast [$unicastEvent]")
        for (listener in synchronized(mLinkMicUnicastListeners) { ArrayList(mLinkMicUnicastListeners) }) {
            listener.onApplyConnectListUpdated(unicastEvent)
        }
    }

    /**
     * The reply is always sent with isAccept false. The caller's callback may be null, in which
     * case the outcome is only logged.
     */
    override fun refuseInviteLiveInterconnectReq(sid: Long, replyInviteUserInfo: LiveInterconnectInfo, businessType: Int, position: Int, isAutoReject: Boolean, callBack: IDataCallback<ReplyInviteLiveInterconnectResp>?) {
        // A non-positive sid is rejected locally before any request. For example, sid 0 produces
        // onDataNotAvailable(-1000, ...) and nothing is sent.
        if (sid <= 0) {
            ALog.i("LinkMicViewModel", "refuseInviteLiveInterconnectReq [sid : $sid]")
            callBack?.onDataNotAvailable(-1000, "当前频道号值 异常")
            return
        }

        val req = LpfLiveinterconnect.ReplyInviteLiveInterconnectReq().apply {
            this.sid = sid
            this.isAccept = false
            this.replyInviteUserInfo = replyInviteUserInfo
            this.businessType = businessType
            this.position = position
            this.isAutoReject = isAutoReject
        }
        ALog.i("LinkMicViewModel", "refuseInviteLiveInterconnectReq [req : $req]")
        mLinkMicRepository.replyInviteLiveInterConnectReq(req, object : SvcResultCusRetryCallBack<ReplyInviteLiveInterconnectResp>() {
            // This returns a new empty response object on each call.
            override fun get(): ReplyInviteLiveInterconnectResp {
                return ReplyInviteLiveInterconnectResp()
            }

            // On a transport failure, the ServiceFailResult code and description are passed
            // straight to the caller.
            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                ALog.i("LinkMicViewModel", "refuseInviteLiveInterconnectReq onMessageFail [errorCode : ${errorCode.resultCode}]")
                callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
            }

            override fun onMessageSuccess(response: MessageResponse<ReplyInviteLiveInterconnectResp>) {
                ALog.i("LinkMicViewModel", "refuseInviteLiveInterconnectReq onMessageSuccess [code : ${response.message.code}]")

                // A delivered response can still carry a business error. Code 0 goes to
                // onDataLoaded. Any other code, such as 3, becomes onDataNotAvailable(3,
                // descption).
                when (response.message.code) {
                    0 -> {
                        callBack?.onDataLoaded(response.message)
                    }
                    else -> {
                        callBack?.onDataNotAvailable(response.message.code, response.descption)
                    }
                }
            }
        })
    }

    /**
     * All reads and writes of this list in the class happen inside synchronized blocks on the list
     * itself.
     */
    private val mLinkMicUnicastListeners = ArrayList<ILinkMicService.LinkMicUnicastListener>()

    private val inviteLiveInterconnectUnicast = "inviteLiveInterconnectUnicast"     // 邀请上麦
    private val inviteLiveInterconnectResultUnicast = "inviteLiveInterconnectResultUnicast" // 上麦结果通知
    private val liveInterconnectEndUnicast = "liveInterconnectEndUnicast"   // 连麦结束
    private val liveInterconnectUpdateUnicast = "applyConnectUpdateUnicast" // 上麦排队变化

    private val mLinkMicRepository = LinkMicRepository()

    /**
     * Property initializers run in declaration order before this block. The listener list and the
     * repository therefore exist before subscribing makes the instance reachable for events.
     */
    init {
        Sly.subscribe(this)
    }

    companion object {
        private const val TAG = "LinkMicServiceImpl"
    }
}
