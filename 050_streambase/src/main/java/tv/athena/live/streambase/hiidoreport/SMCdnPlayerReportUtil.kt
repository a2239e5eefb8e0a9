/*
 * Measures CDN playback timings and reports them through SMHiidoReportUtil.reportReturnCode:
 * start-play to first frame, stop, destroy or error for each player uuid; room join to first
 * frame; and video re-enable to resume. Callers feed lifecycle events into setJoinYLKStatus and
 * callCdnPlayerFunction, which stamp times into concurrent maps keyed by player uuid, or by the
 * single hasJoinYLK key for the join. Later events read, report and remove those stamps. A
 * start-play also posts a delayed message to a private HandlerThread, and if no later event
 * cancels it within DELAY_REPORT_TIME, the handler reports a timeout and drops the stamps.
 * Cancelling relies on one PlayerUuidWrapper instance per uuid serving as the message token.
 */
package tv.athena.live.streambase.hiidoreport

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog

/**
 * As a Kotlin object its state is process-wide and is built on first access, which also starts the
 * handler thread in init.
 */
internal object SMCdnPlayerReportUtil {
    const val TAG = "SMCdnPlayerReportUtil"
    private const val RESULT_SUCCESS = "0"
    const val RESULT_TIMEOUT = "live_room_timeout"
    /**
     * Message.what for the per-player timeout that CallStartPlay posts and the handler consumes.
     */
    const val CND_PLAY_TIME_OUT = 2
    /**
     * This is the only key ever written to recordJoinYLK, so at most one join stamp exists at a
     * time, shared by all players.
     */
    const val hasJoinYLK = "hasJoinYLK"
    // joinYLK 到 cdnPlay是否有效时间(s)
    private const val RECORD_JOIN_MAX_TIME = 5
    // 延时上报的时间间隔
    private const val DELAY_REPORT_TIME = 60 * 1000.toLong()

    private val mStaticHandlerThread: HandlerThread = HandlerThread(TAG)
    private var mHandler: Handler? = null
    /**
     * Shared wrapper whose mPlayerUuid is overwritten with the uuid being handled. The shown code
     * reads it back only in log lines, while messages carry wrapperFor instances.
     */
    private var mPlayerWrapper = PlayerUuidWrapper()
    /**
     * Entries are added by wrapperFor and are not removed anywhere here, so a uuid keeps the same
     * wrapper for the life of the process.
     */
    private val mPlayerWrappers = ConcurrentHashMap<Int, PlayerUuidWrapper>()

    /**
     * getOrPut returns the same instance for a uuid on every call, which lets
     * Handler.removeMessages match by reference the message posted earlier for that uuid.
     */
    private fun wrapperFor(playerUuid: Int): PlayerUuidWrapper =
        mPlayerWrappers.getOrPut(playerUuid) { PlayerUuidWrapper().apply { mPlayerUuid = playerUuid } }

