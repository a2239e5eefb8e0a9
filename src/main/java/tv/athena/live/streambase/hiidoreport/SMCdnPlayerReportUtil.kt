/*
 * Times the steps from joining a live channel to CDN playback and sends each span to
 * SMHiidoReportUtil under code 50333. Callers feed events through setJoinYLKStatus and
 * callCdnPlayerFunction; start times live in concurrent maps keyed by player uuid, plus one join
 * time under the key hasJoinYLK. Starting play stores a start time and posts a one-minute
 * CND_PLAY_TIME_OUT message on a lazily built Handler. A first frame, stop, destroy or error
 * consumes that start time, reports a success, bucketed or error code and cancels the message; if
 * nothing consumes it, the handler reports a timeout. A separate span runs from re-enabling video
 * on a player that already showed a frame to that player's next resume.
 */
package tv.athena.live.streambase.hiidoreport

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.utils.PlayerBelongActivityRecorder
import tv.athena.live.streambase.utils.YLKAppForeBackground

/**
 * 从 加入房间，到播cdn 过程中，需要进行各种数据上报
 */
object SMCdnPlayerReportUtil {

    const val TAG = "SMCdnPlayerReportUtil"
    /**
     * Used as the only key of recordJoinYLK in the shown code, so that map holds at most one join
     * time, shared by all players.
     */
    const val hasJoinYLK = "hasJoinYLK"
    /**
     * Sent as the return code when the one-minute timer fires; the _WHEN_STOP variant is used
     * instead when the player's activity exists and is stopped.
     */
    const val RESULT_TIMEOUT = "live_room_timeout"
    const val RESULT_TIMEOUT_WHEN_STOP = "live_room_timeout_when_stop"
    private const val RESULT_SUCCESS = "0"

    /**
     * The Message.what of the delayed timeout. handleMessage acts on no other value, and
     * removeMessages uses it together with the player's wrapper.
     */
    const val CND_PLAY_TIME_OUT = 2

    /**
     * Read while the object initializes the URI fields below, so those URIs keep the ent app id
     * that Env returns at that first access.
     */
    private fun getAppId(): String {
        return Env.instance().appIDs().ent.toString()
    }

    //记录加入房间(加入 直播频道channel)的时间
    val recordJoinYLK = ConcurrentHashMap<String, Long>()

    //access hiido 埋点的 uri 地址. ent
    val URI_CDN_PLAY = getAppId() + "/android/live/cdnplay"
    //点播从 加入直播间到播放返回首帧，时长 ms级别
    val URI_JOIN_YLK_TO_CDN_PLAY = getAppId() + "/android/live/ylk_join_cdnplay"
    //上报点播视频从 setVideoEnable 到 resume 的时间消耗(ms级别)
    val URI_VIDEO_ENABLE_TO_RESUME = getAppId() + "/android/live/video_enable_to_resume"
    //点播在已经收到首帧的情况下，出错时需要上报
    val URI__LIVE_CDN_PLAYING_FAIL = getAppId() + "/android/live/cdnPlayingFail"


    //记录 创建启动点播的时间
    val saveCdnPlayer = ConcurrentHashMap<Int, Long>()
    /**
     * 记录视频流状态
     * key:playerUuid
     * value:当前播放器的视频流是否开启
     */
    val saveHashReceiverFirstFrameUuid = ConcurrentHashMap<Int, Boolean>()

    //播放器从setVideoEnable => onResume的时间消耗
    val saveVideoEnableResumeTime = ConcurrentHashMap<Int, Long>()

    /**
     * Holds the uuid most recently handled, for logging. Each timeout message carries the wrapper
     * of its own player from mPlayerWrappers. Handler.removeMessages matches obj by reference, so
     * removal only finds messages of that player.
     */
    private var mPlayerWrapper = PlayerUuidWrapper()

    /**
     * Holds one wrapper per player uuid, so posting and removing a timeout use the same instance.
     * No shown code removes entries.
     */
    private val mPlayerWrappers = ConcurrentHashMap<Int, PlayerUuidWrapper>()

    /**
     * getOrPut returns the stored wrapper when one exists. Later calls for the same uuid therefore
     * get the identical object that removeMessages needs for its reference match.
     */
    private fun wrapperFor(playerUuid: Int): PlayerUuidWrapper {
        return mPlayerWrappers.getOrPut(playerUuid) { PlayerUuidWrapper().apply { mPlayerUuid = playerUuid } }
    }

