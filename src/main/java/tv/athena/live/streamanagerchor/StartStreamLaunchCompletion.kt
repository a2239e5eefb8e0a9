/*
 * Completion for start-stream requests that gives LaunchCompletionWrapper StartStreamResp as the
 * class returned by responseClassType.
 */
package tv.athena.live.streamanagerchor

import protocol.stream_manager.nano.StreamAnchor2CThunder
import tv.athena.live.streambase.services.LaunchCompletionWrapper

class StartStreamLaunchCompletion : LaunchCompletionWrapper<StreamAnchor2CThunder.StartStreamResp>() {
    override fun responseClassType(): Class<StreamAnchor2CThunder.StartStreamResp> {
        return StreamAnchor2CThunder.StartStreamResp::class.java
    }

}
