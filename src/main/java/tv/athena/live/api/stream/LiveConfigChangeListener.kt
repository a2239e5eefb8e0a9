/*
 * Callback for changes to the current bitrate or quality configuration; liveConfig may be null.
 */
package tv.athena.live.api.stream

import tv.athena.live.streamanagerchor.bean.LiveConfig

/**
 * 当前码率配置（清晰度）变化监听
 */
interface LiveConfigChangeListener {

    fun onLiveConfigUpdate(liveConfig: LiveConfig?)
}
