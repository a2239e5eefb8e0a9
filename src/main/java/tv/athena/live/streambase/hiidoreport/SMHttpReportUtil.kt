/*
 * Times HTTP requests and reports each duration as a return code through SMHiidoReportUtil under
 * one fixed scode. onRequest stores the start time under reqKey in a concurrent map. A matching
 * onResponse removes that entry, computes the elapsed milliseconds, and reports code 0 on success
 * or -1 otherwise. Entries with no response stay until clean runs, which drops them all once more
 * than 100 pile up. Only HttpChannelStreamQuery maps to a uri code.
 */
package tv.athena.live.streambase.hiidoreport

import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog

object SMHttpReportUtil {
    const val TAG = "SMHttpReportUtil"
    private const val SCODE = 50436
    /**
     * Lazy, so Env is first read on use; app id 123 gives "123/android/HttpChannelStreamsQuery".
     */
    private val httpChannelStreamsQueryRequest by lazy {
        "${getAppId()}/android/HttpChannelStreamsQuery"
    }

    /**
     * Maps reqKey to its start time in ms; a repeated onRequest with the same key overwrites the
     * earlier start.
     */
    private val recordMap = ConcurrentHashMap<String, Long>()

    internal fun getAppId(): String {
        return Env.instance().appIDs().ent.toString()
    }

    enum class HttpRequestType {
        HttpChannelStreamQuery
    }

    /**
     * 记录请求的开始时间，响应时计算耗时并上报。
     */
    fun onRequest(requestType: HttpRequestType?, reqKey: String?) {
        if (reqKey == null || requestType == null) {
            return
        }
        val urlCode = getUriCode(requestType) ?: return

        YLKLog.i(TAG, "onRequest reqKey:$reqKey, urlCode:$urlCode")
        recordMap[reqKey] = System.currentTimeMillis()
    }

    fun onResponse(success: Boolean, requestType: HttpRequestType?, reqKey: String?) {
        if (reqKey == null || requestType == null) {
            return
        }
        val urlCode = getUriCode(requestType) ?: return

        // With no recorded start (never requested, already answered or cleared), nothing is
        // reported; removing here also keeps a duplicate response from reporting twice.
        val startTime = recordMap.remove(reqKey) ?: return
        val endTime = System.currentTimeMillis()
        // A start of 1000 and an end of 1250 report a time of 250.
        val costTime = endTime - startTime

        val code = if (success) 0 else -1
        YLKLog.i(
            TAG,
            "onResponse reqKey:$reqKey, success:$success, urlCode:$urlCode, cost:$costTime"
        )
        SMHiidoReportUtil.reportReturnCode(SCODE, urlCode, costTime, code.toString())
    }

    /**
     * 如果这个map大于100，通知上报，并删除这个map
     */
    fun clean() {
        val mapSize = recordMap.size
        YLKLog.i(TAG, "clean mapSize:$mapSize")
        // At 101 or more pending keys, a single report with time 0 and code "-666" is sent for the
        // whole batch, not one per key.
        if (mapSize > 100) {
            YLKLog.i(TAG, "clean recordMap, or will leak memory, http request maybe has problem")
            SMHiidoReportUtil.reportReturnCode(SCODE, httpChannelStreamsQueryRequest, 0, "-666")
            recordMap.clear()
        }
    }

    private fun getUriCode(requestType: HttpRequestType): String? =
        when (requestType) {
            HttpRequestType.HttpChannelStreamQuery -> httpChannelStreamsQueryRequest
            else -> null
        }
}
