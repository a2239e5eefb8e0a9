package tv.athena.live.api.wath

/**
 * 媒体协议类型 (0:tnp协议 1:rtmp 2:flv 3:hls)
 */
enum class MediaProtocol {
    THUNDER_BOLOT, RTMP, FLV, HLS
}
