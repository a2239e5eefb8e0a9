package tv.athena.live.api.audio

import tv.athena.live.streamaudience.model.GlobalAudioBCData

/**
 * @Description    音频相关API
 */
interface IAudioApi {

    /**
     * 订阅指定uid的音频
     *
     * @param uid
     */
    fun subscribeAudioByUid(uid: Long)

    /**
     * 关闭或打开音频播放。
     *
     * @param enable true：打开, false：关闭。
     */
    fun enableAudio(enable: Boolean)

    /**
     * 是否打开音频播放
     */
    fun isAudioEnable(): Boolean

    /**
     * 是否自动订阅音频。
     * true：自动订阅，false：手动订阅。
     *
     * @param auto
     */
    fun autoSubscribeAudio(auto: Boolean)


    /**
     * 是否显示说话人对应的音频振动数值。
     * true：显示说话人振动数值。
     * false：不显示说话人振动数值
     */
    fun enableRenderVolumeDisplay(enable: Boolean)

    /**
     * 获取当前说话的uid列表
     * @return 正在说话的uid列表
     */
    fun getSpeakingUids(): List<Long>

    /**
     * Listeners are notified when the speaking uid set changes; getSpeakingUids gives the current
     * snapshot.
     */
    fun addSpeakingUidChangeListener(listener: SpeakingUidChangeListener)

    /**
     * Pass the same instance that was added.
     */
    fun removeSpeakingUidChangeListener(listener: SpeakingUidChangeListener)

    /**
     * The boolean selects subscribing or unsubscribing for the given subInfo.
     */
    fun subGlobalAudioInfo(subscribe: Boolean, subInfo: GlobalAudioBCData.AudioSubInfo)

    fun queryGlobalAudioInfo()

    fun enableAudioFocusControl(enable: Boolean)

    /**
     * 是否需要跟随订阅的群组切换,订阅不同的appid
     * @param appId
     */
    fun setSubscribeGroupAppId(appId: Int)
}
