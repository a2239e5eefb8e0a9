package tv.athena.live.streambase.services.logutil

import android.util.Log

/**
 * Log front of the services module. Calls go to the ILog registered with registerLogger (the stream
 * base registers its ServiceLog), else to android.util.Log. Formatted calls are formatted here,
 * since ILog takes finished text.
 */
object SLog {

    @Volatile
    private var logger: ILog? = null

    fun registerLogger(log: ILog?) {
        logger = log
    }

    private fun format(format: String?, args: Array<out Any?>): String {
        if (format == null || args.isEmpty()) {
            return format.toString()
        }
        return String.format(format, *args)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        logger?.debug(tag, msg) ?: Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, format: String?, vararg args: Any?) {
        d(tag, format(format, args))
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        logger?.info(tag, msg) ?: Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, format: String?, vararg args: Any?) {
        i(tag, format(format, args))
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        logger?.warn(tag, msg) ?: Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        logger?.error(tag, msg) ?: Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, tr: Throwable?) {
        logger?.error(tag, msg, tr) ?: Log.e(tag, msg.toString(), tr)
    }
}
