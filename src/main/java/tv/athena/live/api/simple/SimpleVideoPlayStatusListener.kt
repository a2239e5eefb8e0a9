/*
 * Implements VideoPlayStatusListener with empty bodies for the loading, playing, stopped and
 * failed states, so subclasses override only what they need.
 */
package tv.athena.live.api.simple

import tv.athena.live.api.entity.VideoPlayInfo
import tv.athena.live.api.playstatus.VideoPlayStatusListener

/**
 * 自定义Video播放状态监听
 */
open class SimpleVideoPlayStatusListener : VideoPlayStatusListener {

    /** 正在加载Video流. */
    override fun onLoading(playInfo: VideoPlayInfo) {

    }

    /** 已经拉取到流,开始播放. */
    override fun onPlaying(playInfo: VideoPlayInfo) {

    }

    /** Video流结束或停止(不一定是检查到结束或人为停止,也可能是断流). */
    override fun onStop(playInfo: VideoPlayInfo) {

    }

    /**
     * errorCode is nullable, so a failure may arrive without a code.
     */
    override fun onPlayFailed(playInfo: VideoPlayInfo, errorCode: Int?) {
    }
}
