/*
 * Declares six live-room-info calls for the request framework. They are routed by the interface's
 * serviceType and by each method's own min under the shared max. Every method takes one request
 * message and returns a Call typed on its response. The mins run over odd numbers from 1 to 11,
 * and no Broadcast method is declared.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

/**
 * 直播间信息(隐私弹窗, 直播助手, 观点条, 直播总结). Same serviceType 60035 as the other request
 * APIs, with its own max (1026).
 */
@Keep
@OldPbServiceMeta(serviceType = 60035)
interface ILiveInfoRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1, max = 1026)
    fun queryPrivacyPolicyPopoutStatus(req: Lpfm2ClientLiveinfo.LivePopoutQueryReq): Call<Lpfm2ClientLiveinfo.LivePopoutQueryResp>

    @OldPbServiceMeta(min = 3, max = 1026)
    fun savePrivacyPolicyPopoutStatus(req: Lpfm2ClientLiveinfo.LivePopoutSaveReq): Call<Lpfm2ClientLiveinfo.LivePopoutSaveResp>

    @OldPbServiceMeta(min = 5, max = 1026)
    fun fetchLiveRoomAssistantInfo(req: Lpfm2ClientLiveinfo.LiveAssistantQueryReq): Call<Lpfm2ClientLiveinfo.LiveAssistantQueryResp>

    @OldPbServiceMeta(min = 7, max = 1026)
    fun modifyLiveRoomNoticeInfo(req: Lpfm2ClientLiveinfo.NoticeModifyReq): Call<Lpfm2ClientLiveinfo.NoticeModifyResp>

    @OldPbServiceMeta(min = 9, max = 1026)
    fun queryLiveRoomNoticeInfo(req: Lpfm2ClientLiveinfo.NoticeQueryReq): Call<Lpfm2ClientLiveinfo.NoticeQueryResp>

    @OldPbServiceMeta(min = 11, max = 1026)
    fun queryLiveHistorySummary(req: Lpfm2ClientLiveinfo.LiveHistorySummaryReq): Call<Lpfm2ClientLiveinfo.LiveHistorySummaryResp>
}
