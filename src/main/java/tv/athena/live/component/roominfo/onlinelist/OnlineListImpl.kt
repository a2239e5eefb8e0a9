/*
 * Exposes the audit kick-out-channel broadcast to callers of the room-info component by passing
 * their callback to the online-list request interface and handing back the key it returns;
 * unregistering with that key removes the subscription. No other state is kept, and the lifecycle
 * hooks do nothing.
 */
package tv.athena.live.component.roominfo.onlinelist

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientOnlineListBd.KickOutChannelBroadcast

import tv.athena.live.api.IOnlineListApi
import tv.athena.live.component.RoomInfoComponent
import tv.athena.live.component.roominfo.BaseFunc
import tv.athena.live.pbcommon.api.IOnlineListRequestApi
import tv.athena.live.request.PbRequest
import tv.athena.live.request.callback.BroadcastCallback

class OnlineListImpl : BaseFunc(), IOnlineListApi {
    private val onlineListRequest: IOnlineListRequestApi =
        PbRequest.create(IOnlineListRequestApi::class.java) as IOnlineListRequestApi

    override fun onCreate(component: RoomInfoComponent?) {
    }

    override fun onDestroy(component: RoomInfoComponent?) {
    }

    override fun registerAuditKickOutChannelBroadcast(callback: BroadcastCallback<KickOutChannelBroadcast>): String {
        return onlineListRequest.auditKickOutChannelBroadcast().registerBroadcast(callback)
    }

    override fun unRegisterAuditKickOutChannelBroadcast(key: String) {
        // Expects a key returned by registerAuditKickOutChannelBroadcast, since both methods act
        // on the same broadcast.
        onlineListRequest.auditKickOutChannelBroadcast().unregisterBroadcast(key)
    }

}
