/*
 * Holds one shared list of live configs and converts it to VideoQuality entries or looks up a
 * config by gear; each from call replaces the list for all callers.
 */
package tv.athena.live.stream

import tv.athena.live.api.entity.VideoQuality
import tv.athena.live.streamanagerchor.bean.LiveConfig

object VideoQualities {
    private var mCacheLiveConfigs: List<LiveConfig>? = null


    fun from(liveConfigs: List<LiveConfig>?): VideoQualities {
        mCacheLiveConfigs = liveConfigs
        return this
    }

    fun to(): List<VideoQuality>? {
        // Null when no list is cached; an empty list gives an empty result.
        mCacheLiveConfigs ?: return null
        val videoQualities = mutableListOf<VideoQuality>()
        mCacheLiveConfigs?.forEach {
            videoQualities.add(
                VideoQuality(
                    it.gear, it.name, it.isDefault == 1
                )
            )
        }
        return videoQualities
    }

    /**
     * 转换对应清晰度, 需要先调用 [from] 方法
     */
    fun findLiveConfigByGear(gear: Int): LiveConfig? {
        val liveConfig = mCacheLiveConfigs?.find { config ->
            config.gear == gear
        }

        return liveConfig ?: null
    }
}
