/*
 * Builds a Hiido MetricsHandler when the object is first used, keyed by the ent app id and an
 * appName_clientVersion string, then sends return-code metrics through its "DEFAULT_METRICS"
 * worker. A uid set through setUid beforehand is added to each report's extra map, and reporting
 * errors are caught and logged.
 */
package tv.athena.live.streambase.hiidoreport

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.defs.handler.MetricsHandler
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog

object SMHiidoReportUtil {

    var metricsHandler: MetricsHandler? = null

    var version: String = ""

    const val TAG = "SMHiidoReport"

    /**
     * Stays -1 until setUid runs; only positive values get reported.
     */
    var mUid: Long = -1

    fun setUid(uid: Long) {
        mUid = uid
    }

    /**
     * Runs on first access, so HiidoSDK and Env must already be set up by then.
     */
    init {
        initMetricsHandler()
    }

    private fun initMetricsHandler() {
        val context = HiidoSDK.instance().context
        val option = HiidoSDK.instance().options
        val appKey = Env.instance().appIDs().ent.toString()
        version = "${Env.instance().versions.appName}_${Env.instance().versions.clientVersion}"
        metricsHandler = MetricsHandler(context, appKey, version, option.defaultMetricsExpire)
        // The worker name is the same string reportReturnCode reports under.
        metricsHandler!!.addMetricsWorker(
            "DEFAULT_METRICS",
            900L
        )
        YLKLog.i(
            TAG,
            "initMetricsHandler expire - ${option.defaultMetricsExpire}; appKey - $appKey ; version - $version"
        )
    }

    /**
     *  ReturnCode指标上报
     *  @param sCode 返回码
     *  @param uriCode 对应到上报的业务模块
     *  @param time 时间
     *  @param code 自定义码
     */
    fun reportReturnCode(
        sCode: Int,
        uriCode: String,
        time: Long,
        code: String?,
        map: HashMap<String, String>? = null
    ) {
        try {
            // A caller-supplied map is written to in place, so it gains the uid entry too.
            val updateMap = map ?: hashMapOf()
            if (mUid > 0L) {
                updateMap["uid"] = mUid.toString()
            }
            if (metricsHandler == null) {
                initMetricsHandler()
            }
            YLKLog.i(
                TAG,
                "reportReturnCode [scode: $sCode] [uriCode : $uriCode] [time : $time] [code : $code] [version: $version]"
            )
            metricsHandler?.reportReturnCode(
                "DEFAULT_METRICS",
                sCode,
                uriCode,
                time,
                code,
                updateMap
            )
        } catch (e: Exception) {
            YLKLog.e(TAG, "reportReturnCode error ${e.message}")
        }
    }
}
