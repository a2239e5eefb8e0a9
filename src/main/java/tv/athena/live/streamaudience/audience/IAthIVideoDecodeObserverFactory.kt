/*
 * Fans one shared decode-frame callback out to any number of registered observers. getObserver
 * always returns the same implementation, and add and remove change a list under this object's
 * lock. On each frame that implementation copies the list under the same lock and then calls each
 * observer outside it. So observers may register or unregister during a callback without breaking
 * the loop, and a slow observer does not block registration.
 */
package tv.athena.live.streamaudience.audience

import java.util.ArrayList

import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.thunderapi.callback.IAthIVideoDecodeObserver

/**
 * 视频流解码回调监听工厂
 */
object IAthIVideoDecodeObserverFactory {

    private const val TAG = "IAthIVideoDecodeObserverFactory"

    /**
     * Duplicates are allowed, so an observer added twice gets each frame twice, and one remove
     * call drops only the first match.
     */
    private val mList = ArrayList<IAthIVideoDecodeObserver>()

    /**
     * 获取解码监听
     */
    fun getObserver(): IAthIVideoDecodeObserver {
        YLKLog.i(TAG, "getObserver $this and $decodeObserverImpl")
        return decodeObserverImpl
    }

    fun addIAthIVideoDecodeObserver(iVideoDecodeObserver: IAthIVideoDecodeObserver) {
        synchronized(this@IAthIVideoDecodeObserverFactory) {
            mList.add(iVideoDecodeObserver)
        }
    }

    fun removeIAthIVideoDecodeObserver(iVideoDecodeObserver: IAthIVideoDecodeObserver) {
        synchronized(this@IAthIVideoDecodeObserverFactory) {
            mList.remove(iVideoDecodeObserver)
        }
    }

    private val decodeObserverImpl = object : IAthIVideoDecodeObserver {
        override fun onVideoDecodeFrame(
            uid: String?,
            w: Int,
            h: Int,
            data: ByteArray?,
            dateLen: Int,
            renderTimeMs: Long
        ) {
            for (value in synchronized(this@IAthIVideoDecodeObserverFactory) { ArrayList(mList) }) {
                value.onVideoDecodeFrame(uid, w, h, data, dateLen, renderTimeMs)
            }
        }
    }
}
