/*
 * Each tick first starts a mic-queue check and then sends the start-live heartbeat, both keyed on
 * the sid read from liveParam at that moment. The queue check is asynchronous. Its callback either
 * asks the server to move the current uid to the top of the queue, or, if that uid is already
 * first, reads the remaining mic time from the native session and extends it when it is low. The
 * heartbeat is sent without waiting for that callback, and all replies are only logged.
 */
package tv.athena.live.heartbeat

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientHeartbeat
import com.yyproto.jni.YYSdk
import com.yyproto.outlet.SessQuery

import tv.athena.live.api.IDataCallback
import tv.athena.live.api.LiveConstants.Param.Companion.checkSidValidation
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.request.callback.FailureBody
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.callback.SuccessBody
import tv.athena.live.signalapi.entity.AthSessMicEvent as SessMicEvent
import tv.athena.live.signalapi.entity.AthSessRequest as SessRequest

class StartLiveHeartbeat(private val startLiveBaseData: StartLiveBaseData,
                         private val liveParam: AbsLiveParam) : AbsHeartbeat() {

    override val TAG = "StartLiveHeartbeat lhb=="
    override val heartbeatRange = 10* 1000L // 10s

    override fun sendHeartbeat() {
        val sid = liveParam.channelInfo?.sid?: "0"
        val ssid = liveParam.channelInfo?.ssid?: sid
        if (!checkSidValidation(sid)) {
            LiveLog.e(TAG, "invalid Sid, Ignore")
            return
        }

        // This runs only after the sid check has passed, so an invalid sid skips both the queue
        // work and the heartbeat.
        queryMicList(sid)

        val req = Lpfm2ClientHeartbeat.HeartbeatReq().apply {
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

    /**
     * 1. 查询麦序列表
     * 2. 如果首位不是自己，则设置自己为置顶
     * 3. 如果首位是自己且剩余麦时长小于1000秒，则延长置顶时长
     */
    private fun queryMicList(sid: String) {
        val uid = startLiveBaseData.ylkLive.uid
        // The sid has already passed validation before it is parsed here. A zero uid or a zero
        // topSid ends the queue work without a request.
        val topSid = sid.toLong()
        LiveLog.i(TAG, "queryMicList, uid = $uid, topSid = $topSid")
        if (uid == 0L || topSid == 0L) return

        // 1. 查询麦序列表
        startLiveBaseData.baseStartLiveApi.requestMicQueueList(topSid, object : IDataCallback<SessMicEvent.ETSessMicSync> {
            override fun onDataLoaded(result: SessMicEvent.ETSessMicSync) {
                LiveLog.i(TAG, "requestMicQueueList Success, TopMic Uid = ${result.micList.firstOrNull()}")

                // An empty mic list ends the callback with no action, so nobody is moved to the
                // top.
                val topMicUid = result.micList.firstOrNull() ?: return
                if (uid != topMicUid) {
                    LiveLog.i(TAG, "Top Mic Uid: $topMicUid Not Equals Current Uid: $uid, So Add $uid To Top Mic")
                    // 2. 首位不是自己，则设置自己是置顶
                    add2TopFirstReq(uid, sid)
                } else {
                    // 3. 首位是自己，查询剩余麦时长
                    val micInfo = SessQuery.SessMicInfo()
                    // Fills micInfo from the native session query for topSid. The code uses
                    // micInfo.time as the remaining mic time in seconds.
                    micInfo.unmarshall(YYSdk.queryInfo(1, 1, topSid))
                    LiveLog.i(TAG, "Top Mic Left Mic Time = ${micInfo.time}s")
                    if (micInfo.time < 1000) {
                        LiveLog.i(TAG, "Top Mic Left Mic Time < 1000s, So Add Top Mic Time To 9999")
                        // 剩余麦时长小于1000秒，则延长置顶时长
                        startLiveBaseData.baseStartLiveApi.setTopQueueTime(topSid)
                    }
                }
            }

            // Failures of the queue query are ignored, and the next tick queries again.
            override fun onDataNotAvailable(errorCode: Int, desc: String) {
            }
        })
    }

    private fun add2TopFirstReq(uid: Long, sid: String) {
        // The request carries the sid, the uid and the current time in whole seconds; for example,
        // 1234567 ms becomes 1234.
        val req = SessRequest.SessAdd2TopFirstReq(sid.toLong(), uid, (System.currentTimeMillis() / 1000).toInt())
        // No callback is passed, so the result of the move is not observed here.
        startLiveBaseData.baseStartLiveApi.micAdd2TopFirst(req, null)
    }
}
