/*
 * Fans out audio and video engine callbacks, received through the AthThunderEventHandler
 * overrides, to every registered AbscThunderEventListener in list order, along with a few extra
 * notifications such as engine initialisation and preview start and stop. Every registration
 * change and every dispatch runs under this instance's own monitor, so a callback on one thread
 * cannot interleave with a registration on another. onJoinRoomSuccess marks the room as joined,
 * and listeners that register while that mark is set are also queued in a cache.
 * notifyOnJoinRoomSuccessToCache later replays the join event to just those queued listeners, then
 * clears both the mark and the queue. onLeaveRoom and notifyLeaveRoomByDestroyEngine reset the
 * mark and drop the queue, so no pending replay survives leaving the room.
 */
package tv.athena.live.streambase.thunder

import java.util.LinkedList

import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.thunderapi.AthThunderEventHandler
import tv.athena.live.thunderapi.entity.AthThunderNotification

/**
 * @Description  音视频event实现类
 */
class AthLiveThunderEventCallback : AthThunderEventHandler() {
    companion object {
        private const val TAG = "AthThunderEventCallback"
    }

    /**
     * Listeners in dispatch order: the plain register appends to the tail and the first=true
     * overload inserts at the head. No listener appears twice, because both register methods check
     * contains before adding.
     */
    private val mListeners = LinkedList<AbscThunderEventListener>()
    /**
     * Listeners that registered after onJoinRoomSuccess set mNotifyJoinRoomSuccess, and so missed
     * that event. They wait here until notifyOnJoinRoomSuccessToCache replays it, or are dropped
     * when the room is left.
     */
    private val mCacheListener = LinkedList<AbscThunderEventListener>()
    /**
     * True from onJoinRoomSuccess until notifyOnJoinRoomSuccessToCache, onLeaveRoom or
     * notifyLeaveRoomByDestroyEngine resets it; new registrations are queued for the replay only
     * while it is true.
     */
    private var mNotifyJoinRoomSuccess = false
    /**
     * Not one of the handler overrides, so it fires only when something calls it directly on this
     * object.
     */
    fun onInitThunderEngine() {
        synchronized(this) {
            YLKLog.i(TAG, "onInitThunderEngine() ${mListeners}")
            // Iterates the live LinkedList rather than a copy, so a listener must not register or
            // unregister from inside this callback on the same thread, or the iterator throws
            // ConcurrentModificationException; the same rule holds for every dispatcher here that
            // does not copy the list first.
            mListeners.forEach {
                it.onInitThunderEngine()
            }
        }
    }

