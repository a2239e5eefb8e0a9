/*
 * Completion whose responseClassType gives LaunchCompletionWrapper the StopStreamResp class, the
 * same response type the filter-type variant uses.
 */
package tv.athena.live.streamanagerchor

import protocol.stream_manager.nano.StreamAnchor2CThunder
import tv.athena.live.streambase.services.LaunchCompletionWrapper

class StopTransferToOtherLaunchCompletion :LaunchCompletionWrapper<StreamAnchor2CThunder.StopStreamResp>() {
    override fun responseClassType(): Class<StreamAnchor2CThunder.StopStreamResp> {
        return StreamAnchor2CThunder.StopStreamResp::class.java
    }

}
