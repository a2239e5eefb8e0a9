package tv.athena.live.combination

import java.util.Stack
import tv.athena.live.api.LiveCallback
import tv.athena.live.api.entity.StepResult
import tv.athena.live.api.log.LiveLog
import tv.athena.live.api.step.IStepsCombination
import tv.athena.live.api.step.StepFlowState
import tv.athena.live.framework.arch.flows.DisposableFlow
import tv.athena.live.framework.arch.flows.IRollbackStep
import tv.athena.live.framework.arch.flows.Step
import tv.athena.live.internal.SimpleStepObserver
import tv.athena.live.step.StartLiveStep

/**
 * Runs mStartFlow once per start() and reports through callback. Steps that support rollback are
 * undone newest-first when the flow fails or stop() is called.
 */
abstract class AbsLiveStepsCombination(private val callback: LiveCallback) : IStepsCombination {
    protected abstract val TAG: String
    /**
     * LIFO order: the last step that began is rolled back first.
     */
    private val rollbackSteps = Stack<IRollbackStep>()
    protected abstract val mStartFlow: DisposableFlow
    protected abstract val mStopFlow: DisposableFlow?
    private var mStepFlowState: StepFlowState = StepFlowState.IDLE

    fun start() {
        // A second start() while starting or started reports error code 1. The running flow is
        // left untouched.
        if (mStepFlowState != StepFlowState.IDLE) {
            callback.onStepError(1, "step flow already started")
        } else {
            mStepFlowState = StepFlowState.STARTING

            mStartFlow.subscribe(object : SimpleStepObserver() {
                override fun onOneStepBegin(step: Step<*, *>) {
                    super.onOneStepBegin(step)
                    if (step is IRollbackStep) {
                        // The step is pushed when it begins, not when it completes, so a step that
                        // fails midway is still rolled back.
                        rollbackSteps.push(step)
                    }
                }

                override fun onOneStepComplete(step: Step<*, *>) {
                    super.onOneStepComplete(step)
                    if (step is StartLiveStep) {
                        val stepResult = StepResult()
                        // onStepResult fires only when StartLiveStep produced output.
                        step.output?.let {
                            stepResult.channelType = it.channelType
                            stepResult.yySpecialParam = it.yySpecialParam
                            callback.onStepResult(stepResult)
                        }
                    }
                }

                override fun onOneStepError(step: Step<*, *>, code: Int, msg: String?, errorResult: Any?) {
                    super.onOneStepError(step, code, msg, errorResult)
                    val errorMsg = "the ${step.name()} occur error, msg = $msg"
                    LiveLog.e(TAG, errorMsg)
                    val result = errorResult as? StepResult
                    callback.onStepError(code, errorMsg, result)
                    // The state returns to IDLE before rollback, so start() may be retried. A
                    // later stop() is then ignored, and the stop flow never runs.
                    mStepFlowState = StepFlowState.IDLE
                    rollback()
                }

                override fun onAllStepComplete(result: Any?) {
                    super.onAllStepComplete(result)
                    LiveLog.i(TAG, "onAllStepComplete")
                    mStepFlowState = StepFlowState.STARTED
                    callback.onSuccess()
                }
            })
        }
    }

    fun stop() {
        if (mStepFlowState == StepFlowState.IDLE) {
            LiveLog.w(TAG, "Already Stopped, Current State Is IDLE, Ignore")
            return
        }
        // Order: undo the started steps, cancel the start flow, then fire the stop flow with an
        // observer that ignores its outcome.
        rollback()
        mStartFlow.cancel()
        mStopFlow?.subscribe(SimpleStepObserver())
        mStepFlowState = StepFlowState.IDLE
    }

    protected open fun rollback() {
        // Popping empties the stack, so repeated rollbacks undo nothing twice.
        while (!rollbackSteps.empty()) {
            val rollbackStep = rollbackSteps.pop()
            rollbackStep.rollback()
        }
    }
}
