/*
 * Callback for one video stream's state changes: loading, playing, stopped, or failed with an
 * error code that may be null.
 */
package tv.athena.live.api.playstatus

import tv.athena.live.api.entity.VideoPlayInfo

/**
 *
 * @Description: 可通过 IVideoPlayStatusEventHandler.addPlayStatusListener 注册监听视频流状态变化
 */
interface VideoPlayStatusListener {
    fun onLoading(playInfo: VideoPlayInfo)
    fun onPlaying(playInfo: VideoPlayInfo)
    fun onStop(playInfo: VideoPlayInfo)
    fun onPlayFailed(playInfo: VideoPlayInfo, errorCode: Int?)
}
