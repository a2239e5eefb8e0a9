/*
 * Base for each feature API: create and destroy must be implemented, while the join, change and
 * leave hooks default to doing nothing.
 */
package tv.athena.live.channel.impl

import com.yymobile.core.channel.ChannelInfo

abstract class BaseFuncLifecycle {
    abstract fun onApiCreate(host: IHostAbility)

    abstract fun onApiDestroy()

    open fun onJoin(channelInfo: ChannelInfo?) {}

    open fun onChanged(channelInfo: ChannelInfo?) {}

    open fun onLeave(leaveSid: Long?) {}
}
