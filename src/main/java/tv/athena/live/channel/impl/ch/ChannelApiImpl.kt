/*
 * Keeps the local channel session state and turns channel API calls into signal requests sent
 * through a SignalLauncher, while relaying server broadcasts to registered AbsChannelEventHandler
 * instances. onApiCreate takes the launcher from the host and registers one callback object per
 * broadcast msgId. onApiDestroy unregisters those same objects and drops the launcher, after which
 * every signal call is skipped. join and doLeave drive mJoinStatus, mCurrentChannel and
 * mHasActiveSess. A join result can arrive either through the request callback or through the
 * 20001 broadcast, which is filtered against mJoiningSid and mJoiningSSid. The user, admin, power
 * and online-count caches are cleared by resetCacheData and handed out by getters as live, shared
 * objects.
 */
package tv.athena.live.channel.impl.ch

import android.support.v4.util.LongSparseArray

import com.yy.mobile.sdkwrapper.yylive.event.BulletinChangeNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.ChangeUserRoleEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.CommonAuthUnicastEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.FetchPageSubChInfoEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.FetchSubChInfoEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.JoinResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.JoinTimeoutEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.KickOffSubChannelNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.KickOffnotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.OnlineStatChangeEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.OnlineUserChangeNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.PullPeopleEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserStructEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SessUpdateUserPermEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SubChInfoChangeEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelAdminListEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelUserStructByPosEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.UpdateBulletinResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.UserInfoChangeEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.UserPermissionsResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.UserRoleChangeEventArgs
import com.yymobile.core.channel.ChannelAdminListInfo
import com.yymobile.core.channel.ChannelInfo
import com.yymobile.core.channel.ChannelInfo.ChannelMode
import com.yymobile.core.channel.ChannelInfo.ChannelType
import com.yymobile.core.channel.ChannelLoginUserPowerInfo
import com.yymobile.core.channel.ChannelUserInfo

import java.nio.charset.Charset
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.text.Charsets

import tv.athena.easysignal.JobRequest
import tv.athena.easysignal.SignalLauncher
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.api.IChannelApi
import tv.athena.live.channel.api.JoinResult
import tv.athena.live.channel.api.JoinStatus
import tv.athena.live.channel.api.listener.AbsChannelEventHandler
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.callback.RegCallbackHandler
import tv.athena.live.channel.callback.ReqCallbackHandler
import tv.athena.live.channel.impl.BaseFuncLifecycle
import tv.athena.live.channel.impl.IChannelStatusBridge
import tv.athena.live.channel.impl.IHostAbility
import tv.athena.live.channel.request.ChannelRequest.ChangeSubChannelRequest
import tv.athena.live.channel.request.ChannelRequest.ChangeUserRolesAndPermRequest
import tv.athena.live.channel.request.ChannelRequest.ChannelInfoRequest
import tv.athena.live.channel.request.ChannelRequest.DirectKickOffReq
import tv.athena.live.channel.request.ChannelRequest.GetBulletinRequest
import tv.athena.live.channel.request.ChannelRequest.JoinRequest
import tv.athena.live.channel.request.ChannelRequest.KickToTopChannelReq
import tv.athena.live.channel.request.ChannelRequest.OnlineCountRequest
import tv.athena.live.channel.request.ChannelRequest.PageSubChannelInfoRequest
import tv.athena.live.channel.request.ChannelRequest.PullSubChAdminReq
import tv.athena.live.channel.request.ChannelRequest.QueryUserInfoPageRequest
import tv.athena.live.channel.request.ChannelRequest.QueryUserInfoRequest
import tv.athena.live.channel.request.ChannelRequest.SendBroadcastTextReq
import tv.athena.live.channel.request.ChannelRequest.SessAdminModChorusMicReq
import tv.athena.live.channel.request.ChannelRequest.SubBroadcastReq
import tv.athena.live.channel.request.ChannelRequest.SubChannelInfoRequest
import tv.athena.live.channel.request.ChannelRequest.SubSvcBroadcastReq
import tv.athena.live.channel.request.ChannelRequest.TransmitDataViaSignalTunelReq
import tv.athena.live.channel.request.ChannelRequest.UpdateChInfoReq
import tv.athena.live.channel.request.ChannelRequest.UserPermissionsRequest
import tv.athena.live.channel.uitls.ObjectCloneUtil
import tv.athena.live.channel.uitls.ParseEventUtil
import tv.athena.live.channel.utils.ConcurrentLongSparseArray
import tv.athena.live.signalapi.entity.AthLoginEvent.ETIMUInfoKeyVal
import tv.athena.live.signalapi.entity.AthLoginRequest
import tv.athena.live.signalapi.entity.AthLoginRequest.TransmitDataViaSignalTunel
import tv.athena.live.signalapi.entity.AthProtoEvent
import tv.athena.live.signalapi.entity.AthReportEvent.ETReportTimeout
import tv.athena.live.signalapi.entity.AthSessEvent.EKickToSubChannel
import tv.athena.live.signalapi.entity.AthSessEvent.ERequestOperRes
import tv.athena.live.signalapi.entity.AthSessEvent.ETChangeFolderRes
import tv.athena.live.signalapi.entity.AthSessEvent.ETGetSubChInfoKeyVal
import tv.athena.live.signalapi.entity.AthSessEvent.ETPushChannelAdmin
import tv.athena.live.signalapi.entity.AthSessEvent.ETPushOnlineUser
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessChannelRolers
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessCommonAuthUnicast
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessJoinRes
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessKickoff
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessMultiKick
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessMultiKickNtf
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessOnlineCount
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessPInfoChanged
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessTuoRen
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessUInfo
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessUInfoPage
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessUpdateChanelMember
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessUpdateUserPerm
import tv.athena.live.signalapi.entity.AthSessEvent.ETSubChAdminList
import tv.athena.live.signalapi.entity.AthSessEvent.EUpdateChInfo
import tv.athena.live.signalapi.entity.AthSessRequest.SessAdminModChorusMic
import tv.athena.live.signalapi.entity.AthSessRequest.SessChInfoPagingReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessChangeSubChanReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessDirectKickOffReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessGetChInfoReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessGetSubChInfoReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessGetUserPermReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessJoinReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessKickOffReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessLeaveReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessOnlineReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessPullSubChAdminReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessSubBroadcastReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessUinfoPageReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessUinfoReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessUpdateChInfoReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessUpdateChMemeberPerm
import tv.athena.live.signalapi.entity.AthSvcEvent.ETSvcBulliteServiceRes
import tv.athena.live.signalapi.entity.AthSvcEvent.ETSvcBulliteUpdateBrocast
import tv.athena.live.signalapi.entity.AthSvcEvent.ETSvcChannelBroadcastText
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcBroadcastTextByServiceReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcBulletinServiceReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcCancelSubscribeReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcSubscribeReq

/**
 * The constructor is internal, so only this module creates instances. statusBridge is told about
 * joins through onJoin, about sub-channel changes through onChanged and about leaves through
 * onLeave. Each of these calls happens after the matching fields of mCurrentChannel have been
 * written or reset, so the bridge reads settled values.
 */
class ChannelApiImpl internal constructor(private val statusBridge: IChannelStatusBridge) : IChannelApi, BaseFuncLifecycle() {

    companion object {
        /**
         * LogUtil uses this tag for most log lines here. The anonymous request callbacks log under
         * the literal tag "ReqCallbackHandler" instead, so searching logs for one tag misses the
         * other half.
         */
        const val TAG = "ch==ChannelApiImpl"
    }

    /**
     * While this is null, every request is silently skipped and its callback is never invoked.
     */
    private var mSignalLauncher: SignalLauncher? = null

    /**
     * 是否有未完成的Sess会话，true表示需要先调用退出ch，再进行下一次新的join
     */
    private var mHasActiveSess = false

    /**
     * This moves from UN_JOIN to JOINING when the request is sent, then to JOINED on success or
     * back to UN_JOIN on leave, kick, timeout or failure.
     */
    private var mJoinStatus = JoinStatus.UN_JOIN
    /**
     * This holds the top sid of the join in progress or just completed, and leave() sends its
     * leave for this sid. When it is 0, the 20001 handler does not check the root sid of incoming
     * join responses. join and handlerChangeJoinSuccess set it, and resetCacheData zeroes it when
     * called with its default argument.
     */
    private var mJoiningSid = 0L
    /**
     * This is set together with mJoiningSid. Every resetCacheData call zeroes it, including the
     * one made for a pull, and a value of 0 turns off the sub-sid check in the 20001 handler.
     */
    private var mJoiningSSid = 0L
    /**
     * This is a val: one ChannelInfo for the object's whole life, filled and reset in place and
     * never replaced. Anything holding the result of getCurrentChannel therefore sees every later
     * join, change, pull and leave.
     */
    private val mCurrentChannel = ChannelInfo()
    /**
     * This starts as an empty ChannelInfo and is replaced only by a clone taken on leave.
     * getLastChannelInfo never returns null even though its declared type allows it.
     */
    private var mLastChannelInfo: ChannelInfo = ChannelInfo()
    /**
     * The admin list and login-user power info are single instances handed out by their getters.
     * resetCacheData clears them in place rather than replacing them, so references held by
     * callers stay valid but become empty.
     */
    private val mCurrentChannelAdminListInfo = ChannelAdminListInfo()
    private val mCurrentChannelLoginUserPowerInfo = ChannelLoginUserPowerInfo()

    /**
     * 缓存的是 主子频道的 用户， 和一般说的频道用户不是一个概念。。。。。。。。
     */
    private val mChannelUserInfoCacheMap = ConcurrentLongSparseArray<ChannelUserInfo>()

    private val mForbiddenTextUids = ArrayList<Long>()
    /**
     * This is a var because setSubOnlineCountMap can swap in a whole new map. As a TreeMap, it
     * keeps entries ordered by their Long key.
     */
    private var mSubOnlineCountMap = TreeMap<Long, Int>()
    private var mOnTotalLineCount = 0

    /**
     * resetCacheData sets this back to 0 on every leave and every pull into a sub channel.
     */
    private var mChannelSitOwner = 0L

