/*
 * Sends one start-live heartbeat request on each tick of the base scheduler. It reads sid and ssid
 * from liveParam at send time and skips the tick when the sid fails validation. The reply is only
 * logged, so a failed send has no effect until the next tick sends again.
 */
package tv.athena.live.heartbeat

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientHeartbeat

import tv.athena.live.api.LiveConstants.Param.Companion.checkSidValidation
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.request.callback.FailureBody
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.callback.SuccessBody

/**
 * 连麦过程中发送心跳包 每10秒一次
 * 和 StartLiveHeartbeat的区别在于该心跳不会去查询麦序和设置置顶
 */
class LunMicHeartbeat(private val startLiveBaseData: StartLiveBaseData,
                      private val liveParam: AbsLiveParam
) : AbsHeartbeat() {

    override val TAG = "LunMicHeartbeat lhb=="
    override val heartbeatRange = 10* 1000L  // 10s

    override fun sendHeartbeat() {
        val sid = liveParam.channelInfo?.sid?: "0"
        // A missing ssid falls back to the sid that was just resolved, and a missing channel
        // leaves both as "0".
        val ssid = liveParam.channelInfo?.ssid?: sid
        if (!checkSidValidation(sid)) {
            LiveLog.e(TAG, "invalid Sid, Ignore")
            return
        }

        val req = Lpfm2ClientHeartbeat.HeartbeatReq().apply {
            // Sends 0 when the app is in the background and 1 in the foreground.
            this.backgroundFlag = if (startLiveBaseData.isBackground) 0 else 1
            this.heartbeatType = 2
            this.sid = sid
            this.ssid = ssid
        }

        startLiveBaseData.baseStartLiveApi.heartbeat(req, object : PbCallback<Lpfm2ClientHeartbeat.HeartbeatResp> {
            override fun onMessageSuccess(response: SuccessBody<Lpfm2ClientHeartbeat.HeartbeatResp>) {
                LiveLog.i(TAG, "sendHeartbeat successful, code = ${response.rsp?.baseResp?.code}")
            }

            override fun onMessageFail(failureBody: FailureBody) {
                LiveLog.i(TAG, "sendHeartbeat failure, failureBody = $failureBody")
            }
        })
    }
}
