/*
 * Declares the screen-text function API. It has an availability check, a query call and a set call
 * for screen text, plus subscriptions to ScreenTextBroadcast and AuditUnitcast messages that
 * return String keys for their matching unRegister methods.
 */
package tv.athena.live.api

import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.AuditUnitcast
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.CheckAvailableReq
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.CheckAvailableResp
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.QueryScreenTextReq
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.QueryScreenTextResp
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.ScreenTextBroadcast
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.SetScreenTextReq
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.SetScreenTextResp
import tv.athena.live.request.Call
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback

interface IScreenTextApi : IFuncApi {

    /**
     * Unlike the other calls here, it takes no callback; it returns a Call of CheckAvailableResp,
     * leaving the caller to act on that Call.
     */
    fun checkAvailable(req: CheckAvailableReq): Call<CheckAvailableResp>

    fun queryScreenText(req: QueryScreenTextReq, callback: PbCallback<QueryScreenTextResp>)

    fun setScreenText(req: SetScreenTextReq, callback: PbCallback<SetScreenTextResp>)

    fun registerScreenTextBroadcast(callback: BroadcastCallback<ScreenTextBroadcast>): String

    fun unRegisterScreenTextBroadcast(key: String)

    /**
     * The audit unicast has its own key, separate from the screen-text broadcast key.
     */
    fun registerAuditUnicast(callback: BroadcastCallback<AuditUnitcast>): String

    fun unRegisterAuditUnicast(key: String)

}
