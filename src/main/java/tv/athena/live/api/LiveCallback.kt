/*
 * Legacy three-method result callback for starting live, replaced by AbsLiveCallback, which
 * implements it.
 */
package tv.athena.live.api

import tv.athena.live.api.entity.StepResult

@Deprecated(message = "请使用AbsLiveCallback")
interface LiveCallback {
    fun onSuccess()
    fun onStepError(athCode: Int, athMsg: String, stepResult: StepResult? = null)
    fun onStepResult(stepResult: StepResult)
}
