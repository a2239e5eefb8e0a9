/*
 * Receives Thunder SDK engine callbacks and forwards each one to every registered
 * AbscThunderEventListener, in the order the listeners were added. Each registration change and
 * each dispatch runs under synchronized(this), so a register or unregister call from another
 * thread waits until any dispatch in progress finishes. Some callbacks also have side effects
 * after the listeners run. Joining a room, sending the first local frames and the first remote
 * video play report timings through StatisticsUtils and reset the matching timer, and leaving the
 * room resets all statistics. Preview start and stop set ThunderHandleManager.mIsOnPreview.
 */
package tv.athena.live.basesdk.thunderblotwrapper

import com.thunder.livesdk.ThunderEventHandler
import com.thunder.livesdk.ThunderNotification
import java.util.concurrent.ConcurrentLinkedQueue
import tv.athena.live.utils.ALog
import tv.athena.live.utils.StatisticsUtils

class AthLiveThunderEventCallback : ThunderEventHandler() {

    /**
     * Listener set, kept in insertion order. Its iteration is weakly consistent, so a listener
     * that registers or unregisters from inside a callback on the same thread does not throw. The
     * monitor is reentrant, so that call does not deadlock either.
     */
    private val mListeners = ConcurrentLinkedQueue<AbscThunderEventListener>()

    /**
     * The contains-then-add pair runs under the monitor, so two threads cannot both add the same
     * listener. contains compares with equals, so a second listener equal to one already
     * registered is ignored.
     */
    fun registerThunderEventListener(listener: AbscThunderEventListener) {
        synchronized(this) {
            if (!mListeners.contains(listener)) {
                ALog.i(TAG, "registerThunderEventListener [size : ${mListeners.size}]$listener")
                mListeners.add(listener)
            }
        }
    }

    /**
     * Removing a listener that is not registered changes nothing. The logged size is the count
     * before removal.
     */
    fun unRegisterRtcEventListener(listener: AbscThunderEventListener) {
        synchronized(this) {
            ALog.i(TAG, "unRegisterRtcEventListener [size : ${mListeners.size}]$listener")
            mListeners.remove(listener)
        }
    }

    /**
     * Drops every listener. Callbacks that arrive afterwards still log and update statistics, but
     * reach no listener.
     */
    fun unRegisterAllRtcEventListener() {
        synchronized(this) {
            ALog.i(TAG, "unRegisterAllRtcEventListener()")
            mListeners.clear()
        }
    }

    /**
     * Each forwarding method has the same shape: an optional log line, then a call to every
     * listener while the monitor is held. A listener that blocks therefore stalls every other
     * callback and all registration calls from other threads.
     */
    override fun onError(error: Int) {
        synchronized(this) {
            ALog.i(TAG, "onError($error)")
            mListeners.forEach {
                it.onError(error)
            }
        }
    }

    /**
     * Listeners run first. The join time is then reported with elapsed and the timer is reset, in
     * that order, so the report uses the timer before it is cleared.
     */
    override fun onJoinRoomSuccess(room: String, uid: String, elapsed: Int) {
        synchronized(this) {
            ALog.i(TAG, "onJoinRoomSuccess($room, $uid, $elapsed)")
            mListeners.forEach {
                ALog.i(TAG, "onJoinRoomSuccess [size : ${mListeners.size}]$it")
                it.onJoinRoomSuccess(room, uid, elapsed)
            }
            StatisticsUtils.notifyJoinRoom("0", elapsed)
            StatisticsUtils.resetJoinRoomTime()
        }
    }

    /**
     * Statistics are reset only after every listener has seen the room stats.
     */
    override fun onLeaveRoom(status: RoomStats) {
        synchronized(this) {
            ALog.i(TAG, "onLeaveRoom($status)")
            mListeners.forEach {
                ALog.i(TAG, "onLeaveRoom [size : ${mListeners.size}]$it")
                it.onLeaveRoom(status)
            }
            StatisticsUtils.resetAll()
        }
    }


    override fun onBizAuthResult(bPublish: Boolean, result: Int) {
        synchronized(this) {
            ALog.i(TAG, "onBizAuthResult($bPublish, $result)")
            mListeners.forEach {
                it.onBizAuthResult(bPublish, result)
            }
        }
    }

