/*
 * Builds a JSON token from an auth web token, the current uid and caller-supplied extras, keeps
 * its string form and passes its bytes to the Thunder engine's updateToken. A Thunder event
 * listener drives the lifecycle: joining a room with a numeric uid calls init, which registers the
 * listener and starts a periodic heartbeat that rebuilds the token every RETRY_TIME, and leaving
 * the room calls deInit, which clears state and stops the heartbeat. Setting the callback,
 * changing extras, or SDK auth results 10002, 10005 or 10007 restart the heartbeat, which also
 * rebuilds the token at once. The heartbeat job, trigger and cleanup are shared state, and each
 * restart flushes the cleanup before adding a new job.
 */
package tv.athena.live.streambase.avptoken

import android.text.TextUtils
import android.util.Log
import org.json.JSONObject
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.streambase.trigger.JobLogInfo
import tv.athena.live.streambase.trigger.PeriodicJob
import tv.athena.live.streambase.trigger.PeriodicTrigger
import tv.athena.live.streambase.utils.CheckThunderAppIdUtil
import tv.athena.live.streambase.utils.Cleanup
import tv.athena.live.streambase.utils.SafeTypeParser
import tv.athena.live.thunderapi.AthThunderEventHandler

class AvpTokenManager {

    private var uid: Long = 0

    /**
     * Supplies the string placed under base.auth, and is asked again on every token rebuild.
     */
    interface AuthTokenCallBack {
        fun getAuthWebToken(): String
    }

    /**
     * Extra top-level keys merged into the token JSON; they persist across rebuilds until removed
     * or cleared by deInit.
     */
    private val mAvpExtra: MutableMap<String, Any> = HashMap()
    private var mAuthToken: String? = null
    private var mThunderToken: String? = null
    private var mRetryCount: Int = 0
    private var mAuthTokenCallBack: AuthTokenCallBack? = null

    fun init(uid: Long) {
        YLKLog.i(TAG, "init: uid=$uid", uid)
        this.uid = uid
        ThunderManager.getInstance()
            .registerThunderEventListener(listener)
        performTokenHeartBeat()
    }

    fun updateUid(uid: Long) {
        YLKLog.i(TAG, "updateUid $uid")
        this.uid = uid
    }

    private val listener = object : AbscThunderEventListener() {

        override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
            super.onJoinRoomSuccess(room, uid, elapsed)

            // An empty uid ignores the join; a non-numeric uid makes toLong throw, which is caught
            // and logged, so init never runs.
            if (TextUtils.isEmpty(uid)) {
                YLKLog.i(TAG, "onJoinRoomSuccess : $uid")

                return
            } else {
                try {
                    init(uid!!.toLong())
                } catch (e: Exception) {
                    YLKLog.e(TAG, "onJoinRoomSuccess : ${Log.getStackTraceString(e)}")
                }
            }
        }

        override fun onLeaveRoom(status: AthThunderEventHandler.RoomStats?) {
            super.onLeaveRoom(status)
            // deInit also unregisters this listener, so later room events are not seen until init
            // registers it again.
            deInit()
        }

        override fun onSdkAuthResult(result: Int) {
            super.onSdkAuthResult(result)
            handleLiveSystemSdkAuthRes(result)
        }

        override fun onBizAuthResult(bPublish: Boolean, result: Int) {
            super.onBizAuthResult(bPublish, result)
            YLKLog.i(TAG, "onBizAuthResult : $bPublish,  $result")
        }