    /**
     * This holds the tag returned by sendRequest for the latest join. It is null when the launcher
     * was unset at join time, after the broadcast success path has cancelled the tick, or after
     * doLeave.
     */
    private var mJoinChannelRequestTag: String? = null

    /**
     * This returns 0 after any leave or pull, because resetCacheData zeroes the field, until
     * setChannelSitOwner is called again.
     */
    fun getChannelSitOwner(): Long {
        return mChannelSitOwner
    }

    fun setChannelSitOwner(ow: Long) {
        LogUtil.i(TAG, "setChannelSitOwner: $ow")
        mChannelSitOwner = ow
    }

    /**
     * The copy-on-write list lets handlers be added or removed while a dispatch loop iterates over
     * its snapshot.
     */
    private val mEventHandlers = CopyOnWriteArrayList<AbsChannelEventHandler>()

    /**
     * 注册事件侦听
     */
    fun addEventHandler(eventHandler: AbsChannelEventHandler) {
        LogUtil.i(TAG, "addEventHandler: $eventHandler, size=${mEventHandlers.size}")
        // An already registered handler is not added a second time.
        if (eventHandler !in mEventHandlers) {
            mEventHandlers.add(eventHandler)
        }
    }

    /**
     * 删除已注册的事件侦听
     */
    fun removeEventHandler(eventHandler: AbsChannelEventHandler) {
        LogUtil.i(TAG, "removeEventHandler: $eventHandler")
        // Removing a handler that was never added leaves the list unchanged and raises no error.
        mEventHandlers.remove(eventHandler)
    }

    /**
     * 清除已注册的所有监听器
     */
    fun clearEventHandler() {
        LogUtil.i(TAG, "clearEventHandler")
        // Unlike onApiDestroy, this keeps every broadcast registration in place. Broadcasts keep
        // arriving but reach no handler until new ones are added.
        mEventHandlers.clear()
    }

    /**
     * The launcher must be stored before the register calls. Each of them goes through
     * mSignalLauncher?. and does nothing while it is null.
     */
    override fun onApiCreate(host: IHostAbility) {
        LogUtil.i(TAG, "onApiCreate")
        mSignalLauncher = host.getSignalLauncher()
        // Each register call pairs a fixed msgId with a callback property.
        // registerOnlineUserChangedEvent also sends a subscribe request for whatever topASid
        // mCurrentChannel holds at this moment, before any join has run.
        registerQueryBulletinEvent()
        registerUserInfoEvent()
        registerSubChAdminChangedEvent()
        registerReportTimeout()
        registerCurrentUserChangedEvent()
        registerOnlineCountChangedEvent()
        registerKickoffEvent()
        registerKickToSubChannelEvent()
        registerCommonAuthBroadcast()
        registerTuoRenEvent()
        registerBulletinUpdateEvent()
        registerOnlineUserChangedEvent()
        registerRolesChangedEvent()
        registerUserPermChangedEvent()
        registerSubChannelInfoEvent()
        registerChannelRoleEvent()
        registerMultiKickNtfEvent()
        registerMultiKickEvent()
        registerServiceBroadcastEvent()
        registerUpdateChInfoFailEvent()
        registerMissCtxJoinResultEvent()
    }

    /**
     * Unregistering happens while the launcher is still set. Nulling it last makes every later
     * request and register call a no-op.
     */
    override fun onApiDestroy() {
        LogUtil.i(TAG, "onApiDestroy")
        unRegisterQueryBulletinEvent()
        unRegisterUserInfoEvent()
        unRegisterSubChAdminChangedEvent()
        unRegisterReportTimeout()
        unRegisterCurrentUserChangedEvent()
        unRegisterOnlineCountChangedEvent()
        unRegisterKickoffEvent()
        unRegisterKickToSubChannelEvent()
        unRegisterCommonAuthBroadcast()
        unRegisterTuoRenEvent()
        unRegisterBulletinUpdateEvent()
        // This also sends an unsubscribe request while the launcher is still set. The request
        // targets the topASid that mCurrentChannel holds at destroy time.
        unRegisterOnlineUserChangedEvent()
        unRegisterRolesChangedEvent()
        unRegisterUserPermChangedEvent()
        unRegisterSubChannelInfoEvent()
        unRegisterChannelRoleEvent()
        unRegisterMultiKickNtfEvent()
        unRegisterMultiKickEvent()
        unRegisterServiceBroadcastEvent()
        unRegisterUpdateChInfoFailEvent()
        unRegisterMissCtxJoinResultEvent()
        // Handlers are dropped here too, so a later onApiCreate starts with an empty handler list
        // and callers must register again.
        mEventHandlers.clear()
        mSignalLauncher = null
    }

    /**
     * This hook only logs. Channel state is written by join, the join-result paths and
     * handlerJoinSuccessEvent, not here.
     */
    override fun onJoin(channelInfo: ChannelInfo?) {
        LogUtil.i(TAG, "onJoin")
    }

    /**
     * This hook only logs. Leaving is done through leave and doLeave, which also call
     * statusBridge.onLeave themselves.
     */
    override fun onLeave(leaveSid: Long?) {
        LogUtil.i(TAG, "onLeave")
    }

    fun getJoinStatus(): JoinStatus {
        return mJoinStatus
    }

    /**
     * JOINING counts as not joined, so this is false while a join request is still waiting for its
     * response.
     */
    fun hasJoined(): Boolean {
        return mJoinStatus === JoinStatus.JOINED
    }

    /**
     * This first leaves the previous channel if a session is active and the target differs. It
     * returns early if the request already matches the current channel. Otherwise it records the
     * joining ids, marks a session active, fills a SessJoinReq and sends it. The result reaches
     * the caller as a JoinResult with one of three slots filled, or through onFailure.
     */
    override fun join(request: JoinRequest, callback: ChannelCallback<JoinResult>) {
        // The signal layer is activated before any leave or join request is issued.
        mSignalLauncher?.activeOnSignalEvent()

        // 如果加入的是别的频道，先退出上一个频道
        // 若上一次join没有做leave动作，则强制Leave
        if (mHasActiveSess &&
            (request.getSid() != mCurrentChannel.topSid && request.getSid() != mCurrentChannel.topASid || request.getSubSid() != mCurrentChannel.subSid)
        ) {
            // For example, suppose the current channel has topSid 100, topASid 200 and subSid 100.
            // A request for sid 200 and subSid 100 matches topASid, so no leave is sent. The
            // same-channel check below then fails too, because 200 is not topSid, so a new join
            // goes out without a leave. A request for sid 100 and subSid 101 differs in sub sid
            // and triggers this leave.
            LogUtil.i(
                TAG,
                "join: 已在频道内，尝试退出上一个频道 "
            )
            // doLeave resets mCurrentChannel, clears mHasActiveSess, zeroes both joining ids and
            // sets UN_JOIN before the checks below run.
            doLeave(mCurrentChannel.topSid)
            mJoinStatus = JoinStatus.UN_JOIN
        }
        // This compares only against topSid, not topASid. When the branch above has just left a
        // channel, mCurrentChannel has been reset, so this compares against the reset values.
        if (request.getSid() == mCurrentChannel.topSid && request.getSubSid() == mCurrentChannel.subSid) {
            LogUtil.i(TAG, "join: 进入同一个频道，直接返回，不处理")
            mJoinStatus = JoinStatus.JOINED
            // Rejoining the current channel sends no request. The status becomes JOINED, and the
            // caller gets onFailure with code 0, not onSuccess.
            callback.onFailure(0, "You are already in the channel: ${request.getSid()}")
            return
        }

        // The joining ids are recorded before the request goes out, so the 20001 handler can
        // filter late or stray join responses against them.
        this.mJoiningSid = request.getSid()
        this.mJoiningSSid = request.getSubSid()
        // From here on, a join to any other channel first sends a leave for this one.
        mHasActiveSess = true
        // athProtoMgr is null when the launcher is unset. In that case the business id is not
        // stored and nothing is sent, yet mJoinStatus still moves to JOINING below and the joining
        // ids stay recorded.
        val athProtoMgr = mSignalLauncher?.getAthProtoMgr()

        // The business id goes onto the signal OS data before the request is sent. doLeave resets
        // it to 0.
        athProtoMgr?.getSignalOSData()?.setRtmBusinessId(request.getBusinessId())
        val req = SessJoinReq(
            request.getSid(),
            request.getSid(),
            request.getSubSid(),
            request.getAppJoinType()
        )
        // 设置业务来源ID
        if (request.getBusinessId() > 0) {
            // A business id of 0 or below is left off the request, though it was still written to
            // the signal OS data just above.
            req.mBussiId = request.getBusinessId()
        }
        // The send time in milliseconds is the tracing context. It is also logged so the request
        // can be matched in the logs.
        val timeStamp = System.currentTimeMillis().toString()
        req.setmOpentracingContext(timeStamp)
        LogUtil.i(
            TAG, "===join: sid=${request.getSid()}, subSid=${request.getSubSid()}, " +
                "appJoinType=${request.getAppJoinType()}, props=${request.getProps()}, mOpentracingContext=${timeStamp}"
        )
        // Each property is copied into the request in index order. A null props leaves the request
        // without properties, and an empty one runs the loop zero times.
        val props = request.getProps()
        if (props != null) {
            repeat(props.size()) {
                val key = props.keyAt(it)
                // Logging is wrapped so that a failure while decoding a value for the log cannot
                // stop the property from being set below.
                try {
                    LogUtil.i(
                        TAG, "setProps: key=$key, value=${props[key].toString(Charsets.UTF_8)}"
                    )
                } catch (e: Exception) {
                    LogUtil.w(TAG, "setProps: exception=$e")
                }
                // props[key] is read again here rather than reused from the log line, so the value
                // is set even if decoding it for the log threw.
                req.setProps(key, props[key])
            }
        }
        // JOINING is set only after all request fields are filled, just before the send.
        mJoinStatus = JoinStatus.JOINING
        val joinJobRequest = JobRequest(req, request.getStrategy())
        // The returned tag is kept so that a success arriving through the 20001 broadcast can
        // cancel this request's timeout tick in removeJoinReqTimeoutTick.
        val tag = mSignalLauncher?.sendRequest(joinJobRequest, object :
            ReqCallbackHandler<AthProtoEvent>(null) {
            // The launcher delivers the response for this request here. The runtime type of the
            // event decides which of the three JoinResult shapes is built, and each shape goes
            // first to the caller and then to every handler.
            override fun onHandlerSuccess(event: AthProtoEvent) {
                LogUtil.i("ReqCallbackHandler", "join.onResponse: event=$event")
                if (event is ETSessJoinRes) {
                    LogUtil.i(
                        "ReqCallbackHandler", "join.onResponse: mSuccess=${event.mSuccess}"
                    )
                    // Only a successful response updates mCurrentChannel; an unsuccessful one
                    // returns the status to UN_JOIN. A
                    // response with mSuccess false still reaches the caller through onSuccess, so
                    // callers must check the success flag inside JoinResult.
                    if (event.mSuccess) {
                        this@ChannelApiImpl.handlerJoinSuccessEvent(event)
                    } else {
                        mJoinStatus = JoinStatus.UN_JOIN
                    }
                    val eventArgs = JoinResEventArgs(
                        event.mRootSid,
                        event.mAsid,
                        event.getCtx(),
                        event.mSuccess,
                        event.mErrId,
                        event.mRootSid,
                        event.mSubSid,
                        event.mErrInfo
                    )
                    // JoinResult has three slots: join result, multi-kick result, timeout. Each
                    // branch fills exactly one and leaves the other two null.
                    val result = JoinResult(request.getOperator(), eventArgs, null, null)
                    callback.onSuccess(result)
                    // The caller's callback runs first, then every registered handler receives the
                    // same JoinResult.
                    tempNotifyJoinResult2AllEventHandler(result)
                } else if (event is ETSessMultiKick) {
                    LogUtil.i(
                        "ReqCallbackHandler", "join.onResponse: MultiKick, ctx=${event.mKickContext}"
                    )
                    // A multi-kick reply resets the channel fields but leaves mHasActiveSess true.
                    // A later join to a different channel therefore still sends a leave first.
                    mCurrentChannel.reset()
                    mJoinStatus = JoinStatus.UN_JOIN
                    val eventArgs = MultiKickOffResEventArgs(
                        event.getTopSid(),
                        event.getASid(),
                        event.getCtx(),
                        event.mSid,
                        event.mKickContext
                    )
                    val result = JoinResult(request.getOperator(), null, eventArgs, null)
                    callback.onSuccess(result)
                    tempNotifyJoinResult2AllEventHandler(result)
                } else if (event is ETReportTimeout) {
                    LogUtil.i(
                        "ReqCallbackHandler", "join.onResponse: ETReportTimeout, ctx=${event.context}"
                    )
                    // A timeout is treated like a multi-kick: the channel is reset and the status
                    // returns to UN_JOIN. The caller still receives onSuccess, so it must look at
                    // which slot of JoinResult is non-null to tell the three outcomes apart.
                    mCurrentChannel.reset()
                    mJoinStatus = JoinStatus.UN_JOIN
                    val eventArgs = JoinTimeoutEventArgs()
                    val result = JoinResult(request.getOperator(), null, null, eventArgs)
                    callback.onSuccess(result)
                    tempNotifyJoinResult2AllEventHandler(result)
                } else {
                    // Any other event type is reported through the failure path with code -2.
                    onFailure(-2, "event is not ETSessJoinRes、ETSessMultiKick pr TIMEOUT")
                }
            }

            override fun onHandlerFailure(errorCode: Int, desc: String?) {
                LogUtil.e("ReqCallbackHandler", "join.onFailure: $errorCode, $desc")
                // Only the status is reset here. mHasActiveSess stays true, so the next join to a
                // different channel still sends a leave first.
                mJoinStatus = JoinStatus.UN_JOIN
                callback.onFailure(errorCode, desc)
            }
        })
        // If the launcher was unset, tag is null and removeJoinReqTimeoutTick later has nothing to
        // cancel.
        mJoinChannelRequestTag = tag

    }

