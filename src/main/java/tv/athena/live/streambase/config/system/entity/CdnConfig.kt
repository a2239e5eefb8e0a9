/*
 * Immutable data holder for play report, query timeout, random extra and retry-count values, with
 * a separate audio set.
 */
package tv.athena.live.streambase.config.system.entity

data class CdnConfig(
    val playReportTime: Int,
    val queryTimeOut: Int,
    val queryTimeOutRandomMs: Int,
    val queryTimes: Int,
    val audioQueryTimeOut: Int,
    val audioQueryTimeOutRandomMs: Int,
    val audioQueryTimes: Int
)
