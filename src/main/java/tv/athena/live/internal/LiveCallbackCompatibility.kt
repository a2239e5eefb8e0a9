/*
 * Wraps a LiveCallback and forwards step notifications to it, logging each one. An AbsLiveCallback
 * receives the overloads that carry the step name. Any other callback gets error and result events
 * without the name, and start and rollback events are not delivered to it.
 */
package tv.athena.live.internal

import tv.athena.live.api.AbsLiveCallback
import tv.athena.live.api.LiveCallback
import tv.athena.live.api.entity.StepResult
import tv.athena.live.utils.ALog

/**
 * Because liveCallback is a mutable var, each notify method checks its type at call time, so
 * reassigning it changes routing for later calls. This is also why the explicit casts are needed,
 * since Kotlin cannot smart-cast a var property.
 */
class LiveCallbackCompatibility(var liveCallback: LiveCallback) {
    companion object {
        const val TAG = "LiveCallbackCompatibility"
    }

    init {
        ALog.i(TAG, "init: isAbsLiveCallback=${liveCallback is AbsLiveCallback}")
    }

    fun notifySuccess() {
        ALog.i(TAG, "notifySuccess")
        liveCallback.onSuccess()
    }

    fun notifyStepRollback(stepName: String, reason: String?) {
        ALog.i(TAG, "notifyStepRollback: $stepName, cb=$liveCallback")
        if (liveCallback is AbsLiveCallback) {
            (liveCallback as AbsLiveCallback).onStepRollback(stepName, reason)
        }
    }

    fun notifyStepStart(stepName: String) {
        ALog.i(TAG, "notifyStepStart: $stepName, cb=$liveCallback")
        if (liveCallback is AbsLiveCallback) {
            (liveCallback as AbsLiveCallback).onStepStart(stepName)
        }
    }

    fun notifyStepError(stepName: String, athCode: Int, athMsg: String, stepResult: StepResult?) {
        ALog.i(TAG, "notifyStepError: $stepName, cb=$liveCallback")
        if (liveCallback is AbsLiveCallback) {
            (liveCallback as AbsLiveCallback).onStepError(stepName, athCode, athMsg, stepResult)
        } else {
            liveCallback.onStepError(athCode, athMsg, stepResult)
        }
    }

    fun notifyStepResult(stepName: String, result: StepResult) {
        ALog.i(TAG, "notifyStepResult: $stepName, cb=$liveCallback")
        if (liveCallback is AbsLiveCallback) {
            (liveCallback as AbsLiveCallback).onStepResult(stepName, result)
        } else {
            liveCallback.onStepResult(result)
        }
    }

}
