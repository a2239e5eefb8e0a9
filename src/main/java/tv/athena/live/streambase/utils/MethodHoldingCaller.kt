/*
 * Serializes operations that share a key: opStart queues an OpInfo under its key and runs it at
 * once only when that queue was empty, and opDone removes the head and runs the next queued op.
 * Callers must call opDone with the finished op's name once its work completes, or later ops under
 * that key never run. All three public methods lock the object, and each op's execute runs on the
 * calling thread while that lock is held. leaveChannel drops every queue without running anything.
 */
package tv.athena.live.streambase.utils

import java.util.LinkedList
import java.util.Queue
import tv.athena.live.streambase.log.YLKLog

/**
 * Hold methods which should not invoked concurrently.
 */
internal object MethodHoldingCaller {
    const val TAG = "MethodHoldingCaller"
    val keyThunderJoin = "KEY_THUNDER_JOIN"

    /**
     * Per-key FIFO queues whose head is the op currently running; a key is removed once its queue
     * empties.
     */
    private val opChainMap = mutableMapOf<String, Queue<OpInfo>>()

    @Synchronized
    fun opStart(key: String, opInfo: OpInfo) {
        var opQueue = opChainMap[key]

        if (null == opQueue) {
            opQueue = LinkedList<OpInfo>()
            opChainMap[key] = opQueue!!
        }

        YLKLog.i(TAG, "opStart: key:$key, opInfo:$opInfo")
        if (opQueue.isEmpty()) {
            opQueue.add(opInfo)
            executeOp(opInfo)
        } else {
            // chain op
            opQueue.add(opInfo)
        }
        YLKLog.i(TAG, "opChainMap on opStart : $opChainMap")
    }

    @Synchronized
    fun opDone(key: String, opName: String) {
        val opQueue = opChainMap[key]

        if (null == opQueue || opQueue.isEmpty()) {
            YLKLog.e(TAG, "opDone: key:$key, opName:$opName should call opStart first")
            return
        }

        val doneOp = opQueue.poll()
        YLKLog.i(TAG, "opDone: opInfo:$opName, doneOp:$doneOp")

        // The head is removed even when its name differs from opName, so the queue still advances.
        if (opName != doneOp.opName) {
            YLKLog.e(TAG, "[bug] error: opInfo must be equals to doneOp")
        }

        val nextOp = opQueue.peek()
        executeOp(nextOp)

        // remove if empty
        if (opQueue.isEmpty()) opChainMap.remove(key)

        YLKLog.i(TAG, "opChainMap on opDone: $opChainMap")
    }

    @Synchronized
    fun leaveChannel() {
        YLKLog.i(TAG, "leaveChannel: clear map: $opChainMap")
        opChainMap.clear()
    }

    private fun executeOp(opInfo: OpInfo?) {
        YLKLog.i(TAG, "executeOp: ${opInfo}")
        opInfo?.op?.execute(opInfo.opName)
    }

    internal interface Op {
        fun execute(opName: String)
    }

    internal class OpInfo(val opName: String, val op: Op) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as OpInfo

            if (opName != other.opName) return false

            return true
        }

        override fun hashCode(): Int {
            return opName.hashCode()
        }

        override fun toString(): String {
            return "OpInfo(opName='$opName', op=$op)"
        }
    }
}
