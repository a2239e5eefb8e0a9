/*
 * Declares the start-live requests and their Broadcast messages under service type 60035, all with
 * max 1018. The six Call methods use mins 1 to 11, and each takes a request and returns a Call of
 * its response. The three no-argument Broadcast methods use mins above 1000, which keeps them
 * apart from the request mins.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish
import tv.athena.live.request.Broadcast
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

@Keep
@OldPbServiceMeta(serviceType = 60035)
interface IStartLiveRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1, max = 1018)
    fun startLive(req: Lpfm2ClientLivepublish.StartLiveReq): Call<Lpfm2ClientLivepublish.StartLiveResp>

    @OldPbServiceMeta(min = 3, max = 1018)
    fun endLive(req: Lpfm2ClientLivepublish.EndLiveReq): Call<Lpfm2ClientLivepublish.EndLiveResp>

    @OldPbServiceMeta(min = 5, max = 1018)
    fun checkLivePermission(req: Lpfm2ClientLivepublish.CheckLivePermissionReq): Call<Lpfm2ClientLivepublish.CheckLivePermissionResp>

    @OldPbServiceMeta(min = 7, max = 1018)
    fun editLiveChannelInfo(req: Lpfm2ClientLivepublish.EditLiveChannelInfoReq): Call<Lpfm2ClientLivepublish.EditLiveChannelInfoResp>

    @OldPbServiceMeta(min = 9, max = 1018)
    fun prepareStartLiveData(req: Lpfm2ClientLivepublish.PrepareStartLiveDataReq): Call<Lpfm2ClientLivepublish.PrepareStartLiveDataResp>

    /**
     * The title query is sent with the prepare-start-live request body.
     */
    @OldPbServiceMeta(min = 11, max = 1018)
    fun queryTitle(req: Lpfm2ClientLivepublish.PrepareStartLiveDataReq): Call<Lpfm2ClientLivepublish.QueryTitleResp>

    /**
     * endLiveBroadcast and endLiveUnicast both carry end-of-live messages, but they use different
     * mins, 1003 and 1001, and different message types, so each needs its own Broadcast.
     */
    @OldPbServiceMeta(min = 1003, max = 1018)
    fun endLiveBroadcast(): Broadcast<Lpfm2ClientLivepublish.EndLiveBroadcast>

    @OldPbServiceMeta(min = 1001, max = 1018)
    fun endLiveUnicast(): Broadcast<Lpfm2ClientLivepublish.EndLiveUnicast>

    @OldPbServiceMeta(min = 1005, max = 1018)
    fun updateLiveChannelInfoUnicast(): Broadcast<Lpfm2ClientLivepublish.UpdateLiveChannelInfoUnicast>
}
