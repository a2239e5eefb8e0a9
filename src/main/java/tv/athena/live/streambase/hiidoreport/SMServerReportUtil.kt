/*
 * Times stream-manager requests and reports each outcome through
 * SMHiidoReportUtil.reportReturnCode, under a URI string built from Env's ent app id. A caller
 * first calls recordTimeByOpId when a request goes out. That call stores the send time by opId and
 * bumps a retry counter kept per response type. Later, reportSuccess or reportFailed turns that
 * state into one or more reports and clears it. Besides the per-request report, stream query,
 * stream update and line-address responses get extra reports, whose code is the retry count or a
 * join, broadcast or user-click classification. A live event handler on every YLKLive the engine
 * creates resets all this state when a channel is joined or left.
 */
package tv.athena.live.streambase.hiidoreport

import android.util.SparseArray

import com.google.protobuf.nano.MessageNano

import protocol.stream_manager.nano.StreamAnchor2CThunder

import tv.athena.live.streambase.Env
import tv.athena.live.streambase.YLKEngine
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.model.LiveEventHandler
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder
import tv.athena.live.streambase.services.base.LaunchFailure

object SMServerReportUtil {
    const val TAG = "SMServerReportUtil"
    /**
     * Passed as the first argument of every reportReturnCode call in this object.
     */
    private const val SCODE = 50436
    /**
     * Return code sent for a request that failed with LaunchFailure.RequestTimeout, in place of a
     * server code.
     */
    private const val TIMEOUT_CODE = "7000100"

    /**
     * Key under which returnUriByType stores the report URI; a missing key means the response type
     * has no report.
     */
    private const val REPORT_URI = "uriCode"
    /**
     * Key for the server's ret or result value, present only when an actual response object of the
     * matched type was passed in.
     */
    private const val REPORT_RET_CODE = "report_ret_code"

    /**
     * Channel whose topStr and subStr receiverBackUpStringLine compares against; set on join
     * success and cleared on leave.
     */
    private var mCurrentChannel: Channel? = null
    private var joinChannel = false
    /**
     * Set once the first line-address result after a join has been reported under
     * joinChannelFetchLineaddr, so later results go only to the broadcast or user-click URI.
     */
    private var recordFirstFetchLineAddr = false
    /**
     * Set by receiverBackUpStringLine; when true, some line-address failures are reported with
     * code "2" instead of only "-1".
     */
    private var hasReceiveBackUpLine = false
    /**
     * Chooses whether line-address results are reported under userClickFetchLineAddr or
     * broadcastFetchLineAddr.
     */
    private var isUserSelectStreamLine = false

    /**
     * Send time in milliseconds per opId, written by recordTimeByOpId and read to compute costTime
     * on success.
     */
    private val recordTime = SparseArray<Long>()
    /**
     * Zero-based attempt count per response class name: 0 on the first record, then +1 on each
     * further record until a success or failure removes it.
     */
    private val retryTimes = HashMap<String, Long>()

    private var ylkLive: YLKLive? = null

    /**
     * Join success and leave both wipe all per-channel report state, so retry counts and
     * first-fetch flags never carry over between channels; joining and join failure leave the
     * state untouched.
     */
    internal val mLiveEventHandler: LiveEventHandler = object : LiveEventHandler {
        override fun onJoinSuccess(channel: Channel?) {
            YLKLog.i(TAG, "onJoinSuccess($channel)")
            mCurrentChannel = channel
            joinChannel = true
            recordFirstFetchLineAddr = false
            hasReceiveBackUpLine = false
            isUserSelectStreamLine = false
            recordTime.clear()
            retryTimes.clear()
        }

        override fun onJoining(channel: Channel?) {

        }

        override fun onJoinFailed(statusCode: Int, message: String?) {

        }

        override fun onLeave() {
            YLKLog.i(TAG, "onLeave()")
            mCurrentChannel = null
            joinChannel = false
            recordFirstFetchLineAddr = false
            hasReceiveBackUpLine = false
            isUserSelectStreamLine = false
            recordTime.clear()
            retryTimes.clear()
        }
    }

    /**
     * The latest created YLKLive is kept, and the handler is added only when the engine passes a
     * non-null instance.
     */
    init {
        // Track every created YLKLive so channel join/leave resets the report state
        YLKEngine.getInstance().addCreateYLKLiveListener(YLKEngine.CreateYLKLiveListener { live ->
            ylkLive = live
            live?.addEventHandler(mLiveEventHandler)
        })
    }

