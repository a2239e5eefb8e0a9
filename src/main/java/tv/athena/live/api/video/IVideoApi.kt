package tv.athena.live.api.video

import android.graphics.Bitmap
import tv.athena.live.player.ScreenShotCallback
import tv.athena.live.streamaudience.model.VideoGearInfo

/**
 * Playback control for the video stream. Lines, sources, strategies and decode types are passed as
 * plain Int codes, so no type check here rejects an unknown value.
 */
interface IVideoApi {
    /**
     * Strategy is an Int code; which values are accepted is left to the implementation.
     */
    fun setQualitySwitchStrategy(strategy: Int)

    /**
     * Set the default line for playing the video stream, including the default and backup
     *
     * @param videoLine line
     */
    fun setDefaultVideoLine(videoLine: Int)

    /**
     * Default gear is set on its own; unlike switchQuality it takes no line or source.
     */
    fun setDefaultVideoQuality(quality: VideoGearInfo)

    /**
     * switch video quality
     *
     * @param quality   videoQuality
     * @param videoLine line
     * @param source    gear source
     */
    fun switchQuality(quality: VideoGearInfo, videoLine: Int, source: Int)

    /**
     * switch video quality support https
     *
     * @param quality   videoQuality
     * @param videoLine line
     * @param source    gear source
     * @param useHttps  should use https
     */
    fun switchQuality(quality: VideoGearInfo, videoLine: Int, source: Int, useHttps: Boolean)

    /**
     * Enable/disable local video
     *
     * @param enable Whether to enable or not.
     */
    fun enableVideo(enable: Boolean)

    /**
     * Takes screen shots of the specified video stream.
     *
     * @param seatIndex seatIndex, -1 by default
     */
    fun getVideoScreenShot(
        seatIndex: Int = -1
    ): Bitmap?

    /**
     * Takes screen shots of the specified video stream.
     *
     * @param seatIndex seatIndex
     * @see tv.athena.live.player.ScreenShotCallback
     */
    fun getVideoScreenShot(
        seatIndex: Int,
        screenShotCallback: ScreenShotCallback
    )

    /**
     * Enable/disable video FastAccess
     *
     * @param enable Whether to enable or not.
     */
    fun enableFastAccess(enable: Boolean)

    /**
     * Set the decoding type.
     *
     * @param decodeType Decoding type
     */
    fun setDecodeType(decodeType: Int)

    /**
     * Decide whether to enable CdnLocalDns.
     */
    fun enableCdnLocalDns(enable: Boolean)
}