    //加入房间到创建播放器的最大间隔(秒)，超过则不再统计
    private const val RECORD_JOIN_MAX_TIME = 5
    /**
     * Delay of the timeout message, 60000 ms. It is also the time value sent for the join span
     * when that span times out.
     */
    private const val DELAY_REPORT_TIME = 1000 * 60L //一分钟
    private var mStaticHandlerThread: HandlerThread? = null
    private var mHandler: Handler? = null
    private var mIsOnBackground = false

    /**
     * Builds the Handler on first use and caches it. It reuses Env's outer HandlerThread when that
     * thread is alive, and otherwise starts its own thread named TAG. If no looper is available it
     * returns null, and every caller uses ?. so no timeout is posted or removed.
     */
    private fun getHandler(): Handler? {
        if (mHandler != null) {
            return mHandler
        }
        if (mStaticHandlerThread == null) {
            val env = Env.instance()
            val handlerThread = env.getOuterHandlerThread()
            if (handlerThread != null && handlerThread.isAlive) {
                YLKLog.i(TAG, "getHandler use outerHandlerThread")
                mStaticHandlerThread = handlerThread
            } else {
                YLKLog.i(TAG, "getHandler use self handlerThread")
                mStaticHandlerThread = HandlerThread(TAG)
                mStaticHandlerThread?.start()
            }
        }

        if (mStaticHandlerThread != null) {
            val looper = mStaticHandlerThread?.looper
            if (looper != null) {
                mHandler = object : Handler(looper) {
                    override fun handleMessage(msg: Message) {
                        val what = msg?.what
                        // Fires one minute after a timed start unless a terminal event or
                        // disabling video removed the message first.
                        if (what == CND_PLAY_TIME_OUT) {
                            val obj = msg?.obj
                            // Stays -1 when obj is not a wrapper; saveCdnPlayer then has no entry
                            // for it and only the join part below can report.
                            var playUuid = -1
                            if(obj is PlayerUuidWrapper){
                                 playUuid = obj.mPlayerUuid
                            }
                            YLKLog.i(TAG,"handleMessage ${msg?.what} - $playUuid")

                            //当前 playUuid 所属的 activity 是否存在且已停止
                            val isActivityExistAndStopped = PlayerBelongActivityRecorder.isActivityExistAndStopped(playUuid)
                            val startPlayMillisecond = saveCdnPlayer[playUuid]
                            // An entry is still present only if no first frame, stop, destroy or
                            // error consumed it during the minute. For example, a start at t=0
                            // that is still unresolved at t=60000 reports about 60000 ms with
                            // RESULT_TIMEOUT.
                            if (startPlayMillisecond != null) {
                                val currentMillisecond = System.currentTimeMillis()
                                val timeCost = (currentMillisecond - startPlayMillisecond)
                                val uriCode: String = if (isActivityExistAndStopped) {
                                    RESULT_TIMEOUT_WHEN_STOP
                                } else {
                                    RESULT_TIMEOUT
                                }
                                SMHiidoReportUtil.reportReturnCode(50333, URI_CDN_PLAY, timeCost, uriCode)
                                // Removing the entry makes later events for this player find no
                                // start time, so the same start is not reported twice.
                                saveCdnPlayer.remove(playUuid)
                                YLKLog.i(TAG, "handleMessage cdnPlayTimeOut " +
                                        "[uriCode : $URI_CDN_PLAY] " +
                                        "[spendTime: $timeCost] " +
                                        "[isActivityExistAndStopped=$isActivityExistAndStopped]")
                            }
                            // The join span is reported here no matter which player's timer fired.
                            // Removing the key ends it, so a later first frame sends no
                            // join-to-play report.
                            if (recordJoinYLK.containsKey(hasJoinYLK)) {
                                val uriCode: String = if (isActivityExistAndStopped) {
                                    RESULT_TIMEOUT_WHEN_STOP
                                } else {
                                    RESULT_TIMEOUT
                                }
                                // DELAY_REPORT_TIME, in ms like the other reports, is reported in
                                // place of a measured join-to-play time.
                                var timeCost = DELAY_REPORT_TIME
                                SMHiidoReportUtil.reportReturnCode(50333, URI_JOIN_YLK_TO_CDN_PLAY, timeCost, uriCode)
                                recordJoinYLK.remove(hasJoinYLK)
                                YLKLog.i(TAG, "handleMessage joinYLK to cdnPlayTimeOut " +
                                        "[uriCode: $URI_JOIN_YLK_TO_CDN_PLAY] " +
                                        "[spendTime: $timeCost] " + "[isActivityExistAndStopped=$isActivityExistAndStopped]")

                            }
                        }
                    }
                }
            }
        }
        return mHandler
    }

