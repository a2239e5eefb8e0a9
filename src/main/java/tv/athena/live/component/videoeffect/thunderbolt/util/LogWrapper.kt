/*
 * Forwards the module's info, warning and error logs to ALog; @JvmStatic lets Java code call
 * LogWrapper.i directly.
 */
package tv.athena.live.component.videoeffect.thunderbolt.util

import tv.athena.live.utils.ALog

/**
 * 视频特效模块的日志
 */
object LogWrapper {

    @JvmStatic
    fun i(tag: String, msg: String) {
        ALog.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        ALog.w(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        ALog.e(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, t: Throwable?) {
        ALog.e(tag, msg, t)
    }
}
