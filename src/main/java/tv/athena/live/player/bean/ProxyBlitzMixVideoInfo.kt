package tv.athena.live.player.bean

/**
 * 混画视频信息(onRecvMixVideoInfo 回调的元素)
 */
class ProxyBlitzMixVideoInfo
