/*
 * Wraps one media player from the player engine service behind the simple main player API, adding
 * view placement, statistics and a CDN heartbeat. The init block fetches the engine, creates a
 * player under this instance's UUID and routes player callbacks to the event handler. Audio and
 * video enable, volume, z-order and loop count are kept in fields and pushed to the player right
 * away. They are pushed again on every startPlay, so they still hold across stop and restart. The
 * LivePlayerStreamParams overload of startPlay also runs a periodic heartbeat on a
 * PeriodicTrigger, which stopPlay ends. releasePlayer destroys the player, so later calls on this
 * instance reach no player.
 */
package tv.athena.live.component.player

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import tv.athena.core.axis.Axis
import tv.athena.live.api.entity.LivePlayerStreamParams
import tv.athena.live.api.entity.MainPlayerParams
import tv.athena.live.api.entity.VideoScaleMode
import tv.athena.live.api.player.ISimpleMainPlayerApi
import tv.athena.live.api.playstatus.AbsPlayStatusListener
import tv.athena.live.api.playstatus.VideoPlayStatusListener
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.component.player.eventhandler.SimpleMainPlayerEventHandlerImpl
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.ScreenShotCallback
import tv.athena.live.player.bean.P2pLiveDataSourceParam
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.vodplayer.VodPlayerPreference
import tv.athena.live.player.vodplayer.utils.UUidUtil
import tv.athena.live.streamaudience.VodPlayerInit
import tv.athena.live.streamaudience.audience.services.OpCdnPlayInfoHeartBeatV2
import tv.athena.live.streamaudience.utils.PlayerUtils
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.abtest.YLKAbTest
import tv.athena.live.streambase.config.ipv6.IPv6Manager
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.AppIDSet
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.model.Versions
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder
import tv.athena.live.streambase.services.LaunchCompletionWrapper
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.services.base.LaunchFailure
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.streambase.trigger.PeriodicJob
import tv.athena.live.streambase.trigger.PeriodicTrigger
import tv.athena.live.utils.ALog

/**
 * setRenderViewType is read only once, in init, where it is handed to createPlayer along with the
 * UUID.
 */
