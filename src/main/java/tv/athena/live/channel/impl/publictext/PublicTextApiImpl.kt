/*
 * Connects channel public-text signalling to app listeners in both directions. onApiCreate takes
 * the host's SignalLauncher and registers broadcast callbacks under numeric event ids; each
 * callback turns the incoming signal event into an event-args object and passes it to every
 * AbsPublicTextEventHandler in mEventHandlers. Outbound methods copy ChannelRequest fields into
 * signal request entities and send them through the launcher, and the query methods attach a
 * ReqCallbackHandler that delivers the reply to a ChannelCallback. Before onApiCreate and after
 * onApiDestroy the launcher is null, so the safe calls drop every send and registration without an
 * error.
 */
package tv.athena.live.channel.impl.publictext

import com.yy.mobile.sdkwrapper.yylive.event.ChangeUsersInSpeakWhiteListEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.ForbitTextEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.ForbitUserEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserForbiddenResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.ReceiveChannelMsgEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SendMsgResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelForbiddenListResEventArgs
import com.yymobile.core.channel.ChannelInfo
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.easysignal.JobRequest
import tv.athena.easysignal.SignalLauncher
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.api.IPublicTextApi
import tv.athena.live.channel.api.listener.AbsPublicTextEventHandler
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.callback.RegCallbackHandler
import tv.athena.live.channel.callback.ReqCallbackHandler
import tv.athena.live.channel.impl.BaseFuncLifecycle
import tv.athena.live.channel.impl.IHostAbility
import tv.athena.live.channel.request.ChannelRequest.DisableSubChannelTextRequest
import tv.athena.live.channel.request.ChannelRequest.DisableTextRequest
import tv.athena.live.channel.request.ChannelRequest.HistoryMessageTextCountReq
import tv.athena.live.channel.request.ChannelRequest.HistoryMessageTextReq
import tv.athena.live.channel.request.ChannelRequest.PermOfUserChatCtrlRequest
import tv.athena.live.channel.request.ChannelRequest.SubChannelForbiddenLisRequest
import tv.athena.live.channel.request.ChannelRequest.TextReq
import tv.athena.live.channel.uitls.ParseEventUtil
import tv.athena.live.signalapi.entity.AthSessEvent.ERequestOperRes
import tv.athena.live.signalapi.entity.AthSessEvent.ETGetSubChannelDisableInfoRes
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessDisableVoiceText
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessHistoryTextChatRes
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessOnText
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessSetChannelText
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessSetUserSpeakable
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessUserChatCtrl
import tv.athena.live.signalapi.entity.AthSessEvent.ETTextChatSvcResultRes
import tv.athena.live.signalapi.entity.AthSessRequest.SessDisableUserTextReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessGetSubChannelDisableInfo
import tv.athena.live.signalapi.entity.AthSessRequest.SessSubChannelTextCtrlReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessUserChatCtrlReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcCancelSubscribeReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcHistoryTextChatReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcSubScribeGroupAndAppidReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcSubscribeReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcTextChatReq
import tv.athena.live.signalapi.entity.AthSvcRequest.SvcUnsubScribeGroupAndAppidReq
import tv.athena.live.signalapi.entity.AthSvcRequest.UserGroupIdAndAppid

/**
 * desc: 用于频道内signal相关事件
 */
class PublicTextApiImpl : BaseFuncLifecycle(), IPublicTextApi {

    /**
     * 订阅管理器
     */
    private var mSignalLauncher: SignalLauncher? = null

    /**
     *     事件回调list
     */
    private val mEventHandlers = CopyOnWriteArrayList<AbsPublicTextEventHandler>()

    /**
     * Registers the six broadcast callbacks, each a property object built when the instance is
     * constructed; onApiDestroy must unregister exactly these id and callback pairs.
     */
    override fun onApiCreate(host: IHostAbility) {
        LogUtil.i(TAG, "onApiCreate")

        // If the host returns null here, every registration below and every later send is skipped.
        mSignalLauncher = host.getSignalLauncher()
        //注册事件回调····
        mSignalLauncher?.registerBroadcast(20030, mSendTextResultEventCallback)
        mSignalLauncher?.registerBroadcast(20043, mChannelVoiceEnableEventCallback)
        mSignalLauncher?.registerBroadcast(20042, mChannelTextEnableEventCallback)
        mSignalLauncher?.registerBroadcast(20041, mDisableVoiceTextEventCallback)
        mSignalLauncher?.registerBroadcast(20003, mTextEventCallback)

        mSignalLauncher?.registerBroadcast(20067, mHistoryTextChatResCallback)
    }