    /**
     * This runs on the caller's thread against the handler list as it is at that moment.
     */
    private fun tempNotifyJoinResult2AllEventHandler(event: JoinResult) {
        mEventHandlers.forEach {
            it.onJoinChannelResultEvent(event)
        }
    }

    /**
     * handlerLeaveEvent calls this before mCurrentChannel is cloned and reset. A handler that
     * reads getCurrentChannel during this callback still sees the channel being left.
     */
    private fun tempNotifyLeaveResult2AllEventHandler(sid: Long) {
        mEventHandlers.forEach {
            it.onLeaveChannelResultEvent(sid)
        }
    }

    /**
     * Only the 20001 broadcast success path calls this. A null tag, as after doLeave or after an
     * earlier cancel, makes it do nothing, and clearing the tag afterwards stops a second cancel
     * of the same tick.
     */
    private fun removeJoinReqTimeoutTick() {
        LogUtil.i(TAG, "removeJoinReqTimeoutTick: $mJoinChannelRequestTag")
        mJoinChannelRequestTag?.let {
            mSignalLauncher?.removeTimeoutTick(it)
            mJoinChannelRequestTag = null
        }
    }

    /**
     * This copies the ids from a successful join response into the live channel, stamps the entry
     * time, drops cached users, sets JOINED and informs the bridge. Unlike the change and pull
     * handlers, it leaves channelMode, channelType and the mic flags as they were. For example,
     * topSid 100 with mSubSid 100 yields isRootChannel true, and mSubSid 101 yields false.
     */
    private fun handlerJoinSuccessEvent(res: ETSessJoinRes) {
        mCurrentChannel.topSid = res.getTopSid()
        mCurrentChannel.subSid = res.mSubSid
        mCurrentChannel.topASid = res.mAsid
        // A channel counts as root when its sub sid equals its top sid.
        mCurrentChannel.isRootChannel = res.getTopSid() == res.mSubSid
        // Time is in seconds. For example, 1234567890123 ms becomes 1234567890.
        mCurrentChannel.enterChannelTime = System.currentTimeMillis() / 1000
        // Cached users belong to the previous channel and are dropped on every successful join.
        mChannelUserInfoCacheMap.clear()
        // Both callers invoke this only when mSuccess is true, so this always sets JOINED.
        mJoinStatus = if (res.mSuccess) JoinStatus.JOINED else JoinStatus.UN_JOIN
        mSignalLauncher?.activeOnSignalEvent()
        LogUtil.i(
            TAG, "dispatchJoinSuccess: channelInfo=$mCurrentChannel, mJoinStatus=$mJoinStatus"
        )
        // The bridge is told last, so it reads fully updated fields.
        statusBridge.onJoin(channelInfo = mCurrentChannel)
    }

    /**
     * This applies a sub-channel change whose mRes was 200. mJoinStatus and mHasActiveSess are not
     * touched, and the bridge hears onChanged rather than onJoin.
     */
    private fun handlerChangeJoinSuccess(event: ETChangeFolderRes) {
        mCurrentChannel.topSid = event.getTopSid()
        mCurrentChannel.subSid = event.mSid
        mCurrentChannel.topASid = event.getASid()
        // Mode, type and mic flags go back to defaults rather than being taken from the response.
        // enterChannelTime and the caches are left as they were.
        mCurrentChannel.isRootChannel = mCurrentChannel.topSid == mCurrentChannel.subSid
        mCurrentChannel.channelMode = ChannelMode.MicQueue_Mode
        mCurrentChannel.channelType = ChannelType.NULL_TYPE
        mCurrentChannel.isControlMic = false
        mCurrentChannel.isDisableMic = false
        // The joining ids follow the new sub channel, so the 20001 filter accepts responses for
        // it.
        this.mJoiningSid = mCurrentChannel.topSid
        this.mJoiningSSid = mCurrentChannel.subSid

        LogUtil.i(
            TAG,
            "dispatchChangeJoinSuccess: channelInfo=$mCurrentChannel, mJoinStatus=$mJoinStatus"
        )
        statusBridge.onChanged(channelInfo = mCurrentChannel)
    }

    /**
     * If no join has run since the last leave, mJoiningSid is 0. A SessLeaveReq for sid 0 is then
     * sent, and handlers and the bridge are told about sid 0.
     */
    override fun leave() {
        // mJoiningSid is set by join and is cleared to 0 by resetCacheData during every leave.
        doLeave(mJoiningSid)
    }

    /**
     * join calls this with mCurrentChannel.topSid, and leave calls it with mJoiningSid. All local
     * teardown happens synchronously here without waiting for the server's leave response. The
     * same sid is used for the handler notification, the SessLeaveReq and statusBridge.onLeave.
     */
    fun doLeave(sid: Long) {
        LogUtil.i(TAG, "===doLeave: sid=$sid, mJoiningSid=$mJoiningSid, mJoiningSSid=$mJoiningSSid, mCurrentChannel=$mCurrentChannel")
        // Order matters here. handlerLeaveEvent notifies handlers and snapshots mCurrentChannel
        // into mLastChannelInfo before resetting it and the caches. This must run before anything
        // else clears the channel.
        handlerLeaveEvent(sid)
        // Clearing this means the next join does not force another leave.
        mHasActiveSess = false
        val leaveReq = JobRequest(SessLeaveReq(sid))
        // The leave job is the only request in this class flagged with isImmediatelyExc.
        leaveReq.isImmediatelyExc = true
        val leaveCallback = DoLeaveCallback(sid, null)
        // The leave is handed to the launcher before clearTask runs below.
        mSignalLauncher?.sendRequest(leaveReq, leaveCallback)
        // The status becomes UN_JOIN whatever happens to the leave request, including when the
        // launcher is null and nothing was sent.
        mJoinStatus = JoinStatus.UN_JOIN

        // By this point handlerLeaveEvent has already reset mCurrentChannel, so a bridge that
        // reads the current channel here sees reset fields.
        statusBridge.onLeave(sid)
        mSignalLauncher?.clearTask()
        // This undoes the business id that join set on the signal OS data.
        mSignalLauncher?.getAthProtoMgr()?.getSignalOSData()?.setRtmBusinessId(0)
        // The tag is dropped without cancelling its tick, so a later broadcast success will not
        // try to cancel a tick for a join that was already left.
        mJoinChannelRequestTag = null
    }

