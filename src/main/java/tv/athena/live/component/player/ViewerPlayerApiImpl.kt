/*
 * Drives one viewer-side live player that plays the streams described by a StartVideoParams.
 * startPlay stores the params and registers this object at the head of the live-info listener
 * chain and with the quality/line handler. After that, stream additions, updates and removals
 * arriving through onAddLiveInfos, onUpdateLiveInfos and onRemoveLiveInfos decide when a
 * LivePlayer is fetched or created, fed stream sets and started. Settings made before a player
 * exists (scale mode, Z order, extra-info callback, quality, line, source) are kept in fields and
 * pushed once innerStartVideo runs. innerStopVideo resets the per-play state, and innerRelease
 * also unregisters everything and sets the released flag, so later starts and add/update events
 * are ignored.
 */
package tv.athena.live.component.player

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import tv.athena.core.axis.Axis
import tv.athena.live.api.IYYViewerComponentApi
import tv.athena.live.api.entity.StartVideoParams
import tv.athena.live.api.entity.VideoScaleMode
import tv.athena.live.api.liveinfo.LiveInfoChangeEventHandler
import tv.athena.live.api.liveinfo.LiveInfoUtils
import tv.athena.live.api.liveinfo.listener.LiveInfoChangeListener
import tv.athena.live.api.player.IBasicPlayerApi
import tv.athena.live.api.player.IViewerPlayerApi
import tv.athena.live.api.video.quality.VideoQualityLineChangeListener
import tv.athena.live.api.videoid.AbsVideoId
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.bean.ATHJoyPkPipParameter
import tv.athena.live.player.vodplayer.AthLiveMediaPlayerFactory
import tv.athena.live.streamaudience.ILivePlayer.PlayOption
import tv.athena.live.streamaudience.audience.LivePlayer
import tv.athena.live.streamaudience.audience.streamline.YLKLineInfo
import tv.athena.live.streamaudience.model.EmptyLiveInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.VideoGearInfo
import tv.athena.live.streamaudience.model.VideoScale
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

/*
 * The Impl for IViewerPlayerApi
 */
