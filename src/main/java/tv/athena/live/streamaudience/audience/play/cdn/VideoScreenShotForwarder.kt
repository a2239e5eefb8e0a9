/*
 * Adapts the player's screenshot callback to the audience callback, passing the bitmap through
 * unchanged, null included.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import android.graphics.Bitmap

import tv.athena.live.player.ScreenShotCallback
import tv.athena.live.streamaudience.audience.play.screenshot.VideoScreenShotCallback

class VideoScreenShotForwarder(private val callback: VideoScreenShotCallback) : ScreenShotCallback {
    override fun onScreenShot(bitmap: Bitmap?) {
        callback.onVideoScreenShot(bitmap)
    }
}
