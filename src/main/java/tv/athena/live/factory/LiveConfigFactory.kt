/*
 * Resolves one LiveConfig for a live type from business configs in two lookups: liveTypeMap turns
 * the type into a key, then configs turns the key into a list. An optional callback picks from
 * that list first. Otherwise the code takes the only entry, or the entry flagged as default, or
 * the first entry. Each failed lookup logs an error and returns null.
 */
package tv.athena.live.factory

import tv.athena.live.api.LiveConfigSwitchCallback
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.streamanagerchor.bean.BusinessLiveConfigs
import tv.athena.live.streamanagerchor.bean.LiveConfig

/**
 * Holds the business configs passed to from; if this is null, every find call returns null.
 */
class LiveConfigFactory private constructor(
    private val mBusinessLiveConfigs: BusinessLiveConfigs?
) {
    companion object {
        private const val TAG = "LiveConfigFactory lsp== lsf=="

        fun from(
           businessLiveConfigs: BusinessLiveConfigs?
        ): LiveConfigFactory {
            LiveLog.i(TAG, "from called, all origin businessLiveConfigs = $businessLiveConfigs")
            return LiveConfigFactory(businessLiveConfigs)
        }
    }

    /**
     * Returns null when either map is null or empty, when the type has no non-empty key, or when
     * the key has no non-empty list.
     */
    fun find(type: Int, liveConfigSwitchCallback: LiveConfigSwitchCallback?): LiveConfig? {
        if (null == mBusinessLiveConfigs) {
            LiveLog.e(TAG, "switch LiveConfig error, origin BusinessLiveConfigs is null")
            return null
        }
        val liveTypeMap = mBusinessLiveConfigs.liveTypeMap
        if (liveTypeMap.isNullOrEmpty()) {
            LiveLog.e(TAG, "switch LiveConfig error, origin liveTypeMap is null or empty")
            return null
        }

        val originConfigs = mBusinessLiveConfigs.configs
        if (originConfigs.isNullOrEmpty()) {
            LiveLog.e(TAG, "switch LiveConfig error, origin LiveConfigs is null or empty")
            return null
        }

        val key = liveTypeMap[type]
        LiveLog.i(TAG, "find called, type= $type, key = $key, liveConfigSwitchCallback = $liveConfigSwitchCallback")
        if (key.isNullOrEmpty()) {
            LiveLog.e(TAG, "switch LiveConfig error, not found the key with type = $type")
            return null
        }

        val liveConfigs = originConfigs[key]
        LiveLog.i(TAG, "origin LiveConfig List = $liveConfigs")
        if (liveConfigs.isNullOrEmpty()) {
            LiveLog.e(TAG, "switch LiveConfig error, not found the LiveConfigs with key = $key")
            return null
        }

        // If the callback is null or returns null, the built-in choice below is used; a non-null
        // result is returned as is, without checking that it belongs to the list.
        var liveConfig: LiveConfig? = liveConfigSwitchCallback?.getLiveConfig(liveConfigs)
        LiveLog.i(TAG, "outside switched liveConfig = $liveConfig")
        if (null == liveConfig) {
            if (liveConfigs.size == 1) {
                liveConfig = liveConfigs[0]
                LiveLog.i(TAG, "inside switched, only one LiveConfig: $liveConfig")
            } else if (liveConfigs.size > 1) {
                // For example, with three entries whose isDefault values are 0, 1 and 1, the
                // second entry is chosen; if no entry has the value 1, the first entry is used.
                liveConfig = liveConfigs.firstOrNull {
                    it.isDefault == 1
                }
                LiveLog.w(TAG, "inside switched, more than one LiveConfig, choose default LiveConfig: $liveConfig")
                if (null == liveConfig) {
                    liveConfig = liveConfigs[0]
                    LiveLog.w(TAG, "inside switched, more than one LiveConfig, no default LiveConfig, choose first LiveConfig: $liveConfig")
                }
            }
        }

        if (null == liveConfig) {
            LiveLog.e(TAG, "switch LiveConfig error, type = $type, key = $key")
        }
        return liveConfig
    }
}
