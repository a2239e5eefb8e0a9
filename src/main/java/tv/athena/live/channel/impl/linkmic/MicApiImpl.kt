/*
 * Bridges mic-queue operations between callers and a signal launcher. Each outgoing request method
 * copies fields from a ChannelRequest into an AthSessRequest, wraps it in a JobRequest and sends
 * it with a callback adapter. Incoming broadcasts on id 20002 go to one callback that drops events
 * for other channels, maps each ETSessMic subtype to its MicStatus event-args class and passes the
 * result to every registered AbsMicEventHandler. The lifecycle order is onApiCreate (get the
 * launcher and register), then onJoin/onLeave (set or clear the channel filter), then onApiDestroy
 * (unregister). While the launcher is null, requests are not sent and their callbacks are never
 * called.
 */
package tv.athena.live.channel.impl.linkmic

import com.yy.mobile.sdkwrapper.yylive.event.MicStatusAdd2QueueAndChorusEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusAddEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusBatchAddEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusBatchLeaveEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusChangeEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusDoubleTimeEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusForbiddenEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusInvitedEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusKickAllEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusKickEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusLimitedEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusListChangeEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusMoveEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusMuteEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusOperFailedEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusPullPeopleEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusReplyInvitedEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusSyncEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusTimeoutEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusTopLeaveEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusTurnEventArgs
import com.yymobile.core.channel.ChannelInfo
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.easysignal.JobRequest
import tv.athena.easysignal.SignalLauncher
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.api.IMicApi
import tv.athena.live.channel.api.listener.AbsMicEventHandler
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.callback.ReqCallbackHandler
import tv.athena.live.channel.callback.RegCallbackHandler
import tv.athena.live.channel.impl.BaseFuncLifecycle
import tv.athena.live.channel.impl.IHostAbility
import tv.athena.live.channel.request.ChannelRequest
import tv.athena.live.signalapi.entity.AthSessEvent
import tv.athena.live.signalapi.entity.AthSessMicEvent
import tv.athena.live.signalapi.entity.AthSessRequest

/**
 * 供加麦相关的功能使用的接口
 */
class MicApiImpl : BaseFuncLifecycle(), IMicApi {
    companion object {
        const val TAG = "ch=MicApiImpl"
    }

    /**
     * Set in onApiCreate and cleared in onApiDestroy. Every send and every broadcast registration
     * goes through a null-safe call on it, so a null value turns those calls into no-ops.
     */
    private var mSignalLauncher: SignalLauncher? = null
    /**
     * Holds the joined channel between onJoin and onLeave. Its subSid is the only filter applied
     * to incoming mic broadcasts, so while it is null every broadcast is ignored.
     */
    private var mChannelInfo: ChannelInfo? = null

    /**
     * CopyOnWriteArrayList lets the broadcast callback iterate over a snapshot, so a handler can
     * be added or removed during dispatch without a ConcurrentModificationException. Because the
     * property is public, code that adds to it directly skips the duplicate check in
     * addEventHandler.
     */
    val mEventHandlers = CopyOnWriteArrayList<AbsMicEventHandler>()

    /**
     * mMicEventCallback is a property initialized in the constructor, so it already exists when
     * this runs. The same instance must be passed to unRegisterBroadcast later, so it is created
     * once and never replaced.
     */
    override fun onApiCreate(host: IHostAbility) {
        LogUtil.i(TAG, "onApiCreate")
        mSignalLauncher = host.getSignalLauncher()
        // 20002: 麦序广播
        mSignalLauncher?.registerBroadcast(20002, mMicEventCallback)
    }

    override fun onApiDestroy() {
        LogUtil.i(TAG, "onApiDestroy")
        // Unregistering has to come before the launcher is nulled. With the order reversed, the
        // null-safe call would skip the unregister and leave the callback registered.
        mSignalLauncher?.unRegisterBroadcast(20002, mMicEventCallback)
        mSignalLauncher = null
    }

    /**
     * A null channelInfo is accepted and has the same effect as onLeave: every later broadcast
     * fails the subSid check.
     */
    override fun onJoin(channelInfo: ChannelInfo?) {
        LogUtil.i(TAG, "onJoin")
        mChannelInfo = channelInfo
    }

    override fun onLeave(leaveSid: Long?) {
        LogUtil.i(TAG, "onLeave")
        // After this, broadcasts that are still in flight are dropped by the subSid filter,
        // whatever channel they carry.
        mChannelInfo = null
    }