class SimpleMainPlayerApiImpl(
        private val componentApi: YYViewerComponentApiImpl,
        val setRenderViewType: Int)
    : ISimpleMainPlayerApi {

    /**
     * Receives the player's callbacks, since init passes it to setCallback, and forwards them to
     * the listeners added through addPlayEventHandler.
     */
    private var mPlayerEventHandler: SimpleMainPlayerEventHandlerImpl
    private var mVideoContainer: ViewGroup? = null
    private var mVideoView: View? = null
    /**
     * The same id goes to createPlayer in init and to destroyPlayer in releasePlayer, so it must
     * not change for the life of this object.
     */
    private val mUUID = UUidUtil.getUUID32()
    private var mVodPlayerEngine: IAthLivePlayerEngine? = null
    private var mPlayer: IAthLiveMediaPlayer? = null
    /**
     * init turns this on, so video starts enabled, while audio stays off until enableAudio(true)
     * is called.
     */
    private var mIsVideoEnable = false
    private var mIsAudioEnable = false
    /**
     * -1 means no volume was chosen. init and releasePlayer both reset it to -1, and startPlay
     * pushes only values of 0 or more, so the player's own default is kept until
     * setAudioStreamsVolume runs.
     */
    private var mSetVolume = 0
    private var mCdnPlayUrl = ""
    private var mCurrentScaleMode: VideoScaleMode? = null
    /**
     * Assigned in init. startPlay sets PLAY, PLAYING comes only from setPlayPlayState, and only
     * PLAYING together with the same URL makes startPlay refuse a restart.
     */
    private var mPlayState: PlayState
    private var mUid: String = ""
    private var mCdps: String = ""
    /**
     * Radius given to Outline.setRoundRect. A value of 0 or less leaves the view unclipped.
     */
    private var mVideoViewCorner: Float = 0f

    private var mNumberOfLoops = 0
    private var mZOrderMediaOverlay = false
    private var mZOrderOnTop = false
    /**
     * Chooses which corners look rounded. In setMainPlayerViewCorner, 1 pushes the rect below the
     * view so only the top corners show rounding, 2 pushes it above so only the bottom ones do,
     * and any other value rounds all four.
     */
    private var mCornerType = 0
    /**
     * Guards sendHeartBeat against a second start. Only stopSendHeartBeat clears it.
     */
    private var heartBeatSendStarted = false
    private var heartbeatJob: PeriodicJob? = null
    private val trigger: PeriodicTrigger = PeriodicTrigger()
    /**
     * Read each time a heartbeat op is built, so a rate set through setPlayBitRateBps reaches the
     * next beat without a restart.
     */
    private var mCdnHeartBeatRate = 0

    /**
     * Only stored. The outline is built in addVideoToContainerIfNeed, so a view already on screen
     * keeps its old corners until the container is set again.
     */
    override fun setVideoViewCorner(corner: Float, cornerType: Int) {
        mVideoViewCorner = corner
        mCornerType = cornerType
    }

    /**
     * diffContainer is true only when a container was already set and the comparison reports a
     * different one. Only then is the view taken out of the old container. Re-setting the same
     * container still fetches the view again and re-adds it.
     */
    override fun setVideoContainer(container: ViewGroup) {
        val diffContainer = mVideoContainer != null && !FP.eq(container, mVideoContainer)
        ALog.i(tag, "setVideoContainer, diffContainer: $diffContainer, container: $container")
        if (diffContainer) {
            removeOldVideoView()
        }
        mVideoContainer = container
        addVideoToContainerIfNeed()
    }

    /**
     * The view and container references are kept, so a later setVideoContainer with the same
     * container can put the view back.
     */
    override fun removeVideoView() {
        if (mVideoView != null) {
            ALog.i(tag, "removeVideoView, mVideoView: $mVideoView")
            mVideoContainer?.removeView(mVideoView)
        }
    }

    /**
     * The mode is stored before being mapped to the player's int value in setScale.
     */
    override fun setScaleMode(scaleMode: VideoScaleMode?) {
        if (scaleMode == null) {
            ALog.e(tag, "setScaleMode with null, do nothing")
            return
        }
        ALog.i(tag, "setScaleMode from ${mCurrentScaleMode} to $scaleMode")
        mCurrentScaleMode = scaleMode
        setScale(scaleMode)
    }

    /**
     * Cached so that startPlay can apply it again to the next stream.
     */
    override fun enableVideo(enable: Boolean) {
        ALog.i(tag, "enableVideo $enable")
        mIsVideoEnable = enable
        mPlayer?.enableVideo(enable)

    }

    override fun enableAudio(enable: Boolean) {
        ALog.i(tag, "enableAudio $enable")
        mIsAudioEnable = enable
        mPlayer?.enableAudio(enable)
    }

    override fun addPlayEventHandler(handler: VideoPlayStatusListener?) {
        ALog.i(tag, "addPlayEventHandler $handler")
        mPlayerEventHandler.addPlayEventHandler(handler)
    }

    /**
     * The listener must be a VideoPlayStatusListener or null. The `as` cast throws
     * ClassCastException for any other subclass. The same rule holds for the matching remove
     * overload.
     */
    override fun addPlayEventHandler(listener: AbsPlayStatusListener?) {
        ALog.i(tag, "addPlayEventHandler $listener")
        mPlayerEventHandler.addPlayEventHandler(listener as VideoPlayStatusListener?)
    }

    override fun removePlayEventHandler(handler: VideoPlayStatusListener?) {
        ALog.i(tag, "removePlayEventHandler $handler")
        mPlayerEventHandler.removePlayEventHandler(handler)
    }

    override fun removePlayEventHandler(listener: AbsPlayStatusListener?) {
        ALog.i(tag, "removePlayEventHandler $listener")
        mPlayerEventHandler.removePlayEventHandler(listener as VideoPlayStatusListener?)
    }

    /**
     * cdps goes to the event handler at once. The stored uid and cdps are only used by the
     * statistics call at the end of the next startPlay.
     */
    override fun setPlayerStatisticInfo(uid: String, cdps: String) {
        mUid = uid
        mCdps = cdps

        mPlayerEventHandler.setCdps(mCdps)

        ALog.i(tag, "setPlayerStatisticInfo uid:$mUid cdps:$mCdps")
    }

    override fun startPlay(playerParams: MainPlayerParams) {
        ALog.i(tag, "playerParams=$playerParams")

        // An empty URL returns before anything changes, so the current stream and state stay as
        // they were.
        var cdnPlayUrl = playerParams.cdnPlayUrl
        if (cdnPlayUrl.isEmpty()) {
            YLKLog.e(tag, "cdnPlayUrl == null")
            return
        }

        // The uid must be a decimal number, since toLong throws NumberFormatException for anything
        // else. The suffixed URL is also what the duplicate check compares against.
        if (playerParams.uid.isNotEmpty()) {
            cdnPlayUrl = addUidSuffixToUrl(cdnPlayUrl, playerParams.uid.toLong())
        }
        // Only a repeat of the same URL while PLAYING is refused. In PLAY, before the handler
        // reports PLAYING, a second call stops the stream and starts it again.
        if (cdnPlayUrl == mCdnPlayUrl && mPlayState == PlayState.PLAYING) {
            YLKLog.e(tag, "startPlay fail " + cdnPlayUrl + " is " + mPlayState)
            return
        }

        // The running stream is stopped before the data source is replaced and the settings are
        // pushed again.
        mPlayer?.stopPlayStream()

        ALog.i(tag, "startPlay cdnPlayUrl=$cdnPlayUrl ,mPlayer=$mPlayer")

        mPlayState = PlayState.PLAY

        mCdnPlayUrl = cdnPlayUrl

        // These are pushed again because they may have been set while no stream was running. The
        // volume is skipped while it is still -1.
        mPlayer?.setZOrderTop(mZOrderOnTop)
        mPlayer?.setZOrderMediaOverlay(mZOrderMediaOverlay)
        mPlayer?.enableAudio(mIsAudioEnable)
        mPlayer?.enableVideo(mIsVideoEnable)
        if (mSetVolume >= 0) {
            mPlayer?.setAudioStreamsVolume(mSetVolume)
        }

        // Type 2 takes the looping path with the cached loop count and never considers P2P.
        if (playerParams.type == 2) {
            mPlayer?.setNumberOfLoops(mNumberOfLoops)
            mPlayer?.setDataSource(false, cdnPlayUrl)
        } else {
            val isEnableP2p = enableP2p(playerParams.isP2p(), cdnPlayUrl)
            if (isEnableP2p) {
                // The share key is the URL up to the first '?', e.g. "live.flv?k=1" becomes
                // "live.flv". A URL without '?' is used whole.
                val shareUrl = cdnPlayUrl.split("?").getOrNull(0)
                val p2pDataSource = P2pLiveDataSourceParam(cdnPlayUrl, shareUrl, playerParams.roomId, playerParams.uid)
                // The P2P path needs a numeric uid here too. An empty uid is not set.
                if (playerParams.uid.isNotEmpty()) {
                    val uidLong = playerParams.uid.toLong()
                    VodPlayerPreference.setUid(uidLong)
                }
                mPlayer?.setDataSource(p2pDataSource)
            } else {
                mPlayer?.setDataSource(cdnPlayUrl)
            }
        }

        // 0 stands in for the player id when there is no player, and that 0 is what reaches the
        // statistics call.
        val playerUuid = mPlayer?.startPlayStream() ?: 0

        mPlayerEventHandler.notifyPlayerStart()

        setPlayerStatisticInfo(playerUuid, cdnPlayUrl, mCdps)
    }

    /**
     * The Long uid is turned into a string here, so the toLong in the other overload always gets a
     * number. Any running heartbeat is stopped first because sendHeartBeat ignores calls while one
     * is running, and that would keep the old stream's parameters.
     */
    override fun startPlay(livePlayerStreamParams: LivePlayerStreamParams) {
        ALog.i(tag, "startPlay livePlayerStream=$livePlayerStreamParams")
        val cdnPlayUrl = livePlayerStreamParams.cdnPlayUrl
        val uid = livePlayerStreamParams.uid
        val topStr = livePlayerStreamParams.topStr
        val isP2P = livePlayerStreamParams.isP2P

        startPlay(MainPlayerParams(isP2P, cdnPlayUrl, topStr, uid.toString()))
        stopSendHeartBeat()
        // 发送心跳
        sendHeartBeat(
                uid, topStr, livePlayerStreamParams.subStr, isP2P, livePlayerStreamParams.staticRate,
                livePlayerStreamParams.curLine, livePlayerStreamParams.lineId, livePlayerStreamParams.streamKey, livePlayerStreamParams.reportJson
        )
    }

    /**
     * The interval comes from the CDN config in seconds and is turned into milliseconds, e.g. a
     * playReportTime of 30 gives 30000. The job captures every argument, so a new stream needs a
     * stop and a new start.
     */
    private fun sendHeartBeat(uid: Long, topStr: String, subStr: String, isP2P: Int, staticRate: Int, curLine: Int, lineId: Int, streamKey: String, reportJson: String) {
        YLKLog.i(tag, "sendHeartBeat: startedTime = $heartBeatSendStarted")
        if (heartBeatSendStarted) return
        heartBeatSendStarted = true

        val interval = SystemConfigManager.INSTANCE.getCdnConfig().playReportTime * 1000L

        YLKLog.i(tag, "sendHeartBeat interval[$interval]")

        if (heartbeatJob == null) {
            heartbeatJob = PeriodicJob(
                    interval,
                    true,
                    { true },
                    object : PeriodicJob.Action {
                        override fun onTrigger(job: PeriodicJob, completion: PeriodicJob.Completion) {
                            // Each tick builds and launches a new op, then reports success right
                            // away without waiting for the server's reply.
                            sendHeartbeatOnce(uid, topStr, subStr, isP2P, staticRate, curLine, lineId, streamKey, reportJson)
                            completion.onComplete(job, true)
                        }

                    }
            )

            heartbeatJob?.invalidate()
            trigger.addJob(heartbeatJob)
            trigger.start()
        }
    }

    /**
     * The server's result is only logged, and so is a failed launch. Nothing here changes playback
     * or retries beyond the RetryStrategy handed to launch.
     */
    private fun sendHeartbeatOnce(uid: Long, topStr: String, subStr: String, isP2P: Int, staticRate: Int, curLine: Int, lineId: Int, streamKey: String, reportJson: String) {
        val channel = Channel(topStr, subStr)

        YLKLog.i("csh==", """$tag sendHeartbeatOnce: uid:$uid, channel:$channel""")

        val opSendHeart = OpCdnPlayInfoHeartBeatV2(uid, channel, isP2P, mCdnHeartBeatRate, staticRate, curLine, lineId, false, 0, streamKey,
                reportJson,
                object : OpCdnPlayInfoHeartBeatV2.Completion {
                    override fun didReceiveHeartBeatResponse(result: Int, seq: Long) {
                        YLKLog.i("csh==", """$tag sendHeartbeatOnce: result:$result, seq:$seq""")
                    }
                })

        val service = Service.instance();
        service.launch(
                opSendHeart,
                object : LaunchCompletionWrapper<StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse>() {
                    override fun onLaunchFailed(failure: LaunchFailure?, msg: String?) {
                        super.onLaunchFailed(failure, msg)
                        YLKLog.d("csh==", """$tag sendHeartbeatOnce heart send failed.""")
                    }

                    // Names the protobuf response class the reply is read as.
                    override fun responseClassType(): Class<StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse> {
                        return StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse::class.java
                    }
                },
                RetryStrategy())

    }


    private fun addUidSuffixToUrl(url: String, uid: Long): String {
        return PlayerUtils.addMyUidToPlayUrl(url, uid)
    }

    /**
     * P2P needs all of these at once: VodPlayerInit.useP2p, a non-https URL, a caller request
     * allowed by the CDN config, and an ipStack of 1, or of 3 when the IPv6 test value is not 2.
     * For example, an ipStack of 3 with a test value of 2 gives false.
     */
    private fun enableP2p(isP2p: Boolean, cdnPlayUrl: String): Boolean {
        val configP2p = isP2p && SystemConfigManager.INSTANCE.isCdnP2p
        val abTestValue = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6)
        val hitIpV6 = abTestValue != null && abTestValue == 2
        val ipStack = IPv6Manager.getInstance().ipStack
        val https = cdnPlayUrl.startsWith("https")
        val isEnableP2p = (VodPlayerInit.useP2p && !https && configP2p
            && (ipStack == 1L || ipStack == 3L && !hitIpV6))
        ALog.i(tag, "isEnableP2p:$isEnableP2p, hitIpV6=$hitIpV6, ipStack=$ipStack, https=$https")
        return isEnableP2p
    }

    /**
     * Both the app ids and the versions must be present, or nothing is sent. Fields this class has
     * no data for are passed as empty strings.
     */
    private fun setPlayerStatisticInfo(
            playerUuid: Int,
            cdnPlayUrl: String,
            cdps: String?
    ) {
        val idSet: AppIDSet? = Env.instance().appIDs()
        val version: Versions? = Env.instance().versions
        if (idSet != null && version != null) {
            val sceneId = idSet.sceneId
            val clientVersion = version.clientVersion
            val playerStatisticsInfo = PlayerStatisticsInfo(sceneId, mUid, "", clientVersion, "", "", version.appName, "", "", "", cdps)
            ALog.i(tag, "setPlayerStatisticInfo playerStatisticsInfo:$playerStatisticsInfo")
            mPlayer?.setATHPlayerPlayerStatistics(playerUuid, playerStatisticsInfo, cdnPlayUrl, false)
        } else {
            YLKLog.e(tag, "setPlayerStatisticInfo null return")
        }
    }

    /**
     * The player stays alive, so a later startPlay can reuse it.
     */
    override fun stopPlay() {
        ALog.i(tag, "stopPlay ,mPlayer=$mPlayer")
        mPlayState = PlayState.STOP
        mPlayer?.stopPlayStream()
        mPlayerEventHandler.notifyPlayerStop()

        stopSendHeartBeat()
    }

    /**
     * The job is taken off the trigger and set to null, so the next sendHeartBeat builds a new one
     * with new parameters.
     */
    private fun stopSendHeartBeat() {
        YLKLog.i(tag, "stopSendHeartBeat: startedTime = $heartBeatSendStarted")
        if (!heartBeatSendStarted) return
        heartBeatSendStarted = false
        if (heartbeatJob != null) {
            trigger.stop()
            trigger.removeJob(heartbeatJob)
            heartbeatJob = null
        }
    }

    override fun pausePlay() {
        mPlayer?.pausePlayStream()
    }

    override fun resumePlay() {
        mPlayer?.resumePlayStream()
    }

    /**
     * stopPlay runs first, so the heartbeat and the stop notice happen before teardown. The
     * callback is detached before destroyPlayer so the handler gets no more events. removeAllViews
     * clears every child of the container, not just the video view. Since only init creates a
     * player, calls after this reach no player.
     */
    override fun releasePlayer() {
        ALog.i(tag, "releasePlayer ,mPlayer=$mPlayer")
        stopPlay()
        mPlayState = PlayState.INIT
        mPlayer?.let {
            it.setCallback(null)
            mVodPlayerEngine?.destroyPlayer(it, mUUID, true)
            mPlayer = null
            mVideoContainer?.removeAllViews()
            mVideoContainer = null
        }
        mSetVolume = -1
        mPlayerEventHandler.clear()
    }

    /**
     * Cached as well so that the looping path of startPlay applies it to each new stream.
     */
    override fun setNumberOfLoops(numberOfLoops: Int) {
        mNumberOfLoops = numberOfLoops
        mPlayer?.setNumberOfLoops(mNumberOfLoops)
    }


    override fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        mZOrderMediaOverlay = isMediaOverlay
        mPlayer?.setZOrderMediaOverlay(isMediaOverlay)
    }

    override fun setZOrderTop(isZOrderTop: Boolean) {
        mZOrderOnTop = isZOrderTop
        mPlayer?.setZOrderTop(isZOrderTop)
    }

    /**
     * Without a player the callback is answered at once with null, so callers always get a reply.
     */
    override fun getVideoScreenShot(callback: ScreenShotCallback) {
        mPlayer?.screenShot(callback, null)
            ?: callback.onScreenShot(null)
    }

    enum class PlayState {
        INIT,
        PLAY,
        PLAYING,
        STOP,
        ERROR
    }

    override fun setAudioStreamsVolume(volume: Int) {
        mSetVolume = volume
        mPlayer?.setAudioStreamsVolume(volume)
    }

    /**
     * startPlay's duplicate check needs PLAYING, and PLAYING can only arrive through this setter.
     */
    fun setPlayPlayState(playState: PlayState) {
        mPlayState = playState
    }


    val cdnPlayUrl: String?
        get() = mCdnPlayUrl

    private fun setScale(videoScale: VideoScaleMode?) {
        if (videoScale == null) {
            YLKLog.e(tag, "videoScale == null")
            return
        }
        val mode = getScaleValue(videoScale)
        YLKLog.i(tag, "videoScale=$videoScale")
        mPlayer?.setScale(mode)
    }

    /**
     * Modes with no mapping fall back to 0, the same value as FILL_PARENT.
     */
    private fun getScaleValue(scaleMode: VideoScaleMode): Int {
        return when (scaleMode) {
            VideoScaleMode.FILL_PARENT -> 0
            VideoScaleMode.ASPECT_FIT -> 1
            VideoScaleMode.CLIP_TO_BOUNDS -> 2
            else -> 0
        }
    }


    /**
     * Both a container and a player are needed. The view is fetched anew on every call and gets
     * the current corner settings before it is added.
     */
    private fun addVideoToContainerIfNeed() {
        if (mVideoContainer == null) {
            ALog.w(tag, "addVideoToContainerIfNeed: ignore, video container is null")
            return
        }
        if (mPlayer == null) {
            ALog.w(tag, "addVideoToContainerIfNeed: ignore, player is null")
            return
        }
        mVideoView = mPlayer?.getPlayerView(2)
        //圆角
        setMainPlayerViewCorner(mVideoView)
        mVideoView?.let {
            // A View may have only one parent and addView would throw IllegalStateException, so
            // the view is first taken out of any previous parent.
            if (it.parent != null) {
                ALog.i(tag, "addVideoToContainerIfNeed: VodPlayerView has already added, try to remove")
                (it.parent as? ViewGroup)?.removeView(mVideoView)
            }
            ALog.i(tag, "addVideoToContainerIfNeed: videoView: $it, container=${mVideoContainer}")
            mVideoContainer?.addView(it)
        } ?: ALog.w(tag, "addVideoToContainerIfNeed: ignore, mVideoView is null")
    }

    /**
     * Outline clipping needs API 21. With r=20, type 1 and a 100x50 view, the rect is
     * (0,0,100,70), so the bottom corners fall outside the view and only the top ones show
     * rounding.
     */
    private fun setMainPlayerViewCorner(videoView: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mVideoViewCorner > 0) {
            videoView?.let {
                videoView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        var topMargin = 0f;
                        var bottomMargin = 0f;
                        if (mCornerType == 2) {
                            topMargin = -mVideoViewCorner
                            bottomMargin = 0f
                        } else if (mCornerType == 1) {
                            topMargin = 0f
                            bottomMargin = mVideoViewCorner
                        }
                        view?.let {
                            outline?.setRoundRect(
                                    0,
                                    topMargin.toInt(),
                                    view.width,
                                    view.height + bottomMargin.toInt(),
                                    mVideoViewCorner
                            )
                        }
                    }
                }
            }
            videoView?.setClipToOutline(true);
        } else {
            ALog.w(tag, "setOutlineProvider方法要求版本5.0及以上");
        }
    }

    /**
     * Clearing mVideoView means removeVideoView does nothing until the view is fetched again.
     */
    private fun removeOldVideoView() {
        if (mVideoView != null) {
            ALog.i(tag, "removeOldVideoView, oldContainer: $mVideoContainer, oldVideoView: $mVideoView")
            mVideoContainer?.removeView(mVideoView)
            mVideoView = null
        }
    }

    /**
     * Adding hashCode tells apart the logs of several instances. Any failure falls back to the
     * plain TAG.
     */
    private val tag: String
        get() {
            return try {
                TAG + "@" + hashCode()
            } catch (t: Throwable) {
                YLKLog.e(TAG, "getTag: exception:", t)
                TAG
            }
        }

    override fun toString(): String {
        return tag
    }

    companion object {
        const val TAG = "smp==SimpleMainPlayerApiImpl"
    }

    fun setPlayBitRateBps(rate: Int) {
        mCdnHeartBeatRate = rate
    }

    /**
     * Field initializers, including mUUID, run before this block. The handler must exist before it
     * is given to setCallback. If the engine service is missing, mPlayer stays null and every
     * player call in this class does nothing.
     */
    init {
        mPlayerEventHandler = SimpleMainPlayerEventHandlerImpl(this, tag)
        mIsVideoEnable = true
        mSetVolume = -1
        mCdnPlayUrl = ""
        mPlayState = PlayState.INIT
        mUid = ""
        mCdps = ""
        if (mPlayer == null) {
            mVodPlayerEngine = Axis.getService(IAthLivePlayerEngine::class.java)
            mPlayer = mVodPlayerEngine?.createPlayer(mUUID, setRenderViewType, "SMP")
            ALog.i(tag, "createPlayer: mPlayerId=$mUUID, mPlayer=$mPlayer")
        }
        mPlayer?.setCallback(mPlayerEventHandler)
        ALog.i(tag, "init:mPlayer=$mPlayer")
    }
}
