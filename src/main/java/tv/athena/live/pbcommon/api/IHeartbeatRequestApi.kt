/*
 * Declares one request, heartbeat, which sends a HeartbeatReq and returns a Call of HeartbeatResp,
 * addressed by service type 60035 with min 1 and max 1021.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientHeartbeat
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

@Keep
@OldPbServiceMeta(serviceType = 60035)
interface IHeartbeatRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1, max = 1021)
    fun heartbeat(req: Lpfm2ClientHeartbeat.HeartbeatReq): Call<Lpfm2ClientHeartbeat.HeartbeatResp>
}
