/*
 * Listeners register and unregister here to receive four kinds of link-mic unicast: an invite, an
 * invite result, an interconnect end and an apply-list update, each with its own callback in the
 * nested listener. Separately, refuseInviteLiveInterconnectReq sends a refusal for a given
 * channel, inviter, business type and position.
 */
package tv.athena.live.api.link_mic

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import tv.athena.live.api.IDataCallback

/**
 * 连麦服务(Axis): 分发连麦相关的单播, 并可在组件之外拒绝连麦邀请
 */
interface ILinkMicService {

    fun addLinkMicUnicastListener(listener: LinkMicUnicastListener)

    fun removeLinkMicUnicastListener(listener: LinkMicUnicastListener)

    /**
     * callBack is nullable, so a refusal can be sent without waiting for the
     * ReplyInviteLiveInterconnectResp.
     */
    fun refuseInviteLiveInterconnectReq(
        sid: Long,
        replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo,
        businessType: Int,
        position: Int,
        isAutoReject: Boolean,
        callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>?
    )

    /**
     * 连麦单播监听
     */
    interface LinkMicUnicastListener {

        fun onInviteLiveInterconnect(info: LpfLiveinterconnect.InviteLiveInterconnectUnicast)

        fun onInviteLiveInterconnectResult(info: LpfLiveinterconnect.InviteLiveInterconnectResultUnicast)

        fun onLiveInterconnectEnd(info: LpfLiveinterconnect.LiveInterconnectEndUnicast)

        fun onApplyConnectListUpdated(info: LpfLiveinterconnect.ApplyConnectUpdateUnicast)
    }
}
