package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streamaudience.audience.play.screenshot.VideoScreenShotCallback

/**
 * Reports a missing screenshot by passing null to [callback].
 *
 * @property callback the [VideoScreenShotCallback] that receives the null result
 */
internal class NullVideoScreenShotRunnable(private val callback: VideoScreenShotCallback) : Runnable {
    override fun run() {
        // Receivers of onVideoScreenShot must handle null, because this runnable always delivers
        // it.
        callback.onVideoScreenShot(null)
    }
}
