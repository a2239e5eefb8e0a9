package tv.athena.live.streamanagerchor

import tv.athena.live.thunderapi.AthThunderRtcConstant

/**
 * AudioPreview include
 * VoiceChanger
 * SoundEffect
 * AudioEqulize
 * AudioLimter
 */
interface IAudioFilter {
    /**
     * VoiceChanger
     * @param mode VoiceChanger param
     */
    fun setVoiceChanger(mode: Int)

    /**
     * SoundEffet
     * @param mode SoundEffect Param
     */
    fun setSoundEffect(mode: Int)

    /**
     * Set ON/OFF for the note preview
     * @param flag flag
     */
    fun enableAudioPreview(flag: Boolean)

    /**
     * Enable for audio equalizer
     * @param enable audio equalizer is on or not
     */
    fun setEnableEqualizer(enable: Boolean): Int

    /**
     * Set for audio equalizer bands
     * @param gains 各频段增益
     */

    fun setEqGains(gains: IntArray?): Int

    /**
     *开启音频限制器
     * @param enable true - 开启音频限制器; false - 关闭音频限制器
     */
    fun setEnableLimiter(enable: Boolean): Int

    /**
     * 设置音频限制器参数
     * @param param LimterParam
     */
    fun setLimiterParam(param: AthThunderRtcConstant.LimterParam?): Int

    /**
     * Enable for audio reverb
     * @param enabled audio reverb is on or not
     */
    fun setEnableReverb(enabled: Boolean): Int

    /**
     *Set extra params audio reverb
     *
     * @param parameter audio reverb params
     */
    fun setReverbExParameter(parameter: AthThunderRtcConstant.ReverbExParameter?): Int
}
