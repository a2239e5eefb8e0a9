/*
 * Drives link-mic requests for a live room. Each request method checks its inputs, usually against
 * the current channel id, then builds a protobuf request, hands it to LinkMicRepository and turns
 * the reply into an IDataCallback result. onCreate must run before the request methods, because it
 * fills mComponentContext; until then, every method that reads the current sid reports
 * IN_VALIED_SID. Server pushes arrive through the LinkMicUnicastListener methods, which are
 * registered with ILinkMicService in onCreate and removed in onDestroy, and apply-list pushes are
 * republished through LiveData. A reply counts as success only when its code is 0; a successful
 * take-mic also turns on the broadcast mic and passes the new media token to the ThunderHandle.
 */
package tv.athena.live.component.business.link_mic

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.view.ViewGroup

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ApplyConnectReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ApplyConnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ApplyConnectUpdateUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.BatchInviteLiveInterconnectReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.BatchInviteLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.CloseLiveInterconnectReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.CloseLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.DirectLiveInterconnectReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.DirectLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.GetApplyConnectListReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.GetApplyConnectListResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.GetInterconnectUserListReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.GetInterconnectUserListResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.InviteLiveInterconnectReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.InviteLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.InviteLiveInterconnectResultUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.InviteLiveInterconnectUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectEndUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.OpLivePositionReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.OpLivePositionResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ReplyInviteLiveInterconnectReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ReplyInviteLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfMedia

import tv.athena.core.axis.Axis
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.link_mic.ILinkMicService
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.api.videoarea.VideoAreaComponentApi
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.mvvm.ComponentContext
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandle
import tv.athena.live.component.business.link_mic.repository.LinkMicRepository
import tv.athena.live.utils.ALog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult

/**
 * One instance per LinkMicComponent. The component is kept so that RoomInfoApi and
 * VideoAreaComponentApi can be looked up again at call time, not only in onCreate.
 */
