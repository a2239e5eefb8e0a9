/*
 * Adapts the ILog interface to ALog, sending each level to its matching ALog method; the vararg
 * overloads first build the message with String.format.
 */
package tv.athena.live.config

import tv.athena.live.streambase.log.ILog
import tv.athena.live.utils.ALog

class ILogeDelegate : ILog {

    override fun verbose(tag: String?, msg: String?) {
        ALog.v(tag, msg)
    }

    /**
     * String.format uses the default locale and throws IllegalFormatException when a specifier
     * does not match its argument, e.g. "%d" given a String.
     */
    override fun verbose(tag: String?, msg: String, vararg args: Any) {
        ALog.v(tag, String.format(msg, *args))
    }

    override fun debug(tag: String?, msg: String?) {
        ALog.d(tag, msg)
    }

    override fun debug(tag: String?, msg: String, vararg args: Any) {
        ALog.d(tag, String.format(msg, *args))
    }

    override fun info(tag: String?, msg: String?) {
        ALog.i(tag, msg)
    }

    override fun info(tag: String?, msg: String, vararg args: Any) {
        ALog.i(tag, String.format(msg, *args))
    }

    override fun warn(tag: String?, msg: String?) {
        ALog.w(tag, msg)
    }

    override fun warn(tag: String?, msg: String, vararg args: Any) {
        ALog.w(tag, String.format(msg, *args))
    }

    override fun error(tag: String?, msg: String?) {
        ALog.e(tag, msg)
    }

    override fun error(tag: String?, msg: String, vararg args: Any) {
        ALog.e(tag, String.format(msg, *args))
    }

    /**
     * Only this overload passes a Throwable through to ALog.e; the formatting overloads cannot
     * carry one.
     */
    override fun error(tag: String?, msg: String?, t: Throwable?) {
        ALog.e(tag, msg, t)
    }

}
