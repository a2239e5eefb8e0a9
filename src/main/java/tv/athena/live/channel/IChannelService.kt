package tv.athena.live.channel

import tv.athena.live.channel.api.ICSInitParams
import tv.athena.live.channel.api.IChannelApi
import tv.athena.live.channel.api.IChatApi
import tv.athena.live.channel.api.IFuncApi
import tv.athena.live.channel.api.IMicApi
import tv.athena.live.channel.api.IPublicTextApi
import tv.athena.live.channel.api.listener.AbsBzInfoProvider

/**
 * 频道SDK服务 (Axis service): init it once, then get the function APIs. Every getter returns null
 * before init and after unInit.
 */
interface IChannelService {

    fun init(params: ICSInitParams)

    fun unInit()

    fun <T : IFuncApi> getFuncApi(apiClass: Class<T>): T?

    fun getChannelApi(): IChannelApi?

    fun getChatApi(): IChatApi?

    fun getMicApi(): IMicApi?

    fun getPublicTextApi(): IPublicTextApi?

    fun getBzInfoProvider(): AbsBzInfoProvider
}
