/*
 * Runs two ordered task queues, one when the proto sdk reports init and one when the service
 * reports ready, and looks up IAthProtoMgr through Axis on each read. Callers queue Runnables
 * before calling onProtoSdkInit, which sets hasInitProto and then drains the init queue;
 * onServiceReady drains the ready queue. The one flag gates both add methods, so once init has
 * run, no task of either kind can be queued.
 */
package tv.athena.live.signalapi

import java.util.concurrent.ConcurrentLinkedQueue

import tv.athena.core.axis.Axis
import tv.athena.live.signalapi.utils.AthLogUtil

/**
 * 用来中转AthMgrProvider实例，用来解耦Axis
 * 第一个是Proto sdk初始化回调，一个是服务准备好回调
 */
object IProtoMgrProvider {

    const val TAG = "sig1== ProtoMgrProvider"

    /**
     * Volatile so the flag set on the init thread is seen by add callers on other threads; nothing
     * resets it.
     */
    @Volatile
    private var hasInitProto = false

    //initTask在proto sdk初始化时按加入顺序执行，外部可以动态移除initTask
    private val taskInitQueue = ConcurrentLinkedQueue<Runnable>()

    //readyTask在服务准备好时按加入顺序执行，外部可以动态移除readyTask
    private val taskReadyQueue = ConcurrentLinkedQueue<Runnable>()

    /**
     * 注册Athena日志实例
     */
    fun registerLog(iAthLog: IAthLog?) {
        AthLogUtil.setAthLog(iAthLog)
    }

    /**
     * 获取IProtoMgr实例，可能为空
     */
    val iProtoMgr: IAthProtoMgr?
        get() {
            // Looked up on each access and never cached; a null result is only logged and
            // returned.
            val iProtoMgr = Axis.getService(IAthProtoMgr::class.java)
            if (null == iProtoMgr) {
                AthLogUtil.info(TAG, "getIProtoMgr return null!!!")
            }
            return iProtoMgr
        }

    fun onProtoSdkInit() {
        if (hasInitProto) {
            AthLogUtil.error(TAG, "onProtoSdkInit dup init")
            return
        }
        AthLogUtil.info(TAG, "onProtoSdkInit called")
        // Set before draining, so a task that calls addInitTask while running is rejected instead
        // of queued.
        hasInitProto = true
        doTaskOnProtoSdkInit()
    }

    fun onServiceReady() {
        AthLogUtil.info(TAG, "onServiceReady called")
        // Not gated by hasInitProto; each call polls until empty, so a repeat call runs only tasks
        // queued since the last drain.
        doTaskOnServiceReady()
    }

    /**
     * 必须在proto sdk初始化前添加，初始化之后添加的任务会被忽略
     */
    fun addInitTask(task: Runnable?) {
        if (hasInitProto) {
            AthLogUtil.error(TAG, "addInitTask has init proto sdk ignore addTask")
            return
        }

        if (task != null) {
            AthLogUtil.info(TAG, "addInitTask task:$task")
            taskInitQueue.add(task)
        }
    }

    fun removeInitTask(task: Runnable?) {
        if (task != null) {
            AthLogUtil.info(TAG, "removeInitTask task:$task")
            taskInitQueue.remove(task)
        }
    }

    fun addReadyTask(task: Runnable?) {
        if (hasInitProto) {
            AthLogUtil.error(TAG, "addReadyTask has init proto sdk ignore addTask")
            return
        }

        if (task != null) {
            AthLogUtil.info(TAG, "addReadyTask task:$task")
            taskReadyQueue.add(task)
        }
    }

    fun removeReadyTask(task: Runnable?) {
        if (task != null) {
            AthLogUtil.info(TAG, "removeReadyTask task:$task")
            taskReadyQueue.remove(task)
        }
    }

    private fun doTaskOnServiceReady() {
        AthLogUtil.info(TAG, "doTaskOnServiceReady taskReadyQueue:${taskReadyQueue.size}")

        // Polls one task at a time, so tasks removed by another thread mid-drain are skipped; an
        // exception from run() ends the loop and leaves later tasks queued.
        while (!taskReadyQueue.isEmpty()) {
            val runnable = taskReadyQueue.poll()
            if (null != runnable) {
                AthLogUtil.info(TAG, "doTaskOnServiceReady execute runnable>>>>:$runnable")
                runnable.run()
            }
        }
    }

    private fun doTaskOnProtoSdkInit() {
        AthLogUtil.info(TAG, "doTaskOnProtoSdkInit taskInitQueue:${taskInitQueue.size}")
        while (!taskInitQueue.isEmpty()) {
            val runnable = taskInitQueue.poll()
            if (null != runnable) {
                AthLogUtil.info(TAG, "doTaskOnProtoSdkInit execute runnable>>>>:$runnable")
                runnable.run()
            }
        }
    }
}
