/*
 * Declares the beauty-config calls for the request framework. The interface annotation supplies
 * serviceType, and each method pairs its own min with the shared max. The two request methods, min
 * 1 and 3, take a request message and return a Call typed on the matching response. The
 * argument-less min-1001 method returns a Broadcast instead.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig
import tv.athena.live.request.Broadcast
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

/**
 * 美颜配置. Same serviceType 60035 as the other request APIs, with its own max (1025).
 */
@Keep
@OldPbServiceMeta(serviceType = 60035)
interface IBeautyConfigRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1, max = 1025)
    fun getLiveBeautyConfig(req: Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigReq): Call<Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigResp>

    @OldPbServiceMeta(min = 3, max = 1025)
    fun setLiveBeautyConfig(req: Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigReq): Call<Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigResp>

    @OldPbServiceMeta(min = 1001, max = 1025)
    fun liveBeautyConfigUnitcast(): Broadcast<Lpfm2ClientLivebeautyconfig.LiveBeautyConfigUnitcast>
}
