package tv.athena.live.player.bean

import tv.athena.core.sly.SlyMessage

/**
 * 频道状态事件: status 0 进入中, 1 进入成功, -1 进入失败
 */
data class ChannelStatusEvent(val status: Int, val sid: String?, val enterTime: Long) : SlyMessage
