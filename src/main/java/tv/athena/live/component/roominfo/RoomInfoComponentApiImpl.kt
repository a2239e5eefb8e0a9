/*
 * Serves the room-info component API as a thin facade over RoomInfoViewModel. Every call looks up
 * a function object by its interface class through getFuncApi and forwards to it unchanged,
 * returning its result as is. The live-room-info calls all go to the ILiveRoomInfoApi object. The
 * four getters hand out the screen-text, online-list, beauty-config and live-room-info objects
 * themselves, so callers can reach methods this facade does not wrap. No state is kept here beyond
 * the view model reference.
 */
package tv.athena.live.component.roominfo

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveBroadcast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom
import tv.athena.live.api.IBeautyConfigApi
import tv.athena.live.api.ILiveRoomInfoApi
import tv.athena.live.api.IOnlineListApi
import tv.athena.live.api.IRoomInfoComponentApi
import tv.athena.live.api.IScreenTextApi
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback

class RoomInfoComponentApiImpl(private val vh: RoomInfoViewModel) : IRoomInfoComponentApi {

    /**
     * The response arrives only through callback; this method returns nothing and does no work of
     * its own.
     */
    override fun getLiveRoomInfo(
        req: Lpfm2ClientLiveroom.GetClientLiveRoomInfoReq,
        callback: PbCallback<Lpfm2ClientLiveroom.GetClientLiveRoomInfoResp>
    ) {
        vh.getFuncApi(ILiveRoomInfoApi::class.java).getLiveRoomInfo(req, callback)
    }

    /**
     * The returned key comes from the function object and is what unRegisterLiveRoomInfoBroadcast
     * expects later, so callers must keep it to unregister.
     */
    override fun registerLiveRoomInfoBroadcast(callback: BroadcastCallback<Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast>): String {
        return vh.getFuncApi(ILiveRoomInfoApi::class.java).registerLiveRoomInfoBroadcast(callback)
    }

    override fun unRegisterLiveRoomInfoBroadcast(key: String) {
        vh.getFuncApi(ILiveRoomInfoApi::class.java).unRegisterLiveRoomInfoBroadcast(key)
    }

    override fun addLiveRoomInfoListener(listener: IRoomInfoComponentApi.AbsLiveRoomInfoListener) {
        vh.getFuncApi(ILiveRoomInfoApi::class.java).addLiveRoomInfoListener(listener)
    }

    override fun removeLiveRoomInfoListener(listener: IRoomInfoComponentApi.AbsLiveRoomInfoListener) {
        vh.getFuncApi(ILiveRoomInfoApi::class.java).removeLiveRoomInfoListener(listener)
    }

    /**
     * End-of-live broadcasts and unicasts have separate registrations, each returning its own key
     * for the matching unRegister call.
     */
    override fun registerEndLiveBroadcast(callback: BroadcastCallback<EndLiveBroadcast>): String {
        return vh.getFuncApi(ILiveRoomInfoApi::class.java).registerEndLiveBroadcast(callback)
    }

    override fun unRegisterEndLiveBroadcast(key: String) {
        vh.getFuncApi(ILiveRoomInfoApi::class.java).unRegisterEndLiveBroadcast(key)
    }

    override fun registerEndLiveUnicast(callback: BroadcastCallback<EndLiveUnicast>): String {
        return vh.getFuncApi(ILiveRoomInfoApi::class.java).registerEndLiveUnicast(callback)
    }

    override fun unRegisterEndLiveUnicast(key: String) {
        vh.getFuncApi(ILiveRoomInfoApi::class.java).unRegisterEndLiveUnicast(key)
    }

    override fun enableAutoRefreshRoomInfo() {
        vh.getFuncApi(ILiveRoomInfoApi::class.java).enableAutoRefreshRoomInfo()
    }


    /**
     * The lookup runs on every call rather than being cached, so each getter returns whatever
     * object the view model's map holds for that class.
     */
    override fun getLiveRoomInfoApi(): ILiveRoomInfoApi = vh.getFuncApi(ILiveRoomInfoApi::class.java)

    override fun getScreenTextApi(): IScreenTextApi = vh.getFuncApi(IScreenTextApi::class.java)

    override fun getOnlineListApi(): IOnlineListApi = vh.getFuncApi(IOnlineListApi::class.java)

    override fun getBeautyConfigApi(): IBeautyConfigApi = vh.getFuncApi(IBeautyConfigApi::class.java)

}
