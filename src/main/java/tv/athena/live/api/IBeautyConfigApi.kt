/*
 * Declares the beauty-configuration function API. It has a get call and a set call, each sending a
 * protobuf request and reporting its response through a PbCallback, plus a subscription to
 * LiveBeautyConfigUnitcast messages.
 */
package tv.athena.live.api

import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigReq
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigResp
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.LiveBeautyConfigUnitcast
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigReq
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigResp
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback

interface IBeautyConfigApi: IFuncApi {

    fun getLiveBeautyConfig(req: GetLiveBeautyConfigReq, callback: PbCallback<GetLiveBeautyConfigResp>)
    fun setLiveBeautyConfig(req: SetLiveBeautyConfigReq, callback: PbCallback<SetLiveBeautyConfigResp>)

    /**
     * Subscribes to LiveBeautyConfigUnitcast pushes; the returned String is the key to pass to
     * unRegisterLiveRoomInfoUnitcast.
     */
    fun registerLiveRoomInfoUnitcast(callback: BroadcastCallback<LiveBeautyConfigUnitcast>): String
    fun unRegisterLiveRoomInfoUnitcast(key: String)

}