    override fun onSdkAuthResult(result: Int) {
        synchronized(this) {
            ALog.i(TAG, "onSdkAuthResult($result)")
            mListeners.forEach {
                it.onSdkAuthResult(result)
            }
        }
    }

    /**
     * Forwarded without logging, unlike most callbacks here.
     */
    override fun onUserBanned(status: Boolean) {
        synchronized(this) {
            mListeners.forEach {
                it.onUserBanned(status)
            }
        }
    }

    override fun onUserJoined(uid: String, elapsed: Int) {
        synchronized(this) {
            ALog.i(TAG, "onUserJoined($uid, $elapsed)")
            mListeners.forEach {
                it.onUserJoined(uid, elapsed)
            }
        }
    }

    override fun onUserOffline(uid: String, reason: Int) {
        synchronized(this) {
            ALog.i(TAG, "onUserOffline($uid, $reason)")
            mListeners.forEach {
                it.onUserOffline(uid, reason)
            }
        }
    }

    /**
     * Interpolating a ByteArray logs its identity string, not its bytes. The same array instance
     * goes to each listener in turn, so a change one listener makes is seen by the next.
     */
    override fun onTokenWillExpire(token: ByteArray) {
        synchronized(this) {
            ALog.i(TAG, "onTokenWillExpire($token)")
            mListeners.forEach {
                it.onTokenWillExpire(token)
            }
        }
    }

    override fun onTokenRequested() {
        synchronized(this) {
            mListeners.forEach {
                it.onTokenRequested()
            }
        }
    }

