/*
 * Retries a failed stream by fetching a fresh CDN line from StreamLineRepo, up to RETRY_COUNT
 * attempts. retryBecauseOfError counts an attempt and starts an asynchronous fetch, and
 * handleUrlResult either passes the result to retryCallback or starts another attempt. A true
 * answer from the callback ends the round through stopRetry. When the attempts run out, the state
 * resets and onRetryFailed is called. The count and the hasStartRetry flag are shared across these
 * paths.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streamaudience.audience.services.OpQueryGearLineInfoV2
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streamaudience.model.StreamLineInfo
import tv.athena.live.streambase.log.YLKLog

/**
 * @Description 观众端错误(403,1005)类型重试的处理实体类(线路选择)
 */
class SpecialErrorRetryProcessor(private val streamLineRepo: StreamLineRepo?) {
    /**
     * Appends the instance hash so that logs from several processors can be told apart.
     */
    private val TAG
        get() = TAG1 + hashCode()

    private var currentRetryCount = 0
    private var hasStartRetry = false
    var retryCallback: RetryCallback? = null

    /**
     * 重试
     * @param reason  错误原因
     * @param lineNum  线路
     */
    fun retryBecauseOfError(
        reason: Int,
        streamInfo: StreamInfo?,
        lineNum: Int
    ) {
        // This check comes before the null check: with RETRY_COUNT 5, five fetches run, and the
        // sixth call resets the state and reports failure instead of fetching.
        if (currentRetryCount >= RETRY_COUNT) {
            YLKLog.i(TAG, "retryBecauseOfError: currentRetryCount: $currentRetryCount reached max")
            currentRetryCount = 0
            hasStartRetry = false
            retryCallback?.onRetryFailed(reason)
            return
        }
        // Returns without counting the attempt or notifying the callback, so the round stays
        // pending.
        if (streamInfo == null) {
            YLKLog.e(TAG, "retryBecauseOfError: null streamInfo")
            return
        }
        YLKLog.i(TAG, "retryBecauseOfError: reason:$reason, currentRetryCount:$currentRetryCount")
        hasStartRetry = true
        currentRetryCount++
        //线路选择重试逻辑
        streamLineRepo?.fetchCdnUrl(streamInfo, lineNum, false, object : OpQueryGearLineInfoV2.Completion {
            override fun didQueryGearLineInfo(
                result: Int,
                msg: String?,
                streamLineInfo: StreamLineInfo?
            ) {
                handleUrlResult(result, reason, msg, streamLineInfo, streamInfo, lineNum)
            }

        },false)

    }

    fun stopRetry() {
        if (hasStartRetry) {
            YLKLog.i(TAG, "stopRetry: ")
            currentRetryCount = 0
            hasStartRetry = false
        }
    }

    private fun handleUrlResult(
        result: Int,
        reason: Int,
        msg: String?,
        streamLineInfo: StreamLineInfo?,
        streamInfo: StreamInfo,
        lineNum: Int
    ) {
        YLKLog.i(
            TAG,
            "handleUrlResult: $result, msg:$msg, reason:$reason, hasStartRetry:$hasStartRetry info:$streamLineInfo"
        )
        // After stopRetry or a failed round, a fetch result that arrives late is dropped.
        if (!hasStartRetry) {
            return
        }
        if (streamLineInfo == null) {
            YLKLog.e(TAG, "handleUrlResult: null streamLineInfo")
        }
        // A result of 0 or 555 hands the line info to the callback even when the info is null; a
        // false answer or any other result counts as another attempt.
        if (result == 0 || result == 555) {
            val retryRes = retryCallback?.onRetryLineInfoFetched(result, lineNum, streamInfo, streamLineInfo) ?: false
            YLKLog.i(TAG, "handleUrlResult: onRetryLineInfoFetched retryRes:$retryRes")
            if (retryRes) {
                stopRetry()
            } else {
                retryBecauseOfError(reason, streamInfo, lineNum)
            }
        } else {
            retryBecauseOfError(reason, streamInfo, lineNum)
        }
    }


    interface RetryCallback {

        fun onRetryLineInfoFetched(
            result: Int,
            lineNum: Int,
            streamInfo: StreamInfo,
            streamLineInfo: StreamLineInfo?
        ): Boolean

        fun onRetryFailed(reason: Int)
    }

    companion object {
        private const val TAG1 = "403rty==SpecialErrorRetryProcessor"

        const val RETRY_BECAUSE_OF_403 = 403
        const val RETRY_BECAUSE_OF_1005 = 1005

        //重试次数
        private const val RETRY_COUNT = 5
    }
}
