// Stand-in for the athena easysignal SDK's SignalLauncher: sends signal requests through the IAthProtoMgr service
// (Axis) and watches its login, session, report and svc modules. An event whose context is that of a request sent
// with a callback answers that request; any other event goes to the broadcast callbacks of its message id. A request
// that gets no answer within its strategy's timeout is sent again (retryCount times), then answered with an
// ETReportTimeout event.
package tv.athena.easysignal

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import tv.athena.core.axis.Axis
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.signalapi.IAthProtoMgr
import tv.athena.live.signalapi.constant.AthProtoModType
import tv.athena.live.signalapi.entity.AthLoginEvent
import tv.athena.live.signalapi.entity.AthLoginRequest
import tv.athena.live.signalapi.entity.AthProtoEvent
import tv.athena.live.signalapi.entity.AthProtoReq
import tv.athena.live.signalapi.entity.AthReportEvent
import tv.athena.live.signalapi.entity.AthSessEvent
import tv.athena.live.signalapi.entity.AthSessRequest
import tv.athena.live.signalapi.entity.AthSvcEvent
import tv.athena.live.signalapi.entity.AthSvcRequest
import tv.athena.live.signalapi.watcher.IAthSessWatcher
import tv.athena.live.signalapi.watcher.IAthWatcher

class SignalLauncher {

    private class PendingJob(val tag: String, val job: JobRequest, val callback: JobCallback<AthProtoEvent>) {
        var triesLeft: Int = job.strategy.retryCount
        var timeoutTick: Runnable? = null
    }

    @Volatile
    private var handler: Handler = Handler(Looper.getMainLooper())
    private val pendingJobs = ConcurrentHashMap<String, PendingJob>()
    private val queuedTasks = CopyOnWriteArrayList<Runnable>()
    private val broadcastCallbacks = ConcurrentHashMap<Int, CopyOnWriteArrayList<BroadcastCallback<AthProtoEvent>>>()

    @Volatile
    private var watchedMgr: IAthProtoMgr? = null

    private val watcher = object : IAthSessWatcher {
        override fun onEvent(event: AthProtoEvent) {
            handler.post { dispatch(event) }
        }
    }

    fun setHandlerThread(thread: HandlerThread?) {
        handler = if (thread != null) Handler(thread.looper) else Handler(Looper.getMainLooper())
    }

    fun getAthProtoMgr(): IAthProtoMgr? = Axis.getService(IAthProtoMgr::class.java)

    /** Watches the modules of the proto manager, once, so that their events reach this launcher. */
    fun activeOnSignalEvent() {
        val mgr = getAthProtoMgr() ?: return
        synchronized(this) {
            if (watchedMgr === mgr) {
                return
            }
            mgr.getLogin()?.watch(watcher)
            mgr.getSess()?.watch(watcher)
            mgr.getReport()?.watch(watcher)
            mgr.getSvc()?.watch(watcher)
            watchedMgr = mgr
        }
    }

    /**
     * Sends [job]. With a [callback], the request carries a context (its own, or a new one) and the event with that
     * context answers it; the context is returned as the request's tag.
     */
    @JvmOverloads
    fun sendRequest(job: JobRequest, callback: JobCallback<AthProtoEvent>? = null): String? {
        activeOnSignalEvent()
        var tag = contextOf(job.req)
        if (callback != null) {
            if (tag.isNullOrEmpty()) {
                tag = TAG_PREFIX + SEQ.incrementAndGet()
                setContext(job.req, tag)
            }
            val pending = PendingJob(tag, job, callback)
            pendingJobs[tag] = pending
            armTimeout(pending)
        }
        execute(job)
        return tag
    }

    /** Sends [job] with the context [cxt]; its answer goes to the broadcast callbacks of its message id. */
    fun sendRequestRequireBroadcastCallback(cxt: String, job: JobRequest) {
        activeOnSignalEvent()
        setContext(job.req, cxt)
        execute(job)
    }

    fun registerBroadcast(msgId: Int, callback: BroadcastCallback<AthProtoEvent>) {
        activeOnSignalEvent()
        val list = broadcastCallbacks.getOrPut(msgId) { CopyOnWriteArrayList() }
        list.addIfAbsent(callback)
    }

    fun unRegisterBroadcast(msgId: Int, callback: BroadcastCallback<AthProtoEvent>) {
        broadcastCallbacks[msgId]?.remove(callback)
    }

    /** Stops the timeout of the request tagged [tag]; its answer, if one comes, still reaches its callback. */
    fun removeTimeoutTick(tag: String) {
        pendingJobs[tag]?.let { pending ->
            pending.timeoutTick?.let { handler.removeCallbacks(it) }
            pending.timeoutTick = null
        }
    }

