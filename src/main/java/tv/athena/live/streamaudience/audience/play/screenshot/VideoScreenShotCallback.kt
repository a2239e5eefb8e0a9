package tv.athena.live.streamaudience.audience.play.screenshot

import android.graphics.Bitmap

/**
 * Receives the screenshot of a playing video; null when none could be taken.
 */
interface VideoScreenShotCallback {
    fun onVideoScreenShot(bitmap: Bitmap?)
}
