/*
 * Joins and leaves a signal channel through the channel component API and sends session requests
 * through the proto manager's session. A request that comes with a callback stores it in a
 * snapshot under a name that is also written to the request's ctx. The session watcher records
 * channel state and posts response events to the main looper, where dispatchSessionEvent finds the
 * stored callback by that name, calls it and removes it. onCreate must register the watcher, right
 * away or through a deferred init task. onDestroy revokes it, leaves the channel and fails every
 * pending callback.
 */
package tv.athena.live.component.basestartlive

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import tv.athena.live.api.IAthLiveRoom.JoinResult
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.IYYChannelComponentApi
import tv.athena.live.base.mvvm.BaseComponentViewModel
import tv.athena.live.component.BaseStartLiveComponent
import tv.athena.live.signalapi.IProtoMgrProvider
import tv.athena.live.signalapi.entity.AthProtoEvent
import tv.athena.live.signalapi.entity.AthProtoReq
import tv.athena.live.signalapi.entity.AthSessEvent.ERequestOperRes
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessJoinRes
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessKickoff
import tv.athena.live.signalapi.entity.AthSessMicEvent.ETSessMicSync
import tv.athena.live.signalapi.entity.AthSessRequest.SessAdd2TopFirstReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessGetMicListReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessSetTopQueueTimeReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessUpdateChInfoReq
import tv.athena.live.signalapi.entity.AthSvcEvent.ETSvcChannelState
import tv.athena.live.signalapi.watcher.IAthSessWatcher
import tv.athena.live.utils.ALog

class BaseStartLiveViewModel : BaseComponentViewModel<BaseStartLiveComponent>() {

    companion object {
        const val TAG = "AthLiveApi: BaseStartLiveViewModel bslr=="

        /**
         * Each name is both the snapshot key and the ctx value set on the request.
         * REQ_SET_TOP_QUEUE_TIME never gets a stored callback.
         */
        private const val REQ_UPDATE_CH = "updateChInfo"
        private const val REQ_MIC = "micAdd2TopFirst"
        private const val REQ_SET_TOP_QUEUE_TIME = "setTopQueueTime"
        private const val REQ_REQUEST_MIC_QUEUE_LIST = "requestMicQueueList"
    }

    /**
     * Holds one pending callback per request name. A second call of the same kind before its
     * response overwrites the first callback, which is then never called.
     */
    private val mDisposableSignalSnapshot = DisposableSignalSnapshot()
    /**
     * Session events are reposted here so that dispatchSessionEvent and the user callbacks run on
     * the main thread.
     */
    internal val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Latest state taken from a service channel state event, starting at 0.
     */
    private var mSvcState = 0

    private var mChannelApi: IYYChannelComponentApi? = null
    /**
     * Kept so that onDestroy can remove the deferred registration task from IProtoMgrProvider.
     */
    private var mWatchRunnable: Runnable? = null

    override fun onCreate(component: BaseStartLiveComponent) {
        super.onCreate(component)

        mChannelApi = component.componentManager?.getOtherComponentApi(
                IYYChannelComponentApi::class.java
        ) as? IYYChannelComponentApi

        // If a session exists now, the watcher is created and registered at once. Otherwise one
        // runnable, guarded by the null check, is handed to addInitTask; when run, it reads the
        // session again and registers only if it is non-null.
        IProtoMgrProvider.iProtoMgr?.sess?.let { iSession ->
            initSessionWatcher()
            iSession.watch(sessionWatcher)
            ALog.i(TAG, "sig3== ==>Start IProtoMgr watch")
        } ?: let {
            if (mWatchRunnable == null) {
                mWatchRunnable = Runnable {
                    IProtoMgrProvider.iProtoMgr?.sess.apply {
                        ALog.i(TAG, "sig3== ==>Start IProtoMgr watch, iSession again:$this")
                        this?.let {
                            initSessionWatcher()
                            it.watch(sessionWatcher)
                        }
                    }
                }
                IProtoMgrProvider.addInitTask(mWatchRunnable)
                ALog.i(TAG, "sig3== ==>Start IProtoMgr watch add mWatchRunnable")
            }
        }
    }

