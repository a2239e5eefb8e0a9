/*
 * Subscribes to or unsubscribes from a channel's broadcast group, whose name joins the business
 * broadcast type and the channel id.
 */
package tv.athena.live.channel

import tv.athena.live.basesdk.config.BaseDataConfig
import tv.athena.live.utils.ALog
import tv.athena.live.utils.ServiceUtils

/**
 * 频道广播的订阅: 按业务广播类型与频道号订阅该频道的广播组
 */
object ChannelRepositiy {

    private const val TAG = "ChannelRepositiy"

    /**
     * For example, a broadcast type B and sid 100 give the group "B:100".
     */
    private fun channelGroup(sid: Long): String = "${BaseDataConfig.getBroadcastType()}:$sid"

    @JvmStatic
    fun registerChannelBroadcast(sid: Long) {
        ALog.i(TAG, "registerChannelBroadcast ${channelGroup(sid)}")
        // A one-element set is passed, so each call touches a single group.
        ServiceUtils.subscribeStrBroadcast(setOf(channelGroup(sid)))
    }

    @JvmStatic
    fun unRegisterChannelBroadcast(sid: Long) {
        ALog.i(TAG, "unRegisterChannelBroadcast ${channelGroup(sid)}")
        ServiceUtils.unSubscribeStrBroadcast(setOf(channelGroup(sid)))
    }
}
