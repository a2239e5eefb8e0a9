/*
 * Adapts the ILog interface to YLKLog: each level method passes its tag and message unchanged to
 * the YLKLog call of the same level.
 */
package tv.athena.live.streambase.services

import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.services.logutil.ILog

class ServiceLog : ILog {
    override fun verbose(tag: String?, msg: String?) {
        YLKLog.v(tag, msg)
    }

    override fun debug(tag: String?, msg: String?) {
        YLKLog.d(tag, msg)
    }

    override fun info(tag: String?, msg: String?) {
        YLKLog.i(tag, msg)
    }

    override fun warn(tag: String?, msg: String?) {
        YLKLog.w(tag, msg)
    }

    override fun error(tag: String?, msg: String?) {
        YLKLog.e(tag, msg)
    }

    /**
     * The Throwable goes to YLKLog as well, so its stack can appear with the message.
     */
    override fun error(tag: String?, msg: String?, tr: Throwable?) {
        YLKLog.e(tag, msg, tr)
    }
}
