/*
 * Implements the internal link-mic API as a thin forwarding layer over one request proxy built by
 * PbRequest.create. Each request method builds a call from the proxy and enqueues it with the
 * caller's nullable callback, so any response comes back only through that callback. Each
 * subscription method registers a BroadcastCallback on a message stream and returns a String key.
 * The matching unregister method takes that key and goes through the same proxy accessor. Listener
 * add and remove calls skip the proxy and go to the view model held in vh.
 */
package tv.athena.live.component.linkmic

import com.google.protobuf.nano.MessageNano
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.ApplyInterconnectReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.ApplyInterconnectResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.ApplyInterconnectUpdateUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.CloseLiveInterconnectReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.CloseLiveInterconnectResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.InviteLiveInterconnectReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResultUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.LiveInterconnectInfosUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateBroadcast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastResp
import tv.athena.live.api.ILinkMicComponentApi.AbsLinkMicListener
import tv.athena.live.api.ILinkMicInternalComponentApi
import tv.athena.live.pbcommon.api.ILinkMicRequestApi
import tv.athena.live.request.PbRequest
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback

/**
 * Holds no connection state of its own: vh is used only for listener bookkeeping, and every other
 * member talks to linkMicRequest.
 */
class LinkMicComponentApiImpl constructor(private val vh: LinkMicViewModel) : ILinkMicInternalComponentApi {

    /**
     * Created once when the instance is constructed and shared by every request and subscription
     * method below.
     */
    private val linkMicRequest: ILinkMicRequestApi = PbRequest.create(ILinkMicRequestApi::class.java)


    override fun inviteLiveInterconnect(req: InviteLiveInterconnectReq, callback: PbCallback<InviteLiveInterconnectResp>?) {
        // The method returns nothing; the callback is passed to enqueue unchanged, and it is the
        // only path back for the response.
        linkMicRequest.inviteLiveInterconnect(req).enqueue(callback)
    }

    override fun registerInviteLiveInterconnectUnicast(callback: BroadcastCallback<InviteLiveInterconnectUnicast>): String {
        // Keep the returned key, since unRegisterInviteLiveInterconnectUnicast needs it to stop
        // delivery on this stream.
        return linkMicRequest.inviteLiveInterconnectUnicast().registerBroadcast(callback)
    }

    override fun unRegisterInviteLiveInterconnectUnicast(key: String) {
        linkMicRequest.inviteLiveInterconnectUnicast().unregisterBroadcast(key)
    }

    override fun reportReceiveInviteLiveInterconnectUnicast(req: ReportReceiveInviteLiveInterconnectUnicastReq, callback: PbCallback<ReportReceiveInviteLiveInterconnectUnicastResp>?) {
        linkMicRequest.reportReceiveInviteLiveInterconnectUnicastReq(req).enqueue(callback)
    }

    override fun replyInviteLiveInterconnect(req: ReplyInviteLiveInterconnectReq, callback: PbCallback<ReplyInviteLiveInterconnectResp>?) {
        linkMicRequest.replyInviteLiveInterconnect(req).enqueue(callback)
    }

    override fun closeLiveInterconnect(req: CloseLiveInterconnectReq, callback: PbCallback<CloseLiveInterconnectResp>?) {
        linkMicRequest.closeLiveInterconnect(req).enqueue(callback)
    }


    override fun liveInterconnectHeartbeat(req: LiveInterconnectHeartbeatReq, callback: PbCallback<LiveInterconnectHeartbeatResp>?) {
        // Heartbeats go out only when a caller invokes this method; this class schedules no
        // repeats itself.
        linkMicRequest.liveInterconnectHeartbeat(req).enqueue(callback)
    }

    override fun registerLiveInterconnectResultUnicast(callback: BroadcastCallback<InviteLiveInterconnectResultUnicast>): String {
        // Despite the method name, this subscribes to the inviteLiveInterconnectResultUnicast
        // stream, which carries InviteLiveInterconnectResultUnicast messages.
        return linkMicRequest.inviteLiveInterconnectResultUnicast().registerBroadcast(callback)
    }

    override fun unRegisterLiveInterconnectResultUnicast(key: String) {
        linkMicRequest.inviteLiveInterconnectResultUnicast().unregisterBroadcast(key)
    }

    override fun registerInterconnectUpdateUnicast(callback: BroadcastCallback<LiveInterconnectUpdateUnicast>): String {
        // Subscribes to the unicast update stream; the broadcast form of the update has its own
        // stream and register method below.
        return linkMicRequest.liveInterconnectUpdateUnicast().registerBroadcast(callback)
    }

    override fun unRegisterInterconnectUpdateUnicast(key: String) {
        linkMicRequest.liveInterconnectUpdateUnicast().unregisterBroadcast(key)
    }

