/*
 * Starts group publishing as an operation run through MethodHoldingCaller, following the same
 * steps as the audio start. It requires a channel and an Idle groupState, marks the group Pending,
 * and gives live meta to groupPublishFlow, reusing cached meta only for the same channel. A
 * heartbeat follows and a stop task is registered. Every return path calls opDone under
 * keyThunderJoin.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.bean.GroupState
import tv.athena.live.streamanagerchor.service.FlowGetLiveMeta
import tv.athena.live.streambase.utils.MethodHoldingCaller

class GroupPublishOp(publisher: Publisher) :
    MethodHoldingCaller.Op {

    val publisher: Publisher = publisher

    override fun execute(opName: String) {

        if (publisher.mChannel == null) {
            AnchorLogWrapper.e("Publisher ", "anps== startGroupPublish not init mChannel")
            MethodHoldingCaller.opDone(MethodHoldingCaller.keyThunderJoin, publisher.opPublishGroup)
            return
        }

        // Unlike the audio start, audioState is not checked here, so a group publish may begin
        // while audio publishing is active.
        if (publisher.groupState != GroupState.Idle) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== startGroupPublish " + "already in state: " + publisher.groupState
            )
            MethodHoldingCaller.opDone(MethodHoldingCaller.keyThunderJoin, publisher.opPublishGroup)
            return
        }

        publisher.uid = publisher.ylkLive.uid
        publisher.mLastChannel = publisher.mChannel
        publisher.groupState = GroupState.Pending
        publisher.microphone.changeMicState(1)
        AnchorLogWrapper.i(
            "Publisher ",
            "anps== startGroupPublish " + "[channel : " + publisher.mChannel + "]" + "[lastChannel : " + publisher.mLastChannel + "] " + "[groupState : " + publisher.groupState + "] " + "[role : " + publisher.ylkLive.clientRole + "]"
        )
        val liveMeta = publisher.mLiveMeta
        // For example, if the cached meta is for channel A and mLastChannel is now B, a new fetch
        // starts. If the channels match, the flow is called directly with the cache.
        if (liveMeta == null || liveMeta.channel != publisher.mLastChannel) {
            AnchorLogWrapper.i(
                "Publisher ",
                "FlowGetLiveMeta.run mLiveMeta?.channel:" + publisher.mLiveMeta?.channel + " mLastChannel:" + publisher.mLastChannel
            )
            FlowGetLiveMeta.run(
                publisher.uid,
                publisher.mChannel,
                publisher.groupPublishFlow as FlowGetLiveMeta.Completion
            )
        } else {
            publisher.groupPublishFlow.didGetLiveMeta(liveMeta)
        }


        // 发起一次heartbeat
        publisher.updateHeartbeat()

        // The stop task is pushed only once every check has passed, so it exists only for starts
        // that went ahead.
        publisher.cleanup.push("stopGroupPublish", GroupPublishStopTask(this))
        MethodHoldingCaller.opDone(MethodHoldingCaller.keyThunderJoin,
                publisher.opPublishGroup)
    }

}
