package tv.athena.live.streamanagerchor.api

import tv.athena.live.streamanagerchor.MicEventHandler
import tv.athena.live.thunderapi.callback.IAthAudioEncodedFrameObserver

/**
 * Capture and encoder have separate switches. StopLocalAudioStreamHelper always turns them on or
 * off as a pair.
 */
interface IMicrophoneApi {
    /**
     * 设置麦克风事件回调
     */
    fun setMicEventHandler(handler: MicEventHandler?)

    /**
     * Reports the capture switch only; it does not say whether audio is being published.
     */
    fun isAudioCaptureEnabled(): Boolean

    fun setLoudSpeakerVolume(volume: Int): Boolean

    fun setMicVolume(volume: Int): Boolean

    fun enableCaptureVolumeDisplay(interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int)

    /**
     * 获取麦克风音频采集数据
     *
     * @param enable 麦克风音频采集数据开关
     * @param sampleRate 音频采样率
     * @param channel 音频通道数量
     */
    fun enableAudioCapturePcmDataCallback(enable: Boolean, sampleRate: Int, channel: Int)

    /**
     * 打开麦克风降噪功能
     * @param enable true：打开；false：关闭
     */
    fun enableDenoise(enable: Boolean)

    /**
     * 查看麦克风降噪状态
     * @return true：打开；false：关闭
     */
    fun isMicDenoise(): Boolean

    /**
     * 设置音频参数
     * @param profile 码率和帧率设置
     * @param commutMode 声音模式
     * * AthAudioCommutMode.AUDIO_MODE_DEFAULT:默认
     * * AthAudioCommutMode.AUDIO_MODE_SPEAKER:外放
     * @param scenarioMode 声音场景
     * * Constants.AudioScenarioType.AT_AUDIO_SCENARIO_MUSIC:音乐适用
     */
    fun setAudioConfig(profile: Int, commutMode: Int, scenarioMode: Int): Int

    /**
     * 开始/关闭，麦克风音频采集推流
     * @param enable 打开，或关闭
     * @return 接口调用结果
     */
    fun enableLocalAudioCapture(enable: Boolean): Int

    /**
     * 开始/关闭，麦克风音频采集编码推流
     * @param enable 打开，或关闭
     * @return 接口调用结果
     */
    fun enableLocalAudioEncoder(enable: Boolean): Int

    /**
     * 监听音频编码数据
     * @param observer 音频编码数据监听者
     * @return 监听结果
     */
    fun registerAudioEncodedFrameObserver(observer: IAthAudioEncodedFrameObserver?): Int

    /**
     * Returns no value.
     */
    fun queryMicStatus()
}
