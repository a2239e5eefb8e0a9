/*
 * Logs the wall-clock moment at which the step from startTag to endTag ends.
 */
package tv.athena.live.utils

/**
 * 耗时打点: 记录一段流程结束的时刻
 */
object TimeConsumingUtil {

    private const val TAG = "TimeConsumingUtil"

    @JvmStatic
    fun end(startTag: String, endTag: String) {
        ALog.i(TAG, "end [$startTag -> $endTag] at ${System.currentTimeMillis()}")
    }
}
