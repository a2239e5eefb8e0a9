/*
 * Turns each ILiveRoomInfoApi call into a protobuf request or a broadcast registration on one of
 * four request proxies built by PbRequest. Its own state covers two things. Between onCreate and
 * onDestroy it holds one registration on the room info update broadcast and passes each update to
 * the listeners added through addLiveRoomInfoListener. Once enableAutoRefreshRoomInfo has been
 * called, the last getLiveRoomInfo request is sent again with its callback whenever the app comes
 * to the foreground or the network reconnects. onDestroy undoes both, so the instance starts clean
 * if onCreate runs again.
 */
package tv.athena.live.component.roominfo.liveroominfo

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
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.api.ILiveRoomInfoApi
import tv.athena.live.api.IRoomInfoComponentApi
import tv.athena.live.component.RoomInfoComponent
import tv.athena.live.component.roominfo.BaseFunc
import tv.athena.live.component.roominfo.RoomInfoTag
import tv.athena.live.pbcommon.api.ILiveInfoRequestApi
import tv.athena.live.pbcommon.api.ILivePreviewRequestApi
import tv.athena.live.pbcommon.api.ILiveRoomRequestApi
import tv.athena.live.pbcommon.api.IStartLiveRequestApi
import tv.athena.live.request.PbRequest
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.callback.SuccessBody
import tv.athena.live.status.ApplicationStatus
import tv.athena.live.utils.ALog

/**
 * 直播间信息
 */
class LiveRoomInfoImpl : BaseFunc(), ILiveRoomInfoApi {
    /**
     * Each proxy is created once per instance and shared by every call in its request group; the
     * cast matches the class passed to create.
     */
    private val liveRoomRequestApi: ILiveRoomRequestApi =
        PbRequest.create(ILiveRoomRequestApi::class.java) as ILiveRoomRequestApi
    private val startLiveRequestApi: IStartLiveRequestApi =
        PbRequest.create(IStartLiveRequestApi::class.java) as IStartLiveRequestApi
    private val liveInfoRequestApi: ILiveInfoRequestApi =
        PbRequest.create(ILiveInfoRequestApi::class.java) as ILiveInfoRequestApi
    private val livePreviewRequestApi: ILivePreviewRequestApi =
        PbRequest.create(ILivePreviewRequestApi::class.java) as ILivePreviewRequestApi

    /**
     * addLiveRoomInfoListener 加入的监听, 收到直播间信息更新广播时回调
     */
    private val mLiveRoomInfoListeners = CopyOnWriteArrayList<IRoomInfoComponentApi.AbsLiveRoomInfoListener>()
    /**
     * Holds the key from the internal registration in onCreate. It is null before onCreate and
     * after onDestroy, which is how onDestroy knows whether there is anything to unregister.
     */
    private var mLiveRoomInfoBroadcastKey: String? = null

    /**
     * 自动刷新: 打开后, 网络恢复或回到前台时用最近一次的请求重新查询直播间信息, 结果回给最近一次的回调
     */
    private var mAutoRefresh = false
    /**
     * Written together with the callback below by getLiveRoomInfo, so a non-null request always
     * comes with the callback passed alongside it; a later getLiveRoomInfo replaces both.
     */
    private var mLastLiveRoomInfoReq: GetClientLiveRoomInfoReq? = null
    private var mLastLiveRoomInfoCallback: PbCallback<GetClientLiveRoomInfoResp>? = null

    /**
     * This is the single internal subscriber for room info updates. Listeners reach updates only
     * through this fan-out, so they need no broadcast key of their own.
     */
    private val mLiveRoomInfoBroadcast = object : BroadcastCallback<UpdateClientLiveRoomInfoBroadcast> {
        override fun onBroadcast(successBody: SuccessBody<UpdateClientLiveRoomInfoBroadcast>) {
            // A body without a response is dropped, and no listener is called.
            val info = successBody.rsp ?: return
            ALog.i(TAG, "onUpdateLiveRoomInfo, listeners=${mLiveRoomInfoListeners.size}")
            // Iterates a snapshot of the copy-on-write list, so a listener may add or remove
            // listeners inside its callback without disturbing the loop.
            mLiveRoomInfoListeners.forEach { it.onUpdateLiveRoomInfo(info) }
        }
    }

    /**
     * The component argument is not used. The key is kept so that onDestroy can unregister exactly
     * this registration.
     */
    override fun onCreate(component: RoomInfoComponent?) {
        mLiveRoomInfoBroadcastKey = liveRoomRequestApi.updateLiveRoomInfoBroadcast().registerBroadcast(mLiveRoomInfoBroadcast)
    }

    /**
     * Unregisters before clearing the listeners, then resets the flag and the remembered request
     * so a destroyed instance sends no refreshes. Keys handed out by the public register methods
     * are not touched here; releasing them stays with the caller.
     */
    override fun onDestroy(component: RoomInfoComponent?) {
        mLiveRoomInfoBroadcastKey?.let { liveRoomRequestApi.updateLiveRoomInfoBroadcast().unregisterBroadcast(it) }
        mLiveRoomInfoBroadcastKey = null
        mLiveRoomInfoListeners.clear()
        mAutoRefresh = false
        mLastLiveRoomInfoReq = null
        mLastLiveRoomInfoCallback = null
    }

