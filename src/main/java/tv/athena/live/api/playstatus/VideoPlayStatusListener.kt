/*
 * Defines playback status callbacks: loading, playing, stopped and failed must be implemented,
 * while player loading percent, completion, per-loop completion and position updates default to
 * doing nothing.
 */
package tv.athena.live.api.playstatus

import tv.athena.live.api.entity.VideoPlayInfo

interface VideoPlayStatusListener {

    /**
     * 视频正在连接
     */
    fun onLoading(playInfo: VideoPlayInfo)

    /**
     * 播放中
     */
    fun onPlaying(playInfo: VideoPlayInfo)

    /**
     * 停止播放
     */
    fun onStop(playInfo: VideoPlayInfo)

    /**
     * 播放异常
     *
     * @param errorCode
     */
    fun onPlayFailed(playInfo: VideoPlayInfo, errorCode: Int?)

    fun onPlayerLoading(percent: Int) {}

    fun onPlayerPlayCompletion() {}

    fun onPlayerPlayCompletionOneLoop() {}

    fun onPlayerPlayPositionUpdate(position: Long) {}
}