class LinkMicViewModel(val component: LinkMicComponent) :
    IComponentViewModel, ILinkMicService.LinkMicUnicastListener {
    /**
     * Null until onCreate. It supplies the current channel id (commonViewModel.sid) read by most
     * request methods, and the ThunderHandle.
     */
    private var mComponentContext: ComponentContext? = null
    private val mLinkMicRepository = LinkMicRepository()
    /**
     * Taken from the component context in onCreate. It receives the new token after a successful
     * takeMic(true); while it is null, the token is silently not applied.
     */
    private var mThunderHandle: ThunderHandle? = null
    private var mVideoAreaComponentApi: VideoAreaComponentApi? = null
    /**
     * Looked up in onCreate. While it is null, takeMic changes no mic state but still reports
     * success to its callback.
     */
    private var mBroadcastApi: IBroadcastComponentApi? = null
    /**
     * Maps a uid string to the channel id string it is linked in. switchVideoContainer and a
     * successful takeMic(true) write to it, and takeMic(false) removes from it. Writing the same
     * uid twice overwrites the entry, so the size counts distinct uids.
     */
    private var hasLink: HashMap<String, String> = hashMapOf()
    /**
     * Holds the latest apply-list push. LiveData hands the last value to an observer that becomes
     * active later, so a screen that starts observing after a push still sees it.
     */
    private val mApplyConnectUpdateUnicast = MutableLiveData<ApplyConnectUpdateUnicast>()
    /**
     * Built in init with the same repository the request methods use; in this class it is only
     * cancelled, in onDestroy.
     */
    private val mLinkHeartCountDownUtil: LinkHeartCountDownUtil

    companion object {
        const val TAG = "LinkMicViewModel"
        /**
         * Error code for every local validation failure in this class, not only for bad channel
         * ids. For example, inviteUid 0 in sendInviteReq also reports -1000, with the message
         * naming inviteUid.
         */
        const val IN_VALIED_SID = -1000
    }

    init {
        mLinkHeartCountDownUtil = LinkHeartCountDownUtil(Long.MAX_VALUE, 3000, mLinkMicRepository) // 无限时长,  3s倒计时

    }

    /**
     * Caches the component context, the ThunderHandle and the other components' APIs, then
     * registers for link-mic pushes. If Axis returns no ILinkMicService, the request methods still
     * work but no push callback reaches this instance.
     */
    fun onCreate(component: LinkMicComponent) {
        mComponentContext = component.componentContext
        mThunderHandle = mComponentContext?.thunderHandle
        mVideoAreaComponentApi = component.componentManager.getOtherComponentApi(VideoAreaComponentApi::class.java)
        mBroadcastApi = component.componentManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
        val service = Axis.getService(ILinkMicService::class.java)
        service?.addLinkMicUnicastListener(this)
    }

    /**
     * Cancels the countdown and unregisters this listener from ILinkMicService. LiveData observers
     * are lifecycle-bound, so they are not removed here.
     */
    fun onDestroy() {
        mLinkHeartCountDownUtil.cancel()
        val service = Axis.getService(ILinkMicService::class.java)
        service?.removeLinkMicUnicastListener(this)
        Axis.getService(ILinkMicService::class.java)?.removeLinkMicUnicastListener(this)
    }

    /**
     * 重置数据，频道内连麦管理
     */
    private fun resetData() {
        // Only writes a log line. closeLiveInterconnectReq calls it right after handing the close
        // request to the repository, before any reply arrives.
        ALog.i(TAG, "resetData()")
    }


    /**
     * 收到邀请消息回调方法
     */
    override fun onInviteLiveInterconnect(info: InviteLiveInterconnectUnicast) {
        // Only logs whether the push is a new invite or a cancelled one; nothing is stored or
        // forwarded.
        ALog.i(
            TAG,
            StringBuilder().append("handleInviteLiveInterconnectUnicast")
                .append("[isCancelInvite : ")
                .append(info.isCancelInvite).append(']').toString()
        )
    }

    /**
     * An accepted result refreshes room info for the invitee's channel, but only when that channel
     * matches the current one or no current channel is known. Example: current sid 100 and invite
     * sid 200 are ignored; a current sid of null and invite sid 200 call getLiveRoomInfo(200). A
     * rejection does nothing beyond the log.
     */
    override fun onInviteLiveInterconnectResult(info: InviteLiveInterconnectResultUnicast) {
        val isAccept: Boolean = info.isAccept
        ALog.i(TAG, "handInviteLiveInterconnectResultUnicast [isAccept : $isAccept]")
        if (isAccept) {
            val inviteUserInfo = info.inviteUserInfo
            val sid: Long? = inviteUserInfo?.sid
            val currentId: Long? = mComponentContext?.commonViewModel?.sid
            // A null invite sid with a known current channel also counts as a mismatch and returns
            // here.
            if (currentId != null && currentId != sid) {
                ALog.i(
                    TAG,
                    "handInviteLiveInterconnectResultUnicast [sid : $sid ] != [currentId : $currentId]"
                )
                return
            }
            // Reached with a non-null sid only when it equals the current channel or no current
            // channel is known; a null sid makes no room-info call.
            if (sid != null) {
                component.componentManager.getOtherComponentApi(RoomInfoApi::class.java)
                    ?.also { roomInfoApi ->
                        roomInfoApi.getLiveRoomInfo(sid)
                    }

            }
        }
    }

    /**
     * Logs the business type and the current hasLink size; no state is changed.
     */
    override fun onLiveInterconnectEnd(info: LiveInterconnectEndUnicast) {
        // 处理连麦断开单播
        val businessType = info.businessType

        ALog.i(TAG, "handleLiveInterconnectEndUnicast 处理连麦断开单播 businessType = $businessType " +
                "连麦个数：${hasLink.size}")
    }

    /**
     * LiveData.setValue throws when called off the main thread, so this push must be delivered on
     * the main thread. An inactive observer sees only the last of several pushes.
     */
    override fun onApplyConnectListUpdated(info: ApplyConnectUpdateUnicast) {
        mApplyConnectUpdateUnicast.value = info
    }

    /**
     * The observer is tied to owner's lifecycle. It receives values only while owner is at least
     * started, and it is dropped when owner is destroyed.
     */
    fun observeApplyListUpdateEvent(owner: LifecycleOwner, observer : Observer<ApplyConnectUpdateUnicast>) {
        mApplyConnectUpdateUnicast.observe(owner, observer)
    }

    /**
     *
     * 在房间中互动成员列表
     */
    fun getInterConnectUserList(callBack: IDataCallback<GetInterconnectUserListResp>?) {

        // The channel id is read at call time, so a channel change between calls is picked up. A
        // null id means onCreate has not run or the common view model holds no id.
        val sid1 = mComponentContext?.commonViewModel?.sid
        if (sid1 == null) {
            ALog.i(TAG, "getInterConnectUserList sid == null")
            // 未初始化
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号未初始化")
            return
        }
        // A zero or negative id is rejected with the same code as a null one, but with a different
        // message.
        if (sid1 <= 0L) {
            ALog.i(TAG, "getInterConnectUserList [sid: $sid1]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号值异常")
            return
        }
        val req = GetInterconnectUserListReq()
        req.sid = sid1
        // The business type is fixed to 1 for this query; callers cannot choose it.
        req.businessType = 1
        ALog.i(TAG, "getInterConnectUserList [req: $req]")

        mLinkMicRepository.getInterConnectUserListReq(
            req,
            object : ServiceUtils.SvcResultCusRetryCallBack<GetInterconnectUserListResp>() {
                // Supplies a fresh empty response object to the callback base class.
                override fun get(): GetInterconnectUserListResp {
                    return GetInterconnectUserListResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(
                        TAG,
                        "getInterConnectUserList onMessageFail ${errorCode.resultCode} -- ${ex?.message}"
                    )
                    // A transport failure passes on the ServiceFailResult code and description
                    // unchanged.
                    callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<GetInterconnectUserListResp>) {
                    ALog.i(
                        TAG, "getInterConnectUserList onMessageSuccess" +
                                " [code : ${response.message.code}] " +
                                " [list: ${response.message.connectInfoUserList.size}] "
                    )
                    // A delivered reply is not enough: only server code 0 reaches onDataLoaded.
                    // Any other code goes to onDataNotAvailable with the wrapper's descption text.
                    when (val code = response.message.code) {
                        0 -> {
                            callBack?.onDataLoaded(response.message)
                        }

                        else -> {
                            callBack?.onDataNotAvailable(code, response.descption)
                        }
                    }
                }
            })
    }

    /**
     * 连麦邀请发出者 邀请对方连麦的请求
     * 注:邀请人调用此接口
     */
    fun sendInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        position: Int,
        businessType: Int,
        mediaType: Int,
        extend: String?,
        callBack: IDataCallback<InviteLiveInterconnectResp>?
    ) {
        // Forwards to the private overload with inviteType 1. The arguments are reordered (extend
        // before businessType) to match that signature, and the eight arguments select the private
        // overload, so this call does not recurse.
        sendInviteReq(inviteUid, inviteSid, position, extend, businessType, 1, mediaType, callBack)
    }

    //  取消邀请连麦  --- start
    fun cancelSendInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        businessType: Int,
        callBack: IDataCallback<InviteLiveInterconnectResp>?
    ) {
        // Uses the same inviteType 1 as the public sendInviteReq.
        cancelInviteReq(inviteUid, inviteSid, businessType, 1, callBack)
    }

    /**
     * 连麦的请求
     */
    private fun sendInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        position: Int = 1,
        extend: String? = "",
        businessType: Int,
        inviteType: Int,
        mediaType: Int,
        callBack: IDataCallback<InviteLiveInterconnectResp>?
    ) {
        // The checks run in order: channel id null, channel id not positive, inviteUid not
        // positive, inviteSid not positive. The first failure reports IN_VALIED_SID with its own
        // message, and nothing is sent.
        val sid1 = mComponentContext?.commonViewModel?.sid
        if (sid1 == null) {
            ALog.i(TAG, "sendInviteReq sid == null")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号没有初始化")
            return
        }
        if (sid1 <= 0L) {
            ALog.i(TAG, "sendInviteReq [sid : $sid1]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号值异常")
            return
        }
        if (inviteUid <= 0) {
            ALog.i(TAG, "sendInviteReq [inviteUid : $inviteUid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "inviteUid 值异常")
            return
        }
        if (inviteSid <= 0) {
            ALog.i(TAG, "sendInviteReq [inviteSid : $inviteSid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "inviteSid 值异常")
            return
        }
        val req = InviteLiveInterconnectReq()
        req.sid = sid1
        req.inviteUid = inviteUid
        req.inviteSid = inviteSid
        req.inviteType = inviteType
        req.position = position
        // false marks a real invite; cancelInviteReq sends the same request type with true.
        req.isCancelInvite = false
        req.extend = extend
        req.businessType = businessType
        req.mediaType = mediaType
        ALog.i(TAG, "sendInviteReq [req : $req]")
        mLinkMicRepository.inviteLiveInterConnectReq(
            req,
            object : ServiceUtils.SvcResultCusRetryCallBack<InviteLiveInterconnectResp>() {
                override fun get(): InviteLiveInterconnectResp {
                    return InviteLiveInterconnectResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(
                        TAG,
                        "sendInviteReq onMessageFail ${errorCode.resultCode} -- ${ex?.message}"
                    )
                    // Transport failures report the ServiceFailResult code; server rejections are
                    // handled below.
                    callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<InviteLiveInterconnectResp>) {
                    ALog.i(
                        TAG,
                        "sendInviteReq onMessageSuccess [code : ${response.message.code}] "
                    )
                    when (val code = response.message.code) {
                        0 -> {
                            callBack?.onDataLoaded(response.message)
                        }

                        else -> {
                            // On a non-zero code, the error text comes from the response's extend
                            // field, not from descption as in most other methods here.
                            callBack?.onDataNotAvailable(code, response.message.extend)
                        }
                    }
                }
            })
    }

    /**
     * Validates like sendInviteReq, except that it rejects only an empty uid array. Individual
     * uids are not checked, so an array [0, 5] is sent as is. Unlike the single invite, it sets no
     * inviteType or mediaType.
     */
    fun sendBatchInviteReq(
        inviteUidArray: LongArray,
        inviteSid: Long,
        startPosition: Int = 0,
        extend: String? = "",
        businessType: Int,
        callBack: IDataCallback<BatchInviteLiveInterconnectResp>?

    ) {
        val sid1 = mComponentContext?.commonViewModel?.sid
        if (sid1 == null) {
            ALog.i(TAG, "sendBatchInviteReq sid == null")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号没有初始化")
            return
        }
        if (sid1 <= 0L) {
            ALog.i(TAG, "sendBatchInviteReq [sid : $sid1]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号值异常")
            return
        }
        if (inviteUidArray.isEmpty()) {
            // Interpolating a LongArray logs its identity string, not its contents.
            ALog.i(TAG, "sendBatchInviteReq [inviteUidArray : $inviteUidArray]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "inviteUid 值异常")
            return
        }
        if (inviteSid <= 0) {
            ALog.i(TAG, "sendBatchInviteReq [inviteSid : $inviteSid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "inviteSid 值异常")
            return
        }
        val req = BatchInviteLiveInterconnectReq()
        req.sid = sid1
        // The caller's array is assigned directly to the request.
        req.inviteUids = inviteUidArray
        req.position = startPosition
        req.extend = extend
        req.businessType = businessType
        ALog.i(TAG, "sendBatchInviteReq [req : $req]")
        mLinkMicRepository.batchInviteLiveInterconnectReq(
            req,
            object : ServiceUtils.SvcResultCusRetryCallBack<BatchInviteLiveInterconnectResp>() {
                override fun get(): BatchInviteLiveInterconnectResp {
                    return BatchInviteLiveInterconnectResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(
                        TAG,
                        "sendBatchInviteReq onMessageFail ${errorCode.resultCode} -- ${ex?.message}"
                    )
                    callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<BatchInviteLiveInterconnectResp>) {
                    ALog.i(
                        TAG,
                        "sendBatchInviteReq onMessageSuccess [code : ${response.message.code}] "
                    )
                    when (val code = response.message.code) {
                        0 -> {
                            callBack?.onDataLoaded(response.message)
                        }

                        else -> {
                            // Here the error text for a non-zero code comes from the response's
                            // message field.
                            callBack?.onDataNotAvailable(code, response.message.message)
                        }
                    }
                }
            })
    }

    /**
     * Mirrors the private sendInviteReq with isCancelInvite true. Position, mediaType and extend
     * are not set on the request. The validation order and messages match the invite path, apart
     * from the logged method name.
     */
    private fun cancelInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        businessType: Int,
        inviteType: Int,
        callBack: IDataCallback<InviteLiveInterconnectResp>?
    ) {
        val sid1 = mComponentContext?.commonViewModel?.sid
        if (sid1 == null) {
            ALog.i(TAG, "cancelSendInviteReq sid == null")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号没有初始化")
            return
        }
        if (sid1 <= 0L) {
            ALog.i(TAG, "cancelSendInviteReq [sid : $sid1]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号 值异常")
            return
        }
        if (inviteUid <= 0) {
            ALog.i(TAG, "cancelSendInviteReq [inviteUid : $inviteUid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "inviteUid 值异常")
            return
        }
        if (inviteSid <= 0) {
            ALog.i(TAG, "cancelSendInviteReq [inviteSid : $inviteSid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "inviteSid 值异常")
            return
        }
        val req = InviteLiveInterconnectReq()
        req.sid = sid1
        req.inviteUid = inviteUid
        req.inviteSid = inviteSid
        req.inviteType = inviteType
        req.isCancelInvite = true
        req.businessType = businessType
        ALog.i(TAG, "cancelInviteReq [req : $req]")
        mLinkMicRepository.inviteLiveInterConnectReq(
            req,
            object : ServiceUtils.SvcResultCusRetryCallBack<InviteLiveInterconnectResp>() {
                override fun get(): InviteLiveInterconnectResp {
                    return InviteLiveInterconnectResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(
                        TAG,
                        "cancelSendInviteReq onMessageFail ${errorCode.resultCode} - ${errorCode.description}"
                    )
                    callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<InviteLiveInterconnectResp>) {
                    ALog.i(
                        TAG,
                        "cancelSendInviteReq onMessageSuccess [${response.message.code}] "
                    )
                    when (val code = response.message.code) {
                        0 -> {
                            callBack?.onDataLoaded(response.message)
                        }

                        else -> {
                            // As with the invite, the error text for a non-zero code comes from
                            // the response's extend field.
                            callBack?.onDataNotAvailable(code, response.message.extend)
                        }
                    }
                }
            })
    }
    //  取消邀请连麦发出 --- end

    // --------------------------- 操作逻辑 -------------------------------------------
    /**
     * 同意邀请连麦
     */
    fun acceptInviteLiveInterconnectReq(
        replyInviteUserInfo: LiveInterconnectInfo,
        businessType: Int,
        position: Int,
        mediaType: Int,
        extend: String? = "",
        callBack: IDataCallback<ReplyInviteLiveInterconnectResp>? = null
    ) {
        // 同意邀請,或者同意申請
        val sid1 = mComponentContext?.commonViewModel?.sid
        // Covers both accepting an invite and accepting an application; the same reply request is
        // used for either.
        if (sid1 == null) {
            ALog.i(TAG, "acceptInviteLiveInterconnectReq sid == null")
            // 未初始化
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号没有初始化")
            return
        }
        if (sid1 <= 0L) {
            ALog.i(TAG, "acceptInviteLiveInterconnectReq [sid: $sid1]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号值异常")
            return
        }
        val req = ReplyInviteLiveInterconnectReq()
        req.sid = sid1
        // Accepting sends isAccept true and isAutoReject false. replyInviteUserInfo is passed
        // through unchanged.
        req.isAccept = true
        req.replyInviteUserInfo = replyInviteUserInfo
        req.businessType = businessType
        req.isAutoReject = false
        req.position = position
        req.mediaType = mediaType
        req.extend = extend
        ALog.i(TAG, "acceptInviteLiveInterconnectReq [req : $req]")

        mLinkMicRepository.replyInviteLiveInterConnectReq(
            req,
            object :
                ServiceUtils.SvcResultCusRetryCallBack<ReplyInviteLiveInterconnectResp>() {
                override fun get(): ReplyInviteLiveInterconnectResp {
                    return ReplyInviteLiveInterconnectResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(TAG, "acceptInviteLiveInterconnectReq onMessageFail [code : ${errorCode.resultCode}]")
                    callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<ReplyInviteLiveInterconnectResp>) {
                    ALog.i(
                        TAG,
                        "acceptInviteLiveInterconnectReq onMessageSuccess [code : ${response.message.code}]"
                    )
                    // On code 0 the callback fires first, then room info for the channel is
                    // refreshed. sid1 was captured when the method was called, so the refresh
                    // targets that channel even if it changed while the request was in flight.
                    when (response.message.code) {
                        0 -> {
                            callBack?.onDataLoaded(response.message)
                            component.componentManager.getOtherComponentApi(RoomInfoApi::class.java)
                                ?.also { roomInfoApi ->
                                    roomInfoApi.getLiveRoomInfo(sid1)
                                }
                        }
                        else -> {
                            callBack?.onDataNotAvailable(response.message.code, response.descption)
                        }
                    }
                }
            })
    }

    /**
     * Hands the rejection to ILinkMicService along with the current channel id. Only a null id is
     * rejected here, so a non-positive id is passed on. If Axis returns no service, callBack is
     * never invoked.
     */
    fun refuseInviteLiveInterconnectReq(
        replyInviteUserInfo: LiveInterconnectInfo,
        businessType: Int,
        position: Int,
        isAutoReject: Boolean = false,
        callBack: IDataCallback<ReplyInviteLiveInterconnectResp>?
    ) {
        val sid1 = mComponentContext?.commonViewModel?.sid
        if (sid1 == null) {
            ALog.i(TAG, "refuseInviteLiveInterconnectReq sid == null")
            // 未初始化
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号为初始化")
            return
        }
        Axis.getService(ILinkMicService::class.java)
            ?.refuseInviteLiveInterconnectReq(
                sid1,
                replyInviteUserInfo,
                businessType,
                position,
                isAutoReject,
                callBack
            )
    }

    /**
     * Validates the channel id, then closeUid, which must be positive. Room info for the channel
     * captured at call time is refreshed after any server reply, success or not, but not after a
     * transport failure.
     */
    fun closeLiveInterconnectReq(
        closeUid: Long,
        businessType: Int,
        extend: String? = "",
        callBack: IDataCallback<CloseLiveInterconnectResp>? = null
    ) {
        val sid1 = mComponentContext?.commonViewModel?.sid
        if (sid1 == null) {
            ALog.i(TAG, "closeLiveInterconnectReq sid == null")
            // 未初始化
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号未初始化")
            return
        }
        if (sid1 <= 0L) {
            ALog.i(TAG, "closeLiveInterconnectReq [sid : $sid1]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号值异常")
            return
        }
        // A zero or negative closeUid stops here, before resetData is reached.
        if (closeUid <= 0L) {
            ALog.i(TAG, "closeLiveInterconnectReq [closeUid : $closeUid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "closeUid 值异常")
            return
        }
        val req = CloseLiveInterconnectReq()
        req.sid = sid1
        req.businessType = businessType
        req.closeUid = closeUid
        req.extend = extend
        ALog.i(TAG, "closeLiveInterconnectReq [req : $req]")
        mLinkMicRepository.closeLiveInterConnectReq(
            req,
            object : ServiceUtils.SvcResultCusRetryCallBack<CloseLiveInterconnectResp>() {
                override fun get(): CloseLiveInterconnectResp {
                    return CloseLiveInterconnectResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(TAG, "closeLiveInterconnectReq onMessageFail [code : ${errorCode.resultCode}]")
                    callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<CloseLiveInterconnectResp>) {
                    ALog.i(
                        TAG,
                        "closeLiveInterconnectReq onMessageSuccess [code : ${response.message.code}]"
                    )
                    when (response.message.code) {
                        0 -> {
                            callBack?.onDataLoaded(response.message)
                        }
                        else -> {
                            callBack?.onDataNotAvailable(response.message.code, response.descption)
                        }
                    }
                    // Runs for code 0 and for non-zero codes alike, after the callback has fired.
                    component.componentManager.getOtherComponentApi(RoomInfoApi::class.java)
                        ?.also { roomInfoApi ->
                            roomInfoApi.getLiveRoomInfo(sid1)
                        }

                }
            })
        // Runs as soon as the request has been handed to the repository, not when the reply
        // arrives; the validation failures above return before reaching it.
        resetData()
    }

    /**
     * 切换view
     */
    fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int) {
        // Looks up the video area API on every call instead of using the one cached in onCreate.
        // If the API is missing, the view is not switched, but hasLink is still updated.
        component.componentManager.getOtherComponentApi(VideoAreaComponentApi::class.java)
            ?.also { api ->
                api.switchVideoContainer(sid, remoteUid, viewContainer)
            }
        // Records remoteUid as linked in channel sid; calling again with the same remoteUid
        // replaces the channel.
        hasLink[remoteUid] = sid
    }

    /**
     * 以主播为发送对象:
     * 发送 申请上主播请求   CONNECT_OPT_APPLY = 0;
     * 取消 取消申请上主播请求   CONNECT_OPT_CANCEL = 1;
     *
     */
    private fun sendApplyConnectReq(
        anchorUid: Long, businessType: Int, sid: Long, connectOpType: Int,
        callBack: IDataCallback<ApplyConnectResp>?
    ) {
        // Reads no current channel: anchorUid and sid come from the caller, and both must be
        // positive. Otherwise IN_VALIED_SID is reported and nothing is sent.
        if (anchorUid <= 0L) {
            ALog.i(TAG, "sendApplyConnectReq [anchorUid : $anchorUid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "anchorUid 值异常")
            return
        }
        if (sid <= 0L) {
            ALog.i(TAG, "sendApplyConnectReq [sid : $sid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "sid 值异常")
            return
        }
        val req = ApplyConnectReq()
        req.sid = sid
        req.anchorUid = anchorUid
        req.businessType = businessType
        // The value comes from applyConnectReq (0) or cancelApplyConnectReq (1); no other value is
        // passed in this class.
        req.opType = connectOpType
        ALog.i(TAG, "sendApplyConnectReq [req : $req]")
        mLinkMicRepository.sendApplyConnectReq(
            req,
            object : ServiceUtils.SvcResultCusRetryCallBack<ApplyConnectResp>() {
                override fun get(): ApplyConnectResp {
                    return ApplyConnectResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(TAG, "sendApplyConnectReq onMessageFail $errorCode ")
                    callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<ApplyConnectResp>) {
                    ALog.i(
                        TAG,
                        "sendApplyConnectReq onMessageSuccess [code : ${response.message.code}]"
                    )
                    when (val code = response.message.code) {
                        0 -> {
                            callBack?.onDataLoaded(response.message)
                        }
                        else -> {
                            callBack?.onDataNotAvailable(code, response.descption)
                        }
                    }
                }
            })

    }

    /**
     * Applying and cancelling share one request and differ only in opType; see
     * cancelApplyConnectReq.
     */
    fun applyConnectReq(
        anchorUid: Long,
        businessType: Int,
        sid: Long,
        callback: IDataCallback<ApplyConnectResp>?
    ) {
        sendApplyConnectReq(
            anchorUid, businessType, sid,
            0, callback
        )
    }

    fun cancelApplyConnectReq(
        anchorUid: Long,
        businessType: Int,
        sid: Long,
        callback: IDataCallback<ApplyConnectResp>?
    ) {
        sendApplyConnectReq(
            anchorUid, businessType, sid,
            1, callback
        )
    }

    /**
     * 获取上主播互动申请列表
     */
    fun getApplyConnectListReq(anchorUid: Long, businessType: Int, sid: Long, callBack: IDataCallback<GetApplyConnectListResp>?) {
        // The request object is built before validation and is discarded if anchorUid or sid is
        // not positive. Like sendApplyConnectReq, this method uses the caller's sid, not the
        // current channel.
        val req = GetApplyConnectListReq()
        if (anchorUid <= 0L) {
            ALog.i(TAG, "getApplyConnectListReq [anchorUid : $anchorUid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "anchorUid 值异常")
            return
        }
        if (sid <= 0L) {
            ALog.i(TAG, "getApplyConnectListReq [sid : $sid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "sid 值异常")
            return
        }
        req.sid = sid
        req.anchorUid = anchorUid
        req.businessType = businessType
        ALog.i(TAG, "getApplyConnectListReq [req : $req]")
        mLinkMicRepository.getApplyConnectListReq(
            req,
            object : ServiceUtils.SvcResultCusRetryCallBack<GetApplyConnectListResp>() {
                override fun get(): GetApplyConnectListResp {
                    return GetApplyConnectListResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(TAG, "getApplyConnectListReq onMessageFail $errorCode ")
                    callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<GetApplyConnectListResp>) {
                    ALog.i(
                        TAG,
                        "getApplyConnectListReq onMessageSuccess [code : ${response.message.code}]"
                    )
                    when (val code = response.message.code) {
                        0 -> {
                            callBack?.onDataLoaded(response.message)
                        }
                        else -> {
                            callBack?.onDataNotAvailable(code, response.descption)
                        }
                    }
                }
            })
    }

    /**
     * With isEnable true, fetches a live token for the current channel. On code 0 it records uid,
     * turns the mic on through the broadcast component, hands the token to the ThunderHandle, then
     * reports 0. With isEnable false, no request is made: uid is removed from hasLink, the mic is
     * turned off and 0 is reported at once.
     */
    fun takeMic(uid: String, isEnable: Boolean, businessType: Int,callBack: IDataCallback<Int>?) {
        ALog.i(TAG, "takeMic($uid, $isEnable, $businessType)")
        if (isEnable) {
            val sid1 = mComponentContext?.commonViewModel?.sid
            // When the channel id is null or not positive, callBack gets IN_VALIED_SID and the
            // method returns without sending a request.
            if (sid1 == null) {
                ALog.i(TAG, "takeMic sid == null")
                callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号没有初始化")
                return
            }
            if (sid1 <= 0L) {
                ALog.i(TAG, "takeMic [sid : $sid1] invalied")
                callBack?.onDataNotAvailable(IN_VALIED_SID, "当前频道号值异常")
                return
            }
            ALog.i(TAG, "takeMic [sid: $sid1)")
            // Only the channel id goes into the token request; uid is used locally, as the hasLink
            // key.
            val req = LpfMedia.GetLiveTokenReq()
            req.sid = sid1
            mLinkMicRepository.getLiveToken(req,
                object : ServiceUtils.SvcResultCusRetryCallBack<LpfMedia.GetLiveTokenResp>() {
                    override fun get(): LpfMedia.GetLiveTokenResp {
                        return LpfMedia.GetLiveTokenResp()
                    }

                    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                        ALog.i(
                            "BroadcastViewModel",
                            "getLiveToken() onMessageFail() $errorCode"
                        )
                        // A transport failure leaves hasLink and the mic state unchanged.
                        callBack?.onDataNotAvailable(errorCode.resultCode, errorCode.description)

                    }

                    override fun onMessageSuccess(response: MessageResponse<LpfMedia.GetLiveTokenResp>) {
                        ALog.i("BroadcastViewModel", "takeMic ${isEnable}")
                        when (val code = response.message.code) {
                            0 -> {
                                // Done only after a code-0 token reply, so a rejected or failed
                                // fetch leaves hasLink and the mic as they were.
                                hasLink[uid] = sid1.toString()
                                mBroadcastApi?.takeMic(isEnable)
                                // String.toByteArray encodes in UTF-8. The mic is switched before
                                // the token is applied, and success is reported even when no
                                // ThunderHandle is set.
                                mThunderHandle?.updateToken(response.message.token.toByteArray())
                                callBack?.onDataLoaded(0)
                            }
                            else -> {
                                ALog.i(TAG, "getLiveToken() code = $code")
                                callBack?.onDataNotAvailable(code, response.descption)
                            }
                        }
                    }
                }
            )
        } else {

            // Removing a uid that is not present has no effect, so disabling twice still reports
            // success.
            hasLink.remove(uid)
            mBroadcastApi?.takeMic(isEnable)
            callBack?.onDataLoaded(0)
            ALog.i(TAG, "takeMic size = " + hasLink.size)
        }

    }

    /**
     * Checks opUid before the channel id, so when both are invalid the caller sees the opUid
     * message. All five values are copied into the request without range checks beyond opUid and
     * sid.
     */
    fun opLivePositionReq(opUid: Long, opPosition: Int, opObject: Int, opType: Int,callBack :IDataCallback<OpLivePositionResp>?) {
        val req = OpLivePositionReq()
        val sid1 = mComponentContext?.commonViewModel?.sid
        if (opUid <= 0L) {
            ALog.i(TAG, "opLivePositionReq [opUid : $opUid]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "opUid 值异常")
            return
        }
        if (sid1 == null) {
            ALog.i(TAG, "opLivePositionReq sid == null")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "sid 当前值未初始化")
            return
        }
        if (sid1 <= 0L) {
            ALog.i(TAG, "opLivePositionReq [sid: $sid1]")
            callBack?.onDataNotAvailable(IN_VALIED_SID, "sid 值异常")
            return
        }
        req.sid = sid1
        req.opUid = opUid
        req.opPosition = opPosition
        req.opObject = opObject
        req.opType = opType
        ALog.i(TAG, "opLivePositionReq [req: $req]")
        mLinkMicRepository.opLivePositionReq(req, object : ServiceUtils.SvcResultCusRetryCallBack<OpLivePositionResp>() {

            override fun get(): OpLivePositionResp {
                return OpLivePositionResp()
            }

            override fun onMessageFail(errorcode: ServiceFailResult, ex: Exception?) {
                ALog.i(TAG, "opLivePositionReq onMessageFail $errorcode")
                callBack?.onDataNotAvailable(errorcode.resultCode, errorcode.description)
            }

            override fun onMessageSuccess(response: MessageResponse<OpLivePositionResp>) {
                // On a non-zero code, the response's own message field is logged, but descption is
                // what the callback receives.
                when(response.message.code){
                    0 -> {
                        ALog.i(TAG, "opLivePositionReq success")
                        callBack?.onDataLoaded(response.message)}
                    else -> {
                        ALog.i(TAG, "opLivePositionReq fail code:${response.message.code},message:${response.message.message}")
                        callBack?.onDataNotAvailable(response.message.code, response.descption) }
                }
            }
        })
    }

    /**
     * 直接发起连麦请求
     */
    fun directLiveInterconnectReq(businessType: Int,
                                  mediaType: Int,
                                  connectTuple: Array<LpfLiveinterconnect.ConnectTuple>,
                                  callBack: IDataCallback<LpfLiveinterconnect.DirectLiveInterconnectResp>?) {
        // No local validation and no current channel id: the tuple array is sent as given, even if
        // empty, and any rejection comes from the server.
        val req = DirectLiveInterconnectReq()
        req.businessType = businessType
        req.mediaType = mediaType
        req.connectTuples = connectTuple
        // Failures here are only logged and forwarded; no local state such as hasLink is touched
        // on either path.
        mLinkMicRepository.directLiveInterconnectReq(req, object : ServiceUtils.SvcResultCusRetryCallBack<DirectLiveInterconnectResp>() {
            override fun get(): DirectLiveInterconnectResp {
                return DirectLiveInterconnectResp()
            }

            override fun onMessageFail(errorcode: ServiceFailResult, ex: Exception?) {
                ALog.i(TAG, "directLiveInterconnectReq onMessageFail $errorcode ")
                callBack?.onDataNotAvailable(errorcode.resultCode, errorcode.description)
            }

            override fun onMessageSuccess(response: MessageResponse<DirectLiveInterconnectResp>) {
                ALog.i(TAG, "directLiveInterconnectReq onMessageSuccess [code : ${response.message.code}]")
                // As elsewhere, only code 0 counts as success; any other code goes to
                // onDataNotAvailable with descption.
                if (response.message.code == 0) {
                    callBack?.onDataLoaded(response.message)
                } else {
                    callBack?.onDataNotAvailable(response.message.code, response.descption)
                }
            }

        })
    }
}
