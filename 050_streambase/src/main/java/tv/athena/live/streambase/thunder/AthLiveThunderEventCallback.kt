/*
 * Receives engine events through the AthThunderEventHandler overrides and passes each one to every
 * listener in mListeners, in the order they were registered. Registration, removal and every
 * dispatch synchronize on this instance, so the list never changes while another thread is walking
 * it, and each listener's callback runs with that lock held. Most callbacks log their arguments
 * through YLKLog before forwarding; onLocalVideoStats logs before taking the lock. onStartPreview
 * and onStopPreview are not handler overrides and reach listeners only when other code calls them
 * directly. With no listeners registered, each callback only logs or does nothing.
 */
package tv.athena.live.streambase.thunder

import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.thunderapi.AthThunderEventHandler
import tv.athena.live.thunderapi.entity.AthThunderNotification

class AthLiveThunderEventCallback : AthThunderEventHandler() {

    /**
     * Holds the listeners in registration order. It is read and written only inside
     * synchronized(this) blocks, and the register check keeps equal duplicates out of it.
     */
    private val mListeners: MutableList<AbscThunderEventListener> = mutableListOf()

    override fun onAudioCaptureStatus(status: Int) {
        // The lock is held for the whole loop. A slow listener therefore delays every other
        // dispatch, and any register or unregister call from another thread, until it returns.
        synchronized(this) {
            YLKLog.i(TAG, "onAudioCaptureStatus($status)")
            mListeners.forEach {
                it.onAudioCaptureStatus(status)
            }
        }
    }

    override fun onVideoCaptureStatus(status: Int) {

    }


    /**
     * contains compares listeners with equals, so registering the same listener twice changes
     * nothing and it is still called once per event. No log line is written in that case. The
     * logged size is the count before adding, so the first registration logs size 0.
     */
    fun registerThunderEventListener(listener: AbscThunderEventListener) {
        synchronized(this) {
            if (!mListeners.contains(listener)) {
                YLKLog.i(TAG, "registerThunderEventListener [size : ${mListeners.size}]$listener")
                mListeners.add(listener)
            }
        }
    }

    /**
     * Removes the first element equal to listener. An unknown listener leaves the list unchanged,
     * but the call is still logged. The logged size is taken before removal, so removing the only
     * listener logs size 1.
     */
    fun unRegisterRtcEventListener(listener: AbscThunderEventListener) {
        synchronized(this) {
            YLKLog.i(TAG, "unRegisterRtcEventListener [size : ${mListeners.size}]$listener")
            mListeners.remove(listener)
        }
    }

    /**
     * Drops every listener at once. Events that arrive afterwards are only logged until something
     * registers again.
     */
    fun unRegisterAllRtcEventListener() {
        synchronized(this) {
            YLKLog.i(TAG, "unRegisterAllRtcEventListener()")
            mListeners.clear()
        }
    }

