/*
 * Builds the full start sequence: join the signal channel with startLiveParam, set the template
 * mic mode, grab the mic, start live and publish the stream, with a stop flow that runs
 * StopLiveStep on the same parameter.
 */
package tv.athena.live.combination

import tv.athena.live.api.LiveCallback
import tv.athena.live.api.entity.StartLiveParam
import tv.athena.live.factory.StepsCombinationFactory
import tv.athena.live.framework.arch.flows.DisposableFlow
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.step.PublishStreamStep
import tv.athena.live.step.SignalGrabMicStep
import tv.athena.live.step.SignalJoinChannelStep
import tv.athena.live.step.SignalTplMicModeStep
import tv.athena.live.step.StartLiveStep
import tv.athena.live.step.StopLiveStep

class StartLiveStepsCombination(startLiveBaseData: StartLiveBaseData,
                                startLiveParam: StartLiveParam,
                                callback: LiveCallback)
    : AbsLiveStepsCombination(callback) {
    override val TAG: String = "StartLiveStepsCombination step=="
    /**
     * Only the first step receives startLiveParam as input; the later steps are built from
     * startLiveBaseData alone, and StartLiveStep here is given no explicit input.
     */
    override val mStartFlow = DisposableFlow.create()
            .concat(
                    SignalJoinChannelStep(startLiveBaseData).input(startLiveParam)
            )
            .concat(SignalTplMicModeStep(startLiveBaseData))
            .concat(SignalGrabMicStep(startLiveBaseData))
            .concat(StartLiveStep(startLiveBaseData))
            .concat(PublishStreamStep(startLiveBaseData))
    override val mStopFlow = DisposableFlow.create()
            .concat(
                    StopLiveStep(startLiveBaseData).input(startLiveParam)
            )

    /**
     * Removes the START_LIVE entry from StepsCombinationFactory after the steps are undone,
     * whether rollback was triggered by a failed step or by stop().
     */
    override fun rollback() {
        super.rollback()
        StepsCombinationFactory.remove(StepsCombinationFactory.CombinationType.START_LIVE)
    }
}
