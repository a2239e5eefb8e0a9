package tv.athena.live.channel.api

/**
 * 频道公屏文字功能接口
 */
interface IPublicTextApi : IFuncApi
