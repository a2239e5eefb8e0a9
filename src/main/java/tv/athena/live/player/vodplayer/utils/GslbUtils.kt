/*
 * Wraps one HttpDnsService instance behind the IGslb interface to resolve host names to IPs.
 * initGslbService must run first, with a non-null application and a non-empty app id. If it does
 * not, the service stays null and isUseGslb stays false. The later pre-resolve and lookup calls
 * then do nothing or return null. Both lookup methods log the error code and each returned IP
 * before handing the result back unchanged.
 */
package tv.athena.live.player.vodplayer.utils

import android.text.TextUtils
import com.yy.gslbsdk.DnsResultInfo
import com.yy.gslbsdk.HttpDnsService
import tv.athena.live.player.IGslb
import tv.athena.live.player.util.GslbSDKConfig

object GslbUtils : IGslb {
    private var mHttpDnsService: HttpDnsService? = null
    /**
     * Set to true only at the end of a successful init; nothing in this object resets it.
     */
    private var mUseGslb = false

    val isUseGslb get() = mUseGslb

    internal const val TAG = "GslbUtils"
    override fun initGslbService(gslbParams: GslbSDKConfig) {
        if (gslbParams.application == null) {
            ALog.i(TAG, "initGslbService failed application == null")
            return
        }

        if (TextUtils.isEmpty(gslbParams.gslbAppId)) {
            ALog.i(TAG, "initGslbService failed gslbAppId is null")
            return
        }

        mHttpDnsService = HttpDnsService.getService(gslbParams.application, gslbParams.gslbAppId, null, null)
        ALog.i(TAG, "initGslbService setLogEnabled ${gslbParams.shouldGslbPrintLog}")
        mHttpDnsService?.setLogEnabled(gslbParams.shouldGslbPrintLog)

        // The statistics callback is registered only when logging is on, and it logs the uip, host
        // and rsIp entries of the map it receives.
        if (gslbParams.shouldGslbPrintLog) {
            mHttpDnsService?.setGslbStatistic {
                val uip = it["uip"]
                val host = it["host"]
                val rsIp = it["rsIp"]
                ALog.i(TAG, "setGslbStatistic $uip, $host, $rsIp")
            }
        }
        mUseGslb = true
    }

    override fun setPreResolveHosts(hostList: ArrayList<String>, delayMillis: Long) {
        if (hostList.isEmpty()) {
            ALog.i(TAG, "setPreResolveHosts failed hostList is Empty")
            return
        }
        ALog.i(TAG, "setPreResolveHosts [size : ${hostList.size}] - [delayMillis : $delayMillis]")
        mHttpDnsService?.setPreResolveHosts(hostList, delayMillis)
    }

    fun getIpsByHost(host: String): DnsResultInfo? {
        ALog.i(TAG, "getIpsByHost ($host)")
        val dnsResultInfo = mHttpDnsService?.getIpsByHost(host)
        dnsResultInfo?.let {
            ALog.i(TAG, "getIpsByHost [mErrorCode = ${it.mErrorCode} ] [ size = ${it.mIps.size} ]")
            it.mIps.forEach { mIp -> ALog.i(TAG, "getIpsByHost mIp = $mIp") }
        }
        return dnsResultInfo
    }

    /**
     * Same logging and null handling as getIpsByHost, but calls the service's async lookup
     * instead.
     */
    fun getIpsByHostAsync(host: String): DnsResultInfo? {
        ALog.i(TAG, "getIpsByHostAsync ($host)")
        val dnsResultInfo = mHttpDnsService?.getIpsByHostAsync(host)
        dnsResultInfo?.let {
            ALog.i(TAG, "getIpsByHostAsync [mErrorCode = ${it.mErrorCode} ] [ size = ${it.mIps.size} ]")
            it.mIps.forEach { mIp -> ALog.i(TAG, "getIpsByHostAsync mIp = $mIp") }
        }
        return dnsResultInfo
    }
}
