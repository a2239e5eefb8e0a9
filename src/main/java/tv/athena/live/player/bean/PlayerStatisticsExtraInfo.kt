/*
 * Carries one player's id, url, QUIC flag and resolution together.
 */
package tv.athena.live.player.bean

data class PlayerStatisticsExtraInfo(var playerUUid: Int, var url: String, var supportQuic: Boolean, var configResolution: String)
