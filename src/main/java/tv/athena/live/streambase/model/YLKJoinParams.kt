/*
 * Holds the values used to join a room as mutable fields, starting at 0 or null; toString prints
 * every field, including the extension JSON.
 */
package tv.athena.live.streambase.model

/**
 * 加入房间的参数，含Thunder扩展参数
 */
class YLKJoinParams {
    var uid: Long = 0
    var topStr: String? = null//业务自定义topSid
    var subStr: String? = null//业务自定义subSid
    var json: String? = null//Thunder扩展参数
    var rtcSid: String? = null//四体系
    var rtcUid: String? = null//四体系

    override fun toString(): String {
        return "YLKJoinParams(uid=$uid, topStr=$topStr, subStr=$subStr, json=$json, rtcSid=$rtcSid, rtcUid=$rtcUid)"
    }
}
