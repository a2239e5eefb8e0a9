package tv.athena.live.channel.api

import tv.athena.easysignal.log.ILogDelegate

/**
 * 频道SDK初始化参数 (IChannelService.init).
 */
interface ICSInitParams {

    /**
     * Where the channel SDK writes its log; null keeps the default log.
     */
    val logDelegate: ILogDelegate?
}