    override fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int) {
        synchronized(this) {
            ALog.i(TAG, "onNetworkQuality($uid, $txQuality，$rxQuality)")
            mListeners.forEach {
                it.onNetworkQuality(uid, txQuality, rxQuality)
            }
        }
    }

    /**
     * The log line labels the receive and send video and audio bitrates and reports lastmileDelay
     * as the RTT.
     */
    override fun onRoomStats(stats: ThunderNotification.RoomStats) {
        synchronized(this) {
            ALog.i(TAG, "onRoomStats(视频包的接收码率 ${stats.rxVideoBitrate} bps 音频接收码率 ${stats.rxAudioBitrate} bps -- RTT ${stats.lastmileDelay}" +
                    "视频发送码率 ${stats.txVideoBitrate} 音频发送码率 ${stats.txAudioBitrate} bps)")
            mListeners.forEach {
                it.onRoomStats(stats)
            }
        }
    }

    /**
     * No logging here. The speakers array is passed on as received and may hold null entries, so
     * each listener must handle them.
     */
    override fun onPlayVolumeIndication(speakers: Array<AudioVolumeInfo?>, totalVolume: Int) {
        synchronized(this) {
            mListeners.forEach {
                it.onPlayVolumeIndication(speakers, totalVolume)
            }
        }
    }

    override fun onCaptureVolumeIndication(totalVolume: Int, cpt: Int, micVolume: Int) {
        synchronized(this) {
            mListeners.forEach {
                it.onCaptureVolumeIndication(totalVolume, cpt, micVolume)
            }
        }
    }

    override fun onAudioQuality(uid: String, quality: Int, delay: Short, lost: Short) {
        synchronized(this) {
            ALog.i(TAG, "onAudioQuality($uid, $quality, $delay, $lost)")
            mListeners.forEach {
                it.onAudioQuality(uid, quality, delay, lost)
            }
        }
    }

    override fun onConnectionLost() {
        synchronized(this) {
            ALog.i(TAG, "onConnectionLost()")
            mListeners.forEach {
                it.onConnectionLost()
            }
        }
    }

    override fun onConnectionInterrupted() {
        synchronized(this)
        {
            ALog.i(TAG, "onConnectionInterrupted()")
            mListeners.forEach {
                it.onConnectionInterrupted()
            }
        }
    }

    override fun onAudioRouteChanged(routing: Int) {
        synchronized(this) {
            mListeners.forEach {
                it.onAudioRouteChanged(routing)
            }
        }
    }

    // Capture status callbacks are not forwarded to listeners.
    override fun onVideoCaptureStatus(status: Int) {
    }

    override fun onAudioCaptureStatus(status: Int) {
    }

    /**
     * Audio data callbacks pass the buffer through without copying, and nothing is logged. Every
     * listener runs on the SDK's callback thread while the monitor is held.
     */
    override fun onAudioPlayData(data: ByteArray, cpt: Long, pts: Long, uid: String, duration: Long) {
        synchronized(this) {
            mListeners.forEach {
                it.onAudioPlayData(data, cpt, pts, uid, duration)
            }
        }
    }

    override fun onAudioPlaySpectrumData(data: ByteArray) {
        synchronized(this) {
            mListeners.forEach {
                it.onAudioPlaySpectrumData(data)
            }
        }
    }

    override fun onAudioCapturePcmData(data: ByteArray, dataSize: Int, sampleRate: Int, channel: Int) {
        synchronized(this) {
            mListeners.forEach {
                it.onAudioCapturePcmData(data, dataSize, sampleRate, channel)
            }
        }
    }

    override fun onAudioRenderPcmData(data: ByteArray, dataSize: Int, duration: Long, sampleRate: Int, channel: Int) {
        synchronized(this) {
            mListeners.forEach {
                it.onAudioRenderPcmData(data, dataSize, duration, sampleRate, channel)
            }
        }
    }

    override fun onRecvUserAppMsgData(data: ByteArray, uid: String) {
        synchronized(this) {
            mListeners.forEach {
                it.onRecvUserAppMsgData(data, uid)
            }
        }
    }

    override fun onSendAppMsgDataFailedStatus(status: Int) {
        synchronized(this) {
            mListeners.forEach {
                it.onSendAppMsgDataFailedStatus(status)
            }
        }
    }

    override fun onRemoteAudioStopped(uid: String, stop: Boolean) {
        synchronized(this) {
            ALog.i(TAG, "onRemoteAudioStopped($uid, $stop)")
            mListeners.forEach {
                it.onRemoteAudioStopped(uid, stop)
            }
        }
    }

    override fun onRemoteVideoStopped(uid: String, stop: Boolean) {
        synchronized(this)
        {
            ALog.i(TAG, "onRemoteVideoStopped($uid, $stop)")
            mListeners.forEach {
                it.onRemoteVideoStopped(uid, stop)
            }
        }
    }

    /**
     * The base handler runs first and outside the lock. The listeners then receive the same
     * nullable uid and stats.
     */
    override fun onRemoteVideoStatsOfUid(uid: String?, stats: RemoteVideoStats?) {
        super.onRemoteVideoStatsOfUid(uid, stats)
        synchronized(this)
        {
            mListeners.forEach {
                it.onRemoteVideoStatsOfUid(uid, stats)
            }
        }
    }

    /**
     * Same order as the video stats callback: the base handler first, then the listeners under the
     * monitor.
     */
    override fun onRemoteAudioStatsOfUid(uid: String?, stats: RemoteAudioStats?) {
        super.onRemoteAudioStatsOfUid(uid, stats)
        synchronized(this)
        {
            mListeners.forEach {
                it.onRemoteAudioStatsOfUid(uid, stats)
            }
        }
    }


    /**
     * After the listeners, the play time is reported under the code StatisticsUtils derives from
     * uid. The timer kept for that uid is then reset, so each remote user is timed separately.
     */
    override fun onRemoteVideoPlay(uid: String, width: Int, height: Int, elapsed: Int) {
        synchronized(this) {
            ALog.i(TAG, "onRemoteVideoPlay($uid, $width, $height, $elapsed)")
            mListeners.forEach {
                it.onRemoteVideoPlay(uid, width, height, elapsed)
            }
            StatisticsUtils.notifyThunderPlay(StatisticsUtils.convertToWhatCode(uid).toString(), "0")
            StatisticsUtils.resetThunderPlayTime(uid)
        }
    }

    override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
        synchronized(this) {
            ALog.i(TAG, "onVideoSizeChanged($uid, $width, $height, $rotation)")
            mListeners.forEach {
                it.onVideoSizeChanged(uid, width, height, rotation)
            }
        }
    }

    /**
     * The first-audio-frame report runs after the listeners, then the audio stream timer is reset.
     */
    override fun onFirstLocalAudioFrameSent(elapsed: Int) {
        synchronized(this) {
            ALog.i(TAG, "onFirstLocalAudioFrameSent($elapsed)")
            mListeners.forEach {
                it.onFirstLocalAudioFrameSent(elapsed)
            }
            StatisticsUtils.notifyStartLiveForAudio("0")
            StatisticsUtils.resetAudioStreamTime()
        }
    }

    /**
     * Mirrors the audio case, using the video stream report and the video stream timer.
     */
    override fun onFirstLocalVideoFrameSent(elapsed: Int) {
        synchronized(this) {
            ALog.i(TAG, "onFirstLocalVideoFrameSent($elapsed)")
            mListeners.forEach {
                it.onFirstLocalVideoFrameSent(elapsed)
            }
            StatisticsUtils.notifyStartLiveForVideo("0")
            StatisticsUtils.resetVideoStreamTime()
        }
    }

    /**
     * Forwards the CDN publish result for the given url. errorCode is passed on without being
     * checked here.
     */
    override fun onPublishStreamToCDNStatus(url: String, errorCode: Int) {
        synchronized(this) {
            ALog.i(TAG, "onPublishStreamToCDNStatus $url, $errorCode")
            mListeners.forEach {
                it.onPublishStreamToCDNStatus(url, errorCode)
            }
        }
    }

    override fun onNetworkTypeChanged(type: Int) {
        synchronized(this) {
            ALog.i(TAG, "onNetworkTypeChanged($type)")
            mListeners.forEach {
                it.onNetworkTypeChanged(type)
            }
        }
    }

    override fun onConnectionStatus(status: Int) {
        synchronized(this) {
            ALog.i(TAG, "onConnectionStatus($status)")
            mListeners.forEach {
                it.onConnectionStatus(status)
            }
        }
    }

    /**
     * Not an SDK override, so other code must call it. mIsOnPreview is set only after the
     * listeners return, so during dispatch they still read the old value, false on a first start.
     */
    fun onStartPreview() {
        synchronized(this) {
            ALog.i(TAG, "onStartPreview()")
            mListeners.forEach {
                it.onStartPreview()
            }
            ThunderHandleManager.mIsOnPreview = true
        }
    }

    /**
     * Same order as onStartPreview: listeners first, then the flag is cleared to false.
     */
    fun onStopPreview() {
        synchronized(this) {
            ALog.i(TAG, "onStopPreview()")
            mListeners.forEach {
                it.onStopPreview();
            }
            ThunderHandleManager.mIsOnPreview = false;
        }
    }


    /**
     * Logging happens outside the monitor and uses safe calls, so a null stats object logs each
     * field as null instead of throwing. Listeners then receive that nullable stats object under
     * the lock.
     */
    override fun onLocalVideoStats(stats: LocalVideoStats?) {
        ALog.i(
            TAG, "onLocalVideoStats [本地编码器输出帧率:${stats?.encoderOutputFrameRate}][视频编码码率: ${stats?.encodedBitrate}/kbps] [视频编码 w: ${stats?.encodedFrameWidth}, h: ${stats?.encodedFrameHeight}] " +
                    "[视频的编码类型: ${stats?.codecType}][后台配置码率: ${stats?.configBitRate}] [后台配置帧率: ${stats?.configFrameRate}] " +
                    "[后台配置 w: ${stats?.configWidth}, h: ${stats?.configHeight}]"
        )
        synchronized(this) {
            mListeners.forEach {
                it.onLocalVideoStats(stats)
            }
        }

    }

    /**
     * The base handler runs before forwarding. The stats object is not logged.
     */
    override fun onLocalAudioStats(stats: LocalAudioStats?) {
        super.onLocalAudioStats(stats)
        synchronized(this) {
            mListeners.forEach {
                it.onLocalAudioStats(stats)
            }
        }
    }

    /**
     * Log tag shared by every ALog call in this class.
     */
    companion object {
        private const val TAG = "AthLiveThunderEventCallback"
    }
}
