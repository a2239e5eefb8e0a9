/*
 * Two capture orientations; Portrait is declared first, so its ordinal is 0.
 */
package tv.athena.live.streamanagerchor.bean

/**
 * 采集方向：竖屏 / 横屏
 */
enum class VideoOrientation {
    Portrait,
    Landscape
}