class ViewerPlayerApiImpl(
    playerId: String?,
    private val componentManager: ComponentManager,
    private val livePlayerFactory: LivePlayerFactory,
    private val componentApi: YYViewerComponentApiImpl
) : IViewerPlayerApi, LiveInfoChangeListener, VideoQualityLineChangeListener {

    /**
     * Container the video view is added to; set by setVideoContainer or taken over from another
     * player in bindPlayerId, and kept across resetData so the next start can reuse it.
     */
    private var mVideoContainer: ViewGroup? = null
    /**
     * Params of the current play; its videoId holds the tracked live infos, and updateStartParam
     * and onVideoQualityLineChange write line, source and quality back into it so a later
     * innerStartVideo reuses them.
     */
    private var mStartVideoParams: StartVideoParams? = null
    /**
     * Player in use; null until innerStartVideo fetches or creates one, and set back to null by
     * resetData on every stop. Volatile makes a write from one thread visible to reads on others.
     */
    @Volatile
    private var mLivePlayer: LivePlayer? = null
    /**
     * Set by innerRelease and cleared by init(); while true, startPlay, onAddLiveInfos and
     * onUpdateLiveInfos return early.
     */
    private var mIsReleased: Boolean = false
    /**
     * True between startPlay and the next resetData; startPlay uses it to tell a repeated call
     * from a switch to new params.
     */
    private var mHasStarted: Boolean = false
    /**
     * Requested video state; gates createAndAddVideoViewToContainer and feeds playOption.
     */
    private var mIsVideoEnable: Boolean = false
    /**
     * Requested audio state of this player; playOption combines it with the audio component's own
     * flag.
     */
    private var mIsAudioEnable: Boolean = false
    /**
     * Context of the last container passed to setVideoContainer; used to create the media view,
     * and when it is a finishing Activity innerStartVideo is skipped.
     */
    private var mContext: Context? = null
    /**
     * View created by the player and currently added to mVideoContainer; compared by identity so
     * the same view is not added twice.
     */
    private var mVideoView: View? = null
    /**
     * Last scale mode requested or inherited in bindPlayerId; reapplied each time innerStartVideo
     * runs with video.
     */
    private var mCurrentScaleMode: VideoScaleMode? = null
    /**
     * Stored so the value survives until a player exists; innerStartVideo pushes it and resetData
     * sets it back to false.
     */
    private var mZOrderMediaOverlay = false  // 是否显示视频在Surface Window Z order之上，
    /**
     * Same rule as mZOrderMediaOverlay: pushed by innerStartVideo, reset to false by resetData.
     */
    private var mZOrderOnTop: Boolean = false
    /**
     * 从BasePlayer转移过来的playerId，表示一个已经被创建但是尚没有被bind的playerId，
     * 在release中销毁那些还没有被bind的playerId
     */
    private var mPlayerId: String? = null
    /** enableMediaExtraInfoCallBack  */
    private var mExtraInfoCallbackEnable = false
    /** 是否要重新回调视频状态  */
    private var mNeedPlayStatusCallbackAgain = false

    /**
     * Handler() binds to the looper of the constructing thread, so the delayed status print runs
     * on that thread.
     */
    private val mHandler = Handler()
    /**
     * Logs the container state once, 2000 ms after innerStartVideo, unless released by then;
     * resetData removes any pending post.
     */
    private val printVideoContainerStatusRunnable = Runnable {
        if (!mIsReleased) {
            printVideoContainerStatus()
        }
    }

    /**
     * Looked up through the component manager on every access rather than cached, so each add or
     * remove goes to the handler the viewer component returns at that moment.
     */
    private val liveInfoChangeEventHandler: LiveInfoChangeEventHandler
        get() = componentManager.getOtherComponentApi(
            IYYViewerComponentApi::class.java
        ).getLiveInfoChangeEventHandler()

    /**
     * Registers with the video API at construction; the init() override repeats this after
     * innerRelease has removed it.
     */
    init {
        // 默认视频和音频都要播放
        mIsVideoEnable = true
        mIsAudioEnable = true

        val logMsg = if (playerId.isNullOrEmpty()) "" else """, with playId:$playerId"""
        ALog.i(logTag, "ViewerPlayerApiImpl init called$logMsg")
        // The constructor id becomes a pending id: releaseUnprocessedPlayerId destroys its native
        // player unless checkPlayStatusCallbackAgain consumes it first.
        mPlayerId = playerId

        componentApi.mVideoApi.addViewerPlayer(this)
    }

    /**
     * Reverses innerRelease for reuse: clears the released flag so startPlay is accepted again and
     * re-adds this player to the video API.
     */
    override fun init() {
        ALog.i(logTag, "init called")
        updateIsReleased(false)
        componentApi.mVideoApi.addViewerPlayer(this)
    }

    /**
     * 提前准备ILivePlayer实例，在设置playerId之前，避免设置playerId之后才会创建ILivePlayer的情况
     */
    override fun prepareLivePlayerInstance(): Boolean {
        // Returns false when a player already exists or the factory returns null. This method does
        // not assign the instance to mLivePlayer; the result is only checked for null.
        ALog.i(logTag, "prepareLivePlayerInstance")
        val now = System.currentTimeMillis()
        if (mLivePlayer != null) {
            ALog.w(logTag, "prepareLivePlayerInstance: ignore, instance has exist")
            return false
        }
        val instance = livePlayerFactory.createEmptyLivePlayer(this)
        ALog.i(logTag, "prepareLivePlayerInstance finish, cost ${System.currentTimeMillis() - now} ms")
        return instance != null
    }

    /**
     * 绑定playerId，接管已创建的player的视频容器
     * 实现player的复用
     */
    override fun bindPlayerId(playerId: String?): Boolean {
        ALog.i(logTag, "bindPlayerId: $playerId, oldId=$mPlayerId")
        // Any earlier pending id is released first, destroying its native player, before being
        // overwritten.
        if (mPlayerId != null) {
            releaseUnprocessedPlayerId()
        }
        // The new id is stored even when the bind below fails, so a later stop or release still
        // destroys its native player.
        mPlayerId = playerId
        if (playerId.isNullOrEmpty()) {
            ALog.w(logTag, "bindPlayerId: ignore, playerId is empty!!!")
            return false
        }
        // BasePlayerTempHolder is looked up by id; a miss, or a player without a container, leaves
        // this player with its own container and returns false.
        val targetPlayer: IBasicPlayerApi? = BasePlayerTempHolder.get(playerId)
        if (targetPlayer == null) {
            ALog.w(logTag, "bindPlayerId: ignore, target slide player is null!!!")
            return false
        }
        val targetVideoContainer = targetPlayer.getVideoContainer()
        if (targetVideoContainer == null) {
            ALog.w(logTag, "bindPlayerId: ignore, target slide player video container is null!!!")
            return false
        }
        ALog.i(logTag, "bindPlayerId: finish, targetVideoContainer=$targetVideoContainer")
        // The source player is released before its container and scale mode are taken over; no
        // video view is added here, innerStartVideo adds one when streams arrive.
        targetPlayer.release(true)
        mVideoContainer = targetVideoContainer
        mCurrentScaleMode = targetPlayer.getScaleMode()
        // checkPlayStatusCallbackAgain acts on this after the next start, asking the native player
        // under mPlayerId to replay its status.
        mNeedPlayStatusCallbackAgain = true  // 绑定ViewPlayer后，需要重新回调播放状态
        printVideoContainerStatus()
        return true
    }

    override fun setVideoContainer(container: ViewGroup) {
        // A first call (current container null) or the same container skips the cleanup, leaving
        // the existing view where it is.
        val diffContainer = (mVideoContainer != null && !FP.eq(container, mVideoContainer))
        ALog.i(logTag, "setVideoContainer, diffContainer: $diffContainer, container: $container")
        // 如果container不同，需要先对旧的container做清理
        if (diffContainer) {
            removeOldVideoView()
        }
        mVideoContainer = container
        mContext = container.context
        // Adds the player's view only if video is enabled, the videoId reports video and a player
        // exists; otherwise innerStartVideo adds it later.
        createAndAddVideoViewToContainer()
    }

    /**
     * Detaches the current view from the old container only; unlike destroyVideoView, the player's
     * destoryMediaView is not called here.
     */
    private fun removeOldVideoView() {
        if (mVideoView != null) {
            ALog.i(
                logTag,
                "removeOldVideoView, oldContainer: $mVideoContainer, oldVideoView: $mVideoView"
            )
            mVideoContainer?.removeView(mVideoView)
            mVideoView = null
        }
    }

    /**
     * Null is rejected without changing state. The mode is stored first so innerStartVideo
     * reapplies it to a player created later; a player that already exists gets it at once.
     */
    override fun setScaleMode(scaleMode: VideoScaleMode?) {
        if (scaleMode == null) {
            ALog.e(logTag, "setScaleMode with null, do nothing")
            return
        }
        ALog.i(logTag, "setScaleMode from $mCurrentScaleMode to $scaleMode")
        mCurrentScaleMode = scaleMode
        mLivePlayer?.setScale(toFlowScaleMode(scaleMode))
    }

    /**
     * Maps the public enum onto the stream-layer VideoScale, e.g. ASPECT_FIT becomes
     * VideoScale.AspectFit; a value without a branch throws RuntimeException.
     */
    private fun toFlowScaleMode(scaleMode: VideoScaleMode): VideoScale {
        return when (scaleMode) {
            VideoScaleMode.FILL_PARENT -> VideoScale.FillParent
            VideoScaleMode.ASPECT_FIT -> VideoScale.AspectFit
            VideoScaleMode.CLIP_TO_BOUNDS -> VideoScale.ClipToBounds
            else -> throw RuntimeException("no scale mode found, current mode is: $this")
        }
    }

    /**
     * Rejected once released. A second call with FP.eq-equal params is a no-op; different params
     * first unregister and stop the old play without audio, so resetData clears the old player
     * before the new params are stored.
     */
    override fun startPlay(params: StartVideoParams) {
        if (mIsReleased) {
            ALog.e(logTag, "ignore startPlay, already released, params: $params")
            return
        }
        if (mHasStarted) {
            if (isDuplicateStart(params)) {
                ALog.i(logTag, "ignore duplicate startPlay, params: $params")
                return
            } else {
                ALog.i(
                    logTag,
                    "startPlay $mStartVideoParams already started, stop and start play new $params"
                )
                liveInfoChangeEventHandler.removeLiveInfoChangeListener(this)
                innerStopVideo(false)
            }
        }
        ALog.i(logTag, "startPlay called with params: $params")
        // Video is re-enabled on every start, undoing an earlier enableVideo(false). No player is
        // created in this method; playback begins when live infos reach onAddLiveInfos or
        // onUpdateLiveInfos.
        updateEnableVideo(true)
        setHasStarted(true)
        setStartVideoParams(params)
        ensureRegisterLiveInfoChangeListener()
    }

    /**
     * Registers for live-info events at the head of the chain and for quality/line changes;
     * innerRelease removes both, while stopPlay removes only the live-info one.
     */
    private fun ensureRegisterLiveInfoChangeListener() {
        // 追加到头部，保证主动播放的优先级最高
        liveInfoChangeEventHandler.addLiveInfoChangeListenerToHead(this, true)
        componentApi.mVideoQualityLineEventHandler.addVideoQualityLineChangeListener(this)
    }

    /**
     * Unregisters from live-info events, then stops; needAudio true keeps audio with video off.
     * The quality-line listener and the video API registration stay, so startPlay can follow.
     */
    override fun stopPlay(needAudio: Boolean) {
        ALog.i(logTag, "stopPlay called: needAudio: $needAudio, param: $mStartVideoParams")
        liveInfoChangeEventHandler.removeLiveInfoChangeListener(this)
        innerStopVideo(needAudio)
    }

    /**
     * Delegates with useHttps false.
     */
    override fun switchQuality(quality: VideoGearInfo, line: Int, source: Int) {
        switchQuality(quality, line, source, false)
    }

    /**
     * The start params are updated even when no player exists, so a player created later starts on
     * this quality, line and source through innerStartVideo.
     */
    override fun switchQuality(quality: VideoGearInfo, line: Int, source: Int, useHttps: Boolean) {
        updateStartParam(line, source, quality)
        if (mLivePlayer != null) {
            ALog.i(
                logTag,
                "switchQuality called with: quality = $quality, line = $line, source = $source" + "useHttps: $useHttps"
            )
            mLivePlayer?.switchQuality(quality, line, source, useHttps)
        } else {
            ALog.e(
                logTag,
                "switchQuality: failed, player is null, quality: " + quality + ", " + "line: " + line + ", source: " + source + ", useHttps: " + useHttps
            )
        }
    }

    /**
     * The flag is stored even with no player, so it affects playOption and view creation later.
     * With a player, enabling adds the view and disabling destroys it before the player's own
     * video switch.
     */
    override fun enableVideo(enable: Boolean) {
        updateEnableVideo(enable)
        if (mLivePlayer != null) {
            ALog.i(logTag, "setVideoEnable: $enable")
            if (enable) {
                createAndAddVideoViewToContainer()
            } else {
                destroyVideoView()
            }
            mLivePlayer?.setVideoEnabled(enable)

            // 播放器尚未启动时，强制启播
            if (mLivePlayer == null || !mLivePlayer!!.isStartState()) {
                ALog.i(
                    "ViewerPlayerApiImpl",
                    "enableVideo to $enable, player not started, start play"
                )
                mLivePlayer?.startPlay(playOption)
            }
        } else {
            ALog.i(logTag, "setVideoEnable: $enable ignored, live player is null")
        }
    }

    /**
     * Only this player's flag; playOption also requires the audio component to report audio
     * enabled.
     */
    override fun enableAudio(enable: Boolean) {
        ALog.i(logTag, "enableAudio from $mIsAudioEnable to $enable")
        mIsAudioEnable = enable
        mLivePlayer?.setAudioEnable(enable)
    }

    /**
     * Reports the player's state, not mIsVideoEnable, so it is false whenever no player exists.
     */
    override fun isVideoEnable(): Boolean {
        val enable = mLivePlayer?.isVideoEnable() ?: false
        ALog.i(logTag, "isVideoEnable called: $enable")
        return enable
    }

    /**
     * Same as isVideoEnable: the player's state, false when no player exists.
     */
    override fun isAudioEnable(): Boolean {
        val enable = mLivePlayer?.isAudioEnable() ?: false
        ALog.i(logTag, "isAudioEnable called: $enable")
        return enable
    }

    /**
     * Not stored: with no player the parameter is dropped.
     */
    override fun setDynamicParams(parameter: ATHJoyPkPipParameter?) {
        ALog.i(logTag, "setDynamicParams $parameter, player=$mLivePlayer")
        mLivePlayer?.setDynamicParams(parameter)
    }

    /**
     * Stored for innerStartVideo to push to a later player; resetData resets it to false on each
     * stop.
     */
    override fun setZOrderOnTop(onTop: Boolean) {
        mZOrderOnTop = onTop
        if (mLivePlayer != null) {
            ALog.i(logTag, "setZOrderOnTop, onTop = $onTop")
            mLivePlayer?.setZOrderOnTop(onTop)
        } else {
            ALog.i(logTag, "setZOrderOnTop, onTop = $onTop, player is null")
        }
    }

    // 设置视频是否显示在Surface Window Z order之上
    override fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        // Same storing rule as setZOrderOnTop.
        mZOrderMediaOverlay = isMediaOverlay
        if (mLivePlayer != null) {
            ALog.i(logTag, "setZOrderMediaOverlay isMediaOverlay = $isMediaOverlay")
            mLivePlayer?.setZOrderMediaOverlay(mZOrderMediaOverlay)
        } else {
            ALog.i(logTag, "setZOrderMediaOverlay isMediaOverlay = $isMediaOverlay, player is null")
        }
    }

    /**
     * Walks down from mVideoView along first children only until a SurfaceView or TextureView is
     * found; e.g. FrameLayout with children [TextureView, Button] yields the TextureView, while a
     * layout whose first child is a plain View yields null.
     */
    override fun getRenderView(): View? {
        fun findPlayerRenderView(target: View): View? {
            return when (target) {
                is SurfaceView, is TextureView -> target
                is ViewGroup -> {
                    if (target.childCount > 0) {
                        findPlayerRenderView(target.getChildAt(0))
                    } else {
                        null
                    }
                }
                else -> null
            }
        }
        return if (mVideoView != null) {
            findPlayerRenderView(mVideoView!!)
        } else {
            null
        }.apply {
            // apply logs the result and still returns it.
            ALog.i("ViewerPlayerApiImpl", "getRenderView: $this")
        }
    }

    /**
     * Stored for innerStartVideo to reapply; unlike the Z-order flags it survives resetData.
     */
    override fun enableMediaExtraInfoCallBack(enable: Boolean) {
        mExtraInfoCallbackEnable = enable
        mLivePlayer?.enableMediaExtraInfoCallBack(enable)
    }

    /**
     * Releases with video stopped; enableAudio chooses whether audio keeps playing.
     */
    override fun release(enableAudio: Boolean) {
        innerRelease(false, enableAudio)
    }

    override fun release(enableVideo: Boolean, enableAudio: Boolean) {
        innerRelease(enableVideo, enableAudio)
    }

    /**
     * With enableVideo true the player is not stopped and mLivePlayer stays set, yet all
     * registrations are dropped. Listener removal and the released flag come first, so
     * onAddLiveInfos and onUpdateLiveInfos stop acting before teardown.
     */
    private fun innerRelease(enableVideo: Boolean, enableAudio: Boolean) {
        ALog.i(
            logTag,
            "innerRelease called with: enableVideo = $enableVideo, enableAudio = $enableAudio"
        )
        liveInfoChangeEventHandler.removeLiveInfoChangeListener(this)
        updateIsReleased(true)
        if (!enableVideo) {
            innerStopVideo(enableAudio)
        }
        componentApi.mLivePlayerFactory.removeViewerPlayerFromContainerMap(this)

        componentApi.mVideoQualityLineEventHandler.removeVideoQualityLineChangeListener(this)
        componentApi.mVideoApi.removeViewerPlayer(this)

        // Run last so the native player under a still-pending id is destroyed even when the stop
        // above was skipped.
        releaseUnprocessedPlayerId()
    }

    /**
     * Clears mPlayerId before destroying, so repeated calls do nothing; if the factory has no
     * native player for the id only the id is dropped. Destruction goes through the
     * IAthLivePlayerEngine service from Axis and is skipped when that service is absent.
     */
    private fun releaseUnprocessedPlayerId() {
        ALog.i(logTag, "releaseUnprocessedPlayerId: $mPlayerId")
        if (mPlayerId != null) {
            val playerId = mPlayerId!!
            mPlayerId = null
            val player = AthLiveMediaPlayerFactory.getInstance().getPlayer(playerId)
            if (player != null) {
                val bindPlayer = player
                ALog.i(logTag, "releaseUnprocessedPlayerId: bindPlayer=$bindPlayer")
                // 强制销毁播放器
                val service = Axis.getService(IAthLivePlayerEngine::class.java)
                service?.destroyPlayer(bindPlayer, playerId, true)
            }
        }
    }

    /**
     * Always ends in resetData, even without a player, so started state, Z-order flags, tracked
     * live infos and the pending id are cleared on every stop. With needAudio the player is only
     * video-disabled and then dropped from mLivePlayer.
     */
    private fun innerStopVideo(needAudio: Boolean) {
        ALog.i(logTag, "-----innerStopVideo, needAudio: $needAudio")
        if (mLivePlayer != null) {
            if (needAudio) {
                // 仅关闭视频，保留音频
                mLivePlayer?.setVideoEnabled(false)
            } else {
                // 停止视频和音频
                mLivePlayer?.stopPlayWithAudio()
            }
        }
        resetData()
    }

    /**
     * 重置参数
     */
    private fun resetData() {
        // destroyVideoView runs before mLivePlayer is nulled because it only acts while a player
        // is set.
        ALog.i(logTag, "-----resetData")
        mHandler.removeCallbacks(printVideoContainerStatusRunnable)
        destroyVideoView()
        setHasStarted(false)
        mLivePlayer = null
        mZOrderOnTop = false
        mZOrderMediaOverlay = false
        // The params are kept; only the live infos tracked in their videoId are cleared.
        videoId?.clearLiveInfos()

        releaseUnprocessedPlayerId()
    }

    /**
     * 判断是否重复播放（同一个参数 再次播放）
     */
    private fun isDuplicateStart(params: StartVideoParams?): Boolean {
        // FP.eq decides equality, so startPlay ignores a repeat call with equal params.
        return FP.eq(params, mStartVideoParams)
    }

    /**
     * 更新释放标志位
     */
    private fun updateIsReleased(isReleased: Boolean) {
        ALog.i(logTag, "updateIsReleased from $mIsReleased to $isReleased")
        mIsReleased = isReleased
    }

    private fun setStartVideoParams(params: StartVideoParams?) {
        ALog.i(logTag, "setStartParams from $mStartVideoParams to $params")
        mStartVideoParams = params
    }

    private fun setHasStarted(hasStarted: Boolean) {
        ALog.i(logTag, "setHasStarted from $mHasStarted to $hasStarted")
        mHasStarted = hasStarted
    }

    /**
     * 移除VideoView的操作
     */
    private fun destroyVideoView() {
        // With mLivePlayer null nothing is removed, not even mVideoView, which is why resetData
        // calls this before nulling the player.
        if (mLivePlayer != null) {
            ALog.i(
                logTag,
                "-----destroyVideoView called, mVideoView: %s, mVideoContainer: %s",
                mVideoView,
                mVideoContainer
            )
            mLivePlayer?.destoryMediaView()
            if (mVideoView != null) {
                mVideoContainer?.removeView(mVideoView)
                mVideoView = null
            }
        } else {
            ALog.i(logTag, "destroyVideoView ignored, live player is null")
        }
    }

    /**
     * 创建VideoView并添加到container中，
     * 已经创建过就复用
     */
    private fun createAndAddVideoViewToContainer() {
        // Four gates in order: video enabled, container set, the videoId reporting video, and a
        // non-null view from the player. createMediaView may hand back the view already held;
        // identity with mVideoView means it is in place.
        if (!mIsVideoEnable) {
            ALog.w("ViewerPlayerApiImpl", "createAndAddVideoViewToContainer ignored, video is not enable")
            return
        }
        if (mVideoContainer == null) {
            ALog.i(logTag, "ignore createAndAddVideoViewToContainer, video container is null")
            return
        }
        val hasVideo = videoId?.hasVideo() ?: false
        if (!hasVideo) {
            ALog.i(
                logTag,
                "ignore createAndAddVideoViewToContainer: no video, do nothing, videoId: $videoId"
            )
            return
        }
        try {
            val view = mLivePlayer?.createMediaView(mContext)
            if (view == null || view == mVideoView) {
                ALog.i(logTag, "ignore createAndAddVideoViewToContainer, already added ")
                return
            }
            ALog.i(logTag, "createAndAddVideoViewToContainer called, params: $mStartVideoParams")
            addVideoViewToContainer(view)
        } catch (e: Exception) {
            ALog.e(
                logTag,
                "[Bug]createAndAddVideoViewToContainer failed, mIsReleased: %b, error: %s",
                mIsReleased,
                e
            )
        }
    }

    /**
     * Keeps one player view per container: the previous view is removed first, a view already
     * under this container is just adopted, and a view under another ViewGroup is detached before
     * being added at MATCH_PARENT size.
     */
    private fun addVideoViewToContainer(videoView: View) {
        ALog.i(
            logTag,
            "try to addVideoViewToContainer called with: videoView = [$videoView]"
        )
        if (videoView == mVideoView) {
            ALog.w(logTag, "addVideoViewToContainer ignored, same video view")
            return
        }
        if (mVideoContainer == null) {
            ALog.e(logTag, "addVideoViewToContainer: ignore, video container is null")
            return
        }
        if (mVideoView != null) {
            ALog.i(logTag, "addVideoViewToContainer: remove pre video view")
            mVideoContainer?.removeView(mVideoView)
        }
        if (videoView.parent == mVideoContainer) {
            ALog.i(logTag, "addVideoViewToContainer: ignore, video view has added")
            mVideoView = videoView
            return
        }
        if (videoView.parent != null && videoView.parent is ViewGroup) {
            ALog.w(
                logTag,
                "has parent, try remove! view=" + videoView + ", parent=" + videoView.parent
            )
            (videoView.parent as ViewGroup).removeView(videoView)
        }
        mVideoContainer?.addView(videoView, MATCH_PARENT, MATCH_PARENT)
        mVideoView = videoView
        ALog.i(logTag, "----addVideoViewToContainer success")
    }


    /**
     * 流地址添加
     */
    override fun onAddLiveInfos(liveInfos: List<LiveInfo>) {
        // getLiveInfosToAdd returns the subset of the incoming list to add; only a non-empty
        // subset is recorded and started. E.g. three infos arrive and one is returned: that
        // one-element set goes to innerStartVideo.
        if (videoId == null) {
            ALog.e(
                "ViewerPlayerApiImpl",
                "onAddLiveInfos ignore, videoId is null"
            )
            return
        }
        if (mIsReleased) {
            ALog.e(
                "ViewerPlayerApiImpl",
                "onAddLiveInfos ignore, isReleased"
            )
            return
        }
        ALog.i(
            logTag,
            "onAddLiveInfos called with: videoId: %s, liveInfos = [$liveInfos]",
            videoId
        )
        val addedLiveInfos = videoId?.getLiveInfosToAdd(liveInfos)?.toMutableSet()
        val started = tryToStartVideo(addedLiveInfos)
        if (started) {
            ALog.i(
                logTag,
                "====found liveInfos to start video onAddLiveInfos, videoId: %s, fullAdd: %s, found live infos: %s",
                videoId,
                liveInfos,
                addedLiveInfos
            )
        }
    }

    /**
     * Records the infos in the videoId before innerStartVideo so createAndAddVideoViewToContainer,
     * which asks videoId.hasVideo(), sees them; returns false for null or empty input.
     */
    private fun tryToStartVideo(addedLiveInfos: MutableSet<LiveInfo>?): Boolean {
        return if (!FP.empty(addedLiveInfos)) {
            ALog.i(
                logTag,
                "===found live info to start video, addedLiveInfos = [$addedLiveInfos]"
            )
            videoId?.addLiveInfos(addedLiveInfos)
            innerStartVideo(addedLiveInfos)
            true
        } else {
            ALog.i(logTag, "tryToStartVideo called with empty live info, do nothing")
            false
        }
    }

    /**
     * A null mode means none was chosen and is skipped rather than passed to toFlowScaleMode.
     */
    private fun setScaleModeIfPlayerCreated(scaleMode: VideoScaleMode?) {
        if (mLivePlayer != null && scaleMode != null) {
            mLivePlayer?.setScale(toFlowScaleMode(scaleMode))
            ALog.i(logTag, "-----set scale mode called with: scaleMode = [$scaleMode]")
        } else {
            ALog.i(
                logTag,
                "set scale mode ignored, invalid argument, player: %s, scaleMode: %s",
                mLivePlayer,
                scaleMode
            )
        }
    }

    /**
     * 播放
     */
    private fun innerStartVideo(liveInfos: MutableSet<LiveInfo>?) {
        ALog.i(logTag, "innerStartVideo start, param: $mStartVideoParams")
        if (mContext is Activity && (mContext as Activity).isFinishing) {
            ALog.w(logTag, "innerStartVideo: ignore, cur act is finishing")
            return
        }
        val hasVideo = hasVideo(liveInfos)
        var quality : VideoGearInfo? = null
        // Without start params the line is -1 and the source 0.
        val lineNum = mStartVideoParams?.videoLine ?: -1
        val videoSource = mStartVideoParams?.videoSource ?: 0
        // Captured before creation: it picks the branch below, feeding infos to an existing player
        // versus starting a newly created or fetched one.
        val livePlayerExist = mLivePlayer != null
        if (!livePlayerExist) {
            createLivePlayerIfNeeded(liveInfos)
        }
        // View, Z order, scale, extra-info, line, source and quality settings are pushed only when
        // the new infos carry video.
        if (hasVideo) {
            createAndAddVideoViewToContainer()

            mLivePlayer?.setZOrderOnTop(mZOrderOnTop)
            mLivePlayer?.setZOrderMediaOverlay(mZOrderMediaOverlay)
            setScaleModeIfPlayerCreated(mCurrentScaleMode)
            mLivePlayer?.enableMediaExtraInfoCallBack(mExtraInfoCallbackEnable)
            mLivePlayer?.setVideoLine(lineNum)
            mLivePlayer?.setVideoSource(videoSource)
            quality = mStartVideoParams?.videoQuality
            setVideoQualityInner(quality)
        }
        // An existing player only receives the new infos and is started if it is not yet in start
        // state.
        if (livePlayerExist) {
            ALog.i(
                logTag,
                "-----innerStartVideo, live player exist, add live infos to player, hasVideo: %b, VideoQuality: %s, linNum: %d, videoSource: %dliveInfos = [$liveInfos]",
                hasVideo,
                quality,
                lineNum,
                videoSource
            )
            mLivePlayer?.addLiveInfoSet(liveInfos)
            // 播放器尚未启动时启播
            if (mLivePlayer == null || !mLivePlayer!!.isStartState) {
                startLivePlayer()
            }
        } else {
            // EmptyLiveInfo marks a player created without any stream, so it is given the whole
            // set before starting.
            if (mLivePlayer?.getCurLiveInfo() is EmptyLiveInfo) {
                ALog.i(logTag, "This is an prepare LivePlayer, try setupLiveSourceSet")
                mLivePlayer?.setupLiveSourceSet(liveInfos)
            }
            ALog.i(
                logTag,
                "-----innerStartVideo, videoId: %s, video quality: %s, isVideoEnable: %b, hasVideo: %b, lineNum: %d, videoSource: %d, scaleMode: %s",
                videoId,
                quality,
                mIsVideoEnable,
                hasVideo,
                lineNum,
                videoSource,
                mCurrentScaleMode
            )
            startLivePlayer()
        }
        ALog.i(logTag, "innerStartVideo end")
        // Logs container state now and again 2000 ms later; an earlier pending print is cancelled
        // so only one stays queued.
        printVideoContainerStatus()
        mHandler.removeCallbacks(printVideoContainerStatusRunnable)
        mHandler.postDelayed(printVideoContainerStatusRunnable, 2000)
    }

    /**
     * A null playOption (video off and audio not fully enabled) starts nothing, and the status
     * replay is skipped too.
     */
    private fun startLivePlayer() {
        val playOption = this.playOption
        ALog.i(logTag, "startLivePlayer, playOption:$playOption")
        if (playOption != null) {
            mLivePlayer?.startPlay(playOption)
            // 启播后，检查是否要再次回调播放状态
            checkPlayStatusCallbackAgain()
        } else {
            ALog.e(logTag, "startLivePlayer failed, play option is null")
        }
    }

    /**
     * 检查当前ViewPlayer有没有需要重发的回调操作
     */
    private fun checkPlayStatusCallbackAgain() {
        // Only after a bindPlayerId does this ask the native player under mPlayerId to replay its
        // status, then clears mPlayerId so release no longer destroys that native player. The flag
        // is cleared either way, so the replay happens at most once per bind.
        if (mNeedPlayStatusCallbackAgain && mPlayerId != null) {
            ALog.i(
                "ViewerPlayerApiImpl",
                "requestPlayStatusCallbackAgain"
            )
            val instance = AthLiveMediaPlayerFactory.getInstance()
            val playerId = mPlayerId!!
            val nativePlayer = instance.getPlayer(playerId)
            nativePlayer?.requestPlayStatusCallbackAgain()
            // 置空mPlayerId
            mPlayerId = null
        }
        mNeedPlayStatusCallbackAgain = false
    }

    /**
     * All three flags true gives ALL; video with either audio flag off gives Video; no video with
     * both audio flags on gives Audio; otherwise null.
     */
    private val playOption: PlayOption?
        get() {
            val playOption: PlayOption?
            val audioApiAudioEnable = componentApi.mAudioApi.isAudioEnable()
            playOption = if (mIsVideoEnable && mIsAudioEnable && audioApiAudioEnable) {
                PlayOption.ALL
            } else if (mIsVideoEnable && (!audioApiAudioEnable || !mIsAudioEnable)) {
                PlayOption.Video
            } else if (!mIsVideoEnable && audioApiAudioEnable && mIsAudioEnable) {
                PlayOption.Audio
            } else {
                null
            }
            ALog.i(
                logTag,
                "getPlayOption called: " + playOption + ", mIsAudioEnable: " + mIsAudioEnable + ", mIsVideoEnable: " + mIsVideoEnable + ", audioApiAudioEnable: " + audioApiAudioEnable
            )
            return playOption
        }

    /**
     * Empty input is logged and returns without a player. An existing player is stopped first,
     * after which the infos are re-added to the videoId because resetData cleared them.
     */
    private fun createLivePlayerIfNeeded(liveInfos: MutableSet<LiveInfo>?) {
        if (FP.empty(liveInfos)) {
            ALog.e(
                logTag,
                "err==peh==[Bug]createLivePlayer with empty liveInfos: %s",
                liveInfos
            )
            return
        }
        if (mLivePlayer != null) {//Release player
            ALog.i(
                logTag,
                "createLivePlayer, mLivePlayer is not null, stop it before create new live player, %s",
                mLivePlayer
            )
            innerStopVideo(false)
            videoId?.addLiveInfos(liveInfos)
        }
        // Only the first info keys the factory lookup or creation.
        val firstLiveInfo = FP.first(liveInfos)
        val hitNativePlayerCache = hitNativePlayerCache(mPlayerId)
        ALog.i(logTag, "createLivePlayerIfNeeded: mPlayerId=$mPlayerId, hitNativeCache=$hitNativePlayerCache")
        // When the pending id still has a native player, creation passes mPlayerId so the factory
        // can reuse it; otherwise a cached LivePlayer for the first info is tried, then a new one
        // is created with the full set.
        if (hitNativePlayerCache) {
            mLivePlayer = livePlayerFactory.createLivePlayer(firstLiveInfo, this, mPlayerId)
            ALog.i(
                logTag,
                "-----createLivePlayer2 called with: liveInfo = [$firstLiveInfo], " + "player: %s, playerId: %s",
                mLivePlayer,
                mPlayerId
            )
        } else {
            mLivePlayer = livePlayerFactory.getLivePlayer(firstLiveInfo)//Retrieve player from cache
            if (null == mLivePlayer) {
                mLivePlayer = livePlayerFactory.createLivePlayer(firstLiveInfo, this)
                ALog.i(
                    logTag,
                    "-----createLivePlayer1 called with: liveInfo = [$firstLiveInfo], player: %s, ",
                    mLivePlayer
                )
                mLivePlayer?.addLiveInfoSet(liveInfos)
            } else {//update liveInfo for player
                ALog.i(
                    logTag,
                    "-----get LivePlayer from cache, update liveInfo = [$firstLiveInfo], player: %s",
                    mLivePlayer
                )
                //resume setting up player video quality.
                if (LiveInfoUtils.hasVideo(liveInfos)) {
                    val quality = mStartVideoParams?.videoQuality
                    setVideoQualityInner(quality)
                }
                addOrUpdateLiveInfoToPlayer(liveInfos)
            }
        }
    }

    /**
     * 如果playerId有对应的native player实例
     * 则在LivePlayerFactory#createLivePlayer中尝试复用
     */
    private fun hitNativePlayerCache(playerId: String?): Boolean {
        // True only for a non-null id that AthLiveMediaPlayerFactory still has a player for.
        if (playerId != null) {
            val nativePlayer =
                AthLiveMediaPlayerFactory.getInstance().getPlayer(playerId)
            return nativePlayer != null
        }
        return false
    }

    /**
     * 获取到改变的addLiveInfoSet，更新LivePlayer中带有的LiveInfo
     */
    private fun addOrUpdateLiveInfoToPlayer(liveInfos: MutableSet<LiveInfo>?) {
        // Splits the infos by isContain: e.g. the player holds A and the input is {A, B}, giving
        // update {A} and add {B}; both calls run even with an empty set.
        if (liveInfos == null) {
            return
        }
        if (mLivePlayer == null) {
            return
        }
        val addLiveInfoSet = HashSet<LiveInfo>()
        val updateLiveInfoSet = HashSet<LiveInfo>()
        for (liveInfo in liveInfos) {
            if (mLivePlayer!!.isContain(liveInfo)) {
                updateLiveInfoSet.add(liveInfo)
            } else {
                addLiveInfoSet.add(liveInfo)
            }
        }
        ALog.i(
            logTag,
            "addOrUpdateLiveInfoToPlayer called with: liveInfos = [$liveInfos]" + "addLiveInfoSet: %s, updateLiveInfoSet: %s",
            addLiveInfoSet,
            updateLiveInfoSet
        )
        mLivePlayer?.addLiveInfoSet(addLiveInfoSet)
        mLivePlayer?.updateLiveInfoSet(updateLiveInfoSet)
    }

    /**
     * 更改VideoEnable标志位
     */
    private fun updateEnableVideo(enable: Boolean) {
        ALog.i(logTag, "updateEnableVideo from $mIsVideoEnable to $enable")
        mIsVideoEnable = enable
    }

    /**
     * updatedLiveInfos中有视频流
     */
    private fun hasVideo(liveInfos: MutableSet<LiveInfo>?): Boolean {
        return LiveInfoUtils.hasVideo(liveInfos)
    }

    /**
     * 设置视频清晰度
     */
    private fun setVideoQualityInner(quality: VideoGearInfo?) {
        // Null quality or no player leaves the player's quality unchanged; the start params still
        // hold it for a later call.
        ALog.i(logTag, "setVideoQualityInner called with: quality = [$quality]")
        if (quality == null || mLivePlayer == null) {
            ALog.e(logTag, "setVideoQualityInner, video quality or player is null")
            return
        }
        mLivePlayer?.setVideoQuality(quality)
    }

    /**
     * 流地址删除
     */
    override fun onRemoveLiveInfos(liveInfos: List<LiveInfo>) {
        // Not gated by mIsReleased. Stops video and audio only when something was removed and the
        // videoId then reports no video.
        if (videoId == null) {
            ALog.i(logTag, "onRemoveLiveInfos called with null video id, return")
            return
        }
        val removedLiveInfos = videoId?.removeLiveInfoIfNeeded(liveInfos)
        ALog.i(logTag, "onRemoveLiveInfos called")
        if (removedLiveInfos == null || removedLiveInfos.isEmpty()) {
            return
        }
        if (FP.eq(false, videoId?.hasVideo())) {
            ALog.i(logTag, "onRemoveLiveInfos, no more video left, stop video")
            innerStopVideo(false)
        } else {
            ALog.i(logTag, "onRemoveLiveInfos, removed some live infos, still has video left")
        }
    }

    /**
     * 流地址修改
     */
    override fun onUpdateLiveInfos(fromLiveInfos: List<LiveInfo>, toLiveInfos: List<LiveInfo>) {
        if (videoId == null) {
            ALog.e(
                "ViewerPlayerApiImpl",
                "onUpdateLiveInfos ignore, videoId is null"
            )
            return
        }
        if (mIsReleased) {
            ALog.e(
                "ViewerPlayerApiImpl",
                "onUpdateLiveInfos ignore, isReleased"
            )
            return
        }
        ALog.i(
            logTag,
            "onUpdateLiveInfos called with: fromLiveInfos = [$fromLiveInfos], toLiveInfos = [$toLiveInfos], videoId: %s",
            videoId
        )
        /**
         * 1. 可能部分新的地址之前没有，如果是之前没有的开始播放
         * 2. 找到之前有的，并且需要更新的
         * 3. 更新完之后，Check是否需要停止播放
         */
        val toAddLiveInfos = videoId?.getLiveInfosToAdd(toLiveInfos)?.toMutableSet()
        val started = tryToStartVideo(toAddLiveInfos)
        if (started) {
            ALog.i(
                logTag,
                "====found liveInfos to start video onUpdateLiveInfos, videoId: %s, fullUpdatedInfos: %s, found live infos: %s",
                videoId,
                toLiveInfos,
                toAddLiveInfos
            )
        }

        /**
         * 1. 更新内部的LiveInfo
         * 2. 更新下属的LivePlayer
         * 3. 更新完成后检查是否需要stopPlay
         */
        val newUpdatedLiveInfo = videoId?.getLiveInfosToUpdate(toLiveInfos)?.toMutableSet()
        videoId?.updateLiveInfos(newUpdatedLiveInfo)
        tryToUpdateLivePlayerOnUpdate(fromLiveInfos, toLiveInfos, newUpdatedLiveInfo)
        tryToStopPlayerOnUpdate(fromLiveInfos, toLiveInfos, newUpdatedLiveInfo)
    }

    /**
     * Unlike onRemoveLiveInfos, which stops audio too, an update that leaves no video keeps audio
     * playing.
     */
    private fun tryToStopPlayerOnUpdate(
        fromLiveInfos: List<LiveInfo>,
        toLiveInfos: List<LiveInfo>,
        newUpdatedLiveInfo: MutableSet<LiveInfo>?
    ) {
        if (videoId != null && FP.eq(false, videoId?.hasVideo())) {
            ALog.i(
                logTag,
                "====onUpdateLiveInfos, VideoId has no video, ====stop video====, videoId: %s, fromLiveInfos = [$fromLiveInfos], " +
                    "toLiveInfos = [$toLiveInfos], newUpdatedLiveInfos: %s",
                videoId,
                newUpdatedLiveInfo
            )
            // 停止视频，保留音频
            innerStopVideo(true)
        }
    }

    /**
     * A null or empty set leaves the player untouched. With video, the view is added if missing
     * and the stored quality is reapplied before the new infos reach the player.
     */
    private fun tryToUpdateLivePlayerOnUpdate(
        fromLiveInfos: List<LiveInfo>,
        toLiveInfos: List<LiveInfo>,
        newUpdatedLiveInfo: MutableSet<LiveInfo>?
    ) {
        if (newUpdatedLiveInfo == null || newUpdatedLiveInfo.isEmpty()) {
            return
        }
        ALog.i(
            logTag,
            "====onUpdateLiveInfos found live info to update player, newUpdatedLiveInfo: %s: fromLiveInfos = [$fromLiveInfos], toLiveInfos = [$toLiveInfos]",
            newUpdatedLiveInfo
        )
        if (hasVideo(newUpdatedLiveInfo)) {
            createAndAddVideoViewToContainer()
            // 恢复清晰度
            val quality = mStartVideoParams?.videoQuality
            setVideoQualityInner(quality)
        }
        // 主干逻辑，更新LivePlayer的流地址
        mLivePlayer?.updateLiveInfoSet(newUpdatedLiveInfo)
    }

    /**
     * Derived from the current params, so it is null only when no params were set; stopping does
     * not clear it.
     */
    private val videoId: AbsVideoId?
        get() = mStartVideoParams?.videoId

    /**
     * Includes hashCode so log lines from several viewer players can be told apart.
     */
    private val logTag: String
        get() = "ViewerPlayerApiImpl" + hashCode()

    /**
     * 清晰度改变
     */
    override fun onVideoQualityLineChange(
        curQuality: VideoGearInfo,
        curLine: Int,
        videoSource: Int,
        lineName: String,
        lineQualities: List<YLKLineInfo>,
        extra: Map<String, Any>
    ) {
        // 只处理当前播放器的回调
        if (FP.eq(mLivePlayer, extra["player"])) {
            // Events for other players are filtered by comparing extra["player"] with mLivePlayer;
            // a quality differing from the params is only logged, not written back.
            if (!FP.eq(mStartVideoParams?.videoQuality, curQuality)
            ) {
                ALog.w(
                    logTag, "onVideoQualityLineChange, playing quality is not the same as startParams," +
                        " playing: " + curQuality + ", startParams: " + mStartVideoParams
                )
            }
            // Only the source is copied into the params, so a later start uses the source the
            // player switched to.
            mStartVideoParams?.videoSource = videoSource
        }
    }

    /**
     * Each field write is skipped when no params are set.
     */
    private fun updateStartParam(line: Int, source: Int, quality: VideoGearInfo) {
        ALog.i(
            logTag,
            "updateStartParam to line: " + line + ", source: " + source + ", quality: " + quality + "," +
                " from " + mStartVideoParams + " "
        )
        mStartVideoParams?.videoLine = line
        mStartVideoParams?.videoSource = source
        mStartVideoParams?.videoQuality = quality
    }

    /**
     * Diagnostic only: reports attachment, visibility, alpha, size, parent and child count of the
     * container, reading isAttachedToWindow only on KITKAT and later; values print as null when no
     * container is set.
     */
    private fun printVideoContainerStatus() {
        val isAttach = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mVideoContainer?.isAttachedToWindow ?: "null"
        } else {
            "NotSupport"
        }
        val isShown = mVideoContainer?.isShown
        val alpha = mVideoContainer?.alpha
        val size = "[" + mVideoContainer?.width + ", " + mVideoContainer?.height + "]"
        val windowVisibility = mVideoContainer?.windowVisibility
        ALog.i(
            logTag,
            "printVideoContainerStatus: isAttach=$isAttach" +
                ", isShown=$isShown, alpha=$alpha, " +
                "size=$size" +
                ", windowVisibility=$windowVisibility" +
                ", container=$mVideoContainer" +
                ", parent=${mVideoContainer?.parent}" +
                ", childCount=${mVideoContainer?.childCount}"
        )
    }
}
