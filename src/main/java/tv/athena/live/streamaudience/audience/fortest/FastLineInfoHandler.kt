/*
 * Tracks fast-line state for playback. setHasFastLine stores the latest LiveInfo and flags whether
 * any of its streams has a non-empty URL. setUsingFastLine records whether the line is used, and
 * why not. isFromFastLiveInfo checks a stream against the stored LiveInfo. clear resets only the
 * flags, so the stored LiveInfo stays in place.
 */
package tv.athena.live.streamaudience.audience.fortest

import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streambase.log.YLKLog

class FastLineInfoHandler {
    val fastLineInfo: FastLineInfo = FastLineInfo()
    var fastLiveInfo: LiveInfo? = null

    fun setHasFastLine(fastLiveInfo: LiveInfo?) {
        // A null argument leaves both the stored LiveInfo and hasFastLine unchanged, so earlier
        // values survive.
        if (fastLiveInfo == null) {
            YLKLog.i(TAG, "setHasFastLine: null fastLiveInfo")
            return
        }
        this.fastLiveInfo = fastLiveInfo
        // hasFastLine is true only if some stream has a lineHasUrl whose url is non-null and
        // non-empty. Null entries and an absent list count as no fast line.
        val streamInfo = fastLiveInfo.streamInfoList?.firstOrNull {
            !it?.lineHasUrl?.url.isNullOrEmpty()
        }
        fastLineInfo.hasFastLine = streamInfo != null
        YLKLog.i(TAG, "setHasFastLine: ${fastLineInfo.hasFastLine}")
    }

    /**
     * reason defaults to INIT, so a call without a reason overwrites any earlier reason with INIT.
     */
    fun setUsingFastLine(using: Boolean, reason: FastLineInfo.UnUseReason = FastLineInfo.UnUseReason.INIT) {
        fastLineInfo.usingFastLine = using
        fastLineInfo.reason = reason
        YLKLog.i(TAG, "setUsingFastLine: $fastLineInfo")
    }

    /**
     * 判断是不是当前的fastLiveInfo中返回的流
     */
    fun isFromFastLiveInfo(streamInfo: StreamInfo): Boolean {
        val liveInfo = this.fastLiveInfo
        if (liveInfo == null) {
            YLKLog.i(TAG, "isFromFastLiveInfo: null fastLiveInfo return false")
            return false
        }
        // A match needs both the stream and its lineHasUrl to be equal, so the same stream with a
        // different line counts as not found.
        val tempStreamInfo = fastLiveInfo?.streamInfoList?.find {
            (it == streamInfo && it.lineHasUrl == streamInfo.lineHasUrl)
        }
        return if (tempStreamInfo != null) {
            YLKLog.i(TAG, "isFromFastLiveInfo: return true, streamInfo:$tempStreamInfo")
            true
        } else {
            YLKLog.i(TAG, "isFromFastLiveInfo: not found return false, streamInfo:$streamInfo")
            false
        }
    }

    fun clear() {
        YLKLog.i(TAG, "clear: ")
        fastLineInfo.reset()
    }

    companion object {
        const val TAG = "FastLineInfoHandler"
    }
}
