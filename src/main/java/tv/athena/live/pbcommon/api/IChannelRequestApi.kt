/*
 * Declares one request, bindChannel, which sends a BindChannelReq and returns a Call of
 * BindChannelResp, addressed by service type 60035 with min 3 and max 1022.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientChannel
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

@Keep
@OldPbServiceMeta(serviceType = 60035)
interface IChannelRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 3, max = 1022)
    fun bindChannel(req: Lpfm2ClientChannel.BindChannelReq): Call<Lpfm2ClientChannel.BindChannelResp>

}