    /**
     * These URI strings are computed once when the object is initialized, so they carry the app id
     * Env holds at that moment.
     */
    private val getStreamConfigReq = getAppId() + "/android/GetStreamConfig"

    private val startStreamReq = getAppId() + "/android/StartStream"

    private val stopStreamReq = getAppId() + "/android/StopStream"

    private val streamHeartBeatReq = getAppId() + "/android/StreamHeartBeatReq"

    private val channelStreamsQueryRequest = getAppId() + "/android/ChannelStreamsQuery"

    private val channelStreamsUpdateRequest = getAppId() + "/android/ChannelStreamsUpdate"

    private val channelGearLineInfoQueryRequest = getAppId() + "/android/ChannelGearLineInfoQuery"

    private val channelCdnPlayInfoReportRequest = getAppId() + "/android/ChannelCdnPlayInfoReport"

    private val joinChannelFetchStreams = getAppId() + "/android/JoinChanFetchStreams"

    val broadcastFetchStreams = getAppId() + "/android/BroadcastFetchStreams"

    val joinChannelFetchLineaddr = getAppId() + "/android/JoinChanFetchLineaddr"

    val broadcastFetchLineAddr = getAppId() + "/android/BroadcastFetchLineaddr"

    val userClickFetchLineAddr = getAppId() + "/android/UserClickFetchLineaddr"

    val joinChanelFetchLineFirstFrame = getAppId() + "/android/JoinChanFetchLineFristFrame"

    private fun getAppId() = Env.instance().appIDs().ent.toString()

