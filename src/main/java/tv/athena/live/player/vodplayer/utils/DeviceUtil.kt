/*
 * Builds a "manufacturer_model" string from Build fields; if reading them throws, it logs the
 * exception and returns "-1".
 */
package tv.athena.live.player.vodplayer.utils

import android.os.Build

class DeviceUtil {
    companion object {
        private var TAG: String = DeviceUtil::class.java.simpleName


        fun getPhoneInfo(): String {
            return try {
                Build.MANUFACTURER + "_" + Build.MODEL
            } catch (e: Exception) {
                ALog.e(TAG, "getPhoneInfo", e)
                "-1"
            }
        }


    }
}
