package tv.athena.live.streamanagerchor.api

import tv.athena.live.streamanagerchor.MicEventHandler
import tv.athena.live.thunderapi.callback.IAthAudioEncodedFrameObserver

/**
 * 麦克风设置接口，负责麦克风设置相关
 */
interface IMicrophoneApi {
    /**
     * 设置EventHandler，外部监听麦相关设置
     *
     * @param handler MicEventHandler
     */
    fun setMicEventHandler(handler: MicEventHandler?)

    /**
     * 麦克风采集是否打开
     *
     * @return true 表示麦克风采集功能已经打开，反之为false
     */
    val isAudioCaptureEnabled: Boolean

    /**
     * 设置扬声器播放音量
     *
     * @param volume 音量
     * @return true - 成功
     */
    fun setLoudSpeakerVolume(volume: Int): Boolean

    /**
     * 设置麦克风采集音量
     *
     * @param volume 音量
     * @return true - 成功
     */
    fun setMicVolume(volume: Int): Boolean

    /**
     * 启用对麦克风方波音量强度的计算与指示
     *
     * @param interval    提示周期，单位为毫秒
     * @param moreThanThd 高音量阈值
     * @param lessThanThd 低音量阈值
     * @param smooth      音量变化平滑级别
     */
    fun enableCaptureVolumeDisplay(
        interval: Int,
        moreThanThd: Int,
        lessThanThd: Int,
        smooth: Int
    )

    /**
     * 启用麦克风采集的PCM数据回调
     *
     * @param enable     true-启用, false-禁止
     * @param sampleRate 重新采样的时的目标采样率
     * @param channel    重新采样时的目标声道数
     */
    fun enableAudioCapturePcmDataCallback(enable: Boolean, sampleRate: Int, channel: Int)

    /**
     * 为麦克风采集的音频开启降噪
     *
     * @param enable true-开启降噪, false-关闭降噪
     */
    fun enableDenoise(enable: Boolean)

    /**
     * 麦克风是否开启了降噪
     *
     * @return true-开启降噪, false-未开启
     */
    val isMicDenoise: Boolean

    /**
     * 开启自动增益处理
     *
     * @param enabled true - 开启自动增益; false - 关闭自动增益
     */
    fun enableAGC(enabled: Boolean)

    /**
     * 设置音频配置
     *
     * @param profile      音质，音量模式，语音/音乐
     * @param commutMode   通信模式
     * @param scenarioMode 使用场景设置
     */
    fun setAudioConfig(profile: Int, commutMode: Int, scenarioMode: Int): Int

    /**
     * 启用/关闭麦克风音频数据采集
     *
     * @param enable true - 启用音频数据采集, false - 关闭音频数据采集
     * @return int 成功/失败
     */
    fun enableLocalAudioCapture(enable: Boolean): Int

    /**
     * 启用/关闭麦克风音频编码
     *
     * @param enable true - 启用音频编码, false - 关闭音频编码
     * @return int 成功/失败
     */
    fun enableLocalAudioEncoder(enable: Boolean): Int

    /**
     * 设置麦克风音频编码数据回调
     *
     * @param observer IAthAudioEncodedFrameObserver
     * @return 成功/失败
     */
    fun registerAudioEncodedFrameObserver(observer: IAthAudioEncodedFrameObserver?): Int

    /**
     * 查询麦克风状态
     */
    fun queryMicStatus()
}
