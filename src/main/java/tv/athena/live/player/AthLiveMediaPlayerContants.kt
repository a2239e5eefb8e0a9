/*
 * Groups the player's integer option codes in nested objects: render modes, view scale modes,
 * mixed-frame content types, and log levels 0 to 5 in the companion.
 */
package tv.athena.live.player

/**
 * Desc:常量类
 */
class AthLiveMediaPlayerContants {
    object RenderMode {
        const val RENDER_MODE_FILL = 0
        const val RENDER_MODE_ASPECT_FIT = 1
        const val RENDER_MODE_CLIP_TO_BOUNDS = 2
    }
    /**
     * Uses the same three values, in the same order, as RenderMode.
     */
    object BlitzVideoViewScaleMode {
        const val BLITZVIDEOVIEW_SCALE_MODE_FILL = 0
        const val BLITZVIDEOVIEW_SCALE_MODE_ASPECT_FIT = 1
        const val BLITZVIDEOVIEW_SCALE_MODE_CLIP_TO_BOUNDS = 2
    }
    object MixFrameContentType {
        const val BLITZ_MIXFRAME_CONTENT_TYPE_NORMAL = 0
        const val BLITZ_MIXFRAME_CONTENT_TYPE_LAST_FRAME = 1
        const val BLITZ_MIXFRAME_CONTENT_TYPE_BLACK_FRAME = 2
    }
    companion object {
        // The value range of the blitz log level is [0, 5]
        @JvmStatic
        val PLAYER_LEVEL_TRACE = 0
        @JvmStatic
        val PLAYER_LEVEL_DEBUG = 1
        @JvmStatic
        val PLAYER_LEVEL_INFO = 2
        @JvmStatic
        val PLAYER_LEVEL_WARN = 3
        @JvmStatic
        val PLAYER_LEVEL_ERROR = 4
        @JvmStatic
        val PLAYER_LEVEL_RELEASE = 5
    }
}