        override fun onTokenWillExpire(token: ByteArray) {
            super.onTokenWillExpire(token)
            YLKLog.i(TAG, "onTokenWillExpire : $token")
        }
    }

    private var heartbeatJob: PeriodicJob? = null

    /**
     * One trigger is reused across restarts: the cleanup stops it if alive, and the next heartbeat
     * starts it again.
     */
    private val trigger = PeriodicTrigger("TimerPulse-Default", RETRY_TIME)

    private val cleanup = Cleanup("AvpTokenManager")
    private fun performTokenHeartBeat() {
        // flushing runs the pushed cleanup, which clears heartbeatJob so it is recreated below
        if (heartbeatJob != null) cleanup.flush(null)
        if (heartbeatJob == null) {
            // The job runs every RETRY_TIME with an always-true condition, and each tick rebuilds
            // the token and reports success.
            val job = PeriodicJob(
                RETRY_TIME,
                true,
                { true },
                { t, completion ->

                    updateAvpTokenInner()
                    completion.onComplete(t, true)
                },
                JobLogInfo(true, "Publisher")
            )
            this.heartbeatJob = job
            val trigger = trigger
            val curIntervalMillis = job.intervalMillis
            YLKLog.i(TAG, "performHeartbeats addJob trigger:${job}")
            trigger.addJob(job)

            trigger.start()

            // Rebuilds immediately so a new token does not wait a full interval for the first
            // tick.
            updateAvpTokenInner()

            // Registers the undo step run by the next restart or by deInit: drop the job, null the
            // field so a new one is built, and stop the trigger.
            cleanup.push("stopTokenHeartBeat", {
                heartbeatJob?.run {
                    trigger.removeJob(this)
                    this@AvpTokenManager.heartbeatJob = null
                }
                if (trigger.isAlive()) {
                    YLKLog.i(TAG, "trigger stop")
                    trigger.stop()
                }
            })
        }
    }

    fun deInit() {
        YLKLog.i(TAG, "deInit")
        mAuthToken = null
        mThunderToken = null
        uid = 0
        mRetryCount = 0
        mAvpExtra.clear()
        ThunderManager.getInstance().unRegisterThunderEventListener(listener)
        // Fields are cleared first; the flush then stops the heartbeat, so no further rebuild uses
        // the old uid or extras.
        cleanup.flush(null)
    }

    private fun handleLiveSystemSdkAuthRes(result: Int) {
        // 0 resets the retry count; the three listed codes restart the heartbeat, giving an
        // immediate rebuild and a fresh interval; any other code is only logged.
        when (result) {
            0 -> {
                YLKLog.i(TAG, "handleLiveSystemSdkAuthRes auth success, msg: %s", result)
                mRetryCount = 0
            }
            10002,
            10005,
            10007 -> {
                YLKLog.e(TAG, "handleLiveSystemSdkAuthRes called with: msg: %s, will update token", result)
                performTokenHeartBeat()
            }
            else -> {
                YLKLog.i(TAG, "handleLiveSystemSdkAuthRes called with: msg: %s, do nothing", result)
            }
        }
    }

    fun getThunderToken(): String? {
        return mThunderToken
    }

    fun setAuthTokenCallback(callBack: AuthTokenCallBack) {
        YLKLog.i(TAG, "setAuthTokenCallback: $callBack")
        mAuthTokenCallBack = callBack

        //设置后进行一次token更新
        //没有设置authToken的可以先设置，用记录的值来刷新token
        performTokenHeartBeat()
    }

    fun updateAvpTokenWithExtra(extra: Map<String, Any>?) {
        YLKLog.i(TAG, "updateAvpTokenWithExtra: extra:%s", extra)
        // A null map throws here; keys already present are overwritten by the new values.
        mAvpExtra.putAll(extra!!)
        performTokenHeartBeat()
    }

    fun removeAndUpdateAvpTokenExtra(extra: Map<String, Any?>) {
        YLKLog.i(TAG, "removeAndUpdateAvpTokenExtra: extra:%s", extra)

        // Only the keys matter; the values in the map are ignored.
        for (key in extra.keys) {
            mAvpExtra.remove(key)
        }

        performTokenHeartBeat()
    }

    private fun updateAvpTokenInner() {
        // With no callback or a null result, putOpt below skips the null, so base carries only
        // uid.
        mAuthToken = mAuthTokenCallBack?.getAuthWebToken()
        if (mAuthToken == null) {
            YLKLog.e(TAG, "updateAvpTokenInner authToken == null")
        }

        val tokenJson = JSONObject()
        val base = JSONObject()
        tokenJson.putOpt("base", base)
        base.putOpt("auth", mAuthToken)
        base.putOpt("uid", uid)
        if (!mAvpExtra.isEmpty()) {
            for ((key, value) in mAvpExtra) {
                // Values that SafeTypeParser maps to something other than -1 are stored as ints; a
                // HashMap becomes a nested JSONObject, and anything else is put unchanged.
                val typeInt = SafeTypeParser.safeParseInt(value, -1).toInt()
                if (typeInt != -1) {
                    tokenJson.putOpt(key, typeInt)
                } else if (value is HashMap<*, *>) {
                    val jsonObject = JSONObject(value as Map<*, *>?)
                    tokenJson.put(key, jsonObject)
                } else {
                    tokenJson.put(key, value)
                }
            }
        }
        // The string is stored before the app id check, so getThunderToken returns the latest
        // build even when the engine is not updated.
        mThunderToken = tokenJson.toString()

        if (!CheckThunderAppIdUtil.checkThunderAppIdLegality()) {
            YLKLog.e(TAG, "updateAvpTokenInner but appId is not Legality")
            return
        }

        //调用引擎接口更新token
        val updateTokenValue =
            ThunderManager.getInstance().getEngine()?.updateToken(tokenJson.toString().toByteArray())
        YLKLog.i(
            TAG,
            "updateAvpTokenInner, updateTokenValue : $updateTokenValue ; " +
                    "retryCount: $mRetryCount"
        )
    }

    companion object {
        private const val TAG = "AvpTokenManager"

        private const val MAX_RETRY_COUNT = 5

        /**
         * 1800 * 1000 gives 1,800,000 ms, thirty minutes, used as the heartbeat interval.
         */
        private const val RETRY_TIME = 1800 * 1000L
    }
}
