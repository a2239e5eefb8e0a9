/*
 * Declares the room-info component API, which hands out four function APIs through its getters. It
 * keeps deprecated copies of the room-info methods, whose deprecation messages point to
 * getLiveRoomInfoApi(). It also defines the room-info listener contract: an interface with one
 * callback and an open base class whose callback does nothing, so subclasses override only what
 * they use.
 */
package tv.athena.live.api

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveBroadcast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom.GetClientLiveRoomInfoReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom.GetClientLiveRoomInfoResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback

interface IRoomInfoComponentApi : IComponentApi {

    interface ILiveRoomInfoListener {
        fun onUpdateLiveRoomInfo(info: UpdateClientLiveRoomInfoBroadcast)
    }

    /**
     * The listener add/remove methods accept this class rather than ILiveRoomInfoListener, so
     * listeners must extend it; with the empty default, a subclass that does not override it
     * ignores updates.
     */
    open class AbsLiveRoomInfoListener : ILiveRoomInfoListener {
        override fun onUpdateLiveRoomInfo(info: UpdateClientLiveRoomInfoBroadcast) {

        }
    }

    /**
     * Each deprecated member has the same signature as its ILiveRoomInfoApi counterpart, so
     * migrating means calling the same method through getLiveRoomInfoApi().
     */
    @Deprecated(message = "请使用getLiveRoomInfoApi().getLiveRoomInfo")
    fun getLiveRoomInfo(req: GetClientLiveRoomInfoReq, callback: PbCallback<GetClientLiveRoomInfoResp>)

    @Deprecated(message = "请使用getLiveRoomInfoApi().registerLiveRoomInfoBroadcast")
    fun registerLiveRoomInfoBroadcast(callback: BroadcastCallback<UpdateClientLiveRoomInfoBroadcast>): String

    @Deprecated(message = "请使用getLiveRoomInfoApi().unRegisterLiveRoomInfoBroadcast")
    fun unRegisterLiveRoomInfoBroadcast(key: String)

    @Deprecated(message = "请使用getLiveRoomInfoApi().addLiveRoomInfoListener")
    fun addLiveRoomInfoListener(listener: AbsLiveRoomInfoListener)

    @Deprecated(message = "请使用getLiveRoomInfoApi().removeLiveRoomInfoListener")
    fun removeLiveRoomInfoListener(listener: AbsLiveRoomInfoListener)

    @Deprecated(message = "请使用getLiveRoomInfoApi().registerEndLiveBroadcast")
    fun registerEndLiveBroadcast(callback: BroadcastCallback<EndLiveBroadcast>): String

    @Deprecated(message = "请使用getLiveRoomInfoApi().unRegisterEndLiveBroadcast")
    fun unRegisterEndLiveBroadcast(key: String)

    @Deprecated(message = "请使用getLiveRoomInfoApi().registerEndLiveUnicast")
    fun registerEndLiveUnicast(callback: BroadcastCallback<EndLiveUnicast>): String

    @Deprecated(message = "请使用getLiveRoomInfoApi().unRegisterEndLiveUnicast")
    fun unRegisterEndLiveUnicast(key: String)

    @Deprecated(message = "请使用getLiveRoomInfoApi().enableAutoRefreshRoomInfo")
    fun enableAutoRefreshRoomInfo()

    /**
     * These are the getters for the function APIs; the deprecated methods above name the first of
     * these as their replacement.
     */
    fun getLiveRoomInfoApi(): ILiveRoomInfoApi

    fun getScreenTextApi(): IScreenTextApi

    fun getOnlineListApi(): IOnlineListApi

    fun getBeautyConfigApi(): IBeautyConfigApi

}
