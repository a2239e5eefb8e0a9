/*
 * Implements ILinkMicApi by forwarding every call to LinkMicViewModel, which is taken from the
 * owning component in setComponent. Until setComponent has run, the view model reference is null,
 * so each call does nothing and its callback is never invoked. Some overloads fill in fixed
 * arguments: inviting without a media type sends 3, accepting without one sends 0, and closing
 * without extend leaves that argument to the view model's default.
 */
package tv.athena.live.component.business.link_mic

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.view.ViewGroup

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ApplyConnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ApplyConnectUpdateUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.BatchInviteLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.CloseLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ConnectTuple
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.DirectLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.GetApplyConnectListResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.GetInterconnectUserListResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.InviteLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.OpLivePositionResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ReplyInviteLiveInterconnectResp

import tv.athena.live.api.IDataCallback
import tv.athena.live.api.link_mic.ILinkMicApi
import tv.athena.live.base.arch.IComponentApi

class LinkMicApiImpl : ILinkMicApi {

    private var mLinkMicView: LinkMicView? = null
    private var mLinkMicViewModel: LinkMicViewModel? = null
    private var mLinkMicComponent: LinkMicComponent? = null

    /**
     * The casts throw ClassCastException if the component's view or view model is not a
     * LinkMicView or LinkMicViewModel; replacing the component replaces all three references.
     */
    fun setComponent(component: LinkMicComponent) {
        this.mLinkMicComponent = component
        this.mLinkMicView = component.getView() as LinkMicView
        this.mLinkMicViewModel = component.getViewModel() as LinkMicViewModel
    }

    /**
     * Returns the ILinkMicApi interface class rather than this implementation's class.
     */
    fun getApiKey(): Class<out IComponentApi> {
        return ILinkMicApi::class.java
    }

    override fun getInterConnectUserList(callBack: IDataCallback<GetInterconnectUserListResp>?) {
        mLinkMicViewModel?.getInterConnectUserList(callBack)
    }

    /**
     * Fixed mediaType of 3; callers that need another value use the overload below.
     */
    override fun sendInviteReq(inviteUid: Long, inviteSid: Long, position: Int, businessType: Int, extend: String?, callback: IDataCallback<InviteLiveInterconnectResp>?) {
        mLinkMicViewModel?.sendInviteReq(inviteUid, inviteSid, position, businessType, 3, extend, callback)
    }

    override fun sendInviteReq(inviteUid: Long, inviteSid: Long, position: Int, businessType: Int, mediaType: Int, extend: String?, callback: IDataCallback<InviteLiveInterconnectResp>?) {
        mLinkMicViewModel?.sendInviteReq(inviteUid, inviteSid, position, businessType, mediaType, extend, callback)
    }

    /**
     * Argument order differs from the single invite: extend comes before businessType here,
     * matching the view model's signature.
     */
    override fun sendBatchInviteReq(inviteUidArray: LongArray, inviteSid: Long, startPosition: Int, extend: String?, businessType: Int, callBack: IDataCallback<BatchInviteLiveInterconnectResp>?) {
        mLinkMicViewModel?.sendBatchInviteReq(inviteUidArray, inviteSid, startPosition, extend, businessType, callBack)
    }

    /**
     * Forwards to cancelSendInviteReq; the callback reuses the invite response type.
     */
    override fun cancelInviteReq(inviteUid: Long, inviteSid: Long, businessType: Int, callBack: IDataCallback<InviteLiveInterconnectResp>?) {
        mLinkMicViewModel?.cancelSendInviteReq(inviteUid, inviteSid, businessType, callBack)
    }

    override fun acceptInviteLiveInterconnectReq(replyInviteUserInfo: LiveInterconnectInfo, businessType: Int, position: Int, extend: String?, callBack: IDataCallback<ReplyInviteLiveInterconnectResp>?) {
        // Fixed mediaType of 0 for accepting, unlike the 3 used when sending an invite.
        mLinkMicViewModel?.acceptInviteLiveInterconnectReq(replyInviteUserInfo, businessType, position, 0, extend, callBack)
    }

