package tv.athena.live.api.simple

import tv.athena.live.api.callback.JoinChannelListener

/**
 * 对[JoinChannelListener]提供默认的实现
 */
open class SimpleJoinChannelListener : JoinChannelListener
