/*
 * Groups four integer play-type constants, numbered 0 to 3, as compile-time values in a companion
 * object.
 */
package tv.athena.live.streamanagerchor.bean

import android.support.annotation.Keep

@Keep
class LivePublishPlayType {
    companion object {
        const val LIVE_PUBLISH_PLAY_SINGLE = 0
        const val LIVE_PUBLISH_PLAY_INTERACT = 1
        const val LIVE_PUBLISH_PLAY_SCREENCAP = 2
        const val LIVE_PUBLISH_PLAY_MULTI_INTERACT = 3
    }
}
