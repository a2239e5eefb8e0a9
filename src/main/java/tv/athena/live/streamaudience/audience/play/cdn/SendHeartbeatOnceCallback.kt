/*
 * Completion callback for one CDN play-info heartbeat report, declaring
 * ChannelCdnPlayInfoReportResponse as its response type and logging a debug line when the launch
 * fails.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse
import tv.athena.live.streambase.services.LaunchCompletionWrapper
import tv.athena.live.streambase.services.base.LaunchFailure

internal class SendHeartbeatOnceCallback : LaunchCompletionWrapper<ChannelCdnPlayInfoReportResponse>() {

    override fun onLaunchFailed(failure: LaunchFailure?, msg: String?) {
        // The base failure handling runs before the log line is written.
        super.onLaunchFailed(failure, msg)
        YLKLog.d("csh==", "sendHeartbeatOnce heart send failed.")
    }

    override fun responseClassType(): Class<ChannelCdnPlayInfoReportResponse> = ChannelCdnPlayInfoReportResponse::class.java
}
