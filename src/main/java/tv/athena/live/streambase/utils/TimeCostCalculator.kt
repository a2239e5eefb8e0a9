package tv.athena.live.streambase.utils

import tv.athena.live.streambase.log.YLKLog

/**
 * Calculate time cost for tag.
 */
internal object TimeCostCalculator {
    private const val TAG = "TimeCostCalculator"

    private val costMap = HashMap<String, Long>()

    /**
     * begin calculate time cost
     *
     * @param tag
     */
    fun consumeStart(tag: String) {
        // Calling this again with the same tag restarts its clock.
        costMap[tag] = System.currentTimeMillis()
    }

    /**
     * stop calculate time cost and log it
     *
     * @param tag
     */
    fun consumeStop(tag: String) {
        // The start time is kept, so repeated stops each measure from the same start.
        costMap[tag]?.apply {
            val consumeTime = System.currentTimeMillis() - this
            YLKLog.i(TAG, "[$tag]-> cost ${consumeTime} ms")
        } ?: apply {
            YLKLog.i(TAG, "[$tag] -> invalid begin time")
        }
    }

    fun clear(){
        YLKLog.i(TAG, "clear")
        costMap.clear()
    }
}