    /** Drops the queued requests and the requests still waiting for an answer. */
    fun clearTask() {
        for (task in queuedTasks) {
            handler.removeCallbacks(task)
        }
        queuedTasks.clear()
        for (pending in pendingJobs.values) {
            pending.timeoutTick?.let { handler.removeCallbacks(it) }
        }
        pendingJobs.clear()
    }

    fun destroy() {
        clearTask()
        broadcastCallbacks.clear()
        synchronized(this) {
            watchedMgr?.let { mgr ->
                mgr.getLogin()?.revoke(watcher)
                mgr.getSess()?.revoke(watcher)
                mgr.getReport()?.revoke(watcher)
                mgr.getSvc()?.revoke(watcher)
            }
            watchedMgr = null
        }
    }

    private fun execute(job: JobRequest) {
        if (job.isImmediatelyExc) {
            send(job.req)
            return
        }
        val task = object : Runnable {
            override fun run() {
                queuedTasks.remove(this)
                send(job.req)
            }
        }
        queuedTasks.add(task)
        handler.post(task)
    }

    private fun send(req: AthProtoReq) {
        val mgr = getAthProtoMgr()
        if (mgr == null) {
            LogUtil.w(TAG, "send: no IAthProtoMgr, dropped ${req.javaClass.simpleName}")
            return
        }
        when (req.modType()) {
            AthProtoModType.MOD_TYPE_LOGIN -> mgr.getLogin()?.sendRequest(req)
            AthProtoModType.MOD_TYPE_SESSION -> mgr.getSess()?.sendRequest(req)
            AthProtoModType.MOD_TYPE_REPORT -> mgr.getReport()?.sendRequest(req)
            AthProtoModType.MOD_TYPE_SVC -> mgr.getSvc()?.sendRequest(req)
            else -> LogUtil.w(TAG, "send: no module ${req.modType()} for ${req.javaClass.simpleName}")
        }
    }

    private fun armTimeout(pending: PendingJob) {
        val tick = Runnable { onTimeout(pending) }
        pending.timeoutTick = tick
        handler.postDelayed(tick, pending.job.strategy.timeoutMillis)
    }

    private fun onTimeout(pending: PendingJob) {
        if (pendingJobs[pending.tag] !== pending) {
            return
        }
        if (pending.triesLeft > 0) {
            pending.triesLeft--
            LogUtil.i(TAG, "retry ${pending.tag}, left ${pending.triesLeft}")
            armTimeout(pending)
            send(pending.job.req)
            return
        }
        pendingJobs.remove(pending.tag)
        val timeout = AthReportEvent.ETReportTimeout()
        timeout.context = pending.tag
        pending.callback.onSuccess(timeout)
    }

    private fun dispatch(event: AthProtoEvent) {
        val ctx = contextOf(event)
        if (!ctx.isNullOrEmpty()) {
            val pending = pendingJobs.remove(ctx)
            if (pending != null) {
                pending.timeoutTick?.let { handler.removeCallbacks(it) }
                pending.callback.onSuccess(event)
                return
            }
        }
        val msgId = messageIdOf(event)
        broadcastCallbacks[msgId]?.forEach { it.onBroadcast(event) }
    }

    private fun messageIdOf(event: AthProtoEvent): Int = when (event.modType()) {
        AthProtoModType.MOD_TYPE_LOGIN -> AthLoginEvent.getMessageIdByEventId(event.eventType())
        AthProtoModType.MOD_TYPE_SESSION -> AthSessEvent.getMessageIdByEventId(event.eventType())
        AthProtoModType.MOD_TYPE_REPORT -> AthReportEvent.getMessageIdByEventId(event.eventType())
        AthProtoModType.MOD_TYPE_SVC -> AthSvcEvent.getMessageIdByEventId(event.eventType())
        else -> 0
    }

    private fun contextOf(event: AthProtoEvent): String? = when (event) {
        is AthSessEvent.ETSessBase -> event.getCtx()
        is AthLoginEvent.LoginBaseEvent -> event.getCtx()
        is AthReportEvent.ETReportTimeout -> event.context
        is AthSvcEvent.ETSvcOperateRes -> event.context
        else -> null
    }

    private fun contextOf(req: AthProtoReq): String? = when (req) {
        is AthSessRequest.SessBaseReq -> req.getCtx()
        is AthLoginRequest.LoginBaseReq -> req.getCtx()
        is AthSvcRequest.SvcBaseReq -> req.getCtx()
        else -> null
    }

    private fun setContext(req: AthProtoReq, ctx: String) {
        when (req) {
            is AthSessRequest.SessBaseReq -> req.setCtx(ctx)
            is AthLoginRequest.LoginBaseReq -> req.setCtx(ctx)
            is AthSvcRequest.SvcBaseReq -> req.setCtx(ctx)
            else -> LogUtil.w(TAG, "no context on ${req.javaClass.simpleName}")
        }
    }

    companion object {
        private const val TAG = "SignalLauncher"
        private const val TAG_PREFIX = "job-"
        private val SEQ = AtomicLong()
    }
}