    private fun handlerLeaveEvent(sid: Long) {
        tempNotifyLeaveResult2AllEventHandler(sid)
        // The previous mLastChannelInfo object is cleared before it is replaced, so a reference
        // obtained earlier from getLastChannelInfo sees reset fields.
        this.mLastChannelInfo.reset()
        // A copy is stored because mCurrentChannel is reset on the next line and is the same
        // instance that getCurrentChannel hands out.
        this.mLastChannelInfo = mCurrentChannel.let { ObjectCloneUtil.clone(it) } as ChannelInfo
        this.mCurrentChannel.reset()
        LogUtil.i(TAG, "handlerLeaveEvent: sid=$sid, mLastChannelInfo=$mLastChannelInfo")
        // With its default argument, resetCacheData zeroes both joining ids. A leave() made
        // straight after this one therefore sends its leave for sid 0.
        resetCacheData()
    }

    /**
     * This moves the live channel to the pulled-to sub sid carried as pid and resets mode, type
     * and mic flags to their defaults. For example, with topSid 100, pid 100 makes isRootChannel
     * true, and pid 105 makes it false. mJoinStatus and mHasActiveSess are left unchanged.
     */
    private fun handlerTuoRenEvent(et: ETSessTuoRen) {
        LogUtil.i(
            TAG, "handlerTuoRenEvent: targetSid=${et.pid}, admin=${et.admin}, beTuoUid=${et.uid}"
        )
        // Only the sub sid changes. The top sid and alias stay the same.
        this.mCurrentChannel.subSid = et.pid
        this.mCurrentChannel.isRootChannel = (mCurrentChannel.topSid == mCurrentChannel.subSid)
        this.mCurrentChannel.channelMode = ChannelMode.MicQueue_Mode
        this.mCurrentChannel.channelType = ChannelType.NULL_TYPE
        this.mCurrentChannel.isControlMic = false
        this.mCurrentChannel.isDisableMic = false
        // The entry time restarts at the moment of the pull, in whole seconds, just as on a fresh
        // join.
        this.mCurrentChannel.enterChannelTime = System.currentTimeMillis() / 1000
        // Passing false keeps mJoiningSid but zeroes mJoiningSSid, so the 20001 filter then checks
        // only the root sid.
        resetCacheData(false)
    }

    /**
     * By default this also forgets the joining top sid. Pass false when the user stays in the same
     * top channel. mForbiddenTextUids and mOnTotalLineCount are not touched here.
     */
    private fun resetCacheData(isLeaveTopSid: Boolean = true) {
        LogUtil.i(TAG, "resetCacheData")
        mChannelSitOwner = 0L
        if (isLeaveTopSid) this.mJoiningSid = 0L
        this.mJoiningSSid = 0L
        // The user cache is emptied here and also on every successful join in
        // handlerJoinSuccessEvent, so cached users never carry over between channels.
        mChannelUserInfoCacheMap.clear()
        mCurrentChannelLoginUserPowerInfo.resetAll()
        mCurrentChannelAdminListInfo.clear()
        mSubOnlineCountMap.clear()
    }


    /**
     * @Description: 查询频道公告
     */
    fun queryBulletin(request: GetBulletinRequest) {
        // No callback is attached to this request. Bulletin content reaches handlers only through
        // queryBulletinCallback, which is registered for ETSvcBulliteServiceRes events on msgId 6.
        LogUtil.i(TAG, "queryBulletin: req=$request")
        val req = SvcBulletinServiceReq(request.getSid(), request.getSubSid())
        mSignalLauncher?.sendRequest(JobRequest(req))
    }

    /**
     * Broadcast callbacks are held as properties so that register and unregister pass the same
     * instance.
     */
    private val queryBulletinCallback = object : RegCallbackHandler<ETSvcBulliteServiceRes>() {
        override fun onResult(et: ETSvcBulliteServiceRes) {
            LogUtil.i(TAG, "queryBulletinCallback: handler size = ${mEventHandlers.size}")
            var bulletin = ""
            // A missing content field yields an empty bulletin, not null.
            et.strContext?.let { bulletin = it.toString(Charset.forName("UTF-8")) }
            val args = UpdateBulletinResEventArgs(bulletin)
            LogUtil.i(
                TAG,
                "queryBulletinCallback: bulletin = $bulletin, eventArgs = $args"
            )
            // Every handler receives the same args object, so a handler that changes it affects
            // the handlers after it in the list.
            mEventHandlers.forEach {
                it.onQueryBulletinEvent(args)
            }
        }
    }

    /**
     * Register and unregister must use the same msgId and callback object, or the callback stays
     * registered.
     */
    private fun registerQueryBulletinEvent() {
        // 订阅监听服务
        val msgId = 6
        mSignalLauncher?.registerBroadcast(msgId, queryBulletinCallback)
    }

    private fun unRegisterQueryBulletinEvent() {
        val msgId = 6
        mSignalLauncher?.unRegisterBroadcast(msgId, queryBulletinCallback)
    }

    // ------------------------------------------------------------------------ 查询频道用户相关信息
    private fun registerUserInfoEvent() {
        // 订阅用户信息广播
        val msgId = 20012
        // ETSessUInfo events on this msgId go through handleETSessUInfo, the same caching path as
        // the responses to queryUserInfoList.
        mSignalLauncher?.registerBroadcast(msgId, queryUserInfoCallback)
    }

    private fun unRegisterUserInfoEvent() {
        val msgId = 20012
        mSignalLauncher?.unRegisterBroadcast(msgId, queryUserInfoCallback)
    }

    /**
     * @Description: 回调个人信息变更广播
     */
    private val queryUserInfoCallback = object : RegCallbackHandler<ETSessUInfo>() {
        override fun onResult(et: ETSessUInfo) {
            LogUtil.i(TAG, "queryUserInfoCallback: handler size = ${mEventHandlers.size}")
            // Each broadcast also refreshes the user cache through handleETSessUInfo before
            // handlers see it.
            val eventArgs = this@ChannelApiImpl.handleETSessUInfo(et)
            LogUtil.i(TAG, "queryUserInfoCallback : eventArgs = $eventArgs")
            mEventHandlers.forEach {
                it.onQueryUserInfoEvent(eventArgs)
            }
        }
    }