    override fun onError(error: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onError($error)")
            mListeners.forEach {
                it.onError(error)
            }
        }
    }

    override fun onJoinRoomSuccess(room: String, uid: String, elapsed: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onJoinRoomSuccess($room, $uid, $elapsed)")
            mListeners.forEach {
                // This line is logged once per listener, so three listeners add three extra lines
                // to each join event.
                YLKLog.i(TAG, "onJoinRoomSuccess [size : ${mListeners.size}]$it")
                it.onJoinRoomSuccess(room, uid, elapsed)
            }
        }
    }

    override fun onLeaveRoom(status: AthThunderEventHandler.RoomStats) {
        // ArrayList(mListeners) 避免ConcurrentModificationException
        synchronized(this) {
            YLKLog.i(TAG, "onLeaveRoom($status)")
            // The lock is reentrant, so a listener may register or unregister from inside
            // onLeaveRoom on the same thread without disturbing this copy. Every other dispatch
            // walks mListeners itself, and such a change during that loop throws
            // ConcurrentModificationException. A listener removed mid-loop still receives this
            // event because it remains in the copy. The size logged below reads the live list and
            // can differ from the copy.
            ArrayList<AbscThunderEventListener>(mListeners).forEach {
                YLKLog.i(TAG, "onLeaveRoom [size : ${mListeners.size}]$it")
                it.onLeaveRoom(status)
            }
        }
    }

    override fun onBizAuthResult(bPublish: Boolean, result: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onBizAuthResult($bPublish, $result)")
            mListeners.forEach {
                it.onBizAuthResult(bPublish, result)
            }
        }
    }

    override fun onBizAuthStreamResult(bPublish: Boolean, bizAuthStreamType: Int, bizAuthResult: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onBizAuthStreamResult($bPublish, $bizAuthStreamType, $bizAuthResult)")
            mListeners.forEach {
                it.onBizAuthStreamResult(bPublish, bizAuthStreamType, bizAuthResult)
            }
        }
    }

    override fun onSdkAuthResult(result: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onSdkAuthResult($result)")
            mListeners.forEach {
                it.onSdkAuthResult(result)
            }
        }
    }

    /**
     * Like onTokenRequested, onCaptureVolumeIndication, onAudioRouteChanged and the audio and
     * message data callbacks, this forwards without writing a log line.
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
            YLKLog.i(TAG, "onUserJoined($uid, $elapsed)")
            mListeners.forEach {
                it.onUserJoined(uid, elapsed)
            }
        }
    }

    override fun onUserOffline(uid: String, reason: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onUserOffline($uid, $reason)")
            mListeners.forEach {
                it.onUserOffline(uid, reason)
            }
        }
    }


    override fun onTokenWillExpire(token: ByteArray) {
        synchronized(this) {
            YLKLog.i(TAG, "onTokenWillExpire($token)")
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
            YLKLog.i(TAG, "onNetworkQuality($uid, $txQuality，$rxQuality)")
            mListeners.forEach {
                it.onNetworkQuality(uid, txQuality, rxQuality)
            }
        }
    }

    override fun onRoomStats(stats: AthThunderNotification.RoomStats) {
        synchronized(this) {
            // The four bitrates are only logged here. The same stats object is then handed to each
            // listener unchanged.
            YLKLog.i(TAG, StringBuilder().append("onRoomStats")
                .append("[rxVideoBitrate ${stats.rxVideoBitrate} bps] ")
                .append("[rxAudioBitrate ${stats.rxAudioBitrate} bps] ")
                .append("[txVideoBitrate ${stats.txVideoBitrate} bps]")
                .append("[txAudioBitrate ${stats.txAudioBitrate} bps]").toString())

            mListeners.forEach {
                it.onRoomStats(stats)
            }
        }
    }

    override fun onPlayVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {

        // Builds one entry per speaker. For speakers (uid a, volume 10) and (uid b, volume 20) it
        // returns "uid a, volume 10;uid b, volume 20;". An empty array gives an empty string, and
        // the log line then ends after the method name.
        val appendSpeaks = fun(): String {
            val sbSpeakers = StringBuilder()
            speakers.forEach {
                sbSpeakers.append("uid ${it.mUid}").append(", ")
                    .append("volume ${it.mVolume}").append(';')
            }
            return sbSpeakers.toString()
        }

        synchronized(this) {
            YLKLog.i(TAG, "onPlayVolumeIndication ${appendSpeaks()}")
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
            YLKLog.i(TAG, "onAudioQuality($uid, $quality, $delay, $lost)")
            mListeners.forEach {
                it.onAudioQuality(uid, quality, delay, lost)
            }
        }
    }

    override fun onConnectionLost() {
        synchronized(this) {
            YLKLog.i(TAG, "onConnectionLost()")
            mListeners.forEach {
                it.onConnectionLost()
            }
        }
    }

    override fun onConnectionInterrupted() {
        synchronized(this) {
            YLKLog.i(TAG, "onConnectionInterrupted()")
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

    /**
     * Every listener receives the same data array reference in turn. A listener that writes into
     * the array changes what later listeners in the list receive.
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

    /**
     * The same shared-array rule applies to the PCM buffers here and in onAudioRenderPcmData.
     * dataSize is passed through as given and is not checked against data.size.
     */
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
            // Interpolating mListeners prints the whole list through its toString, so each
            // registered listener's own toString appears in this log line.
            YLKLog.i(TAG, "onRemoteAudioStopped($uid, $stop) $mListeners")
            mListeners.forEach {
                it.onRemoteAudioStopped(uid, stop)
            }
        }
    }

    override fun onRemoteVideoStopped(uid: String, stop: Boolean) {
        synchronized(this) {
            YLKLog.i(TAG, "onRemoteVideoStopped($uid, $stop) $mListeners")
            mListeners.forEach {
                it.onRemoteVideoStopped(uid, stop)
            }
        }
    }

    override fun onRemoteVideoPlay(uid: String, width: Int, height: Int, elapsed: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onRemoteVideoPlay ($uid, $width, $height, $elapsed) $mListeners")
            mListeners.forEach {
                it.onRemoteVideoPlay(uid, width, height, elapsed)
            }
        }
    }

    override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onVideoSizeChanged($uid, $width, $height, $rotation)")
            mListeners.forEach {
                it.onVideoSizeChanged(uid, width, height, rotation)
            }
        }
    }

    override fun onFirstLocalAudioFrameSent(elapsed: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onFirstLocalAudioFrameSent($elapsed)")
            mListeners.forEach {
                it.onFirstLocalAudioFrameSent(elapsed)
            }
        }
    }

    override fun onFirstLocalVideoFrameSent(elapsed: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onFirstLocalVideoFrameSent($elapsed)")
            mListeners.forEach {
                it.onFirstLocalVideoFrameSent(elapsed)
            }
        }
    }

    override fun onPublishStreamToCDNStatus(url: String, errorCode: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onPublishStreamToCDNStatus $url, $errorCode")
            mListeners.forEach {
                it.onPublishStreamToCDNStatus(url, errorCode)
            }
        }
    }

    override fun onNetworkTypeChanged(type: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onNetworkTypeChanged($type)")
            mListeners.forEach {
                it.onNetworkTypeChanged(type)
            }
        }
    }

    override fun onConnectionStatus(status: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onConnectionStatus($status)")
            mListeners.forEach {
                it.onConnectionStatus(status)
            }
        }
    }

    /**
     * This is not an AthThunderEventHandler override. Listeners hear of a preview start only when
     * other code calls this method explicitly.
     */
    fun onStartPreview() {
        synchronized(this) {
            YLKLog.i(TAG, "onStartPreview()")
            mListeners.forEach {
                it.onStartPreview()
            }
        }
    }

    /**
     * Like onStartPreview, this is called directly by other code rather than by the engine
     * handler.
     */
    fun onStopPreview() {
        synchronized(this) {
            YLKLog.i(TAG, "onStopPreview()")
            mListeners.forEach {
                it.onStopPreview()
            }
        }
    }

    override fun onLocalVideoStats(stats: LocalVideoStats?) {
        // This log is written before and outside the lock, so its line can interleave with
        // dispatch logs from other threads. If stats is null, the safe calls print each field as
        // null, and listeners still receive the null.
        YLKLog.i(
            TAG, StringBuilder().append("onLocalVideoStats")
                .append("[encoderOutputFrame:${stats?.encoderOutputFrameRate}]")
                .append("[sentFrameRate: ${stats?.sentFrameRate}] ")
                .append("[encodeBitrate: ${stats?.encodedBitrate}/kbps] ")
                .append("[encode w: ${stats?.encodedFrameWidth}, h: ${stats?.encodedFrameHeight}] ")
                .append("[codecType: ${stats?.codecType}]")
                .append("[encodedType：${stats?.encodedType}] ")
                .append("[configBitRate: ${stats?.configBitRate}] ")
                .append("[configFrameRate: ${stats?.configFrameRate}] ")
                .append("[config w: ${stats?.configWidth}, h: ${stats?.configHeight}]")
            .toString()
        )

        synchronized(this) {
            mListeners.forEach {
                it.onLocalVideoStats(stats)
            }
        }
    }

    override fun onLocalAudioStats(stats: LocalAudioStats?) {
        // The base handler's implementation runs first, before any listener sees the stats. The
        // remote audio stats, remote video stats and onParamsCallback overrides below keep the
        // same order.
        super.onLocalAudioStats(stats)
        synchronized(this) {
            mListeners.forEach {
                it.onLocalAudioStats(stats)
            }
        }
    }

    override fun onRemoteAudioStatsOfUid(uid: String?, stats: RemoteAudioStats?) {
        super.onRemoteAudioStatsOfUid(uid, stats)
        synchronized(this) {
            mListeners.forEach {
                it.onRemoteAudioStatsOfUid(uid, stats)
            }
        }
    }

    override fun onRemoteVideoStatsOfUid(uid: String?, stats: RemoteVideoStats?) {
        super.onRemoteVideoStatsOfUid(uid, stats)
        synchronized(this) {
            mListeners.forEach {
                it.onRemoteVideoStatsOfUid(uid, stats)
            }
        }
    }

    /**
     * key and value reach each listener unchanged, including a null value.
     */
    override fun onParamsCallback(key: Int, value: String?) {
        super.onParamsCallback(key, value)
        synchronized(this) {
            mListeners.forEach {
                it.onParamsCallback(key,value)
            }
        }
    }

    companion object {

        /**
         * This tag prefixes every log line written by this class.
         */
        private const val TAG = "AthThunderEventCallback"
    }


}