    override fun acceptInviteLiveInterconnectReq(replyInviteUserInfo: LiveInterconnectInfo, businessType: Int, position: Int, mediaType: Int, extend: String?, callBack: IDataCallback<ReplyInviteLiveInterconnectResp>?) {
        mLinkMicViewModel?.acceptInviteLiveInterconnectReq(replyInviteUserInfo, businessType, position, mediaType, extend, callBack)
    }

    /**
     * isAutoReject is passed through unchanged; no media type is involved in refusing.
     */
    override fun refuseInviteLiveInterconnectReq(replyInviteUserInfo: LiveInterconnectInfo, businessType: Int, position: Int, isAutoReject: Boolean, callBack: IDataCallback<ReplyInviteLiveInterconnectResp>?) {
        mLinkMicViewModel?.refuseInviteLiveInterconnectReq(replyInviteUserInfo, businessType, position, isAutoReject, callBack)
    }

    override fun closeLiveInterconnectReq(closeUid: Long, businessType: Int, callback: IDataCallback<CloseLiveInterconnectResp>?) {
        // The named argument skips extend so the view model's default value for it is used.
        mLinkMicViewModel?.closeLiveInterconnectReq(closeUid, businessType, callBack = callback)
    }

    override fun closeLiveInterconnectReq(closeUid: Long, businessType: Int, extend: String?, callback: IDataCallback<CloseLiveInterconnectResp>?) {
        mLinkMicViewModel?.closeLiveInterconnectReq(closeUid, businessType, extend, callback)
    }

    /**
     * Here sid and remoteUid are strings, unlike the Long ids taken by the request methods.
     */
    override fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int) {
        mLinkMicViewModel?.switchVideoContainer(sid, remoteUid, viewContainer, businessType)
    }

    override fun applyConnectReq(anchorUid: Long, businessType: Int, sid: Long, callback: IDataCallback<ApplyConnectResp>?) {
        mLinkMicViewModel?.applyConnectReq(anchorUid, businessType, sid, callback)
    }

    override fun cancelApplyConnectReq(anchorUid: Long, businessType: Int, sid: Long, callback: IDataCallback<ApplyConnectResp>?) {
        mLinkMicViewModel?.cancelApplyConnectReq(anchorUid, businessType, sid, callback)
    }

    override fun getApplyConnectListReq(anchorUid: Long, businessType: Int, sid: Long, callBack: IDataCallback<GetApplyConnectListResp>?) {
        mLinkMicViewModel?.getApplyConnectListReq(anchorUid, businessType, sid, callBack)
    }

    /**
     * If called before setComponent, the observer is never registered and will not receive later
     * events either, since the call is not retried.
     */
    override fun observeApplyListUpdateEvent(owner: LifecycleOwner, observer: Observer<ApplyConnectUpdateUnicast>) {
        mLinkMicViewModel?.observeApplyListUpdateEvent(owner, observer)
    }

    /**
     * The result is delivered as a plain Int rather than a protocol response.
     */
    override fun takeMic(uid: String, isEnable: Boolean, businessType: Int, callBack: IDataCallback<Int>?) {
        mLinkMicViewModel?.takeMic(uid, isEnable, businessType, callBack)
    }

    override fun opLivePositionReq(opUid: Long, opPosition: Int, opObject: Int, opType: Int, callBack: IDataCallback<OpLivePositionResp>?) {
        mLinkMicViewModel?.opLivePositionReq(opUid, opPosition, opObject, opType, callBack)
    }

    /**
     * The connectTuple array is handed over as-is; this class neither copies nor checks it.
     */
    override fun directLiveInterconnectReq(businessType: Int, mediaType: Int, connectTuple: Array<ConnectTuple>, callBack: IDataCallback<DirectLiveInterconnectResp>?) {
        mLinkMicViewModel?.directLiveInterconnectReq(businessType, mediaType, connectTuple, callBack)
    }

}
