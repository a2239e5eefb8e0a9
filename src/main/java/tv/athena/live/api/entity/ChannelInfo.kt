/*
 * Value holder for a top-level channel id and a sub-channel id, with equality and hashing over
 * both fields.
 */
package tv.athena.live.api.entity

class ChannelInfo(
    val sid: Long,      // 顶级频道id
    val ssid: Long      // 子频道id
) {
    override fun toString(): String {
        return "ChannelInfo(sid=$sid, ssid=$ssid)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so an instance of a subclass never equals a ChannelInfo.
        if (javaClass != other?.javaClass) return false

        other as ChannelInfo

        if (sid != other.sid) return false
        if (ssid != other.ssid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sid.hashCode()
        result = 31 * result + ssid.hashCode()
        return result
    }
}
