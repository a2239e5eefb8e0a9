/*
 * Routes anchor audio effect calls to a Thunder engine API: voice changer, sound effect,
 * input-device preview, equalizer, limiter and reverb. Each method logs and then forwards to the
 * currently held engine. Methods that return Int give -1 when no engine is held, and methods that
 * return Unit then do nothing. A listener registered at construction swaps in ThunderManager's
 * engine whenever that manager reports an engine init, so the reference can start null and be
 * filled later.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.thunderapi.AthThunderRtcConstant
import tv.athena.live.thunderapi.IAthThunderEngineApi

class AudioFilter constructor(iAthThunderEngineApi: IAthThunderEngineApi?) :
    IAudioFilter {
    private val TAG = "AudioFilter"

    /**
     * Value returned by every Int-returning method when the engine reference is null.
     */
    private val RESULT_FAILED = -1
    /**
     * Starts as the constructor argument, which may be null, and is overwritten on each
     * engine-init callback.
     */
    private var iAthThunderEngineApi: IAthThunderEngineApi? = null

    /**
     * The callback makes a null constructor argument recoverable once ThunderManager creates its
     * engine.
     */
    private val listener = object : AbscThunderEventListener() {
        override fun onInitThunderEngine() {
            super.onInitThunderEngine()
            YLKLog.i(TAG, "onInitThunderEngine call")
            this@AudioFilter.iAthThunderEngineApi =
                ThunderManager.getInstance().engine
        }
    }

    /**
     * Assigning before registering means an engine set later by the listener is never overwritten
     * by the constructor argument.
     */
    init {
        this.iAthThunderEngineApi = iAthThunderEngineApi

        ThunderManager.getInstance().registerThunderEventListener(listener)
    }

    /**
     * 设置声音模式
     */
    override fun setVoiceChanger(mode: Int) {
        AnchorLogWrapper.i(TAG, "setVoiceChanger($mode)")
        iAthThunderEngineApi?.setVoiceChanger(mode)
    }


    /**
     * 设置声音效果
     */
    override fun setSoundEffect(mode: Int) {
        AnchorLogWrapper.i(TAG, "setSoundEffect($mode)")

        iAthThunderEngineApi?.setSoundEffect(mode)
    }


    /**
     * 开启或关闭本地音频预览
     */
    override fun enableAudioPreview(flag: Boolean) {
        AnchorLogWrapper.i(TAG, "enableAudioPreview($flag)")
        // True starts the input device test and false stops it. With no engine, neither happens.
        if (flag) {
            iAthThunderEngineApi?.startInputDeviceTest()
        } else {
            iAthThunderEngineApi?.stopInputDeviceTest()
        }
    }

    /**
     * 设置是否开启均衡器
     */
    override fun setEnableEqualizer(enable: Boolean): Int {
        AnchorLogWrapper.i(TAG, "setEnableEqualizer $enable")

        // For example, with a null engine, setEnableEqualizer(true) returns -1 without touching
        // any engine.
        return iAthThunderEngineApi?.setEnableEqualizer(enable) ?: RESULT_FAILED
    }

    /**
     * 设置均衡器的增益
     */
    override fun setEqGains(gains: IntArray?): Int {
        AnchorLogWrapper.i(TAG, "setEqGains ($gains)")
        // Null gains are passed through as they are. Only a null engine produces -1.
        return iAthThunderEngineApi?.setEqGains(gains) ?: RESULT_FAILED
    }

    /**
     * 设置是否开启限幅器
     */
    override fun setEnableLimiter(enable: Boolean): Int {
        AnchorLogWrapper.i(TAG, "setEnableLimiter ($enable)")
        return iAthThunderEngineApi?.setEnableLimiter(enable)?: RESULT_FAILED
    }

    /**
     * 设置限幅器参数
     */
    override fun setLimiterParam(param: AthThunderRtcConstant.LimterParam?): Int {
        AnchorLogWrapper.i(TAG, "setLimiterParam ($param)")
        return iAthThunderEngineApi?.setLimiterParam(param)?: RESULT_FAILED
    }

    /**
     * 设置是否开启混响效果
     */
    override fun setEnableReverb(enabled: Boolean): Int {
        AnchorLogWrapper.i(TAG, "setEnableReverb ($enabled)")
        return iAthThunderEngineApi?.setEnableReverb(enabled)?: RESULT_FAILED
    }

    /**
     * 设置混响参数
     */
    override fun setReverbExParameter(parameter: AthThunderRtcConstant.ReverbExParameter?): Int {
        AnchorLogWrapper.i(TAG, "setReverbExParameter ($parameter)")
        return iAthThunderEngineApi?.setReverbExParameter(parameter)?: RESULT_FAILED
    }
}
