/*
 * Sends a live-interconnect heartbeat request on each tick of an Android CountDownTimer and passes
 * each returned connect status to a listener. start stores the channel id, business type and
 * listener, then starts the countdown only if it is not already running. onTick reads those fields
 * through pingLinkHeart. onFinish resets them to -1 and null and clears hasStart so the next start
 * begins a new countdown.
 */
package tv.athena.live.component.business.link_mic

import android.os.CountDownTimer

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectHeartbeatReq
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectHeartbeatResp

import tv.athena.live.component.business.link_mic.repository.LinkMicRepository
import tv.athena.live.utils.ALog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult

class LinkHeartCountDownUtil(
        private val millisInFuture: Long,
        private val countDownInterval: Long,
        private val linkMicRepository: LinkMicRepository
) : CountDownTimer(millisInFuture, countDownInterval) {
    var mBusinessType: Int = -1
    var mSid: Long = -1L
    var mConnectStatus: StatusListener? = null

    /**
     * Guards against calling CountDownTimer.start twice while running; it is set after super.start
     * and cleared only in onFinish.
     */
    var hasStart = false

    /**
     * A call while the countdown is running still replaces sid, business type and listener, so
     * later ticks use the new values, but the remaining time is not restarted.
     */
    fun start(sid: Long, businessType: Int, listener: StatusListener) {
        mBusinessType = businessType
        mSid = sid
        mConnectStatus = listener
        if (hasStart) {
            ALog.i("LinkMicViewModel", "linkHeartCountDown already start")
        } else {
            super.start()
            hasStart = true
        }
    }

    override fun onFinish() {
        mBusinessType = -1
        mSid = -1L
        mConnectStatus = null
        hasStart = false
        ALog.i("LinkMicViewModel", "linkHeartCountDown finish")
    }

    override fun onTick(millisUntilFinished: Long) {
        pingLinkHeart()
    }

    private fun pingLinkHeart() {
        // -1 is both the field default and the value onFinish writes, so a tick with no channel
        // set sends nothing.
        if (mSid == -1L) {
            ALog.i("LinkMicViewModel", "pingLinkHeart mSid = -1")
            return
        }
        val req = LiveInterconnectHeartbeatReq()
        req.sid = mSid
        req.businessType = mBusinessType
        linkMicRepository.liveInterConnectHeartBeatReq(req, object : ServiceUtils.SvcResultCusRetryCallBack<LiveInterconnectHeartbeatResp>() {
            override fun get(): LiveInterconnectHeartbeatResp {
                return LiveInterconnectHeartbeatResp()
            }

            // Failures are only logged; the listener is not told and the next tick simply sends
            // again.
            override fun onMessageFail(errorCode: ServiceFailResult, ex: java.lang.Exception?) {
                ALog.d("LinkMicViewModel", "pingLiveInterconnectHeartbeat " +
                        "onMessageFail " +
                        "[code : ${errorCode.resultCode}]")
            }

            override fun onMessageSuccess(response: MessageResponse<LiveInterconnectHeartbeatResp>) {
                val connectStatus = response.message.connectStatus
                ALog.i("LinkMicViewModel", "pingLiveInterconnectHeartbeat " +
                        "onMessageSuccess " +
                        "[code : ${response.message.code}]" +
                        "[connectStatus : $connectStatus]")
                // The listener is nulled in onFinish, so a response that arrives after the
                // countdown ends is logged but not delivered.
                mConnectStatus?.connectStatus(connectStatus)
            }
        })
    }

    interface StatusListener {
        fun connectStatus(status: Int)
    }

}
