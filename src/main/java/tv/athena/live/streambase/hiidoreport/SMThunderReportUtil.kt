package tv.athena.live.streambase.hiidoreport

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.hiidoreport.ThunderFunction.CallJoinThunderRoomFunction
import tv.athena.live.streambase.hiidoreport.ThunderFunction.CallStopLocalAudioStreamByFalse
import tv.athena.live.streambase.hiidoreport.ThunderFunction.CallStopLocalVideoStreamByFalse
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.thunderapi.AthThunderEventHandler

/**
 * 数据统计
 */
object SMThunderReportUtil {

    const val TAG = "SMThunderReportUtil"

    /**
     * Sent as the first argument of every report this object makes.
     */
    const val SCODE = 50333

    /**
     * Result code for a measurement settled by its success event (from = 1).
     */
    private const val RESULT_SUCCESS = "0"

    /**
     * Result code sent by the delayed THUNDER_PLAY_TIME_OUT message when no play event arrived
     * within 60 seconds.
     */
    const val RESULT_TIMEOUT = "live_room_timeout"

    /**
     * These URIs are built once, when the object is first initialized, from the ent app ID that
     * Env returns at that moment; being vals, they do not follow a later change of app ID.
     */
    private val URI_JOIN_ROOM = "${getAppId()}/android/live/joinroom"
    private val URI_START_LIVE_FOR_VIDEO = "${getAppId()}/android/live/startlive/video"
    private val URI_START_LIVE_FOR_AUDIO = "${getAppId()}/android/live/startlive/audio"
    val URI_THUNDER_PLAY = "${getAppId()}/android/live/thunderplay"
    val URI_JOIN_YLK_TO_THUNDER_PLAY = "${getAppId()}/android/live/ylk_join_thunderplay"

    /**
     * 记录开始点的时间
     * */
    val recordCallFunctionTime = ConcurrentHashMap<ThunderFunction, Long>()

    /**
     * 记录各uid的订阅与setCanvas状态
     * */
    val recordUidForStopRemoteVideoStream = ConcurrentHashMap<String, RecordStreamSubscribeAndSetCanvas>()

    /**
     * 延时发送标记
     * */
    private val recordUidForPostTimeOut = ConcurrentHashMap<String, Boolean>()

    /**
     * One MsgWrapper per uid, kept across room leaves; the same instance is used when posting and
     * when removing a uid's timeout, because Handler.removeMessages matches the obj by reference.
     */
    private val mUidMsgWrappers = ConcurrentHashMap<String, MsgWrapper>()

    /**
     * Returns the uid's stored wrapper, creating and storing one with mUid set on first use.
     */
    private fun msgWrapperFor(uid: String): MsgWrapper =
        mUidMsgWrappers.getOrPut(uid) { MsgWrapper().apply { mUid = uid } }

    /**
     * Looper thread for mHandler: either Env's outer handler thread or one started here.
     */
    private var mStaticHandlerThread: HandlerThread? = null

    /**
     * Created lazily by getHandler; while it cannot be created, every getHandler()?.post in this
     * object is skipped.
     */
    private var mHandler: Handler? = null

    /**
     * The only key ever used in recordJoinYLKRoom, so that map holds at most one join time.
     */
    const val hasJoin = "hasJoin"

    /**
     * Time of joining the YLK room, read by calculateJoinYLKToThunderPlay and by the timeout
     * message.
     */
    val recordJoinYLKRoom = ConcurrentHashMap<String, Long>()

    /**
     * @see calculateThunderPlay
     * mMsgWrapper消息的标识what
     * */
    const val THUNDER_PLAY_TIME_OUT = 2

    /**
     * Turns Thunder callbacks into end points: each calls super, then posts its settlement to the
     * handler thread so it runs in order with the start points and timeouts.
     */
    private val abscThunderEventListener = object : AbscThunderEventListener() {
        override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
            super.onJoinRoomSuccess(room, uid, elapsed)

            getHandler()?.post {
                // from = 1 settles the join-room time as a success.
                calculateJoinThunderRoomTime(1)
            }
        }

