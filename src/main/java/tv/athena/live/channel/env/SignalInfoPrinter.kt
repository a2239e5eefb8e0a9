/*
 * Logs one line describing the signal SDK: the fixed channel version, then the version, init flag,
 * channel state and active-session flag read from the IAthProtoMgr service.
 */
package tv.athena.live.channel.env

import tv.athena.core.axis.Axis
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.signalapi.IAthProtoMgr

object SignalInfoPrinter {
    private const val TAG = "cn==SignalInfoPrinter"

    /**
     * 便于问题定位
     */
    fun print() {
        val apiMgr = Axis.getService(IAthProtoMgr::class.java)
        val sb = StringBuilder()
        sb.append("SignalInfo[ ")
        sb.append("channel_ver:1.7.4-union")
        // Each read uses ?., so with no service registered the fields print as null instead of
        // throwing.
        sb.append(", signal_ver:${apiMgr?.version()}")
        sb.append(", init:${apiMgr?.isInited}")
        sb.append(", svcState:${apiMgr?.svc?.channelState}")
        sb.append(", hasActiveSess:${apiMgr?.sess?.hasActiveSess()}")
        sb.append(" ]")
        val msg = sb.toString()
        LogUtil.i(TAG, msg)
    }

}
