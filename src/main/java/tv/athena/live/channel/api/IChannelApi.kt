/*
 * Declares the channel API that ChannelServiceImpl stores under the IChannelApi key and hands out
 * through getChannelApi. join answers through a ChannelCallback typed to JoinResult. The other
 * members read or overwrite state of the current channel, such as the forbidden-text uids, the
 * per-sub-channel online counts and the total online count.
 */
package tv.athena.live.channel.api

import com.yymobile.core.channel.ChannelAdminListInfo
import com.yymobile.core.channel.ChannelInfo
import com.yymobile.core.channel.ChannelLoginUserPowerInfo
import java.util.TreeMap
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.request.ChannelRequest.JoinRequest

/**
 * 频道功能接口: join / leave and the state of the current channel.
 */
interface IChannelApi : IFuncApi {

    fun join(request: JoinRequest, callback: ChannelCallback<JoinResult>)

    fun leave()

    fun getCurrentChannel(): ChannelInfo

    fun getCurrentChannelLoginUserPowerInfo(): ChannelLoginUserPowerInfo

    fun getForbiddenTextUids(): ArrayList<Long>

    fun getSubOnlineCountMap(): TreeMap<Long, Int>

    fun setSubOnlineCountMap(map: TreeMap<Long, Int>)

    fun getOnTotalLineCount(): Int

    fun setOnTotalLineCount(count: Int)

    fun getCurrentChannelAdminListInfo(): ChannelAdminListInfo
}
