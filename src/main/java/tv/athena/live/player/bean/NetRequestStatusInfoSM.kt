/*
 * A mutable holder filled field by field. Unset fields stay false, 0 or null, and toString prints
 * all four for logging.
 */
package tv.athena.live.player.bean

/**
 * 拉流网络请求状态信息
 */
class NetRequestStatusInfoSM {
    var mConnected = false
    var mHttpCode = 0
    var mServerIp: String? = null
    var mUrl: String? = null

    override fun toString(): String {
        return "NetRequestStatusInfoSM(mConnected=$mConnected, mHttpCode=$mHttpCode, mServerIp=$mServerIp, mUrl=$mUrl)"
    }
}
