/*
 * Runs a single live-stream player for a slide view. startPlay parses the input JSON into a
 * LiveInfo and picks the stream that best fits the preferred gear. It builds a URL tagged with
 * ptype=slide and the uid, creates the player through the Axis engine service if none exists, and
 * attaches its view to the container. It then starts either a P2P or a plain data source. Scale
 * mode, z-order and audio/video flags are kept in fields, so they can be set before a player
 * exists and are applied once startPlay creates it; release clears all of this and unregisters the
 * id that init put in BasePlayerTempHolder.
 */
package tv.athena.live.component.player

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import java.util.Locale
import java.util.UUID
import tv.athena.core.axis.Axis
import tv.athena.live.api.entity.BasePlayerStartParams
import tv.athena.live.api.entity.VideoScaleMode
import tv.athena.live.api.player.IViewerSlidePlayerApi
import tv.athena.live.api.playstatus.AbsBasePlayerEventHandler
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.component.eventhandler.BasePlayerEventHandlerImpl
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.ScreenShotCallback
import tv.athena.live.player.bean.P2pLiveDataSourceParam
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.vodplayer.VodPlayerPreference
import tv.athena.live.streamaudience.VodPlayerInit
import tv.athena.live.streamaudience.audience.streamline.StreamLineSelector
import tv.athena.live.streamaudience.config.AudienceConfigManager
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streamaudience.utils.PlayerUtils
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.abtest.YLKAbTest
import tv.athena.live.streambase.config.ipv6.IPv6Manager
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

/**
 * All player callbacks go through the single mSlidePlayerEventHandlerImpl, and outside handlers
 * subscribe to that object rather than to the player.
 */
