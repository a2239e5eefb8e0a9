/*
 * Records one video's playback details. The constructor supplies the uid, layout, mic position,
 * size, code rate, frame rate, client type and extra string map. Timing, encode, stream name,
 * error code and live info start at placeholder values for callers to fill in later, and toString
 * prints every field.
 */
package tv.athena.live.api.entity

import tv.athena.live.streamaudience.model.LiveInfo

class VideoPlayInfo(
    appId: Int,
    var uid: Long,
    var isMixLayout: Boolean,
    var micPos: Int,
    videoIndex: Int,
    var width: Int,
    var height: Int,
    var codeRate: Int,
    var frameRate: Int,
    var bizInfoMap: HashMap<String, String>,
    var clientType: Int
) {

    var appId: Int = -1

    var videoIndex: Int = -1

    var playStartMillis: Long = 0

    var loadDuration: Long = 0

    var playDuration: Long = 0

    var encode: Int = -1

    var streamName: String = ""

    var errorCode: Int? = null

    var liveInfo: LiveInfo? = null

    /**
     * appId and videoIndex are plain constructor parameters, so init copies them over the -1
     * defaults.
     */
    init {
        this.appId = appId
        this.videoIndex = videoIndex
    }

    override fun toString(): String {
        return "VideoPlayInfo(uid=$uid, micPos=$micPos, codeRate=$codeRate, frameRate=$frameRate, appId=$appId, " +
            "isMixLayout=$isMixLayout, videoIndex=$videoIndex, playStartMillis=$playStartMillis, " +
            "loadDuration=$loadDuration, playDuration=$playDuration, width=$width, height=$height, " +
            "clientType=$clientType, encode=$encode, streamName='$streamName', errorCode=$errorCode, " +
            "bizInfoMap=$bizInfoMap, liveInfo=$liveInfo)"
    }
}