    override fun queryMicList(req: ChannelRequest.MicListReq, callback: ChannelCallback<MicStatusSyncEventArgs>) {
        LogUtil.i(TAG, "sendOneChat: req=$req")
        // The request carries only topSid. Unlike the broadcast path, the reply handled below is
        // not checked against mChannelInfo.
        val job = JobRequest(AthSessRequest.SessGetMicListReq(req.topSid))
        // On success, the reply is wrapped in the same MicStatusSyncEventArgs shape that the
        // broadcast path builds for ETSessMicSync. On failure, the error is logged and passed
        // to callback.onFailure.
        mSignalLauncher?.sendRequest(job, object : ReqCallbackHandler<AthSessMicEvent.ETSessMicSync>() {
            override fun onHandlerSuccess(et: AthSessMicEvent.ETSessMicSync) {
                // Built with the same seven fields, in the same order, as the ETSessMicSync branch
                // of mMicEventCallback, so handlers and this callback receive data of the same
                // shape.
                val args = MicStatusSyncEventArgs(et.topSid, et.aSid, et.ctx, et.channelId, et.mMicEvtType, et.micList, et.mutiMicList)
                LogUtil.i("ReqCallbackHandler", "queryMicList.onResponse: $args")
                callback.onSuccess(args)
            }

            override fun onHandlerFailure(errorCode: Int, desc: String?) {
                LogUtil.i("ReqCallbackHandler", "queryMicList.onFailure: $errorCode, $desc")
                callback.onFailure(errorCode, desc)
            }
        })
    }

