/*
 * Declares the live-preview calls for the request framework, routed by the interface's serviceType
 * plus each method's min under the shared max. The eight request methods cover create, update,
 * delete, three kinds of query, subscribe and unsubscribe. Each takes one request message and
 * returns a Call of its response, with mins on odd numbers from 1 to 15.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview
import tv.athena.live.request.Broadcast
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

/**
 * 直播预告. Same serviceType 60035 as the other request APIs, with its own max (1027).
 */
@Keep
@OldPbServiceMeta(serviceType = 60035)
interface ILivePreviewRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1, max = 1027)
    fun createPreview(req: Lpfm2ClientLivepreview.CreatePreviewReq): Call<Lpfm2ClientLivepreview.CreatePreviewResp>

    @OldPbServiceMeta(min = 3, max = 1027)
    fun updatePreview(req: Lpfm2ClientLivepreview.UpdatePreviewReq): Call<Lpfm2ClientLivepreview.UpdatePreviewResp>

    @OldPbServiceMeta(min = 5, max = 1027)
    fun deletePreview(req: Lpfm2ClientLivepreview.DeletePreviewReq): Call<Lpfm2ClientLivepreview.DeletePreviewResp>

    @OldPbServiceMeta(min = 7, max = 1027)
    fun queryPreviewById(req: Lpfm2ClientLivepreview.QueryPreviewByIdReq): Call<Lpfm2ClientLivepreview.QueryPreviewByIdResp>

    @OldPbServiceMeta(min = 9, max = 1027)
    fun queryPreviewByUid(req: Lpfm2ClientLivepreview.QueryPreviewByUidReq): Call<Lpfm2ClientLivepreview.QueryPreviewByUidResp>

    @OldPbServiceMeta(min = 11, max = 1027)
    fun queryPreviewBySid(req: Lpfm2ClientLivepreview.QueryPreviewBySidReq): Call<Lpfm2ClientLivepreview.QueryPreviewBySidResp>

    @OldPbServiceMeta(min = 13, max = 1027)
    fun subscribePreview(req: Lpfm2ClientLivepreview.SubscribeReq): Call<Lpfm2ClientLivepreview.SubscribeResp>

    @OldPbServiceMeta(min = 15, max = 1027)
    fun unsubscribePreview(req: Lpfm2ClientLivepreview.UnsubscribeReq): Call<Lpfm2ClientLivepreview.UnsubscribeResp>

    /**
     * The two push methods, min 1001 and 1003, take no argument and return a Broadcast.
     * SubscribeChangeUnicast is declared as a Broadcast just like PreviewChangeBroadcast, so
     * callers listen to both the same way.
     */
    @OldPbServiceMeta(min = 1001, max = 1027)
    fun previewChangeBroadcast(): Broadcast<Lpfm2ClientLivepreview.PreviewChangeBroadcast>

    @OldPbServiceMeta(min = 1003, max = 1027)
    fun subscribeChangeUnicast(): Broadcast<Lpfm2ClientLivepreview.SubscribeChangeUnicast>
}
