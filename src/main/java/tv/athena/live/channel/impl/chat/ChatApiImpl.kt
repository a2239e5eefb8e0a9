/*
 * Connects one-to-one chat between the signal layer and the registered chat handlers. onApiCreate
 * takes the SignalLauncher from the host and subscribes two broadcast callbacks. Each incoming
 * event becomes event args that are passed to every handler in mEventHandlers. sendOneChat sends
 * through the same launcher. onApiDestroy unsubscribes, drops the launcher and clears the
 * handlers, so any later send does nothing.
 */
package tv.athena.live.channel.impl.chat

import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatTextEventArgs
import com.yymobile.core.channel.ChannelInfo
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.easysignal.BroadcastCallback
import tv.athena.easysignal.JobRequest
import tv.athena.easysignal.SignalLauncher
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.api.IChatApi
import tv.athena.live.channel.api.listener.AbsChatEventHandler
import tv.athena.live.channel.impl.BaseFuncLifecycle
import tv.athena.live.channel.impl.IHostAbility
import tv.athena.live.channel.request.ChannelRequest.SendOneChatRequest
import tv.athena.live.signalapi.entity.AthProtoEvent
import tv.athena.live.signalapi.entity.AthSessEvent.ETOneChatAuth
import tv.athena.live.signalapi.entity.AthSessEvent.ETOneChatText
import tv.athena.live.signalapi.entity.AthSessRequest.SessOneChatReq

class ChatApiImpl : BaseFuncLifecycle(), IChatApi {

    companion object {
        const val TAG = "ch=ChatApiImpl"
    }

    /**
     * This is null before onApiCreate and after onApiDestroy. Every use goes through ?., so calls
     * made in those states are skipped without error.
     */
    private var mSignalLauncher: SignalLauncher? = null
    /**
     * Copy-on-write lets the broadcast callbacks iterate over a snapshot while handlers are added
     * or removed at the same time.
     */
    private val mEventHandlers = CopyOnWriteArrayList<AbsChatEventHandler>()


    override fun onApiCreate(signal: IHostAbility) {
        LogUtil.i(TAG, "onApiCreate")
        mSignalLauncher = signal.getSignalLauncher()
        // broadcast types: 20046 = one-chat text, 20047 = one-chat auth
        mSignalLauncher?.registerBroadcast(20046, mChatTextEventCallback)
        mSignalLauncher?.registerBroadcast(20047, mChatAuthEventCallback)
    }


    override fun onApiDestroy() {
        LogUtil.i(TAG, "onApiDestroy")
        // Unregistering needs the same callback instances that were registered, which is why they
        // are kept in fields.
        mSignalLauncher?.unRegisterBroadcast(20046, mChatTextEventCallback)
        mSignalLauncher?.unRegisterBroadcast(20047, mChatAuthEventCallback)
        mSignalLauncher = null
        mEventHandlers.clear()
    }

    override fun onJoin(channelInfo: ChannelInfo?) {
        LogUtil.i(TAG, "onJoin")
    }

    override fun onLeave(leaveSid: Long?) {
        LogUtil.i(TAG, "onLeave")
    }


    /** 发单聊消息 */
    fun sendOneChat(request: SendOneChatRequest) {
        LogUtil.i(TAG, "sendOneChat: req=$request")
        val req = SessOneChatReq(request.toUid, request.chat)
        req.sid = request.topSid
        // A non-null cxt selects the send variant that reports back through a broadcast callback.
        // Otherwise the job is sent plainly.
        val jobRequest = JobRequest(req, request.strategy)
        val cxt = request.cxt
        if (cxt != null) {
            mSignalLauncher?.sendRequestRequireBroadcastCallback(cxt, jobRequest)
        } else {
            // Any exception from sendRequest is caught here and not rethrown. The cxt branch has
            // no such guard.
            runCatching {
                mSignalLauncher?.sendRequest(jobRequest)
            }
        }
    }

    fun addEventHandler(handler: AbsChatEventHandler) {
        LogUtil.i(TAG, "addEventHandler: $handler, size=${mEventHandlers.size}")
        // Adding the same handler twice does nothing, so each handler receives each event once.
        if (!mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler)
        }
    }

    fun removeEventHandler(handler: AbsChatEventHandler) {
        LogUtil.i(TAG, "removeEventHandler: $handler")
        mEventHandlers.remove(handler)
    }

    private val mChatTextEventCallback: BroadcastCallback<AthProtoEvent> = object : BroadcastCallback<AthProtoEvent> {
        override fun onBroadcast(event: AthProtoEvent?) {
            LogUtil.i(TAG, "mChatTextEventCallback: ${mEventHandlers.size}, et = $event")
            // An event of any other type, or a null event, never reaches the handlers.
            if (event is ETOneChatText) {
                val eventArgs = PrivateChatTextEventArgs(event.topSid, event.aSid, event.ctx, event.from, event.nick,
                        event.text, event.yyId)
                // The optional nicknames are copied only when they are non-empty. Otherwise
                // eventArgs keeps its own value.
                if (event.baiduNick.isNotEmpty()) {
                    eventArgs.baiduNick = event.baiduNick
                }
                if (event.tiebaNick.isNotEmpty()) {
                    eventArgs.tiebaNick = event.tiebaNick
                }
                LogUtil.i(TAG, "mChatTextEventCallback: eventArgs = $eventArgs")
                // Handlers are called in the order they were added, on the thread that delivered
                // the broadcast.
                mEventHandlers.forEach {
                    it.onReceiveChatTextEvent(eventArgs)
                }
            }
        }
    }

    private val mChatAuthEventCallback: BroadcastCallback<AthProtoEvent> = object : BroadcastCallback<AthProtoEvent> {
        override fun onBroadcast(event: AthProtoEvent?) {
            LogUtil.i(TAG, "mChatAuthEventCallback: ${mEventHandlers.size}, et = $event")
            // The filtering matches the text callback: only ETOneChatAuth is forwarded, carrying
            // event.to, the reason and the props.
            if (event is ETOneChatAuth) {
                val args = PrivateChatResEventArgs(event.topSid, event.aSid, event.ctx, event.to, event.reason,
                        event.props)
                LogUtil.i(TAG, "mChatAuthEventCallback: eventArgs = $args")
                mEventHandlers.forEach {
                    it.onReceiveChatAuthEvent(args)
                }
            }
        }
    }

    /**
     * Unlike onApiDestroy, this keeps the broadcast subscriptions. Events still arrive, but they
     * reach no handler until new handlers are added.
     */
    fun clearEventHandler() {
        LogUtil.i(TAG, "clearEventHandler")
        mEventHandlers.clear()
    }

}
