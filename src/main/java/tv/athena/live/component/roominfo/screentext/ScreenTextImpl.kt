/*
 * Routes screen-text availability checks, queries, updates and two subscriptions, the screen-text
 * broadcast and the audit unicast, through one request interface built at construction. Query and
 * set enqueue their calls with the caller's callback, while the availability check returns its
 * Call unstarted so the caller chooses how to run it. Each subscription hands back a key that only
 * its own unregister method takes, and every entry point writes a log line with the request or
 * key.
 */
package tv.athena.live.component.roominfo.screentext

import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.AuditUnitcast
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.CheckAvailableReq
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.CheckAvailableResp
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.QueryScreenTextReq
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.QueryScreenTextResp
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.ScreenTextBroadcast
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.SetScreenTextReq
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext.SetScreenTextResp

import tv.athena.live.api.IScreenTextApi
import tv.athena.live.component.RoomInfoComponent
import tv.athena.live.component.roominfo.BaseFunc
import tv.athena.live.component.roominfo.RoomInfoTag
import tv.athena.live.pbcommon.api.IScreenTextRequestApi
import tv.athena.live.request.Call
import tv.athena.live.request.PbRequest
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.utils.ALog

/**
 * 屏显
 */
class ScreenTextImpl : BaseFunc(), IScreenTextApi {
    private val screenTextRequestApi: IScreenTextRequestApi =
        PbRequest.create(IScreenTextRequestApi::class.java) as IScreenTextRequestApi

    override fun onCreate(component: RoomInfoComponent?) {
    }

    override fun onDestroy(component: RoomInfoComponent?) {
    }

    /**
     * Unlike query and set, this method does not enqueue anything; the caller must start the
     * returned Call to get a response.
     */
    override fun checkAvailable(req: CheckAvailableReq): Call<CheckAvailableResp> {
        ALog.i(TAG, "checkAvailable: $req")
        return screenTextRequestApi.checkAvailable(req)
    }

    override fun queryScreenText(req: QueryScreenTextReq, callback: PbCallback<QueryScreenTextResp>) {
        ALog.i(TAG, "queryScreenText: $req")
        screenTextRequestApi.queryScreenTextReq(req).enqueue(callback)
    }

    override fun setScreenText(req: SetScreenTextReq, callback: PbCallback<SetScreenTextResp>) {
        ALog.i(TAG, "setScreenText: $req")
        screenTextRequestApi.setScreenTextReq(req).enqueue(callback)
    }

    /**
     * The key is logged after registering so this line pairs with the one written on unregister;
     * it belongs to unRegisterScreenTextBroadcast only, because unRegisterAuditUnicast removes
     * from the audit unicast instead.
     */
    override fun registerScreenTextBroadcast(callback: BroadcastCallback<ScreenTextBroadcast>): String {
        val key = screenTextRequestApi.screenTextBroadcast().registerBroadcast(callback)
        ALog.i(TAG, "registerScreenTextBroadcast: $key")
        return key
    }

    override fun unRegisterScreenTextBroadcast(key: String) {
        ALog.i(TAG, "unRegisterScreenTextBroadcast: $key")
        screenTextRequestApi.screenTextBroadcast().unregisterBroadcast(key)
    }

    override fun registerAuditUnicast(callback: BroadcastCallback<AuditUnitcast>): String {
        val key = screenTextRequestApi.auditUnicast().registerBroadcast(callback)
        ALog.i(TAG, "registerAuditUnicast: $key")
        return key
    }

    /**
     * Logs before removing so the attempt is recorded with its key.
     */
    override fun unRegisterAuditUnicast(key: String) {
        ALog.i(TAG, "unRegisterAuditUnicast: $key")
        screenTextRequestApi.auditUnicast().unregisterBroadcast(key)
    }

    companion object {
        val TAG = RoomInfoTag.createTag("ScreenTextImpl")
    }
}
