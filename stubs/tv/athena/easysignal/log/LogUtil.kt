// Stand-in for the athena easysignal SDK's LogUtil: writes to the delegate set with setLogeDelegate, else to
// android.util.Log.
package tv.athena.easysignal.log

import android.util.Log

object LogUtil {

    @Volatile
    private var delegate: ILogDelegate? = null

    @JvmStatic
    fun setLogeDelegate(logDelegate: ILogDelegate?) {
        delegate = logDelegate
    }

    @JvmStatic
    fun i(tag: String, msg: String, vararg args: Any?) {
        val text = format(msg, args)
        val d = delegate
        if (d != null) d.i(tag, text) else Log.i(tag, text)
    }

    @JvmStatic
    fun w(tag: String, msg: String, vararg args: Any?) {
        val text = format(msg, args)
        val d = delegate
        if (d != null) d.w(tag, text) else Log.w(tag, text)
    }

    @JvmStatic
    fun e(tag: String, msg: String, vararg args: Any?) {
        val text = format(msg, args)
        val d = delegate
        if (d != null) d.e(tag, text, null) else Log.e(tag, text)
    }

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable?) {
        val d = delegate
        if (d != null) d.e(tag, msg, tr) else Log.e(tag, msg, tr)
    }

    private fun format(msg: String, args: Array<out Any?>): String =
        if (args.isEmpty()) msg else String.format(msg, *args)
}