    /**
     * 监听 app 前后台切换
     */
    fun observeAppForeBackground(){
        // Until this is called, mIsOnBackground stays false and backgrounding never blocks timing.
        YLKAppForeBackground.addBackToAppListener(object :YLKAppForeBackground.AppForeOrBackgroundListener{
            override fun backToApp() {
                mIsOnBackground = false

                YLKLog.i(TAG,"AppForeOrBackgroundListener " +
                        "mIsOnBackground : $mIsOnBackground")
            }

            override fun foreToBack() {
                mIsOnBackground = true

                YLKLog.i(TAG,"AppForeOrBackgroundListener " +
                        "mIsOnBackground : $mIsOnBackground")
            }
        })
    }

    /**
     * 记录加入/离开 channel 的状态
     */
    fun setJoinYLKStatus(function: CdnPlayerFunction) {
        YLKLog.i(TAG, "cdn setJoinYLKStatus($function)")
        // Only the join time is stored here. Leaving does not clear it; leaving clears the
        // per-player maps instead.
        if (function == CdnPlayerFunction.CallJoinYLKRoom) {
            recordJoinYLK[hasJoinYLK] = System.currentTimeMillis()
        }else if(function == CdnPlayerFunction.CallLeaveYLKRoom){
            // Pending timeout messages are not removed here. One that fires later finds no start
            // time, so it skips the play report and can still report the join span.
            saveCdnPlayer.clear()
            saveHashReceiverFirstFrameUuid.clear()
            saveVideoEnableResumeTime.clear()
        }
    }

