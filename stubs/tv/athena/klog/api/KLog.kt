// Stand-in for the athena app framework's KLog logger: writes to android.util.Log.
package tv.athena.klog.api

import android.util.Log

object KLog {

    @JvmStatic
    fun i(tag: String, msg: String, vararg args: Any?) {
        Log.i(tag, format(msg, args))
    }

    private fun format(msg: String, args: Array<out Any?>): String {
        if (args.isEmpty()) {
            return msg
        }
        if (msg.contains('%')) {
            return String.format(msg, *args)
        }
        return msg + args.joinToString(" ", " ")
    }
}
