/*
 * Sends two requests on every tick of the base scheduler: a live-interconnect heartbeat through
 * linkMicApi, then a start-live heartbeat through baseStartLiveApi. Each send reads the channel
 * from liveParam at that moment and checks the sid on its own, returning early if the check fails.
 * The replies are only logged, so a failed send changes nothing until the next tick sends again.
 */
package tv.athena.live.heartbeat

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientHeartbeat
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect

import tv.athena.live.api.LiveConstants.Param.Companion.checkSidValidation
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.request.callback.FailureBody
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.callback.SuccessBody

class LinkMicHeartbeat(private val startLiveBaseData: StartLiveBaseData,
                       private val liveParam: AbsLiveParam
) : AbsHeartbeat() {

    override val TAG = "LinkMicHeartbeat lhb=="
    /**
     * This is the period in milliseconds that is handed to PeriodicJob: 10 * 1000 = 10000 ms.
     */
    override val heartbeatRange = 10* 1000L // 10s

    override fun sendHeartbeat() {
        // Both sends go out without waiting on each other, so the start-live heartbeat does not
        // depend on the interconnect reply.
        sendLinkMicHeartbeat()
        sendStartLiveHeartbeat()
    }

    private fun sendLinkMicHeartbeat() {
        // With no channel, sid becomes "0" and is then tested by checkSidValidation. ssid falls
        // back to the sid, so a channel with sid "123" and no ssid sends ssid "123".
        val sid = liveParam.channelInfo?.sid ?: "0"
        val ssid = liveParam.channelInfo?.ssid?: sid
        if (!checkSidValidation(sid)) {
            LiveLog.e(TAG, "invalid Sid, Ignore")
            return
        }

        val req = Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatReq().apply {
            this.sid = sid
            this.ssid = ssid
            this.interconnectBzType = liveParam.liveBzType
        }

        LiveLog.i(TAG, "sendLinkMicHeartbeat, liveParam = $liveParam")

        startLiveBaseData.linkMicApi
                .liveInterconnectHeartbeat(req, object : PbCallback<Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatResp> {
                    override fun onMessageSuccess(
                            response: SuccessBody<Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatResp>
                    ) {
                        LiveLog.i(TAG, "sendLinkMicHeartbeat onMessageSuccess, response = $response")
                    }

                    override fun onMessageFail(failureBody: FailureBody) {
                        LiveLog.i(TAG, "sendLinkMicHeartbeat onMessageFail, failureBody = $failureBody")
                    }
                })
    }

    private fun sendStartLiveHeartbeat() {
        val sid = liveParam.channelInfo?.sid?: "0"
        // Unlike the interconnect path, a missing ssid is sent here as "0" rather than as the sid.
        val ssid = liveParam.channelInfo?.ssid?: "0"
        if (!checkSidValidation(sid)) {
            LiveLog.e(TAG, "invalid Sid, Ignore")
            return
        }

        val req = Lpfm2ClientHeartbeat.HeartbeatReq().apply {
            // The flag is 0 while startLiveBaseData reports the app in the background, and 1
            // otherwise.
            this.backgroundFlag = if (startLiveBaseData.isBackground) 0 else 1
            this.heartbeatType = 2
            this.sid = sid
            this.ssid = ssid
        }

        LiveLog.i(TAG, "sendStartLiveHeartbeat, liveParam = $liveParam")

        startLiveBaseData.baseStartLiveApi.heartbeat(req, object : PbCallback<Lpfm2ClientHeartbeat.HeartbeatResp> {
            override fun onMessageSuccess(response: SuccessBody<Lpfm2ClientHeartbeat.HeartbeatResp>) {
                LiveLog.i(TAG, "sendStartLiveHeartbeat sendHeartbeat successful, code = ${response.rsp?.baseResp?.code}")
            }

            override fun onMessageFail(failureBody: FailureBody) {
                LiveLog.i(TAG, "sendStartLiveHeartbeat sendHeartbeat failure, failureBody = $failureBody")
            }
        })
    }
}
