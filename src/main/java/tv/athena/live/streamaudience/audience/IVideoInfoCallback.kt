package tv.athena.live.streamaudience.audience

/**
 * Video info of the multi player's streams: decoded frame pts and size changes, per uid.
 */
interface IVideoInfoCallback {
    fun onUpdatePts(uid: String, pts: Long)

    fun onUpdateVideoSizeChanged(uid: String, width: Int, height: Int)
}
