/*
 * Forwards each audio-effect call to an optional thunder engine API and logs it first. The engine
 * reference is the only state. Void methods do nothing when it is null. Int methods return the
 * engine's code unchanged, or -1 when there is no engine. Apart from mapping preview to the input
 * device test, the class adds no checks or conversions.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.thunderapi.AthThunderRtcConstant.LimterParam
import tv.athena.live.thunderapi.AthThunderRtcConstant.ReverbExParameter
import tv.athena.live.thunderapi.IAthThunderEngineApi

class AudioFilter(private val iAthThunderEngineApi: IAthThunderEngineApi?) : IAudioFilter {
    private val TAG = "AudioFilter"
    /**
     * Used only when the engine reference is null; a -1 from a present engine passes through the
     * same way.
     */
    private val RESULT_FAILED = -1

    /**
     * The engine's result, if any, is dropped, and a missing engine is not reported to the caller.
     */
    override fun setVoiceChanger(mode: Int) {
        AnchorLogWrapper.i(TAG, "setVoiceChanger($mode)")
        iAthThunderEngineApi?.setVoiceChanger(mode)
    }

    override fun setSoundEffect(mode: Int) {
        AnchorLogWrapper.i(TAG, "setSoundEffect($mode)")
        iAthThunderEngineApi?.setSoundEffect(mode)
    }

    /**
     * Preview maps onto the engine's input device test: true starts it and false stops it.
     */
    override fun enableAudioPreview(flag: Boolean) {
        AnchorLogWrapper.i(TAG, "enableAudioPreview($flag)")
        if (flag)
            iAthThunderEngineApi?.startInputDeviceTest()
        else
            iAthThunderEngineApi?.stopInputDeviceTest()
    }

    override fun setEnableEqualizer(enable: Boolean): Int {
        AnchorLogWrapper.i(TAG, "setEnableEqualizer $enable")
        return iAthThunderEngineApi?.setEnableEqualizer(enable) ?: RESULT_FAILED
    }

    /**
     * A null array is passed to the engine as is; the log shows the array reference, not its gain
     * values.
     */
    override fun setEqGains(gains: IntArray?): Int {
        AnchorLogWrapper.i(TAG, "setEqGains ($gains)")
        return iAthThunderEngineApi?.setEqGains(gains) ?: RESULT_FAILED
    }

    override fun setEnableLimiter(enable: Boolean): Int {
        AnchorLogWrapper.i(TAG, "setEnableLimiter ($enable)")
        return iAthThunderEngineApi?.setEnableLimiter(enable) ?: RESULT_FAILED
    }

    override fun setLimiterParam(param: LimterParam?): Int {
        AnchorLogWrapper.i(TAG, "setLimiterParam ($param)")
        return iAthThunderEngineApi?.setLimiterParam(param) ?: RESULT_FAILED
    }

    override fun setEnableReverb(enabled: Boolean): Int {
        AnchorLogWrapper.i(TAG, "setEnableReverb ($enabled)")
        return iAthThunderEngineApi?.setEnableReverb(enabled) ?: RESULT_FAILED
    }

    override fun setReverbExParameter(parameter: ReverbExParameter?): Int {
        AnchorLogWrapper.i(TAG, "setReverbExParameter ($parameter)")
        return iAthThunderEngineApi?.setReverbExParameter(parameter) ?: RESULT_FAILED
    }
}
