/*
 * Three-value enum for how video fits its view; the constants carry no data.
 */
package tv.athena.live.api.entity

/**
 * 视频缩放模式: 铺满、等比适配、等比裁剪
 */
enum class VideoScaleMode {
    FILL_PARENT,
    ASPECT_FIT,
    CLIP_TO_BOUNDS
}
