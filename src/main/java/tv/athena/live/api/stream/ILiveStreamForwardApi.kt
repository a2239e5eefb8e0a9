/*
 * Declares how forwarding of a live stream to other channels is started and stopped. Starting
 * takes one ForwardStreamParam and returns an Int. Stopping takes either a list of channel numbers
 * or all channels, each with an autoReset flag.
 */
package tv.athena.live.api.stream

import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.api.stream.param.ForwardStreamParam

interface ILiveStreamForwardApi {

    /**
     * 开启频道转发
     *
     * @param forward [ForwardStreamParam]
     */
    fun startForwardChannels(forward: ForwardStreamParam): Int

    /**
     * channelNum, 表示要停止转发的forward frequency channel信息
     * autoReset，表示是否重置nativeSDK在转发过程中标识推流状态的参数, 比如是否转发音频/视频的参数。
     */
    fun stopForwardChannels(channelNum: List<ChannelNum>, autoReset: Boolean)

    /**
     * 停止所有频道转发
     */
    fun stopAllForwardChannels(autoReset: Boolean)

}
