/*
 * Adds the target channels for cross-channel forwarding to the shared stream parameters.
 */
package tv.athena.live.api.stream.param

import tv.athena.live.api.entity.ChannelNum

/**
 * 跨频道转推参数
 */
class ForwardStreamParam : AbsStreamParam() {
    /**
     * 要转推到的频道
     */
    var channelNum: List<ChannelNum>? = null

    override fun toString(): String {
        // The parent's string is appended after this class's field.
        return "ForwardStreamParam(channelNum=$channelNum) ${super.toString()}"
    }
}
