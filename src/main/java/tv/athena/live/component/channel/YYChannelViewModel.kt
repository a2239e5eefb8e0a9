/*
 * Tracks a component's channel session. join checks preconditions, builds a JoinRequest from the
 * params map and marks the status JOINING. The channel service's answer goes to handlerJoinResult,
 * which moves to the main looper, maps it to a result code and status, and hands it to
 * dispatchCallback to store and announce. leave and onDestroy reset the shared status, result and
 * callback.
 */
package tv.athena.live.component.channel

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import tv.athena.core.axis.Axis
import tv.athena.core.sly.Sly
import tv.athena.live.api.IAthLiveRoom.JoinResult as AthJoinResult
import tv.athena.live.api.IAthLiveRoom.JoinStatus
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.IYYChannelComponentApi.IJoinStatusListener
import tv.athena.live.base.mvvm.BaseComponentViewModel
import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.JoinResult
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.request.ChannelRequest.JoinRequest
import tv.athena.live.component.YYChannelComponent
import tv.athena.live.signalapi.IProtoMgrProvider
import tv.athena.live.status.BzChannelStatusEvent
import tv.athena.live.utils.ALog

class YYChannelViewModel : BaseComponentViewModel<YYChannelComponent>() {

    companion object {
        const val TAG = "AthLiveApi: YYChannelViewModel"
    }

    /**
     * Moves channel answers onto the main thread, so status changes, callbacks and listeners all
     * run there; onDestroy drops any posted answer not yet run.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Callback of the latest join that sent a request; a later join replaces it, so only the
     * newest caller hears the answer.
     */
    private var mCallback: IDataCallback<AthJoinResult>? = null
    private var mJoinedResult: AthJoinResult? = null
    /**
     * join sets JOINING, then the handled answer sets JOINED or UN_JOIN; leave and onDestroy force
     * UN_JOIN.
     */
    private var mJoinStatus: JoinStatus = JoinStatus.UN_JOIN
    /**
     * A set, so a listener added twice is held once.
     */
    private val mJoinStatusListeners = HashSet<IJoinStatusListener>()

    private var mChannelService: IChannelService? = null

    override fun onCreate(component: YYChannelComponent) {
        super.onCreate(component)
        // Looked up once here; if it is null, join and leave still change local state but send
        // nothing.
        mChannelService = Axis.getService(IChannelService::class.java)
        ALog.i(TAG, "onCreate, mChannelService=$mChannelService")
    }

    override fun onDestroy() {
        super.onDestroy()
        ALog.i(TAG, "sig3== onDestroy")
        mJoinStatusListeners.clear()
        mMainHandler.removeCallbacksAndMessages(null)
        mJoinStatus = JoinStatus.UN_JOIN
        mJoinedResult = null

        // Any callback still held gets -1 so its caller receives an answer after teardown.
        mCallback?.onDataNotAvailable(-1, "YYChannelViewModel has destroy")
        mCallback = null
    }


    val channelStatus: JoinStatus
        get() = mJoinStatus

    val joinResult: AthJoinResult?
        get() = mJoinedResult

    fun join(
        params: HashMap<String, Any>,
        callback: IDataCallback<AthJoinResult>? = null
    ) {
        //判断此viewModel是否处于绑定状态
        if (!isActive()) {
            // Error codes from join: -1 when the view model is inactive, -2 when the signal layer
            // is not initialised; neither path changes the status.
            callback?.onDataNotAvailable(-1, "YYChannelViewModel is not active")
            return
        }

        val protoMgr = IProtoMgrProvider.iProtoMgr
        if (protoMgr?.isInited() != true) {
            ALog.e(TAG, "sig3== *** YY signal server is not init ***")
            callback?.onDataNotAvailable(-2, "YY signal server is not init")
            return
        }

        // If a successful result is stored and the session is still active, the stored result is
        // returned, and no new request is sent.
        if (mJoinedResult?.code == 0
            && IProtoMgrProvider.iProtoMgr?.getSess()?.hasActiveSess() == true
        ) {
            ALog.i(TAG, "sig3== YY signal server has been login")
            mJoinedResult?.let {
                callback?.onDataLoaded(it)
            }

            return
        }

        // JoinRequest 入参
        val sid: Long = params["sid"]?.toString()?.toLongOrNull() ?: 0L
        val subSid: Long = params["subSid"]?.toString()?.toLongOrNull() ?: 0L
        val props = params["props"] as? SparseArray<*>

        // These need a real Int: a Long value such as 5L fails the cast and falls back to 0.
        val appJoinType = (params["appJoinType"] as? Int) ?: 0
        val businessId = (params["businessId"] as? Int) ?: 0

        // Only logged; it is not passed into the JoinRequest.
        val appCtx = params["appctx"] as? ByteArray
        ALog.i(
            TAG,
            "sig3== Join with params: sid=$sid subSid=$subSid props$props appJoinType=$appJoinType businessId=$businessId appctx=$appCtx"
        )
        mCallback = callback

        mJoinStatus = JoinStatus.JOINING

        val req = JoinRequest(sid, subSid, props, appJoinType, "startlive", businessId)

        mChannelService?.let {
            // Both outcomes go through handlerJoinResult, which re-posts to the main looper
            // whatever thread the answer arrives on.
            it.getChannelApi()?.join(req, object : ChannelCallback<JoinResult>() {
                override fun onSuccess(response: JoinResult) {
                    ALog.i(TAG, "join.onResponseSuccess->$response")
                    handlerJoinResult(response)
                }

                override fun onFailure(errorCode: Int, desc: String?) {
                    ALog.e(TAG, "join.onResponseFailure: $errorCode, $desc")
                    handlerJoinResult(null)
                }
            })
        }
    }

