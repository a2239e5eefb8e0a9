/*
 * Wraps one engine media player behind IBasicPlayerApi. It turns a live-info JSON into a LiveInfo,
 * picks one StreamInfo by gear, builds the pull URL, chooses a P2P or a plain data source, and
 * starts the stream. The player is created lazily on the first successful path through startPlay
 * and is reused until release. Its view goes into whichever container was set last. Z-order, scale
 * mode and audio/video flags are kept in fields, so they can be set before a player exists, and
 * startPlay applies them again. The player's callback is always the shared
 * BasePlayerEventHandlerImpl, which addPlayEventHandler feeds. The instance is registered in
 * BasePlayerTempHolder when constructed and removed on release.
 */
package tv.athena.live.component.player

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import tv.athena.core.axis.Axis
import tv.athena.live.api.entity.BasePlayerStartParams
import tv.athena.live.api.entity.VideoScaleMode
import tv.athena.live.api.player.IBasicPlayerApi
import tv.athena.live.api.playstatus.AbsBasePlayerEventHandler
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
import java.util.Locale
import java.util.UUID

/**
 * @Description 预播放模块接口实现
 */
class BasePlayerApiImpl : IBasicPlayerApi {

    /**
     * TAG is the base of the per-instance log tag built by the tag getter; the nested screenshot
     * class logs with it directly.
     */
    companion object {
        const val TAG = "BasePlayerApiImpl"
    }

    //player实例，创建后可以复用，直到destroy
    private var mPlayer: IAthLiveMediaPlayer? = null

    //预览自己对应的模块
    private var mVideoContainer: ViewGroup? = null
    /**
     * Set by addVideoToContainerIfNeed from the player. removeOldVideoView uses it to detach the
     * view from mVideoContainer, so it must still point at the attached view when the container
     * changes.
     */
    private var mVideoView: View? = null

    //唯一标识
    private val mPlayerId: String

    //输入的播放列表
    private var mInputLiveInfo: LiveInfo? = null

    //选取的streamInfo
    private var mPlayStreamInfo: StreamInfo? = null

    //是否开启了视频
    private var mIsVideoEnable = true

    //是否开启了声音
    private var mIsAudioEnable = true

    //接口调用方提供
    private var mUid: Long = 0

    //当前设置的scaleMode
    private var mCurrentScaleMode: VideoScaleMode? = null

    // 码率选择器
    private val mStreamLineSelector = StreamLineSelector()

    //记录是否设置ZOrderMediaOverlay
    private var mZOrderMediaOverlay = false

    //记录是否设置ZOrderOnTop
    private var mZOrderOnTop = false

    //所有事件回调的统一中转站，新添加的eventHandler都会先注册到此Handler中，然后再由此Handler回调到所有子Handler
    private val mSlidePlayerEventHandlerImpl: BasePlayerEventHandlerImpl

    /**
     * The id stays fixed for the instance's life and is passed to the engine both when creating
     * and when destroying the player. Within this class only release removes the
     * BasePlayerTempHolder entry.
     */
    constructor() {
        mPlayerId = generateUUID()
        mSlidePlayerEventHandlerImpl = BasePlayerEventHandlerImpl(tag, this)
        ALog.i(tag, "init: mPlayerId=$mPlayerId")
        //登记未定型的PlayerApi，释放的时候要释放
        BasePlayerTempHolder.put(mPlayerId, this)
    }

    /**
     * 释放资源
     *
     * @param keepPlayer 是否保留播放器
     */
    override fun release(keepPlayer: Boolean) {
        // With keepPlayer false and a player present, the engine destroys the player, handlers
        // hear stop, and the view leaves its container, in that order. With keepPlayer true the
        // player and its view are left as they are, but this object detaches its callback and
        // drops every reference. Later calls then behave as if no player existed. The dispatcher
        // is cleared only after the stop notice has gone out.
        ALog.i(TAG, "release, keepPlayer=$keepPlayer")

        if (!keepPlayer && mPlayer != null) {
            Axis.getService(IAthLivePlayerEngine::class.java)?.destroyPlayer(mPlayer!!, mPlayerId, true)
            //回调停止播放回调
            mSlidePlayerEventHandlerImpl.notifyPlayerStop()
            removeOldVideoView()
        }
        mPlayer?.setCallback(null)
        mPlayer = null
        mPlayStreamInfo = null
        mInputLiveInfo = null
        mZOrderMediaOverlay = false
        mZOrderOnTop = false

        mVideoView = null
        mVideoContainer = null

        mSlidePlayerEventHandlerImpl.clear()
        BasePlayerTempHolder.remove(mPlayerId)
    }

