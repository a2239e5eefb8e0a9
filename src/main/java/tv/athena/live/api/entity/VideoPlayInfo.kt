/*
 * Mutable record of one played video stream: its identity, size, rates, timings, error and
 * business data, with -1, 0, empty or null marking values that are not set.
 */
package tv.athena.live.api.entity

import tv.athena.live.streamaudience.model.LiveInfo

class VideoPlayInfo {
    var uid : Long
    var micPos : Int
    var width : Int
    var height : Int
    var codeRate : Int
    var frameRate : Int
    var appId : Int
    var isMixLayout : Boolean
    var videoIndex : Int

    var playStartMillis: Long = 0  // start play time
    var loadDuration: Long = 0
    var playDuration: Long = 0
    var clientType: Int = -1
    var encode: Int = -1
    var streamName: String = ""
    /**
     * Null means no error has been recorded, which is different from any numeric code.
     */
    var errorCode : Int? = null
    var bizInfoMap: HashMap<String, String>
    var liveInfo : LiveInfo? = null
    var curPlayingUrl: String? = null

    /**
     * Resets every field to its unset value; codeRate and frameRate start at -1 here, while width
     * and height start at 0, and liveInfo and curPlayingUrl stay null.
     */
    constructor() {
        uid = -1
        micPos = -1
        width = 0
        height = 0
        appId = -1
        playStartMillis = 0
        loadDuration = 0
        playDuration = 0
        codeRate = -1
        frameRate = -1
        videoIndex = -1
        isMixLayout = false
        clientType = -1
        encode = -1
        streamName = ""
        errorCode = null
        bizInfoMap = HashMap<String, String>()
    }

    /**
     * Fills the stream's identity and format fields only. playStartMillis, loadDuration,
     * playDuration, encode, streamName, errorCode, liveInfo and curPlayingUrl keep their declared
     * defaults (0, -1, "" or null).
     */
    constructor(
        appId: Int,
        uid: Long,
        isMixLayout : Boolean,
        micPos : Int,
        videoIndex : Int,
        width : Int,
        height : Int,
        codeRate : Int,
        frameRate : Int,
        bizInfoMap : HashMap<String, String>,
        clientType: Int
    ) {
        this.appId = appId
        this.uid = uid
        this.isMixLayout = isMixLayout
        this.micPos = micPos
        this.videoIndex = videoIndex
        this.width = width
        this.height = height
        this.codeRate = codeRate
        this.frameRate = frameRate
        // Stores the caller's map itself, so a later change made through either reference is seen
        // by both.
        this.bizInfoMap = bizInfoMap
        this.clientType = clientType
    }
    /**
     * Lists every property and also prints bizInfoMap and liveInfo in full, so the output grows
     * with the map's contents.
     */
    override fun toString(): String {
        return "VideoPlayInfo(uid=" + uid + ", micPos=" + micPos +
            ", codeRate=" + codeRate + ", frameRate=" + frameRate + ", appId=" + appId + ", " +
            "isMixLayout=" + isMixLayout + ", videoIndex=" + videoIndex +
            ", playStartMillis=" + playStartMillis + ", loadDuration=" + loadDuration + ", " +
            "playDuration=" + playDuration + ", width=" + width +
            ", height=" + height + ", clientType=" + clientType + ", encode=" + encode + ',' +
            " streamName='" + streamName + "', errorCode=" +
            errorCode + ", bizInfoMap=" + bizInfoMap + ", liveInfo=" + liveInfo +
            ", curPlayingUrl=" + curPlayingUrl + ')'
    }
}
