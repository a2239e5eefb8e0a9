package tv.athena.live.streamanagerchor.bean

/**
 * 主播网络卡顿消息
 *
 * @property lag Boolean 是否卡顿: true-卡顿，false恢复
 * @property uid String 用户id
 */
data class OnPublisherLag(val lag: Boolean, val uid:String)