    /**
     * 获取Id
     */
    override fun getPlayerId(): String {
        return mPlayerId
    }

    /**
     * 置入预览Container，可以被反复置入，内部处理
     * 必须在addVideoToContainerIfNeed之前
     *
     * @param container 预览的Container
     */
    override fun setVideoContainer(container: ViewGroup) {
        //新传入的container不为空，并且与原来的不同，说明这个是新的container
        val diffContainer = mVideoContainer != null && !FP.eq(container, mVideoContainer)
        // diffContainer is false for the first container and for the same container passed again.
        // In those cases nothing is removed here, and addVideoToContainerIfNeed pulls the view
        // from its parent and adds it back.
        ALog.i(tag, "setVideoContainer, diffContainer: $diffContainer, container: $container")
        if (diffContainer) {
            removeOldVideoView()
        }
        mVideoContainer = container
        //新的container可以多次传入，内部需要判断进行控制
        addVideoToContainerIfNeed()
    }

    /**
     * 获取之前添加的Container
     *
     * @return 获取之前添加的Container
     */
    override fun getVideoContainer(): ViewGroup? {
        return mVideoContainer
    }

    /**
     * 设置ScaleMode,立即生效
     *
     * @param scaleMode ScaleMode
     */
    override fun setScaleMode(scaleMode: VideoScaleMode?) {
        // The mode is stored even without a player, and null is accepted.
        // setScaleModeIfPlayerCreated ignores null, so a null mode leaves the player's scale
        // unchanged while getScaleMode reports null.
        ALog.i(tag, "setScaleMode from $mCurrentScaleMode to $scaleMode")
        mCurrentScaleMode = scaleMode
        setScaleModeIfPlayerCreated(mCurrentScaleMode)
    }

    /**
     * 获取ScaleMode
     */
    override fun getScaleMode(): VideoScaleMode? {
        return mCurrentScaleMode
    }

    /**
     * 设置ZOrder的Top属性
     */
    override fun setZOrderOnTop(onTop: Boolean) {
        // The flag is kept so startPlay can apply it to a player created later; with a player
        // present it also takes effect now.
        mZOrderOnTop = onTop
        if (mPlayer != null) {
            ALog.i(tag, "setZOrderOnTop, onTop = $onTop")
            mPlayer?.setZOrderTop(onTop)
        } else {
            ALog.i(tag, "setZOrderOnTop, onTop = $onTop, player is null")
        }
    }

