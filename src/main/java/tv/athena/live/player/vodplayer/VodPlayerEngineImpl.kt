/*
 * Implements the live player engine service on top of the transvod VodPlayer and MediaDownloader.
 * initialize must run first: it stores the context, cache directory and P2P flag, sets up
 * statistics, and optionally sets up P2P, sub-process preferences and a media downloader. Creating
 * and releasing players is handed to AthLiveMediaPlayerFactory, keyed by uuid. Pre-download
 * requests go through the single MediaDownloader held here, and the latest URL data source is kept
 * so it can be stopped later.
 */
package tv.athena.live.player.vodplayer

import android.content.Context
import android.os.Looper
import android.text.TextUtils

import com.yy.transvod.downloader.MediaDownloader
import com.yy.transvod.downloader.MediaDownloaderOptions
import com.yy.transvod.player.DataSource
import com.yy.transvod.player.VodPlayer
import com.yy.transvod.preference.Preference

import java.util.HashMap

import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.IAthLivePlayerStatisticsService
import tv.athena.live.player.IAthPlayerLog
import tv.athena.live.player.IBridge
import tv.athena.live.player.bean.P2pLiveDataSourceParam
import tv.athena.live.player.statistics.StatisticsReport
import tv.athena.live.player.statistics.hiido.HiddoSDKApi
import tv.athena.live.player.statistics.util.BaseDataConfig
import tv.athena.live.player.vodplayer.utils.ALog
import tv.athena.live.player.vodplayer.utils.BridgeRepo

@ServiceRegister(serviceInterface = IAthLivePlayerEngine::class)
class VodPlayerEngineImpl : IAthLivePlayerEngine {

    companion object {
        private const val TAG = "VodPlayerEngineImpl"
    }

    override fun getApplicationContext(): Context? = mContext

    fun init() {
        ALog.d(TAG, "===init===")
    }

    /**
     * Tears down P2P only when useP2p is true; because useP2p starts as true, calling this before
     * initialize still reaches VodP2pInitializer.unInit.
     */
    fun unInit() {
        ALog.d(TAG, "===unInit===")
        if (useP2p) {
            VodP2pInitializer.unInit()
        }
    }

    private var mContext: Context? = null
    private var mCacheDirectory: String? = null
    override fun initialize(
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
    ) {
        ALog.i(TAG, "initialize: ctx=$context")
        this.mContext = context
        // The flag is kept here for unInit and also pushed to the factory, so the players it
        // builds use the same P2P setting.
        this.useP2p = useP2p
        AthLiveMediaPlayerFactory.getInstance().setUseP2p(useP2p)
        BridgeRepo.bridge = iBridge
        mCacheDirectory = cacheDirectory
        VodPlayerStatisticsConfig.mAppid = appId
        VodPlayerStatisticsConfig.mSceneId = sceneId
        // An empty vodVersion falls back to a fixed version string, and whichever value is chosen
        // is what the Hiido SDK is initialized with below.
        if (vodVersion.isEmpty()) {
            VodPlayerStatisticsConfig.mVodVersion = "11.12.5-shoubai"
        } else VodPlayerStatisticsConfig.mVodVersion = vodVersion
        HiddoSDKApi.initHiddoSdk(mContext, VodPlayerStatisticsConfig.mVodVersion)

        VodPlayerPreference.initVodPlayerDns()
        if (useP2p) {
            VodP2pInitializer.doInit(context, appId)
        }
        if (iBridge?.isPlayerSubProcess == true) {
            initSubProcess(renderEngineParams)
        }
        Axis.getService(IAthLivePlayerStatisticsService::class.java)?.init()
        // This becomes null when no bridge was passed, which makes the public
        // initMediaDownloader() do nothing later.
        isSubProcess = iBridge?.isPlayerSubProcess
        // The downloader is built here only when the bridge asks for it; until it exists, both
        // startDownloadMedia overloads skip the download call because mMediaDownloader is null.
        if (iBridge?.needInitMediaDownloader() == true) {
            initMediaDownloader(context, iBridge.isPlayerSubProcess)
        }
    }

    /**
     * Lets callers build the downloader after initialize, reusing the context and sub-process flag
     * stored there; it does nothing if initialize has not run or ran without a bridge, and a
     * second call replaces the previous MediaDownloader.
     */
    fun initMediaDownloader() {
        val context = mContext
        val subProcess = isSubProcess
        ALog.i(TAG, "initMediaDownloader context:$context, subProcess:$subProcess")
        if (context != null && subProcess != null) {
            initMediaDownloader(context, subProcess)
        }
    }

    private var useP2p = true
    private var isSubProcess :Boolean? = false
    private fun initSubProcess(renderEngineParams: HashMap<String, String>?) {
        ALog.i(TAG, "initSubProcess")
        val beginTime = System.currentTimeMillis()
        // The completion callback logs the time elapsed since beginTime.
        Preference.initSubProcess(mContext, { ALog.i(TAG, "initSubProcess: finish, useTime=${System.currentTimeMillis() - beginTime}") }, renderEngineParams)
    }

