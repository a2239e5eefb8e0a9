package tv.athena.live.player

import android.content.Context
import android.os.Looper

import java.util.HashMap

/**
 * Default arguments such as sceneId = 0 and logLevel = PLAYER_LEVEL_TRACE apply only to Kotlin
 * callers. Java must pass every argument. Pass the same uuid, userUUID and isMultiInstance to
 * destroyPlayer that were given to createPlayer.
 */
interface IAthLivePlayerEngine {
    /**
     *
     * context 上下文对象
     * appId 业务ID
     * sceneId 场景ID
     * logLevel 设置日志的打印级别
     * cacheDirectory 请指定绝对路径
     * looper 用ui线程的loop
     */
    fun initialize(
        context: Context,
        appId: String,
        sceneId: Long = 0,
        logLevel: Int = AthLiveMediaPlayerContants.PLAYER_LEVEL_TRACE,
        cacheDirectory: String?,
        looper: Looper?
    )

    /**
     *
     *  销毁引擎播放器
     */
    fun deInitialize()


    /**
     *
     *start player engine
     * @param uid  user id
     */
    fun startPlayerEngine(uid: String)

    /**
     *
     * stop player engine
     */
    fun stopPlayerEngine()

    /**
     *
     * create player instance
     *  @param uuid  player id
     *  @param userUUID  user id
     *  @param isMultiInstance  whether multiple player instances are used
     */
    fun createPlayer(uuid: String, userUUID: String, samplerFilter: Int  = 0, forceUse601ColorStandard: Boolean  = false, directRenderToSurface: Boolean  = false, isMultiInstance: Boolean): IAthLiveMediaPlayer

    /**
     *
     * destroy player instance
     * @param player   player instance
     *  @param uuid   player id
     *  @param userUUID   user id
     */
    fun destroyPlayer(player: IAthLiveMediaPlayer, uuid: String, userUUID: String, isMultiInstance: Boolean)

    /**
     * Set VOD (Video on demand) PlayConfig
     */
    fun setVodConfigs(map: HashMap<String, String>?)

    /**
     * get application Context
     */
    fun getApplicationContext(): Context?

    fun startDownloadMedia(uuid: String, url: String, isSupportQuic: Boolean)

    /**
     * A download is stopped by uuid and url alone, with no QUIC flag.
     */
    fun stopDownloadMedia(uuid: String, url: String)

}