    override fun onAudioCaptureStatus(status: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onAudioCaptureStatus($status)")
            mListeners.forEach {
                it.onAudioCaptureStatus(status)
            }
        }
    }

    override fun onVideoCaptureStatus(status: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onVideoCaptureStatus($status)")
            mListeners.forEach {
                it.onVideoCaptureStatus(status)
            }
        }
    }

    /**
     * Appends the listener unless it is already present. Example: onJoinRoomSuccess has fired for
     * A and B, then C registers; C lands in both lists, and a later notifyOnJoinRoomSuccessToCache
     * delivers the join event to C alone. Registering A again changes nothing.
     */
    fun registerThunderEventListener(listener: AbscThunderEventListener) {
        synchronized(this) {
            val isNew = !mListeners.contains(listener)
            if (isNew) {
                YLKLog.i(TAG, "registerThunderEventListener [size : ${mListeners.size}]$listener")
                mListeners.add(listener)
            }

            // Only a listener newly added here is queued for the join replay, as in the
            // overload below.
            if (mNotifyJoinRoomSuccess && isNew) { //判断是否已经通知加入直播间的回调，如果通知过了，就加入到一个临时缓存
                YLKLog.i(TAG, "registerThunderEventListener but now notify onJoinRoomSuccess so should add cache")
                // After unRegisterAllRtcEventListener a listener can be gone from mListeners but
                // still queued here; registering it again makes isNew true, and this check keeps
                // it from being queued twice.
                if (!mCacheListener.contains(listener)) {
                    mCacheListener.add(listener)
                }
            }

        }
    }

    /**
     * Works like the single-argument overload, but first=true puts this listener ahead of all
     * earlier ones: with [A, B], registering C with first=true gives [C, A, B], and first=false
     * gives [A, B, C]. A listener already present keeps its position whatever first says.
     */
    fun registerThunderEventListener(listener: AbscThunderEventListener, first: Boolean) {
        synchronized(this) {
            if (!mListeners.contains(listener)) {
                YLKLog.i(TAG, "registerThunderEventListener [size : ${mListeners.size}]$listener [first: $first]")
                if (first) {
                    mListeners.addFirst(listener)
                } else {
                    mListeners.add(listener)
                }

                if (mNotifyJoinRoomSuccess) { //判断是否已经通知加入直播间的回调，如果通知过了，就加入到一个临时缓存
                    YLKLog.i(TAG, "registerThunderEventListener but now notify onJoinRoomSuccess so should add cache")
                    if (!mCacheListener.contains(listener)) {
                        mCacheListener.add(listener)
                    }
                }
            }
        }
    }

    /**
     * Removing a listener that is not registered leaves both lists unchanged.
     */
    fun unRegisterRtcEventListener(listener: AbscThunderEventListener) {
        synchronized(this) {
            YLKLog.i(TAG, "unRegisterRtcEventListener [size : ${mListeners.size}]$listener")
            // This removes the listener from the live list and from any pending join replay.
            mListeners.remove(listener)
            mCacheListener.remove(listener)
        }
    }

    /**
     * Only mListeners is cleared, so listeners already queued in mCacheListener still receive
     * onJoinRoomSuccess from a later notifyOnJoinRoomSuccessToCache.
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

    /**
     * Reports a leave to every listener when the engine goes away. It does the same reset as
     * onLeaveRoom, but each listener gets its own new RoomStats built with no arguments instead of
     * stats supplied by the engine.
     */
    fun notifyLeaveRoomByDestroyEngine() {
        synchronized(this) {
            YLKLog.i(TAG, "notifyLeaveRoomByDestroyEngine")
            mNotifyJoinRoomSuccess = false
            mCacheListener.clear() //清空无用监听者
            // Loops over a snapshot, so a listener may unregister itself from inside onLeaveRoom
            // without disturbing this loop; the log line still reads the size of the live list.
            ArrayList(mListeners).forEach {
                YLKLog.i(TAG, "notifyLeaveRoomByDestroyEngine [size : ${mListeners.size}]$it")
                val status = RoomStats()
                it.onLeaveRoom(status)
            }
        }
    }

    @Synchronized
    fun notifyOnJoinRoomSuccessToCache(room: String, uid: String, elapsed: Int) {
        YLKLog.i(TAG, "c($room, $uid, $elapsed)")
        // Cleared before the replay, so a listener that registers during the replay, or at any
        // point before the next onJoinRoomSuccess, goes only into mListeners and is not queued
        // again.
        mNotifyJoinRoomSuccess = false
        val llist = ArrayList(mCacheListener) //防止并发问题,拷贝一份，直接使用临时的

        llist.forEach {
            YLKLog.i(TAG, "notifyOnJoinRoomSuccessToCache [size : ${llist.size}]$it")
            it.onJoinRoomSuccess(room, uid, elapsed)
        }
        // Cleared after the loop, so each queued listener gets the replay once; a second call with
        // nothing queued delivers nothing.
        mCacheListener.clear()
        YLKLog.i(TAG, "notifyOnJoinRoomSuccessToCache $mNotifyJoinRoomSuccess ; size: ${mCacheListener.size}")
    }

    /**
     * The flag is set before delivery, so a listener that registers from inside its own
     * onJoinRoomSuccess is queued for the later replay. Because the monitor is reentrant, that
     * registration goes into the live list, while this loop runs over the snapshot and is
     * unaffected.
     */
    override fun onJoinRoomSuccess(room: String, uid: String, elapsed: Int) {
        synchronized(this) {
            YLKLog.i(TAG, "onJoinRoomSuccess($room, $uid, $elapsed)")
            mNotifyJoinRoomSuccess = true
            val llist = ArrayList(mListeners)
            llist.forEach {
                YLKLog.i(TAG, "onJoinRoomSuccess [size : ${llist.size}]$it")
                it.onJoinRoomSuccess(room, uid, elapsed)
            }
        }
    }

    /**
     * Both the flag and the queue are reset before listeners are told, so anything registered from
     * inside onLeaveRoom is not queued for a replay. A listener that unregisters here is safe
     * because the loop runs over a copy.
     */
    override fun onLeaveRoom(status: RoomStats) {
        synchronized(this) {
            YLKLog.i(TAG, "onLeaveRoom($status)")
            mNotifyJoinRoomSuccess = false
            mCacheListener.clear() //每次离开房间，都要清空，防止有残余的

            ArrayList(mListeners).forEach {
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

    override fun onUserBanned(status: Boolean) {
        synchronized(this) {
            mListeners.forEach {
                it.onUserBanned(status)
            }
        }
    }

    /**
     * A ByteArray in a string template prints its type and identity hash, not its bytes, so the
     * token contents never reach the log.
     */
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
            YLKLog.i(
                TAG, "onRoomStats" +
                        "[rxVideoBitrate ${stats.rxVideoBitrate} bps] " +
                        "[rxAudioBitrate ${stats.rxAudioBitrate} bps] " +
                        "[txVideoBitrate ${stats.txVideoBitrate} bps]" +
                        "[txAudioBitrate ${stats.txAudioBitrate} bps]"
            )

            mListeners.forEach {
                it.onRoomStats(stats)
            }
        }
    }

    /**
     * appendSpeaks formats every speaker only to build the log line, and it runs inside the lock
     * on every volume callback; the speakers array itself goes to listeners unchanged.
     */
    override fun onPlayVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
        fun appendSpeaks(): String {
            val speakersSb = StringBuilder()
            speakers.forEachIndexed { index, audioVolumeInfo ->
                speakersSb.append(
                    "[uid: " + audioVolumeInfo.uid + "; " +
                            "pts: " + audioVolumeInfo.pts + "; " +
                            "volume: " + audioVolumeInfo.volume + "] "
                )
                // No newline follows the last entry: two speakers give "[uid: a; pts: p; volume:
                // v] \n[uid: b; pts: q; volume: w] ", and an empty array gives an empty string.
                if (index != speakers.size - 1) {
                    speakersSb.append("\n")
                }
            }
            return speakersSb.toString()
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
     * Each listener receives the same data array instance, so a listener that writes into it
     * changes what the listeners after it in the list see.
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

    override fun onRemoteAudioArrived(roomId: String?, uid: String?, arrive: Boolean) {
        synchronized(this) {
            YLKLog.i(TAG, "onRemoteAudioArrived($uid, $arrive) $mListeners")
            mListeners.forEach {
                it.onRemoteAudioArrived(roomId, uid, arrive)
            }
        }
    }

    override fun onRemoteVideoArrived(roomId: String?, uid: String?, arrive: Boolean) {
        synchronized(this) {
            YLKLog.i(TAG, "onRemoteVideoArrived($uid, $arrive) $mListeners")
            mListeners.forEach {
                it.onRemoteVideoArrived(roomId, uid, arrive)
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

    fun onStartPreview() {
        synchronized(this) {
            YLKLog.i(TAG, "onStartPreview()")

            mListeners.forEach {
                it.onStartPreview()
            }
        }
    }

    fun onStopPreview() {
        synchronized(this) {
            YLKLog.i(TAG, "onStopPreview()")

            mListeners.forEach {
                it.onStopPreview()
            }
        }
    }

    /**
     * The log runs before the lock is taken. If stats is null, every safe-call field prints as
     * null, and null is still passed on to the listeners.
     */
    override fun onLocalVideoStats(stats: LocalVideoStats?) {

        YLKLog.i(
            TAG, "onLocalVideoStats" +
                    "[encoderOutputFrame:" + stats?.encoderOutputFrameRate + ']' +
                    "[sentFrameRate: ${stats?.sentFrameRate}] " +
                    "[encodeBitrate: ${stats?.encodedBitrate}/kbps] " +
                    "[encode w: ${stats?.encodedFrameWidth}, h: ${stats?.encodedFrameHeight}] " +
                    "[codecType: ${stats?.codecType}]" +
                    "[encodedType："
                    + stats?.encodedType
                    + "] "
                    + "[configBitRate: ${stats?.configBitRate}] "
                    + "[configFrameRate: ${stats?.configFrameRate}] "
                    + "[config w: ${stats?.configWidth}, h: ${stats?.configHeight}]"
        )
        synchronized(this) {
            mListeners.forEach {
                it.onLocalVideoStats(stats)
            }
        }
    }

    override fun onLocalAudioStats(stats: LocalAudioStats?) {
        // The base handler's own onLocalAudioStats runs before the listeners are called; the
        // remote audio and video stats overrides and onParamsCallback below follow the same order.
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

    override fun onParamsCallback(key: Int, value: String?) {
        super.onParamsCallback(key, value)
        synchronized(this) {
            mListeners.forEach {
                it.onParamsCallback(key, value)
            }
        }
    }
}
