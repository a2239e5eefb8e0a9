/*
 * Shared default quality gears, from standard up to blue-ray, each created once.
 */
package tv.athena.live.api.entity

import tv.athena.live.streamaudience.model.VideoGearInfo

object ViewerVideoQuality {

    /**
     * Across the four gears, the first and third arguments rise together.
     */
    val DEFAULT_STANDARD: VideoGearInfo = VideoGearInfo(1, "标清", 100, 0)

    val DEFAULT_HD: VideoGearInfo = VideoGearInfo(2, "高清", 200, 0)

    val DEFAULT_SUPER: VideoGearInfo = VideoGearInfo(3, "超清", 300, 0)

    val DEFAULT_BLUE_RAY: VideoGearInfo = VideoGearInfo(4, "蓝光", 400, 0)
}
