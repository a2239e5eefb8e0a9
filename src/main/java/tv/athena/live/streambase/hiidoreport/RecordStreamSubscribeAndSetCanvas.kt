/*
 * Mutable record pairing a time, which starts at -1, with a video-stream flag and a setVideoCanvas
 * flag that both start false.
 */
package tv.athena.live.streambase.hiidoreport

class RecordStreamSubscribeAndSetCanvas {
    /**
     * 记录的时间
     */
    var recordTime: Long = -1L

    /**
     * 是否是视频流
     */
    var isVideoStreamByFalse: Boolean = false

    /**
     * 是否调用了setVideoCanvas
     */
    var isVideoCanvas: Boolean = false
}
