/*
 * Carries the application, app id and log flag as one value; toString leaves out the application
 * object.
 */
package tv.athena.live.player.util

import android.app.Application

/**
 * GslbSDK 初始化参数
 */
class GslbSDKConfig(
    val application: Application?,
    val gslbAppId: String?,
    val shouldGslbPrintLog: Boolean = false
) {
    override fun toString(): String {
        return "GslbSDKConfig(gslbAppId=$gslbAppId, shouldGslbPrintLog=$shouldGslbPrintLog)"
    }
}
