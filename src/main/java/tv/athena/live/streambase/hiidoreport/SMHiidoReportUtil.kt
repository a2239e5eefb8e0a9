/*
 * Reports return-code metrics through a Hiido MetricsHandler, and tags each report with the uid,
 * top string and sub string set beforehand. The object's init builds the handler from the Hiido
 * SDK's context and options plus the Env app id and versions. It also registers the one worker,
 * "DEFAULT_METRICS", that every report targets. The setters store values in shared mutable fields
 * that each later reportReturnCode call reads. Reporting rebuilds the handler when it is null, and
 * any Exception is caught and logged.
 */
package tv.athena.live.streambase.hiidoreport

import android.content.Context
import android.text.TextUtils
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.defs.handler.MetricsHandler
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog

object SMHiidoReportUtil {
    const val TAG = "SMHiidoReport"

    /**
     * Built in init; reportReturnCode calls initMetricsHandler again if this is null.
     */
    var metricsHandler: MetricsHandler? = null

    /**
     * Set in initMetricsHandler to appName + "_" + clientVersion, so appName "demo" and
     * clientVersion "1.0" give "demo_1.0".
     */
    var version: String = ""
    /**
     * -1 means unset; only values above 0 are added to reports as "uid".
     */
    var mUid: Long = -1
    var mTopStr: String = ""
    var mSubStr: String = ""

    init {
        initMetricsHandler()
    }


    /**
     * Returns the object so setters chain, e.g. setUid(5).setTopStr("10"); values persist for all
     * later reports until overwritten.
     */
    fun setUid(uid: Long): SMHiidoReportUtil {
        mUid = uid
        return this
    }

    fun setTopStr(topStr: String): SMHiidoReportUtil {
        YLKLog.i(TAG, "setTopStr ($topStr)")
        mTopStr = topStr
        return this
    }

    fun setSubStr(subStr: String): SMHiidoReportUtil {
        YLKLog.i(TAG, "setSubStr ($subStr)")
        mSubStr = subStr
        return this
    }

    /**
     * Reads Env and HiidoSDK on each run, so a rebuild picks up current versions and reassigns
     * both version and metricsHandler.
     */
    private fun initMetricsHandler() {
        val sdk: HiidoSDK = HiidoSDK.instance()
        val context: Context = sdk.context
        val options: HiidoSDK.Options = HiidoSDK.instance().options

        val appkey = Env.instance().appIDs().ent.toString()
        version = Env.instance().versions.appName + "_" + Env.instance().versions.clientVersion
        // The worker name must match the one reportReturnCode passes, or reports have no
        // registered worker.
        metricsHandler = MetricsHandler(context, appkey, version, options.defaultMetricsExpire)
        // 注册默认的统计worker
        metricsHandler!!.addMetricsWorker(
            "DEFAULT_METRICS",
            900L
        )

        YLKLog.i(
            TAG, "initMetricsHandler expire - " + options.defaultMetricsExpire + "; "
                    + "appKey - " + appkey
                    + " ; " + "version - " + version
        )
    }

    fun reportReturnCode(
        sCode: Int,
        uriCode: String,
        time: Long,
        code: String?,
        map: HashMap<String, String>? = null
    ) {
        try {
            // A caller-supplied map is mutated in place, and its own uid, cid or sid entries are
            // overwritten when the fields are set.
            val updateMap = map ?: HashMap()
            if (mUid > 0) updateMap["uid"] = "$mUid"
            if (!TextUtils.isEmpty(mTopStr)) updateMap["cid"] = mTopStr
            if (!TextUtils.isEmpty(mSubStr)) updateMap["sid"] = mSubStr
            if (metricsHandler == null) {
                initMetricsHandler()
            }
            // uriCode "a/b" with appName "demo" is reported as "a/b/demo".
            val containPackageNameUriCode = uriCode + '/' + Env.instance().versions.appName
            YLKLog.i(
                TAG, "reportReturnCode "
                        + "[scode: $sCode] "
                        + "[uriCode : $uriCode] "
                        + "[containPackageNameUriCode : $containPackageNameUriCode] "
                        + "[time : $time] "
                        + "[code : $code] "
                        + "[version: $version]"
            )
            metricsHandler?.reportReturnCode(
                "DEFAULT_METRICS",
                sCode,
                containPackageNameUriCode,
                time,
                code,
                updateMap
            )
        } catch (e: Exception) {
            YLKLog.e(TAG, "reportReturnCode error " + e.message)
        }
    }

}