        override fun onLeaveRoom(status: AthThunderEventHandler.RoomStats?) {
            super.onLeaveRoom(status)

            // Settles every open measurement as stopped (from = 2) before the maps are cleared,
            // since the calculate methods read the records the clears remove; the uid keys are
            // copied first because calculateThunderPlay removes each entry as it goes.
            getHandler()?.post {
                calculateJoinThunderRoomTime(2)
                calculateStartLocalVideoTime(2)
                calculateStartLocalAudioTime(2)
                recordUidForStopRemoteVideoStream.keys.toList().forEach { calculateThunderPlay(it, 2) }
                calculateJoinYLKToThunderPlay(2)

                // Anything still left, such as a uid record with only one of its two flags set, is
                // dropped without a report.
                recordUidForStopRemoteVideoStream.clear()
                recordUidForPostTimeOut.clear()
                recordCallFunctionTime.clear()
                recordJoinYLKRoom.clear()
            }

            // Runs at once on the callback thread, ahead of the posted block, removing every
            // pending timeout; 2 is the value of THUNDER_PLAY_TIME_OUT.
            getHandler()?.removeMessages(2)
        }

        override fun onFirstLocalAudioFrameSent(elapsed: Int) {
            super.onFirstLocalAudioFrameSent(elapsed)

            getHandler()?.post {
                calculateStartLocalAudioTime(1)
            }
        }

        override fun onFirstLocalVideoFrameSent(elapsed: Int) {
            super.onFirstLocalVideoFrameSent(elapsed)

            getHandler()?.post {
                calculateStartLocalVideoTime(1)
            }
        }

