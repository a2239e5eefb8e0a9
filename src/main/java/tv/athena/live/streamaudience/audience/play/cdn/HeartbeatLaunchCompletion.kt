/*
 * Completion for the CDN play-info report, typed to ChannelCdnPlayInfoReportResponse, that adds a
 * debug log line when sending fails.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streambase.services.base.LaunchFailure
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder
import tv.athena.live.streambase.services.LaunchCompletionWrapper
import tv.athena.live.streambase.services.Service

/***
 *   Completion for the CDN play-info heartbeat launch; logs send failures.
 **/
class HeartbeatLaunchCompletion : LaunchCompletionWrapper<StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse>() {
    /**
     * Gives the base wrapper the response class for this request.
     */
    override fun responseClassType() = StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse::class.java

    override fun onLaunchFailed(failure: LaunchFailure?, msg: String?) {
        // The base failure handling runs before the local log line, so the wrapper's own behaviour
        // is kept.
        super.onLaunchFailed(failure, msg)
        YLKLog.d("csh==", "sendHeartbeatOnce heart send failed.")
    }
}