    override fun onDestroy() {
        // The init task is removed first, so deferred registration cannot register the watcher
        // again after destroy.
        IProtoMgrProvider.removeInitTask(mWatchRunnable)
        mWatchRunnable = null

        IProtoMgrProvider.iProtoMgr?.sess.let {
            it?.revoke(sessionWatcher)
        }
        ALog.i(TAG, "sig3== ==>Stop IProtoMgr watch")

        leaveSignalChannel()
        mChannelApi = null
        // Every callback still waiting gets error -2 before the snapshot is cleared, so no caller
        // is left without an answer.
        mDisposableSignalSnapshot.values.forEach { listener ->
            listener.onDataNotAvailable(-2, "BaseStartLiveViewModel onDestroy")
        }
        mDisposableSignalSnapshot.clear()
        super.onDestroy()
    }

    private var sessionWatcher: IAthSessWatcher? = null
    /**
     * A null event returns at once. Only an event with module type 4 and event type 4 is cast and
     * stored; any other event leaves mSvcState unchanged.
     */
    internal fun processSvcState(evt: AthProtoEvent?) {
        if (evt == null) {
            return
        }

        // 服务模块的频道状态事件
        if (evt.modType() == 4 && evt.eventType() == 4) {
            val event = evt as ETSvcChannelState
            mSvcState = event.state

            ALog.i(TAG, "processSvcState, mSvcState = $mSvcState")
        }
    }

    /**
     * The watcher is created once and then reused, so the same instance can be revoked in
     * onDestroy and leaveSignalChannel and watched again in joinSignalChannel.
     */
    private fun initSessionWatcher() {
        if (sessionWatcher == null) {
            ALog.i(TAG, "sig3== initSessionWatcher create sessionWatcher")
            sessionWatcher =
                    object : IAthSessWatcher {
                        override fun onEvent(event: AthProtoEvent?) {
                            ALog.i(TAG, "sessionWatcher->$event")
                            // Every event updates the channel state. Only the four listed types
                            // are posted to the main handler; all other events stop here.
                            processSvcState(event)
                            if (event is ERequestOperRes
                                    || event is ETSessJoinRes
                                    || event is ETSessKickoff
                                    || event is ETSessMicSync) {
                                mMainHandler.post {
                                    dispatchSessionEvent(event)
                                }
                            }
                        }
                    }
        }
    }


