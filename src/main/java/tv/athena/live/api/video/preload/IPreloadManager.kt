/*
 * Switches preloading on or off and starts downloading a stream from live info JSON before
 * playback.
 */
package tv.athena.live.api.video.preload

/**
 * 预加载: 在播放前先下载直播流
 */
interface IPreloadManager {
    fun enablePreload(enable: Boolean)

    fun startPreload(liveInfoJson: String?, preferGear: Int, qualitySwitchStrategy: Int, isSupportQuic: Boolean): Boolean

    /**
     * This overload takes a nullable uid in place of the QUIC flag.
     */
    fun startPreload(liveInfoJson: String?, uid: Long?, preferGear: Int, qualitySwitchStrategy: Int): Boolean
}
