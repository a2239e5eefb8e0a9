/*
 * Logs the lifecycle of a step flow, with one line each for a step beginning, completing or
 * failing and for the whole flow completing; it is meant to be subclassed.
 */
package tv.athena.live.internal

import android.support.annotation.CallSuper

import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.framework.arch.flows.Observer
import tv.athena.live.framework.arch.flows.Step

/**
 * @Description: 简单的[Step]观察者，可以根据业务的需求,重写以下的方法
 */
open class SimpleStepObserver : Observer {
    companion object {
        private const val TAG = "SimpleStepObserver sso=="
    }

    /**
     * Subclasses that override the CallSuper methods must call super so these log lines are kept.
     */
    @CallSuper
    override fun onOneStepBegin(step: Step<*, *>) {
        LiveLog.i(TAG, step.name() + " begin")
    }

    @CallSuper
    override fun onOneStepComplete(step: Step<*, *>) {
        LiveLog.i(TAG, step.name() + " complete")
    }

    /**
     * This method is not CallSuper, so an override may drop the error log; the method only logs
     * and does not halt anything itself.
     */
    override fun onOneStepError(step: Step<*, *>, code: Int, msg: String?, errorResult: Any?) {
        LiveLog.i(
            TAG,
            "interrupt step flows, since ${step.name()} occur error, " +
                    "code = $code, " +
                    "msg = $msg, " +
                    "errorResult = $errorResult"
        )
    }

    @CallSuper
    override fun onAllStepComplete(result: Any?) {
        LiveLog.i(TAG, "onAllStepComplete")
    }
}
