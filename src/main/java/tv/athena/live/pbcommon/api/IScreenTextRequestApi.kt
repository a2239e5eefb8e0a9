/*
 * Declares the screen-text calls for the request framework under the interface's serviceType and
 * the shared max. Three request methods, min 1, 3 and 5, each take a request message and return a
 * Call of its response.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext
import tv.athena.live.request.Broadcast
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

/**
 * 屏显. Same serviceType 60035 as the other request APIs, with its own max (1023).
 */
@Keep
@OldPbServiceMeta(serviceType = 60035)
interface IScreenTextRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1, max = 1023)
    fun checkAvailable(req: Lpfm2ClientScreentext.CheckAvailableReq): Call<Lpfm2ClientScreentext.CheckAvailableResp>

    @OldPbServiceMeta(min = 3, max = 1023)
    fun queryScreenTextReq(req: Lpfm2ClientScreentext.QueryScreenTextReq): Call<Lpfm2ClientScreentext.QueryScreenTextResp>

    @OldPbServiceMeta(min = 5, max = 1023)
    fun setScreenTextReq(req: Lpfm2ClientScreentext.SetScreenTextReq): Call<Lpfm2ClientScreentext.SetScreenTextResp>

    /**
     * Push messages sit at min 1001 and 1003, take no argument and return a Broadcast. The audit
     * result uses the same Broadcast type.
     */
    @OldPbServiceMeta(min = 1001, max = 1023)
    fun screenTextBroadcast(): Broadcast<Lpfm2ClientScreentext.ScreenTextBroadcast>

    @OldPbServiceMeta(min = 1003, max = 1023)
    fun auditUnicast(): Broadcast<Lpfm2ClientScreentext.AuditUnitcast>
}