    //按播放器事件类型分发计时和上报
    fun callCdnPlayerFunction(cdnPlayerFunction: CdnPlayerFunction) {
        when (cdnPlayerFunction) {
            is CdnPlayerFunction.CallCreateLivePlayer -> {
                // With no join recorded, fromJoin is 0, the cost becomes the whole epoch time in
                // seconds, and the removal below finds nothing to remove.
                val fromJoin = recordJoinYLK[hasJoinYLK] ?: 0L
                val costFromJoin: Long = (System.currentTimeMillis() - fromJoin) / 1000L
                // The cost is in whole seconds by integer division. A gap of 5900 ms gives 5,
                // which keeps the join time; 7000 ms gives 7 > 5 and drops it, so that join is not
                // timed.
                if (costFromJoin > RECORD_JOIN_MAX_TIME) {
                    recordJoinYLK.remove(hasJoinYLK)
                }
                YLKLog.i(TAG, "CallCreateLivePlayer costTime fromJoin to callCreateLivePlayer $costFromJoin")
            }
            is CdnPlayerFunction.CallStartPlay -> {
                // Checked in this order: background, stopped activity, no video stream, video
                // disabled. Any match returns before a start time is stored, so neither a timeout
                // nor a first-frame cost is reported for that start.
                if(mIsOnBackground){
                    return
                }
                if (PlayerBelongActivityRecorder.isActivityExistAndStopped(cdnPlayerFunction.playerUuid)) {
                    YLKLog.i(TAG, "callCdnPlayerFunction: ignore, cur isActivityExistAndStopped")
                    return
                }
                //没有视频通道流时不计时
                if (!cdnPlayerFunction.hasVideo) {
                    return
                }
                //视频未开启时不计时
                if(!cdnPlayerFunction.videoEnable){
                    return
                }
                // Overwrites any earlier start for the same uuid. The earlier timeout message
                // stays queued and carries the same wrapper.
                saveCdnPlayer[cdnPlayerFunction.playerUuid] = System.currentTimeMillis()
                YLKLog.i(TAG, "callStartPlay [playerUuid - ${cdnPlayerFunction.playerUuid}]")
                getHandler()?.run {
                    val msg = Message.obtain()
                    // Each player has its own wrapper, and handleMessage reads the uuid from it.
                    mPlayerWrapper.mPlayerUuid = cdnPlayerFunction.playerUuid
                    msg.what = CND_PLAY_TIME_OUT
                    msg.obj = wrapperFor(cdnPlayerFunction.playerUuid)
                    sendMessageDelayed(msg, DELAY_REPORT_TIME)
                }
            }
            is CdnPlayerFunction.CallDestroyCdnPlayer -> {
                // Destroy, stop, first frame and error all go through the same two calculators.
                // Each calculator picks its report from the event type.
                calculateCdnPlayerCost(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
                calculateJoinYLKToCDNPlay(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
            }
            is CdnPlayerFunction.CdnPlayerStopPlay -> {
                calculateCdnPlayerCost(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
                calculateJoinYLKToCDNPlay(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
            }
            is CdnPlayerFunction.CdnPlayerOnFirstVideo -> {
                calculateCdnPlayerCost(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
                calculateJoinYLKToCDNPlay(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
            }
            is CdnPlayerFunction.CallPlayerOnErrorEvent -> {
                calculateCdnPlayerCost(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
                calculateJoinYLKToCDNPlay(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
                // Runs after calculateCdnPlayerCost, so the playing-fail report depends only on
                // whether this player ever reached a first frame.
                handlePlayerOnErrorEvent(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
            }
            is CdnPlayerFunction.CallSetVideoEnable -> {
                // Restarting the timer comes first, then the enable time is recorded for players
                // past their first frame.
                handleCallSetVideoEnable(cdnPlayerFunction)
                recordVideoEnableTime(cdnPlayerFunction)
            }
            is CdnPlayerFunction.CallPlayerResumePauseStatus -> {
                calculatePlayerResumeTimeCost(cdnPlayerFunction)
            }
            else -> {
            }
        }
    }

    //播放器报错信息上报
    private fun handlePlayerOnErrorEvent(playerUuid: Int, cdnPlayerFunction: CdnPlayerFunction.CallPlayerOnErrorEvent) {
        // Reports only for players marked in saveHashReceiverFirstFrameUuid, i.e. errors after a
        // first frame, with a time of 0 and the error code inside the return code.
        if (saveHashReceiverFirstFrameUuid.containsKey(playerUuid)) {
            val errorCode = cdnPlayerFunction.errorCode
            val returnCode = "error_cdn_player_code_$errorCode"
            YLKLog.i(TAG, "handlePlayerOnErrorEvent playerUuid: $playerUuid errorCode : $errorCode")
            SMHiidoReportUtil.reportReturnCode(50333, URI__LIVE_CDN_PLAYING_FAIL, 0, returnCode)
        }
    }

    // 根据 videoEnable 重新开始或取消超时计时
    private fun handleCallSetVideoEnable(function: CdnPlayerFunction.CallSetVideoEnable) {
        // Enabling restarts the full minute only while a start is still pending, by removing any
        // queued message for this player's wrapper and posting a new one. Enabling without a
        // pending start does nothing here.
        if (function.videoEnable) {
            if (saveCdnPlayer.containsKey(function.playerUuid)) {
                mPlayerWrapper.mPlayerUuid = function.playerUuid
                getHandler()?.removeMessages(CND_PLAY_TIME_OUT, wrapperFor(function.playerUuid))

                //取消先前的Message, 然后重现加入延迟执行
                getHandler()?.run {
                    val msg = Message.obtain()
                    msg.what = CND_PLAY_TIME_OUT
                    msg.obj = wrapperFor(function.playerUuid)
                    sendMessageDelayed(msg, DELAY_REPORT_TIME)
                }
                YLKLog.i(TAG, "handleCallSetVideoEnable playerUuid: ${mPlayerWrapper.mPlayerUuid} restart sendMessageDelay")
            }
        } else {
            //无效的 playerUuid 不处理
            if (function.playerUuid <= 0) {
                return
            }
            mPlayerWrapper.mPlayerUuid = function.playerUuid
            getHandler()?.removeMessages(CND_PLAY_TIME_OUT, wrapperFor(function.playerUuid))
            YLKLog.i(TAG, "handleCallSetVideoEnable removeMessages playerUuid: ${mPlayerWrapper.mPlayerUuid}")
        }
    }

    //记录已收到首帧的播放器重新开启视频的时间
    private fun recordVideoEnableTime(function: CdnPlayerFunction.CallSetVideoEnable) {
        // Only players that already got a first frame are tracked. The stored flag is updated only
        // when it changes, so a repeated enable does not reset the start time.
        if (saveHashReceiverFirstFrameUuid.containsKey(function.playerUuid)) {
            val enableVideo = saveHashReceiverFirstFrameUuid[function.playerUuid] ?: false
            if (enableVideo != function.videoEnable) {
                saveHashReceiverFirstFrameUuid[function.playerUuid] = function.videoEnable
                if (function.videoEnable) {
                    saveVideoEnableResumeTime[function.playerUuid] = System.currentTimeMillis()
                    YLKLog.i(TAG, "recordVideoEnableTime [playerUuid : ${function.playerUuid}]")
                }

            }
        }

    }

    private fun calculatePlayerResumeTimeCost(function: CdnPlayerFunction.CallPlayerResumePauseStatus) {
        val saveTimePlayerUuid = function.playerUuid
        val isResumeCallTime = function.isResume
        // Only a resume ends the span. A pause, or a resume with no recorded enable time, reports
        // nothing. Removing the time means only the first resume after each enable is reported.
        if (isResumeCallTime) {
            val startTime = saveVideoEnableResumeTime[saveTimePlayerUuid] ?: return
            val timeCost = System.currentTimeMillis() - startTime
            val uriCode = RESULT_SUCCESS
            SMHiidoReportUtil.reportReturnCode(50333, URI_VIDEO_ENABLE_TO_RESUME, timeCost, uriCode)
            saveVideoEnableResumeTime.remove(saveTimePlayerUuid)
            YLKLog.i(TAG, "calculatePlayerResumeTimeCost player: $saveTimePlayerUuid ; spendTime : $timeCost")
        }
    }

    /**
     * 点播视频流首帧消耗
     */
    private fun calculateCdnPlayerCost(playerUuid: Int, cdnPlayerFunction: CdnPlayerFunction) {
        // Does nothing for a player without a pending start, for example one whose start was gated
        // out or already reported.
        val startPlayMillisecond = saveCdnPlayer[playerUuid]
        if (startPlayMillisecond != null) {
            val currentMillisecond = System.currentTimeMillis()
            val timeCost = (currentMillisecond - startPlayMillisecond)
            if (cdnPlayerFunction is CdnPlayerFunction.CdnPlayerOnFirstVideo) {
                val code = RESULT_SUCCESS
                SMHiidoReportUtil.reportReturnCode(50333, URI_CDN_PLAY, timeCost, code)
                YLKLog.i(TAG, "calculateCdnPlayerCost CdnPlayerOnFirstVideo " +
                        "[uriCode : $URI_CDN_PLAY] " +
                        "[playerUuid = $playerUuid] " +
                        "[code : $code] " +
                        "[spendTime : $timeCost]")
                saveCdnPlayer.remove(cdnPlayerFunction.playerUuid)
                // Marks the player as past its first frame with video on. This is what enables the
                // playing-fail reports and the enable-to-resume timing.
                saveHashReceiverFirstFrameUuid[playerUuid] = true
            } else if (cdnPlayerFunction is CdnPlayerFunction.CallDestroyCdnPlayer || cdnPlayerFunction is CdnPlayerFunction.CdnPlayerStopPlay) {
                // Ranges are checked top-down and their ends overlap, so a boundary goes to the
                // lower bucket: 1000 ms gives 1.0 and "stop_cdn_player_0_1", and 6500 ms gives
                // "stop_cdn_player_6_10". A negative cost matches none and falls to "stop_cdn_60".
                val cost: Float = timeCost / 1000f
                val code: String
                code = if (cost in 0f..1f) {
                    "stop_cdn_player_0_1"
                } else if (cost in 1f..2f) {
                    "stop_cdn_player_1_2"
                } else if (cost in 2f..3f) {
                    "stop_cdn_player_2_3"
                } else if (cost in 3f..6f) {
                    "stop_cdn_player_3_6"
                } else if (cost in 6f..10f) {
                    "stop_cdn_player_6_10"
                } else if (cost in 10f..20f) {
                    "stop_cdn_player_10_20"
                } else if (cost in 20f..30f) {
                    "stop_cdn_player_20_30"
                } else if (cost in 30f..60f) {
                    "stop_cdn_player_30_60"
                } else {
                    "stop_cdn_60"
                }
                SMHiidoReportUtil.reportReturnCode(50333, URI_CDN_PLAY, timeCost, code)
                saveCdnPlayer.remove(playerUuid)
                YLKLog.i(TAG, "calculateCdnPlayerCost " +
                        "[cdnPlayerFunction: $cdnPlayerFunction] " +
                        "[uriCode : $URI_CDN_PLAY] " +
                        "[playerUuid = $playerUuid] " +
                        "[code = $code] " +
                        "[spendTime : $timeCost]")
            } else if (cdnPlayerFunction is CdnPlayerFunction.CallPlayerOnErrorEvent) {
                val code = "error_cdn_player_${cdnPlayerFunction.errorCode}"
                SMHiidoReportUtil.reportReturnCode(50333, URI_CDN_PLAY, timeCost, code)
                saveCdnPlayer.remove(cdnPlayerFunction.playerUuid)
                YLKLog.i(TAG, "calculateCdnPlayerCost CallPlayerOnErrorEvent " +
                        "[uriCode : $URI_CDN_PLAY] " +
                        "[playerUuid = $playerUuid] " +
                        "[code = $code] " +
                        "[spendTime : $timeCost]")
            }

            //已处理，取消该播放器的超时消息
            mPlayerWrapper.mPlayerUuid = playerUuid
            // Reached for each event type once a start time existed, so the one-minute timer
            // cannot also report this start.
            getHandler()?.removeMessages(CND_PLAY_TIME_OUT, wrapperFor(playerUuid))
            YLKLog.i(TAG,"calculateCdnPlayerCost handle removeMessage playUuid : $playerUuid")
        }
    }

    private fun calculateJoinYLKToCDNPlay(playerUuid: Int, cdnPlayerFunction: CdnPlayerFunction) {
        // Reads the single shared join time, so whichever player has the next matching event
        // reports the span from joining.
        val startPlayMillisecond = recordJoinYLK[hasJoinYLK]
        if (startPlayMillisecond != null) {
            val currentMillisecond = System.currentTimeMillis()
            val timeCost = (currentMillisecond - startPlayMillisecond)
            if (cdnPlayerFunction is CdnPlayerFunction.CdnPlayerOnFirstVideo) {
                val code = RESULT_SUCCESS
                SMHiidoReportUtil.reportReturnCode(50333, URI_JOIN_YLK_TO_CDN_PLAY, timeCost, code)
                YLKLog.i(TAG, "calculateJoinYLKToCDNPlay CdnPlayerOnFirstVideo " +
                        "[uriCode : $URI_JOIN_YLK_TO_CDN_PLAY] " +
                        "[code : $code] " +
                        "[spendTime : $timeCost]")
                // Only the first frame ends the join span; destroy and error report it but keep
                // the join time.
                recordJoinYLK.remove(hasJoinYLK)
                // 记录加入频道到首帧的耗时
                SMServerReportUtil.calculateJoinChannelFetchLineFirstFrame(timeCost)
            } else if (cdnPlayerFunction is CdnPlayerFunction.CallDestroyCdnPlayer) {
                val cost: Float = timeCost / 1000f
                val code: String
                // Uses the same top-down buckets as calculateCdnPlayerCost: 2500 ms gives 2.5 and
                // "stop_cdn_player_2_3".
                code = if (cost in 0f..1f) {
                    "stop_cdn_player_0_1"
                } else if (cost in 1f..2f) {
                    "stop_cdn_player_1_2"
                } else if (cost in 2f..3f) {
                    "stop_cdn_player_2_3"
                } else if (cost in 3f..6f) {
                    "stop_cdn_player_3_6"
                } else if (cost in 6f..10f) {
                    "stop_cdn_player_6_10"
                } else if (cost in 10f..20f) {
                    "stop_cdn_player_10_20"
                } else if (cost in 20f..30f) {
                    "stop_cdn_player_20_30"
                } else if (cost in 30f..60f) {
                    "stop_cdn_player_30_60"
                } else {
                    "stop_cdn_60"
                }
                SMHiidoReportUtil.reportReturnCode(50333, URI_JOIN_YLK_TO_CDN_PLAY, timeCost, code)
                YLKLog.i(TAG, "calculateJoinYLKToCDNPlay CallDestroyCdnPlayer " +
                        "[uriCode : $URI_JOIN_YLK_TO_CDN_PLAY] " +
                        "[code = $code] " +
                        "[spendTime : $timeCost]")
            } else if (cdnPlayerFunction is CdnPlayerFunction.CallPlayerOnErrorEvent) {
                // The error code is placed directly into the return code, for example errorCode 3
                // gives "error_cdn_player_3".
                val code = "error_cdn_player_${cdnPlayerFunction.errorCode}"
                SMHiidoReportUtil.reportReturnCode(50333, URI_JOIN_YLK_TO_CDN_PLAY, timeCost, code)
                YLKLog.i(TAG, "calculateJoinYLKToCDNPlay CallPlayerOnErrorEvent " +
                        "[uriCode: $URI_JOIN_YLK_TO_CDN_PLAY]" +
                        "[code = $code] " +
                        "[spendTime : $timeCost]")
            }

        }
    }
}