    /**
     * 设置ZOrderMediaOverlay
     */
    override fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        // Same pattern as setZOrderOnTop; release resets both flags to false.
        mZOrderMediaOverlay = isMediaOverlay
        if (mPlayer != null) {
            ALog.i(tag, "setZOrderMediaOverlay isMediaOverlay = $isMediaOverlay")
            mPlayer?.setZOrderMediaOverlay(isMediaOverlay)
        } else {
            ALog.i(tag, "setZOrderMediaOverlay isMediaOverlay = $isMediaOverlay, player is null")
        }
    }

    /**
     * Null until a player exists.
     */
    override fun getPlayingUrl(): String? {
        return mPlayer?.getPlayingUrl()
    }

    /**
     * 根据ScaleMode转成底层播放器需要的类型
     *
     * @param scaleMode 传入的ScaleMode， 与底层一致
     * @return 返回适配情况
     */
    private fun getScaleValue(scaleMode: VideoScaleMode): Int {
        // These are the integer codes handed to setScale; any mode outside the three listed falls
        // back to 0, so it is treated like FILL_PARENT.
        return when (scaleMode) {
            VideoScaleMode.FILL_PARENT -> 0
            VideoScaleMode.ASPECT_FIT -> 1
            VideoScaleMode.CLIP_TO_BOUNDS -> 2
            else -> 0
        }
    }

    /**
     * Player创建完了之后，设置Scale
     *
     * @param scaleMode ScaleMode
     */
    private fun setScaleModeIfPlayerCreated(scaleMode: VideoScaleMode?) {
        // With no player or a null mode nothing is sent. startPlay calls this again after creating
        // the player, so a mode set earlier still reaches it.
        if (mPlayer == null || scaleMode == null) {
            ALog.i(tag, "set scale mode ignored, invalid argument, player: %s, scaleMode: %s", mPlayer, scaleMode)
            return
        }
        mPlayer?.setScale(getScaleValue(scaleMode))
        ALog.i(tag, "-----set scale mode called with: scaleMode = [$scaleMode]")
    }

    /**
     * 开始播放
     *
     * @param inputLiveInfoJson 直播输入源
     * @param uid               uid
     * @param enableVideo       是否开启视频
     * @param enableAudio       是否开启音频
     * @return 是否开启成功
     */
    override fun startPlay(inputLiveInfoJson: String?, uid: Long, enableVideo: Boolean, enableAudio: Boolean): Boolean {
        return false
    }

    /**
     * 开始播放
     *
     * @param param 开始播放时候的params
     * @return 是否开启成功
     */
    override fun startPlay(param: BasePlayerStartParams): Boolean {
        // Steps run in the numbered order, and any failure returns false early. Fields assigned
        // before the failure, such as mUid, mInputLiveInfo and possibly mPlayStreamInfo, keep
        // their new values. mUid must be set before findPlayUrl, because generateFinalUrl appends
        // it to the URL.
        ALog.i(tag, "startPlay: $param")
        mUid = param.uid
        //0. 变成成LiveInfo
        mInputLiveInfo = parseInputSource(param.inputLiveInfoJson, param.videoGear)
        if (mInputLiveInfo == null) {
            ALog.e(tag, "startPlay: ignore, invalid input json")
            return false
        }
        //1.1 找到需要播放的streamInfo
        val streamInfo = findMatchGearStreamInfo(mInputLiveInfo, param.videoGear, param.qualitySwitchStrategy)
        if (streamInfo == null) {
            ALog.e(tag, "startPlay: ignore, findMatchGearStreamInfo is null, curPreferGear=${param.videoGear}")
            return false
        }
        mPlayStreamInfo = streamInfo

        ALog.i(tag, "startPlay: find si=$streamInfo")

        //1.2 通过streamInfo 找到 OrigPlayUrl
        val playUrl = findPlayUrl(streamInfo, param.videoGear)

        //1.3 判断当前Url的情况下，是否能开启P2P
        val isP2pEnable = isP2pEnable(streamInfo)
        // isP2pEnable has already run by this point, even when the URL turns out empty.
        // findPlayUrl yields null when the stream has no line URL.
        if (playUrl.isNullOrEmpty()) {
            ALog.i(tag, "startPlay: ignore, url is invalid")
            return false
        }

        //2. 创建Player，并且设置初始状态
        createPlayerIfNeed()
        //2.5 添加view
        addVideoToContainerIfNeed()
        // mPlayer stays null when Axis returns no engine service or creation yields null. In that
        // case the view attach above has only logged.
        if (null == mPlayer) {
            ALog.i(tag, "startPlay: ignore, player is null")
            return false
        }
        // A new or reused player gets the stored z-order and scale state before its data source is
        // set.
        mPlayer?.setZOrderTop(mZOrderOnTop)
        mPlayer?.setZOrderMediaOverlay(mZOrderMediaOverlay)
        setScaleModeIfPlayerCreated(mCurrentScaleMode)

        ALog.i(tag, "startPlay: url=$playUrl, isP2pEnable=$isP2pEnable")

        //3. 设置拉流地址
        //获取isQuic参数
        val isQuic: Boolean
        // On the P2P path the data source gets both the full URL and the part before the first
        // "?"; for example, "a.flv?x=1" gives "a.flv", and without a "?" both are the same. QUIC
        // is reported as false for statistics on this path.
        if (isP2pEnable) {
            val pureUrl = playUrl.split("?")
            val newItem = P2pLiveDataSourceParam(playUrl, pureUrl.getOrNull(0), "", param.uid.toString())
            isQuic = false
            //设置UID
            VodPlayerPreference.setUid(param.uid)
            mPlayer?.setDataSource(newItem)
        } else {
            // QUIC is used only when this line's isQuic field equals 0 and the audience config
            // reports QUIC on.
            val isQuicOpen = streamInfo.lineHasUrl?.isQuic == 0 && AudienceConfigManager.INSTANCE.isQuic()
            val isNeeedFastAccess = Env.instance().isNeedFastAccess()
            //默认情况下，代表所有情况
            var codecType: Boolean? = null
            // 101: H265, 100: H264
            if (streamInfo.video?.encode == 101) {
                codecType = true
            } else if (streamInfo.video?.encode == 100) {
                codecType = false
            }
            // Width and height stay null when the stream has no video info, and they are passed on
            // as null.
            val width = streamInfo.video?.width
            val height = streamInfo.video?.height
            //非P2P 直播
            isQuic = isQuicOpen
            mPlayer?.setDataSource(playUrl, isQuicOpen, isNeeedFastAccess, codecType, width, height)
        }

        //3.5 回调开始播放事件
        mSlidePlayerEventHandlerImpl.notifyPlayerStart()

        //4. 开始拉流
        val playerTaskId = mPlayer?.startPlayStream() ?: -1
        // These flags are applied after the stream starts, so the params override anything set
        // earlier through enableAudio or enableVideo. playerTaskId falls back to -1 if mPlayer is
        // null at that moment.
        enableAudio(param.enableAudio)
        enableVideo(param.enableVideo)
        ALog.i(tag, "startPlay: playerTaskId=$playerTaskId")
        //拉流后，设置PlayerStatisticsInfo，包括业务方的uid，cdps等等
        setPlayerStatisticInfo(param.uid, playerTaskId, playUrl, param.cdps, isQuic)
        return true
    }

    /**
     * 开始拉流后，首先要设置Player的[PlayerStatisticsInfo]
     *
     * @param cdnPlayUrl     拉流地址
     * @param cdps           cdps
     * @param playerId       [mPlayer.startPlayStream]返回的ID
     * @param isQuic 当前拉流是否是QUIC
     */
    private fun setPlayerStatisticInfo(uid: Long, playerId: Int, cdnPlayUrl: String, cdps: String?, isQuic: Boolean) {
        // With no app IDs or no version info in Env, this only logs an error and the stream plays
        // without statistics. playerId here is the task id from startPlayStream, not mPlayerId.
        val appIds = Env.instance().appIDs()
        val versionInfo = Env.instance().getVersions()
        if (appIds == null || versionInfo == null) {
            ALog.e(tag, "setPlayerStatisticInfo null return")
            return
        }

        val sceneId: Int = appIds.sceneId
        val appVer: String = versionInfo.clientVersion
        val appPackageName = versionInfo.appName
        val playerStatisticsInfo = PlayerStatisticsInfo(sceneId, uid.toString(), "", appVer, "", "", appPackageName,
                "", "", "", cdps)
        ALog.i(tag, "setPlayerStatisticInfo playerStatisticsInfo:$playerStatisticsInfo")
        //设置ATHPlayerPlayerStatistics
        mPlayer?.setATHPlayerPlayerStatistics(playerId, playerStatisticsInfo, cdnPlayUrl, true)
    }

    /***
     * 是否开启音频
     *
     * @param enable 是否开启声音
     */
    override fun enableAudio(enable: Boolean) {
        // The flag is stored so isAudioEnable answers without a player; startPlay overwrites it
        // from its params.
        ALog.i(tag, "enableAudio: $enable")
        mIsAudioEnable = enable
        mPlayer?.enableAudio(enable)
    }

    /***
     * 是否开启视频
     *
     * @param enable 是否开启视频
     */
    override fun enableVideo(enable: Boolean) {
        // Same as enableAudio: the flag is stored first and reaches the player only if one exists.
        ALog.i(tag, "enableVideo: $enable")
        mIsVideoEnable = enable
        mPlayer?.enableVideo(enable)
    }

    /***
     * 获取音频开启状态
     */
    override fun isAudioEnable(): Boolean {
        return mIsAudioEnable
    }

    /***
     * 获取视频开启状态
     */
    override fun isVideoEnable(): Boolean {
        return mIsVideoEnable
    }

    /**
     * 停止播放
     */
    override fun stopPlay() {
        // Only the stream stops. The player, its attached view, the stored LiveInfo and
        // StreamInfo, and the handlers all stay, so a later startPlay reuses the same player.
        ALog.i(TAG, "stopPlay")
        mPlayer?.stopPlayStream()
    }

    /**
     * 置入Container，可以被反复置入，内部处理
     * 必须在setVideoContainer之后
     */
    private fun addVideoToContainerIfNeed() {
        // Work happens only when both a container and a player exist. A call from
        // setVideoContainer after the player exists, or from startPlay after a container was set,
        // ends with the view attached either way.
        if (null == mVideoContainer) {
            ALog.w(tag, "addVideoToContainerIfNeed: ignore, video container is null")
            return
        }

        if (null == mPlayer) {
            ALog.w(tag, "addVideoToContainerIfNeed: ignore, player is null")
            return
        }

        // The view is fetched again on each call. It is detached from any parent first, possibly
        // the same container, because Android throws when adding a view that already has a parent.
        mVideoView = mPlayer?.getPlayerView(2)
        val playerView = mVideoView?.apply {
            //如果已经在父控件中了，先移除
            if (null != parent) {
                ALog.i(this@BasePlayerApiImpl.tag, "addVideoToContainerIfNeed: VodPlayerView has already added, try to remove")
                (parent as? ViewGroup)?.removeView(this)
            }
            ALog.i(this@BasePlayerApiImpl.tag, "addVideoToContainerIfNeed: videoView: $this, container=$mVideoContainer")
        }
        if (null != playerView) {
            mVideoContainer?.addView(playerView)
        } else {
            ALog.w(tag, "addVideoToContainerIfNeed: ignore, mVideoView is null")
        }
    }

    /**
     * 移除VideoView
     */
    private fun removeOldVideoView() {
        // This must run before mVideoContainer is replaced, since it removes the view from the
        // container stored now; with no view it does nothing.
        if (mVideoView != null) {
            ALog.i(tag, "removeOldVideoView, oldContainer: $mVideoContainer, oldVideoView: $mVideoView")
            mVideoContainer?.removeView(mVideoView)
            mVideoView = null
        }
    }

    /**
     * 添加一个播放事件
     *
     * @param handler 回调Handler
     */
    override fun addPlayEventHandler(handler: AbsBasePlayerEventHandler?) {
        // Handlers added before startPlay still get events, because the player's callback is the
        // shared dispatcher, not the handler itself.
        ALog.i(tag, "addPlayEventHandler: $handler")
        mSlidePlayerEventHandlerImpl.addPlayEventHandler(handler)
    }

    /**
     * 移除一个播放事件
     *
     * @param handler 回调Handler
     */
    override fun removePlayEventHandler(handler: AbsBasePlayerEventHandler?) {
        ALog.i(tag, "removePlayEventHandler: $handler")
        mSlidePlayerEventHandlerImpl.removePlayEventHandler(handler)
    }

    /**
     * 获取拉流使用的LiveInfo
     *
     * @return liveInfo or null
     */
    override fun getPlayLiveInfo(): LiveInfo? {
        return mInputLiveInfo
    }

    /**
     * 获取拉流使用的StreamInfo
     *
     * @return streamInfo or null
     */
    override fun getPlayStreamInfo(): StreamInfo? {
        return mPlayStreamInfo
    }

    /**
     * 获取UUID
     */
    private fun generateUUID(): String {
        // A random UUID with its hyphens stripped gives a 32-character lowercase hex id. If that
        // is empty, or an exception is thrown, the current time in milliseconds is used instead.
        try {
            var uuid = UUID.randomUUID().toString()
            uuid = uuid.replace("-", "").lowercase(Locale.ROOT)
            if (TextUtils.isEmpty(uuid)) {
                uuid = System.currentTimeMillis().toString()
            }
            return uuid
        } catch (e: Exception) {
            ALog.e(tag, "UUidUtil", e)
        }
        return System.currentTimeMillis().toString()
    }

    /**
     * 创建播放器
     */
    private fun createPlayerIfNeed() {
        // The engine is asked for a player only while mPlayer is null, so once per instance until
        // release clears it. The callback is set on every call, which restores it on a reused
        // player.
        if (null == mPlayer) {
            mPlayer = Axis.getService(IAthLivePlayerEngine::class.java)?.createPlayer(mPlayerId, description = "预播放")
            ALog.i(tag, "createPlayer: mPlayerId=$mPlayerId, mPlayer=$mPlayer")
        }
        mPlayer?.setCallback(mSlidePlayerEventHandlerImpl)
    }

    /**
     * 解析输入源为LiveInfo
     *
     * @param liveInfoJson json
     * @return liveInfo or null
     */
    private fun parseInputSource(liveInfoJson: String?, curPreferGear: Int): LiveInfo? {
        // Null or empty JSON returns null. When the JSON yields several LiveInfo entries, only the
        // first is played.
        if (liveInfoJson.isNullOrEmpty()) {
            ALog.w(tag, "parseInputSource: ignore, json is empty")
            return null
        }

        val liveInfos = LiveInfo.generateByJson(liveInfoJson, curPreferGear)

        if (liveInfos.isNullOrEmpty()) {
            ALog.w(tag, "parseInputSource: ignore, json parse result is empty, curPreferGear=$curPreferGear")
            return null
        }
        return liveInfos.first()
    }

    /**
     * 找到最适合的
     */
    private fun findMatchGearStreamInfo(liveInfo: LiveInfo?, curPreferGear: Int, qualitySwitchStrategy: Int): StreamInfo? {
        // First the selector picks a target from the LiveInfo's video qualities, the preferred
        // gear and the switch strategy. Then it looks for a stream with a usable URL for that
        // target among the streams for the current properties. A null liveInfo or no match gives
        // null.
        return liveInfo?.run {
            //1. 获取期望的档位
            val bestMatch = mStreamLineSelector.findBestMatch(videoQuality, curPreferGear, qualitySwitchStrategy)
            //2. 获取时兼容的streamInfo
            val bestStreamInfo = mStreamLineSelector.findAvailableUrlStreamInfo(
                streamsForCurrentProperties(),
                bestMatch
            )
            ALog.i(tag, "findMatchGearStreamInfo: needGear=$curPreferGear, bestMatch=${bestMatch}, bestStreamInfo=$bestStreamInfo")
            bestStreamInfo
        }
    }

    /**
     * 根据业务方的指定，以及实际的网络情况，找到播放地址
     */
    private fun findPlayUrl(si: StreamInfo?, videoGear: Int): String? {
        // A missing stream, line or URL each lead to null here.
        val oriUrl: String? = si?.run {
            lineHasUrl?.run {
                url
            }
        }

        if (null == oriUrl) {
            ALog.w(tag, "findPlayUrl: ignore, not find preferGear($videoGear)")
            return null
        }

        return generateFinalUrl(oriUrl)
    }

    /**
     * 追加后缀
     * 1. 添加slide的后缀
     * 2. 添加当前的uid
     */
    private fun generateFinalUrl(inputUrl: String): String {
        var finalUrl = inputUrl
        // The suffix joins a query the url already has with "&", else starts one with "?"; PlayerUtils
        // then adds the uid.
        finalUrl = if (finalUrl.contains("?")) "$finalUrl&ptype=slide" else "$finalUrl?ptype=slide"
        finalUrl = PlayerUtils.addMyUidToPlayUrl(finalUrl, mUid)
        ALog.i(tag, "generateFinalUrl: ori=$inputUrl, \nfinalUrl=$finalUrl")
        return finalUrl
    }

    /**
     * 判断当前选中的Streaminfo是否支持P2P
     */
    private fun isP2pEnable(streamInfo: StreamInfo): Boolean {
        //1. config后台判断是否需要P2P
        var configP2p = streamInfo.lineHasUrl?.let {
            // The config allows P2P only when the line's isP2p is 1 and the system config's CDN
            // P2P switch is on; with no line the result is false. The local option then overrides
            // it: 1 forces true, 2 forces false, and any other value keeps the config result.
            it.isP2p == 1 && SystemConfigManager.INSTANCE.isCdnP2p()
        } ?: false
        //2. 本地强制开关P2P
        if (VodPlayerPreference.localP2pOption == 1) {
            ALog.i(tag, "Local force open p2p")
            configP2p = true
        } else if (VodPlayerPreference.localP2pOption == 2) {
            ALog.i(tag, "Local force close p2p")
            configP2p = false
        }

        //3. Abtest判断是否需要P2P
        val abTestValue = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6)
        // hitIpV6 is true only when the AB value converts to 2; a null value gives false.
        val hitIpV6 = abTestValue?.toInt() == 2

        //4. 当前环境条件判断是否满足P2P的使用情况
        val ipStack = IPv6Manager.getInstance().getIpStack()
        // ipStack 1 passes, ipStack 3 passes only when hitIpV6 is false, and any other value
        // fails. For example, ipStack 3 with AB value 2 gives false, so P2P is off even if config
        // and the local option turned it on.
        val netEnable = ipStack == 1L || (ipStack == 3L && !hitIpV6)

        //5. 还要求有视频信息
        return VodPlayerInit.useP2p && configP2p && netEnable && (streamInfo.video != null)
    }

    /**
     * 获取播放器，要注意，非用户请求的情况不要使用
     */
    fun getPlayer(): IAthLiveMediaPlayer? {
        return mPlayer
    }

    fun getInputLiveInfo(): LiveInfo? {
        return mInputLiveInfo
    }

    /**
     * When there is no player, the callback is invoked at once with null, so the caller still gets
     * an answer.
     */
    override fun getVideoScreenShot(callback: ScreenShotCallback) {
        mPlayer?.screenShot(callback, null)
                ?: callback.onScreenShot(null)
    }

    override fun getVideoScreenShotSync(): Bitmap? {
        // This blocks the calling thread while it waits; it returns null at once when there is no
        // player. A fresh synchronizer per call keeps results from separate requests apart.
        return mPlayer?.let {
            VideoScreenShotThreadSynchronize().getVideoScreenShot(it)
        }
    }

    private val tag: String
        get() {
            // The hash-code suffix tells instances apart in the log.
            return try {
                "$TAG${hashCode()}"
            } catch (t: Throwable) {
                ALog.e(tag, "getTag: exception:", t)
                TAG
            }
        }

    /**
     * Turns the asynchronous screenshot callback into a blocking call by polling a flag.
     */
    class VideoScreenShotThreadSynchronize : ScreenShotCallback {

        /**
         * Both fields are volatile, so the polling thread sees writes made on the callback thread.
         * result is written before hasResult, so once hasResult reads true the bitmap is visible
         * too.
         */
        @Volatile
        private var hasResult = false

        @Volatile
        private var result: Bitmap? = null

        /**
         * The loop polls every 20 ms and stops once the counter passes 1000. That check first
         * succeeds after the 51st sleep, at 1020, so the wait lasts about one second at most; an
         * interrupted sleep also ends it. After a timeout, result stays null unless the callback
         * arrived in the meantime.
         */
        fun getVideoScreenShot(player: IAthLiveMediaPlayer?): Bitmap? {
            player?.screenShot(this, null)
            var blockTimeout = 0
            while (!hasResult) {
                if (blockTimeout > 1000) break
                try {
                    Thread.sleep(20)
                    blockTimeout += 20
                } catch (e: Exception) {
                    break
                }
            }
            ALog.i(TAG, "getVideoScreenShot: blockTimeout=$blockTimeout result=$result")
            return result
        }

        override fun onScreenShot(bitmap: Bitmap?) {
            ALog.i(TAG, "onVideoScreenShot: $bitmap")
            result = bitmap
            hasResult = true
        }
    }
}
