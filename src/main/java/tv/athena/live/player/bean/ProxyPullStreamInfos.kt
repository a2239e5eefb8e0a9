package tv.athena.live.player.bean

/**
 * 拉流信息(onNotifyPullStreamInfo 回调参数)
 */
class ProxyPullStreamInfos