    /**
     * Unregisters with the same ids and callback instances used in onApiCreate, then releases the
     * launcher and the listeners.
     */
    override fun onApiDestroy() {
        LogUtil.i(TAG, "onApiDestroy")

        //注销Signal事件，目前为回调监听
        mSignalLauncher?.unRegisterBroadcast(20030, mSendTextResultEventCallback)
        mSignalLauncher?.unRegisterBroadcast(20043, mChannelVoiceEnableEventCallback)
        mSignalLauncher?.unRegisterBroadcast(20042, mChannelTextEnableEventCallback)
        mSignalLauncher?.unRegisterBroadcast(20041, mDisableVoiceTextEventCallback)
        mSignalLauncher?.unRegisterBroadcast(20003, mTextEventCallback)

        //注销Signal事件，目前为回调监听
        mSignalLauncher?.unRegisterBroadcast(20067, mHistoryTextChatResCallback)

        // Cleared only after the unregister calls, because those calls need the launcher; any send
        // after this point is a no-op.
        mSignalLauncher = null
        // Drops all listeners, so a broadcast that is still in flight has no one to notify.
        mEventHandlers.clear()
    }

    /**
     * Only logs; joining starts no text push, which comes only from requestTextEventPush or
     * requestMultiTextEventPush.
     */
    override fun onJoin(channelInfo: ChannelInfo?) {
        LogUtil.i(TAG, "onJoin")
    }

    override fun onLeave(leaveSid: Long?) {
        LogUtil.i(TAG, "onLeave")
    }

    /**
     * Fire-and-forget: no callback is attached, so listeners can learn of any outcome only through
     * the broadcast callbacks.
     */
    fun sendText(req: TextReq) {
        val signalReq = SvcTextChatReq(req.svcType, req.sid, req.subSid, req.len, req.data)
        signalReq.mExtInfo = req.extInfo
        signalReq.mExtProps = req.extProps
        mSignalLauncher?.sendRequest(JobRequest(signalReq))
    }


    /**
     * Builds SendMsgResEventArgs from a send-result broadcast and passes it to every listener.
     */
    private val mSendTextResultEventCallback = object : RegCallbackHandler<ETTextChatSvcResultRes>() {
        override fun onResult(et: ETTextChatSvcResultRes) {
            LogUtil.i(TAG, "mSendTextResultEventCallback: " + mEventHandlers.size + ", et = " + et)

            var str: String = ""
            // Reads property key 6 and decodes it as UTF-8; when props or the key is missing, the
            // message text stays empty instead of null.
            val strVal = et.props?.getStrVal(6)
            if (strVal != null) {
                str = strVal.toString(charset = Charsets.UTF_8)
            }
            // The whole props object also goes through ParseEventUtil.convertMsgResProps, so
            // listeners get the decoded text and the converted props side by side.
            val eventArgs = SendMsgResEventArgs(et.topSid, et.aSid, et.ctx, et.topSid, et.sid, et.uid, str, et.reason, ParseEventUtil.convertMsgResProps(et.props))

            LogUtil.i(TAG, "mSendTextResultEventCallback: eventArgs = $eventArgs")

            // forEach on a CopyOnWriteArrayList walks a snapshot, so a handler may add or remove
            // listeners during dispatch without a ConcurrentModificationException; such changes
            // take effect from the next event.
            mEventHandlers.forEach {
                it.onSendTextResultEvent(eventArgs)

            }
        }
    }

