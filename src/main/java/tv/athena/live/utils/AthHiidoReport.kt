/*
 * Measures how long each protobuf request type takes and reports the result to SMHiidoReportUtil
 * under SCODE. A SendRequest event records the start time in a shared map. A later ProcessResponse
 * or ProcessTimeOut for the same request type then computes the elapsed time and reports it, with
 * either the response's baseResp code or the timeout marker.
 */
package tv.athena.live.utils

import com.google.protobuf.nano.MessageNano
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.hiidoreport.SMHiidoReportUtil

object AthHiidoReport {
    private const val RESULT_SUCCESS = "0"
    const val RESULT_TIMEOUT = "timeout"

    const val SCODE = 50333

    /**
     * Keyed by simple class name, so two in-flight requests of one type share a single start time,
     * and the latest SendRequest overwrites it.
     */
    private val recordReqTime = HashMap<String, Long>()

    private fun getAppId() = Env.instance().appIDs().ent.toString()

    /**
     * For example, an ent app id of 123 and a request class FooReq give the uri
     * 123/android/FooReq.
     */
    private fun getPREFIX_URI() = getAppId() + "/android/"


    fun <T : MessageNano> callMethod(function: MethodFunction<T>) {
        when (function) {
            is MethodFunction.SendRequest -> {
                val reqName = function.value?.javaClass?.simpleName ?: return
                recordReqTime[reqName] = System.currentTimeMillis()
                ALog.i("AthHiidoReport", "callMethod : SendRequest - reqName: $reqName")
            }

            is MethodFunction.ProcessResponse -> {
                try {
                    val reqName = function.value?.javaClass?.simpleName ?: return

                    if (recordReqTime.containsKey(reqName)) {
                        // This runs only after containsKey confirmed that a start time was stamped
                        // for this type, so the !! here does not throw.
                        val costTime = System.currentTimeMillis() - recordReqTime[reqName]!!
                        val uri = getPREFIX_URI() + reqName

                        // Read resp.baseResp.code by reflection; stays 0 when absent
                        var code = 0
                        function.resp?.javaClass?.declaredFields?.forEach {
                            if (it.name == "baseResp") {
                                it.isAccessible = true
                                val baseRep = it[function.resp]

                                // declaredFields excludes inherited fields, so a baseResp or code
                                // declared in a superclass is not seen.
                                baseRep::class.java.declaredFields?.forEach { baseRespField ->
                                    if (baseRespField.name == "code") {
                                        baseRespField.isAccessible = true
                                        code = baseRespField.getInt(baseRep)

                                        ALog.i("AthHiidoReport ", "req: $reqName ; resp code : $code")
                                    }
                                }
                            }
                        }

                        SMHiidoReportUtil.reportReturnCode(SCODE, uri, costTime, code.toString())
                        ALog.i(
                            "AthHiidoReport",
                            "callMethod : ProcessResponse; uri: $uri ; costTime: $costTime ; code: $code"
                        )
                    }
                } catch (e: Exception) {
                    // A reflection failure, such as a null baseResp value, is logged here and
                    // nothing is reported for this response.
                    ALog.e("AthHiidoReport", "exception : $e")
                }
            }

            is MethodFunction.ProcessTimeOut -> {
                val reqName = function.value?.javaClass?.simpleName ?: return

                if (recordReqTime.containsKey(reqName)) {
                    val costTime = System.currentTimeMillis() - recordReqTime[reqName]!!
                    val uri = getPREFIX_URI() + reqName

                    // Timeouts send the literal timeout string as the result instead of a numeric
                    // code.
                    SMHiidoReportUtil.reportReturnCode(SCODE, uri, costTime, RESULT_TIMEOUT)
                }
            }
        }
    }

}
