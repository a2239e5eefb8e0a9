package tv.athena.live.player.vodplayer

/**
 * 点播配置数据类
 */
object VodPlayerStatisticsConfig {
    /**
     * UID
     */
    var mUid: String = ""
    /**
     * 点播SDK版本
     */
    var mVodVersion: String = ""
    /**
     * appid
     */
    var mAppid: String = ""
    /**
     * Jce发送的sceneId
     */
    var mSceneId: Long = -1
}
