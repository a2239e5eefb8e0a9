package tv.athena.live.player

import java.util.ArrayList

import tv.athena.live.player.bean.ATHLivePlayerStatistics
import tv.athena.live.player.bean.PlayerStatisticsInfo

/**
 * Desc: Player real-time statistics interface
 *
 * 播放器实时统计
 */
interface IAthLivePlayerStatisticsService {

    /**
     *  首访上报code
     */
    interface IATHPlayerFirstAccessCode {
        /**
         * 0 means the first access played, and negative codes mean a failed entry or leaving
         * mid-play. Java reads them as IATHPlayerFirstAccessCode.CODE_NORMAL and so on.
         */
        companion object {
            /**
             * 首访播放成功
             */
            const val CODE_NORMAL = 0

            /**
             * 首访播放失败
             */
            const val CODE_ENTER_FAIL = -1

            /**
             * 播放的过程中退出|下线
             */
            const val CODE_LEAVE_ROOM = -2
        }
    }

    /**
     * 初始化
     */
    fun init()

    /**
     * 添加/移除 播放器统计回调
     */
    fun addStatisticsCallback(callback: VodPlayerStatisticsCallback?)

    fun removeStatisticsCallback(callback: VodPlayerStatisticsCallback?)

    /**
     * 保存 ATHLivePlayerStatistics 对象
     *
     * @param playerUUid
     * @param playerStatistics
     */
    fun addATHLivePlayerStatistics(
        playerUUid: Int,
        playerStatistics: ATHLivePlayerStatistics?
    )

    /**
     * 上报首访
     *
     * @param playerUUid
     * @param code
     * @param vodPlayerStatis
     */
    fun doLiveingFirstAccess(playerUUid: Int, code: Int, vodPlayerStatis: String?)

    /**
     * 设置播放器的统计信息
     *
     * @param playerUUid
     * @param playerStatisticsInfo
     */
    fun setPlayerStatisticsInfo(playerUUid: Int, playerStatisticsInfo: PlayerStatisticsInfo)

    /**
     * 保存 playUrl
     *
     * @param playerUUid
     * @param url
     */
    fun setPlayerUrl(playerUUid: Int, url: String)

    /**
     * 保存 SupportQuic
     *
     * @param playerUUid
     * @param supportQuic
     */
    fun setIsSupportQuic(playerUUid: Int, supportQuic: Boolean)

    /**
     * 保存 sceneId
     *
     * @param playerUUid
     * @param sceneId
     */
    fun setSceneId(playerUUid: Int, sceneId: Long)

    /**
     * 设置 gslbTime
     *
     * @param playerUUid
     * @param gslbTime
     */
    fun setGslbTime(playerUUid: Int, gslbTime: Int)

    /**
     * 保存 anchor Uid
     *
     * @param playerUUid
     * @param mUid
     */
    fun addAnchorUid(playerUUid: Int, mUid: String?)

    /**
     * The result type is nullable, so check for null before reading fields. Every method here is
     * keyed by the same Int playerUUid.
     */
    fun getATHLivePlayerStatistics(playerUUid: Int): ATHLivePlayerStatistics?

    /**
     * 退出|下麦|下线 上报
     */
    fun leave(playerUUid: Int)

    /**
     * 退出上报: lastPlayerTaskId 为当前播放id, uuids 为该播放器用过的全部id, tag 为来源
     */
    fun leave(lastPlayerTaskId: Int, uuids: ArrayList<Int>?, tag: String? = null)

}
