/*
 * Returns the first offered live config whose isDefault equals 1, after logging the list; an empty
 * list, or one with no such entry, yields null.
 */
package tv.athena.live.internal

import tv.athena.live.api.LiveConfigSwitchCallback
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.streamanagerchor.bean.LiveConfig

class DefaultLiveConfigSwitchCallback : LiveConfigSwitchCallback {
    companion object {
        private const val TAG = "DefaultLiveConfigSwitchCallback"
    }

    override fun getLiveConfig(liveConfigs: List<LiveConfig>): LiveConfig? {
        LiveLog.i(TAG, "switchLiveConfig called, liveConfigs = $liveConfigs")
        if (!liveConfigs.isNullOrEmpty()) {
            liveConfigs.forEach {
                // When several entries are flagged, list order decides and the earliest wins.
                if (it.isDefault == 1) {
                    return it
                }
            }
        }

        return null
    }
}
