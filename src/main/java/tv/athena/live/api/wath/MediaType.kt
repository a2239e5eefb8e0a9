package tv.athena.live.api.wath

/**
 * 媒体流类型 (0: MT_AV, 1: MT_AUDIO, 2: MT_VIDEO, 3: NONE)
 */
enum class MediaType {
    MT_AV, MT_AUDIO, MT_VIDEO, NONE
}