    /**
     * For ERequestOperRes, the event's ctx selects the callback, and a null ctx becomes "" and
     * matches nothing. ETSessMicSync is always treated as the answer to requestMicQueueList,
     * whatever its ctx. ETSessJoinRes and ETSessKickoff reach this method but match neither
     * branch.
     */
    internal fun dispatchSessionEvent(event: AthProtoEvent?) {
        if (event is ERequestOperRes) {
            ALog.i(TAG, signalEvent2String(event))
            val ctx = (event.ctx as String?) ?: ""
            // 与服务器约定好request时用到的ctx-type(通过request的ctx参数值和此处的event.ctx参数值
            // 的对应关系, 来匹配此event是哪个request的响应结果)
            when (ctx) {
                REQ_UPDATE_CH -> {
                    mDisposableSignalSnapshot[REQ_UPDATE_CH]?.let {
                        notifySignalEventCallback(event, it as IDataCallback<ERequestOperRes>)
                        // Removing the entry after notifying makes the callback one-shot: a later
                        // response with the same ctx finds no entry and is ignored.
                        mDisposableSignalSnapshot.remove(REQ_UPDATE_CH)
                    }
                }
                REQ_MIC -> {
                    mDisposableSignalSnapshot[REQ_MIC]?.let {
                        notifySignalEventCallback(event, it as IDataCallback<ERequestOperRes>)
                        mDisposableSignalSnapshot.remove(REQ_MIC)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        } else if (event is ETSessMicSync) {
            mDisposableSignalSnapshot[REQ_REQUEST_MIC_QUEUE_LIST]?.let {
                val listener = it as IDataCallback<ETSessMicSync>
                // The mic list callback always gets onDataLoaded and has no error path.
                listener.onDataLoaded(event)
                mDisposableSignalSnapshot.remove(REQ_REQUEST_MIC_QUEUE_LIST)
            }
        }
    }

    private fun notifySignalEventCallback(
            event: ERequestOperRes,
            callback: IDataCallback<ERequestOperRes>
    ) {
        // Only result code 0 counts as success. For example, mResCode 3 leads to
        // onDataNotAvailable(3, …) with the fixed message.
        if (event.mResCode == 0) {
            callback.onDataLoaded(event)
        } else {
            callback.onDataNotAvailable(
                    event.mResCode.toInt(),
                    "操作失败，请拿errorCode 对照 AthSessEvent.ERequestOperRes.OPERATOR_xxx码表"
            )
        }
    }

    private fun signalEvent2String(event: ERequestOperRes): String {
        return "ERequestOperRes=>{uid=${event.mUid} mOperType=${event.mOperType} mResCode=${event.mResCode} " +
                "mSubOperType=${event.mSubOperType} ctx=${event.ctx}}"
    }

    /**
     * 加入频道
     */
    fun joinSignalChannel(
            sid: Long,
            subSid: Long,
            props: SparseArray<ByteArray>?,
            appJoinType: Int,
            businessId: Int,
            appctx: ByteArray?,
            callback: IDataCallback<JoinResult>?
    ) {
        // Join has its own error codes: -1 when inactive, -2 when the proto manager is not inited,
        // -3 when there is no channel API. Unlike getSignalError, it does not require an already
        // joined channel.
        if (!isActive()) {
            callback?.onDataNotAvailable(
                    -1, "BaseStartLiveViewModel is not active"
            )
            return
        }
        if (IProtoMgrProvider.iProtoMgr?.isInited() != true) {
            ALog.e(TAG, "sig3== *** YY signal server is not init ***")
            callback?.onDataNotAvailable(-2, "YY signal server is not init")
            return
        }
        if (mChannelApi == null) {
            ALog.e(TAG, "*** mChannelApi is null ***")
            callback?.onDataNotAvailable(-3, "Channel api is null")
            return
        }

        val params = HashMap<String, Any?>()
        params["sid"] = sid
        params["subSid"] = subSid
        params["props"] = props
        params["appJoinType"] = appJoinType
        params["businessId"] = businessId
        params["appctx"] = appctx
        // The watcher is registered again because leaveSignalChannel revokes it, so joining after
        // a leave receives session events again.
        IProtoMgrProvider.iProtoMgr?.sess?.watch(sessionWatcher)

        ALog.i(TAG, "try join")
        // Null props/appctx values are kept; the channel view model reads each entry with a safe cast.
        @Suppress("UNCHECKED_CAST")
        mChannelApi?.join(
                params as HashMap<String, Any>,
                object : IDataCallback<JoinResult> {
                    // The wrapper only logs, then forwards the result or error unchanged to the
                    // optional caller callback.
                    override fun onDataLoaded(result: JoinResult) {
                        ALog.i(TAG, "join.onDataLoaded=${result.code}")
                        callback?.onDataLoaded(result)
                    }

                    override fun onDataNotAvailable(errorCode: Int, desc: String) {
                        ALog.i(TAG, "join.onDataNotAvailable: $errorCode, $desc")
                        callback?.onDataNotAvailable(errorCode, desc)
                    }
                }
        )
    }

    /**
     * 退出频道
     */
    fun leaveSignalChannel() {
        ALog.i(TAG, "sig3== try leave")
        // Revoking the watcher stops event delivery, but any callbacks already stored stay in the
        // snapshot until onDestroy.
        IProtoMgrProvider.iProtoMgr?.sess.let {
            it?.revoke(sessionWatcher)
        }
        mChannelApi?.leave()
    }

    /**
     * 进房后更新频道信息
     */
    fun updateChInfo(req: SessUpdateChInfoReq, callback: IDataCallback<ERequestOperRes>?) {
        // Every failure reason from getSignalError reaches the callback with the same code -1,
        // with the reason given as the message.
        getSignalError()?.let {
            callback?.onDataNotAvailable(-1, it)
            return
        }

        // ctx is set only when a callback is given. Without one, the request keeps whatever ctx it
        // already had, and nothing is stored to answer.
        callback?.let {
            mDisposableSignalSnapshot[REQ_UPDATE_CH] = it as IDataCallback<Any>
            req.ctx = REQ_UPDATE_CH
        }
        sendSignalRequest(req, REQ_UPDATE_CH)
    }

    /**
     * 发送 SessAdd2TopFirstReq 请求
     */
    fun micAdd2TopFirst(req: SessAdd2TopFirstReq, callback: IDataCallback<ERequestOperRes>?) {
        getSignalError()?.let {
            callback?.onDataNotAvailable(-1, it)
            return
        }

        callback?.let {
            mDisposableSignalSnapshot[REQ_MIC] = it as IDataCallback<Any>
            req.ctx = REQ_MIC
        }
        sendSignalRequest(req, REQ_MIC)
    }

    /**
     * The send return code is only logged. If a send fails, the stored callback stays pending
     * until a matching event arrives or onDestroy runs.
     */
    private fun sendSignalRequest(req: AthProtoReq, requestName: String? = null) {
        val iSession = IProtoMgrProvider.iProtoMgr?.sess
        val reCode = iSession?.sendRequest(req)
        ALog.i(TAG, "sig3== sendSignalRequest: name=$requestName: req=$req, reCode=$reCode")
    }

    /**
     * 申请拉取连麦队列
     *
     * @param topSid      置顶sid
     */
    fun requestMicQueueList(topSid: Long, callback: IDataCallback<ETSessMicSync>?) {
        ALog.i(TAG, "sig3== requestMicQueueList, topSid = $topSid")
        getSignalError()?.let {
            callback?.onDataNotAvailable(-1, it)
            return
        }

        // The answer to this request arrives as an ETSessMicSync event, not as ERequestOperRes.
        val req = SessGetMicListReq(topSid)
        callback?.let {
            mDisposableSignalSnapshot[REQ_REQUEST_MIC_QUEUE_LIST] = it as IDataCallback<Any>
            req.ctx = REQ_REQUEST_MIC_QUEUE_LIST
        }
        sendSignalRequest(req, REQ_REQUEST_MIC_QUEUE_LIST)
    }

    /**
     * 设置置顶队列时间
     *
     * @param topSid 置顶sid
     * @param time   队列时间
     */
    fun setTopQueueTime(topSid: Long, time: Int = 9999) {
        // There is no callback, so a signal error only returns, after getSignalError has logged
        // it. With a valid state the request goes out with ctx set.
        ALog.i(TAG, "sig3== setTopQueueTime, topSid = $topSid, time = $time")
        getSignalError()?.let {
            return
        }

        val req = SessSetTopQueueTimeReq(topSid, time)
        req.ctx = REQ_SET_TOP_QUEUE_TIME
        sendSignalRequest(req, REQ_SET_TOP_QUEUE_TIME)
    }

    /**
     * Checks run in this order: active, then proto manager inited, then joined. The join check
     * fails only when a channel API exists and reports that it has not joined; a null mChannelApi
     * passes this check.
     */
    private fun getSignalError(): String? {
        if (!isActive()) {
            ALog.e(TAG, "BaseStartLiveViewModel is not active")
            return "BaseStartLiveViewModel is not active"
        }
        if (IProtoMgrProvider.iProtoMgr?.isInited() != true) {
            ALog.e(TAG, "sig3== *** YY signal server is not init ***")
            return "YY signal server is not init"
        }
        if (mChannelApi != null && mChannelApi?.hasJoinedChannel() == false) {
            ALog.e(TAG, "*** YY signal server is not join ***")
            return "YY signal server is not join"
        }
        return null
    }
}
