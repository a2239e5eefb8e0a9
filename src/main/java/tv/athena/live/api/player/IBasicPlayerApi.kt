/*
 * Declares the player contract for placing video in a ViewGroup, starting and stopping playback,
 * toggling audio and video, and reading screenshots and what is playing. Playback starts from a
 * BasePlayerStartParams or from the deprecated JSON-plus-uid form. Status reaches the caller
 * through AbsBasePlayerEventHandler instances that are added and removed here.
 */
package tv.athena.live.api.player

import android.graphics.Bitmap
import android.view.ViewGroup
import tv.athena.live.api.entity.BasePlayerStartParams
import tv.athena.live.api.entity.VideoScaleMode
import tv.athena.live.api.playstatus.AbsBasePlayerEventHandler
import tv.athena.live.player.ScreenShotCallback
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo

interface IBasicPlayerApi {

    fun getPlayerId(): String

    fun getVideoContainer(): ViewGroup?

    fun setVideoContainer(container: ViewGroup)

    /**
     * 视频缩放模式
     */
    fun getScaleMode(): VideoScaleMode?

    fun setScaleMode(scaleMode: VideoScaleMode?)

    fun setZOrderOnTop(onTop: Boolean)

    fun setZOrderMediaOverlay(isMediaOverlay: Boolean)

    /**
     * 播放地址
     * Media的播放本地可以是移动设备内存中的video数据源uri，也可以是网络的流媒体uri。
     */
    fun getPlayingUrl(): String?

    fun enableVideo(enable: Boolean)

    fun enableAudio(enable: Boolean)

    fun isAudioEnable(): Boolean

    fun isVideoEnable(): Boolean

    /**
     * The Bitmap is nullable, so callers must handle a missing frame; getVideoScreenShot delivers
     * its result through a ScreenShotCallback instead of returning it.
     */
    fun getVideoScreenShotSync(): Bitmap?

    fun getVideoScreenShot(callback: ScreenShotCallback)

    /**
     * Callers that omit keepPlayer pass false.
     */
    fun release(keepPlayer: Boolean = false)

    /**
     * Omitting enableVideo or enableAudio passes true for both; the replacement overload takes
     * every input in one BasePlayerStartParams.
     */
    @Deprecated(message = "切换到: startPlay(param: BasePlayerStartParams)")
    fun startPlay(inputLiveInfoJson: String?, uid: Long, enableVideo: Boolean = true, enableAudio: Boolean = true): Boolean

    fun startPlay(param: BasePlayerStartParams): Boolean

    fun stopPlay()

    fun addPlayEventHandler(handler: AbsBasePlayerEventHandler?)

    fun removePlayEventHandler(handler: AbsBasePlayerEventHandler?)

    fun getPlayLiveInfo(): LiveInfo?

    fun getPlayStreamInfo(): StreamInfo?
}
