package tv.athena.live.player.vodplayer

import tv.athena.core.sly.SlyMessage

/**
 * GSLB 解析耗时事件: host 为解析的域名, gslbTime 为耗时(ms)
 */
data class GslbStatusEvent(val host: String?, val gslbTime: Int) : SlyMessage
