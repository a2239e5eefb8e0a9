/*
 * Gives empty bodies for the four required VideoPlayStatusListener callbacks and adds an
 * onVideoSizeChanged hook, so a subclass overrides only the events it needs; IBasicPlayerApi
 * accepts these as play event handlers.
 */
package tv.athena.live.api.playstatus

import tv.athena.live.api.entity.VideoPlayInfo

abstract class AbsBasePlayerEventHandler : VideoPlayStatusListener {
    /**
     * 视频正在连接加载，如首帧，跳帧后的连接
     */
    override fun onLoading(playInfo: VideoPlayInfo) {

    }

    /**
     * 视频分辨率改变
     *
     * @param width
     * @param height
     */
    open fun onVideoSizeChanged(playInfo: VideoPlayInfo, width: Int, height: Int) {

    }

    /**
     * 播放中
     */
    override fun onPlaying(playInfo: VideoPlayInfo) {

    }

    /**
     * 停止播放
     */
    override fun onStop(playInfo: VideoPlayInfo) {

    }

    /**
     * 播放异常
     *
     * @param errorCode
     */
    override fun onPlayFailed(playInfo: VideoPlayInfo, errorCode: Int?) {
    }
}