    init {
        mStaticHandlerThread.start()

        // Bound to the thread's looper, so handleMessage runs serially on that thread while the
        // public methods run on callers' threads; the maps are concurrent for that reason.
        mHandler = object : Handler(mStaticHandlerThread.looper) {

            override fun handleMessage(msg: Message?) {
                if (msg == null) {
                    return
                }

                if (msg.what == CND_PLAY_TIME_OUT) {
                    // A message without a wrapper yields -1, which matches no stamp unless a
                    // player really uses uuid -1.
                    var playUuid = (msg.obj as? PlayerUuidWrapper)?.mPlayerUuid ?: -1
                    YLKLog.i(TAG, "handleMessage ${msg.what} - $playUuid")

                    // Cdn Player 超过60s 记录 CurrentTimeMillis 清除
                    if (saveCdnPlayer.containsKey(playUuid)) {
                        val endTime = System.currentTimeMillis()
                        // The time is measured from the start-play stamp, so it is at least
                        // DELAY_REPORT_TIME, and longer when handleCallSetVideoEnable re-armed the
                        // message without resetting the stamp.
                        val spendTime = endTime - saveCdnPlayer[playUuid]!!
                        SMHiidoReportUtil.reportReturnCode(
                            50333,
                            URI_CDN_PLAY,
                            spendTime,
                            RESULT_TIMEOUT
                        )
                        saveCdnPlayer.remove(playUuid)

                        YLKLog.i(TAG, "handleMessage cdnPlayTimeOut [uriCode : $URI_CDN_PLAY] [spendTime: $spendTime]")
                    }

                    // joinYLK 后超过60 清除
                    if (recordJoinYLK.containsKey(hasJoinYLK)) {
                        // DELAY_REPORT_TIME, in ms like the other reports, is reported in place of
                        // a value measured from the join timestamp.
                        val spendTime : Long  = DELAY_REPORT_TIME
                        // This branch runs on any player's timeout while a join stamp exists,
                        // whichever uuid armed the message.
                        SMHiidoReportUtil.reportReturnCode(
                            50333,
                            URI_JOIN_YLK_TO_CDN_PLAY,
                            spendTime,
                            RESULT_TIMEOUT
                        )

                        recordJoinYLK.remove(hasJoinYLK)

                        YLKLog.i(TAG, "handleMessage joinYLK to cdnPlayTimeOut [uriCode: $URI_JOIN_YLK_TO_CDN_PLAY] [spendTime: $spendTime]")
                    }
                }
            }
        }
    }

    //记录开始join
    val recordJoinYLK = ConcurrentHashMap<String, Long>()
    /**
     * These URIs are built once when the object is first used, so Env.instance().appIDs() must
     * already be set at that moment.
     */
    val URI_CDN_PLAY = "${Env.instance().appIDs().ent}/android/live/cdnplay"

    /**
     * 指标计算 joinYLK 到CDNPlay的时间
     */
    val URI_JOIN_YLK_TO_CDN_PLAY =
        "${Env.instance().appIDs().ent}/android/live/ylk_join_cdnplay"

    /**
     * videoEnable -> resume的时间
     */
    val URI_VIDEO_ENABLE_TO_RESUME =
        "${Env.instance().appIDs().ent}/android/live/video_enable_to_resume"

    /**
     * Holds the start-play time for each player uuid, set only by CallStartPlay with video; an
     * entry means the play is still waiting for its first outcome.
     */
    val saveCdnPlayer = ConcurrentHashMap<Int, Long>()
    // 记录是否didFirstVideoFrameReceived已经calculate
    val saveHashReceiverFirstFrameUuid = ConcurrentHashMap<Int, Boolean>()
    /**
     * videoEnable -> resume的时间
     */
    val saveVideoEnableResumeTime = ConcurrentHashMap<Int, Long>()

    /**
     * Joining overwrites the single join stamp. Leaving clears the per-player maps but keeps the
     * join stamp and any pending timeout messages, and a timeout that fires after leaving then
     * finds no start stamp and skips the CDN report.
     */
    fun setJoinYLKStatus(function: CdnPlayerFunction) {
        YLKLog.i(TAG, "cdn setJoinYLKStatus($function)")
        if (function == CdnPlayerFunction.CallJoinYLKRoom) {
            recordJoinYLK[hasJoinYLK] = System.currentTimeMillis()
        } else if (function == CdnPlayerFunction.CallLeaveYLKRoom) {
            saveCdnPlayer.clear()
            saveHashReceiverFirstFrameUuid.clear()
            saveVideoEnableResumeTime.clear()
        }
    }