    private val mTextEventCallback = object : RegCallbackHandler<ETSessOnText>() {
        override fun onResult(et: ETSessOnText) {
            LogUtil.i(TAG, "mTextEventCallback: " + mEventHandlers.size + ", et = " + et)

            // Fields are mapped straight across. Unlike the voice and admin callbacks, no
            // ParseEventUtil step runs before dispatch.
            val eventArgs = ReceiveChannelMsgEventArgs(et.topSid, et.aSid, et.ctx, et.sid, et.uid, et.uuid, et.nickname, et.text, et.timestamp, et.bdMCastId, et.extInfo)

            LogUtil.i(TAG, "mTextEventCallback: eventArgs = $eventArgs")

            mEventHandlers.forEach {
                it.onTextEvent(eventArgs)
            }
        }
    }

    /**
     * Toggles the push with a single-element app-id array; true sends SvcSubscribeReq and false
     * sends SvcCancelSubscribeReq with the same array.
     */
    fun requestTextEventPush(startPush: Boolean) {
        LogUtil.i(TAG, "add2ndQueueAndChorusReq: $startPush")

        if (startPush) {
            mSignalLauncher?.sendRequest(JobRequest(SvcSubscribeReq(intArrayOf(31))))
        } else {
            mSignalLauncher?.sendRequest(JobRequest(SvcCancelSubscribeReq(intArrayOf(31))))
        }
    }


    /**
     * Builds one group entry per sid and sends every entry in one request. An empty list still
     * sends a request with an empty array.
     */
    fun requestMultiTextEventPush(otherSidList: List<Long>, startPush: Boolean) {
        LogUtil.i(TAG, "requestMultiTextEventPush: $startPush, $otherSidList")

        // The same array instance is assigned to every entry below, so changing one entry's
        // mAppIds contents would change them all.
        val subscribeType = intArrayOf(31)

        if (startPush) {
            val appids = mutableListOf<UserGroupIdAndAppid>()
            otherSidList.forEach { ssid ->
                val groupIdAndAppid = UserGroupIdAndAppid()
                // Each sid is sent as group type 2 with the sid as its group id; for example, two
                // sids produce two entries that differ only in mGroupId.
                groupIdAndAppid.mGroupType = 2L
                groupIdAndAppid.mGroupId = ssid
                groupIdAndAppid.mAppIds = subscribeType
                appids.add(groupIdAndAppid)

                LogUtil.i(TAG, "requestMultiTextEventPush true,  ssid: %d,subscribeType: %s",
                        ssid, subscribeType)
            }
            mSignalLauncher?.sendRequest(JobRequest(SvcSubScribeGroupAndAppidReq(appids.toTypedArray())))
        } else {
            // Mirrors the subscribe branch entry for entry, so an unsubscribe must pass the same
            // sids that were subscribed.
            val appids = mutableListOf<UserGroupIdAndAppid>()
            otherSidList.forEach { ssid ->
                val groupIdAndAppid = UserGroupIdAndAppid()
                groupIdAndAppid.mGroupType = 2L
                groupIdAndAppid.mGroupId = ssid
                groupIdAndAppid.mAppIds = subscribeType
                appids.add(groupIdAndAppid)

                LogUtil.i(TAG, "requestMultiTextEventPush false, ssid: %d,subscribeType: %s",
                        ssid, subscribeType)
            }

            mSignalLauncher?.sendRequest(JobRequest(SvcUnsubScribeGroupAndAppidReq(appids.toTypedArray())))
        }
    }


    /**
     * Only onHandlerSuccess is overridden here, so what the caller sees on failure or timeout
     * depends on ReqCallbackHandler's own behaviour and on request.strategy.
     */
    fun queryPermOfUserChatCtrl(request: PermOfUserChatCtrlRequest, callback: ChannelCallback<QueryUserForbiddenResEventArgs>) {
        LogUtil.i(TAG, "queryPermOfUserChatCtrl: req=$request")

        // request.strategy is passed to JobRequest, unlike the push and history requests, which
        // use the single-argument constructor.
        mSignalLauncher?.sendRequest(JobRequest(SessUserChatCtrlReq(request.uid, request.topsid, request.subSid), request.strategy), object : ReqCallbackHandler<ETSessUserChatCtrl>() {
            override fun onHandlerSuccess(et: ETSessUserChatCtrl) {

                val eventArgs = QueryUserForbiddenResEventArgs(et.topSid, et.aSid, et.ctx, et.mUid, et.mTopSid, et.mSubSid, et.mDisableText, et.mDisableVoice,
                        et.mInSpeakableList, et.mDisableAllText, et.mDisableVisitorText)

                // The return value is ignored, so any effect of this step has to be on eventArgs
                // itself before it reaches the caller.
                ParseEventUtil.parseQueryUserForbiddenResEventArgs(eventArgs)

                LogUtil.i("ReqCallbackHandler", "queryPermOfUserChatCtrl.onHandlerSuccess: $eventArgs")

                callback.onSuccess(eventArgs)
            }
        })

    }