class ViewerSlidePlayerApiImpl(private val componentApi: YYViewerComponentApiImpl) :
    IViewerSlidePlayerApi {

    companion object {
        const val TAG = "sli==ViewerSlidePlayerApiImpl"
    }

    /**
     * Set once in init and never changed. It is the player id given to the engine on create and
     * destroy, and the key in BasePlayerTempHolder.
     */
    private val mPlayerId: String

    private var mVideoContainer: ViewGroup? = null

    private var mVideoView: View? = null

    /**
     * Created by createPlayerIfNeed only. It stays null until the first successful startPlay, so
     * every use goes through a null-safe call.
     */
    private var mPlayer: IAthLiveMediaPlayer? = null

    private var mInputLiveInfo: LiveInfo? = null //input data source

    /**
     * The stream chosen by the last successful startPlay. It holds the input LiveInfo's match for
     * the requested gear, not the whole input.
     */
    private var mPlayStreamInfo: StreamInfo? = null //当前播放的流信息

    /**
     * These flags are recorded even with no player, so callers can query them; startPlay later
     * replaces them with the values in its parameters.
     */
    private var mIsVideoEnable = true
    private var mIsAudioEnable = true

    //用于生成自定义CDN地址
    private var mUid: Long = 0  //进房uid

    /**
     * Kept so a mode set before the player exists is applied by startPlay through
     * setScaleModeIfPlayerCreated.
     */
    private var mCurrentScaleMode: VideoScaleMode? = null //scale mode

    /**
     * Each instance has its own selector, used only by findMatchGearStreamInfo.
     */
    private val mStreamLineSelector = StreamLineSelector()

    private val mSlidePlayerEventHandlerImpl: BasePlayerEventHandlerImpl

    // 播放器视图的z-order设置，创建播放器后生效
    private var mZOrderOnTop: Boolean = false
    /**
     * Both z-order flags are pushed to the player in startPlay after creation, and release resets
     * both to false.
     */
    private var mZOrderMediaOverlay: Boolean = false

    init {
        // The id must exist before the holder registration below, which is keyed by it.
        mPlayerId = generateUUID()
        mSlidePlayerEventHandlerImpl = BasePlayerEventHandlerImpl(getTag(), this)
        ALog.i(getTag(), "init: mPlayerId=$mPlayerId")
        // The instance stays in the holder until release removes it, so an instance that is never
        // released stays registered.
        BasePlayerTempHolder.put(mPlayerId, this)
    }

    /**
     * 选择要不要删除player
     */
    override fun release(keepPlayer: Boolean) {
        ALog.i(TAG, "release, keepPlayer=$keepPlayer")
        // When keepPlayer is true, the player is not destroyed and its view is not removed from
        // the container. Only the references below are dropped, so the view stays attached where
        // it is.
        if (!keepPlayer && mPlayer != null) {
            Axis.getService(IAthLivePlayerEngine::class.java)?.destroyPlayer(
                mPlayer!!,
                mPlayerId,
                true
            )
            mSlidePlayerEventHandlerImpl.notifyPlayerStop()
            removeOldVideoView()
        }
        // The callback is detached in both cases, so a kept player no longer reports into this
        // instance's event handler.
        mPlayer?.setCallback(null)
        mPlayer = null

        mPlayStreamInfo = null
        mInputLiveInfo = null
        mZOrderMediaOverlay = false
        mZOrderOnTop = false
        // Clearing the view and container means a later setVideoContainer will not call
        // removeOldVideoView on the old pair.
        mVideoView = null
        mVideoContainer = null
        mSlidePlayerEventHandlerImpl.clear()

        // After this the instance is no longer registered under mPlayerId; init is the only place
        // that registers it.
        BasePlayerTempHolder.remove(mPlayerId)
    }

    override fun getPlayerId(): String {
        return mPlayerId
    }

    override fun setVideoContainer(container: ViewGroup) {
        // A switch counts only when a container was already set and the new one differs. For the
        // first container, or the same one again, nothing is removed here.
        val diffContainer = mVideoContainer != null && !FP.eq(container, mVideoContainer)
        ALog.i(getTag(), "setVideoContainer, diffContainer: $diffContainer, container: $container")
        if (diffContainer) {
            removeOldVideoView()
        }
        mVideoContainer = container
        // addVideoToContainerIfNeed detaches the view from any parent first, so setting the same
        // container again removes and re-adds the view.
        addVideoToContainerIfNeed()
    }

    override fun getVideoContainer(): ViewGroup? {
        return mVideoContainer
    }

    override fun setScaleMode(scaleMode: VideoScaleMode?) {
        ALog.i(getTag(), "setScaleMode from $mCurrentScaleMode to $scaleMode")
        // The mode is stored even when the player is missing or the mode is null, and getScaleMode
        // returns it unchanged.
        mCurrentScaleMode = scaleMode
        setScaleModeIfPlayerCreated(mCurrentScaleMode)
    }

    override fun getScaleMode(): VideoScaleMode? {
        return mCurrentScaleMode
    }

    override fun setZOrderOnTop(onTop: Boolean) {
        // The flag is stored even if the player already exists, because startPlay sets it on the
        // player again each time.
        mZOrderOnTop = onTop
        if (mPlayer != null) {
            ALog.i(getTag(), "setZOrderOnTop, onTop = $onTop")
            mPlayer?.setZOrderTop(onTop)
        } else {
            ALog.i(getTag(), "setZOrderOnTop, onTop = $onTop, player is null")
        }
    }

    override fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        mZOrderMediaOverlay = isMediaOverlay
        if (mPlayer != null) {
            ALog.i(getTag(), "setZOrderMediaOverlay isMediaOverlay = $isMediaOverlay")
            mPlayer?.setZOrderMediaOverlay(isMediaOverlay)
        } else {
            ALog.i(
                getTag(),
                "setZOrderMediaOverlay isMediaOverlay = $isMediaOverlay, player is null"
            )
        }
    }

    override fun getPlayingUrl(): String? {
        return mPlayer?.getPlayingUrl()
    }

    private fun getScaleValue(scaleMode: VideoScaleMode): Int {
        // The player takes integers here: FILL_PARENT is 0, ASPECT_FIT is 1 and CLIP_TO_BOUNDS is
        // 2. Any other value falls back to 0, the same as FILL_PARENT.
        return when (scaleMode) {
            VideoScaleMode.FILL_PARENT -> 0
            VideoScaleMode.ASPECT_FIT -> 1
            VideoScaleMode.CLIP_TO_BOUNDS -> 2
            else -> 0
        }
    }

    private fun setScaleModeIfPlayerCreated(scaleMode: VideoScaleMode?) {
        // The call is skipped when either the player or the mode is null; the stored mode is
        // applied later by startPlay.
        if (mPlayer != null && scaleMode != null) {
            mPlayer?.setScale(getScaleValue(scaleMode))
            ALog.i(getTag(), "-----set scale mode called with: scaleMode = [$scaleMode]")
        } else {
            ALog.i(
                getTag(),
                "set scale mode ignored, invalid argument, player: %s, scaleMode: %s",
                mPlayer,
                scaleMode
            )
        }
    }

    /**
     * 启动播放接口
     * @param inputLiveInfoJson  防下沉concats数据，IPlayerApi定义
     * @param uid 用户id
     * @param enableVideo 开启视频
     * @param enableAudio 开启音频
     * @return 是否已开始播放
     */
    override fun startPlay(
        inputLiveInfoJson: String?,
        uid: Long,
        enableVideo: Boolean,
        enableAudio: Boolean
    ): Boolean {

        // This overload fills in gear, switch strategy and cdps from the component's YLK live
        // object, then hands them to the parameter version.
        val curPreferGear = componentApi.getYLKLive().getLastGear()
        val qualitySwitchStrategy = componentApi.getYLKLive().qualitySwitchStrategy;
        val cdps = componentApi.getYLKLive().cdps
        val startParam = BasePlayerStartParams(
            inputLiveInfoJson,
            uid,
            enableVideo,
            enableAudio,
            curPreferGear.gear,
            qualitySwitchStrategy,
            cdps
        )
        ALog.i(getTag(), "startPlay: make a SlidePlayerStartParams")
        return startPlay(startParam)
    }

    override fun startPlay(param: BasePlayerStartParams): Boolean {
        ALog.i(getTag(), "startPlay: $param")

        // mUid must be set before findPlayUrl, because generateFinalUrl reads it to add myuid to
        // the URL.
        mUid = param.uid

        // 外部input给所有的清晰度
        mInputLiveInfo = parseInputSource(param.inputLiveInfoJson, param.videoGear)
        // There are three failure returns before any player work: bad JSON, no matching stream, or
        // no URL. Each one returns false without touching the player or its view.
        if (null == mInputLiveInfo) {
            ALog.e(getTag(), "startPlay: ignore, invalid input json")
            return false
        }

        // 外部input线路中，找到最符合需求盘！
        val streamInfo = findMatchGearStreamInfo(
            mInputLiveInfo,
            param.videoGear,
            param.qualitySwitchStrategy
        )
        if (null == streamInfo) {
            ALog.e(
                getTag(),
                "startPlay: ignore, findMatchGearStreamInfo is null, curPreferGear=${param}.videoGear"
            )
            return false
        }
        // The chosen stream is stored before the URL check, so getPlayStreamInfo can return it
        // even when startPlay then returns false for an empty URL.
        mPlayStreamInfo = streamInfo
        ALog.i(getTag(), "startPlay: find si=$streamInfo")

        // 在最符合需求盘中，找到第一设备能播放的线路以及url.
        val playUrl = findPlayUrl(streamInfo, param.videoGear)
        // The P2P decision is made from the stream line and config, separately from the URL; only
        // the URL check below can stop playback.
        val isP2pEnable = isP2pEnable(streamInfo)

        if (playUrl.isNullOrEmpty()) {
            ALog.i(getTag(), "startPlay: ignore, url is invalid")
            return false
        }

        // The player is created and its view attached before the data source is set. The z-order
        // and scale values saved earlier are then applied to the new player.
        createPlayerIfNeed()
        addVideoToContainerIfNeed()

        if (null == mPlayer) {
            ALog.i(getTag(), "startPlay: ignore, player is null")
        }

        mPlayer?.setZOrderTop(mZOrderOnTop)
        mPlayer?.setZOrderMediaOverlay(mZOrderMediaOverlay)

        setScaleModeIfPlayerCreated(mCurrentScaleMode)

        ALog.i(getTag(), "startPlay: url=$playUrl, isP2pEnable=$isP2pEnable")

        var isQuicResult = false
        if (isP2pEnable) {
            // The share URL is everything before the first '?'. For example, "u?ptype=slide&x=1"
            // gives "u". The full URL is still passed as the play URL.
            val list = playUrl.split("?")
            val shareUrl = list.getOrNull(0)
            val roomId = ""
            val p2pDataSource =
                P2pLiveDataSourceParam(playUrl, shareUrl, roomId, param.uid.toString())
            // On this path the uid is also written to VodPlayerPreference, and QUIC stays false.
            VodPlayerPreference.setUid(param.uid) //p2p需要
            mPlayer?.setDataSource(p2pDataSource)
            isQuicResult = false
        } else {
            val line = streamInfo.lineHasUrl
            // A line counts as QUIC-capable here when its isQuic field is 0, and QUIC is used only
            // if the audience config also allows it.
            val isStreamSupportQuic = line != null && line.isQuic == 0
            val isConfigSupportQuic = AudienceConfigManager.INSTANCE.isQuic()
            isQuicResult = isStreamSupportQuic && isConfigSupportQuic
            val enableUtInCdnmanager = Env.instance().isNeedFastAccess()
            var encode265: Boolean? = null
            val video = streamInfo.video;
            // encode265 is true for encode 101 and false for 100. It stays null when video info is
            // missing or the encode value is anything else.
            if (video != null && video.encode == 101) {
                encode265 = true
            } else if (video != null && video.encode == 100) {
                encode265 = false;
            }
            val width = streamInfo.video?.width;
            val height = streamInfo.video?.height;
            mPlayer?.setDataSource(playUrl, isQuicResult, enableUtInCdnmanager, encode265, width, height)
        }
        // Listeners get the start notice before startPlayStream runs.
        mSlidePlayerEventHandlerImpl.notifyPlayerStart()
        // The task id is -1 when no player exists. That value is still passed to the statistics
        // call below.
        val playerTaskId = mPlayer?.startPlayStream() ?: -1
        // Audio and video flags are applied after the stream starts, overwriting any values set
        // earlier on this instance.
        enableAudio(param.enableAudio)
        enableVideo(param.enableVideo)
        ALog.i(getTag(), "startPlay: playerTaskId=$playerTaskId")

        setPlayerStatisticInfo(param.uid, playerTaskId, playUrl, param.cdps, isQuicResult)

        return true
    }

    private fun setPlayerStatisticInfo(
        uid: Long,
        playerUuid: Int,
        cdnPlayUrl: String,
        cdps: String?,
        quic: Boolean,
    ) {
        // Statistics are sent only when both app IDs and versions are available; otherwise the
        // call only logs an error.
        val idSet = Env.instance().appIDs();
        val version = Env.instance().getVersions();
        if (idSet != null && version != null) {
            // Only scene id, uid, client version, app name and cdps are filled; the remaining
            // fields are empty strings.
            val playerStatisticsInfo = PlayerStatisticsInfo(
                idSet.sceneId,
                uid.toString(),
                "",
                version.clientVersion,
                "",
                "",
                version.appName,
                "",
                "",
                "",
                cdps,
            )
            ALog.i(getTag(), "setPlayerStatisticInfo playerStatisticsInfo:" + playerStatisticsInfo);
            mPlayer?.setATHPlayerPlayerStatistics(
                playerUuid,
                playerStatisticsInfo,
                cdnPlayUrl,
                true
            )//自定义CDN链接也带过去
        } else {
            ALog.e(getTag(), "setPlayerStatisticInfo null return");
        }
    }

    /**
     * Stored first so isAudioEnable matches the request even without a player.
     */
    override fun enableAudio(enable: Boolean) {
        ALog.i(getTag(), "enableAudio: $enable")
        mIsAudioEnable = enable
        mPlayer?.enableAudio(enable)
    }

    override fun enableVideo(enable: Boolean) {
        ALog.i(getTag(), "enableVideo: $enable")
        mIsVideoEnable = enable
        mPlayer?.enableVideo(enable)
    }

    override fun isAudioEnable(): Boolean {
        return mIsAudioEnable
    }

    override fun isVideoEnable(): Boolean {
        return mIsVideoEnable
    }

    /**
     * The player and its view stay in place, so a later startPlay reuses the same player instance.
     */
    override fun stopPlay() {
        ALog.i(TAG, "stopPlay")
        mPlayer?.stopPlayStream()
    }

    private fun addVideoToContainerIfNeed() {
        if (mVideoContainer == null) {
            ALog.w(getTag(), "addVideoToContainerIfNeed: ignore, video container is null")
            return
        }
        if (mPlayer == null) {
            ALog.w(getTag(), "addVideoToContainerIfNeed: ignore, player is null")
            return
        }

        //add sdk 视图
        mVideoView = mPlayer?.getPlayerView(2)
        mVideoView?.let {
            //从旧的父容器移除
            if (null != it.parent) { //已经加入过窗口
                ALog.i(
                    getTag(),
                    "addVideoToContainerIfNeed: VodPlayerView has already added, try to remove"
                )
                (it.parent as? ViewGroup)?.removeView(it)
            }
            ALog.i(getTag(), "addVideoToContainerIfNeed: videoView: $it, container=$mVideoContainer")
            mVideoContainer?.addView(it)
        } ?: ALog.w(getTag(), "addVideoToContainerIfNeed: ignore, mVideoView is null")
    }

    /**
     * The view is taken out of the current mVideoContainer, so this must run before the container
     * field is replaced.
     */
    private fun removeOldVideoView() {
        mVideoView?.let {
            ALog.i(
                getTag(),
                "removeOldVideoView, oldContainer: $mVideoContainer, oldVideoView: $it"
            )
            mVideoContainer?.removeView(it)
            mVideoView = null
        }
    }

    override fun addPlayEventHandler(handler: AbsBasePlayerEventHandler?) {
        ALog.i(getTag(), "addPlayEventHandler: $handler")
        mSlidePlayerEventHandlerImpl.addPlayEventHandler(handler)
    }

    override fun removePlayEventHandler(handler: AbsBasePlayerEventHandler?) {
        ALog.i(getTag(), "removePlayEventHandler: $handler")
        mSlidePlayerEventHandlerImpl.removePlayEventHandler(handler)
    }

    private fun generateUUID(): String {
        return try {
            // Dashes are removed and the string is lowercased with Locale.ROOT so the id does not
            // depend on the device locale. If UUID creation fails, the current time in
            // milliseconds is used instead.
            var uuidStr =
                UUID.randomUUID().toString().replace("-", "").lowercase(Locale.ROOT)
            if (TextUtils.isEmpty(uuidStr)) {
                uuidStr = System.currentTimeMillis().toString()
            }
            uuidStr
        } catch (e: Exception) {
            ALog.e(getTag(), "UUidUtil", e)
            System.currentTimeMillis().toString()
        }
    }

    private fun createPlayerIfNeed() {
        if (null == mPlayer) {
            // If the engine service is not available, mPlayer stays null and startPlay continues
            // with null-safe calls only.
            mPlayer = Axis.getService(IAthLivePlayerEngine::class.java)
                ?.createPlayer(mPlayerId, 0, "预播放")
            ALog.i(getTag(), "createPlayer: mPlayerId=$mPlayerId, mPlayer=$mPlayer")
        }
        // The callback is set on every call, not only at creation, because release detaches it
        // with setCallback(null).
        mPlayer?.setCallback(mSlidePlayerEventHandlerImpl)
    }

    /**
     * 外层输入的清晰度
     *
     * Json   UserLiveInfoWithStream
     *
     * Lv : 防下沉
     */
    private fun parseInputSource(liveInfoJson: String?, curPreferGear: Int): LiveInfo? {
        // Null or empty JSON returns null before parsing, and startPlay treats that as invalid
        // input.
        if (liveInfoJson.isNullOrEmpty()) {
            ALog.w(getTag(), "parseInputSource: ignore, json is empty")
            return null;
        }

        //接口在内部解析格式
        val liveInfos = LiveInfo.generateByJson(liveInfoJson, curPreferGear)
        if (liveInfos.isNullOrEmpty()) {
            ALog.w(
                getTag(),
                "parseInputSource: ignore, json parse result is empty, curPreferGear=$curPreferGear"
            )
            return null
        }

        // Only the first parsed LiveInfo is used, and any further entries are ignored.
        return liveInfos.first()
    }

    /**
     * 防错防下沉：
     * 1、找不到用户选择档位最接近的监测获得的
     * 2、返回：用户清晰度最接近的监测获得的
     * 3、都没有表示外层input不合法！
     *
     * @param si
     * @param needGear
     * @return
     */
    private fun findMatchGearStreamInfo(
        si: LiveInfo?,
        needGear: Int,
        qualitySwitchStrategy: Int
    ): StreamInfo? {
        // Matching has two steps: first the selector picks the best quality for needGear and the
        // strategy, then it picks a stream with a usable URL for that quality. A null from either
        // step reaches startPlay as no match.
        if (null == si)
            return null

        var bestStreamInfo: StreamInfo? = null
        //1、 lv是否已监测和支持，按照需求获得最合理档位
        val bestMatch =
            mStreamLineSelector.findBestMatch(
                si.videoQuality,
                needGear,
                qualitySwitchStrategy
            )

        //2、 播放线路是否已监测和支持
        bestStreamInfo =
            mStreamLineSelector.findAvailableUrlStreamInfo(si.streamsForCurrentProperties(), bestMatch)
        ALog.i(
            getTag(),
            "findMatchGearStreamInfo: needGear=$needGear, bestMatch=$bestMatch, bestStreamInfo=$bestStreamInfo"
        )

        //没有就是不作处理
        return bestStreamInfo
    }

    /**
     * 获取 bestStreamInfo 的播放url
     *
     * @param si
     * @param videoGear
     * @return
     */
    private fun findPlayUrl(si: StreamInfo?, videoGear: Int): String? {
        //mPlayStreamInfo  已经是 预置条件
        //挑选线路
        val inputUrl = si?.lineHasUrl?.url
        // Only the line's URL is used; streams whose line has no URL give null, and startPlay then
        // stops.
        inputUrl?.let {
            //追加预播放标识
            val finalUrl = generateFinalUrl(inputUrl)
            return finalUrl
        } ?: run {
            //此处不应该，可能被防下沉到没有的档位！
            ALog.w(getTag(), "findPlayUrl: ignore, not find preferGear($videoGear)")
        }

        return null
    }

    /**
     * 原始url 到 本sdk url：追加 ptype=slide 及 myuid
     *
     * @return
     */
    private fun generateFinalUrl(inputUrl: String): String {
        // The suffix joins a query the URL already has with '&', else starts one with '?'. For
        // example, "u?a=1" becomes "u?a=1&ptype=slide" and "u" becomes "u?ptype=slide" before myuid
        // is added.
        val separator = if (inputUrl.contains("?")) "&" else "?"
        // The ptype=slide suffix always comes before myuid, so myuid is added to a URL that
        // already has a query.
        var finalUrl = "${inputUrl}${separator}ptype=slide" //标记为： 预播放

        // 追加 myuid
        finalUrl = PlayerUtils.addMyUidToPlayUrl(finalUrl, mUid)

        ALog.i(getTag(), "generateFinalUrl: ori=$inputUrl, \nfinalUrl=$finalUrl")
        return finalUrl
    }

    private fun isP2pEnable(streamInfo: StreamInfo): Boolean {
        //p2p开关
        var ideaP2pSwitch = streamInfo.lineHasUrl?.let {
            it.isP2p == 1 && SystemConfigManager.INSTANCE.isCdnP2p()
        } ?: false

        // Option 1 forces P2P on and option 2 forces it off, overriding the line and config
        // switch. For example, a line with isP2p 1 and the CDN P2P config on still gives false
        // under option 2.
        if (VodPlayerPreference.localP2pOption == 1) {
            ALog.i(getTag(), "Local force open p2p")
            ideaP2pSwitch = true
        } else if (VodPlayerPreference.localP2pOption == 2) {
            ALog.i(getTag(), "Local force close p2p")
            ideaP2pSwitch = false
        }

        val ylkAbTest = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6)
        val ABTEST_IPV6_HIT = ylkAbTest != null && ylkAbTest == 2
        val ipStack = IPv6Manager.getInstance().getIpStack()
        // With Kotlin precedence, && binds before ||. So ipStack 1 always passes, while ipStack 3
        // passes only when the IPv6 A/B value is not 2.
        val isEnableP2pBaseNetwork =
            ipStack == 1L || ipStack == 3L && !ABTEST_IPV6_HIT
        // This flag only checks that video info is present.
        val the265 = streamInfo.video != null

        //灰度开关 && p2p开关 && 网络支持 && 有视频信息
        return VodPlayerInit.useP2p && ideaP2pSwitch && isEnableP2pBaseNetwork && the265
    }

    override fun getPlayLiveInfo(): LiveInfo? {
        //输入的清晰度级别们
        return mInputLiveInfo
    }

    override fun getPlayStreamInfo(): StreamInfo? {
        //指定要播放的信息
        return mPlayStreamInfo
    }

    override fun getVideoScreenShot(callback: ScreenShotCallback) {
        // Without a player, the callback gets null right away, so the caller is always answered.
        mPlayer?.screenShot(callback, null) ?: let {
            callback.onScreenShot(null)
        }
    }

    override fun getVideoScreenShotSync(): Bitmap? {
        // This call blocks the calling thread for up to about one second while it waits for the
        // screenshot callback.
        mPlayer?.let {
            val videoScreenShot = VideoScreenShotThreadSynchronize()
            return videoScreenShot.getVideoScreenShot(it)
        }
        return null
    }

    /**
     * Turns the asynchronous screenShot callback into a blocking result by polling flags that the
     * callback sets.
     */
    class VideoScreenShotThreadSynchronize : ScreenShotCallback {

        /**
         * Both fields are volatile so the waiting thread sees the callback's writes. result is
         * written before hasResult, so once hasResult is true, result is already set.
         */
        @Volatile
        private var result: Bitmap? = null

        @Volatile
        private var hasResult = false

        fun getVideoScreenShot(player: IAthLiveMediaPlayer?): Bitmap? {
            player?.screenShot(this, null)
            // The loop polls every 20 ms while blockTimeout is 1000 or less. That allows up to 51
            // sleeps (about 1020 ms) before it gives up and returns null. An exception during
            // sleep, such as an interrupt, ends the wait early.
            var blockTimeout = 0
            //最多等待约1000ms
            while (!hasResult && blockTimeout <= 1000) {
                try {
                    Thread.sleep(20)
                } catch (e: Exception) {
                    break
                }
                blockTimeout += 20
            }
            ALog.i(TAG, "getVideoScreenShot: blockTimeout=$blockTimeout result=$result")
            return result
        }

        override fun onScreenShot(bitmap: Bitmap?) {
            ALog.i(TAG, "onVideoScreenShot: $bitmap")
            // A null bitmap still sets hasResult, so a failed screenshot ends the wait right away
            // with null.
            result = bitmap//不空未保证
            hasResult = true
        }

    }

    private fun getTag(): String {
        return try {
            // Adding hashCode gives each instance its own log tag, so logs from several slide
            // players can be told apart.
            TAG + hashCode()
        } catch (t: Throwable) {
            ALog.e(getTag(), "getTag: exception:", t)
            TAG
        }
    }

}
