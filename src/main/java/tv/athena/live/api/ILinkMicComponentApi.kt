/*
 * Declares the client contract for LinkMic live interconnect. Each request method takes a protobuf
 * nano request from Lpfm2ClientLiveinterconnect and a nullable PbCallback typed to the matching
 * response. Server pushes reach callers in two ways: through listeners added with
 * addLinkMicListener, or through BroadcastCallback registrations. Each registration returns a
 * String key, and the paired unregister method takes that key.
 */
package tv.athena.live.api

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback

interface ILinkMicComponentApi : IComponentApi {

    fun inviteLiveInterconnect(
        req: Lpfm2ClientLiveinterconnect.InviteLiveInterconnectReq,
        callback: PbCallback<Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResp>? = null
    )

    /**
     * Unlike the other request methods, callback has no default value here, so every caller must
     * pass it explicitly, even if the value is null.
     */
    fun replyInviteLiveInterconnect(
        req: Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectReq,
        callback: PbCallback<Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectResp>?
    )

    fun closeLiveInterconnect(
        req: Lpfm2ClientLiveinterconnect.CloseLiveInterconnectReq,
        callback: PbCallback<Lpfm2ClientLiveinterconnect.CloseLiveInterconnectResp>? = null
    )

    /**
     * Receives five server pushes covering invites, invite results, updates and info. Only
     * onLiveInterconnectUpdateBroadcast carries a broadcast; the other four carry unicasts.
     */
    interface ILinkMicListener {
        fun onInviteLiveInterconnectUnicast(unicast: Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast)

        fun onInviteLiveInterconnectResultUnicast(unicast: Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResultUnicast)

        fun onLiveInterconnectUpdateUnicast(unicast: Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateUnicast)

        fun onLiveInterconnectInfoUnicast(unicast: Lpfm2ClientLiveinterconnect.LiveInterconnectInfosUnicast)

        fun onLiveInterconnectUpdateBroadcast(broadcast: Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateBroadcast)
    }

    /**
     * Gives every callback an empty body, so a subclass overrides only the pushes it cares about.
     * It is also the type that addLinkMicListener and removeLinkMicListener accept.
     */
    open class AbsLinkMicListener : ILinkMicListener {
        override fun onInviteLiveInterconnectUnicast(unicast: Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast) {
        }

        override fun onInviteLiveInterconnectResultUnicast(unicast: Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResultUnicast) {
        }

        override fun onLiveInterconnectUpdateUnicast(unicast: Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateUnicast) {
        }

        override fun onLiveInterconnectUpdateBroadcast(broadcast: Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateBroadcast) {
        }

        override fun onLiveInterconnectInfoUnicast(unicast: Lpfm2ClientLiveinterconnect.LiveInterconnectInfosUnicast) {
        }
    }

    /**
     * Takes AbsLinkMicListener rather than ILinkMicListener, so a listener that only implements
     * the interface cannot be passed here; it must extend the open class.
     */
    fun addLinkMicListener(listener: AbsLinkMicListener)

    fun removeLinkMicListener(listener: AbsLinkMicListener)

    fun applyInterconnectReq(
        req: Lpfm2ClientLiveinterconnect.ApplyInterconnectReq,
        callback: PbCallback<Lpfm2ClientLiveinterconnect.ApplyInterconnectResp>? = null
    )

    fun reportReceiveInviteLiveInterconnectUnicast(
        req: Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastReq,
        callback: PbCallback<Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastResp>? = null
    )

    fun liveInterconnectHeartbeat(
        req: Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatReq,
        callback: PbCallback<Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatResp>? = null
    )

    fun unregisterApplyInterconnectUpdateUnicast(key: String)

    /**
     * The returned String is the key that unregisterApplyInterconnectUpdateUnicast takes.
     * ILinkMicListener has no method for this push, so registering here is the only way this
     * interface offers to receive it.
     */
    fun registerApplyInterconnectUpdateUnicast(callback: BroadcastCallback<Lpfm2ClientLiveinterconnect.ApplyInterconnectUpdateUnicast>): String

    fun reconnect(
        req: Lpfm2ClientLiveinterconnect.ReconnectReq,
        callback: PbCallback<Lpfm2ClientLiveinterconnect.ReconnectResp>? = null
    )

    fun sendAck(
        req: Lpfm2ClientLiveinterconnect.AckReq,
        callback: PbCallback<Lpfm2ClientLiveinterconnect.AckResp>? = null
    )
}
