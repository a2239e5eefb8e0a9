/*
 * AbsLiveParam subclass that adds a nullable auth token, printed ahead of the base class's
 * toString output.
 */
package tv.athena.live.api.entity

/**
 * 连麦开播参数
 */
open class LinkMicParam : AbsLiveParam() {
    /**连麦鉴权 token*/
    var liveAuthToken: String? = null

    override fun toString(): String {
        return "LinkMicParam(liveAuthToken=$liveAuthToken) ${super.toString()}"
    }
}
