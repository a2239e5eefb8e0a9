/*
 * Plays a live stream from CDN URLs by wrapping one engine player and the shared stream line
 * repository. startPlay compares the requested StreamInfo with the current one and the play state,
 * then calls playWithNewUrl. That method either plays a URL already attached to the StreamInfo or
 * queries the repo through requestCdnURL and handleResponse. Stage-change callbacks, error retries
 * and the backup-line search all end in innerStartPlay, which restarts the engine stream, records
 * curUrlAndStreamKey and curPlayInfo, and starts the heartbeat. Responses and engine errors are
 * dropped unless their URL or stream keys still match what is playing. stopPlay and destroy tear
 * this down, and a delayed stop disables video first.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View

import com.yyproto.utils.FP

import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executor

import tv.athena.core.axis.Axis
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.bean.ATHJoyPkPipParameter
import tv.athena.live.player.vodplayer.VodPlayerPreference
import tv.athena.live.player.vodplayer.utils.ALog
import tv.athena.live.player.vodplayer.utils.SystemUtil
import tv.athena.live.streamaudience.AudienceProvider
import tv.athena.live.streamaudience.audience.fortest.FastLineInfo
import tv.athena.live.streamaudience.audience.fortest.FastLineInfoHandler
import tv.athena.live.streamaudience.audience.play.IMediaPlayer
import tv.athena.live.streamaudience.audience.play.IPlayInfoController
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.audience.play.screenshot.VideoScreenShotCallback
import tv.athena.live.streamaudience.audience.services.OpCdnPlayInfoHeartBeatV2
import tv.athena.live.streamaudience.audience.services.OpQueryGearLineInfoV2
import tv.athena.live.streamaudience.audience.streamline.CdnPlayFailEvent
import tv.athena.live.streamaudience.audience.streamline.LineStage
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo
import tv.athena.live.streamaudience.config.PlayerConfigManager
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streamaudience.model.StreamLineInfo
import tv.athena.live.streamaudience.model.VideoGearInfo
import tv.athena.live.streamaudience.model.VideoScale
import tv.athena.live.streamaudience.utils.P2PConfigTestUtil
import tv.athena.live.streamaudience.utils.PlayerUtils
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.abtest.YLKAbTest
import tv.athena.live.streambase.config.ipv6.IPv6Manager
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.hiidoreport.CdnPlayerFunction
import tv.athena.live.streambase.hiidoreport.SMCdnPlayerReportUtil
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.services.retrystrategies.RetryNone
import tv.athena.live.streambase.trigger.PeriodicJob
import tv.athena.live.streambase.trigger.PeriodicTrigger
import tv.athena.live.streambase.trigger.TimerPulse
import tv.athena.live.streambase.utils.NetworkUtils

/**
 * <p> cdn播放器实现类
 */
