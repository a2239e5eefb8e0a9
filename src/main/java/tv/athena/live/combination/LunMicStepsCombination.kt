/*
 * Builds a two-step combination that starts live with a LunMicParam and then publishes the stream,
 * and stops through StopLiveStep with the same parameter.
 */
package tv.athena.live.combination

import tv.athena.live.api.LiveCallback
import tv.athena.live.api.entity.LunMicParam
import tv.athena.live.api.entity.StartLiveStepInput
import tv.athena.live.factory.StepsCombinationFactory
import tv.athena.live.framework.arch.flows.DisposableFlow
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.step.PublishStreamStep
import tv.athena.live.step.StartLiveStep
import tv.athena.live.step.StopLiveStep

class LunMicStepsCombination(startLiveBaseData: StartLiveBaseData,
                              liveParam: LunMicParam,
                              callback: LiveCallback)
    : AbsLiveStepsCombination(callback) {
    override val TAG: String = "LunMicStepsCombination step=="
    /**
     * The parameter is wrapped in StartLiveStepInput for starting, but passed as is to
     * StopLiveStep in the stop flow.
     */
    override val mStartFlow = DisposableFlow.create()
            .concat(
                    StartLiveStep(startLiveBaseData).input(StartLiveStepInput(liveParam))
            )
            .concat(PublishStreamStep(startLiveBaseData))
    override val mStopFlow = DisposableFlow.create()
            .concat(
                    StopLiveStep(startLiveBaseData).input(liveParam)
            )

    /**
     * Once the started steps are rolled back, removes the LUN_MIC entry from
     * StepsCombinationFactory, whether rollback came from a failed step or from stop().
     */
    override fun rollback() {
        super.rollback()
        StepsCombinationFactory.remove(StepsCombinationFactory.CombinationType.LUN_MIC)
    }
}
