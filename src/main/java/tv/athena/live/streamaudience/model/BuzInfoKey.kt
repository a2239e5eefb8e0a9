/*
 * Value key pairing an anchor uid with an audio/video flag. Two keys are equal when both fields
 * match, so keys built from the same stream fall into one map entry.
 */
package tv.athena.live.streamaudience.model

/**
 * @param uid 该流对应的主播UID
 * @param isVideo 该流是否为视频 （音频/视频）
 */
class BuzInfoKey(val uid: Long, val isVideo: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A subclass instance never equals a BuzInfoKey.
        if (javaClass != other?.javaClass) return false

        other as BuzInfoKey

        if (uid != other.uid) return false
        if (isVideo != other.isVideo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + isVideo.hashCode()
        return result
    }

    override fun toString(): String {
        return "BuzInfoKey(uid=$uid, isVideo=$isVideo)"
    }

}
