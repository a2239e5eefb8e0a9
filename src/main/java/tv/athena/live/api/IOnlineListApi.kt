/*
 * Declares a single push subscription for KickOutChannelBroadcast, which returns a String key that
 * the unregister method accepts.
 */
package tv.athena.live.api

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientOnlineListBd.KickOutChannelBroadcast
import tv.athena.live.request.callback.BroadcastCallback

interface IOnlineListApi : IFuncApi {

    fun registerAuditKickOutChannelBroadcast(callback: BroadcastCallback<KickOutChannelBroadcast>): String

    fun unRegisterAuditKickOutChannelBroadcast(key: String)

}