    override fun micMute(req: ChannelRequest.MicMuteReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "micMute: req=$req")
        // The remaining request methods follow the same pattern. ReqCallbackHandler(callback)
        // adapts the launcher's reply to ChannelCallback and delivers an ERequestOperRes on
        // success.
        val job = JobRequest(AthSessRequest.SessMicMuteReq(req.topSid, req.isMute))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun inviteModChorusMic(req: ChannelRequest.InviteModChorusMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "inviteModChorusMic: req=$req")
        val signalReq = AthSessRequest.SessInviteModChorusMic(req.topSid)
        signalReq.micFirst = req.invitedUid//被邀请者id
        signalReq.invitee = req.inviteeUid//邀请者id
        // The invite and cancel methods build the same SessInviteModChorusMic with the same uids.
        // Only bAdd tells them apart: true here and false in cancelModChorusMic.
        signalReq.bAdd = true
        mSignalLauncher?.sendRequest(JobRequest(signalReq), ReqCallbackHandler(callback))
    }

    override fun cancelModChorusMic(req: ChannelRequest.CancelModChorusMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "cancelModChorusMic: req=$req")
        val signalReq = AthSessRequest.SessInviteModChorusMic(req.topSid)
        signalReq.micFirst = req.invitedUid
        signalReq.invitee = req.inviteeUid
        // false marks this as a cancellation of the invite that inviteModChorusMic sends with
        // true.
        signalReq.bAdd = false
        mSignalLauncher?.sendRequest(JobRequest(signalReq), ReqCallbackHandler(callback))
    }

    override fun joinMic(req: ChannelRequest.JoinMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "joinMic: req=$req")
        val job = JobRequest(AthSessRequest.SessMicJoinReq(req.topSid))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun leaveMic(req: ChannelRequest.LeaveMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "leaveMic: req=$req")
        val job = JobRequest(AthSessRequest.SessMicLeaveReq(req.topSid))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun responseLinkMicReq(req: ChannelRequest.ResponseLinkMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "responseLinkMicReq: req=$req")
        // Unlike the other requests, this one is built empty and its sid is set as a property
        // afterwards.
        val signalReq = AthSessRequest.SessInviteChorusMicRes()
        signalReq.sid = req.topSid
        signalReq.micFirst = req.uid
        // The Boolean is sent as an integer result: isAccept = true gives res = 1, and false gives
        // res = 0.
        if (req.isAccept) {
            signalReq.res = 1
        } else{
            signalReq.res = 0
        }
        mSignalLauncher?.sendRequest(JobRequest(signalReq), ReqCallbackHandler(callback))
    }

    override fun kickOffMic(req: ChannelRequest.KickOffMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "kickOffMic: req=$req")
        val job = JobRequest(AthSessRequest.SessMicKickOffReq(req.topSid, req.uid))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun dragOnMic(req: ChannelRequest.DragOnMicReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "dragOnMic: req=$req")
        // The request is built from topSid and the target uid only. The resulting queue change
        // comes back through broadcasts, for example ETSessMicDrag.
        val job = JobRequest(AthSessRequest.SessMicTuorenReq(req.topSid, req.uid))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun changeMicStatus(req: ChannelRequest.ChangeMicStatusReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "changeMicStatus: req=$req")
        // disable is passed through unchanged. Its outcome is reported by an ETSessMicDisable
        // broadcast, which carries isDisable and adminUid.
        val job = JobRequest(AthSessRequest.SessMicDisableReq(req.topSid, req.disable))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun setMicDoubleTime(req: ChannelRequest.MicDoubleTimeReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "setMicDoubleTime: req=$req")
        val job = JobRequest(AthSessRequest.SessMicDoubleTimeReq(req.topSid))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun micMoveQueue(req: ChannelRequest.MicMoveQueueReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "micMoveQueue: req=$req")
        // is_down is sent as given. On the broadcast side, ETSessMicMove's isDown is inverted into
        // isUp before it reaches handlers.
        val job = JobRequest(AthSessRequest.SessMoveQueueReq(req.topSid, req.is_down, req.uid))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun micMoveTop(req: ChannelRequest.MicMoveTopReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "micMoveTop: req=$req")
        val job = JobRequest(AthSessRequest.SessMicMoveTopReq(req.topSid, req.uid))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun setTopQueueTime(req: ChannelRequest.SetTopQueueTimeReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "setTopQueueTime: req=$req")
        // time is passed through together with uid and is not validated or converted here.
        val job = JobRequest(AthSessRequest.SessAdd2TopFirstReq(req.topSid, req.uid, req.time))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun add2ndQueueAndChorusReq(req: ChannelRequest.Add2ndQueueAndChorusReq, callback: ChannelCallback<AthSessEvent.ERequestOperRes>) {
        LogUtil.i(TAG, "add2ndQueueAndChorusReq: req=$req")
        // The matching broadcast is ETSessMicAdd2ndQueueAndChorus, which returns admin, uid and
        // time.
        val job = JobRequest(AthSessRequest.SessAdd2ndQueueAndChorusReq(req.topSid, req.uid, req.time))
        mSignalLauncher?.sendRequest(job, ReqCallbackHandler(callback))
    }

    override fun addEventHandler(handler: AbsMicEventHandler) {
        LogUtil.i(TAG, "addEventHandler: $handler")
        // The contains check keeps a handler from being registered twice, so each handler gets
        // exactly one onMicEvent call per accepted broadcast.
        if (!mEventHandlers.contains(handler)){
            mEventHandlers.add(handler)
        }
    }

    override fun removeEventHandler(handler: AbsMicEventHandler) {
        LogUtil.i(TAG, "removeEventHandler: $handler")
        // Removing a handler that was never added does nothing.
        mEventHandlers.remove(handler)
    }

    override fun clearEventHandler() {
        LogUtil.i(TAG, "clearEventHandler")
        // Removes every handler, including ones registered by other callers of this API.
        mEventHandlers.clear()
    }


    /**
     * Receives every broadcast registered under id 20002. It filters the event by channel,
     * converts it to a MicStatus event-args object and dispatches it to all handlers on the thread
     * that invoked it.
     */
    private val mMicEventCallback = object : RegCallbackHandler<AthSessMicEvent.ETSessMic>() {
        override fun onResult(et: AthSessMicEvent.ETSessMic) {
            LogUtil.i(TAG, "mMicEventCallback: ${mEventHandlers.size}, et = $et")
            // Example: with subSid 123 joined, an event with channelId 456 is logged and dropped.
            // Before onJoin, or after onLeave, curSid is null and every event is dropped.
            val curSid = mChannelInfo?.subSid
            // 频道不匹配时打日志并忽略该事件
            if (curSid == null || et.channelId != curSid) {
                LogUtil.w(TAG, "MicEvent: ignore, not match cur sid: " +
                        "from=${et.channelId},cur =$curSid")
                return
            }
            // Declared nullable, but every branch below assigns it, because the else branch covers
            // any unmatched subtype. Handlers therefore always receive a non-null object.
            var eventArgs: MicStatusChangeEventArgs? = null
            // A when with is checks takes the first branch that matches. If one event subtype
            // extended another, the branch listed first would win, so keep the order in mind when
            // adding cases.
            when (et){
                is AthSessMicEvent.ETSessMicSync -> {//答复上麦列表请求、主动通知上麦列表变更
                    // Matches the args built in queryMicList's success path, so a pushed list and
                    // a queried list look the same to handlers.
                    eventArgs = MicStatusSyncEventArgs(et.topSid, et.aSid, et.ctx, et.channelId, et.mMicEvtType, et.micList, et.mutiMicList)
                }
                is AthSessMicEvent.ETSessMicDisable->{//允许禁止上麦
                    eventArgs = MicStatusForbiddenEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.adminUid, et.isDisable)
                }
                is AthSessMicEvent.ETSessMicDrag->{//拉人上麦
                    eventArgs = MicStatusPullPeopleEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.adminUid, et.uid)
                }
                is AthSessMicEvent.ETSessMicLeave->{//批量下麦
                    eventArgs = MicStatusBatchLeaveEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, uids = et.uids)
                }
                is AthSessMicEvent.ETSessMicAdd->{//单个上麦
                    eventArgs = MicStatusAddEventArgs(et.topSid, et.aSid, et.ctx, et.channelId, et.mMicEvtType
                            , et.micList, et.mutiMicList, et.uid)
                }
                is AthSessMicEvent.ETSessMicAddBatch->{//批量上麦
                    eventArgs = MicStatusBatchAddEventArgs(et.topSid, et.aSid, et.ctx, et.channelId, et.mMicEvtType
                            , et.micList, et.mutiMicList, uids = et.uids)
                }
                is AthSessMicEvent.ETSessMicKick->{//踢人下麦
                    eventArgs = MicStatusKickEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.adminUid, et.uid)
                }
                is AthSessMicEvent.ETSessMicKickAll->{//轮麦模式下清空等麦具有管理员权限
                    eventArgs = MicStatusKickAllEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.adminUid)
                }
                is AthSessMicEvent.ETSessMicDoubleTime->{//设置双倍时间通知消息
                    eventArgs = MicStatusDoubleTimeEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.adminUid, et.uid, et.time)
                }
                is AthSessMicEvent.ETSessMicMute->{//设置麦禁言/解禁言事件
                    eventArgs = MicStatusMuteEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.uid, et.isMute, et.time)
                }
                is AthSessMicEvent.ETSessMicMove->{//麦队列顺序调整
                    // isUp = isDown?.not() inverts the flag: isDown true gives isUp false, false
                    // gives true, and a null isDown stays null.
                    eventArgs = MicStatusMoveEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList,
                            uid = et.uid,isUp = et.isDown?.not())
                }
                is AthSessMicEvent.ETSessMicTurn->{//设置山东轮麦模式事件
                    eventArgs = MicStatusTurnEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.uid, et.time)
                }
                is AthSessMicEvent.ETSessMicTimeout->{//麦时间超时
                    eventArgs = MicStatusTimeoutEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.uid)
                }
                is AthSessMicEvent.ETSessMicChange->{//加麦事件变更列表事件
                    eventArgs = MicStatusListChangeEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList)
                }
                is AthSessMicEvent.ETSessMicMutiInvite->{//加麦邀请事件
                    eventArgs = MicStatusInvitedEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.uid)
                }
                is AthSessMicEvent.ETSessMicReplyMutiInvi->{//加麦邀请回复事件
                    eventArgs = MicStatusReplyInvitedEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.uid, et.accept)
                }
                is AthSessMicEvent.ETSessMicOverMutiMicLimit->{//超过加麦最大限制事件
                    eventArgs = MicStatusLimitedEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.first)
                }
                is AthSessMicEvent.ETSessMicTopMutiMicLeave->{//用户加麦上麦超过时间自动下麦事件
                    eventArgs = MicStatusTopLeaveEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.first)
                }
                is AthSessMicEvent.ETSessMicOperaFailed->{//联麦失败上麦失败
                    eventArgs = MicStatusOperFailedEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.res, et.cmd)
                }
                is AthSessMicEvent.ETSessMicAdd2ndQueueAndChorus->{//加入后麦等麦队列同时申请加入轮麦模式下的指定麦位
                    eventArgs = MicStatusAdd2QueueAndChorusEventArgs(et.topSid, et.aSid, et.ctx, et.channelId
                            , et.mMicEvtType, et.micList, et.mutiMicList, et.admin, et.uid, et.time)
                }
                else ->{
                    // Unmapped ETSessMic subtypes still reach handlers as the base
                    // MicStatusChangeEventArgs, built from the seven fields every event shares.
                    // Subtype-specific fields are lost.
                    eventArgs = MicStatusChangeEventArgs(et.topSid, et.aSid, et.ctx, et.channelId, et.mMicEvtType, et.micList, et.mutiMicList)
                }
            }

            LogUtil.i(TAG, "mMicEventCallback: eventArgs = $eventArgs")

            // If a handler throws, the exception leaves forEach and the handlers after it are not
            // called for this event.
            mEventHandlers.forEach {
                it.onMicEvent(eventArgs)
            }
        }
    }

}
