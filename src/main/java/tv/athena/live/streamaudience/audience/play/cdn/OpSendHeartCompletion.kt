/*
 * Receives the heartbeat response and only writes its result code and sequence number to the info
 * log; nothing else acts on them.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streamaudience.audience.services.OpCdnPlayInfoHeartBeatV2
import tv.athena.live.streambase.log.YLKLog

internal object OpSendHeartCompletion: OpCdnPlayInfoHeartBeatV2.Completion {
    override fun didReceiveHeartBeatResponse(result: Int, seq: Long) {
        YLKLog.i("csh==", "sendHeartbeatOnce: result:${result}, seq:${seq}")
    }
}
