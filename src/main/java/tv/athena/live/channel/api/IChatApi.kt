package tv.athena.live.channel.api

/**
 * 单聊功能接口
 */
interface IChatApi : IFuncApi
