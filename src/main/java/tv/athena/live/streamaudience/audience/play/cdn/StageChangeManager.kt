/*
 * Fetches a CDN URL for one stream line through StreamLineRepo and turns the result code and the
 * stage of the returned line into a play, fail or back-up-line decision.
 * requestCdnURLAsStageChange starts the fetch; its completion first asks the callback whether the
 * stream keys are still current, then branches on the result code, using getCdnLineInfo to pick a
 * line and checkPlayingStage to compare stages. Every outcome goes out only through
 * stageReqCallback, so it must be set before a response arrives; after destroy clears it,
 * responses are logged but delivered nowhere.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streamaudience.audience.services.OpQueryGearLineInfoV2
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streamaudience.model.StreamLineInfo
import tv.athena.live.streambase.log.YLKLog

class StageChangeManager(
    private val streamLineRepo: StreamLineRepo?
) {

    companion object {
        const val TAG = "all==ln==sm==StageChangeManager"
    }

    /**
     * Receives every outcome of a request; while null, no response is delivered and the stale-key
     * check is skipped.
     */
    var stageReqCallback: StageReqCallback? = null

    fun destroy() {
        YLKLog.i(TAG, "destroy: ")
        stageReqCallback = null
    }

    /**
     * A lineNum of -1 means any line: getCdnLineInfo then falls back to the first listed line, and
     * checkPlayingStage matches any playing line number.
     */
    fun requestCdnURLAsStageChange(streamInfo: StreamInfo?, lineNum: Int) {
        if (streamInfo == null) {
            YLKLog.e(TAG, "requestCdnURLAsStageChange: null curFullStreamInfo")
            return
        }
        // The video key is preferred over the audio key; responses are matched against this value
        // captured at request time.
        val streamKey = if (streamInfo.video != null) streamInfo.video!!.streamKey else streamInfo.audio.streamKey
        YLKLog.i(
            TAG,
            "requestCdnURLAsStageChange: lineNum:$lineNum, streamKey:$streamKey, fullStreamInfo:$streamInfo"
        )
        // With a null repo no request is made and the callback never fires.
        streamLineRepo?.fetchCdnUrl(
            streamInfo,
            lineNum,
            false,
            object : OpQueryGearLineInfoV2.Completion {
                override fun didQueryGearLineInfo(
                    result: Int,
                    unusedString: String?,
                    streamLineInfo: StreamLineInfo?
                ) {
                    stageReqCallback?.apply {
                        val video = streamInfo.video
                        val vStreamKey = video?.streamKey
                        val audio = streamInfo.audio
                        val aStreamKey = audio?.streamKey
                        // The return inside the inline apply leaves didQueryGearLineInfo itself,
                        // so a response for keys the callback no longer considers current reaches
                        // none of the branches below.
                        if (!ifStreamKeyIsNew(vStreamKey, aStreamKey)) {
                            YLKLog.i(TAG, "requestCdnURLAsStageChange: discard old request's response")
                            return
                        }
                    }
                    YLKLog.i(TAG, "requestCdnURLAsStageChange result:$result")
                    when (result) {
                        0 -> {
                            val line = getCdnLineInfo(lineNum, streamKey, streamLineInfo)
                            YLKLog.i(
                                TAG,
                                "requestCdnURLAsStageChange: response line:$line, streamLineInfo:$streamLineInfo"
                            )
                            // No matching line is reported as a failure with a null line.
                            if (line == null) {
                                stageReqCallback?.onStageReqFail(line, streamInfo)
                                return
                            }
                            val checkStageWillPlay = checkPlayingStage(line.stage, lineNum, streamInfo)
                            YLKLog.i(TAG, "requestCdnURLAsStageChange: checkStageWillPlay:$checkStageWillPlay")
                            // IGNORE gets no callback at all, because an equal or later stage is
                            // already playing for this key and line.
                            if (checkStageWillPlay == StagePlayStrategy.PLAY) {
                                stageReqCallback?.onStageReqSuccess(line, streamInfo)
                            } else if (checkStageWillPlay == StagePlayStrategy.CAN_NOT_PLAY) {
                                stageReqCallback?.onStageReqFail(line, streamInfo)
                            }
                        }
                        // switch to the back-up line
                        555 -> {
                            stageReqCallback?.onStageReqUseBackUpLine(lineNum, streamInfo)
                        }
                        // take the first line with the same stream key, without stage checks
                        666 -> {
                            // Matches on stream key only, ignoring lineNum and stage; if nothing
                            // matches, no callback is made.
                            val line =
                                streamLineInfo?.lineHasUrlList?.find { it.streamKey == streamKey }
                            YLKLog.i(
                                TAG,
                                "requestCdnURLAsStageChange: response line:$line, streamLineInfo:$streamLineInfo"
                            )
                            line?.let {
                                stageReqCallback?.onStageReqSuccess(it, streamInfo)
                            }
                        }
                        else -> {
                            YLKLog.e(
                                TAG,
                                "requestCdnURLAsStageChange result[$result] is error code."
                            )
                            // Any other code is reported as a failure with no line.
                            stageReqCallback?.onStageReqFail(null, streamInfo)
                        }
                    }
                }
            })
    }

    /**
     * Stages are compared as strings with String.compareTo. For example, if the key and line match
     * the playing entry and the playing stage is "3" while the requested stage is "2", the result
     * is IGNORE. If there is no such match and the stream stage is "1", the result is PLAY.
     */
    fun checkPlayingStage(
        stage: String?,
        lineNo: Int,
        streamInfo: StreamInfo?
    ): StagePlayStrategy {
        if (stage.isNullOrEmpty()) {
            YLKLog.e(TAG, "checkPlayingStage null stage: ")
            return StagePlayStrategy.CAN_NOT_PLAY
        }
        streamLineRepo?.lineStage?.playingStage?.apply {
            val curStreamKey = streamInfo?.video?.streamKey ?: streamInfo?.audio?.streamKey
            val playingStreamKey = this.streamKey
            val playingLineNo = this.lineNo
            val playingStage = this.stage
            YLKLog.i(
                TAG,
                "checkPlayingStage: stage:$stage, playingStage:${this}, streamKey:" +
                        "$curStreamKey, lineNo:$lineNo"
            )
            // A lineNo of -1 matches whatever line is playing; a null playing stage never leads to
            // IGNORE.
            if (curStreamKey == playingStreamKey &&
                (lineNo == -1 || lineNo == playingLineNo) &&
                playingStage != null && playingStage.compareTo(stage) >= 0
            ) {
                YLKLog.i(TAG, "checkPlayingStage: ignore")
                return StagePlayStrategy.IGNORE
            }
        }
        val vStage = streamInfo?.video?.stage
        val aStage = streamInfo?.audio?.stage
        // The stream's own stage, preferring video, is the lower bound; when both stages are null
        // the result is always PLAY.
        val streamStage = vStage ?: aStage
        val ret = (streamStage == null || stage.compareTo(streamStage) >= 0)
        YLKLog.i(
            TAG,
            "checkPlayingStage: result = $ret, stage:$stage, video stage:$vStage, audio stage:$aStage, lineStage:${streamLineRepo?.lineStage}"
        )
        return if (ret) StagePlayStrategy.PLAY else StagePlayStrategy.CAN_NOT_PLAY
    }

    /**
     * Returns the line whose key and number both match. When lineNum is -1 and nothing matches, it
     * returns the first list entry even if that entry's stream key differs.
     */
    private fun getCdnLineInfo(
        lineNum: Int,
        streamKey: String,
        streamLineInfo: StreamLineInfo?
    ): StreamLineInfo.Line? {
        if (streamLineInfo == null) {
            YLKLog.w(TAG, "getCdnLineInfo: streamLineInfo is null.")
            return null
        }
        val lineInfo = streamLineInfo.lineHasUrlList
        var ret = lineInfo?.find {
            it.streamKey == streamKey && it.no == lineNum
        }
        if (ret == null && lineNum == -1 && !lineInfo.isNullOrEmpty()) {
            ret = lineInfo[0]
        }
        return ret
    }

    /**
     * IGNORE means the request is dropped silently rather than reported as a failure.
     */
    enum class StagePlayStrategy {
        PLAY,
        CAN_NOT_PLAY,
        IGNORE
    }

    interface StageReqCallback {

        fun onStageReqSuccess(line: StreamLineInfo.Line, streamInfo: StreamInfo)

        fun onStageReqFail(line: StreamLineInfo.Line?, streamInfo: StreamInfo)

        fun onStageReqUseBackUpLine(lineNum: Int, streamInfo: StreamInfo)

        /**
         * Called with the video key first and the audio key second, either of which may be null;
         * returning false discards the response.
         */
        fun ifStreamKeyIsNew(streamKey: String?, rStreamKey: String?): Boolean

    }
}