    /**
     * @Description: 查询频道人员列表
     */
    fun queryUserInfoList(request: QueryUserInfoRequest, callback: ChannelCallback<QueryUserStructEventArgs>) {
        LogUtil.i(TAG, "queryUserInfoList: req=$request")
        val req = SessUinfoReq()
        req.setSid(request.getSid())
        req.uids = request.getUids()
        val dataCallback = object : ReqCallbackHandler<ETSessUInfo>() {
            override fun onHandlerSuccess(et: ETSessUInfo) {
                // The cache is written first and the caller told second. Code in onSuccess that
                // reads getCurrentChannelUserListInfo therefore already finds these users.
                val eventArgs = this@ChannelApiImpl.handleETSessUInfo(et)
                LogUtil.i("ReqCallbackHandler", "queryUserInfoList.onHandlerSuccess: $eventArgs")
                callback.onSuccess(eventArgs)
            }

            override fun onHandlerFailure(errorCode: Int, desc: String?) {
                LogUtil.e("ReqCallbackHandler", "queryUserInfoList.onHandlerFailure: $errorCode, $desc")
                callback.onFailure(errorCode, desc)
            }
        }
        // A null launcher means the request is never sent and neither onSuccess nor onFailure is
        // ever called.
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), dataCallback)
    }

    /**
     * @Description: 查询频道人员列表
     */
    fun queryUserInfoListV2(request: QueryUserInfoRequest, callback: ChannelCallback<QueryUserStructEventArgs>) {
        val req = AthLoginRequest.GetIMUInfoReq()
        // mGetall is always true here, and the request goes out as a login request rather than a
        // session request. The result is cached like the session query.
        req.mGetall = true
        req.mUids = request.getUids()
        LogUtil.i(TAG, "queryUserInfoListV2: req=$request")
        val dataCallback = object : ReqCallbackHandler<ETIMUInfoKeyVal>() {
            override fun onHandlerSuccess(et: ETIMUInfoKeyVal) {
                val eventArgs = this@ChannelApiImpl.handleETSessUInfoV2(et)
                LogUtil.i("ReqCallbackHandler", "queryUserInfoListV2.onHandlerSuccess: $eventArgs")
                callback.onSuccess(eventArgs)
            }

            override fun onHandlerFailure(errorCode: Int, desc: String?) {
                LogUtil.e("ReqCallbackHandler", "queryUserInfoListV2.onHandlerFailure: $errorCode, $desc")
                callback.onFailure(errorCode, desc)
            }
        }
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), dataCallback)
    }

    fun queryUserInfoPageList(request: QueryUserInfoPageRequest, callback: ChannelCallback<SubChannelUserStructByPosEventArgs>) {
        LogUtil.i(TAG, "queryUserInfoPageList: req=$request")
        // The page is addressed by sub sid, start position and count. The top sid is set
        // separately.
        val req = SessUinfoPageReq(request.getSubSid(), request.getPos(), request.getNum())
        req.setSid(request.getTopSid())
        val dataCallback = object : ReqCallbackHandler<ETSessUInfoPage>() {
            override fun onHandlerSuccess(et: ETSessUInfoPage) {
                // Parsing receives this object as its first argument. The users it returns are
                // cached only on this success path, not on failure.
                val eventArgs = ChannelDataProcessor.parseUserInfoPageListEvent(this@ChannelApiImpl, et)
                LogUtil.i("ReqCallbackHandler", "queryUserInfoPageList.onHandlerSuccess: $eventArgs")
                // The cache is keyed by userId, so a repeated user replaces the earlier entry.
                eventArgs.channelUsers.forEach {
                    mChannelUserInfoCacheMap.put(it.userId, it)
                }
                LogUtil.i("ReqCallbackHandler", "queryUserInfoPageList:  mChannelUserInfoCacheMap.size=${mChannelUserInfoCacheMap.size()}")
                callback.onSuccess(eventArgs)
            }

            override fun onHandlerFailure(errorCode: Int, desc: String?) {
                LogUtil.e("ReqCallbackHandler", "queryUserInfoPageList.onHandlerFailure: $errorCode, $desc")
                callback.onFailure(errorCode, desc)
            }
        }
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), dataCallback)
    }

    /**
     * This parses a session user-info event and writes each parsed user into the cache, keyed by
     * userId, replacing any earlier entry for that id. The 20012 broadcast and queryUserInfoList
     * both call it.
     */
    private fun handleETSessUInfo(et: ETSessUInfo): QueryUserStructEventArgs {
        LogUtil.i(TAG, "handleETSessUInfo et = $et")
        val eventArgs = ChannelDataProcessor.parseUserInfoListEvent(this, et)
        eventArgs.channelUserInfoList.forEach {
            mChannelUserInfoCacheMap.put(it.userId, it)
        }
        LogUtil.i(TAG, "handleETSessUInfo:  mChannelUserInfoCacheMap.size=${mChannelUserInfoCacheMap.size()}")
        return eventArgs
    }


    /**
     * This does the same caching as handleETSessUInfo, for the ETIMUInfoKeyVal result of
     * queryUserInfoListV2. Its log lines reuse the handleETSessUInfo label.
     */
    private fun handleETSessUInfoV2(et: ETIMUInfoKeyVal): QueryUserStructEventArgs {
        LogUtil.i(TAG, "handleETSessUInfo et = $et")
        val eventArgs = ChannelDataProcessor.parseUserInfoListEventV2(this, et)
        eventArgs.channelUserInfoList.forEach {
            mChannelUserInfoCacheMap.put(it.userId, it)
        }
        LogUtil.i(TAG, "handleETSessUInfo:  mChannelUserInfoCacheMap.size=${mChannelUserInfoCacheMap.size()}")
        return eventArgs
    }

    /**
     * @Description: 获取频道信息
     */
    fun queryAllChannelInfo(request: ChannelInfoRequest, callback: ChannelCallback<SubChInfoChangeEventArgs>) {
        LogUtil.i(TAG, "queryAllChannelInfo: req=$request")
        val req = SessGetChInfoReq(request.getTopsid())
        // The reply is handled by QueryAllChannelInfoCallback, which wraps the caller's callback.
        // Nothing in this class changes mCurrentChannel because of this query.
        val dataCallback = QueryAllChannelInfoCallback(callback)
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), dataCallback)
    }

    // ------------------------------------------------------------------------ 子频道
    /**
     * @Description: 获取子频道信息
     */
    fun querySubChannelInfo(request: SubChannelInfoRequest, callback: ChannelCallback<FetchSubChInfoEventArgs>) {
        LogUtil.i(TAG, "querySubChannelInfo: req=$request")
        val req = SessGetSubChInfoReq(
            request.getTopsid(), request.getSids(), request.getAll(), request.getKeys()
        )
        // The reply is parsed with parseSubChannelInfo, the same parser the 20015 broadcast uses,
        // but the result goes only to the caller and not to the handlers.
        val dataCallback = object : ReqCallbackHandler<ETGetSubChInfoKeyVal>() {
            override fun onHandlerSuccess(et: ETGetSubChInfoKeyVal) {
                LogUtil.i("ReqCallbackHandler", "querySubChannelInfo.onHandlerSuccess: size=${et.chInfos?.size}")
                val eventArgs = ChannelDataProcessor.parseSubChannelInfo(this@ChannelApiImpl, et)
                callback.onSuccess(eventArgs)
            }

            override fun onHandlerFailure(errorCode: Int, desc: String?) {
                LogUtil.e("ReqCallbackHandler", "querySubChannelInfo.onHandlerFailure: $errorCode, $desc")
                callback.onFailure(errorCode, desc)
            }
        }
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), dataCallback)
    }

    fun queryPageSubChannelInfo(request: PageSubChannelInfoRequest, callback: ChannelCallback<FetchPageSubChInfoEventArgs>) {
        LogUtil.i(TAG, "queryPageSubChannelInfo: req=$request")
        // page and extend are passed as they stand, and QueryPageSubChannelInfoCallback turns the
        // reply into the caller's FetchPageSubChInfoEventArgs.
        val req = SessChInfoPagingReq(request.getTopsid(), request.getPage(), request.getExtend())
        val dataCallback = QueryPageSubChannelInfoCallback(callback)
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), dataCallback)
    }

    // ------------------------------------------------------------------------ 查询在线人数相关信息

    fun queryOnlineCount(request: OnlineCountRequest, callback1: ChannelCallback<OnlineStatChangeEventArgs>) {
        LogUtil.i(TAG, "queryOnlineCount: req=$request")
        val req = SessOnlineReq(request.getSid(), request.getRootSid())
        // The caller's callback is wrapped in QueryOnlineCountCallback. Online-count broadcasts on
        // 20006 reach handlers separately through onlineCountChangedCallback.
        val callback = QueryOnlineCountCallback(callback1)
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), callback)
    }


    // ------------------------------------------------------------------------ 查询管理员信息
    fun querySubChannelAdminList(request: PullSubChAdminReq, callback: ChannelCallback<SubChannelAdminListEventArgs>) {
        LogUtil.i(TAG, "querySubChannelAdminList: req=$request")
        val req = SessPullSubChAdminReq(request.getTopsid(), request.getSubSids())
        val dataCallback = object : ReqCallbackHandler<ETSubChAdminList>() {
            override fun onHandlerSuccess(et: ETSubChAdminList) {
                LogUtil.i("ReqCallbackHandler", "querySubChannelAdminList.onHandlerSuccess: $et")
                val eventArgs = ChannelDataProcessor.parseSubChannelAdminListEvent(this@ChannelApiImpl, et)
                // A null parse result is reported to the caller as failure code -1.
                if (eventArgs == null) {
                    LogUtil.w("ReqCallbackHandler", "querySubChannelAdminList: ignore, parse result is null")
                    callback.onFailure(-1, "eventArgs is null")
                    return
                }
                // The sizes of the cached admin list and admin map are logged after parsing, which
                // receives this object.
                LogUtil.i("ReqCallbackHandler", "querySubChannelAdminList.parseSubChannelAdminListEvent: $eventArgs, " + "curAdminSize=${getCurrentChannelAdminListInfo().channelAdminList.size}, ${getCurrentChannelAdminListInfo().channelAdminMap.size}")
                callback.onSuccess(eventArgs)
            }

            override fun onHandlerFailure(errorCode: Int, desc: String?) {
                LogUtil.e("ReqCallbackHandler", "querySubChannelAdminList.onHandlerFailure: $errorCode, $desc")
                callback.onFailure(errorCode, desc)
            }
        }
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), dataCallback)
    }

    /**
     * This takes the same five fields as kickToTopChannel but sends SessDirectKickOffReq. Like
     * kickToTopChannel, it uses the one-argument JobRequest constructor, so no strategy from the
     * request is passed on.
     */
    fun directKickOff(req: DirectKickOffReq, callback: ChannelCallback<ERequestOperRes>) {
        LogUtil.i(TAG, "directKickOff: req=$req")
        val signalReq =
            SessDirectKickOffReq(req.getSid(), req.getSubSid(), req.getBeRemoved(), req.getSecs(), req.getReason())
        // No local state changes on either outcome. The caller's callback is handed to
        // ReqCallbackHandler as it is.
        mSignalLauncher?.sendRequest(JobRequest(signalReq), ReqCallbackHandler(callback))
    }

    fun kickToTopChannel(req: KickToTopChannelReq, callback: ChannelCallback<ERequestOperRes>) {
        LogUtil.i(TAG, "kickToTopChannel: req=$req")
        val signalReq =
            SessKickOffReq(req.getSid(), req.getSubSid(), req.getBeRemoved(), req.getSecs(), req.getReason())
        mSignalLauncher?.sendRequest(JobRequest(signalReq), ReqCallbackHandler(callback))
    }

    private val subChAdminChangedCallback = object : RegCallbackHandler<ETPushChannelAdmin>() {
        override fun onResult(event: ETPushChannelAdmin) {
            LogUtil.i(TAG, "subChAdminChangedCallback: handler size = ${mEventHandlers.size}")
            val eventArgs = ChannelDataProcessor.parseAdminChangeNotifyEvent(this@ChannelApiImpl, event)
            // When parsing returns null, the broadcast is dropped and no handler hears about it.
            if (eventArgs == null) {
                LogUtil.w(TAG, "subChAdminChangedCallback: ignore, parse event is null")
                return
            }
            LogUtil.i(TAG, "subChAdminChangedCallback: eventArgs = $eventArgs")
            mEventHandlers.forEach {
                it.onSubChAdminChangedEvent(eventArgs)
            }
        }
    }

    private fun registerSubChAdminChangedEvent() {
        val msgId = 20057
        mSignalLauncher?.registerBroadcast(msgId, subChAdminChangedCallback)
    }

    private fun unRegisterSubChAdminChangedEvent() {
        val msgId = 20057
        mSignalLauncher?.unRegisterBroadcast(msgId, subChAdminChangedCallback)
    }

    /**
     * When mRes is 200, the joining ids move to the new sub channel. mJoinStatus, mHasActiveSess
     * and enterChannelTime stay as they were before the change.
     */
    fun changeSubChannel(request: ChangeSubChannelRequest, callback: ChannelCallback<ETChangeFolderRes>) {
        LogUtil.i(TAG, "changeSubChannel: req=$request")
        val req = SessChangeSubChanReq(request.getSid(), request.getSubSid(), request.getPasswd())
        mSignalLauncher?.sendRequest(
            JobRequest(req, request.getStrategy()),
            object : ReqCallbackHandler<ETChangeFolderRes>() {
                override fun onHandlerSuccess(event: ETChangeFolderRes) {
                    LogUtil.i("ReqCallbackHandler", "changeSubChannel.onResponse: res=${event.mRes}")
                    // Only mRes 200 updates the current channel. The caller receives the event in
                    // every case and must check mRes itself.
                    if (event.mRes == 200) {
                        this@ChannelApiImpl.handlerChangeJoinSuccess(event)
                    }
                    callback.onSuccess(event)
                }

                override fun onHandlerFailure(errorCode: Int, desc: String?) {
                    LogUtil.e("ReqCallbackHandler", "changeSubChannel.onHandlerFailure: $errorCode, $desc")
                    callback.onFailure(errorCode, desc)
                }
            })
    }

    fun queryUserPermissions(request: UserPermissionsRequest, callback: ChannelCallback<UserPermissionsResEventArgs>) {
        LogUtil.i(TAG, "queryUserPermissions: req=$request")
        val req = SessGetUserPermReq(request.getTopsid(), request.getUid())
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), QueryUserPermissionsCallback(callback))
    }

    fun changeUserRolesAndPerm(request: ChangeUserRolesAndPermRequest, callback: ChannelCallback<ERequestOperRes>) {
        LogUtil.i(TAG, "changeUserRolesAndPerm: req=$request")
        val req = SessUpdateChMemeberPerm(
            request.getTopsid(),
            request.getSubsid(),
            request.getUid(),
            request.getOrignRoler(),
            request.getTargetRoler(),
            request.getUserPerm()
        )
        // The reply goes straight to the caller through ReqCallbackHandler, and this class updates
        // none of its role or power caches from it.
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), ReqCallbackHandler(callback))
    }

    /**
     * The second argument of TransmitDataViaSignalTunel is always true. No callback is attached,
     * so the outcome is never reported to the caller.
     */
    fun transmitDataViaSignalTunel(request: TransmitDataViaSignalTunelReq) {
        LogUtil.i(TAG, "transmitDataViaSignalTunel: req=$request")
        val req = TransmitDataViaSignalTunel(
            request.getDstSrvName(), true, request.getUri(), request.getPayload()
        )
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()))
    }

    // ------------------------------------------------------------------------ 超时上报事件
    private val reportTimeoutCallback = object : RegCallbackHandler<ETReportTimeout>() {
        // Broadcast timeouts reach handlers as the raw ETReportTimeout. Unlike the timeout branch
        // of the join callback, this path resets neither mJoinStatus nor mCurrentChannel.
        override fun onResult(event: ETReportTimeout) {
            LogUtil.i(TAG, "reportTimeoutCallback: handler size = ${mEventHandlers.size}")
            mEventHandlers.forEach {
                it.onReportTimeout(event)
            }
        }
    }

    private fun registerReportTimeout() {
        val msgId = 30004
        mSignalLauncher?.registerBroadcast(msgId, reportTimeoutCallback)
    }

    private fun unRegisterReportTimeout() {
        val msgId = 30004
        mSignalLauncher?.unRegisterBroadcast(msgId, reportTimeoutCallback)
    }


    // ------------------------------------------------------------------------
    private val currentUserChangedEventCallback = object : RegCallbackHandler<ETSessPInfoChanged>() {
        override fun onResult(et: ETSessPInfoChanged) {
            LogUtil.i(TAG, "currentUserChangedEventCallback: handler size = ${mEventHandlers.size}")
            var nick = ""
            et.nick?.let {
                // A null nick or sign is passed on as an empty string.
                nick = String(it, Charsets.UTF_8)
            }
            var sign = ""
            et.sign?.let {
                sign = String(it, Charsets.UTF_8)
            }
            val args =
                UserInfoChangeEventArgs(et.getTopSid(), et.getASid(), et.getCtx(), et.uid, et.gender, nick, sign)
            LogUtil.i(TAG, "currentUserChangedEventCallback: eventArgs = $args")
            // The live user cache, not a copy, is passed to the processor before handlers are
            // notified, so handlers see the cache after this change has been applied.
            ChannelDataProcessor.parseUserListChangedEvent(args, getCurrentChannelUserListInfo())
            mEventHandlers.forEach {
                it.onCurrentUserChangedEvent(args)
            }
        }
    }

    private fun registerCurrentUserChangedEvent() {
        // 订阅当前用户信息变更广播
        val msgId = 20032
        mSignalLauncher?.registerBroadcast(msgId, currentUserChangedEventCallback)
    }

    private fun unRegisterCurrentUserChangedEvent() {
        val msgId = 20032
        mSignalLauncher?.unRegisterBroadcast(msgId, currentUserChangedEventCallback)
    }

    // ------------------------------------------------------------------------ 在线人数在人数变更广播
    private val onlineCountChangedCallback = object : RegCallbackHandler<ETSessOnlineCount>() {
        override fun onResult(et: ETSessOnlineCount) {
            val args = OnlineStatChangeEventArgs(
                et.getTopSid(),
                et.getASid(),
                et.getCtx(),
                et.mSuccess,
                et.mErrId,
                et.mTotalCnt,
                et.mSidAndOnLineCntArray
            )
            // args goes through ParseEventUtil before dispatch. This callback does not write
            // mSubOnlineCountMap or mOnTotalLineCount.
            ParseEventUtil.parseOnlineStatChangeEventArgs(args)
            mEventHandlers.forEach {
                it.onOnlineCountChangedEvent(args)
            }
        }
    }

    private fun registerOnlineCountChangedEvent() {
        // 订阅在线用户信息变更广播
        val msgId = 20006
        mSignalLauncher?.registerBroadcast(msgId, onlineCountChangedCallback)
    }

    private fun unRegisterOnlineCountChangedEvent() {
        val msgId = 20006
        mSignalLauncher?.unRegisterBroadcast(msgId, onlineCountChangedCallback)
    }

    // ------------------------------------------------------------------------ 被踢事件
    private val kickoffCallback = object : RegCallbackHandler<ETSessKickoff>() {
        override fun onResult(et: ETSessKickoff) {
            LogUtil.i(TAG, "kickoffCallback: handler size = ${mEventHandlers.size}")
            var reason = ""
            // A null reason becomes an empty string.
            et.reason?.let {
                reason = String(it, Charsets.UTF_8)
            }
            // A kickoff is only relayed: this callback leaves mJoinStatus, mCurrentChannel and
            // mHasActiveSess as they were.
            val eventArgs = KickOffnotifyEventArgs(
                et.getTopSid(),
                et.getASid(),
                et.getCtx(),
                et.admin,
                et.uid,
                et.sid,
                et.toCh,
                et.kickType,
                et.secs,
                reason
            )
            LogUtil.i(TAG, "kickoffCallback: eventArgs = $eventArgs")
            ParseEventUtil.parseKickOffnotifyEventArgs(eventArgs)
            mEventHandlers.forEach {
                it.onKickoffEvent(eventArgs)
            }
        }
    }

    private fun registerKickoffEvent() {
        // 注册被主持人踢出频道广播
        val msgId = 20016
        mSignalLauncher?.registerBroadcast(msgId, kickoffCallback)
    }

    private fun unRegisterKickoffEvent() {
        val msgId = 20016
        mSignalLauncher?.unRegisterBroadcast(msgId, kickoffCallback)
    }

    // ------------------------------------------------------------------------ 被移除到子频道事件
    private val kickToSubChannelCallback = object : RegCallbackHandler<EKickToSubChannel>() {
        override fun onResult(et: EKickToSubChannel) {
            LogUtil.i(TAG, "kickToSubChannelCallback: ${mEventHandlers.size}")
            var reason = ""
            et.mReason?.let {
                reason = String(it, Charsets.UTF_8)
            }
            // This is relayed only. Unlike the pull broadcast, it does not move
            // mCurrentChannel.subSid to mToSubSid and does not clear caches.
            val eventArgs = KickOffSubChannelNotifyEventArgs(
                et.getTopSid(),
                et.getASid(),
                et.getCtx(),
                et.mAdmin,
                et.mBeKicked,
                et.mFromSid,
                et.mToSubSid,
                et.mSecs,
                reason
            )
            LogUtil.i(TAG, "kickToSubChannelCallback: eventArgs = $eventArgs")
            ParseEventUtil.parseKickOffSubChannelNotifyEventArgs(eventArgs)
            mEventHandlers.forEach {
                it.onKickToSubChannelEvent(eventArgs)
            }
        }
    }

    private fun registerKickToSubChannelEvent() {
        // 注册被移除到子频道广播
        val msgId = 20050
        mSignalLauncher?.registerBroadcast(msgId, kickToSubChannelCallback)
    }

    private fun unRegisterKickToSubChannelEvent() {
        val msgId = 20050
        mSignalLauncher?.unRegisterBroadcast(msgId, kickToSubChannelCallback)
    }


    // ------------------------------------------------------------------------ 通用授权回调
    private val commonAuthCallback = object : RegCallbackHandler<ETSessCommonAuthUnicast>() {
        override fun onResult(event: ETSessCommonAuthUnicast) {
            LogUtil.i(TAG, "commonAuthCallback: ${mEventHandlers.size}")
            val eventArgs = CommonAuthUnicastEventArgs()
            LogUtil.i(TAG, "commonAuthCallback: eventArgs = $eventArgs")
            mEventHandlers.forEach {
                it.onCommonAuthBroadcast(eventArgs)
            }
        }
    }

    private fun registerCommonAuthBroadcast() {
        // 注册通用授权广播
        val msgId = 20062
        mSignalLauncher?.registerBroadcast(msgId, commonAuthCallback)
    }

    private fun unRegisterCommonAuthBroadcast() {
        val msgId = 20062
        mSignalLauncher?.unRegisterBroadcast(msgId, commonAuthCallback)
    }

    // ------------------------------------------------------------------------ 拖人回调广播
    private val tuoRenCallback = object : RegCallbackHandler<ETSessTuoRen>() {
        override fun onResult(et: ETSessTuoRen) {
            LogUtil.i(TAG, "tuoRenCallback: ${mEventHandlers.size}")
            // The channel state is updated before handlers are notified, so they read the new sub
            // sid.
            handlerTuoRenEvent(et)
            val args = PullPeopleEventArgs(et.getTopSid(), et.getASid(), et.getCtx(), et.uid, et.admin, et.pid)
            LogUtil.i(TAG, "tuoRenCallback: eventArgs = $args")
            ParseEventUtil.parsePullPeopleEventArgs(args)
            mEventHandlers.forEach {
                it.onTuoRenEvent(args)
            }
        }
    }

    private fun registerTuoRenEvent() {
        // 注册拖人回调广播
        val msgId = 20014
        mSignalLauncher?.registerBroadcast(msgId, tuoRenCallback)
    }

    private fun unRegisterTuoRenEvent() {
        val msgId = 20014
        mSignalLauncher?.unRegisterBroadcast(msgId, tuoRenCallback)
    }

    // ------------------------------------------------------------------------ Svc系列订阅请求
    fun subSvcBroadcastReq(req: SubSvcBroadcastReq) {
        if (req.isSub()) {
            // The same app ids are either subscribed or unsubscribed, depending on isSub.
            mSignalLauncher?.sendRequest(JobRequest(SvcSubscribeReq(req.getAppids())))
        } else {
            mSignalLauncher?.sendRequest(JobRequest(SvcCancelSubscribeReq(req.getAppids())))
        }
    }

    /**
     * @Description: 订阅或取消订阅Sess广播
     */
    fun subSessBroadcastReq(req: SubBroadcastReq) {
        // Here the subscribe-or-cancel choice travels as a flag inside SessSubBroadcastReq, while
        // the Svc variant above picks between two request types.
        mSignalLauncher?.sendRequest(
            JobRequest(SessSubBroadcastReq(req.getSid(), req.isSub(), req.getSvcType()))
        )
    }


    //------------------------------------------------------------------------ 广播文本发送
    fun requestSendBroadcastText(request: SendBroadcastTextReq) {
        // A null role mask is sent as 0. The sub sids are passed through unchanged.
        val req = SvcBroadcastTextByServiceReq(
            request.getData(), request.getRoleMask() ?: 0L, request.getSubSids()
        )
        request.getExtInfoMap()?.forEach {
            // Extension values are sent as UTF-8 bytes.
            req.mExtInfo.put(it.key, it.value.toByteArray(Charsets.UTF_8))
        }
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()))
    }

    fun requestSessAdminModChorusMic(
        request: SessAdminModChorusMicReq,
        callback: ChannelCallback<ERequestOperRes>
    ) {
        val req = SessAdminModChorusMic(request.getTopSid())
        req.bAdd = request.getAdd()
        req.invitee = request.getInvitee()
        req.micFirst = request.getMicFirst()
        // The request's context is copied onto the signal request. The reply reaches the caller
        // unchanged through ReqCallbackHandler.
        req.setCtx(request.getContext())
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()), ReqCallbackHandler(callback))
    }

    /**
     * No callback is attached. The only related feedback handled in this class is the
     * EUpdateChInfo broadcast relayed by onUpdateChInfoFailCallback on 20049.
     */
    fun requestChInfoUpdate(request: UpdateChInfoReq) {
        val req = SessUpdateChInfoReq(request.getTopSid(), request.getSubSid())
        request.getMProps()?.forEach {
            // Property values are set without conversion, unlike requestSendBroadcastText, which
            // encodes its extension values.
            req.setProps(it.key, it.value)
        }
        req.setCtx(request.getCtx())
        mSignalLauncher?.sendRequest(JobRequest(req, request.getStrategy()))
    }

    // ------------------------------------------------------------------------
    /**
     * @Description: 频道公告广播回调
     */
    private val bulletinUpdateCallback = object : RegCallbackHandler<ETSvcBulliteUpdateBrocast>() {
        override fun onResult(et: ETSvcBulliteUpdateBrocast) {
            LogUtil.i(TAG, "bulletinUpdateCallback: ${mEventHandlers.size}")
            var timestamp = ""
            // The event's strContext is decoded as UTF-8 into the string passed on as timestamp. A
            // null strContext gives an empty string.
            et.strContext?.let {
                timestamp = String(it, Charsets.UTF_8)
            }
            val args = BulletinChangeNotifyEventArgs(timestamp)
            LogUtil.i(TAG, "bulletinUpdateCallback: eventArgs = $args")
            mEventHandlers.forEach {
                it.onBulletinUpdateEvent(args)
            }
        }
    }

    private fun registerBulletinUpdateEvent() {
        // 注册频道公告更新广播
        val msgId = 7
        mSignalLauncher?.registerBroadcast(msgId, bulletinUpdateCallback)
    }

    private fun unRegisterBulletinUpdateEvent() {
        val msgId = 7
        mSignalLauncher?.unRegisterBroadcast(msgId, bulletinUpdateCallback)
    }

    // ------------------------------------------------------------------------
    private val onlineUserChangedCallback = object : RegCallbackHandler<ETPushOnlineUser>() {
        override fun onResult(et: ETPushOnlineUser) {
            LogUtil.i(TAG, "onlineUserChangedCallback: ${mEventHandlers.size}")
            // removes passes through unchanged, while updates is first converted by
            // ParseEventUtil.convertUserStruct.
            val args = OnlineUserChangeNotifyEventArgs(
                et.getTopSid(),
                et.getASid(),
                et.getCtx(),
                et.removes,
                ParseEventUtil.convertUserStruct(et.updates)
            )
            LogUtil.i(TAG, "onlineUserChangedCallback: eventArgs = $args")
            ParseEventUtil.parseOnlineUserChangeNotifyEventArgs(args)
            mEventHandlers.forEach {
                it.onOnlineUserChangedEvent(args)
            }
        }
    }

    /**
     * The subscription uses the topASid of mCurrentChannel at registration time. onApiCreate calls
     * this once, so joining a channel later does not renew the subscription from here.
     */
    private fun registerOnlineUserChangedEvent() {
        // 订阅频道内在麦用户列表变更Service服务
        val sid = getCurrentChannel().topASid
        val svcType = 3
        val req = SessSubBroadcastReq(sid, true, svcType)
        mSignalLauncher?.sendRequest(JobRequest(req))
        // 注册在麦用户列表变更广播
        val msgId = 20054
        mSignalLauncher?.registerBroadcast(msgId, onlineUserChangedCallback)
    }

    /**
     * The unsubscribe targets the topASid current at destroy time, which may differ from the one
     * that was subscribed at create time.
     */
    private fun unRegisterOnlineUserChangedEvent() {
        val sid = getCurrentChannel().topASid
        val svcType = 3
        val req = SessSubBroadcastReq(sid, false, svcType)
        mSignalLauncher?.sendRequest(JobRequest(req))
        val msgId = 20054
        mSignalLauncher?.unRegisterBroadcast(msgId, onlineUserChangedCallback)
    }


    // ------------------------------------------------------------------------
    private val rolesChangedCallback = object : RegCallbackHandler<ETSessUpdateChanelMember>() {
        override fun onResult(et: ETSessUpdateChanelMember) {
            LogUtil.i(TAG, "rolesChangedCallback: ${mEventHandlers.size}")
            val args = ChangeUserRoleEventArgs(
                et.getTopSid(),
                et.getASid(),
                et.getCtx(),
                et.mAdmin,
                et.mUid,
                et.mTopSid,
                et.mSubSid,
                et.mRoler,
                et.mOp,
                et.mGender,
                et.nick,
                et.baiduNick,
                et.tiebaNick,
                et.yyId
            )
            LogUtil.i(TAG, "rolesChangedCallback: eventArgs = $args")
            // ParseEventUtil receives both this object and args before dispatch, so handlers get
            // args only after that call has returned.
            ParseEventUtil.parseChangeUserRoleEventArgs(this@ChannelApiImpl, args)
            mEventHandlers.forEach {
                it.onRolesChangedEvent(args)
            }
        }
    }

    private fun registerRolesChangedEvent() {
        // 注册频道管理员变更广播
        val msgId = 20044
        mSignalLauncher?.registerBroadcast(msgId, rolesChangedCallback)
    }

    private fun unRegisterRolesChangedEvent() {
        val msgId = 20044
        mSignalLauncher?.unRegisterBroadcast(msgId, rolesChangedCallback)
    }


    // ------------------------------------------------------------------------ 用户权限变更广播
    private val userPermChangedCallback = object : RegCallbackHandler<ETSessUpdateUserPerm>() {
        override fun onResult(et: ETSessUpdateUserPerm) {
            LogUtil.i(TAG, "userPermChangedCallback: ${mEventHandlers.size}")
            // Handlers get a fresh event that carries only mPermission and mUid from the
            // broadcast.
            val event = ETSessUpdateUserPerm()
            event.mPermission = et.mPermission
            event.mUid = et.mUid
            val args = SessUpdateUserPermEventArgs(et.mUid, et.mPermission, event)
            LogUtil.i(TAG, "userPermChangedCallback: eventArgs = $args")
            ParseEventUtil.parseSessUpdateUserPermEventArgs(args)
            mEventHandlers.forEach {
                it.onUserPermChangedEvent(args)
            }
        }
    }

    private fun registerUserPermChangedEvent() {
        // 注册用户权限变更广播
        val msgId = 20061
        mSignalLauncher?.registerBroadcast(msgId, userPermChangedCallback)
    }

    private fun unRegisterUserPermChangedEvent() {
        val msgId = 20061
        mSignalLauncher?.unRegisterBroadcast(msgId, userPermChangedCallback)
    }

    // ------------------------------------------------------------------------ 子频道信息变更广播
    private val subChannelInfoCallback = object : RegCallbackHandler<ETGetSubChInfoKeyVal>() {
        override fun onResult(et: ETGetSubChInfoKeyVal) {
            LogUtil.i(TAG, "subChannelInfoCallback: ${mEventHandlers.size}")
            // This uses the same parser as querySubChannelInfo, so handlers and direct callers
            // receive the same event shape.
            val args = ChannelDataProcessor.parseSubChannelInfo(this@ChannelApiImpl, et)
            LogUtil.i(TAG, "subChannelInfoCallback: eventArgs = $args")
            mEventHandlers.forEach {
                it.onSubChannelInfoEvent(args)
            }
        }
    }

    private fun registerSubChannelInfoEvent() {
        // 注册子频道信息内容变更广播
        val msgId = 20015
        mSignalLauncher?.registerBroadcast(msgId, subChannelInfoCallback)
    }

    private fun unRegisterSubChannelInfoEvent() {
        val msgId = 20015
        mSignalLauncher?.unRegisterBroadcast(msgId, subChannelInfoCallback)
    }


    // ------------------------------------------------------------------------ 用户角色变更广播
    private val channelRoleCallback = object : RegCallbackHandler<ETSessChannelRolers>() {
        override fun onResult(et: ETSessChannelRolers) {
            LogUtil.i(TAG, "channelRoleCallback: ${mEventHandlers.size}")
            val args =
                UserRoleChangeEventArgs(
                    et.getTopSid(),
                    et.getASid(),
                    et.getCtx(),
                    et.mUid,
                    et.mTopSid,
                    ParseEventUtil.convertAthChannelRole(et.mRolers)
                )
            LogUtil.i(TAG, "channelRoleCallback: eventArgs = $args")
            // Role changes are interpreted against the sub channel the user is in right now.
            ParseEventUtil.parseCurrentUserRoleChangeEventArgs(args, mCurrentChannel.subSid)
            mEventHandlers.forEach {
                it.onChannelRoleEvent(args)
            }
        }
    }

    private fun registerChannelRoleEvent() {
        // 注册用户角色变更广播
        val msgId = 20045
        mSignalLauncher?.registerBroadcast(msgId, channelRoleCallback)
    }

    private fun unRegisterChannelRoleEvent() {
        val msgId = 20045
        mSignalLauncher?.unRegisterBroadcast(msgId, channelRoleCallback)
    }

    // ------------------------------------------------------------------------ 多端踢人广播
    private val multiKickNtfCallback = object : RegCallbackHandler<ETSessMultiKickNtf>() {
        override fun onResult(et: ETSessMultiKickNtf) {
            LogUtil.i(TAG, "multiKickNtfCallback: ${mEventHandlers.size}")
            var reason = ""
            et.mReason?.let {
                reason = String(it, Charsets.UTF_8)
            }
            val args = MultiKickOffNotifyEventArgs(
                et.getTopSid(),
                et.getASid(),
                et.getCtx(),
                et.mUid,
                et.mSid,
                et.mToCh,
                reason
            )
            LogUtil.i(TAG, "multiKickNtfCallback: eventArgs = $args")
            // This is relayed only. Unlike the multi-kick branches of the join paths, it does not
            // reset the channel or the status.
            ParseEventUtil.parseMultiKickOffNotifyEventArgs(args)
            mEventHandlers.forEach {
                it.onMultiKickNtfEvent(args)
            }
        }
    }

    private fun registerMultiKickNtfEvent() {
        // 注册多端踢人广播
        val msgId = 20018
        mSignalLauncher?.registerBroadcast(msgId, multiKickNtfCallback)
    }

    private fun unRegisterMultiKickNtfEvent() {
        val msgId = 20018
        mSignalLauncher?.unRegisterBroadcast(msgId, multiKickNtfCallback)
    }

    // ------------------------------------------------------------------------ 多端踢人

    private val multiKickCallback = object : RegCallbackHandler<ETSessMultiKick>() {
        // Unlike the ETSessMultiKick branches in join and in the 20001 handler, this callback
        // changes neither mCurrentChannel nor mJoinStatus. It only converts the event and relays
        // it.
        override fun onResult(event: ETSessMultiKick) {
            LogUtil.i(TAG, "multiKickCallback: ${mEventHandlers.size}")
            val eventArgs = MultiKickOffResEventArgs(
                event.getTopSid(),
                event.getASid(),
                event.getCtx(),
                event.mSid,
                event.mKickContext
            )
            LogUtil.i(TAG, "multiKickCallback: eventArgs = $eventArgs")
            ParseEventUtil.parseMultiKickOffResEventArgs(eventArgs)
            mEventHandlers.forEach {
                it.onMultiKickEvent(eventArgs)
            }
        }
    }

    private fun registerMultiKickEvent() {
        // 注册多端踢人广播
        val msgId = 20017
        mSignalLauncher?.registerBroadcast(msgId, multiKickCallback)
    }

    private fun unRegisterMultiKickEvent() {
        val msgId = 20017
        mSignalLauncher?.unRegisterBroadcast(msgId, multiKickCallback)
    }

    // ------------------------------------------------------------------------ 广播服务广播
    private val onServiceBroadcastCallback = object : RegCallbackHandler<ETSvcChannelBroadcastText>() {
        override fun onResult(event: ETSvcChannelBroadcastText) {
            LogUtil.i(TAG, "onServiceBroadcastCallback: ${mEventHandlers.size}")
            // The raw event is relayed with no conversion, and a handler that modifies it affects
            // the handlers after it.
            mEventHandlers.forEach {
                it.onServiceBroadcastEvent(event)
            }
        }
    }

    private fun registerServiceBroadcastEvent() {
        // 注册广播服务广播
        val msgId = 9
        mSignalLauncher?.registerBroadcast(msgId, onServiceBroadcastCallback)
    }

    private fun unRegisterServiceBroadcastEvent() {
        val msgId = 9
        mSignalLauncher?.unRegisterBroadcast(msgId, onServiceBroadcastCallback)
    }
    // ------------------------------------------------------------------------

    private val onUpdateChInfoFailCallback = object : RegCallbackHandler<EUpdateChInfo>() {
        override fun onResult(event: EUpdateChInfo) {
            // The raw EUpdateChInfo is handed to every handler. Nothing in the channel state is
            // touched.
            LogUtil.i(TAG, "onUpdateChInfoFailCallback: ${mEventHandlers.size}")
            mEventHandlers.forEach {
                it.onUpdateChInfoFailEvent(event)
            }
        }
    }

    private fun registerUpdateChInfoFailEvent() {
        // 注册频道信息更新失败广播
        val msgId = 20049
        mSignalLauncher?.registerBroadcast(msgId, onUpdateChInfoFailCallback)
    }

    private fun unRegisterUpdateChInfoFailEvent() {
        val msgId = 20049
        mSignalLauncher?.unRegisterBroadcast(msgId, onUpdateChInfoFailCallback)
    }

    // ------------------------------------------------------------------------
    private val onMissContextJoinResultCallback = object : RegCallbackHandler<AthProtoEvent>() {
        override fun onResult(event: AthProtoEvent) {
            LogUtil.w(TAG, "onMissContextJoinResultCallback: $event")
            if (event is ETSessJoinRes) {
                LogUtil.i(TAG, "MissCtx.joinResult: mSuccess=${event.mSuccess}")
                // 过滤掉非法的加入频道消息SessJoinReq的应答
                if ((mJoiningSSid != 0L && event.mSubSid != mJoiningSSid) || (mJoiningSid != 0L && event.mRootSid != mJoiningSid)) {
                    LogUtil.w(TAG, "MissCtx.joinResult: ignore, SSid = ${event.mSubSid}, " + "joining SSid = $mJoiningSSid")
                    return
                }
                // 加入成功
                if (event.mSuccess) {
                    // The pending join request's timeout tick is cancelled before the success is
                    // handled, because this response arrived outside that request's callback.
                    removeJoinReqTimeoutTick()
                    handlerJoinSuccessEvent(event)
                }
                val eventArgs = JoinResEventArgs(
                    event.mRootSid,
                    event.mAsid,
                    event.getCtx(),
                    event.mSuccess,
                    event.mErrId,
                    event.mRootSid,
                    event.mSubSid,
                    event.mErrInfo
                )
                // "missctx" marks results that came through the broadcast. No caller callback
                // exists here, so only the registered handlers are told.
                val result = JoinResult("missctx", eventArgs, null, null)
                tempNotifyJoinResult2AllEventHandler(result)
            } else if (event is ETSessMultiKick) {
                LogUtil.i(TAG, "MissCtx.joinResult: MultiKickCtx=${event.mKickContext}")
                // A multi-kick on this channel clears the channel and status but notifies no
                // handler from here.
                mCurrentChannel.reset()
                mJoinStatus = JoinStatus.UN_JOIN
            } else {
                LogUtil.i(TAG, "MissCtx.joinResult: unkown event")
            }
        }
    }

    private fun registerMissCtxJoinResultEvent() {
        // 注册sess加入结果默认通道广播
        val msgId = 20001
        // This stays registered while no join is pending, so a join response that arrives after a
        // leave still reaches the filter in onMissContextJoinResultCallback.
        mSignalLauncher?.registerBroadcast(msgId, onMissContextJoinResultCallback)
    }

    private fun unRegisterMissCtxJoinResultEvent() {
        val msgId = 20001
        mSignalLauncher?.unRegisterBroadcast(msgId, onMissContextJoinResultCallback)
    }

    // ------------------------------------------------------------------------
    override fun getCurrentChannel(): ChannelInfo {
        // This returns the live instance, which join, leave and pull events change in place.
        return mCurrentChannel
    }

    /**
     * The returned object is reset and replaced on each leave.
     */
    fun getLastChannelInfo(): ChannelInfo? {
        return mLastChannelInfo
    }

    override fun getCurrentChannelLoginUserPowerInfo(): ChannelLoginUserPowerInfo {
        // This is the live instance, reset in place by resetCacheData on each leave and pull.
        return mCurrentChannelLoginUserPowerInfo
    }

    /**
     * The list itself is returned, so callers share and can change it.
     */
    override fun getForbiddenTextUids(): ArrayList<Long> {
        return mForbiddenTextUids
    }

    override fun getSubOnlineCountMap(): TreeMap<Long, Int> {
        // This returns the live map. resetCacheData clears it rather than replacing it, so the
        // caller's reference then sees it empty.
        return mSubOnlineCountMap
    }

    /**
     * This replaces the map instance. resetCacheData clears whichever map is current at that time.
     */
    override fun setSubOnlineCountMap(map: TreeMap<Long, Int>) {
        this.mSubOnlineCountMap = map
    }

    override fun getOnTotalLineCount(): Int {
        return mOnTotalLineCount
    }

    override fun setOnTotalLineCount(count: Int) {
        // No path in this class resets the count. It keeps the last value set, even across leaves.
        this.mOnTotalLineCount = count
    }

    override fun getCurrentChannelAdminListInfo(): ChannelAdminListInfo {
        return mCurrentChannelAdminListInfo
    }

    fun getCurrentChannelUserListInfo(): LongSparseArray<ChannelUserInfo> {
        // This returns the cache itself, not a copy, so later joins and leaves clear what callers
        // hold.
        return mChannelUserInfoCacheMap as LongSparseArray<ChannelUserInfo>
    }
}
