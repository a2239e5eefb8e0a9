package tv.athena.live.channel.api

/**
 * Marker of the function APIs that IChannelService.getFuncApi hands out.
 */
interface IFuncApi
