/*
 * Completion for heartbeat requests that gives LaunchCompletionWrapper its response type,
 * StreamHeartBeatResp, as the class returned by responseClassType.
 */
package tv.athena.live.streamanagerchor

import protocol.stream_manager.nano.StreamAnchor2CThunder
import tv.athena.live.streambase.services.LaunchCompletionWrapper

class HeartbeatLaunchCompletion : LaunchCompletionWrapper<StreamAnchor2CThunder.StreamHeartBeatResp>() {
    override fun responseClassType(): Class<StreamAnchor2CThunder.StreamHeartBeatResp> {
        return StreamAnchor2CThunder.StreamHeartBeatResp::class.java
    }

}
