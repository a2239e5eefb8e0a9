/*
 * Immutable holder of one query timeout, its random extra, and retry count.
 */
package tv.athena.live.streambase.config.system.entity

data class StreamQueryConfig(
    val queryTimeout: Int,
    val queryTimeoutRandomMs: Int,
    val queryTimes: Int
)
