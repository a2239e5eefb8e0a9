package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientOnlineListBd
import tv.athena.live.request.Broadcast
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

/**
 * 在线列表. Same serviceType 60035 as the other request APIs, with its own max (1024).
 */
@Keep
@OldPbServiceMeta(serviceType = 60035)
interface IOnlineListRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1001, max = 1024)
    fun auditKickOutChannelBroadcast(): Broadcast<Lpfm2ClientOnlineListBd.KickOutChannelBroadcast>
}
