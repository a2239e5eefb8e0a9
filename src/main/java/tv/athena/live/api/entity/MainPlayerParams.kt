/*
 * Describes a main-player source, either a live stream or a media file, selected by type.
 */
package tv.athena.live.api.entity

data class MainPlayerParams(
    val isP2p: Int,
    val cdnPlayUrl: String,
    val roomId: String,
    val uid: String,
    val type: Int = TYPE_MAIN_PLAYER,
) {
    /**
     * For example, MainPlayerParams(url, TYPE_MP4_PLAYER) gets isP2p 0 and empty roomId and uid.
     */
    constructor(cdnPlayUrl : String, type : Int) : this (
        0, cdnPlayUrl, "", "", type
    )
    /**
     * Only the value 1 counts as p2p; 0 or 2 yield false.
     */
    fun isP2p() = isP2p == 1

    companion object {
        /**
         * 直播流
         */
        const val TYPE_MAIN_PLAYER = 1

        /*
         * 媒体播放器，用于播放mp4等 (单主播--SimpleMainPlayer)
         */
        const val TYPE_MP4_PLAYER = 2
    }
}
