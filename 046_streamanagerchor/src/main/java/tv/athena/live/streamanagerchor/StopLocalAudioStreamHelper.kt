/*
 * Stops the local audio stream after a delay and applies audio profiles. delayStopLocalAudioStream
 * turns off capture and the encoder at once, then posts delayRunnable to a background
 * HandlerThread; after 3000 ms the runnable stops publishing. cancelDelayStopLocalAudioStream
 * removes any pending runnable. setAudioConfig pauses publishing and capture around a profile
 * change, then restores them. createHandlerThread must run first, because delayed work needs a
 * live thread and its handler.
 */
package tv.athena.live.streamanagerchor

import android.os.Handler
import android.os.HandlerThread

import tv.athena.live.streambase.thunder.ThunderManager

internal object StopLocalAudioStreamHelper {
    private const val TAG = "StopLocalAudioStreamHelper"

    private var thread: HandlerThread? = null

    private var handler: Handler? = null

    /**
     * Set each time a delayed stop is scheduled, so the runnable can tell whether a newer request
     * replaced its own.
     */
    private var startTime = 0L

    /**
     * Last profile applied by setAudioConfig; -1 means none is cached, so the next call applies
     * any profile other than -1.
     */
    private var mProfile = -1

    private val delayRunnable = Runnable {

        // Scheduling twice shifts startTime. Example: posts at t=0 and t=1000. The first runnable
        // runs at 3000, sees 2000 ms elapsed and skips the stop; the second stops the stream at
        // 4000.
        if (System.currentTimeMillis() - startTime >= 3000L) {
            val code = ThunderManager.getInstance().engine?.stopLocalAudioStream(true)
            AnchorLogWrapper.i(TAG, "anps== camera end delayStopLocalAudioStream " + "code = " + code)
        }
        // Runs whether or not the stream was stopped, so the next setAudioConfig reapplies even an
        // unchanged profile.
        resetData()
    }

    fun resetData() {
        mProfile = -1
    }

    fun createHandlerThread() {
        if (thread != null) {
            AnchorLogWrapper.i(TAG, "anps== createHandlerThread but thread != null")
            return
        }
        thread = object : HandlerThread("anps== StopLocalAudioStreamHelper") {
            override fun onLooperPrepared() {
                super.onLooperPrepared()
                // The handler is assigned on the new thread only once its looper is ready; until
                // then the handler?. calls do nothing.
                handler = Handler(thread!!.looper)
                AnchorLogWrapper.i(TAG, "anps== createHandlerThread onLooperPrepared ")
            }
        }
        thread?.start()
        AnchorLogWrapper.i(TAG, "anps== createHandlerThread $thread and start")
    }

    private val isAlive: Boolean
        get() {
            // False before createHandlerThread or after the thread ends, so
            // delayStopLocalAudioStream then does nothing.
            return thread?.isAlive ?: false
        }

    fun cancelDelayStopLocalAudioStream() {
        AnchorLogWrapper.i(TAG, "anps== cancelDelayStopLocalAudioStream ")
        handler?.removeCallbacks(delayRunnable)
    }

    fun delayStopLocalAudioStream() {
        if (isAlive) {
            startTime = System.currentTimeMillis()
            val code = ThunderManager.getInstance().engine?.enableLocalAudioCapture(false)
            val code2 = ThunderManager.getInstance().engine?.enableLocalAudioEncoder(false)
            handler?.postDelayed(delayRunnable, 3000L)
            AnchorLogWrapper.i(TAG, "anps== start delayStopLocalAudioStream " + "code = $code ; " + "code2 = $code2" + "startTime : $startTime")
        }
    }

    fun startLocalAudioStream(): Int {
        val code = ThunderManager.getInstance().engine?.enableLocalAudioCapture(true)
                ?: -100
        val code2 = ThunderManager.getInstance().engine?.enableLocalAudioEncoder(true)
                ?: -100
        val code3 = ThunderManager.getInstance().engine?.stopLocalAudioStream(false)
                ?: -100
        AnchorLogWrapper.i(TAG, "anps== start startLocalAudioStream " + "code = $code ; " + "code2 : $code2 ; code3 : $code3")
        // code3 is only logged; the capture result wins over the encoder result.
        if (code != 0) {
            return code
        }
        if (code2 != 0) {
            return code2
        }
        return 0
    }

    fun setAudioConfig(profile: Int) {
        if (profile == mProfile) {
            AnchorLogWrapper.i(TAG, "anps== setAudioConfig but profile == mProfile [profile: $profile]")
            return
        }
        AnchorLogWrapper.i(TAG, "anps== setAudioConfig called")
        val isAudioPublisherEnable = ThunderManager.getInstance().engine?.isAudioPublisherEnabled()
                ?: false
        val isAudioCaptureEnable = ThunderManager.getInstance().engine?.isAudioCaptureEnabled()
                ?: false
        // The same fixed values are passed to the engine for every profile.
        val commutMode = 1
        val scenarioMode = 2

        // Publishing stops and capture is disabled before the config changes; afterwards only what
        // was enabled before is restored.
        if (isAudioPublisherEnable) {
            ThunderManager.getInstance().engine?.stopLocalAudioStream(true)
        }

        if (isAudioCaptureEnable) {
            ThunderManager.getInstance().engine?.enableLocalAudioCapture(false)
            ThunderManager.getInstance().engine?.enableLocalAudioEncoder(false)
        }

        ThunderManager.getInstance().engine?.setAudioConfig(profile, commutMode, scenarioMode)
        mProfile = profile

        if (isAudioPublisherEnable) {
            ThunderManager.getInstance().engine?.stopLocalAudioStream(false)
        }

        if (isAudioCaptureEnable) {
            ThunderManager.getInstance().engine?.enableLocalAudioCapture(true)
            ThunderManager.getInstance().engine?.enableLocalAudioEncoder(true)
        }

        AnchorLogWrapper.i(TAG, "anps== setAudioConfig " + "[profile : $profile]" + "[isAudioPublisherEnable : $isAudioPublisherEnable] " + "[isAudioCaptureEnable : $isAudioCaptureEnable]")
    }
}
