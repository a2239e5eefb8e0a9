/*
 * Starts audio publishing as an operation run through MethodHoldingCaller. After checking that a
 * channel is set, audio is Idle and no group publish is active, it marks audio Pending and hands
 * live meta to the publisher's audioPublishFlow, either from cache or by fetching it. It then
 * sends a heartbeat and registers a stop task. Every return path calls opDone under
 * keyThunderJoin.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.GroupState
import tv.athena.live.streamanagerchor.service.FlowGetLiveMeta
import tv.athena.live.streambase.utils.MethodHoldingCaller

class AudioPublishOp(publisher: Publisher) :
    MethodHoldingCaller.Op {
    val publisher: Publisher = publisher

    override fun execute(opName: String) {

        if (publisher.mChannel == null) {
            AnchorLogWrapper.e("Publisher ", "anps== startAudioPublish not init mChannel")
            // Completion must be reported even when the start is rejected, so each exit calls
            // opDone with the same key and op.
            MethodHoldingCaller.opDone(MethodHoldingCaller.keyThunderJoin, publisher.opPublishAudio)
            return
        }

        if (publisher.audioState != AudioState.Idle) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== startAudioPublish already in " + "state: " + publisher.audioState
            )
            MethodHoldingCaller.opDone(MethodHoldingCaller.keyThunderJoin, publisher.opPublishAudio)
            return
        }

        // Audio and group publishing exclude each other here: GroupPublishOp moves groupState off
        // Idle, which blocks this path.
        if (publisher.groupState != GroupState.Idle) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== you are in groupMode can not startAudio"
            )

            MethodHoldingCaller.opDone(MethodHoldingCaller.keyThunderJoin, publisher.opPublishAudio)
            return
        }

        publisher.uid = publisher.ylkLive.uid
        // mLastChannel is set before the meta check below, so cached meta is reused only when it
        // was fetched for this same channel.
        publisher.mLastChannel = publisher.mChannel
        publisher.audioState = AudioState.Pending
        publisher.microphone.changeMicState(1)
        AnchorLogWrapper.i(
            "Publisher ",
            "anps== startAudioPublish " + "[channel : " + publisher.mChannel + "]" + "[lastChannel : " + publisher.mLastChannel + "] " + "[audioState : " + publisher.audioState + "] " + "[role : " + publisher.ylkLive.clientRole + "]"
        )

        val liveMeta = publisher.mLiveMeta
        if (liveMeta == null || liveMeta.channel != publisher.mLastChannel) {
            AnchorLogWrapper.i(
                "Publisher ",
                "FlowGetLiveMeta.run mLiveMeta?.channel:" + publisher.mLiveMeta?.channel + " mLastChannel:" + publisher.mLastChannel
            )
            FlowGetLiveMeta.run(
                publisher.uid,
                publisher.mChannel,
                publisher.audioPublishFlow as FlowGetLiveMeta.Completion
            )
        } else {
            publisher.audioPublishFlow.didGetLiveMeta(liveMeta)
        }



        // 发起一次heartbeat
        publisher.updateHeartbeat()

        // The stop task is registered only after all checks pass, so rejected calls leave no stop
        // task behind.
        publisher.cleanup.push("stopAudioPublish", AudioPublishStopTask(this))
        MethodHoldingCaller.opDone(MethodHoldingCaller.keyThunderJoin, publisher.opPublishAudio)
    }
}
