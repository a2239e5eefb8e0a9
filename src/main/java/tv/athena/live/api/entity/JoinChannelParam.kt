/*
 * Join request holding the login uid, the top and sub channel ids, and an optional streamJson
 * string. Equality and hashing use only the three ids.
 */
package tv.athena.live.api.entity

class JoinChannelParam(
    val loginUid: Long,  // 登录账号Id
    val topSid: Long,    // 顶级频道id
    val subSid: Long     // 子频道id
) {
    /**
     * The primary constructor runs first and sets streamJson to its empty default. This body then
     * overwrites it, possibly with null.
     */
    constructor(loginUid: Long, topSid: Long, subSid: Long, streamJson: String?) : this(
        loginUid,
        topSid,
        subSid
    ) {
        this.streamJson = streamJson
    }

    /**
     * 自定义stream_info 拼接在推流参数之后
     */
    var streamJson: String? = ""

    override fun toString(): String {
        return "JoinChannelParam(uid=$loginUid, topSid=$topSid, subSid=$subSid, streamJson=$streamJson)"
    }

    /**
     * streamJson is not compared, so two params that differ only in it are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JoinChannelParam

        if (loginUid != other.loginUid) return false
        if (topSid != other.topSid) return false
        if (subSid != other.subSid) return false

        return true
    }

    /**
     * Combines the same three ids as equals with the 31 multiplier, keeping the hash consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = loginUid.hashCode()
        result = 31 * result + topSid.hashCode()
        result = 31 * result + subSid.hashCode()
        return result
    }
}
