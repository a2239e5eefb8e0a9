/*
 * Identifies a channel by sid; ssid defaults to sid, mediaType to 3 and businessId to 0.
 */
package tv.athena.live.api.entity

/**
 * 频道号数据类
 */
data class ChannelNum(
    val sid: String,
    val ssid: String = sid,
    val mediaType: Int = 3,
    val businessId: Int = 0
) {
    constructor(sid: String, ssid: String = sid, mediaType: Int = 3) : this(sid, ssid, mediaType, 0)

    constructor(sid: String, ssid: String = sid) : this(sid, ssid, 3, 0)
}
