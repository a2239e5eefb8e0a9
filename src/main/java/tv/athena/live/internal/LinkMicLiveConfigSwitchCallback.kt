/*
 * Returns the first offered live config whose gear equals 1, after logging the list; an empty
 * list, or one with no such entry, yields null.
 */
package tv.athena.live.internal

import tv.athena.live.api.LiveConfigSwitchCallback
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.streamanagerchor.bean.LiveConfig

class LinkMicLiveConfigSwitchCallback : LiveConfigSwitchCallback {
    companion object {
        private const val TAG = "LinkMicLiveConfigSwitchCallback"
    }

    override fun getLiveConfig(liveConfigs: List<LiveConfig>): LiveConfig? {
        LiveLog.i(TAG, "switchLiveConfig called, liveConfigs = $liveConfigs")
        if (!liveConfigs.isNullOrEmpty()) {
            liveConfigs.forEach {
                // When several entries match, list order decides and the earliest wins.
                if (it.gear == 1) {
                    return it
                }
            }
        }

        return null
    }
}
