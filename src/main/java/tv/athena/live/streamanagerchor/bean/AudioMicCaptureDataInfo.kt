/*
 * Holds one block of audio bytes with its size, sample rate and channel count; the numeric fields
 * start at -1, and equality and hashing follow the array's bytes.
 */
package tv.athena.live.streamanagerchor.bean

import android.support.annotation.Keep

@Keep
data class AudioMicCaptureDataInfo(
        var data: ByteArray? = null,
        var dataSize: Int? = -1,
        var sampleRate: Int? = -1,
        var channel: Int? = -1
) {
    // compares the byte content, not the array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioMicCaptureDataInfo

        // Two null arrays count as equal, while a null and a non-null array do not.
        if (data != null) {
            if (other.data == null) return false
            if (!data!!.contentEquals(other.data!!)) return false
        } else if (other.data != null) return false
        if (dataSize != other.dataSize) return false
        if (sampleRate != other.sampleRate) return false
        if (channel != other.channel) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array or field adds 0, so equal objects always get equal hashes.
        var result = data?.contentHashCode() ?: 0
        result = 31 * result + (dataSize ?: 0)
        result = 31 * result + (sampleRate ?: 0)
        result = 31 * result + (channel ?: 0)
        return result
    }
}
