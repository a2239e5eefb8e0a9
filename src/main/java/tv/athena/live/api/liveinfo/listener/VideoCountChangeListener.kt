/*
 * One-method listener that is handed the new video stream count as an Int.
 */
package tv.athena.live.api.liveinfo.listener

/**
 * 频道内视频流个数变化回调
 */
interface VideoCountChangeListener {
    fun onVideoCountChange(videoCount: Int)
}