    fun leave() {
        ALog.i(TAG, "sig3== Leave")
        // Tells the room that the joined channel is left.
        if (mJoinStatus == JoinStatus.JOINED) {
            Sly.postMessage(BzChannelStatusEvent(BzChannelStatusEvent.EXIT,
                mJoinedResult?.sid ?: "", System.currentTimeMillis()))
        }
        mCallback = null
        mJoinedResult = null
        mJoinStatus = JoinStatus.UN_JOIN

        // Local state is reset before this call and even when no channel API is available, so
        // hasJoinedChannel returns false at once.
        mChannelService?.getChannelApi()?.leave()
    }

    /**
     * Maps an answer to a result code: 0 joined, 1 join not successful, 2 kicked off, 3 timed out;
     * the join part is checked first, then kickoff, then timeout.
     */
    private fun handlerJoinResult(event: JoinResult?) {
        mMainHandler.post{
            // A failed request fails the pending callback with -1, resets the status and notifies
            // listeners. The stored result is left untouched.
            if (event == null) {
                mJoinStatus = JoinStatus.UN_JOIN
                mCallback?.onDataNotAvailable(-1, "JoinResult null")
                mJoinStatusListeners.toList().forEach { it.onStatusChanged(mJoinStatus) }
                return@post
            }

            val joinedResult = AthJoinResult()
            val joinRes = event.getJoinRes()
            if (joinRes != null) {
                if (joinRes.isSuccess) {
                    mJoinStatus = JoinStatus.JOINED
                    joinedResult.code = 0
                    joinedResult.sid = joinRes.rootSid.toString()
                    joinedResult.subSid = joinRes.subSid.toString()
                    // args carries the raw JoinResult so callers can read details the code and sid
                    // fields do not hold.
                    joinedResult.args = event
                    // Tells the room (AthLiveRoomImpl.onChannelStatusEvent) that its channel is joined.
                    Sly.postMessage(BzChannelStatusEvent(BzChannelStatusEvent.ENTER_SUCCESS,
                        joinRes.rootSid.toString(), System.currentTimeMillis()))

                } else {
                    mJoinStatus = JoinStatus.UN_JOIN
                    joinedResult.code = 1
                    joinedResult.args = event
                }

                dispatchCallback(joinedResult)
                return@post
            }

            val kickoffRes = event.getKickoffRes()
            if (kickoffRes != null) {
                mJoinStatus = JoinStatus.UN_JOIN
                joinedResult.code = 2
                joinedResult.args = event

                dispatchCallback(joinedResult)
                return@post
            }

            val timeoutRes = event.getTimeoutRes()
            if (timeoutRes != null) {
                mJoinStatus = JoinStatus.UN_JOIN
                joinedResult.code = 3
                joinedResult.args = event

                dispatchCallback(joinedResult)
                return@post
            }
        }
    }

    /**
     * Stores the result before calling out, so a callback or listener reading joinResult already
     * sees it; listeners are walked over a copy so they may add or remove themselves while being
     * notified.
     */
    private fun dispatchCallback(joinedResult: AthJoinResult) {
        mJoinedResult = joinedResult
        mCallback?.onDataLoaded(joinedResult)
        mJoinStatusListeners.toList().forEach {
            it.onStatusChanged(mJoinStatus)
        }

    }

    /**
     * True only after a successful join answer has been handled and before leave or destroy.
     */
    fun hasJoinedChannel(): Boolean {
        return mJoinStatus == JoinStatus.JOINED
    }

    fun addJoinStatusListener(listener: IJoinStatusListener) {
        if (!mJoinStatusListeners.contains(listener)) {
            mJoinStatusListeners.add(listener)
        }
    }

    fun removeJoinStatusListener(listener: IJoinStatusListener) {
        mJoinStatusListeners.remove(listener)
    }
}
