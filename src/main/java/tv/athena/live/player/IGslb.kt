/*
 * initGslbService takes the SDK config. setPreResolveHosts passes host names plus a delay in
 * milliseconds.
 */
package tv.athena.live.player

import java.util.ArrayList

import tv.athena.live.player.util.GslbSDKConfig

/**
 * GSLB(HttpDns) 服务
 */
interface IGslb {
    fun initGslbService(gslbParams: GslbSDKConfig)

    fun setPreResolveHosts(hostList: ArrayList<String>, delayMillis: Long)
}
