/*
 * Channel join, leave and change notifications that the service fans out to every API.
 */
package tv.athena.live.channel.impl

import com.yymobile.core.channel.ChannelInfo

internal interface IChannelStatusBridge {

    fun onJoin(channelInfo: ChannelInfo?)

    fun onLeave(leaveSid: Long?)

    fun onChanged(channelInfo: ChannelInfo?)
}
