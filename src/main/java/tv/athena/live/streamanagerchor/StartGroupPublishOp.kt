/*
 * A MethodHoldingCaller op that starts group publishing on the given publisher. It rejects the
 * start when the channel is unset or group state is not Idle. Otherwise it records uid and last
 * channel, marks the group Pending, sets mic state 1, and hands cached or fetched live meta to the
 * group flow. It then refreshes the heartbeat and registers a stop runnable. Every exit marks
 * opPublishGroup done under the thunder-join key.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.service.FlowGetLiveMeta
import tv.athena.live.streambase.utils.MethodHoldingCaller

class StartGroupPublishOp(private val publisher: Publisher) : MethodHoldingCaller.Op {

    override fun execute(opName: String) {
        if (publisher.mChannel == null) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== startGroupPublish not init mChannel"
            )
            MethodHoldingCaller.opDone(MethodHoldingCaller.getKeyThunderJoin(), publisher.opPublishGroup)
            return
        }

        // Only groupState is checked; unlike the audio op, an active or pending audio state does
        // not block a group start.
        if (publisher.groupState != Publisher.GroupState.Idle) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== startGroupPublish " + "already in state: " + publisher.groupState
            )
            MethodHoldingCaller.opDone(MethodHoldingCaller.getKeyThunderJoin(), publisher.opPublishGroup)
            return
        }

        publisher.uid = publisher.ylkLive.uid
        publisher.mLastChannel = publisher.mChannel
        // Pending is set before the live-meta step, so a repeated start now fails the Idle check
        // above.
        publisher.groupState = Publisher.GroupState.Pending
        publisher.microphone.changeMicState(1)
        AnchorLogWrapper.i(
            "Publisher ",
            "anps== startGroupPublish " + "[channel : " + publisher.mChannel + ']'
                    + "[lastChannel : " + publisher.mLastChannel + "] " +
                    "[groupState : " + publisher.groupState + "] " +
                    "[role : " + publisher.ylkLive.clientRole + ']'
        )

        // Reuse cached live meta if present, otherwise fetch it first
        if (publisher.mLiveMeta == null) {
            // mChannel is non-null after the first guard. The cast throws if groupPublishFlow is
            // not a FlowGetLiveMeta.Completion.
            FlowGetLiveMeta.run(publisher.uid, publisher.mChannel!!, publisher.groupPublishFlow as FlowGetLiveMeta.Completion)
        } else {
            publisher.groupPublishFlow.didGetLiveMeta(publisher.mLiveMeta)
        }

        publisher.updateHeartbeat()

        // Registered only when the start goes ahead; rejected calls push nothing onto cleanup.
        val stopGroupPRunn: Runnable = StopGroupPublishRunnable(this)
        publisher.cleanup.push("stopGroupPublish", stopGroupPRunn)

        MethodHoldingCaller.opDone(MethodHoldingCaller.getKeyThunderJoin(), publisher.opPublishGroup)
    }

}
