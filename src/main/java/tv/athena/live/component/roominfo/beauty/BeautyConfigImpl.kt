/*
 * Forwards live beauty-config reads, writes and unicast subscriptions for the room-info component
 * to a request interface built once per instance by PbRequest. Get and set each build a call from
 * the caller's request and enqueue it with the caller's callback, so results arrive only through
 * that callback and nothing is returned or cached here. Subscribing returns a key that the caller
 * must keep and pass back to unsubscribe.
 */
package tv.athena.live.component.roominfo.beauty

import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigReq
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigResp
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.LiveBeautyConfigUnitcast
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigReq
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigResp

import tv.athena.live.api.IBeautyConfigApi
import tv.athena.live.component.RoomInfoComponent
import tv.athena.live.component.roominfo.BaseFunc
import tv.athena.live.component.roominfo.RoomInfoTag
import tv.athena.live.pbcommon.api.IBeautyConfigRequestApi
import tv.athena.live.request.PbRequest
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.utils.ALog

/**
 * 美颜
 */
class BeautyConfigImpl : BaseFunc(), IBeautyConfigApi {
    /**
     * Created when the instance is constructed and shared by every method below; the class keeps
     * no other state.
     */
    private val beautyConfigRequestApi: IBeautyConfigRequestApi =
        PbRequest.create(IBeautyConfigRequestApi::class.java) as IBeautyConfigRequestApi

    /**
     * Both lifecycle hooks are empty because no per-room state is held here, so a subscription
     * still open at destroy stays open until its key is unregistered.
     */
    override fun onCreate(component: RoomInfoComponent?) {
    }

    override fun onDestroy(component: RoomInfoComponent?) {
    }

    override fun getLiveBeautyConfig(req: GetLiveBeautyConfigReq, callback: PbCallback<GetLiveBeautyConfigResp>) {
        beautyConfigRequestApi.getLiveBeautyConfig(req).enqueue(callback)
    }

    override fun setLiveBeautyConfig(
        req: SetLiveBeautyConfigReq,
        callback: PbCallback<SetLiveBeautyConfigResp>
    ) {
        beautyConfigRequestApi.setLiveBeautyConfig(req).enqueue(callback)
    }

    override fun registerLiveRoomInfoUnitcast(callback: BroadcastCallback<LiveBeautyConfigUnitcast>): String {
        ALog.i(TAG, "registerLiveRoomInfoUnitcast")
        return beautyConfigRequestApi.liveBeautyConfigUnitcast().registerBroadcast(callback)
    }

    override fun unRegisterLiveRoomInfoUnitcast(key: String) {
        ALog.i(TAG, "unRegisterLiveRoomInfoUnitcast, key=$key")
        beautyConfigRequestApi.liveBeautyConfigUnitcast().unregisterBroadcast(key)
    }

    companion object {
        val TAG = RoomInfoTag.createTag("BeautyConfigImpl")
    }
}