    fun callCdnPlayerFunction(cdnPlayerFunction: CdnPlayerFunction) {
        if (cdnPlayerFunction is CdnPlayerFunction.CallCreateLivePlayer) {
            // Without a join stamp, joinTime is 0, so cost is the whole epoch time and the removal
            // below removes nothing.
            val joinTime = recordJoinYLK[hasJoinYLK] ?: 0
            val cost = System.currentTimeMillis() - joinTime
            // Integer division truncates, for example 5999 ms gives 5 and the stamp is kept, while
            // 6000 ms gives 6, which is more than 5, so the stamp is dropped.
            val costTime = cost / 1000

            // 超过有效时间则 join 记录作废
            if (costTime > RECORD_JOIN_MAX_TIME) {
                recordJoinYLK.remove(hasJoinYLK)
            }
            YLKLog.i(
                TAG,
                "CallCreateLivePlayer costTime fromJoin to callCreateLivePlayer ${costTime}"
            )
        } else if (cdnPlayerFunction is CdnPlayerFunction.CallStartPlay) {
            // 没有视频时不统计
            if (!cdnPlayerFunction.hasVideo) {
                return
            }
            // A second start for the same uuid overwrites the stamp, and the timeout for this uuid
            // is re-posted below.
            saveCdnPlayer[cdnPlayerFunction.playerUuid] = System.currentTimeMillis()
            YLKLog.i(
                TAG,
                "callStartPlay [playerUuid - ${cdnPlayerFunction.playerUuid}]"
            )
            // 默认60s超时
            mHandler?.let {
                val message = Message.obtain()
                mPlayerWrapper.mPlayerUuid = cdnPlayerFunction.playerUuid
                message.what = CND_PLAY_TIME_OUT
                // Each timeout message carries the wrapper kept for its own uuid, so the handler
                // reads the uuid of the player that armed it.
                message.obj = wrapperFor(cdnPlayerFunction.playerUuid)
                it.sendMessageDelayed(message, DELAY_REPORT_TIME)
            }
        } else if (cdnPlayerFunction is CdnPlayerFunction.CallDestroyCdnPlayer) {
            // Destroy and stop both reach the bucketed branch of calculateCdnPlayerCost, but
            // calculateJoinYLKToCDNPlay reports only for destroy; a stop leaves the join stamp
            // untouched.
            calculateCdnPlayerCost(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
            calculateJoinYLKToCDNPlay(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
        } else if (cdnPlayerFunction is CdnPlayerFunction.CdnPlayerStopPlay) {
            calculateCdnPlayerCost(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
            calculateJoinYLKToCDNPlay(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
        } else if (cdnPlayerFunction is CdnPlayerFunction.CdnPlayerOnFirstVideo) {
            // Order matters. The join-to-first-frame report runs first, before
            // calculateCdnPlayerCost removes the join record.
            calculateJoinYLKToCDNPlay(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
            calculateCdnPlayerCost(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
        } else if (cdnPlayerFunction is CdnPlayerFunction.CallPlayerOnErrorEvent) {
            calculateCdnPlayerCost(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
            calculateJoinYLKToCDNPlay(cdnPlayerFunction.playerUuid, cdnPlayerFunction)
        } else if (cdnPlayerFunction is CdnPlayerFunction.CallSetVideoEnable) {
            // handleCallSetVideoEnable works only on the timeout message, and
            // recordVideoEnableTime works only on the first-frame flag and the resume stamp.
            handleCallSetVideoEnable(cdnPlayerFunction)
            recordVideoEnableTime(cdnPlayerFunction)
        } else if (cdnPlayerFunction is CdnPlayerFunction.CallPlayerResumePauseStatus) {
            calculatePlayerResumeTimeCost(cdnPlayerFunction)
        }
    }

    /**
     * Enabling video restarts the full DELAY_REPORT_TIME window, but only for a player still
     * waiting for its first outcome. Disabling cancels the pending timeout whether or not a stamp
     * exists, so a disabled player that never gets a frame produces no timeout report.
     */
    private fun handleCallSetVideoEnable(cdnPlayerFunction: CdnPlayerFunction.CallSetVideoEnable) {

        if (cdnPlayerFunction.videoEnable) {
            if (saveCdnPlayer.containsKey(cdnPlayerFunction.playerUuid)) {
                mPlayerWrapper.mPlayerUuid = cdnPlayerFunction.playerUuid
                // Handler.removeMessages matches obj by reference. Each uuid has its own
                // wrapper, so this clears only this player's pending timeout.
                mHandler?.removeMessages(CND_PLAY_TIME_OUT, wrapperFor(cdnPlayerFunction.playerUuid))
                mHandler?.let {
                    val message = Message.obtain()
                    message.what = CND_PLAY_TIME_OUT
                    message.obj = wrapperFor(cdnPlayerFunction.playerUuid)
                    it.sendMessageDelayed(message, DELAY_REPORT_TIME)
                }
                YLKLog.i(
                    TAG,
                    "handleCallSetVideoEnable playerUuid: ${mPlayerWrapper.mPlayerUuid} restart sendMessageDelay"
                )
            }
        } else {
            mPlayerWrapper.mPlayerUuid = cdnPlayerFunction.playerUuid
            mHandler?.removeMessages(CND_PLAY_TIME_OUT, wrapperFor(cdnPlayerFunction.playerUuid))
            YLKLog.i(
                TAG,
                "handleCallSetVideoEnable removeMessages playerUuid: ${mPlayerWrapper.mPlayerUuid}"
            )
        }
    }

    /**
     * Acts only on uuids that calculateCdnPlayerCost marked after a first frame, and tracks the
     * last enable state. The time is stamped only on a false-to-true change; for example, first
     * frame sets true, disable stores false, and enable stores true and records the time.
     */
    private fun recordVideoEnableTime(cdnPlayerFunction: CdnPlayerFunction.CallSetVideoEnable) {
        if (saveHashReceiverFirstFrameUuid.containsKey(cdnPlayerFunction.playerUuid)) {
            val isEnableVideo = saveHashReceiverFirstFrameUuid[cdnPlayerFunction.playerUuid] ?: false
            if (isEnableVideo != cdnPlayerFunction.videoEnable) {
                saveHashReceiverFirstFrameUuid[cdnPlayerFunction.playerUuid] =
                    cdnPlayerFunction.videoEnable
                if (cdnPlayerFunction.videoEnable) {
                    saveVideoEnableResumeTime[cdnPlayerFunction.playerUuid] =
                        System.currentTimeMillis()
                    YLKLog.i(
                        TAG,
                        "recordVideoEnableTime [playerUuid : ${cdnPlayerFunction.playerUuid}]"
                    )
                }
            }
        }
    }

    /**
     * Pause events are ignored. A resume with no enable stamp returns early, and the stamp is
     * removed after reporting, so only the first resume after each re-enable is reported.
     */
    private fun calculatePlayerResumeTimeCost(cdnPlayerFunction: CdnPlayerFunction.CallPlayerResumePauseStatus) {
        val playerId = cdnPlayerFunction.playerUuid
        val isResume = cdnPlayerFunction.isResume
        if (isResume) {
            val videoEnableTime = saveVideoEnableResumeTime[playerId] ?: return
            val spendTime = System.currentTimeMillis() - videoEnableTime
            SMHiidoReportUtil.reportReturnCode(
                50333,
                URI_VIDEO_ENABLE_TO_RESUME,
                spendTime,
                RESULT_SUCCESS
            )

            saveVideoEnableResumeTime.remove(playerId)
            YLKLog.i(TAG, "calculatePlayerResumeTimeCost player: ${playerId} ; spendTime : $spendTime")
        }
    }

    /**
     * Does nothing unless the uuid has a start stamp, so each play reports at most one outcome:
     * first frame, stop or destroy, or error. The first of these wins because it removes the
     * stamp.
     */
    private fun calculateCdnPlayerCost(
        playerUuid: Int,
        cdnPlayerFunction: CdnPlayerFunction
    ) {
        if (saveCdnPlayer.containsKey(playerUuid)) {
            val endTime = System.currentTimeMillis()
            val spendTime = endTime - saveCdnPlayer[playerUuid]!!
            if (cdnPlayerFunction is CdnPlayerFunction.CdnPlayerOnFirstVideo) {
                SMHiidoReportUtil.reportReturnCode(
                    50333,
                    URI_CDN_PLAY,
                    spendTime,
                    RESULT_SUCCESS
                )
                YLKLog.i(
                    TAG,
                    "calculateCdnPlayerCost CdnPlayerOnFirstVideo [uriCode : $URI_CDN_PLAY] [playerUuid = $playerUuid] [code : 0] [spendTime : $spendTime]"
                )
                // Besides the start stamp, the shared join stamp is cleared here, so
                // calculateJoinYLKToCDNPlay must run before this call for first-frame events.
                saveCdnPlayer.remove(cdnPlayerFunction.playerUuid)
                recordJoinYLK.remove(hasJoinYLK)
                // This starts the enable-state tracking that recordVideoEnableTime needs.
                saveHashReceiverFirstFrameUuid[playerUuid] = true
            } else if (cdnPlayerFunction is CdnPlayerFunction.CallDestroyCdnPlayer ||
                cdnPlayerFunction is CdnPlayerFunction.CdnPlayerStopPlay
            ) {
                // Integer division places the time in a bucket, for example 2500 ms gives 2, which
                // is "stop_cdn_player_1_2"; 60999 ms gives 60, which is 30_60; 61000 ms gives 61,
                // which is "stop_cdn_60". A negative value also falls to else.
                val costSecond = spendTime / 1000
                val code = when {
                    0 <= costSecond && 1 >= costSecond -> "stop_cdn_player_0_1"
                    1 < costSecond && 2 >= costSecond -> "stop_cdn_player_1_2"
                    2 < costSecond && 3 >= costSecond -> "stop_cdn_player_2_3"
                    3 < costSecond && 6 >= costSecond -> "stop_cdn_player_3_6"
                    6 < costSecond && 10 >= costSecond -> "stop_cdn_player_6_10"
                    10 < costSecond && 20 >= costSecond -> "stop_cdn_player_10_20"
                    20 < costSecond && 30 >= costSecond -> "stop_cdn_player_20_30"
                    30 < costSecond && 60 >= costSecond -> "stop_cdn_player_30_60"
                    else -> "stop_cdn_60"
                }

                SMHiidoReportUtil.reportReturnCode(
                    50333,
                    URI_CDN_PLAY,
                    spendTime,
                    code
                )
                saveCdnPlayer.remove(playerUuid)
                YLKLog.i(
                    TAG,
                    "calculateCdnPlayerCost CallDestroyCdnPlayer [uriCode : $URI_CDN_PLAY] [playerUuid = $playerUuid] [code = $code] [spendTime : $spendTime]"
                )
            } else if (cdnPlayerFunction is CdnPlayerFunction.CallPlayerOnErrorEvent) {
                // The player's error code is embedded in the result string, for example errorCode
                // -1004 gives "error_cdn_player_-1004".
                val code = "error_cdn_player_${cdnPlayerFunction.errorCode}"
                SMHiidoReportUtil.reportReturnCode(
                    50333,
                    URI_CDN_PLAY,
                    spendTime,
                    code
                )
                saveCdnPlayer.remove(cdnPlayerFunction.playerUuid)
                YLKLog.i(
                    TAG,
                    "calculateCdnPlayerCost CallPlayerOnErrorEvent [uriCode : $URI_CDN_PLAY] [playerUuid = $playerUuid] [code = $code] [spendTime : $spendTime]"
                )
            }

            // Assigned only for the log line below; the message token comes from wrapperFor.
            mPlayerWrapper.mPlayerUuid = playerUuid
            // Same reference match: this clears only this player's pending CND_PLAY_TIME_OUT
            // message. It runs for every event type that found a start timestamp.
            mHandler?.removeMessages(CND_PLAY_TIME_OUT, wrapperFor(playerUuid))
            YLKLog.i(
                TAG,
                "calculateCdnPlayerCost handle removeMessage playUuid : ${playerUuid}"
            )
        }
    }

    /**
     * Reports time measured from the shared join stamp rather than from start-play, and only while
     * that stamp exists, which CallCreateLivePlayer drops when it is older than
     * RECORD_JOIN_MAX_TIME seconds.
     */
    private fun calculateJoinYLKToCDNPlay(
        playerUuid: Int,
        cdnPlayerFunction: CdnPlayerFunction
    ) {
        if (recordJoinYLK.containsKey(hasJoinYLK)) {
            val endTime = System.currentTimeMillis()
            val spendTime = endTime - recordJoinYLK[hasJoinYLK]!!
            if (cdnPlayerFunction is CdnPlayerFunction.CdnPlayerOnFirstVideo) {
                SMHiidoReportUtil.reportReturnCode(
                    50333,
                    URI_JOIN_YLK_TO_CDN_PLAY,
                    spendTime,
                    RESULT_SUCCESS
                )
                YLKLog.i(
                    TAG,
                    "calculateJoinYLKToCDNPlay CdnPlayerOnFirstVideo [uriCode : $URI_JOIN_YLK_TO_CDN_PLAY] [code : 0] [spendTime : $spendTime]"
                )

                // Removing the stamp here means only the first player to show a frame after a join
                // reports join-to-first-frame.
                recordJoinYLK.remove(hasJoinYLK)
                // The same join-to-first-frame time is also handed to SMServerReportUtil.
                SMServerReportUtil.calculateJoinChannelFetchLineFirstFrame(spendTime)
            } else if (cdnPlayerFunction is CdnPlayerFunction.CallDestroyCdnPlayer) {
                val costSecond = spendTime / 1000
                val code = when {
                    0 <= costSecond && 1 >= costSecond -> "stop_cdn_player_0_1"
                    1 < costSecond && 2 >= costSecond -> "stop_cdn_player_1_2"
                    2 < costSecond && 3 >= costSecond -> "stop_cdn_player_2_3"
                    3 < costSecond && 6 >= costSecond -> "stop_cdn_player_3_6"
                    6 < costSecond && 10 >= costSecond -> "stop_cdn_player_6_10"
                    10 < costSecond && 20 >= costSecond -> "stop_cdn_player_10_20"
                    20 < costSecond && 30 >= costSecond -> "stop_cdn_player_20_30"
                    30 < costSecond && 60 >= costSecond -> "stop_cdn_player_30_60"
                    else -> "stop_cdn_60"
                }
                // Unlike the first-frame branch, this one keeps the join stamp, so a later first
                // frame or error in the same join can report against it again.
                SMHiidoReportUtil.reportReturnCode(
                    50333,
                    URI_JOIN_YLK_TO_CDN_PLAY,
                    spendTime,
                    code
                )

                YLKLog.i(
                    TAG,
                    "calculateJoinYLKToCDNPlay CallDestroyCdnPlayer [uriCode : $URI_JOIN_YLK_TO_CDN_PLAY] [code = $code] [spendTime : $spendTime]"
                )
            } else if (cdnPlayerFunction is CdnPlayerFunction.CallPlayerOnErrorEvent) {
                val code = "error_cdn_player_${cdnPlayerFunction.errorCode}"
                // The error branch also keeps the join stamp and uses the same error-code string
                // as the CDN cost report.
                SMHiidoReportUtil.reportReturnCode(
                    50333,
                    URI_JOIN_YLK_TO_CDN_PLAY,
                    spendTime,
                    code
                )
                YLKLog.i(
                    TAG,
                    "calculateJoinYLKToCDNPlay CallPlayerOnErrorEvent [uriCode: $URI_JOIN_YLK_TO_CDN_PLAY][code = $code] [spendTime : $spendTime]"
                )
            }
        }
    }
}
