/*
 * A MethodHoldingCaller op that starts audio-only publishing on the given publisher. It rejects
 * the start when the channel is unset, audio is not Idle or group publishing is not Idle.
 * Otherwise it records uid and last channel, marks audio Pending, sets mic state 1, and feeds
 * cached or fetched live meta to the audio flow. It then refreshes the heartbeat and registers a
 * stop runnable. Every exit, rejected or not, marks opPublishAudio done under the thunder-join
 * key.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.service.FlowGetLiveMeta
import tv.athena.live.streambase.utils.MethodHoldingCaller

class StartAudioPublishOp(private val publisher: Publisher) : MethodHoldingCaller.Op {

    override fun execute(opName: String) {
        if (publisher.mChannel == null) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== startAudioPublish not init mChannel"
            )
            MethodHoldingCaller.opDone(MethodHoldingCaller.getKeyThunderJoin(), publisher.opPublishAudio)
            return
        }
        // Any state other than Idle rejects the call, so a repeated start while Pending is also
        // refused.
        if (publisher.audioState != Publisher.AudioState.Idle) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== startAudioPublish already in " + "state: " + publisher.audioState
            )
            MethodHoldingCaller.opDone(MethodHoldingCaller.getKeyThunderJoin(), publisher.opPublishAudio)
            return
        }
        // Audio and group publishing exclude each other here: a non-Idle group state blocks an
        // audio start.
        if (publisher.groupState != Publisher.GroupState.Idle) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== you are in groupMode can not startAudio"
            )
            MethodHoldingCaller.opDone(MethodHoldingCaller.getKeyThunderJoin(), publisher.opPublishAudio)
            return
        }
        publisher.uid = publisher.ylkLive.uid
        publisher.mLastChannel = publisher.mChannel
        // Pending is set before the live-meta step, so a second start arriving now fails the Idle
        // check above.
        publisher.audioState = Publisher.AudioState.Pending
        publisher.microphone.changeMicState(1)
        AnchorLogWrapper.i(
            "Publisher ",
            "anps== startAudioPublish " + "[channel : " + publisher.mChannel + ']'
                    + "[lastChannel : " + publisher.mLastChannel + "] " +
                    "[audioState : " + publisher.audioState + "] " +
                    "[role : " + publisher.ylkLive.clientRole + ']'
        )

        // Reuse cached live meta if present, otherwise fetch it first
        if (publisher.mLiveMeta == null) {
            // mChannel cannot be null here because the first guard returned. The cast throws
            // ClassCastException if audioPublishFlow does not implement
            // FlowGetLiveMeta.Completion.
            FlowGetLiveMeta.run(
                publisher.uid,
                publisher.mChannel!!,
                publisher.audioPublishFlow as FlowGetLiveMeta.Completion
            )
        } else {
            publisher.audioPublishFlow.didGetLiveMeta(publisher.mLiveMeta)
        }

        publisher.updateHeartbeat()

        // Pushed only on the success path; rejected starts leave cleanup unchanged.
        val stopAudioPRunn: Runnable = StopAudioPublishRunnable(this)
        publisher.cleanup.push("stopAudioPublish", stopAudioPRunn)

        MethodHoldingCaller.opDone(MethodHoldingCaller.getKeyThunderJoin(), publisher.opPublishAudio)
    }
}
