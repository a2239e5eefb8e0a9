package tv.athena.live.player.statistics.util

import android.util.Log

/**
 * 统计模块日志
 */
object SLog {
    private const val PREFIX = "Statistics "

    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }
}
