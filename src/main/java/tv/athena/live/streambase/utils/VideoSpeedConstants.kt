/*
 * Holds one string constant tied to video speed.
 */
package tv.athena.live.streambase.utils

/**
 * 视频速度相关常量
 */
class VideoSpeedConstants {
    companion object {
        const val videospeed = "spd=="
    }
}