    /**
     * Call this before the matching reportSuccess or reportFailed, since those only add extra
     * reports when a retry entry exists. Example: three sends of the same response type with no
     * result in between store 0, 1, then 2. Exceptions are logged and swallowed, so reporting
     * never throws into the request path.
     */
    fun <T : MessageNano> recordTimeByOpId(opId: Int, type: Class<T>) {
        try {
            synchronized(this) {
                recordTime.put(opId, System.currentTimeMillis())
                // When no entry exists the attempt counts as the first one, stored as 0.
                val retryTime = if (retryTimes.containsKey(type.name)) {
                    retryTimes[type.name]?.plus(1) ?: 0L
                } else {
                    0L
                }
                retryTimes[type.name] = retryTime
                YLKLog.i(TAG, "recordTimeByOpId type name : ${type.name} -- $retryTime")
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            YLKLog.e(TAG, "recordTimeByOpId exception")
        }
    }

    /**
     * Order matters here. The type-specific reporters read retryTimes and recordTime, so both
     * entries are removed only after all four have run. Each helper returns without reporting for
     * types it does not handle.
     */
    fun <T : MessageNano> reportSuccess(opId: Int, t: T) {
        try {
            synchronized(this) {
                reportSingeRequest(t, opId)
                reportStreamQueryRequestSuccess(opId, t.javaClass)
                reportStreamUpdateRequestSuccess(opId, t.javaClass)
                reportFetchLineAddrSuccess(opId, t.javaClass)
                // Removing the count makes the next recordTimeByOpId for this type start again at
                // 0.
                retryTimes.remove(t.javaClass.name)
                recordTime.remove(opId)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            YLKLog.e(TAG, "reportSuccess exception")
        }
    }

    /**
     * Only the retry count is cleared here, not the opId's send time. Each helper filters by type,
     * and the timeout report is sent only for RequestTimeout.
     */
    fun <T : MessageNano> reportFailed(failure: LaunchFailure, type: Class<T>) {
        try {
            synchronized(this) {
                reportSingleRequestTimeOut(failure, type)
                reportStreamQueryRequestFailed(type)
                reportStreamUpdateRequestFailed(type)
                reportFetchLineAddrFailed(type)
                retryTimes.remove(type.name)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            YLKLog.e(TAG, "reportFailed exception")
        }
    }

    /**
     * Sends the generic per-request report. A nonzero server code is prefixed, so ret 5 becomes
     * "90000005", while 0 or a missing code gives "0". costTime is 0 when no send time was
     * recorded for opId. Types that returnUriByType does not map produce no report.
     */
    private fun <T : MessageNano> reportSingeRequest(t: T, opId: Int) {
        val values = returnUriByType(t, t.javaClass)
        val uriCode = values[REPORT_URI]
        var reportRetCode = "0"
        if (values[REPORT_RET_CODE] != null) {
            if (values[REPORT_RET_CODE] != "0") {
                reportRetCode = "9000000" + values[REPORT_RET_CODE]!!
            }
        }
        var costTime = 0L
        if (recordTime[opId] != null) {
            costTime = System.currentTimeMillis() - recordTime.get(opId)
        }
        if (uriCode != null) {
            YLKLog.i(TAG, "reportSingeRequest [ uriCode: $uriCode ] [ reportRetCode : $reportRetCode] [ costTime : $costTime]")
            SMHiidoReportUtil.reportReturnCode(SCODE, uriCode, costTime, reportRetCode)
        }
    }

    /**
     * Passing null instead of a response leaves only the URI in the map, so the code is always
     * TIMEOUT_CODE and the cost 0.
     */
    private fun <T : MessageNano> reportSingleRequestTimeOut(failure: LaunchFailure, type: Class<T>) {
        if (failure == LaunchFailure.RequestTimeout) {
            val values = returnUriByType(null, type)
            val uriCode = values[REPORT_URI]
            val reportRetCode = TIMEOUT_CODE
            if (uriCode != null) {
                YLKLog.i(TAG, "reportTimeOut [ uriCode: $uriCode ] [ reportRetCode : $reportRetCode] ")
                SMHiidoReportUtil.reportReturnCode(SCODE, uriCode, 0, reportRetCode)
            }
        }
    }

    /**
     * Maps eight response classes to their request URIs. The safe casts yield null when t is null,
     * so a failure path gets the URI without a return code. Any other class gets an empty map.
     */
    private fun <T : MessageNano> returnUriByType(t: T?, type: Class<T>): Map<String, String> {
        val uriMap = HashMap<String, String>()
        when (type) {
            StreamAnchor2CThunder.GetStreamConfigResp::class.java -> {
                val uri = getStreamConfigReq
                uriMap[REPORT_URI] = uri
                val resp = t as? StreamAnchor2CThunder.GetStreamConfigResp
                resp?.let {
                    val reportRet = it.ret.toString()
                    uriMap[REPORT_RET_CODE] = reportRet
                }
            }
            StreamAnchor2CThunder.StartStreamResp::class.java -> {
                val uri = startStreamReq
                uriMap[REPORT_URI] = uri
                val resp = t as? StreamAnchor2CThunder.StartStreamResp
                resp?.let {
                    val reportRet = it.ret.toString()
                    uriMap[REPORT_RET_CODE] = reportRet
                }
            }
            StreamAnchor2CThunder.StopStreamResp::class.java -> {
                val uri = stopStreamReq
                uriMap[REPORT_URI] = uri
                val resp = t as? StreamAnchor2CThunder.StopStreamResp
                resp?.let {
                    val reportRet = it.ret.toString()
                    uriMap[REPORT_RET_CODE] = reportRet
                }
            }
            StreamAnchor2CThunder.StreamHeartBeatResp::class.java -> {
                val uri = streamHeartBeatReq
                uriMap[REPORT_URI] = uri
                val resp = t as? StreamAnchor2CThunder.StreamHeartBeatResp
                resp?.let {
                    val reportRet = it.ret.toString()
                    uriMap[REPORT_RET_CODE] = reportRet
                }
            }
            StreamCliMsg2CThunder.ChannelStreamsQueryResponse::class.java -> {
                uriMap[REPORT_URI] = channelStreamsQueryRequest
                val response = t as? StreamCliMsg2CThunder.ChannelStreamsQueryResponse
                response?.let {
                    val reportRet = it.result.toString()
                    uriMap[REPORT_RET_CODE] = reportRet
                }
            }
            StreamCliMsg2CThunder.ChannelStreamsUpdateResponse::class.java -> {
                uriMap[REPORT_URI] = channelStreamsUpdateRequest
                val response = t as? StreamCliMsg2CThunder.ChannelStreamsUpdateResponse
                response?.let {
                    val reportRet = it.result.toString()
                    uriMap[REPORT_RET_CODE] = reportRet
                }
            }
            StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse::class.java -> {
                uriMap[REPORT_URI] = channelGearLineInfoQueryRequest
                val response = t as? StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse
                response?.let {
                    val reportRet = it.result.toString()
                    uriMap[REPORT_RET_CODE] = reportRet
                }
            }
            StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse::class.java -> {
                uriMap[REPORT_URI] = channelCdnPlayInfoReportRequest
                val response = t as? StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse
                response?.let {
                    val reportRet = it.result.toString()
                    uriMap[REPORT_RET_CODE] = reportRet
                }
            }
        }
        return uriMap
    }

    /**
     * The reported code is the retry count itself, so a query that succeeds on its third send
     * reports "2" under joinChannelFetchStreams.
     */
    private fun <T : MessageNano> reportStreamQueryRequestSuccess(opId: Int, type: Class<T>) {
        if (type == StreamCliMsg2CThunder.ChannelStreamsQueryResponse::class.java) {
            if (retryTimes.containsKey(type.name)) {
                val costTime = System.currentTimeMillis() - recordTime.get(opId)
                val reportRetCode = retryTimes[type.name]?.toString() ?: "0"
                YLKLog.i(TAG, "reportStreamQueryRequestSuccess [ uriCode: $joinChannelFetchStreams ] [ reportRetCode : $reportRetCode] [ costTime : $costTime]")
                SMHiidoReportUtil.reportReturnCode(SCODE, joinChannelFetchStreams, costTime, reportRetCode)
            }
        }
    }

    /**
     * The retry count is only logged; the report always carries "-1" with zero cost.
     */
    private fun <T : MessageNano> reportStreamQueryRequestFailed(type: Class<T>) {
        if (type == StreamCliMsg2CThunder.ChannelStreamsQueryResponse::class.java) {
            if (retryTimes.containsKey(type.name)) {
                val reportRetCode = retryTimes[type.name]?.toString() ?: "0"
                YLKLog.i(TAG, "reportStreamQueryRequestFailed [ uriCode: $joinChannelFetchStreams ] [ reportRetCode : $reportRetCode] ")
                SMHiidoReportUtil.reportReturnCode(SCODE, joinChannelFetchStreams, 0, "-1")
            }
        }
    }

    /**
     * Collapses the retry count into two codes: "0" for success on the first send and "1" for
     * success after any retry.
     */
    fun <T : MessageNano> reportStreamUpdateRequestSuccess(opId: Int, type: Class<T>) {
        if (type == StreamCliMsg2CThunder.ChannelStreamsUpdateResponse::class.java) {
            if (retryTimes.containsKey(type.name)) {
                val costTime = System.currentTimeMillis() - recordTime.get(opId)
                var reportRetCode = retryTimes[type.name]?.toString() ?: "0"
                reportRetCode = if (reportRetCode == "0") {
                    "0"
                } else {
                    "1"
                }
                YLKLog.i(TAG, "reportStreamUpdateRequestSuccess [ uriCode: $broadcastFetchStreams ] [ reportRetCode : $reportRetCode] [ costTime : $costTime]")
                SMHiidoReportUtil.reportReturnCode(SCODE, broadcastFetchStreams, costTime, reportRetCode)
            }
        }
    }

    /**
     * Any failure of a recorded update is reported under broadcastFetchStreams with "-1" and zero
     * cost.
     */
    private fun <T : MessageNano> reportStreamUpdateRequestFailed(type: Class<T>) {
        if (type == StreamCliMsg2CThunder.ChannelStreamsUpdateResponse::class.java) {
            if (retryTimes.containsKey(type.name)) {
                YLKLog.i(TAG, "reportStreamUpdateRequestFailed [ uriCode: $joinChannelFetchStreams ] [ reportRetCode : -1 ")
                SMHiidoReportUtil.reportReturnCode(SCODE, broadcastFetchStreams, 0, "-1")
            }
        }
    }

    /**
     * The first success after a join yields two reports with the same costTime and retry-count
     * code: one under joinChannelFetchLineaddr, and one under the user-click or broadcast URI.
     * Later successes yield only the second.
     */
    private fun <T : MessageNano> reportFetchLineAddrSuccess(opId: Int, type: Class<T>) {
        if (type == StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse::class.java) {
            if (retryTimes.containsKey(type.name)) {
                val costTime = System.currentTimeMillis() - recordTime.get(opId)
                val reportRetCode = retryTimes[type.name]?.toString() ?: "0"
                if (!recordFirstFetchLineAddr) {
                    YLKLog.i(TAG, "reportFetchLineAddrSuccess [ uriCode: $joinChannelFetchLineaddr ] [ reportRetCode : $reportRetCode] [ costTime : $costTime]" + "[ isUserSelectStreamLine : $isUserSelectStreamLine]")
                    SMHiidoReportUtil.reportReturnCode(SCODE, joinChannelFetchLineaddr, costTime, reportRetCode)
                    recordFirstFetchLineAddr = true
                }
                if (isUserSelectStreamLine) {
                    YLKLog.i(TAG, "reportFetchLineAddrSuccess [ uriCode: $userClickFetchLineAddr ] [ reportRetCode : $reportRetCode] [ costTime : $costTime]" + "[ isUserSelectStreamLine : $isUserSelectStreamLine]")
                    SMHiidoReportUtil.reportReturnCode(SCODE, userClickFetchLineAddr, costTime, reportRetCode)
                } else {
                    YLKLog.i(TAG, "reportFetchLineAddrSuccess [ uriCode: $broadcastFetchLineAddr ] [ reportRetCode : $reportRetCode] [ costTime : $costTime]" + "[ isUserSelectStreamLine : $isUserSelectStreamLine]")
                    SMHiidoReportUtil.reportReturnCode(SCODE, broadcastFetchLineAddr, costTime, reportRetCode)
                }
            }
        }
    }

    /**
     * Example: the backup line was received, the first failure after a join comes on the third
     * send (times 2), and the user did not select a line. This gives join "-1", then join "2",
     * then broadcast "2". The same failure on the second send would give broadcast "-1" instead.
     */
    private fun <T : MessageNano> reportFetchLineAddrFailed(type: Class<T>) {
        if (type == StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse::class.java) {
            if (retryTimes.containsKey(type.name)) {
                val times = retryTimes[type.name]
                YLKLog.i(TAG, "reportFetchLineAddrFailed retryTimes : $times")
                if (!recordFirstFetchLineAddr) {
                    SMHiidoReportUtil.reportReturnCode(SCODE, joinChannelFetchLineaddr, 0, "-1")
                    if (hasReceiveBackUpLine) {
                        YLKLog.i(TAG, "reportFetchLineAddrFailed hasReceiveBackUpLine [ uriCode: $joinChannelFetchLineaddr ] [ reportRetCode : 2] ")
                        SMHiidoReportUtil.reportReturnCode(SCODE, joinChannelFetchLineaddr, 0, "2")
                    }
                    recordFirstFetchLineAddr = true
                }
                if (isUserSelectStreamLine) {
                    YLKLog.i(TAG, "reportFetchLineAddrFailed isUserSelectStreamLine [ uriCode: $joinChannelFetchLineaddr ] [ reportRetCode : -1] ")
                    SMHiidoReportUtil.reportReturnCode(SCODE, userClickFetchLineAddr, 0, "-1")
                } else {
                    if (hasReceiveBackUpLine) {
                        // Counts start at 0, so 2 means the failure came on the third send.
                        if (times == 2L) {
                            SMHiidoReportUtil.reportReturnCode(SCODE, broadcastFetchLineAddr, 0, "2")
                        } else {
                            SMHiidoReportUtil.reportReturnCode(SCODE, broadcastFetchLineAddr, 0, "-1")
                        }
                    } else {
                        SMHiidoReportUtil.reportReturnCode(SCODE, broadcastFetchLineAddr, 0, "-1")
                    }
                }
            }
        }
    }

    /**
     * Recomputed on every call, so a non-matching channel clears the flag. If both the given and
     * the current channel are null, the null-safe comparisons are equal and the flag becomes true.
     */
    fun receiverBackUpStringLine(channel: Channel?) {
        hasReceiveBackUpLine = channel?.topStr == mCurrentChannel?.topStr && channel?.subStr == mCurrentChannel?.subStr
    }

    /**
     * The choice persists until the next join success or leave resets it to false.
     */
    fun setIsUserSelectStreamLine(isUserSelectStreamLine: Boolean) {
        this.isUserSelectStreamLine = isUserSelectStreamLine
    }

    /**
     * Reports a duration measured by the caller with code "0", without reading or changing any of
     * the shared state.
     */
    fun calculateJoinChannelFetchLineFirstFrame(costTime: Long) {
        YLKLog.i(TAG, "calculateJoinChannelFetchLineFirstFrame [uri : $joinChanelFetchLineFirstFrame ]" +
                "[costTime : $costTime] ")
        SMHiidoReportUtil.reportReturnCode(SCODE, joinChanelFetchLineFirstFrame, costTime, "0")
    }
}