        override fun onRemoteVideoPlay(uid: String?, width: Int, height: Int, elapsed: Int) {
            super.onRemoteVideoPlay(uid, width, height, elapsed)

            getHandler()?.post {
                // A play event settles this uid and also the YLK-join measurement; once the latter
                // is reported its key is removed, so only the first play after a join counts
                // there.
                calculateThunderPlay(uid ?: "-1", 1)
                calculateJoinYLKToThunderPlay(1)
            }
        }
    }

    /**
     * Reads the ent app ID from Env for the URI prefixes.
     */
    private fun getAppId(): String = Env.instance().appIDs().ent.toString()

    /**
     * @param function
     * 记录开始点
     * */
    @Suppress("EXPERIMENTAL_API_USAGE")
    fun callThunderFunction(function: ThunderFunction) {
        // Start points are recorded on the handler thread, the same one that runs settlements and
        // timeouts, so a check and the update of a record do not interleave with them.
        getHandler()?.post {
            when {
                function == ThunderFunction.CallJoinThunderRoomFunction -> {
                    YLKLog.i(TAG, "init ThunderReport")
                    // The event listener is registered only in this branch, so no end-point events
                    // reach this object until a join-room start point has been processed.
                    ThunderManager.getInstance().registerThunderEventListener(abscThunderEventListener)
                    val time = System.currentTimeMillis()
                    YLKLog.i(TAG, "recordCallThunderFunction function : $function - $time")
                    recordCallFunctionTime[CallJoinThunderRoomFunction] = time
                }
                function == ThunderFunction.CallStopLocalVideoStreamByFalse -> {
                    val time = System.currentTimeMillis()
                    YLKLog.i(TAG, "recordCallThunderFunction function : $function - $time")
                    recordCallFunctionTime[CallStopLocalVideoStreamByFalse] = time
                }
                function == ThunderFunction.CallStopLocalVideoStreamByTrue -> {
                    // The ...ByTrue call settles the video measurement as stopped; the ...ByFalse
                    // call above starts it.
                    calculateStartLocalVideoTime(2)
                }
                function == ThunderFunction.CallStopLocalAudioStreamByFalse -> {
                    val time = System.currentTimeMillis()
                    YLKLog.i(TAG, "recordCallThunderFunction function : $function - $time")
                    recordCallFunctionTime[CallStopLocalAudioStreamByFalse] = time
                }
                function == ThunderFunction.CallStopLocalAudioStreamByTrue -> {
                    YLKLog.i(TAG, "recordCallThunderFunction function : $function ")
                    // Same pairing for audio: this settles as stopped what the ...ByFalse audio
                    // call started.
                    calculateStartLocalAudioTime(2)
                }

                // Remote play timing needs both this call and a canvas with a seat; whichever
                // arrives first creates the record with its own flag, and the second one starts
                // the clock.
                function is ThunderFunction.CallStopRemoteVideoStreamByFalse -> {
                    if (recordUidForStopRemoteVideoStream.containsKey(function.uid)) {
                        val rssasc = recordUidForStopRemoteVideoStream[function.uid]
                        rssasc?.let {
                            it.isVideoStreamByFalse = true
                            // Canvas not set yet: the flag is stored and the clock waits for
                            // handleSetRemoteVideoCanvas.
                            if (!it.isVideoCanvas) {
                                return@post
                            }

                            // A timer is already pending for this uid, so the first start time is
                            // kept and no second message is posted.
                            if (recordUidForPostTimeOut[function.uid] == true) {
                                return@post
                            }

                            val time = System.currentTimeMillis()
                            YLKLog.i(TAG, "CallStopRemoteVideoStreamByFalse [uid : ${function.uid} ] + [ time - $time ] ")
                            recordUidForStopRemoteVideoStream[function.uid]?.recordTime = time
                            // The per-uid wrapper lets calculateThunderPlay cancel exactly this
                            // uid's timeout.
                            val msg = getHandler()?.obtainMessage()?.apply {
                                obj = msgWrapperFor(function.uid)
                                what = THUNDER_PLAY_TIME_OUT
                            }
                            recordUidForPostTimeOut[function.uid] = true
                            // 60 * 1000L = 60000 ms until handleMessage reports a timeout, unless
                            // the record is settled and the message removed first.
                            getHandler()?.sendMessageDelayed(msg!!, 60 * 1000L)
                        }
                    } else {
                        // First of the pair: only the subscribe flag is set and recordTime is left
                        // as created, so nothing is timed yet.
                        val rssasc = RecordStreamSubscribeAndSetCanvas()
                        rssasc.isVideoStreamByFalse = true
                        YLKLog.i(TAG, "CallStopRemoteVideoStreamByFalse create new rssasc" + "[uid : ${function.uid} ] " + "[rssasc: $rssasc]")
                        recordUidForStopRemoteVideoStream[function.uid] = rssasc
                    }
                }

                // Settles this uid and the YLK-join measurement as stopped.
                function is ThunderFunction.CallStopRemoteVideoStreamByTrue -> {
                    calculateThunderPlay(function.uid, 2)
                    calculateJoinYLKToThunderPlay(2)
                }

                function is ThunderFunction.CallSetRemoteVideoCanvas -> {
                    handleSetRemoteVideoCanvas(function)
                }
            }
        }
    }

    /**
     * Creates mHandler on first use and returns the same one afterwards. Env's outer handler
     * thread is used when it exists and is alive, otherwise a HandlerThread named TAG is started.
     * If no looper is available, null is returned and creation is tried again on the next call.
     */
    @SuppressLint("HandlerLeak")
    private fun getHandler(): Handler? {
        if (mHandler != null) {
            return mHandler
        }

        if (mStaticHandlerThread == null) {
            val env = Env.instance()
            val outerHandlerThread = env.getOuterHandlerThread()
            if (outerHandlerThread != null && outerHandlerThread.isAlive) {
                YLKLog.i(TAG, "getHandler use outerHandlerThread")
                mStaticHandlerThread = outerHandlerThread
            } else {
                YLKLog.i(TAG, "getHandler use self handlerThread")
                mStaticHandlerThread = HandlerThread(TAG)
                mStaticHandlerThread?.start()
            }
        }

        mStaticHandlerThread?.looper?.let {
            mHandler = object : Handler(it) {
                override fun handleMessage(msg: Message) {
                    YLKLog.i(TAG, "handleMessage " + msg?.what + " - " + msg)
                    when (msg?.what) {
                        // Fires 60 seconds after a uid's clock started, unless it was removed when
                        // the uid was settled or a room was left.
                        THUNDER_PLAY_TIME_OUT -> {
                            val uid = (msg.obj as? MsgWrapper)?.mUid

                            if (recordUidForStopRemoteVideoStream.containsKey(uid)) {
                                // A null record, or a recordTime of -1 below, returns from
                                // handleMessage before the YLK-join check is reached; a missing
                                // key skips straight to that check.
                                val rssasc = recordUidForStopRemoteVideoStream[uid] ?: return

                                val recordTime = rssasc.recordTime
                                if (recordTime == -1L) {
                                    return
                                }

                                // Example: a clock started at 1000 and a message handled at 61005
                                // give spendTime 60005, reported with RESULT_TIMEOUT.
                                val spendTime = System.currentTimeMillis() - recordTime
                                YLKLog.i(TAG, "handleMessage [uid = $uid ], [timeOut: $spendTime ]")
                                SMHiidoReportUtil.reportReturnCode(SCODE, URI_THUNDER_PLAY, spendTime, RESULT_TIMEOUT)
                                // Removing the record and the flag lets a later subscribe and
                                // canvas pair start a fresh timer for this uid.
                                recordUidForStopRemoteVideoStream.remove(uid)
                                recordUidForPostTimeOut.remove(uid)
                            }

                            // Any uid's timeout also closes the YLK-join measurement as timed out,
                            // measured from the join time, if no play event has closed it yet.
                            if (recordJoinYLKRoom.containsKey(hasJoin)) {
                                val recordJoinYLKTime = recordJoinYLKRoom[hasJoin] ?: return
                                val spendTime = System.currentTimeMillis() - recordJoinYLKTime
                                YLKLog.i(TAG, "handleMessage anchor_thunder_play_timeout [ spendTime - $spendTime ]")
                                SMHiidoReportUtil.reportReturnCode(SCODE, URI_JOIN_YLK_TO_THUNDER_PLAY, spendTime, RESULT_TIMEOUT)
                                recordJoinYLKRoom.remove(hasJoin)
                            }
                        }
                    }
                }
            }
        }
        return mHandler
    }

    /**
     * 记录加入YLK房间时间,离开时结算并清空记录
     * */
    fun setJoinYLKStatus(function: ThunderFunction) {
        // Runs on the handler thread; ThunderFunction values other than the two below are ignored.
        getHandler()?.post {
            YLKLog.i(TAG, "thunder setJoinYLKStatus($function)")
            when (function) {
                ThunderFunction.CallJoinYLKRoom -> {
                    // A second join overwrites the earlier time.
                    recordJoinYLKRoom[hasJoin] = System.currentTimeMillis()
                }
                ThunderFunction.CallLeaveYLKRoom -> {
                    // Same settlement as onLeaveRoom, except that pending timeouts are removed
                    // inside this posted block, after settling and before the clears.
                    calculateJoinThunderRoomTime(2)
                    calculateStartLocalVideoTime(2)
                    calculateStartLocalAudioTime(2)
                    recordUidForStopRemoteVideoStream.keys.toList().forEach { calculateThunderPlay(it, 2) }
                    calculateJoinYLKToThunderPlay(2)
                    getHandler()?.removeMessages(THUNDER_PLAY_TIME_OUT)

                    recordUidForStopRemoteVideoStream.clear()
                    recordUidForPostTimeOut.clear()
                    recordCallFunctionTime.clear()
                    recordJoinYLKRoom.clear()
                }
                else -> {
                }
            }
        }
    }

    /**
     * 创建rssasc对象
     * */
    private fun handleSetRemoteVideoCanvas(function: ThunderFunction.CallSetRemoteVideoCanvas) {
        val uid = function.uid
        val seatIndex = function.seatIndex

        // seatIndex -1 forgets the uid: its record and pending flag are dropped with no report.
        if (seatIndex == -1) {
            recordUidForPostTimeOut.remove(uid)
            recordUidForStopRemoteVideoStream.remove(uid)
            return
        }

        if (recordUidForStopRemoteVideoStream.containsKey(uid)) {
            val rssasc = recordUidForStopRemoteVideoStream[uid]
            rssasc?.let {

                // Mirror of the subscribe branch in callThunderFunction: this call sets the canvas
                // flag and starts the clock only if the subscribe flag is already set and no timer
                // is pending.
                it.isVideoCanvas = true
                //流已订阅时才开始计时
                if (!it.isVideoStreamByFalse) {
                    return
                }

                if (recordUidForPostTimeOut[uid] == true) {
                    return
                }

                val time = System.currentTimeMillis()
                YLKLog.i(
                    TAG,
                    "handleSetRemoteVideoCanvas [function : $function] [uid : ${function.uid} ] + [seatIndex: $seatIndex ]" +
                        "[ time - $time ] "
                )
                recordUidForStopRemoteVideoStream[function.uid]?.recordTime = time
                val msg = getHandler()?.obtainMessage()?.apply {
                    obj = msgWrapperFor(function.uid)
                    what = THUNDER_PLAY_TIME_OUT
                }
                recordUidForPostTimeOut[uid] = true
                getHandler()?.sendMessageDelayed(msg!!, 60 * 1000L)
            }
        } else {
            // First of the pair: only the canvas flag is set, so nothing is timed yet.
            val rssasc = RecordStreamSubscribeAndSetCanvas()
            rssasc.isVideoCanvas = true
            YLKLog.i(TAG, "handleSetRemoteVideoCanvas create new rssasc" + "[uid : ${function.uid} ] " + "[rssasc: $rssasc]")
            recordUidForStopRemoteVideoStream[uid] = rssasc
        }
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    private fun calculateJoinThunderRoomTime(from: Int) {
        // Only a stored start time is settled; both branches remove it, so one start yields at
        // most one report, and a from value other than 1 or 2 leaves it in place.
        if (recordCallFunctionTime.containsKey(CallJoinThunderRoomFunction)) {
            val joinTime = recordCallFunctionTime[CallJoinThunderRoomFunction] ?: return
            val spendTime = System.currentTimeMillis() - joinTime
            YLKLog.i(TAG, "calculateJoinThunderRoomTime " + "[from : $from ] " + "[spendTime - $spendTime] " + "[threadName: ${Thread.currentThread().name}]")
            when (from) {
                1 -> {
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_JOIN_ROOM, spendTime, RESULT_SUCCESS)
                    recordCallFunctionTime.remove(CallJoinThunderRoomFunction)
                }
                2 -> {
                    // Stop durations are bucketed by seconds; ranges are closed and checked in
                    // order, so exactly 3000 ms gives 3.0 and lands in leave_room_0_3, 7200 ms
                    // gives 7.2 and leave_room_6_10, and anything above 10 s or below 0 gives
                    // leave_room_10_.
                    val timeSecond = spendTime / 1000f
                    val result = when {
                        timeSecond in 0f..3f -> {
                            "leave_room_0_3"
                        }
                        timeSecond in 3f..6f -> {
                            "leave_room_3_6"
                        }
                        timeSecond in 6f..10f -> {
                            "leave_room_6_10"
                        }
                        else -> {
                            "leave_room_10_"
                        }
                    }
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_JOIN_ROOM, spendTime, result)
                    recordCallFunctionTime.remove(CallJoinThunderRoomFunction)
                }
            }
        }
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    private fun calculateStartLocalVideoTime(from: Int) {
        // Started by the ...ByFalse video call and settled by the first sent local video frame
        // (from = 1), or by the ...ByTrue call or a leave (from = 2).
        if (recordCallFunctionTime.containsKey(CallStopLocalVideoStreamByFalse)) {
            val startVideoTime = recordCallFunctionTime[CallStopLocalVideoStreamByFalse] ?: return
            val spendTime = System.currentTimeMillis() - startVideoTime
            YLKLog.i(TAG, "calculateStartLocalVideoTime " + "[from : $from] " + "[spendTime - $spendTime] " + "[threadName: ${Thread.currentThread().name}]")
            when (from) {
                1 -> {
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_START_LIVE_FOR_VIDEO, spendTime, RESULT_SUCCESS)
                    recordCallFunctionTime.remove(CallStopLocalVideoStreamByFalse)
                }
                2 -> {
                    // Example: 4500 ms is 4.5 s, reported as stop_live_video_3_6.
                    val timeSecond = spendTime / 1000f
                    val result = when {
                        timeSecond in 0f..3f -> {
                            "stop_live_video_0_3"
                        }
                        timeSecond in 3f..6f -> {
                            "stop_live_video_3_6"
                        }
                        timeSecond in 6f..10f -> {
                            "stop_live_video_6_10"
                        }
                        else -> {
                            "stop_live_video_10_"
                        }
                    }
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_START_LIVE_FOR_VIDEO, spendTime, result)
                    recordCallFunctionTime.remove(CallStopLocalVideoStreamByFalse)
                }
            }
        }
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    private fun calculateStartLocalAudioTime(from: Int) {
        // Started by the ...ByFalse audio call and settled by the first sent local audio frame
        // (from = 1), or by the ...ByTrue call or a leave (from = 2).
        if (recordCallFunctionTime.containsKey(CallStopLocalAudioStreamByFalse)) {
            val startAudioTime = recordCallFunctionTime[CallStopLocalAudioStreamByFalse] ?: return
            val spendTime = System.currentTimeMillis() - startAudioTime
            YLKLog.i(TAG, "calculateStartLocalAudioTime " + "[from : $from] " + "[spendTime - $spendTime] " + "[threadName: ${Thread.currentThread().name}]")
            when (from) {
                1 -> {
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_START_LIVE_FOR_AUDIO, spendTime, RESULT_SUCCESS)
                    recordCallFunctionTime.remove(CallStopLocalAudioStreamByFalse)
                }
                2 -> {
                    // Same buckets: 10000 ms is 10.0 s and still falls in stop_live_audio_6_10,
                    // while 10001 ms gives stop_live_audio_10_.
                    val timeSecond = spendTime / 1000f
                    val result = when {
                        timeSecond in 0f..3f -> {
                            "stop_live_audio_0_3"
                        }
                        timeSecond in 3f..6f -> {
                            "stop_live_audio_3_6"
                        }
                        timeSecond in 6f..10f -> {
                            "stop_live_audio_6_10"
                        }
                        else -> {
                            "stop_live_audio_10_"
                        }
                    }
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_START_LIVE_FOR_AUDIO, spendTime, result)
                    recordCallFunctionTime.remove(CallStopLocalAudioStreamByFalse)
                }
            }
        }

    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    private fun calculateThunderPlay(uid: String, from: Int) {
        // Only a record under exactly this key is settled. The "-1" passed for a null uid matches
        // only a record stored under "-1".
        if (recordUidForStopRemoteVideoStream.containsKey(uid)) {
            val rssasc = recordUidForStopRemoteVideoStream[uid] ?: return
            val recordTime = rssasc.recordTime
            // -1 is treated as no clock started, as when only one of the two flags is set; such a
            // record is not reported here, and its entry and any timeout are left as they are.
            if (recordTime == -1L) {
                return
            }
            val spendTime = System.currentTimeMillis() - recordTime
            YLKLog.i(
                TAG,
                "calculateThunderPlay " + "[from : $from] " + "[uid = $uid ] " + "[spendTime - $spendTime ] " + "[threadName: ${Thread.currentThread().name}]"
            )
            when (from) {
                1 -> {
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_THUNDER_PLAY, spendTime, RESULT_SUCCESS)
                    // Set to false rather than removed; only true blocks a new timer, so the next
                    // pair for this uid can start one.
                    recordUidForPostTimeOut[uid] = false
                    recordUidForStopRemoteVideoStream.remove(uid)
                }
                2 -> {
                    // Uses the stop_thunder_player buckets, so for example 2500 ms gives
                    // stop_thunder_player_0_3.
                    val timeSecond = spendTime / 1000f
                    val result = when {
                        timeSecond in 0f..3f -> {
                            "stop_thunder_player_0_3"
                        }
                        timeSecond in 3f..6f -> {
                            "stop_thunder_player_3_6"
                        }
                        timeSecond in 6f..10f -> {
                            "stop_thunder_player_6_10"
                        }
                        else -> {
                            "stop_thunder_player_10_"
                        }
                    }
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_THUNDER_PLAY, spendTime, result)
                    recordUidForPostTimeOut[uid] = false
                    recordUidForStopRemoteVideoStream.remove(uid)
                }
            }
            // Cancels only this uid's pending timeout, matched by its wrapper; timeouts of other
            // uids stay queued.
            getHandler()?.removeMessages(THUNDER_PLAY_TIME_OUT, msgWrapperFor(uid))
        }
    }

    /**
     * 锚点播放时间 [from -> 1成功,2停止] [spend -> spendTime ] [thread -> threadName ]
     * */
    @Suppress("EXPERIMENTAL_API_USAGE")
    private fun calculateJoinYLKToThunderPlay(from: Int) {
        // Settled by the first remote video play after the join (from = 1), or as stopped by a
        // remote video stop or a leave (from = 2); both remove the key, so the join is reported
        // once.
        if (recordJoinYLKRoom.containsKey(hasJoin)) {
            val recordJoinYLKTime = recordJoinYLKRoom[hasJoin] ?: return
            val spendTime = System.currentTimeMillis() - recordJoinYLKTime
            YLKLog.i(TAG, "calculateJoinYLKToThunderPlay " + "[from : $from] " + "[spendTime - $spendTime] " + "[threadName: ${Thread.currentThread().name}]")
            when (from) {
                1 -> {
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_JOIN_YLK_TO_THUNDER_PLAY, spendTime, RESULT_SUCCESS)
                    recordJoinYLKRoom.remove(hasJoin)
                }
                2 -> {
                    // Shares the stop_thunder_player labels with calculateThunderPlay; the URI
                    // tells the two measurements apart.
                    val timeSecond = spendTime / 1000f
                    val result = when {
                        timeSecond in 0f..3f -> {
                            "stop_thunder_player_0_3"
                        }
                        timeSecond in 3f..6f -> {
                            "stop_thunder_player_3_6"
                        }
                        timeSecond in 6f..10f -> {
                            "stop_thunder_player_6_10"
                        }
                        else -> {
                            "stop_thunder_player_10_"
                        }
                    }
                    SMHiidoReportUtil.reportReturnCode(SCODE, URI_JOIN_YLK_TO_THUNDER_PLAY, spendTime, result)
                    recordJoinYLKRoom.remove(hasJoin)
                }
            }
        }
    }
}