    /**
     * Same request-and-convert pattern as queryPermOfUserChatCtrl, returning the sub-channel's
     * disabled-text and disabled-voice user lists.
     */
    fun querySubChannelForbiddenList(request: SubChannelForbiddenLisRequest, callback: ChannelCallback<SubChannelForbiddenListResEventArgs>) {
        LogUtil.i(TAG, "querySubChannelForbiddenList: req=$request")

        val oneShotJob = JobRequest(SessGetSubChannelDisableInfo(request.sid, request.subSid), request.strategy)
        mSignalLauncher?.sendRequest(oneShotJob, object : ReqCallbackHandler<ETGetSubChannelDisableInfoRes>() {
            override fun onHandlerSuccess(et: ETGetSubChannelDisableInfoRes) {

                val eventArgs = SubChannelForbiddenListResEventArgs(et.topSid, et.aSid, et.ctx, et.mSubSid, et.mDisableTextUsers,
                        et.mDisableVoiceUsers)

                // Runs on eventArgs before callback.onSuccess, so the caller receives the object
                // as this step leaves it.
                ParseEventUtil.parseSubChannelForbiddenListResEventArgs(eventArgs)

                LogUtil.i("ReqCallbackHandler", "querySubChannelForbiddenList.onResponse: $eventArgs")

                callback.onSuccess(eventArgs)
            }
        })

    }


    /**
     * ReqCallbackHandler(callback) passes the raw ERequestOperRes straight to the caller, with no
     * conversion step as in the query methods.
     */
    fun disableUserText(request: DisableTextRequest, callback: ChannelCallback<ERequestOperRes>) {
        LogUtil.i(TAG, "disableUserText: req=$request")

        mSignalLauncher?.sendRequest(JobRequest(SessDisableUserTextReq(request.sid, request.subSid, request.disable, request.beOperated, request.reason), request.strategy), ReqCallbackHandler(callback))
    }

    /**
     * Same pass-through callback as disableUserText; request.textCtrl goes to the session request
     * unchanged.
     */
    fun disableSubChannelText(request: DisableSubChannelTextRequest, callback: ChannelCallback<ERequestOperRes>) {
        LogUtil.i(TAG, "disableSubChannelText: req=$request")

        mSignalLauncher?.sendRequest(JobRequest(SessSubChannelTextCtrlReq(request.sid, request.subSid, request.textCtrl), request.strategy), ReqCallbackHandler(callback))
    }

    /**
     * No callback: replies arrive only as ETSessHistoryTextChatRes broadcasts through
     * mHistoryTextChatResCallback, so listeners must already be added to see them.
     */
    fun queryHistoryMessageText(req: HistoryMessageTextReq) {
        LogUtil.i(TAG, "queryHistoryMessageText: req=$req")

        mSignalLauncher?.sendRequest(JobRequest(SvcHistoryTextChatReq(req.topsid, req.subSid)))
    }

    /**
     * Same as queryHistoryMessageText, plus requestMsgCount, which is passed to the three-argument
     * SvcHistoryTextChatReq.
     */
    fun requestHistoryMsgWithCount(req: HistoryMessageTextCountReq) {
        LogUtil.i(TAG, "requestHistoryMsgWithCount: req=$req")

        mSignalLauncher?.sendRequest(JobRequest(SvcHistoryTextChatReq(req.topsid, req.subSid, req.requestMsgCount)))
    }

