/*
 * Declares the mic-queue API that ChannelServiceImpl stores under the IMicApi key and hands out
 * through getMicApi. Each operation takes its own ChannelRequest subclass, so the request type
 * alone picks the call. Each answers through a ChannelCallback: queryMicList answers with
 * MicStatusSyncEventArgs, and every other operation with an AthSessEvent.ERequestOperRes. Event
 * handlers are added and removed apart from the requests.
 */
package tv.athena.live.channel.api

import com.yy.mobile.sdkwrapper.yylive.event.MicStatusSyncEventArgs
import tv.athena.live.channel.api.listener.AbsMicEventHandler
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.request.ChannelRequest
import tv.athena.live.signalapi.entity.AthSessEvent

/**
 * 麦序功能接口
 */
interface IMicApi : IFuncApi {

    fun queryMicList(req: ChannelRequest.MicListReq, callback: ChannelCallback<MicStatusSyncEventArgs>)

    fun micMute(req: ChannelRequest.MicMuteReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    /**
     * The invite and cancel calls take request types with the same topSid, invitedUid and
     * inviteeUid fields, in the same constructor order.
     */
    fun inviteModChorusMic(req: ChannelRequest.InviteModChorusMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun cancelModChorusMic(req: ChannelRequest.CancelModChorusMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun joinMic(req: ChannelRequest.JoinMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun leaveMic(req: ChannelRequest.LeaveMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun responseLinkMicReq(req: ChannelRequest.ResponseLinkMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun kickOffMic(req: ChannelRequest.KickOffMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun dragOnMic(req: ChannelRequest.DragOnMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun changeMicStatus(req: ChannelRequest.ChangeMicStatusReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun setMicDoubleTime(req: ChannelRequest.MicDoubleTimeReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun micMoveQueue(req: ChannelRequest.MicMoveQueueReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun micMoveTop(req: ChannelRequest.MicMoveTopReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun setTopQueueTime(req: ChannelRequest.SetTopQueueTimeReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    fun add2ndQueueAndChorusReq(req: ChannelRequest.Add2ndQueueAndChorusReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>)

    /**
     * Registers an AbsMicEventHandler. Its onMicEvent receives MicStatusChangeEventArgs that may
     * be null, so an override checks for null before reading it.
     */
    fun addEventHandler(handler: AbsMicEventHandler)

    fun removeEventHandler(handler: AbsMicEventHandler)

    fun clearEventHandler()
}