    /**
     * Only the foreground status starts a refresh; every other status is ignored.
     */
    override fun onAppStatus(applicationStatus: ApplicationStatus) {
        if (applicationStatus.status == ApplicationStatus.Status.ONFOREGROUND) {
            refreshRoomInfo("onForeground")
        }
    }

    /**
     * The view model forwards only reconnects, so isConn is true here in that path; the check
     * still covers direct callers.
     */
    override fun onNetChanged(isConn: Boolean) {
        if (isConn) {
            refreshRoomInfo("onNetConnected")
        }
    }

    /**
     * Both conditions must hold: auto-refresh is on and getLiveRoomInfo has run at least once.
     * Example: after enabling, a foreground with no prior query returns without a request; after
     * getLiveRoomInfo(req, cb), the next foreground sends req again and cb gets a second response.
     * The reason goes only into the log.
     */
    private fun refreshRoomInfo(reason: String) {
        val req = mLastLiveRoomInfoReq
        if (!mAutoRefresh || req == null) {
            return
        }
        ALog.i(TAG, "refreshRoomInfo: $reason")
        liveRoomRequestApi.getLiveRoomInfo(req).enqueue(mLastLiveRoomInfoCallback)
    }

    /**
     * Stores the request and callback before sending, so later refreshes reuse them even if
     * auto-refresh is enabled only after this call.
     */
    override fun getLiveRoomInfo(req: GetClientLiveRoomInfoReq, callback: PbCallback<GetClientLiveRoomInfoResp>) {
        ALog.i(TAG, "getLiveRoomInfo: $req")
        mLastLiveRoomInfoReq = req
        mLastLiveRoomInfoCallback = callback
        liveRoomRequestApi.getLiveRoomInfo(req).enqueue(callback)
    }

    /**
     * Registers directly on the same broadcast as the internal callback, apart from the listener
     * list; the returned key is the only way to unregister it.
     */
    override fun registerLiveRoomInfoBroadcast(callback: BroadcastCallback<UpdateClientLiveRoomInfoBroadcast>): String {
        val key = liveRoomRequestApi.updateLiveRoomInfoBroadcast().registerBroadcast(callback)
        ALog.i(TAG, "registerLiveRoomInfoBroadcast: $key")
        return key
    }

    override fun unRegisterLiveRoomInfoBroadcast(key: String) {
        ALog.i(TAG, "unRegisterLiveRoomInfoBroadcast: $key")
        liveRoomRequestApi.updateLiveRoomInfoBroadcast().unregisterBroadcast(key)
    }

