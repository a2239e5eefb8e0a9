/*
 * Declares the live-room info request and its update, both under service type 60035 with max 2020.
 * getLiveRoomInfo sends a GetClientLiveRoomInfoReq and returns a Call of its response, while
 * updateLiveRoomInfoBroadcast takes no argument and returns a Broadcast of
 * UpdateClientLiveRoomInfoBroadcast.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom
import tv.athena.live.request.Broadcast
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

@Keep
@OldPbServiceMeta(serviceType = 60035)
interface ILiveRoomRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1, max = 2020)
    fun getLiveRoomInfo(req: Lpfm2ClientLiveroom.GetClientLiveRoomInfoReq): Call<Lpfm2ClientLiveroom.GetClientLiveRoomInfoResp>

    @OldPbServiceMeta(min = 10, max = 2020)
    fun updateLiveRoomInfoBroadcast(): Broadcast<Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast>

}
