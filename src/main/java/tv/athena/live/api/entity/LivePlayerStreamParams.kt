/*
 * Immutable set of parameters for starting stream playback: CDN URL, uid, stream strings, p2p
 * flag, line data, stream key and report JSON.
 */
package tv.athena.live.api.entity

data class LivePlayerStreamParams(
        val cdnPlayUrl: String,
        val uid: Long,
        val topStr: String,
        val subStr: String,
        val isP2P: Int,
        val staticRate: Int,
        val curLine: Int,
        val lineId: Int,
        val streamKey: String,
        val reportJson: String
) {
    /**
     * Unlike the default data-class output, string fields appear wrapped in single quotes.
     */
    override fun toString(): String {
        return "LivePlayerStreamParams(cdnPlayUrl='$cdnPlayUrl', uid=$uid, topStr='$topStr', subStr='$subStr', " +
                "isP2P=$isP2P, staticRate=$staticRate, curLine=$curLine, lineId=$lineId, " +
                "streamKey='$streamKey', reportJson='$reportJson')"
    }
}
