/*
 * Measures how long streaming steps take and sends each duration as a return-code report through
 * SMHiidoReportUtil. A start time is stored in one of three concurrent maps when a call is
 * announced through callThunderFunction or setJoinYLKStatus. The matching measurement is closed
 * later, either by a Thunder event callback (from = 1, reported as success) or by a stop or leave
 * call (from = 2, reported with a code for the elapsed-seconds range). Within this object every
 * measurement runs on one private handler thread, because all entry points post their work to it.
 * A per-uid delayed message reports a timeout when remote video has not played within one minute.
 */
package tv.athena.live.streambase.hiidoreport

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.thunderapi.AthThunderEventHandler

object SMThunderReportUtil {

    const val TAG = "SMThunderReportUtil"

    /**
     * Sent as the first argument of every report made by this object, including timeout reports.
     */
    const val SCODE = 50333

    /**
     * Code reported when a measurement ends with its Thunder callback (from = 1).
     */
    private const val RESULT_SUCCESS = "0"

    /**
     * Code reported only by the delayed timeout message in handleMessage.
     */
    const val RESULT_TIMEOUT = "live_room_timeout"

    /**
     * These URIs are built once, when the object is first initialized, from the ent app id
     * returned by getAppId.
     */
    private val URI_JOIN_ROOM = "${getAppId()}/android/live/joinroom"

    private val URI_START_LIVE_FOR_VIDEO = "${getAppId()}/android/live/startlive/video"

    private val URI_START_LIVE_FOR_AUDIO = "${getAppId()}/android/live/startlive/audio"

    val URI_THUNDER_PLAY = "${getAppId()}/android/live/thunderplay"

    val URI_JOIN_YLK_TO_THUNDER_PLAY =
            "${getAppId()}/android/live/ylk_join_thunderplay"

    private fun getAppId(): String {
        return Env.instance().appIDs().ent.toString()
    }

    /**
     * Holds start times for the join-room, local-video and local-audio measurements, keyed by the
     * ThunderFunction that started them. An entry is removed once its duration is reported.
     */
    val recordCallFunctionTime = ConcurrentHashMap<ThunderFunction, Long>()

    /**
     * Maps a remote uid to the time its video was requested. A timeout message may be pending for
     * each uid in this map.
     */
    val recordUidForSetRemoteCanvas = ConcurrentHashMap<String, Long>()

    /**
     * The thread is started in init before the Handler is built on its looper. Every runnable
     * posted by this object runs here in posting order.
     */
    private val mStaticHandlerThread: HandlerThread = HandlerThread("SMThunderReportUtil")

    private var mHandler: Handler? = null

    /**
     * Only key used in recordJoinYLKRoom, so at most one join measurement exists at a time.
     */
    const val hasJoin = "hasJoin"

