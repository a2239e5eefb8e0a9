/*
 * Lets a caller pick one audio config JSON out of the delivered config map; the map itself may be
 * null.
 */
package tv.athena.live.api.stream

/**
 * 音频参数选择器：从后台下发的音频配置表（[tv.athena.live.streamanagerchor.api.IPublisherApi.audioConfigMap]）
 * 中选出要使用的配置（json），返回 null 使用默认配置
 */
interface IAudioConfigSelector {

    fun selectAudioConfig(audioConfigMap: Map<String, String>?): String?
}
