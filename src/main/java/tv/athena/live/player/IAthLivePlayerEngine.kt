package tv.athena.live.player

import android.content.Context
import android.os.Looper

import java.util.HashMap

import tv.athena.live.player.bean.P2pLiveDataSourceParam

/**
 * Default arguments such as sceneId = 0 and logLevel = PLAYER_LEVEL_TRACE apply only to Kotlin
 * callers. Java must pass every argument. Pass the same uuid to destroyPlayer that was given to
 * createPlayer.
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
    ) = initialize(context, appId, sceneId, logLevel, cacheDirectory, looper, true, "", null, null)

    fun initialize(
        context: Context,
        appId: String,
        sceneId: Long,
        logLevel: Int,
        cacheDirectory: String?,
        looper: Looper?,
        iBridge: IBridge?
    ) = initialize(context, appId, sceneId, logLevel, cacheDirectory, looper, true, "", null, iBridge)

    /**
     * useP2p 是否启用p2p
     * vodVersion 点播SDK版本, 为空时使用默认版本
     * renderEngineParams 播放子进程参数
     * iBridge 解码/子进程等配置桥接
     */
    fun initialize(
        context: Context,
        appId: String,
        sceneId: Long,
        logLevel: Int,
        cacheDirectory: String?,
        looper: Looper?,
        useP2p: Boolean,
        vodVersion: String,
        renderEngineParams: HashMap<String, String>?,
        iBridge: IBridge?
    )

    /**
     * 设置日志回调
     */
    fun setLogCallback(log: IAthPlayerLog?)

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
     *  @param setRenderViewType  render view type
     *  @param description  player tag
     */
    fun createPlayer(uuid: String, setRenderViewType: Int = 0, description: String? = null): IAthLiveMediaPlayer?

    /**
     *
     * destroy player instance
     * @param player   player instance
     *  @param uuid   player id
     *  @param immediately   release at once instead of after the pool delay
     */
    fun destroyPlayer(player: IAthLiveMediaPlayer, uuid: String, immediately: Boolean = false)

    /**
     * Set VOD (Video on demand) PlayConfig
     */
    fun setVodConfigs(map: HashMap<String, String>?)

    /**
     * get application Context
     */
    fun getApplicationContext(): Context?

    /**
     * hiido report url
     */
    fun setHiidoReportUrl(url: String)

    /**
     * player sdk version
     */
    val version: String?

    val isSupportH264HwDecode: Boolean

    val isSupportH265HwDecode: Boolean

    fun startDownloadMedia(url: String, isSupportQuic: Boolean)

    fun startDownloadMedia(p2pParam: P2pLiveDataSourceParam)

    /**
     * Stops the download started by startDownloadMedia(url, isSupportQuic).
     */
    fun stopDownloadMedia()

}
