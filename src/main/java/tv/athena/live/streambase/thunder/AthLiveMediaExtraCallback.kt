/*
 * Fans out Thunder media-extra events to many listeners. The instance is handed to the engine as
 * one callback, and each event it receives is forwarded to every callback in its set.
 * Registration, removal and each dispatch loop all lock on the instance, so the set is not changed
 * by another thread while it is being iterated. Null callbacks are logged and ignored, and a
 * callback registered twice is held once.
 */
package tv.athena.live.streambase.thunder

import java.nio.ByteBuffer

import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.thunderapi.AthThunderEventHandler.MixAudioInfo
import tv.athena.live.thunderapi.AthThunderEventHandler.MixVideoInfo
import tv.athena.live.thunderapi.callback.IAthThunderMediaExtraInfoCallback

class AthLiveMediaExtraCallback : IAthThunderMediaExtraInfoCallback {

    companion object {
        private const val TAG = "AthLiveMediaExtraCallback"
    }

    /**
     * Membership follows equals and hashCode, so one unregister call removes a callback however
     * many times it was registered.
     */
    private val callbackSet = HashSet<IAthThunderMediaExtraInfoCallback>()

    fun registerExtraCallback(callback: IAthThunderMediaExtraInfoCallback?) {
        if (callback == null) {
            YLKLog.i(TAG, "registerExtraCallback null callback")
            return
        }
        synchronized(this) {
            callbackSet.add(callback)
        }
    }

    fun unRegisterExtraCallback(callback: IAthThunderMediaExtraInfoCallback?) {
        if (callback == null) {
            YLKLog.i(TAG, "unRegisterExtraCallback null callback")
            return
        }
        synchronized(this) {
            callbackSet.remove(callback)
        }
    }

    override fun onRecvMixVideoInfo(uid: String?, infos: java.util.ArrayList<MixVideoInfo>?) {
        // The set is read here without the lock only to skip locking when no listener is
        // registered.
        if (callbackSet.isEmpty()) {
            return
        }
        // Listeners run one after another on the calling thread while the lock is held, in HashSet
        // order.
        synchronized(this) {
            callbackSet.forEach {
                it.onRecvMixVideoInfo(uid, infos)
            }
        }
    }

    override fun onRecvMixAudioInfo(uid: String?, infos: java.util.ArrayList<MixAudioInfo>?) {
        if (callbackSet.isEmpty()) {
            return
        }
        synchronized(this) {
            callbackSet.forEach {
                it.onRecvMixAudioInfo(uid, infos)
            }
        }
    }

    override fun onSendMediaExtraInfoFailedStatus(status: Int) {
        if (callbackSet.isEmpty()) {
            return
        }
        synchronized(this) {
            callbackSet.forEach {
                it.onSendMediaExtraInfoFailedStatus(status)
            }
        }
    }

    /**
     * Every listener receives the same ByteBuffer reference and length as passed in.
     */
    override fun onRecvMediaExtraInfo(uid: String?, data: ByteBuffer?, dataLen: Int) {
        if (callbackSet.isEmpty()) {
            return
        }
        synchronized(this) {
            callbackSet.forEach {
                it.onRecvMediaExtraInfo(uid, data, dataLen)
            }
        }
    }
}
