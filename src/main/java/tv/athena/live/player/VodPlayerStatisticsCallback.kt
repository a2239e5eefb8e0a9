/*
 * Delivers a possibly null statistics string along with the reporting player's integer id.
 */
package tv.athena.live.player

/**
 * 播放器统计数据回调
 */
interface VodPlayerStatisticsCallback {
    fun onStatistics(playerUUid: Int, statistics: String?)
}
