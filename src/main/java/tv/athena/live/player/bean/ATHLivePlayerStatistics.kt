/*
 * Holds one player's mutable statistics. String fields start at "-1", counters at 0 and flags at
 * false until they are set, and mFirstPtTime is taken when the object is created.
 */
package tv.athena.live.player.bean

import java.util.HashMap

class ATHLivePlayerStatistics {
    /**
     * 播放器播放数据状态信息
     */
    var mPlayerStatisticsInfo: PlayerStatisticsInfo? = null
    /**
     * 播放的url , 初始化为-1
     */
    var mUrl = "-1"
    /**
     * 播放url 是否是quic 协议
     */
    var mIsSupportQuic = false

    var mGslbMap = HashMap<String, Int>()

    /**
     * 当前循环接收到播放器返回的存在主播的sdUid,无主播默认为0
     */
    var mLastLoopSd = 0
    /**
     * 业务区锁定的sdUid
     */
    var mLastBussinessLoopSd = 0
    /**
     * 历史播放主播Uid 包含更换的+退出的
     */
    var mAnchorUid = java.lang.StringBuilder()
    /**
     * player首访播放 code上报
     * */
    var mFirstaccessReport = false
    /**
     * player 首访点播播放的时间
     */
    var mFirstPtTime = System.currentTimeMillis()


    /**
     * Kept as a String starting at "-1", unlike the Int player ids that the statistics service
     * methods take.
     */
    var mUUid = "-1"
    /**
     * 保存播放器切换的分辨率
     */
    var configResolution = "-1"
    /**
     * 频道类型，是否为多频道
     */
    var isMultiCannel = false
}
