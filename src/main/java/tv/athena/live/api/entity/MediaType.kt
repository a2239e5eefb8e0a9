/*
 * Bit flags mark media stream kinds, so AV (1 or 2) equals 3.
 */
package tv.athena.live.api.entity

class MediaType {
    companion object {
        // 音频流
        const val AUDIO = 0x00000001
        // 视频流
        const val VIDEO = 0x00000002
        // 音频流＋视频流
        const val AV    = AUDIO or VIDEO
    }
}
