/*
 * Holds two seq stage strings and the stage that is currently playing. setSeqStages replaces both
 * strings together, and setPlayingStage creates or updates the PlayingStage from a StreamInfo.
 */
package tv.athena.live.streamaudience.audience.streamline

import tv.athena.live.streamaudience.model.StreamInfo

class LineStage(var seqStage: String?, var seqRStage: String?) {
    data class PlayingStage(var stage: String?, var video: Boolean, var streamKey: String?, var lineNo: Int)

    /**
     * Stays null until the first setPlayingStage call.
     */
    var playingStage: PlayingStage? = null

    fun setPlayingStage(stage: String?, lineNo: Int, streamInfo: StreamInfo) {
        val curPlayingStage = playingStage
        // 有视频时取视频的 streamKey, 否则取音频的
        val streamKey = if (streamInfo.video != null) streamInfo.video.streamKey else streamInfo.audio?.streamKey
        // If both video and audio are null, streamKey ends up null and video false.
        val isVideo = streamInfo.video != null
        // The first call creates the instance. Later calls mutate that same object, so holders of
        // an earlier reference see the new values.
        if (curPlayingStage == null) {
            playingStage = PlayingStage(stage = stage, video = isVideo, streamKey = streamKey, lineNo = lineNo)
        } else {
            curPlayingStage.stage = stage
            curPlayingStage.video = isVideo
            curPlayingStage.streamKey = streamKey
            curPlayingStage.lineNo = lineNo
        }
    }

    override fun toString(): String {
        return "LineStage(seqStage=$seqStage, seqRStage=$seqRStage, " +
                "playingStage=$playingStage)"
    }

    fun setSeqStages(seqStage: String?, seqRStage: String?) {
        this.seqStage = seqStage
        this.seqRStage = seqRStage
    }
}