    /**
     * start player engine with speicifed uid
     * @param uid user id
     */
    override fun startPlayerEngine(uid: String) {

    }

    private var mDataSource: DataSource? = null
    private var mMediaDownloader: MediaDownloader? = null
    private fun initMediaDownloader(context: Context, subProcess: Boolean) {
        val downOptions = MediaDownloaderOptions()
        downOptions.mApplicationContext = getApplicationContext()
        // A cache directory given to initialize wins; a null or empty one falls back to the
        // factory's directory for this context.
        downOptions.mCacheDir = if(TextUtils.isEmpty(mCacheDirectory)) AthLiveMediaPlayerFactory.getDirectory(context) else mCacheDirectory
        downOptions.isSubProcess = subProcess
        mMediaDownloader = MediaDownloader(downOptions)
    }

    override fun setLogCallback(log: IAthPlayerLog?) {
        ALog.registerLogger(log)
    }
    /**
     * Only the shared bridge is cleared; the context, the downloader and the P2P state stay as
     * they are.
     */
    override fun deInitialize() {
        BridgeRepo.bridge = null
    }

    override fun stopPlayerEngine() {

    }

    override fun createPlayer(uuid: String, setRenderViewType: Int, tag: String?): IAthLiveMediaPlayer? {
        ALog.i(TAG, "createPlayer: $uuid, $setRenderViewType, $tag")
        // mContext is still null if initialize has not run, and it is passed to the factory as is.
        return AthLiveMediaPlayerFactory.getInstance().getAthLiveMediaPlayer(mContext, mCacheDirectory, uuid, setRenderViewType, tag)
    }

    override fun destroyPlayer(player: IAthLiveMediaPlayer, uuid: String, immediately: Boolean) {
        // The player argument is not used; release goes by uuid alone.
        AthLiveMediaPlayerFactory.getInstance().releasePlayer(uuid, immediately)
    }

    fun getPlayer(uuid: String): IAthLiveMediaPlayer? = AthLiveMediaPlayerFactory.getInstance().getPlayer(uuid)
    override fun setVodConfigs(map: HashMap<String, String>?) {
        VodPlayerPreference.setVodConfigs(map)
    }

    override fun setHiidoReportUrl(url: String) {
        BaseDataConfig.setHiidoURL(url)
    }

    override val version: String?
        get() = VodPlayer.getVersion()
    override val isSupportH264HwDecode: Boolean
        get() = VodPlayer.isSupportH264HwDecode()
    override val isSupportH265HwDecode: Boolean
        get() = VodPlayer.isSupportH265HwDecode()

    override fun startDownloadMedia(url: String, isSupportQuic: Boolean) {
        ALog.i(TAG, "startDownloadMedia url = $url ,isSupportQuic = $isSupportQuic")
        // proto, source format, cache policy
        mDataSource = DataSource(
            url,
            if (isSupportQuic) 100 else 0,
            2,
            2,
            true
        )
        // Each call replaces mDataSource, so stopDownloadMedia only stops the most recent URL
        // download; the source is remembered even when no downloader exists.
        mMediaDownloader?.startDownloadMedia(mDataSource)
    }

    override fun startDownloadMedia(p2pParam: P2pLiveDataSourceParam) {
        ALog.i(TAG, "startDownloadMedia p2pParam = $p2pParam")
        val p2pDataSource = DataSource(
            p2pParam.url,
            4,
            2,
            2,
            true
        )
        p2pDataSource.setProperties("urlPropUrl", p2pParam.url)
        // Optional fields are added as properties only when they are non-null.
        p2pParam.sharedUrl?.let { p2pDataSource.setProperties("urlPropSharedUrl", it) }
        p2pParam.roomId?.let {p2pDataSource.setProperties("urlPropRoomId", it) }
        p2pParam.uid?.let { p2pDataSource.setProperties("urlPropUid", it) }
        mMediaDownloader?.startDownloadMedia(p2pDataSource)
        // taskId is read after the download starts and recorded with VodP2pInitializer; this
        // source is not stored in mDataSource, so stopDownloadMedia does not stop it.
        val taskId = p2pDataSource.taskId
        ALog.i(TAG, "startDownloadMedia: taskId=$taskId")
        VodP2pInitializer.getP2pDownloadMediaTaskIds().add(taskId)
    }

    override fun stopDownloadMedia() {
        // Returns early when no URL download is active; clearing mDataSource afterwards turns a
        // second call into a no-op.
        val dataSource = mDataSource ?: return
        ALog.i(TAG, "stopDownloadMedia")
        mMediaDownloader?.stopDownloadMedia(dataSource)
        mDataSource = null
    }

    fun setVodReportType(type: Int) {
        ALog.i(TAG, "setVodReportType: $type")
        // This is a shared static, so the type applies to every later report, not just this
        // engine's.
        StatisticsReport.mReportType = type
    }
}