    init {
        YLKLog.i(TAG, "SMThunderReportUtil init()")
        mStaticHandlerThread.start()
        mHandler = object : Handler(mStaticHandlerThread.looper) {
            override fun handleMessage(msg: Message?) {
                YLKLog.i(TAG, "handleMessage ${msg?.what} - $msg")
                // 2 is the value of THUNDER_PLAY_TIME_OUT. Only this message type is handled.
                if (msg?.what == 2) {
                    val uid = msg.obj as? String
                    // If neither onRemoteVideoPlay nor a stop has closed this uid's entry within
                    // the delay, the elapsed time is reported as a timeout. The entry is then
                    // removed, so a later play event for this uid reports nothing.
                    if (recordUidForSetRemoteCanvas.containsKey(uid)) {
                        val recordTime = recordUidForSetRemoteCanvas[uid] ?: return

                        val spendTime = System.currentTimeMillis() - recordTime
                        YLKLog.i(TAG, "handleMessage [uid = $uid ], [timeOut: $spendTime ]")
                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_THUNDER_PLAY,
                                spendTime,
                                RESULT_TIMEOUT)

                        recordUidForSetRemoteCanvas.remove(uid)
                    }

                    // A timeout for any uid also closes the pending join-to-play measurement. For
                    // example, a join at t=0 and a timeout at t=60 s reports about 60000 ms with
                    // RESULT_TIMEOUT.
                    if (recordJoinYLKRoom.containsKey(hasJoin)) {
                        recordJoinYLKRoom[hasJoin]?.let {
                            val spendTime = System.currentTimeMillis() - it
                            YLKLog.i(TAG, "handleMessage anchor_thunder_play_timeout [ spendTime - $spendTime ]")
                            SMHiidoReportUtil.reportReturnCode(
                                    SCODE,
                                    URI_JOIN_YLK_TO_THUNDER_PLAY,
                                    spendTime,
                                    RESULT_TIMEOUT)
                            recordJoinYLKRoom.remove(hasJoin)
                        }
                    }
                }
            }
        }
    }

    /**
     * joinYLKRoom/leaveYLKRoom的调用状态
     */
    fun setJoinYLKStatus(function: ThunderFunction) {
        // Posted to the handler thread so that it runs in order with the other bookkeeping.
        mHandler?.post(object : Runnable {
            override fun run() {

                YLKLog.i(TAG, "thunder setJoinYLKStatus($function)")
                // A repeated join overwrites the earlier start time.
                if (function == ThunderFunction.CallJoinYLKRoom) {
                    recordJoinYLKRoom[hasJoin] = System.currentTimeMillis()

                } else if (function == ThunderFunction.CallLeaveYLKRoom) {

                    // On leave, each pending measurement is reported with a bucketed code before
                    // the maps are cleared. Clearing first would leave nothing to report.
                    calculateJoinThunderRoomTime(2)
                    calculateStartLocalVideoTime(2)
                    calculateStartLocalAudioTime(2)
                    // Iterates over a copy of the keys because calculateThunderPlay removes
                    // entries while the loop is running.
                    recordUidForSetRemoteCanvas.keys.toList().forEach { calculateThunderPlay(it, 2) }
                    calculateJoinYLKToThunderPlay(2)
                    // Removes every pending timeout message, whatever its uid.
                    mHandler?.removeMessages(THUNDER_PLAY_TIME_OUT)

                    recordUidForSetRemoteCanvas.clear()
                    recordCallFunctionTime.clear()
                    recordJoinYLKRoom.clear()
                }
            }
        })
    }

    /**
     * 记录thunder调用函数的情况
     *
     * @param function function
     */
    fun callThunderFunction(function: ThunderFunction) {
        // Only records start times or closes measurements. Success reports come from
        // abscThunderEventListener.
        mHandler?.post(object : Runnable {
            override fun run() {

                // The listener is registered with ThunderManager here, so Thunder events reach
                // this object only after a join-room call has been processed.
                if (function == ThunderFunction.CallJoinThunderRoomFunction) {
                    YLKLog.i(TAG, "init ThunderReport")
                    // init
                    tv.athena.live.streambase.thunder.ThunderManager.getInstance().registerThunderEventListener(
                            abscThunderEventListener
                    )

                    val time = System.currentTimeMillis()
                    YLKLog.i(TAG, "recordCallThunderFunction function : $function - $time")
                    recordCallFunctionTime[ThunderFunction.CallJoinThunderRoomFunction] = time
                } else if (function == ThunderFunction.CallStopLocalVideoStreamByFalse) {
                    val time = System.currentTimeMillis()
                    YLKLog.i(TAG, "recordCallThunderFunction function : $function - $time")
                    recordCallFunctionTime[ThunderFunction.CallStopLocalVideoStreamByFalse] = time
                } else if (function == ThunderFunction.CallStopLocalVideoStreamByTrue) {
                    // Ending local video before its first frame is sent closes the measurement
                    // through the bucketed path.
                    calculateStartLocalVideoTime(2)
                } else if (function == ThunderFunction.CallStopLocalAudioStreamByFalse) {
                    val time = System.currentTimeMillis()
                    YLKLog.i(TAG, "recordCallThunderFunction function : $function - $time")
                    recordCallFunctionTime[ThunderFunction.CallStopLocalAudioStreamByFalse] = time
                } else if (function == ThunderFunction.CallStopLocalAudioStreamByTrue) {
                    //直播手机
                    YLKLog.i(
                            TAG,
                            "recordCallThunderFunction function : $function "
                    )
                    // Same for local audio: stopping before the first audio frame reports a
                    // bucketed code.
                    calculateStartLocalAudioTime(2)
                } else if (function is ThunderFunction.CallStopRemoteVideoStreamByFalse) {
                    // CallStopRemoteVideoStreamByFalse is matched with `is` because it carries a
                    // uid. The other branches compare against fixed values.
                    val time = System.currentTimeMillis()
                    YLKLog.i(
                            TAG,
                            "recordCallThunderFunction [function : $function]" +
                                    " [uid : ${(function as ThunderFunction.CallStopRemoteVideoStreamByFalse).uid} ] + " +
                                    "[ time - $time ] "
                    )

                    // There is one start time per uid, and a repeated call overwrites it. Each
                    // call replaces this uid's pending timeout message with a new one.
                    recordUidForSetRemoteCanvas[function.uid] = time
                    // Handler matches obj by reference, so intern() is needed to hand back the
                    // same String instance that was put into the earlier message's obj.
                    mHandler?.removeMessages(THUNDER_PLAY_TIME_OUT, function.uid.intern())

                    val msg = mHandler?.obtainMessage()?.apply {
                        obj = function.uid.intern()
                        what = THUNDER_PLAY_TIME_OUT
                    }
                    // The delay is 60000 ms. If it expires first, handleMessage reports
                    // RESULT_TIMEOUT.
                    mHandler?.sendMessageDelayed(msg, 60000)//1分钟超时

                } else if (function is ThunderFunction.CallStopRemoteVideoStreamByTrue) {
                    // Stopping a remote stream closes both that uid's play measurement and the
                    // join-to-play measurement.
                    calculateThunderPlay(function.uid, 2)
                    calculateJoinYLKToThunderPlay(2)
                }
            }
        })
    }

    /**
     * 计算JoinThunderRoom 耗时
     */
    internal fun calculateJoinThunderRoomTime(from: Int) {
        // If no start time is recorded, nothing happens. This lets the leave paths call it without
        // knowing whether a join was ever made.
        if (recordCallFunctionTime.containsKey(ThunderFunction.CallJoinThunderRoomFunction)) {

            recordCallFunctionTime[ThunderFunction.CallJoinThunderRoomFunction]?.let {

                val spendTime = System.currentTimeMillis() - it

                YLKLog.i(
                        TAG,
                        "calculateJoinThunderRoomTime " +
                                "[from : $from ] " +
                                "[spendTime - $spendTime] " +
                                "[threadName: ${Thread.currentThread().name}]"
                )

                // A `from` value other than 1 or 2 reports nothing and keeps the entry.
                when (from) {
                    1 -> {
                        // 直播端逻辑
                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_JOIN_ROOM,
                                spendTime,
                                RESULT_SUCCESS)

                        // 记录完后需要删掉
                        recordCallFunctionTime.remove(ThunderFunction.CallJoinThunderRoomFunction)
                    }

                    // from = 2 is used by the leave paths. It reports the time from joining the
                    // room to leaving it.
                    2 -> {
                        //src = joinroom 放到从onLeaveRoom 里面上报
                        //join room -- leaveroom 里面的时间差
                        val timePage = spendTime / 1000
                        // Whole seconds choose the code, and the first matching range wins. For
                        // example, 3999 ms gives 3, which maps to leave_room_0_3. 4500 ms gives 4,
                        // which maps to leave_room_3_6. 10000 ms maps to leave_room_6_10, and
                        // 11000 ms falls to leave_room_10_.
                        val code = when (timePage) {
                            in 0..3 -> "leave_room_0_3"
                            in 3..6 -> "leave_room_3_6"
                            in 6..10 -> "leave_room_6_10"
                            else -> "leave_room_10_"
                        }

                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_JOIN_ROOM,
                                spendTime,
                                code)

                        // 记录完后需要删掉
                        recordCallFunctionTime.remove(ThunderFunction.CallJoinThunderRoomFunction)
                    }
                }
            }
        }
    }

    /**
     * 计算本地视频耗时
     */
    internal fun calculateStartLocalVideoTime(from: Int) {
        // Start time comes from CallStopLocalVideoStreamByFalse. The measurement ends with success
        // on onFirstLocalVideoFrameSent, or with a bucket on a stop or leave.
        if (recordCallFunctionTime.containsKey(ThunderFunction.CallStopLocalVideoStreamByFalse)) {

            recordCallFunctionTime[ThunderFunction.CallStopLocalVideoStreamByFalse]?.let {

                val spendTime = System.currentTimeMillis() - it

                YLKLog.i(
                        TAG,
                        "calculateStartLocalVideoTime " +
                                "[from : $from] " +
                                "[spendTime - $spendTime] " +
                                "[threadName: ${Thread.currentThread().name}]"
                )

                when (from) {
                    1 -> {
                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_START_LIVE_FOR_VIDEO,
                                spendTime,
                                RESULT_SUCCESS)

                        // 记录完后需要删掉
                        recordCallFunctionTime.remove(ThunderFunction.CallStopLocalVideoStreamByFalse)
                    }

                    2 -> {
                        //src = startlive -- 跟joinroom写在一起
                        val timePage = spendTime / 1000
                        // Uses the same second ranges as the join-room buckets. For example, 7200
                        // ms maps to stop_live_video_6_10.
                        val code = when (timePage) {
                            in 0..3 -> "stop_live_video_0_3"
                            in 3..6 -> "stop_live_video_3_6"
                            in 6..10 -> "stop_live_video_6_10"
                            else -> "stop_live_video_10_"
                        }

                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_START_LIVE_FOR_VIDEO,
                                spendTime,
                                code)

                        // 记录完后需要删掉
                        recordCallFunctionTime.remove(ThunderFunction.CallStopLocalVideoStreamByFalse)
                    }
                }
            }
        }
    }

    /**
     * 计算本地音频耗时
     */
    internal fun calculateStartLocalAudioTime(from: Int) {
        // Audio version of the local-video measurement. It ends with success on
        // onFirstLocalAudioFrameSent.
        if (recordCallFunctionTime.containsKey(ThunderFunction.CallStopLocalAudioStreamByFalse)) {

            recordCallFunctionTime[ThunderFunction.CallStopLocalAudioStreamByFalse]?.let {

                val spendTime = System.currentTimeMillis() - it

                YLKLog.i(
                        TAG,
                        "calculateStartLocalAudioTime " +
                                "[from : $from] " +
                                "[spendTime - $spendTime] " +
                                "[threadName: ${Thread.currentThread().name}]"
                )
                when (from) {
                    1 -> {
                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_START_LIVE_FOR_AUDIO,
                                spendTime,
                                RESULT_SUCCESS)

                        // 记录完后需要删掉
                        recordCallFunctionTime.remove(ThunderFunction.CallStopLocalAudioStreamByFalse)
                    }

                    2 -> {
                        //src = startlive -- 跟joinroom写在一起
                        val timePage = spendTime / 1000
                        // Same ranges again. For example, 500 ms gives 0, which maps to
                        // stop_live_audio_0_3.
                        val code = when (timePage) {
                            in 0..3 -> "stop_live_audio_0_3"
                            in 3..6 -> "stop_live_audio_3_6"
                            in 6..10 -> "stop_live_audio_6_10"
                            else -> "stop_live_audio_10_"
                        }

                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_START_LIVE_FOR_AUDIO,
                                spendTime,
                                code)

                        // 记录完后需要删掉
                        recordCallFunctionTime.remove(ThunderFunction.CallStopLocalAudioStreamByFalse)
                    }
                }
            }
        }
    }

    /**
     * 计算设置thunder播放的耗时
     */
    internal fun calculateThunderPlay(uid: String, from: Int) {
        // Tracks one uid. A success report also cancels that uid's pending timeout, so no timeout
        // report follows it.
        if (recordUidForSetRemoteCanvas.containsKey(uid)) {
            recordUidForSetRemoteCanvas[uid]?.let {
                val spendTime = System.currentTimeMillis() - it
                YLKLog.i(
                        TAG,
                        "calculateThunderPlay " +
                                "[from : $from] " +
                                "[uid = $uid ] " +
                                "[spendTime - $spendTime ] " +
                                "[threadName: ${Thread.currentThread().name}]"
                )
                when (from) {
                    1 -> {
                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_THUNDER_PLAY,
                                spendTime,
                                RESULT_SUCCESS)

                        // 记录完后需要删掉
                        recordUidForSetRemoteCanvas.remove(uid)
                    }

                    2 -> {
                        val timePage = spendTime / 1000
                        // For example, 12000 ms gives 12, which maps to stop_thunder_player_10_.
                        val code = when (timePage) {
                            in 0..3 -> "stop_thunder_player_0_3"
                            in 3..6 -> "stop_thunder_player_3_6"
                            in 6..10 -> "stop_thunder_player_6_10"
                            else -> "stop_thunder_player_10_"
                        }

                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_THUNDER_PLAY,
                                spendTime,
                                code)

                        // 记录完后需要删掉
                        recordUidForSetRemoteCanvas.remove(uid)
                    }
                }

                // This drops only the pending timeout message queued for this uid.
                mHandler?.removeMessages(THUNDER_PLAY_TIME_OUT, uid.intern())
            }
        }
    }


    /**
     * 判断anchor调用joinYLKRoom的时间节点和thunder_play之间的耗时差
     */

    val recordJoinYLKRoom = ConcurrentHashMap<String, Long>()
    /**
     * Measures from the join recorded in recordJoinYLKRoom to the first remote video play of any
     * uid. The first play event closes it, and later plays find no entry.
     */
    internal fun calculateJoinYLKToThunderPlay(from: Int) {
        if (recordJoinYLKRoom.containsKey(hasJoin)) {
            recordJoinYLKRoom[hasJoin]?.let {
                val spendTime = System.currentTimeMillis() - it

                YLKLog.i(
                        TAG,
                        "calculateJoinYLKToThunderPlay " +
                                "[from : $from] " +
                                "[spendTime - $spendTime] " +
                                "[threadName: ${Thread.currentThread().name}]"
                )
                when (from) {
                    1 -> {
                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_JOIN_YLK_TO_THUNDER_PLAY,
                                spendTime,
                                RESULT_SUCCESS)

                        // 记录完后需要删掉
                        recordJoinYLKRoom.remove(hasJoin)
                    }

                    2 -> {
                        //src = playLocal thunder 放到从onLeaveRoom 里面上报
                        //join room -- thunder_stop
                        val timePage = spendTime / 1000
                        // Reuses the stop_thunder_player codes. The URI_JOIN_YLK_TO_THUNDER_PLAY
                        // URI sets these reports apart from per-uid play reports.
                        val code = when (timePage) {
                            in 0..3 -> "stop_thunder_player_0_3"
                            in 3..6 -> "stop_thunder_player_3_6"
                            in 6..10 -> "stop_thunder_player_6_10"
                            else -> "stop_thunder_player_10_"
                        }

                        SMHiidoReportUtil.reportReturnCode(
                                SCODE,
                                URI_JOIN_YLK_TO_THUNDER_PLAY,
                                spendTime,
                                code)

                        // 记录完后需要删掉
                        recordJoinYLKRoom.remove(hasJoin)
                    }
                }
            }
        }
    }

    /**
     * Each callback calls super and then posts its work, so map access happens on the handler
     * thread and not on the thread that delivered the callback.
     */
    private val abscThunderEventListener = object : AbscThunderEventListener() {

        override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
            super.onJoinRoomSuccess(room, uid, elapsed)
            mHandler?.post {
                calculateJoinThunderRoomTime(1)
            }
        }

        // A Thunder room leave performs the same flush as setJoinYLKStatus(CallLeaveYLKRoom).
        override fun onLeaveRoom(status: AthThunderEventHandler.RoomStats?) {
            super.onLeaveRoom(status)

            mHandler?.post(object : Runnable {
                override fun run() {
                    calculateJoinThunderRoomTime(2)
                    calculateStartLocalVideoTime(2)
                    calculateStartLocalAudioTime(2)
                    recordUidForSetRemoteCanvas.keys.toList().forEach { calculateThunderPlay(it, 2) }
                    calculateJoinYLKToThunderPlay(2)

                    recordUidForSetRemoteCanvas.clear()
                    recordCallFunctionTime.clear()
                    recordJoinYLKRoom.clear()
                }
            })

            // Runs on the callback's thread as soon as the callback runs, before the posted flush.
            mHandler?.removeMessages(THUNDER_PLAY_TIME_OUT)
        }

        override fun onFirstLocalAudioFrameSent(elapsed: Int) {
            super.onFirstLocalAudioFrameSent(elapsed)
            mHandler?.post {
                calculateStartLocalAudioTime(1)
            }
        }

        override fun onFirstLocalVideoFrameSent(elapsed: Int) {
            super.onFirstLocalVideoFrameSent(elapsed)
            mHandler?.post {
                calculateStartLocalVideoTime(1)
            }
        }

        override fun onRemoteVideoPlay(uid: String?, width: Int, height: Int, elapsed: Int) {
            super.onRemoteVideoPlay(uid, width, height, elapsed)
            mHandler?.post {
                // A null uid cannot be matched to an entry, so the event is ignored.
                if (uid != null) {
                    calculateThunderPlay(uid, 1)
                    calculateJoinYLKToThunderPlay(1)
                }
            }
        }
    }

    /**
     * This value must stay equal to the literal 2 checked in handleMessage. Otherwise timeout
     * messages would be sent but never handled.
     */
    const val THUNDER_PLAY_TIME_OUT = 2
}