    /**
     * Duplicates, judged by equals, are skipped so each listener gets each update once.
     */
    override fun addLiveRoomInfoListener(listener: IRoomInfoComponentApi.AbsLiveRoomInfoListener) {
        if (!mLiveRoomInfoListeners.contains(listener)) {
            mLiveRoomInfoListeners.add(listener)
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    override fun removeLiveRoomInfoListener(listener: IRoomInfoComponentApi.AbsLiveRoomInfoListener) {
        mLiveRoomInfoListeners.remove(listener)
    }

    /**
     * End-live broadcast and unicast use the start-live request group; each register returns the
     * key its matching unRegister expects.
     */
    override fun registerEndLiveBroadcast(callback: BroadcastCallback<EndLiveBroadcast>): String {
        val key = startLiveRequestApi.endLiveBroadcast().registerBroadcast(callback)
        ALog.i(TAG, "registerEndLiveBroadcast: $key")
        return key
    }

    override fun unRegisterEndLiveBroadcast(key: String) {
        ALog.i(TAG, "unRegisterEndLiveBroadcast: $key")
        startLiveRequestApi.endLiveBroadcast().unregisterBroadcast(key)
    }

    override fun registerEndLiveUnicast(callback: BroadcastCallback<EndLiveUnicast>): String {
        val key = startLiveRequestApi.endLiveUnicast().registerBroadcast(callback)
        ALog.i(TAG, "registerEndLiveUnicast: $key")
        return key
    }

    override fun unRegisterEndLiveUnicast(key: String) {
        ALog.i(TAG, "unRegisterEndLiveUnicast: $key")
        startLiveRequestApi.endLiveUnicast().unregisterBroadcast(key)
    }

    /**
     * Registers on the live channel info update unicast of the start-live request group, returning
     * that registration's key.
     */
    override fun registerMixLiveChannelInfoUnicast(callback: BroadcastCallback<UpdateLiveChannelInfoUnicast>): String {
        val key = startLiveRequestApi.updateLiveChannelInfoUnicast().registerBroadcast(callback)
        ALog.i(TAG, "registerMixLiveChannelInfoUnicast: $key")
        return key
    }

    override fun unRegisterMixLiveChannelInfoUnicast(key: String) {
        ALog.i(TAG, "unRegisterMixLiveChannelInfoUnicast: $key")
        startLiveRequestApi.updateLiveChannelInfoUnicast().unregisterBroadcast(key)
    }

    /**
     * There is no matching disable; the flag goes back to false only in onDestroy.
     */
    override fun enableAutoRefreshRoomInfo() {
        ALog.i(TAG, "enableAutoRefreshRoomInfo")
        mAutoRefresh = true
    }

    /**
     * This and the request methods below are pass-throughs: the callback goes to enqueue as given
     * and nothing is remembered, so none of them take part in auto-refresh.
     */
    override fun queryPrivacyPolicyPopoutStatus(req: LivePopoutQueryReq, callback: PbCallback<LivePopoutQueryResp>) {
        liveInfoRequestApi.queryPrivacyPolicyPopoutStatus(req).enqueue(callback)
    }

    override fun savePrivacyPolicyPopoutStatus(req: LivePopoutSaveReq, callback: PbCallback<LivePopoutSaveResp>) {
        liveInfoRequestApi.savePrivacyPolicyPopoutStatus(req).enqueue(callback)
    }

    override fun fetchLiveRoomAssistantInfo(req: LiveAssistantQueryReq, callback: PbCallback<LiveAssistantQueryResp>) {
        liveInfoRequestApi.fetchLiveRoomAssistantInfo(req).enqueue(callback)
    }

    override fun modifyLiveRoomNoticeInfo(req: NoticeModifyReq, callback: PbCallback<NoticeModifyResp>) {
        liveInfoRequestApi.modifyLiveRoomNoticeInfo(req).enqueue(callback)
    }

    override fun queryLiveRoomNoticeInfo(req: NoticeQueryReq, callback: PbCallback<NoticeQueryResp>) {
        liveInfoRequestApi.queryLiveRoomNoticeInfo(req).enqueue(callback)
    }

    override fun queryLiveHistorySummary(req: LiveHistorySummaryReq, callback: PbCallback<LiveHistorySummaryResp>) {
        liveInfoRequestApi.queryLiveHistorySummary(req).enqueue(callback)
    }

    /**
     * Preview calls use the preview request group in the same pass-through way.
     */
    override fun createPreview(req: CreatePreviewReq, callback: PbCallback<CreatePreviewResp>) {
        livePreviewRequestApi.createPreview(req).enqueue(callback)
    }

    override fun updatePreview(req: UpdatePreviewReq, callback: PbCallback<UpdatePreviewResp>) {
        livePreviewRequestApi.updatePreview(req).enqueue(callback)
    }

    override fun deletePreview(req: DeletePreviewReq, callback: PbCallback<DeletePreviewResp>) {
        livePreviewRequestApi.deletePreview(req).enqueue(callback)
    }

    override fun queryPreviewById(req: QueryPreviewByIdReq, callback: PbCallback<QueryPreviewByIdResp>) {
        livePreviewRequestApi.queryPreviewById(req).enqueue(callback)
    }

    override fun queryPreviewByUid(req: QueryPreviewByUidReq, callback: PbCallback<QueryPreviewByUidResp>) {
        livePreviewRequestApi.queryPreviewByUid(req).enqueue(callback)
    }

    override fun queryPreviewBySid(req: QueryPreviewBySidReq, callback: PbCallback<QueryPreviewBySidResp>) {
        livePreviewRequestApi.queryPreviewBySid(req).enqueue(callback)
    }

    override fun subscribePreview(req: SubscribeReq, callback: PbCallback<SubscribeResp>) {
        livePreviewRequestApi.subscribePreview(req).enqueue(callback)
    }

    override fun unsubscribePreview(req: UnsubscribeReq, callback: PbCallback<UnsubscribeResp>) {
        livePreviewRequestApi.unsubscribePreview(req).enqueue(callback)
    }

    /**
     * Unlike the room and end-live registrations, preview registrations log nothing; the key is
     * returned as registerBroadcast gives it.
     */
    override fun registerPreviewBroadcast(callback: BroadcastCallback<PreviewChangeBroadcast>): String {
        return livePreviewRequestApi.previewChangeBroadcast().registerBroadcast(callback)
    }

    override fun unRegisterPreviewBroadcast(key: String) {
        livePreviewRequestApi.previewChangeBroadcast().unregisterBroadcast(key)
    }

    override fun registerSubscribeChangeUnicast(callback: BroadcastCallback<SubscribeChangeUnicast>): String {
        return livePreviewRequestApi.subscribeChangeUnicast().registerBroadcast(callback)
    }

    override fun unRegisterSubscribeChangeUnicast(key: String) {
        livePreviewRequestApi.subscribeChangeUnicast().unregisterBroadcast(key)
    }

    /**
     * TAG is the single tag used by every log line in this class.
     */
    companion object {
        val TAG = RoomInfoTag.createTag("LiveRoomInfoImpl")
    }
}