class CdnMediaPlayerImpl(
    private val playInfoController: IPlayInfoController,
    playerId: String? = null
) : IMediaPlayer,
    StreamLineRepo.LineStageChangeListener, StageChangeManager.StageReqCallback,
    IPv6Manager.OnNetStackChangeListener, SpecialErrorRetryProcessor.RetryCallback,
    StreamLineRepo.BackupLineListener {
    companion object {

        /**
         * Prefix of every log tag; getTag appends hashCode so that log lines from several
         * instances can be told apart.
         */
        private const val TAG = "all==pl==cdn==CdnMediaPlayerImpl"

        /**
         *  延迟停止播放时，先停视频，经过这个时间后再真正停止播放器。
         */
        private const val AUDIO_DELAY_TIME = 9000L
    }

    /**
     * 播放器实例标识；给定playerId时接管引擎中已创建的同id播放器
     */
    private val mUUID = if (playerId.isNullOrEmpty()) getUUID() else playerId

    /**
     * 播放的视频view
     */
    private var videoView: View? = null
    // 播放器主体
    private var mediaPlayer: IAthLiveMediaPlayer? = null
    /**
     * Engine service taken from Axis in init; destroy uses it to release the player under mUUID
     * and then clears it.
     */
    private var vodPlayerEngine: IAthLivePlayerEngine? = null

    /**
     * Non-null only while the heartbeat job is registered with trigger: sendHeartBeat creates it
     * once and stopSendHeartBeat removes it and sets it back to null.
     */
    private var heartbeatJob: PeriodicJob? = null

    /**
     * Timer that drives heartbeatJob; it is stopped both by stopSendHeartBeat and by destroy.
     */
    private val trigger = PeriodicTrigger(TimerPulse(TAG))

    /**
     * Snapshot built by each innerStartPlay. The error callback writes errorCode into it, the
     * bitrate callback writes rate in kbps, and sendHeartbeatOnce reads it; rate carries over into
     * the next snapshot.
     */
    private var curPlayInfo: CurPlayInfo? = null

    /**
     * Main-looper handler used only for the delayed stop runnable; clearDelayedAudio removes
     * everything queued on it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Guard so that the start message and the periodic job are set up once per start, until
     * stopSendHeartBeat clears it again.
     */
    private var heartBeatSendStarted: Boolean = false
    // 当前播放信息
    private var curStreamInfo: StreamInfo? = null

    /**
     * Selects the branch taken in startPlay and the early returns in stopPlay; every change goes
     * through setPlayState so it is logged.
     */
    private var playState = PlayState.INIT

    /**
     * Set after one network-stack restart; later stack changes are ignored until onChannelLeave
     * clears it.
     */
    private var hasInterruptP2p = false

    // 播放器事件回调
    private lateinit var cdnEventListener: CdnEventListener

    // 播放器实例索引
    private var mPlayerUuid = -1

    // 播放url和streamKey
    private var curUrlAndStreamKey: PlayingUrlAndStreamKey? = null

    // 以下为播放器缓存的数据，当recreate view时需要用到
    private var videoEnabled = true
    /**
     * Cached switch, re-applied by innerStartPlay to each new stream when it is false and by
     * onUserNetStackChanged after a restart.
     */
    private var audioEnabled = true
    /**
     * Cached scale that innerStartPlay re-applies through setScale before each setDataSource.
     */
    private var videoScale = VideoScale.ClipToBounds
    // videoView销毁后再次startPlay时，需要直接调用innerStartPlay恢复播放
    private var shouldCallInnerStartPlayDirectly = false
    // 当前播放的数据
    private var innerPlayingData: CurInnerPlayingData? = null
    // 特殊错误码的重试重试器
    private var specialErrorRetryProcessor: SpecialErrorRetryProcessor? = null
    // 切换码率等事件的管理器
    private var stageChangeManager: StageChangeManager? = null

    /**
     * Handler for the fast line of this live; every play path tells it whether the fast line is in
     * use, and if not, which reason applies.
     */
    private var fastLineInfoHandler: FastLineInfoHandler? = null

    /**
     * Order matters here: the listener has to exist before it is wrapped and handed to the engine
     * player, and the repo and IPv6 registrations come last.
     */
    init {
        this.playState = PlayState.INIT
        mPlayerUuid = -1
        videoEnabled = true
        audioEnabled = true
        videoScale = VideoScale.ClipToBounds
        YLKLog.i(getTag(), "init: hash:${this}")

        // Receives engine callbacks through CdnEventHandlerWithListener; every handler also
        // reports to SMCdnPlayerReportUtil under the current mPlayerUuid.
        cdnEventListener = object : CdnEventListener {
            override fun onPlayerError(
                player: IAthLiveMediaPlayer?,
                what: Int,
                extra: Int,
                url: String?
            ) {
                // Drops errors that belong to an earlier URL. For example, after switching from
                // URL A to URL B, a late error for A finds B in curUrlAndStreamKey and is ignored.
                val currentPlayUrl = curUrlAndStreamKey?.url
                if (currentPlayUrl != url) {
                    YLKLog.i(
                        getTag(),
                        "onPlayerError: ignore callback url:$url, new url:${currentPlayUrl}"
                    )
                    return
                }

                val currentPlayStreamKey = curUrlAndStreamKey?.streamKey
                // Repo key with the video key first and the audio key as fallback, the same order
                // innerStartPlay uses to record streamKey, so the two are comparable.
                val newStreamKey = playInfoController.streamLineRepo?.let { it.playStreamKey ?: it.playRStreamKey }
                if (currentPlayStreamKey != newStreamKey) {
                    YLKLog.i(
                        getTag(), "onPlayerError: ignore callback streamKey:${currentPlayStreamKey}," +
                            " new streamKey:${newStreamKey}"
                    )
                    return
                }

                // Recorded before branching, so the next heartbeat reports the code whether the
                // error is retried or reported.
                curPlayInfo?.errorCode = what
                // 错误码1005或403时重新请求播流地址重试，其它错误直接通知上层
                if (what == 1005 || extra == 403) {
                    // 如果没有网就不需要重试
                    if (!NetworkUtils.INSTANCE.isNetworkAvailable(Env.instance().context())) {
                        YLKLog.i(TAG, "onPlayerError: no net work do nothing")
                        return
                    }
                    // extra takes precedence: when what is 1005 and extra is 403, the reason
                    // passed on is 403.
                    val reason = if (extra == 403) 403 else 1005
                    val sInfo = innerPlayingData?.streamInfo
                    if (sInfo != null) {
                        // Gives the repo a null stage and line -1 together with the stream being
                        // played before the retry starts.
                        playInfoController.streamLineRepo?.updatePlayingStageAndStreamKey(null, -1, sInfo)
                    } else {
                        YLKLog.i(getTag(), "onPlayerError: sInfo is null may be bug")
                    }
                    // The processor fetches lines again and answers through onRetryLineInfoFetched
                    // or onRetryFailed, because retryCallback was set to this in init.
                    specialErrorRetryProcessor?.retryBecauseOfError(
                        reason,
                        innerPlayingData?.streamInfo,
                        innerPlayingData?.line?.no ?: -1
                    )
                } else {
                    // Any other error ends a pending retry and posts a play failure carrying the
                    // engine code.
                    specialErrorRetryProcessor?.stopRetry()
                    postPlayFailMessage(what)
                    SMCdnPlayerReportUtil.callCdnPlayerFunction(
                        CdnPlayerFunction.CallPlayerOnErrorEvent(
                            mPlayerUuid, what.toString()
                        )
                    )
                }
            }

            override fun onPlayBitRateBps(player: IAthLiveMediaPlayer?, bitrateBps: Int) {
                // Integer division from bps to kbps: 1,500,000 becomes 1500, and anything under
                // 1000 becomes 0.
                curPlayInfo?.rate = bitrateBps / 1000
            }

            override fun onVideoPlay(
                player: IAthLiveMediaPlayer?,
                width: Int,
                height: Int,
                elapsed: Int
            ) {
                YLKLog.i(
                    TAG,
                    "spd==first frame: w=$width, h=$height"
                )
                // The first frame moves PLAY to PLAYING and ends any retry, since playback has
                // recovered.
                setPlayState(PlayState.PLAYING)

                specialErrorRetryProcessor?.stopRetry()
                SMCdnPlayerReportUtil.callCdnPlayerFunction(
                    CdnPlayerFunction.CdnPlayerOnFirstVideo(
                        mPlayerUuid
                    )
                )
            }

            override fun onPlayerResumePauseStatus(
                player: IAthLiveMediaPlayer?,
                isResume: Boolean
            ) {
                YLKLog.i(
                    TAG,
                    "onPlayerResumePauseStatus: isResume:$isResume"
                )
                SMCdnPlayerReportUtil.callCdnPlayerFunction(
                    CdnPlayerFunction.CallPlayerResumePauseStatus(
                        mPlayerUuid,
                        isResume
                    )
                )
            }
        }

        // Without the engine service, mediaPlayer stays null, and every later player call is
        // skipped by the safe calls.
        vodPlayerEngine = Axis.getService(IAthLivePlayerEngine::class.java)
        mediaPlayer = vodPlayerEngine?.createPlayer(mUUID)
        val cdnEventListener =
            CdnEventHandlerWithListener(this.cdnEventListener)
        val channel = playInfoController.ylkLive.channel
        fastLineInfoHandler = AudienceProvider.getFastLineInfoHandler(playInfoController.ylkLive)
        YLKLog.i(getTag(), "init: channel:$channel")
        if (channel != null) {
            cdnEventListener.setChannel(channel)
        } else {
            // No channel is known yet, so a CdnChannelEventHandler wrapping the listener is
            // registered on ylkLive in place of setChannel.
            val channelEventHandler =
                CdnChannelEventHandler(
                    cdnEventListener
                )
            playInfoController.ylkLive.addEventHandler(
                channelEventHandler
            )
        }
        mediaPlayer?.setCallback(cdnEventListener)

        stageChangeManager = StageChangeManager(playInfoController.streamLineRepo)
        // 始终将this作为阶段切换请求的回调
        stageChangeManager?.stageReqCallback = this

        // The processor works on the same repo; its results come back to this object through
        // RetryCallback.
        specialErrorRetryProcessor = SpecialErrorRetryProcessor(playInfoController.streamLineRepo)
        specialErrorRetryProcessor?.retryCallback = this

        // This object listens for line stage changes and backup lines; destroy sets both listeners
        // to null.
        playInfoController.streamLineRepo?.setLineStageChangeListener(this)
        playInfoController.streamLineRepo?.setBackupLineListener(this)
        // Removed first thing in destroy, so that stack changes stop reaching a player that is
        // being torn down.
        IPv6Manager.getInstance().addNetStackListener(this)
    }

    /**
     * Context is not used; the engine view is created once and the same view is returned until
     * destroyVideoView clears the cache.
     */
    override fun createVideoView(context: Context?): View? {
        if (videoView == null) {
            videoView = mediaPlayer?.getPlayerView(2)
        }
        YLKLog.i(getTag(), "createVideoView: $videoView")
        return videoView
    }

    override fun destroyVideoView() {
        YLKLog.i(getTag(), "destroyVideoView: $videoView")
        videoView = null
        // The stream keeps running without a view; the flag makes the next startPlay with
        // unchanged streams replay innerPlayingData through innerStartPlay.
        shouldCallInnerStartPlayDirectly = true
    }

    override fun syncVideoAudioEnableVal(enableVideo: Boolean, enableAudio: Boolean) {
        YLKLog.i(
            TAG, "syncVideoAudioEnableVal: enableVideo:$enableVideo," +
                    " enableAudio:$enableAudio"
        )
        // Forwards only real changes, so unchanged values do not produce engine calls or extra
        // reports.
        if (videoEnabled != enableVideo) {
            setVideoEnabled(enableVideo)
        }

        if (audioEnabled != enableAudio) {
            setAudioEnabled(enableAudio)
        }
    }

    override fun startPlay(streamInfo: StreamInfo, switchQuality: Boolean) {
        YLKLog.i(
            getTag(), "spd==startPlay: playState:$playState," +
                    " switchQuality:$switchQuality"
        )
        // The old StreamInfo is captured before the update at the end, because every branch
        // compares against it.
        val cur = curStreamInfo
        // 没有网络时，不能切码率
        if (switchQuality && !NetworkUtils.INSTANCE.isNetworkAvailable(
                Env.instance().context()
            )
        ) {
            postSwitchFailMessage()
            return
        }

        // On the no-network switch path above, the method returns before curStreamInfo is updated;
        // every other path stores streamInfo at the end, even when nothing restarts.
        when (playState) {
            // Step 0: 第一次请求播流
            PlayState.INIT, PlayState.NO_BACKUP_LINE -> {
                // PLAY is set before the request, so a repeated startPlay during the query takes
                // the PLAY branch and does not start again.
                setPlayState(PlayState.PLAY)
                playWithNewUrl(streamInfo, false)
            }
            // Step 1: 播流过程中重复调用startplay
            PlayState.PLAY, PlayState.PLAYING -> {
                if (switchQuality) {
                    //Step 1.1 切换码率
                    playWithNewUrl(streamInfo, true)
                } else {
                    // Step 1.2 流没有变化，videoView重建后恢复播放
                    val data = innerPlayingData
                    // At most one of steps 1.2 to 1.7 can match, because their video and audio
                    // conditions exclude each other. With video V1 plus audio A1 going to V1 with
                    // no audio, none matches and the stream keeps running.
                    if (streamInfo.video == cur?.video && streamInfo.audio == cur?.audio &&
                        streamInfo.video == data?.streamInfo?.video &&
                        streamInfo.audio == data?.streamInfo?.audio
                    ) {
                        YLKLog.i(
                            getTag(), "startPlay: recover video" +
                                    " shouldCall:$shouldCallInnerStartPlayDirectly, data:$data, videoView:$videoView"
                        )
                        if (shouldCallInnerStartPlayDirectly && data != null) {
                            // Restarts from the saved URL and line without any query, then clears
                            // the flag, so only the first startPlay after the view is recreated
                            // does this.
                            innerStartPlay(data.cdnUrl, data.streamInfo, data.line)
                            shouldCallInnerStartPlayDirectly = false
                        }
                    }
                    // Step 1.3 视频流变化
                    if (streamInfo.video != null && cur?.video != null && streamInfo.video != cur?.video) {
                        playWithNewUrl(streamInfo, false)
                    }
                    // Step 1.4 音视频->音频
                    if (streamInfo.video == null && cur?.video != null && streamInfo.audio != null) {
                        playWithNewUrl(streamInfo, false)
                    }
                    // Step 1.5 无视频->视频
                    if (cur?.video == null && streamInfo.video != null) {
                        playWithNewUrl(streamInfo, false)
                    }
                    // Step 1.6 纯音频时切换音频
                    if (cur?.audio != null && streamInfo.audio != null && cur.audio != streamInfo.audio &&
                        cur?.video == null && streamInfo.video == null
                    ) {
                        playWithNewUrl(streamInfo, false)
                    }
                    // Step 1.7 视频不变，补充音频
                    if (cur?.audio == null && cur?.video != null &&
                        streamInfo.audio != null && streamInfo.video != null &&
                        cur.video == streamInfo.video
                    ) {
                        playWithNewUrl(streamInfo, false)
                    }
                }
            }
            // Step 2: 延迟停止音频期间再次播放，先清除延迟任务
            PlayState.STOP_WITH_DELAY_AUDIO -> {
                // clearDelayedAudio runs stopPlay(false) and removes the pending delayed stop, so
                // the fresh play cannot be cut off by it.
                clearDelayedAudio()
                playWithNewUrl(streamInfo, false)
            }
        }
        // Logs the key change before curStreamInfo is overwritten; the log needs both the old and
        // the new keys.
        printStreamChange(streamInfo)
        curStreamInfo = streamInfo
    }

    override fun stopPlay(delayStopAudio: Boolean) {
        YLKLog.i(
            getTag(),
            "stopPlay: delayStopAudio=${delayStopAudio}, playState=$playState"
        )
        // Nothing is running in INIT, so no stop is done and no stop report is sent.
        if (playState == PlayState.INIT) {
            return
        }

        if (delayStopAudio) {
            // A second delayed stop does not queue another runnable or push the deadline back.
            if (playState == PlayState.STOP_WITH_DELAY_AUDIO) {
                return
            }
            setPlayState(PlayState.STOP_WITH_DELAY_AUDIO)
            // Only video is switched off and audio keeps playing; this also overwrites the cached
            // videoEnabled, which innerStartPlay re-applies on the next start.
            setVideoEnabled(false)
            handler.postDelayed(object : Runnable {
                override fun run() {
                    YLKLog.i(getTag(), "delay stop play stream.")
                    // Runs after AUDIO_DELAY_TIME (9000 ms) unless clearDelayedAudio removes it
                    // first.
                    stopPlay(false)
                }
            }, AUDIO_DELAY_TIME)
        } else {
            // An immediate stop returns to INIT and stops the heartbeat; curUrlAndStreamKey keeps
            // the last URL.
            setPlayState(PlayState.INIT)
            mediaPlayer?.stopPlayStream()
            stopSendHeartBeat()
        }
        SMCdnPlayerReportUtil.callCdnPlayerFunction(
            CdnPlayerFunction.CdnPlayerStopPlay(
                mPlayerUuid
            )
        )
    }

    /**
     * 设置视频的显示
     */
    override fun setVideoEnabled(enable: Boolean) {
        YLKLog.i(
            getTag(),
            "setVideoEnable: $videoEnabled to $enable, playState:$playState"
        )
        // The cache is written first, so innerStartPlay and the syncVideoAudioEnableVal
        // comparisons see the new value even when there is no player.
        videoEnabled = enable
        mediaPlayer?.enableVideo(enable)
        SMCdnPlayerReportUtil.callCdnPlayerFunction(
            CdnPlayerFunction.CallSetVideoEnable(
                enable, mPlayerUuid
            )
        )
    }

    /**
     * 设置声音开关
     */
    override fun setAudioEnabled(enable: Boolean) {
        YLKLog.i(
            getTag(),
            "setAudioEnable: $audioEnabled to $enable, playState:$playState"
        )
        // Same caching as video, but no report is sent for audio.
        audioEnabled = enable
        mediaPlayer?.enableAudio(enable)
    }

    override fun setVideoAudioEnabled(enabled: Boolean) {
        YLKLog.i(
            getTag(),
            "setVideoAudioEnabled: $enabled, playState:$playState"
        )
        // Pauses or resumes the engine stream only; the enable caches and playState stay
        // unchanged.
        if (enabled) {
            mediaPlayer?.resumePlayStream()
        } else {
            mediaPlayer?.pausePlayStream()
        }
    }

    override fun clearDelayedAudio() {
        YLKLog.i(
            getTag(), "clearDelayedAudio: "
        )
        // In INIT this returns at once. In any other state it stops the stream and the heartbeat,
        // which is why every innerStartPlay restarts the heartbeat.
        stopPlay(false)
        // A null token removes every pending runnable and message on this handler, the delayed
        // stop included.
        handler.removeCallbacksAndMessages(null)
    }

    override fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        YLKLog.i(
            getTag(),
            "setZOrderMediaOverlay: isMediaOverlay=[${isMediaOverlay}]"
        )
        // Z-order can only be set on a SurfaceView; any other view type is only logged.
        if (videoView is SurfaceView) {
            (videoView as SurfaceView).setZOrderMediaOverlay(isMediaOverlay)
        } else {
            YLKLog.i(
                getTag(),
                "setZOrderTop fail,videoView=$videoView,isSurfaceView=${videoView is SurfaceView}"
            )
        }
    }

    override fun setZOrderTop(isZOrderTop: Boolean) {
        YLKLog.i(
            getTag(),
            "setZOrderTop: isZOrderTop=[${isZOrderTop}]"
        )
        if (videoView is SurfaceView) {
            (videoView as SurfaceView).setZOrderOnTop(isZOrderTop)
        } else {
            YLKLog.i(
                getTag(),
                "setZOrderTop fail,videoView=$videoView,isSurfaceView=${videoView is SurfaceView}"
            )
        }
    }

    override fun setScale(videoScale: VideoScale?) {
        if (videoScale == null) {
            return
        }
        this.videoScale = videoScale
        // Maps the scale to the engine's integer code; for example, AspectFit is sent as 1.
        val scaleStatus = when (videoScale) {
            VideoScale.FillParent -> 0
            VideoScale.AspectFit -> 1
            VideoScale.ClipToBounds -> 2
        }
        YLKLog.i(getTag(), "videoScale=$videoScale")
        mediaPlayer?.setScale(scaleStatus)
    }

    /**
     * With no player, the callback still gets null, on the executor if one is given and otherwise
     * on the calling thread.
     */
    override fun getVideoScreenShot(callback: VideoScreenShotCallback, executor: Executor?) {
        val player = mediaPlayer
        if (player == null) {
            if (executor != null) {
                executor.execute(NullVideoScreenShotRunnable(callback))
            } else {
                callback.onVideoScreenShot(null)
            }
            YLKLog.e(getTag(), "getVideoScreenShot null player")
        } else {
            player.screenShot(
                VideoScreenShotForwarder(
                    callback
                ), executor
            )
        }
    }

    override fun setDynamicParams(param: ATHJoyPkPipParameter?) {
        YLKLog.i(getTag(), "setDynamicParams: $param")
        // Pass-through to the engine; nothing is cached, so a new player would not receive it
        // again.
        mediaPlayer?.setDynamicParams(param)
    }

    override fun enableMediaExtraInfoCallBack(enable: Boolean) {
        YLKLog.i(getTag(), "enableMediaExtraInfoCallBack: $enable")
        // Pass-through to the engine, logged but not cached.
        mediaPlayer?.enableMediaExtraInfoCallBack(enable)
    }

    /**
     * 当前播放的url，未播放时为null
     */
    fun getCurrentPlayUrl(): String? = curUrlAndStreamKey?.url

    override fun destroy() {
        YLKLog.i(getTag(), "destroy, hash:$this")
        // Unregistered first, so that a stack change cannot restart playback while teardown is in
        // progress.
        IPv6Manager.getInstance().removeStackListener(this)
        // Stops the stream and the pending delayed stop before the player is destroyed.
        clearDelayedAudio()
        setPlayState(PlayState.INIT)
        val player = mediaPlayer
        if (player != null) {
            // The callback is cleared before destroyPlayer, so events arriving late cannot reach
            // this object.
            player.setCallback(null)
            vodPlayerEngine?.destroyPlayer(player, mUUID)
        }
        playInfoController.streamLineRepo?.setLineStageChangeListener(null)
        playInfoController.streamLineRepo?.setBackupLineListener(null)
        stageChangeManager?.stageReqCallback = null
        stageChangeManager?.destroy()
        stageChangeManager = null
        mediaPlayer = null
        vodPlayerEngine = null
        trigger.stop()
        specialErrorRetryProcessor?.stopRetry()
        // The destroy report still uses the current mPlayerUuid, which is reset to -1 only
        // afterwards.
        SMCdnPlayerReportUtil.callCdnPlayerFunction(
            CdnPlayerFunction.CallDestroyCdnPlayer(
                mPlayerUuid
            )
        )
        mPlayerUuid = -1
        curUrlAndStreamKey = null
        heartBeatSendStarted = false
        curStreamInfo = null
        curPlayInfo = null
    }

    /**
     * Asks for the URL of the new stage on the controller's current line; the answer arrives in
     * onStageReqSuccess, onStageReqFail or onStageReqUseBackUpLine.
     */
    override fun onStageChange(lineStage: LineStage?, playingStreamInfo: StreamInfo?) {
        YLKLog.i(
            getTag(),
            "sc==onStageChange: lineStage:$lineStage,"
                    + " playingStreamInfo:$playingStreamInfo"
        )
        // 阶段变化时，按当前线路重新请求播流地址
        stageChangeManager?.requestCdnURLAsStageChange(
            playingStreamInfo,
            playInfoController.currentLineNum
        )
    }

    override fun onReceiveBackupLine(backLineInfo: StreamLineInfo?) {
        val info = curStreamInfo
        // Recovers only a play that ended in NO_BACKUP_LINE; startPlay then takes its first branch
        // and plays from the beginning.
        if (playState == PlayState.NO_BACKUP_LINE && info != null) {
            YLKLog.i(getTag(), "onReceiveBackupLine: recover line")
            startPlay(info, false)
        }
    }

    // 收到切线片后的响应结果
    override fun onStageReqSuccess(line: StreamLineInfo.Line, streamInfo: StreamInfo) {
        YLKLog.i(
            getTag(), "sc==onStageReqSuccess: line:$line," +
                    " streamInfo:$streamInfo"
        )
        // Marks the fast line unused for the stage-change reason, then plays the line that was
        // returned.
        fastLineInfoHandler?.setUsingFastLine(false, FastLineInfo.UnUseReason.STAGE_CHANGE)
        innerStartPlay(line.url, streamInfo, line)
    }

    override fun onStageReqFail(line: StreamLineInfo.Line?, streamInfo: StreamInfo) {
        YLKLog.i(
            getTag(), "sc==onStageReqFail: line:$line, " +
                    "streamInfo:$streamInfo"
        )

        // playState is left unchanged; only the upper layer is told.
        postPlayFailMessage(101)// 表示线级别的阶段切换失败
    }

    override fun onStageReqUseBackUpLine(lineNum: Int, streamInfo: StreamInfo) {
        YLKLog.i(
            getTag(), "sc==onStageReqUseBackUpLine: lineNum:$lineNum," +
                    " streamInfo:$streamInfo"
        )
        // If no backup matches, NO_BACKUP_LINE is set, so that a later onReceiveBackupLine can
        // restart playback.
        if (!tryBackUpStreamLine(streamInfo, lineNum)) {
            setPlayState(PlayState.NO_BACKUP_LINE)
        }
    }

    /**
     * Lets the stage manager drop responses for streams that are no longer being played.
     */
    override fun ifStreamKeyIsNew(streamKey: String?, rStreamKey: String?): Boolean {
        return checkIfStreamKeyIsNew(streamKey, rStreamKey)
    }

    override fun onRetryLineInfoFetched(
        result: Int,
        lineNum: Int,
        streamInfo: StreamInfo,
        streamLineInfo: StreamLineInfo?
    ): Boolean {
        // Step 1: 403 返回重试流程
        if (!checkIfStreamKeyIsNew(
                streamInfo.video?.streamKey,
                streamInfo.audio?.streamKey
            )
        ) {
            YLKLog.i(TAG, "onRetryLineInfoFetched: discard old requests'response")
            return true
        }
        when (result) {
            0 -> {
                val line = getCdnLineInfo(
                    lineNum,
                    streamInfo.video?.streamKey ?: streamInfo.audio?.streamKey ?: "",
                    streamLineInfo
                )
                if (line == null) {
                    YLKLog.e(getTag(), "403rty==onRetryLineInfoFetched: null line")
                    return false
                }

                // Only PLAY starts playback here; unlike handleResponse, CAN_NOT_PLAY does not
                // trigger a stage-change request.
                val willPlay = stageChangeManager?.checkPlayingStage(line.stage, lineNum, streamInfo)
                YLKLog.i(
                    getTag(), "403rty==onRetryLineInfoFetched:" +
                            " line:$line, will play:$willPlay"
                )
                if (willPlay == StageChangeManager.StagePlayStrategy.PLAY) {
                    fastLineInfoHandler?.setUsingFastLine(false, FastLineInfo.UnUseReason.TOKEN_ERROR)
                    innerStartPlay(line.url, streamInfo, line)
                    return true
                }
            }
            555 -> {
                // 尝试备用线
                YLKLog.i(
                    getTag(), "403rty==onRetryLineInfoFetched:" +
                            " back up line"
                )
                return tryBackUpStreamLine(streamInfo, lineNum)
            }
            else -> {
            }
        }
        return false
    }

    override fun onRetryFailed(reason: Int) {
        YLKLog.i(getTag(), "403rty==onRetryFailed: ")
        // The reported code is 104 inside a CdnPlayFailEvent, while the retry's own reason goes
        // only to the function report.
        postPlayFailMessage(104)
        SMCdnPlayerReportUtil.callCdnPlayerFunction(
            CdnPlayerFunction.CallPlayerOnErrorEvent(
                mPlayerUuid,
                reason.toString()
            )
        )
    }

    /**
     * 使用新的streamInfo播放：已带url的线直接播放，否则请求播流地址
     */
    private fun playWithNewUrl(streamInfo: StreamInfo, switchQuality: Boolean) {
        val streamKey = streamInfo.video?.streamKey
        val rStreamKey = streamInfo.audio?.streamKey

        // With neither key there is nothing to ask for, and the StreamInfo is not passed to the
        // repo.
        if (FP.empty(streamKey) && FP.empty(rStreamKey)) {
            YLKLog.e(
                getTag(), "playWithNewUrl, streamKey:${streamKey}、" +
                        "rStreamKey:$rStreamKey is invalid"
            )
            return
        }

        // The repo receives the new StreamInfo and the current line before any request; responses
        // are later checked against the repo's playing keys.
        playInfoController.streamLineRepo?.updatePlayingStageAndStreamKey(
            null, playInfoController.currentLineNum, streamInfo
        )
        val lineNum = playInfoController.currentLineNum
        // 取出streamInfo中已带url的线
        val line = streamInfo.lineHasUrl

        YLKLog.i(
            getTag(),
            "playWithNewUrl: streamKey:$streamKey, rStreamKey:$rStreamKey lineNum:$lineNum, " +
                    "line:$line, switchQ:$switchQuality"
        )

        if (line != null) {
            // 线没有url时重新请求
            if (line.url.isNullOrEmpty()) {
                requestCdnURL(streamKey, rStreamKey, streamInfo, lineNum, switchQuality)
            } else {
                val playStrategy =
                    stageChangeManager?.checkPlayingStage(line.stage, lineNum, streamInfo)
                YLKLog.i(getTag(), "playWithNewUrl: checkStageWillPlay:$playStrategy")
                // PLAY starts at once, and CAN_NOT_PLAY asks for the stage URL on this line's
                // number; any other strategy, or a missing manager, does nothing.
                if (playStrategy == StageChangeManager.StagePlayStrategy.PLAY) {
                    fastLineInfoHandler?.setUsingFastLine(
                        fastLineInfoHandler?.isFromFastLiveInfo(streamInfo) ?: false
                    )
                    innerStartPlay(line.url, streamInfo, line)
                } else if (playStrategy == StageChangeManager.StagePlayStrategy.CAN_NOT_PLAY) {
                    // 当前阶段不能播放，按阶段变化重新请求
                    stageChangeManager?.requestCdnURLAsStageChange(streamInfo, line.no)
                }
            }
            // Cleared after use, so passing the same StreamInfo again queries the server and does
            // not replay an old URL.
            streamInfo.lineHasUrl = null
        } else {
            requestCdnURL(streamKey, rStreamKey, streamInfo, lineNum, switchQuality)
        }
    }

    private fun setPlayState(state: PlayState) {
        YLKLog.i(getTag(), "setPlayState: $state")
        playState = state
    }

    private fun getUUID(): String {
        // 防止崩溃
        var uuid: String
        try {
            // A random UUID without dashes in lowercase gives 32 hex characters; any exception
            // falls back to the current time in milliseconds.
            uuid = UUID.randomUUID().toString().replace("-", "").lowercase(Locale.ROOT)
            if (TextUtils.isEmpty(uuid)) {
                uuid = System.currentTimeMillis().toString()
            }
        } catch (t: Exception) {
            YLKLog.e(getTag(), "UUidUtil", t)
            uuid = System.currentTimeMillis().toString()
        }

        return uuid
    }

    private fun printStreamChange(streamInfo: StreamInfo) {
        val curV = curStreamInfo?.video?.streamKey
        val curA = curStreamInfo?.audio?.streamKey
        val newV = streamInfo.video?.streamKey
        val newA = streamInfo.audio?.streamKey
        // Logs old and new video and audio keys; it must run before startPlay overwrites
        // curStreamInfo.
        YLKLog.i(getTag(), "printStreamChange: v:$curV ---> $newV, a:$curA ---> $newA")
    }

    /**
     * 请求播流用的CDN的地址。
     */
    private fun requestCdnURL(
        streamKey: String?, rStreamKey: String?,
        streamInfo: StreamInfo, lineNum: Int, switchQuality: Boolean
    ) {
        YLKLog.i(
            getTag(), "spd==requestCdnURL: streamKey=$streamKey,lineNum=$lineNum, " +
                    "switchQuality:$switchQuality"
        )
        // A pending special-error retry is stopped first, so it cannot compete with this fresh
        // query.
        specialErrorRetryProcessor?.stopRetry()

        playInfoController.streamLineRepo?.fetchCdnUrl(
            streamInfo, lineNum,
            switchQuality, object : OpQueryGearLineInfoV2.Completion {
                override fun didQueryGearLineInfo(
                    result: Int, unused: String?,
                    streamLineInfo: StreamLineInfo?
                ) {
                    // The captured keys and StreamInfo are passed along, so handleResponse can
                    // tell whether they are still the ones being played.
                    handleResponse(
                        result, switchQuality, streamLineInfo, lineNum,
                        streamKey, rStreamKey, streamInfo
                    )
                }
            })
    }

    /**
     * 从备用线中找一条可播放的线：线的streamKey与当前直播信息中的流匹配，
     * 且线的阶段不低于该流的阶段。
     */
    private fun tryBackUpStreamLine(streamInfo: StreamInfo, lineNum: Int): Boolean {

        // Checks each backup line with a URL and a non-empty streamKey against every stream in
        // every live info.
        val backUpStreamLineInfo = playInfoController.streamLineRepo?.backUpStreamLineInfo
        val backLines = backUpStreamLineInfo?.lineHasUrlList

        YLKLog.i(getTag(), "tryBackUpStreamLine: backLines.size=${backLines?.size ?: 0}")

        // forEach, firstOrNull and let are inline, so the return true below leaves
        // tryBackUpStreamLine as soon as a line matches.
        backLines?.forEach { line ->

            line.streamKey.takeIf { !it.isNullOrEmpty() }?.let { streamKey ->

                val liveInfoSet = playInfoController.fetchAllLiveInfoSet()

                // The live info set is fetched again for every candidate line and logged next to
                // that line's key.
                printStreamKeys(liveInfoSet, streamKey)

                liveInfoSet?.forEach { liveInfo ->

                    liveInfo?.streamInfoList?.firstOrNull {
                        // A stream's primary key and stage come from video when it has video,
                        // otherwise from audio, and the line's stage must compare as not below
                        // that stage.
                        val videoInfo = it.video
                        val audioInfo = it.audio
                        val stage = if (videoInfo != null) videoInfo.stage else audioInfo?.stage
                        val tmpKey = if (videoInfo != null) videoInfo.streamKey else audioInfo?.streamKey
                        tmpKey != null && streamKey == tmpKey &&
                                !FP.empty(line.stage) && stage != null &&
                                line.stage.compareTo(stage) >= 0
                    }?.let { matchStreamInfo ->
                        YLKLog.i(
                            getTag(), "tryBackUpStreamLine find out backup line: $line, " +
                                "matchStreamInfo=$matchStreamInfo"
                        )
                        //  停用快速线路
                        fastLineInfoHandler?.setUsingFastLine(false, FastLineInfo.UnUseReason.BACKUP_LINE)
                        // Plays the matched line with the StreamInfo passed in, not with the
                        // stream that matched.
                        innerStartPlay(line.url, streamInfo, line)
                        return true
                    }
                }
            }
        }

        // Also reached when the repo has no backup info or no lines with a URL.
        return false
    }

    private fun printStreamKeys(liveInfoSet: Set<LiveInfo?>?, lineStreamKey: String?) {
        val videoStreamKeyList = ArrayList<String?>()
        val audioStreamKeyList = ArrayList<String?>()

        liveInfoSet?.forEach { liveInfo ->

            liveInfo?.streamInfoList?.forEach { streamInfo ->

                val videoStreamKey = streamInfo?.video?.streamKey
                val audioStreamKey = streamInfo?.audio?.streamKey

                videoStreamKey?.let { videoStreamKeyList.add(it) }
                audioStreamKey?.let { audioStreamKeyList.add(it) }
            }
        }

        // Video keys are logged when any exist; only audio keys are logged otherwise.
        val streamKeyList = if (videoStreamKeyList.isNotEmpty()) videoStreamKeyList else audioStreamKeyList
        YLKLog.i(getTag(), "printStreamKeys: back line key:$lineStreamKey, streamKeyList:$streamKeyList")
    }

    /**
     * 当获取到有效的播流地址时调用。初始化播放器并开始播放。
     */
    private fun innerStartPlay(cdnUrl: String, streamInfo: StreamInfo, line: StreamLineInfo.Line) {
        // P2P precedence: a test config value of 1 or 2 overrides the line's isP2p flag, and the
        // local preference of 1 or 2 overrides both.
        var configP2p = when (P2PConfigTestUtil.readP2PConfigFile()) {
            1 -> true
            2 -> false
            else -> line.isP2p == 1
        }

        if (VodPlayerPreference.localP2pOption == 1) {
            YLKLog.i(getTag(), "Local force open p2p")
            configP2p = true
        } else if (VodPlayerPreference.localP2pOption == 2) {
            YLKLog.i(getTag(), "Local force close p2p")
            configP2p = false
        }

        // Saved first, so that view recreation and the error retry can replay this exact URL,
        // stream and line.
        innerPlayingData = CurInnerPlayingData(cdnUrl, streamInfo, line)

        val abTestValue = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6)
        val hitIpV6 = abTestValue != null && abTestValue == 2
        val ipStack = IPv6Manager.getInstance().ipStack
        val isEnableP2p = false
        // Stops the previous stream and heartbeat and drops any delayed stop; playback then moves
        // back to PLAY.
        clearDelayedAudio()
        setPlayState(PlayState.PLAY)
        val isP2pConfig = 0

        val curPlayInfo = curPlayInfo
        val rate = curPlayInfo?.rate ?: 0
        val lineSeq = line.no
        val urlId = line.urlId
        // The line counts as supporting QUIC when isQuic is 0, and QUIC is used only when the
        // player config agrees.
        val isStreamSupportQuic = (line.isQuic == 0)
        val isConfigSupportQuic = PlayerConfigManager.INSTANCE.isQuic()
        val isQuicResult: Boolean = isStreamSupportQuic && isConfigSupportQuic
        val tmpCdnUrl = if (isQuicResult) {
            if (!cdnUrl.startsWith("https")) {
                YLKLog.i(getTag(), "setBlitzMediaPlayer replaceFirst url")
                cdnUrl.replaceFirst("http", "https")
            } else {
                cdnUrl
            }
        } else {
            cdnUrl
        }

        // 在播放地址上拼接当前用户uid
        val finalUrl = addUidSuffixToUrl(tmpCdnUrl)

        var quality: VideoGearInfo? = null
        // Quality is reported to the controller only for video; for audio-only streams it stays
        // null in the log.
        if (streamInfo.video != null) {
            quality = streamInfo.video!!.videoGearInfo
            playInfoController.setCurQuality(quality)
        }
        // Whatever path found the line, the controller's current line becomes this line.
        playInfoController.setCurLineNum(line.no)
        YLKLog.i(
            getTag(), "spd==url==innerStartPlay: lineno=${line.no}" +
                    ", isP2pConfig=$isP2pConfig, ipStack=$ipStack, hitIpV6=$hitIpV6, hasInterruptP2p=$hasInterruptP2p, " +
                    "isEnableP2p=$isEnableP2p, streamKey=${streamInfo.video?.streamKey}, " +
                    "rStreamKey=${streamInfo.audio?.streamKey}, " +
                    "quality=$quality, url=$finalUrl"
        )

        // Step 0: 先停止之前的播放
        mediaPlayer?.stopPlayStream()

        // Only switches that are off are sent again to the new stream, so a muted or hidden player
        // stays that way after a restart.
        if (!videoEnabled) {
            setVideoEnabled(videoEnabled)
        }
        if (!audioEnabled) {
            setAudioEnabled(audioEnabled)
        }

        // New snapshot: rate carries over from the previous one, errorCode goes back to 0, and the
        // URL is the final one with the uid added.
        this.curPlayInfo = CurPlayInfo(
            isEnableP2p,
            rate,
            lineSeq,
            urlId,
            0,
            line.isBackupLine,
            finalUrl,
            streamInfo, line
        )
        setScale(videoScale)
        // 根据视频编码类型决定是否按H265解码
        var decode265: Boolean? = null
        // Encode 101 asks for H265 decoding and 100 turns it off; any other value passes null to
        // the engine.
        when (streamInfo.video?.encode) {
            101 -> decode265 = true
            100 -> decode265 = false
        }
        val width = streamInfo.video?.width
        val height = streamInfo.video?.height
        mediaPlayer?.setDataSource(
            finalUrl, isQuicResult,
            Env.instance().isNeedFastAccess, decode265, width, height
        )
        // The stop is reported under the old mPlayerUuid before it is replaced by the new index.
        SMCdnPlayerReportUtil.callCdnPlayerFunction(
            CdnPlayerFunction.CdnPlayerStopPlay(
                mPlayerUuid
            )
        )
        // Becomes -1 when there is no player.
        mPlayerUuid = mediaPlayer?.startPlayStream() ?: -1
        val streamKey = streamInfo.video?.streamKey ?: streamInfo.audio?.streamKey
        // Recorded after the start; from here on, engine errors for any other URL or key are
        // ignored.
        curUrlAndStreamKey = PlayingUrlAndStreamKey(finalUrl, streamKey)
        SMCdnPlayerReportUtil.callCdnPlayerFunction(
            CdnPlayerFunction.CallStartPlay(
                mPlayerUuid, streamInfo.video != null, videoEnabled
            )
        )

        // Statistics are sent under the new mPlayerUuid, so they belong to this stream.
        setPlayerStatisticInfo(streamInfo, line, finalUrl, isQuicResult)

        // 开始发送播放心跳
        sendHeartBeat()

        // After the start, the repo learns the stage and line number that are actually playing.
        playInfoController.streamLineRepo?.updatePlayingStageAndStreamKey(
            line.stage, line.no, streamInfo
        )
        playInfoController.streamLineRepo?.updateStreamLineListOnPlay()

        // Posts message 600 with the line and the fast-line info for debug display.
        sendLineDebugInfo(line)
    }

    private fun setPlayerStatisticInfo(
        streamInfo: StreamInfo,
        line: StreamLineInfo.Line,
        url: String?,
        isQuicResult: Boolean
    ) {
        // Resolution as width*height, for example 1280*720; empty for audio-only streams.
        val qxd = if (streamInfo.video != null) {
            "${streamInfo.video!!.width}*${streamInfo.video!!.height}"
        } else {
            ""
        }
        val fbl = SystemUtil.getScreenResolution(Env.instance().context())
        val osv = SystemUtil.getSystemVersion()
        val temp = playInfoController.ylkLive
        // The stats use the channel's subStr, or "0" when there is no channel.
        val cdps = temp.cdps
        //播放器统计上报
        val playerStatisticsInfo =
            PlayerStatisticsInfo(
                Env.instance().appIDs().sceneId,
                temp.uid.toString(),
                temp.channel?.subStr ?: "0",
                Env.instance().versions.clientVersion,
                "",
                line.no.toString(),
                Env.instance().versions.appName,
                qxd,
                fbl,
                osv,
                cdps
            )
        // The URL sent is the final one, with https and the uid added.
        mediaPlayer?.setATHPlayerPlayerStatistics(
            mPlayerUuid, playerStatisticsInfo, url ?: "", isQuicResult
        )
    }

    /**
     * The uid of the current live is appended to every play URL by PlayerUtils.
     */
    private fun addUidSuffixToUrl(url: String): String =
        PlayerUtils.addMyUidToPlayUrl(url, playInfoController.ylkLive.uid)

    private fun testAliUrl(url: String): String {
        // 将指定域名的地址改为经由固定IP访问
        val prefix = "cdn-node.example"
        // Returns the URL unchanged when the prefix is absent. Otherwise the result is the text
        // before the prefix, then a fixed host, "/", the prefix and the rest of the URL.
        val pindex = url.indexOf(prefix)
        if (pindex == -1) {
            return url
        }

        val host = "203.0.113.40"
        val leftUrl = url.substring(pindex + prefix.length)
        val httpS = url.substring(0, pindex)
        return httpS + host + "/" + prefix + leftUrl
    }

    private fun sendLineDebugInfo(line: StreamLineInfo.Line) {
        val p2pInfo = fastLineInfoHandler?.fastLineInfo
        val lineInfo = PlayerMessageObj.CdnPlayLineInfo(line, p2pInfo)
        val msg = PlayerMessage.obtain(
            600,
            lineInfo, playInfoController.ylkLive.channel
        )
        PlayerMessageCenter.INSTANCE.post(msg)
    }

    /**
     * 根据需要的CDN的streamKey从服务器返回的数据中找出对应的cdn url
     */
    private fun getCdnLineInfo(
        lineNum: Int,
        streamKey: String?,
        streamLineInfo: StreamLineInfo?
    ): StreamLineInfo.Line? {
        // With no server data there is no line; callers treat null as a failure to get the URL.
        if (streamLineInfo == null) {
            YLKLog.w(getTag(), "getCdnLineInfo: streamLineInfo is null.")
            return null
        }
        val lineInfo = streamLineInfo.lineHasUrlList
        // 按streamKey和线路号查找
        var line = lineInfo?.firstOrNull { it.streamKey == streamKey && it.no == lineNum }
        // 未指定线路时取第一条
        if (line == null && lineNum == -1 && !lineInfo.isNullOrEmpty()) {
            line = lineInfo.first()
        }
        return line
    }

    /**
     * 根据请求的返回分别处理等结果
     */
    private fun handleResponse(
        result: Int, switchQuality: Boolean, streamLineInfo: StreamLineInfo?,
        lineNum: Int, streamKey: String?, rStreamKey: String?, streamInfo: StreamInfo
    ) {
        // Without either key no response can be matched, so it is dropped without a message.
        if (streamKey == null && rStreamKey == null) {
            YLKLog.i(getTag(), "handleResponse, streamKeys are all null")
            return
        }
        // A response for streams that are no longer being played is dropped, so it cannot restart
        // an old stream.
        if (!checkIfStreamKeyIsNew(streamKey, rStreamKey)) {
            YLKLog.i(getTag(), "handleResponse: discard old request's response")
            return
        }

        YLKLog.i(
            getTag(),
            "spd==handleResponse: result=$result, switchQuality=$switchQuality, lineNum=$lineNum, streamKey=$streamKey, streamLineInfo=$streamLineInfo"
        )
        when (result) {
            0 -> {
                // The video key is used first and the audio key as fallback, matching the lookup
                // order used elsewhere.
                val line =
                    getCdnLineInfo(lineNum, streamKey ?: rStreamKey, streamLineInfo)
                YLKLog.i(
                    getTag(),
                    "handleResponse: real line no:${line?.no}, req line no:$lineNum"
                )
                // A switch failure goes out as a switch message; a normal play failure goes out as
                // a fail event with code 102.
                if (line == null) {
                    // cdn url 获取失败，没办法播放
                    if (switchQuality) {
                        postSwitchFailMessage()
                    } else {
                        postPlayFailMessage(102)
                    }
                    return
                }

                // 检查线路阶段是否可以播放
                val playStrategy = stageChangeManager?.checkPlayingStage(line.stage, lineNum, streamInfo)
                YLKLog.i(getTag(), "handleResponse: checkStageWillPlay:$playStrategy")
                // Only PLAY starts playback, with the fast line marked unused for the gear-change
                // reason; CAN_NOT_PLAY asks for the stage URL on the line found.
                if (playStrategy == StageChangeManager.StagePlayStrategy.PLAY) {
                    fastLineInfoHandler?.setUsingFastLine(false, FastLineInfo.UnUseReason.GEAR_CHANGE)
                    innerStartPlay(line.url, streamInfo, line)
                } else if (playStrategy == StageChangeManager.StagePlayStrategy.CAN_NOT_PLAY) {
                    stageChangeManager?.requestCdnURLAsStageChange(streamInfo, line.no)
                }
            }
            555 -> {
                // 切码率时通知失败，否则尝试备用线
                if (switchQuality) {
                    postSwitchFailMessage()
                } else {
                    // When no backup matches, NO_BACKUP_LINE waits for onReceiveBackupLine.
                    if (!tryBackUpStreamLine(streamInfo, lineNum)) {
                        setPlayState(PlayState.NO_BACKUP_LINE)
                    }
                }
            }
            666 -> {
                val lineInfo = streamLineInfo?.lineHasUrlList
                // Matched by key only, ignoring lineNum; if no line matches, nothing is played or
                // posted.
                val line = lineInfo?.firstOrNull { it.streamKey == (streamKey ?: rStreamKey) }
                YLKLog.i(
                    getTag(), "handleResponse: req line no:$lineNum, response line:$line, " +
                        "streamLineInfo:$streamLineInfo"
                )
                line?.run {
                    fastLineInfoHandler?.setUsingFastLine(false, FastLineInfo.UnUseReason.BIG_CHANNEL_LINE)
                    innerStartPlay(line.url, streamInfo, line)
                }
            }
            else -> {
                // Any unknown result is a failure; as with a null line, a switch failure or code
                // 102 is posted.
                YLKLog.e(getTag(), "result[$result] is error code.")
                // 切换码率时通知切换失败
                if (switchQuality) {
                    postSwitchFailMessage()
                } else {
                    postPlayFailMessage(102)
                }
                return
            }
        }
    }

    /**
     * 获取点播流需要使用StreamKey判断新旧， 请求回来的旧的回包不需要处理。
     */
    private fun checkIfStreamKeyIsNew(streamKey: String?, rStreamKey: String?): Boolean {
        // Both keys must equal the repo's playing keys, and null equals null. With the repo at
        // video "A" and no audio, ("A", null) is accepted and ("B", null) is dropped.
        val newStreamKey = playInfoController.streamLineRepo?.playStreamKey
        val newRStreamKey = playInfoController.streamLineRepo?.playRStreamKey
        if (newStreamKey != streamKey || newRStreamKey != rStreamKey) {
            YLKLog.i(
                getTag(), "checkIfStreamKeyIsNew, ignore old response," +
                        " streamKey new:$newStreamKey, old:$streamKey, rStreamKey new:$newRStreamKey," +
                        " old:$rStreamKey"
            )
            return false
        }
        return true
    }

    /**
     * 切换码率失败的消息，推送给上层。
     */
    private fun postSwitchFailMessage() {
        // Message type 104 with no payload, for the current channel.
        YLKLog.i(getTag(), "postSwitchFailMessage: ")
        val currentChannelInfo = playInfoController.ylkLive.channel
        val message = PlayerMessage.obtain(
            104, null,
            currentChannelInfo
        )
        PlayerMessageCenter.INSTANCE.post(message)
    }

    /**
     * 通知上层播放失败
     */
    private fun postPlayFailMessage(code: Int) {
        // Message type 103 carrying the code inside a CdnPlayFailEvent, for the current channel.
        YLKLog.i(getTag(), "postPlayFailMessage: code=${code}")
        val cdnFailMsg = CdnPlayFailEvent(code)
        val playFailMessage = PlayerMessage.obtain(
            103, cdnFailMsg,
            playInfoController.ylkLive.channel
        )

        PlayerMessageCenter.INSTANCE.post(playFailMessage)
    }

    private fun sendHeartBeat() {
        YLKLog.i(getTag(), "sendHeartBeat: startedTime = $heartBeatSendStarted")
        // Runs only once per start; stopSendHeartBeat re-arms it, and innerStartPlay goes through
        // that on every restart.
        if (heartBeatSendStarted) {
            return
        }
        heartBeatSendStarted = true
        val uid = playInfoController.ylkLive.uid.toString()
        val videoStreamStatus = PlayerMessageObj.VideoStreamStatus(uid)
        // Message 100 with the user's uid is posted once each time the heartbeat starts.
        val message = PlayerMessage.obtain(
            100,
            videoStreamStatus, playInfoController.ylkLive.channel
        )
        PlayerMessageCenter.INSTANCE.post(message)

        // 发送心跳包
        val interval = SystemConfigManager.INSTANCE.cdnConfig.playReportTime * 1000L
        YLKLog.i(getTag(), "sendHeartBeat interval[$interval]")
        // A new job is built only when none exists, with the interval read at that moment.
        if (heartbeatJob == null) {
            heartbeatJob = PeriodicJob(
                interval, true,
                HeartBeatCondition,
                object : PeriodicJob.Action {
                    override fun onTrigger(job: PeriodicJob, completion: PeriodicJob.Completion) {
                        sendHeartbeatOnce()
                        // The job is marked complete once the request is launched, without waiting
                        // for its response.
                        completion.onComplete(job, true)
                    }
                })
            heartbeatJob?.invalidate()
            trigger.addJob(heartbeatJob)
            trigger.start()
        }
    }

    private fun stopSendHeartBeat() {
        YLKLog.i(getTag(), "stopSendHeartBeat: startedTime = $heartBeatSendStarted")
        if (!heartBeatSendStarted) {
            return
        }
        heartBeatSendStarted = false
        if (heartbeatJob != null) {
            // The whole trigger is stopped, and the job is removed and dropped; the next
            // sendHeartBeat builds a new one.
            trigger.stop()
            trigger.removeJob(heartbeatJob)
            heartbeatJob = null
        }
    }

    private fun sendHeartbeatOnce() {
        val uid = playInfoController.ylkLive.uid
        val channel = playInfoController.ylkLive.channel
        // With no snapshot yet, the p2p flag, rate, line, line id and error are sent as 0 and
        // backup as false.
        val isP2P = if (curPlayInfo?.isEnableP2p == true) 1 else 0
        val rate = curPlayInfo?.rate ?: 0
        val curLine = curPlayInfo?.curLine ?: 0
        val lineId = curPlayInfo?.lineId ?: 0
        val isBackupLine = curPlayInfo?.useBackupLine ?: false
        val errorCode = curPlayInfo?.errorCode ?:0
        // The static rate and key come from curStreamInfo, video first, which can differ from the
        // snapshot's stream once startPlay has moved on.
        val staticRate = curStreamInfo?.video?.codeRate ?: curStreamInfo?.audio?.codeRate ?: 0
        val streamKey = curStreamInfo?.video?.streamKey ?: curStreamInfo?.audio?.streamKey ?: ""
        YLKLog.i(
            "csh==",
            "sendHeartbeatOnce:curPlay=$curPlayInfo" + ", uid:$uid, channel:$channel"
        )
        val opSendHeart = OpCdnPlayInfoHeartBeatV2(
            uid, channel, isP2P, rate, staticRate, curLine,
            lineId, isBackupLine, errorCode, streamKey, OpSendHeartCompletion
        )

        Service.instance().launch(
            opSendHeart,
            HeartbeatLaunchCompletion(),
            RetryNone(Int.MAX_VALUE.toLong())
        )
    }

    /*
     *   IPv6网络变化
     */
    override fun onUserNetStackChanged(fromStack: Long, toStack: Long) {
        // After one restart, further stack changes are ignored until onChannelLeave.
        if (hasInterruptP2p) {
            ALog.i(TAG, "onUserNetStackChanged: ")
            return
        }
        ALog.i(
            TAG, "onUserNetStackChanged: fromStack=${fromStack}, toStack=${toStack}, " +
                    "playState=$playState"
        )
        // Acts only when toStack is 2, something is playing, and the current snapshot has p2p
        // enabled.
        if (toStack == 2L && playState != PlayState.INIT) {
            val info = curPlayInfo
            if (info != null && info.isEnableP2p) {
                ALog.i(
                    TAG,
                    "onUserNetStackChanged: interrupt p2p, reset cdn normal play!"
                )
                // Set before the restart, so only one restart happens per channel.
                hasInterruptP2p = true
                // 中断p2p，用当前播放信息重新开始CDN播放
                fastLineInfoHandler?.setUsingFastLine(false, FastLineInfo.UnUseReason.IP_SWITCH)
                // Replays the saved URL, stream and line; innerStartPlay adds the uid suffix to
                // that URL again.
                innerStartPlay(info.cdnUrl, info.streamInfo, info.line)
                // Both enable switches are sent to the new stream, whatever their value.
                setAudioEnabled(audioEnabled)
                setVideoEnabled(videoEnabled)
            }
        }

    }

    fun onChannelLeave() {
        ALog.i(TAG, "onChannelLeave: set hasInterruptP2p to false")
        // Re-arms the single network-stack restart for the next channel.
        hasInterruptP2p = false
    }

    /**
     * 播放状态
     */
    enum class PlayState {
        /** 初始状态 */
        INIT,
        /** 开始播放，尚未出首帧 */
        PLAY,
        /** 已出首帧，正在播放 */
        PLAYING,
        /** 已停止视频，延迟停止音频 */
        STOP_WITH_DELAY_AUDIO,
        /** 没有可用的备用线 */
        NO_BACKUP_LINE
    }

    /**
     * Last started URL, stream and line; startPlay replays them after the view is recreated, and
     * onPlayerError gives them to the repo and the retry.
     */
    data class CurInnerPlayingData(
        val cdnUrl: String,
        val streamInfo: StreamInfo,
        val line: StreamLineInfo.Line
    )

    /**
     * URL and primary stream key of the current stream; engine error callbacks are compared
     * against both.
     */
    data class PlayingUrlAndStreamKey(val url: String?, val streamKey: String?)

    private fun getTag(): String {
        return try {
            // The tag is TAG followed by the decimal hashCode; TAG alone is used if that throws.
            TAG + hashCode()
        } catch (th: Throwable) {
            YLKLog.e(TAG, "getTag: exception:", th)
            TAG
        }
    }
    /**
     * 当前播放信息
     */
    data class CurPlayInfo(
        var isEnableP2p: Boolean,
        var rate: Int,
        val curLine: Int,
        val lineId: Int,
        var errorCode: Int,
        var useBackupLine: Boolean,
        val cdnUrl: String,
        val streamInfo: StreamInfo,
        val line: StreamLineInfo.Line
    )
}
