/*
 * Drives the local audio path of the Thunder engine held by ThunderManager, through one shared
 * singleton. Stopping has two phases: capture and encoder are switched off at once, and the stream
 * is stopped later by a runnable posted to RunInWork, which cancelDelayStopLocalAudioStream can
 * withdraw before it fires. setAudioConfig caches the last accepted profile so that a repeat call
 * is skipped. Every engine call is null-safe.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streambase.threading.RunInWork
import tv.athena.live.streambase.thunder.ThunderManager

/**
 * [StopLocalAudioStreamHelper] 用于关闭 Thunder 内部的 audioCaptureEnable 后，
 * 延迟一段时间再 ThunderStopLocalAudioStream
 */
internal object StopLocalAudioStreamHelper {

    /**
     * Holds the last profile the engine accepted. -1 means none, so any profile passes the check
     * in setAudioConfig.
     */
    var mProfile: Int = -1

    /**
     * Clears the cache so the next setAudioConfig reaches the engine even with the same profile.
     */
    fun resetData() {
        mProfile = -1
    }

    private const val TAG : String = "StopLocalAudioStreamHelper"

    /** 开始延迟关闭的时间 */
    private var startTime: Long = 0

    /**
     * One shared instance, so dispatch and removeDelayJob refer to the same job. The logged
     * elapsed time counts from the latest delayStopLocalAudioStream.
     */
    private val delayRunnable = Runnable {
        ThunderManager.getInstance().engine?.stopLocalAudioStream(true)
        AnchorLogWrapper.i(TAG, "anps== StopLocalAudioStreamHelper delayRunnable" +
                " run after ${System.currentTimeMillis() - startTime}")
    }

    /** 取消延迟关闭 */
    fun cancelDelayStopLocalAudioStream() {
        AnchorLogWrapper.i(TAG, "anps== cancelDelayStopLocalAudioStream ")
        // Removes only a job that has not run yet. Capture and encoder stay off, so call
        // startLocalAudioStream to resume audio.
        RunInWork.removeDelayJob(delayRunnable)
    }

    /** 延迟关闭， 3秒后触发副线程任务 */
    fun delayStopLocalAudioStream() {
        startTime = System.currentTimeMillis()
        val code = ThunderManager.getInstance().engine?.enableLocalAudioCapture(false)
        val code2 = ThunderManager.getInstance().engine?.enableLocalAudioEncoder(false)
        RunInWork.dispatch(delayRunnable, 3000)
        AnchorLogWrapper.i(TAG, "anps== start delayStopLocalAudioStream "
                + "code = $code ; "
                + "code2 = $code2"
                + "startTime : $startTime"
        )
    }


    /** 开启本地音频流 */
    fun startLocalAudioStream(): Int {
        // A null engine gives -100 for each step, so the caller gets -100 rather than 0.
        val code = ThunderManager.getInstance().engine?.enableLocalAudioCapture(true) ?:-100
        val code2 = ThunderManager.getInstance().engine?.enableLocalAudioEncoder(true) ?:-100
        val code3 = ThunderManager.getInstance().engine?.stopLocalAudioStream(false) ?:-100
        AnchorLogWrapper.i(TAG, "anps== start startLocalAudioStream "
                + "code = $code ; "
                + "code2 : $code2 ; code3 : $code3"
        )
        // Returns the first non-zero code, capture before encoder, and code3 is only logged. For
        // example, capture 0 and encoder 5 returns 5.
        if (code != 0) {
            return code
        }
        if (code2 != 0) {
            return code2
        }
        return 0
    }


    /** 设置音频参数 */
    fun setAudioConfig(profile: Int, commut: Int? = null,
                       scenario: Int? = null): Boolean {

        // For example, with mProfile 3, a call with profile 3 returns false and makes no engine
        // call.
        if (profile == mProfile) {
            AnchorLogWrapper.i(TAG, "anps== setAudioConfig but profile == mProfile " +
                    "[profile: $profile]")
            return false
        }

        AnchorLogWrapper.i(TAG, "anps== setAudioConfig," +
                " profile:$profile, commut:$commut,${" "}scenario:$scenario")

        // A null engine reads as all disabled, so nothing is stopped or restored.
        val isAudioPublisherEnable: Boolean =
                ThunderManager.getInstance().engine?.isAudioPublisherEnabled() ?: false
        val isAudioCaptureEnable: Boolean =
                ThunderManager.getInstance().engine?.isAudioCaptureEnabled() ?: false
        val isAudioEncodeEnable: Boolean =
                ThunderManager.getInstance().engine?.isAudioEncoderEnabled() ?: false

        var commutMode: Int = commut ?: 1
        var scenarioMode: Int = scenario ?: 2

        // Each part that was on is switched off before the config and back on afterwards. Parts
        // that were off stay off.
        if (isAudioPublisherEnable) {
            ThunderManager.getInstance().engine?.stopLocalAudioStream(true)
        }
        if (isAudioCaptureEnable) {
            ThunderManager.getInstance().engine?.enableLocalAudioCapture(false)
        }
        if (isAudioEncodeEnable) {
            ThunderManager.getInstance().engine?.enableLocalAudioEncoder(false)
        }

        // mProfile changes only on result 0, so after a failure the same profile is retried on the
        // next call.
        val setResult = ThunderManager.getInstance().engine?.setAudioConfig(profile, commutMode, scenarioMode)
        // 设置成功
        if(setResult != null && setResult == 0){
            mProfile = profile
        }

        if (isAudioPublisherEnable) {
            ThunderManager.getInstance().engine?.stopLocalAudioStream(false)
        }
        if (isAudioCaptureEnable) {
            ThunderManager.getInstance().engine?.enableLocalAudioCapture(true)
        }
        if (isAudioEncodeEnable) {
            ThunderManager.getInstance().engine?.enableLocalAudioEncoder(true)
        }

        AnchorLogWrapper.i(TAG, "anps== setAudioConfig " + "[profile : $profile] " +
                "[commutMode : $commutMode] " + "[scenarioMode : $scenarioMode] "
                + "[isAudioPublisherEnable : $isAudioPublisherEnable] "
                + "[isAudioCaptureEnable : $isAudioCaptureEnable] "
                + "[isAudioEncodeEnable : $isAudioEncodeEnable] "
                + "[setResult: $setResult]"
        )


        // True means the engine was called, not that the setting succeeded.
        return true
    }


}
