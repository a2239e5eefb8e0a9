/*
 * Extends ILinkMicComponentApi with BroadcastCallback registrations for individual server pushes.
 * Each register method returns a String, and the matching unregister method takes that String. The
 * first five pairs cover the same message types that ILinkMicListener receives, while the last
 * three deliver untyped MessageNano.
 */
package tv.athena.live.api

import com.google.protobuf.nano.MessageNano
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect
import tv.athena.live.request.callback.BroadcastCallback

interface ILinkMicInternalComponentApi : ILinkMicComponentApi {
    /**
     * Keep the returned key for the paired removal call. The first five removal methods are
     * spelled unRegister, and the last three are spelled unregister.
     */
    fun registerInviteLiveInterconnectUnicast(callback: BroadcastCallback<Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast>): String

    fun unRegisterInviteLiveInterconnectUnicast(key: String)

    fun registerLiveInterconnectResultUnicast(callback: BroadcastCallback<Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResultUnicast>): String

    fun unRegisterLiveInterconnectResultUnicast(key: String)

    fun registerInterconnectUpdateUnicast(callback: BroadcastCallback<Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateUnicast>): String

    fun unRegisterInterconnectUpdateUnicast(key: String)

    fun registerLiveInterconnectUpdateBroadcast(callback: BroadcastCallback<Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateBroadcast>): String

    fun unRegisterLiveInterconnectUpdateBroadcast(key: String)

    fun registerLiveInterconnectInfoUnicast(callback: BroadcastCallback<Lpfm2ClientLiveinterconnect.LiveInterconnectInfosUnicast>): String

    fun unRegisterLiveInterconnectInfoUnicast(key: String)

    /**
     * This callback and the next two receive MessageNano rather than a concrete message type, so
     * each handler must check the payload's type and cast it itself.
     */
    fun registerTransChannelLinkMicInviteUnicast(callback: BroadcastCallback<MessageNano>): String

    fun unregisterTransChannelLinkMicInviteUnicast(key: String)

    fun registerInnerChannelLinkMicInviteUnicast(callback: BroadcastCallback<MessageNano>): String

    fun unregisterInnerChannelLinkMicInviteUnicast(key: String)

    fun registerTranChannelLinkMicUpdateUnicast(callback: BroadcastCallback<MessageNano>): String

    fun unregisterTranChannelLinkMicUpdateUnicast(key: String)

}