    /**
     * The contains check stops the same handler instance from being added twice, so it is notified
     * once per event.
     */
    fun addEventHandler(handler: AbsPublicTextEventHandler) {
        LogUtil.i(TAG, "addEventHandler: $handler, size=${mEventHandlers.size}")

        if (!mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler)
        }
    }

    /**
     * Removing a handler that was never added does nothing.
     */
    fun removeEventHandler(handler: AbsPublicTextEventHandler) {
        LogUtil.i(TAG, "removeEventHandler: $handler")

        mEventHandlers.remove(handler)
    }

    /**
     * Handles a broadcast about a user's voice or text being disabled; et.mReason bytes are
     * decoded as UTF-8 before the ParseEventUtil step runs.
     */
    private val mDisableVoiceTextEventCallback = object : RegCallbackHandler<ETSessDisableVoiceText>() {
        override fun onResult(et: ETSessDisableVoiceText) {
            LogUtil.i(TAG, "mDisableVoiceTextEventCallback: " + mEventHandlers.size + ", et = " + et)

            val eventArgs = ForbitUserEventArgs(et.topSid, et.aSid, et.ctx, et.mAdmin, et.mUid, et.mTopSid, et.mSubSid, et.mType, et.mDisable, String(et.mReason, charset = Charset.forName("utf-8")))

            ParseEventUtil.parseForbitUserEventArgs(eventArgs)

            LogUtil.i(TAG, "mDisableVoiceTextEventCallback: eventArgs = $eventArgs")

            mEventHandlers.forEach {
                it.onDisableVoiceTextEvent(eventArgs)

            }
        }
    }

    /**
     * Handles a broadcast that changes text permission for a channel or sub-channel, passing
     * mStatus to listeners after ParseEventUtil.parseForbitTextEvent.
     */
    private val mChannelTextEnableEventCallback = object : RegCallbackHandler<ETSessSetChannelText>() {
        override fun onResult(et: ETSessSetChannelText) {
            LogUtil.i(TAG, "mChannelTextEnableEventCallback: " + mEventHandlers.size + ", et = " + et)

            val eventArgs = ForbitTextEventArgs(et.topSid, et.aSid, et.ctx, et.mAdmin, et.mTopSid, et.mSubSid, et.mStatus)

            ParseEventUtil.parseForbitTextEvent(eventArgs)

            LogUtil.i(TAG, "mChannelTextEnableEventCallback: eventArgs = $eventArgs")

            mEventHandlers.forEach {
                it.onChannelTextEnableEvent(eventArgs)

            }
        }
    }

    /**
     * Handles speak-whitelist changes; mUids carries the affected users and mSet is passed on with
     * them to onChannelVoiceEnableEvent.
     */
    private val mChannelVoiceEnableEventCallback = object : RegCallbackHandler<ETSessSetUserSpeakable>() {
        override fun onResult(et: ETSessSetUserSpeakable) {
            LogUtil.i(TAG, "mChannelVoiceEnableEventCallback: " + mEventHandlers.size + ", et = " + et)

            val eventArgs = ChangeUsersInSpeakWhiteListEventArgs(et.topSid, et.aSid, et.ctx, et.mAdmin, et.mUids, et.mTopSid, et.mSubSid, et.mSet)

            ParseEventUtil.parseChangeUsersInSpeakWhiteListEvent(eventArgs)

            LogUtil.i(TAG, "mChannelVoiceEnableEventCallback: eventArgs = $eventArgs")

            mEventHandlers.forEach {
                it.onChannelVoiceEnableEvent(eventArgs)

            }
        }
    }

    /**
     * Passes the raw history event to listeners with no wrapping or parse step, unlike every other
     * broadcast callback here.
     */
    private val mHistoryTextChatResCallback = object : RegCallbackHandler<ETSessHistoryTextChatRes>() {
        override fun onResult(et: ETSessHistoryTextChatRes) {

            LogUtil.i(TAG, "mHistoryTextChatResCallback: $et")

            mEventHandlers.forEach {
                it.onHistoryTextChatEvent(et)

            }
        }
    }

    /**
     * Removes every listener but keeps the broadcast registrations; later events are received and
     * logged but reach no one until a handler is added again.
     */
    fun clearEventHandler() {
        LogUtil.i(TAG, "clearEventHandler")

        mEventHandlers.clear()
    }


    companion object {
        /**
         * Log tag shared by every log call in this class except the two in the query callbacks,
         * which use "ReqCallbackHandler".
         */
        const val TAG = "ch=PublicTextApiImpl"
    }


}
