/*
 * Sends link-mic (live interconnect) requests, plus one live-token request, to a remote service
 * through ServiceUtils. Each public method copies its protobuf request into a fresh
 * ServiceUtils.ServiceReq, sets the function name and server name, and passes it to
 * ServiceUtils.send together with the caller's callback. The result comes back only through that
 * callback, whose type parameter fixes the response message expected. The class keeps no mutable
 * state, and its methods can be called in any order.
 */
package tv.athena.live.component.business.link_mic.repository

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.live.utils.ServiceUtils
import tv.athena.live.utils.ServiceUtils.SvcResultCusRetryCallBack

/**
 * Holds only constant strings, so calls made through one instance share nothing except those
 * names.
 */
class LinkMicRepository {

    /**
     * Server name used by every method except getLiveToken, which writes the same value as a
     * literal, so editing this field alone would not reroute the token call.
     */
    private val serviceName = "lpfMedia"
    /**
     * Each string below is sent as mFunctionName and must match the server-side method exactly,
     * including case; the string value counts, not the property name, as with getApplyconnectList,
     * whose value is "getApplyConnectList".
     */
    private val getInterConnectUserList = "getInterconnectUserList"
    private val updateInviteSwitch = "updateInviteSwitch"
    private val getInviteSwitch = "getInviteSwitch"
    private val inviteLiveInterConnect = "inviteLiveInterconnect"
    private val batchInviteLiveInterconnect = "batchInviteLiveInterconnect"
    private val inviteLiveInterConnectUnicast = "inviteLiveInterconnectUnicast"
    private val replyInviteLiveInterConnect = "replyInviteLiveInterconnect"
    private val inviteLiveInterConnectResultUnicast = "inviteLiveInterconnectResultUnicast"
    private val closeLiveInterConnect = "closeLiveInterconnect"
    private val liveInterConnectEndUnicast = "liveInterconnectEndUnicast"
    private val liveInterConnectHeartbeat = "liveInterconnectHeartbeat"
    private val applyConnect = "applyConnect"
    private val getApplyconnectList = "getApplyConnectList"
    private val opLivePosition = "opLivePosition"
    private val directLiveInterconnect = "directLiveInterconnect"

    /**
     * Each method fills the same three fields and then sends; the function name and the callback's
     * response type must describe the same server method, or the reply will not parse as the type
     * the callback expects.
     */
    fun getInterConnectUserListReq(req: LpfLiveinterconnect.GetInterconnectUserListReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.GetInterconnectUserListResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = getInterConnectUserList
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * Inside this body the bare name updateInviteSwitch, used without parentheses, resolves to the
     * string property, not to this function, so the request carries "updateInviteSwitch".
     */
    fun updateInviteSwitch(req: LpfLiveinterconnect.UpdateInviteSwitchReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.UpdateInviteSwitchResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = updateInviteSwitch
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    fun getInviteSwitchReq(req: LpfLiveinterconnect.GetInviteSwitchReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.GetInviteSwitchResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = getInviteSwitch
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    fun inviteLiveInterConnectReq(req: LpfLiveinterconnect.InviteLiveInterconnectReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.InviteLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = inviteLiveInterConnect
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * Same flow as the single invite, but it takes the batch request message and expects the batch
     * response type.
     */
    fun batchInviteLiveInterconnectReq(req: LpfLiveinterconnect.BatchInviteLiveInterconnectReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.BatchInviteLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = batchInviteLiveInterconnect
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * Carries the answer to an invite received earlier; this class does not track which invite is
     * being answered, so the request must identify it.
     */
    fun replyInviteLiveInterConnectReq(req: LpfLiveinterconnect.ReplyInviteLiveInterconnectReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = replyInviteLiveInterConnect
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    fun closeLiveInterConnectReq(req: LpfLiveinterconnect.CloseLiveInterconnectReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.CloseLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = closeLiveInterConnect
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * Sends one heartbeat per call; this class contains no timer or loop, so any repeat schedule
     * comes from the caller.
     */
    fun liveInterConnectHeartBeatReq(req: LpfLiveinterconnect.LiveInterconnectHeartbeatReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.LiveInterconnectHeartbeatResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = liveInterConnectHeartbeat
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    fun sendApplyConnectReq(req: LpfLiveinterconnect.ApplyConnectReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.ApplyConnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = applyConnect
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * Fetches the pending apply-connect list, the counterpart of sendApplyConnectReq, under the
     * function name "getApplyConnectList".
     */
    fun getApplyConnectListReq(req: LpfLiveinterconnect.GetApplyConnectListReq, callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.GetApplyConnectListResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = getApplyconnectList
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * Uses LpfMedia message types instead of LpfLiveinterconnect and sets both names from literals
     * instead of the properties above.
     */
    fun getLiveToken(req: LpfMedia.GetLiveTokenReq, callback: SvcResultCusRetryCallBack<LpfMedia.GetLiveTokenResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = "getLiveToken"
        serviceReq.mServerName = "lpfMedia"
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * Follows the same single-send pattern with the OpLivePosition request and response pair.
     */
    fun opLivePositionReq(req: LpfLiveinterconnect.OpLivePositionReq,
                          callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.OpLivePositionResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = opLivePosition
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * Follows the same single-send pattern, sending under "directLiveInterconnect" with the
     * DirectLiveInterconnect request and response pair.
     */
    fun directLiveInterconnectReq(req: LpfLiveinterconnect.DirectLiveInterconnectReq,
                                  callback: SvcResultCusRetryCallBack<LpfLiveinterconnect.DirectLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = directLiveInterconnect
        serviceReq.mServerName = serviceName
        ServiceUtils.send(serviceReq, callback)
    }

}