    override fun registerLiveInterconnectUpdateBroadcast(callback: BroadcastCallback<LiveInterconnectUpdateBroadcast>): String {
        return linkMicRequest.liveInterconnectUpdateBroadcast().registerBroadcast(callback)
    }

    override fun unRegisterLiveInterconnectUpdateBroadcast(key: String) {
        linkMicRequest.liveInterconnectUpdateBroadcast().unregisterBroadcast(key)
    }

    override fun registerLiveInterconnectInfoUnicast(callback: BroadcastCallback<LiveInterconnectInfosUnicast>): String {
        return linkMicRequest.liveInterconnectInfoUnicast().registerBroadcast(callback)
    }

    override fun unRegisterLiveInterconnectInfoUnicast(key: String) {
        linkMicRequest.liveInterconnectInfoUnicast().unregisterBroadcast(key)
    }

    /**
     * 订阅中转通道连麦邀请
     * @param callback 中转通道连麦邀请回调
     */
    override fun registerTransChannelLinkMicInviteUnicast(callback: BroadcastCallback<MessageNano>): String {
        // The callback receives the base MessageNano type, so the handler must check or cast to
        // the concrete message before reading fields.
        return linkMicRequest.onTransChannelLinkMicInviteUnicast().registerBroadcast(callback)
    }

    /**
     * 取消订阅中转通道连麦邀请
     */
    override fun unregisterTransChannelLinkMicInviteUnicast(key: String) {
        linkMicRequest.onTransChannelLinkMicInviteUnicast().unregisterBroadcast(key)
    }

    /**
     * 订阅内部通道连麦邀请
     * @param callback 内部通道连麦邀请回调
     */
    override fun registerInnerChannelLinkMicInviteUnicast(callback: BroadcastCallback<MessageNano>): String {
        // Uses the inner channel stream rather than the trans channel one; pass the key returned
        // here to unregisterInnerChannelLinkMicInviteUnicast.
        return linkMicRequest.onInnerChannelLinkMicInviteUnicast().registerBroadcast(callback)
    }

    /**
     * 取消订阅内部通道连麦邀请
     */
    override fun unregisterInnerChannelLinkMicInviteUnicast(key: String) {
        linkMicRequest.onInnerChannelLinkMicInviteUnicast().unregisterBroadcast(key)
    }

    /**
     * 订阅中转通道连麦状态更新单播
     * @param callback 中转通道连麦状态更新单播回调
     */
    override fun registerTranChannelLinkMicUpdateUnicast(callback: BroadcastCallback<MessageNano>): String {
        // Delivers MessageNano like the invite streams above, through the
        // onTransChannelLinkMicUpdateUnicast accessor that the matching unregister method also
        // uses.
        return linkMicRequest.onTransChannelLinkMicUpdateUnicast().registerBroadcast(callback)
    }

    /**
     * 取消订阅中转通道连麦状态更新单播
     */
    override fun unregisterTranChannelLinkMicUpdateUnicast(key: String) {
        linkMicRequest.onTransChannelLinkMicUpdateUnicast().unregisterBroadcast(key)
    }

    override fun addLinkMicListener(listener: AbsLinkMicListener) {
        // Listeners are kept by the view model, not by this class, and are removed by passing the
        // listener again rather than a key.
        this.vh.addLinkMicListener(listener)
    }

    override fun removeLinkMicListener(listener: AbsLinkMicListener) {
        this.vh.removeLinkMicListener(listener)
    }

    override fun applyInterconnectReq(req: ApplyInterconnectReq, callback: PbCallback<ApplyInterconnectResp>?) {
        linkMicRequest.applyInterconnectReq(req).enqueue(callback)
    }
    override fun unregisterApplyInterconnectUpdateUnicast(key: String) {
        // Declared before its register method; it still expects the key returned by
        // registerApplyInterconnectUpdateUnicast.
        linkMicRequest.applyInterconnectUpdateUnicast().unregisterBroadcast(key)
    }

    override fun registerApplyInterconnectUpdateUnicast(callback: BroadcastCallback<ApplyInterconnectUpdateUnicast>): String {
        return linkMicRequest.applyInterconnectUpdateUnicast().registerBroadcast(callback)
    }

    override fun reconnect(req: Lpfm2ClientLiveinterconnect.ReconnectReq, callback: PbCallback<Lpfm2ClientLiveinterconnect.ReconnectResp>?) {
        // As with every request method here, nothing is checked or retried locally, and req goes
        // to the proxy unchanged.
        linkMicRequest.reconnect(req).enqueue(callback)
    }

    override fun sendAck(req: Lpfm2ClientLiveinterconnect.AckReq, callback: PbCallback<Lpfm2ClientLiveinterconnect.AckResp>?) {
        // Acks are sent only when a caller invokes this method; this class never sends one on its
        // own.
        linkMicRequest.sendAck(req).enqueue(callback)
    }
}
