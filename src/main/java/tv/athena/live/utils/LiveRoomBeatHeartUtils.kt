/*
 * Sends a live heartbeat for a room and user to the media service from the main looper, once at
 * the start and then every 15 seconds until stopped. startLiveHeartbeat cancels any earlier loop
 * before it posts a new self-reposting Runnable and keeps it in mHeartbeat, so starting again
 * replaces the earlier loop. tryResetChannelHeartbeat removes that Runnable. Replies are only
 * logged and never stop the loop.
 */
package tv.athena.live.utils

import android.os.Handler
import android.os.Looper
import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult

/**
 * 主播开播心跳: 开播后每隔一段时间向服务 lpfMedia 发一次心跳, 关播或闭麦时停止
 */
object LiveRoomBeatHeartUtils {

    private const val TAG = "LiveRoomBeatHeartUtils"
    private const val SERVER_NAME = "lpfMedia"
    private const val FUNC_LIVE_HEARTBEAT = "liveHeartbeat"
    private const val HEARTBEAT_INTERVAL_MS = 15_000L

    private val mHandler = Handler(Looper.getMainLooper())
    private var mHeartbeat: Runnable? = null

    @JvmStatic
    fun startLiveHeartbeat(sid: Long, uid: Long) {
        ALog.i(TAG, "startLiveHeartbeat [sid : $sid] [uid : $uid]")
        stop()
        val heartbeat = object : Runnable {
            override fun run() {
                sendLiveHeartbeat(sid, uid)
                // Reposting after each send keeps the loop alive. For example, a loop started at
                // t=0 sends beats at 0, 15 s and 30 s.
                mHandler.postDelayed(this, HEARTBEAT_INTERVAL_MS)
            }
        }
        mHeartbeat = heartbeat
        mHandler.post(heartbeat)
    }

    /**
     * 停止开播心跳
     */
    @JvmStatic
    fun tryResetChannelHeartbeat() {
        ALog.i(TAG, "tryResetChannelHeartbeat [running : ${mHeartbeat != null}]")
        stop()
    }

    private fun stop() {
        // removeCallbacks drops the pending post, so no further beat is sent.
        mHeartbeat?.let { mHandler.removeCallbacks(it) }
        mHeartbeat = null
    }

    private fun sendLiveHeartbeat(sid: Long, uid: Long) {
        val req = LpfMedia.LiveHeartbeatReq()
        req.sid = sid
        req.uid = uid
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = FUNC_LIVE_HEARTBEAT
        serviceReq.mServerName = SERVER_NAME
        ServiceUtils.send(serviceReq, object : ServiceUtils.SvcResultCusRetryCallBack<LpfMedia.LiveHeartbeatResp>() {
            // Supplies ServiceUtils with a new empty response object for each call.
            override fun get(): LpfMedia.LiveHeartbeatResp = LpfMedia.LiveHeartbeatResp()

            override fun onMessageSuccess(response: MessageResponse<LpfMedia.LiveHeartbeatResp>) {
                ALog.i(TAG, "liveHeartbeat onMessageSuccess [code : ${response.message.code}]")
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                ALog.i(TAG, "liveHeartbeat onMessageFail $errorCode")
            }
        })
    }
}
