/*
 * Declares queries over the live stream information the audience is playing. They cover whether
 * audio, video or a given link-mic type is present, the current stream and URL, and registering
 * listeners for changes in video count.
 */
package tv.athena.live.api.liveinfo

import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo

interface ILiveInfoApi {
    fun containsLianMaiType(lianMaiType: Int): Boolean

    fun hasAudio(): Boolean

    fun hasVideo(): Boolean

    /**
     * Per-user form of hasVideo, taking the uid to check.
     */
    fun hasVideo(uid: Long): Boolean

    /**
     * 获取共享屏数量
     */
    fun getVideoCount(): Int

    /**
     * 视频数量改变监听
     */
    fun addVideoCountChangeListener(listener: VideoCountChangeListener)

    fun removeVideoCountChangeListener(listener: VideoCountChangeListener)

    fun getLiveInfoList(): List<LiveInfo>

    fun getCurPlayStreamInfo(): StreamInfo?

    fun getCurPlayingUrl(): String?

    fun checkLiveInfoP2pEnable(liveInfoJson: String?): Boolean
}
