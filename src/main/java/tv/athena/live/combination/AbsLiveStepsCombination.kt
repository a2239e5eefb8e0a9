/*
 * Drives a start flow of steps through the states IDLE, STARTING and STARTED, forwarding each
 * step's begin, result, error and final success to the caller's callback. The start observer and
 * stop() share mStepFlowState and the rollbackSteps stack: steps are pushed as they begin, and
 * either a step error or stop() pops and undoes them while the state goes back to IDLE. Subclasses
 * supply both flows and may extend rollback() with their own cleanup.
 */
package tv.athena.live.combination

import java.util.Stack
import tv.athena.live.api.LiveCallback
import tv.athena.live.api.entity.StepResult
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.api.step.IStepsCombination
import tv.athena.live.api.step.StepFlowState
import tv.athena.live.framework.arch.flows.DisposableFlow
import tv.athena.live.framework.arch.flows.IRollbackStep
import tv.athena.live.framework.arch.flows.Step
import tv.athena.live.internal.LiveCallbackCompatibility
import tv.athena.live.internal.SimpleStepObserver
import tv.athena.live.step.StartLiveStep

/**
 * Runs mStartFlow once per start() and reports through callback (step-named events reach an
 * AbsLiveCallback through LiveCallbackCompatibility). Steps that support rollback are undone
 * newest-first when the flow fails or stop() is called.
 */
abstract class AbsLiveStepsCombination(private val callback: LiveCallback) : IStepsCombination {
    protected abstract val TAG: String
    /**
     * Filled as rollback-capable steps begin, and popped last-in first-out, so a flow A, B, C that
     * fails in C is undone as C, B, A.
     */
    private val rollbackSteps = Stack<IRollbackStep>()
    protected abstract val mStartFlow: DisposableFlow
    protected abstract val mStopFlow: DisposableFlow?
    private var mStepFlowState: StepFlowState = StepFlowState.IDLE
    /**
     * Wraps callback for the step-level events; the guard in start() calls the raw callback
     * directly instead.
     */
    private val mCallback = LiveCallbackCompatibility(callback)

    fun start() {
        if (mStepFlowState != StepFlowState.IDLE) {
            // A second start while STARTING or STARTED reports error code 1 and leaves the running
            // flow untouched.
            callback.onStepError(1, "step flow already started")
        } else {
            // Set before subscribing, so any start() made while the flow runs hits the guard
            // above.
            mStepFlowState = StepFlowState.STARTING

            mStartFlow.subscribe(object : SimpleStepObserver() {
                override fun onOneStepBegin(step: Step<*, *>) {
                    super.onOneStepBegin(step)
                    mCallback.notifyStepStart(step.name())
                    // Pushed on begin rather than on completion, so a step that started and then
                    // failed is still rolled back.
                    if (step is IRollbackStep) {
                        rollbackSteps.push(step)
                    }
                }

                override fun onOneStepComplete(step: Step<*, *>) {
                    super.onOneStepComplete(step)
                    if (step is StartLiveStep) {
                        val stepResult = StepResult()
                        // A StartLiveStep that completes without output sends no result event, and
                        // other step types never send one here.
                        step.output?.let {
                            stepResult.channelType = it.channelType
                            stepResult.yySpecialParam = it.yySpecialParam
                            mCallback.notifyStepResult(step.name(), stepResult)
                        }
                    }
                }

                override fun onOneStepError(step: Step<*, *>, code: Int, msg: String?, errorResult: Any?) {
                    super.onOneStepError(step, code, msg, errorResult)
                    val errorMsg = "the ${step.name()} occur error, msg = $msg"
                    LiveLog.e(TAG, errorMsg)
                    val result = errorResult as? StepResult
                    mCallback.notifyStepError(step.name(), code, errorMsg, result)
                    // State returns to IDLE before the rollback, so a later stop() is ignored and
                    // start() can be called again.
                    mStepFlowState = StepFlowState.IDLE
                    rollback()
                }

                override fun onAllStepComplete(result: Any?) {
                    super.onAllStepComplete(result)
                    LiveLog.i(TAG, "onAllStepComplete")
                    // Steps remain on rollbackSteps after success, so a later stop() still undoes
                    // them.
                    mStepFlowState = StepFlowState.STARTED
                    mCallback.notifySuccess()
                }
            })
        }
    }

    fun stop(stopCallback: LiveCallback? = null) {
        if (mStepFlowState == StepFlowState.IDLE) {
            LiveLog.w(TAG, "Already Stopped, Current State Is IDLE, Ignore")
            return
        }
        // Order: undo the started steps, cancel the start flow, then fire the stop flow with an
        // observer that ignores its outcome, or reports it to stopCallback when one is given.
        rollback()
        mStartFlow.cancel()
        mStopFlow?.subscribe(if (stopCallback == null) SimpleStepObserver() else StopStepObserver(stopCallback))
        // Set right after subscribing, without waiting for the stop flow to report.
        mStepFlowState = StepFlowState.IDLE
    }

    /**
     * Reports the stop flow's begin, errors and completion to a separate callback; unlike the
     * start observer it records no rollback steps and changes no state.
     */
    private class StopStepObserver(stopCallback: LiveCallback) : SimpleStepObserver() {
        private val mStopCallback = LiveCallbackCompatibility(stopCallback)

        override fun onOneStepBegin(step: Step<*, *>) {
            super.onOneStepBegin(step)
            mStopCallback.notifyStepStart(step.name())
        }

        override fun onOneStepError(step: Step<*, *>, code: Int, msg: String?, errorResult: Any?) {
            super.onOneStepError(step, code, msg, errorResult)
            mStopCallback.notifyStepError(step.name(), code, "the ${step.name()} occur error, msg = $msg",
                errorResult as? StepResult)
        }

        override fun onAllStepComplete(result: Any?) {
            super.onAllStepComplete(result)
            mStopCallback.notifySuccess()
        }
    }

    /**
     * Popping until empty means a repeated call undoes nothing; overrides call super first and
     * then add their own cleanup.
     */
    protected open fun rollback() {
        while (!rollbackSteps.empty()) {
            val rollbackStep = rollbackSteps.pop()
            rollbackStep.rollback()
        }
    }
}
