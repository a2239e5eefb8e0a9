/*
 * Declares the live-room function API, with three kinds of members. One-shot queries and updates
 * take a protobuf request and deliver the response to a PbCallback. Push subscriptions take a
 * BroadcastCallback and return a String key, and each has an unRegister counterpart that accepts
 * such a key, so a caller keeps the key from registration to stop that message type later.
 * Listener add/remove pairs cover room-info updates. The topics are room info, end-of-live and
 * channel-info pushes, privacy popout status, assistant status, notice text, history summary and
 * previews.
 */
package tv.athena.live.api

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.LiveAssistantQueryReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.LiveAssistantQueryResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.LiveHistorySummaryReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.LiveHistorySummaryResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.LivePopoutQueryReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.LivePopoutQueryResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.LivePopoutSaveReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.LivePopoutSaveResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.NoticeModifyReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.NoticeModifyResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.NoticeQueryReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinfo.NoticeQueryResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.CreatePreviewReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.CreatePreviewResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.DeletePreviewReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.DeletePreviewResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.PreviewChangeBroadcast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.QueryPreviewByIdReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.QueryPreviewByIdResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.QueryPreviewBySidReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.QueryPreviewBySidResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.QueryPreviewByUidReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.QueryPreviewByUidResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.SubscribeChangeUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.SubscribeReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.SubscribeResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.UnsubscribeReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.UnsubscribeResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.UpdatePreviewReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepreview.UpdatePreviewResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveBroadcast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.UpdateLiveChannelInfoUnicast
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom.GetClientLiveRoomInfoReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom.GetClientLiveRoomInfoResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback

interface ILiveRoomInfoApi : IFuncApi {

    /**
     * Fetches room info through a single request; the broadcast and listener members below are the
     * push-based ways to observe room info.
     */
    fun getLiveRoomInfo(req: GetClientLiveRoomInfoReq, callback: PbCallback<GetClientLiveRoomInfoResp>)

    /**
     * Subscribes to UpdateClientLiveRoomInfoBroadcast; keep the returned key for
     * unRegisterLiveRoomInfoBroadcast.
     */
    fun registerLiveRoomInfoBroadcast(callback: BroadcastCallback<UpdateClientLiveRoomInfoBroadcast>): String

    fun unRegisterLiveRoomInfoBroadcast(key: String)

    /**
     * Listeners must be AbsLiveRoomInfoListener instances, not just ILiveRoomInfoListener, and
     * removal takes the listener itself rather than a String key.
     */
    fun addLiveRoomInfoListener(listener: IRoomInfoComponentApi.AbsLiveRoomInfoListener)

    fun removeLiveRoomInfoListener(listener: IRoomInfoComponentApi.AbsLiveRoomInfoListener)

    /**
     * Subscribes to the end-of-live broadcast; the unicast variant below is registered separately
     * and gets its own key.
     */
    fun registerEndLiveBroadcast(callback: BroadcastCallback<EndLiveBroadcast>): String

    fun unRegisterEndLiveBroadcast(key: String)

    /**
     * Its matching unregister method, unRegisterEndLiveUnicast, is declared after the channel-info
     * pair.
     */
    fun registerEndLiveUnicast(callback: BroadcastCallback<EndLiveUnicast>): String

    /**
     * Subscribes to UpdateLiveChannelInfoUnicast messages; the returned key goes to
     * unRegisterMixLiveChannelInfoUnicast.
     */
    fun registerMixLiveChannelInfoUnicast(callback: BroadcastCallback<UpdateLiveChannelInfoUnicast>): String

    fun unRegisterMixLiveChannelInfoUnicast(key: String)

    fun unRegisterEndLiveUnicast(key: String)

    /**
     * Takes no arguments and returns nothing, and this interface declares no method that turns it
     * off again.
     */
    fun enableAutoRefreshRoomInfo()

    /**
     * 查询隐私政策弹窗状态
     */
    fun queryPrivacyPolicyPopoutStatus(req: LivePopoutQueryReq, callback: PbCallback<LivePopoutQueryResp>)

    /**
     * 保存隐私政策弹窗状态
     */
    fun savePrivacyPolicyPopoutStatus(req: LivePopoutSaveReq, callback: PbCallback<LivePopoutSaveResp>)

    /**
     * 查询直播助手的状态
     */
    fun fetchLiveRoomAssistantInfo(req: LiveAssistantQueryReq, callback: PbCallback<LiveAssistantQueryResp>)

    /**
     * 修改观点条的接口
     */
    fun modifyLiveRoomNoticeInfo(req: NoticeModifyReq, callback: PbCallback<NoticeModifyResp>)

    /**
     * 获取观点条的接口
     */
    fun queryLiveRoomNoticeInfo(req: NoticeQueryReq, callback: PbCallback<NoticeQueryResp>)

    /**
     * 获取直播间总结数据的接口
     */
    fun queryLiveHistorySummary(req: LiveHistorySummaryReq, callback: PbCallback<LiveHistorySummaryResp>)

    /**
     * The preview members use the same request-and-PbCallback shape; lookups exist by id, by uid
     * and by sid, each with its own request and response types.
     */
    fun createPreview(req: CreatePreviewReq, callback: PbCallback<CreatePreviewResp>)

    fun updatePreview(req: UpdatePreviewReq, callback: PbCallback<UpdatePreviewResp>)

    fun deletePreview(req: DeletePreviewReq, callback: PbCallback<DeletePreviewResp>)

    fun queryPreviewById(req: QueryPreviewByIdReq, callback: PbCallback<QueryPreviewByIdResp>)

    fun queryPreviewByUid(req: QueryPreviewByUidReq, callback: PbCallback<QueryPreviewByUidResp>)

    fun queryPreviewBySid(req: QueryPreviewBySidReq, callback: PbCallback<QueryPreviewBySidResp>)

    /**
     * Subscribe and unsubscribe here are request calls answered through a PbCallback, separate
     * from the register/unRegister key pairs that follow.
     */
    fun subscribePreview(req: SubscribeReq, callback: PbCallback<SubscribeResp>)

    fun unsubscribePreview(req: UnsubscribeReq, callback: PbCallback<UnsubscribeResp>)

    /**
     * Delivers PreviewChangeBroadcast messages; pair the returned key with
     * unRegisterPreviewBroadcast.
     */
    fun registerPreviewBroadcast(callback: BroadcastCallback<PreviewChangeBroadcast>): String
    fun unRegisterPreviewBroadcast(key: String)

    /**
     * Delivers SubscribeChangeUnicast messages; the returned key goes back to
     * unRegisterSubscribeChangeUnicast.
     */
    fun registerSubscribeChangeUnicast(callback: BroadcastCallback<SubscribeChangeUnicast>): String
    fun unRegisterSubscribeChangeUnicast(key: String)

}
