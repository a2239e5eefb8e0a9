/*
 * Lets a caller enter and leave a channel and invite users into it. Entering sends an entry
 * request with op=true. A reply with code 0 saves the response, joins the audio room through
 * ThunderHandleManager and starts the heartbeat. The pending iDataCallback is settled by the first
 * of these: request failure, a non-zero code, onJoinRoomSuccess, onError or a 3-second timeout.
 * Each of them clears the callback, so any later one finds it null. Leaving sends op=false and
 * closes the room and heartbeat, and invite notices arriving as Sly unicast events are parsed and
 * passed to every registered listener.
 */
package tv.athena.live.channel

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AndroidRuntimeException
import com.yy.liveplatform.proto.nano.LpfChannel.EntranceChannelReq
import com.yy.liveplatform.proto.nano.LpfChannel.EntranceChannelResp
import com.yy.liveplatform.proto.nano.LpfChannel.InviteUserToChannelNotice
import com.yy.liveplatform.proto.nano.LpfChannel.InviteUserToChannelResp
import java.nio.charset.Charset
import tv.athena.annotation.MessageBinding
import tv.athena.annotation.ServiceRegister
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.channel.IChannelService
import tv.athena.live.api.channel.IChannelService.EnterChannelListener
import tv.athena.live.api.channel.IChannelService.EnterChannelResult
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandleManager
import tv.athena.live.utils.ALog
import tv.athena.live.utils.LiveRoomBeatHeartUtils
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.event.ServiceUnicastEvent

@ServiceRegister(serviceInterface = IChannelService::class)
class ChannelServiceImpl : AbscThunderEventListener(), IChannelService {
    /**
     * Duplicates are kept out by addEnterChannelListener; every entry gets each parsed invite
     * notice.
     */
    private val mListeners = mutableListOf<EnterChannelListener>()

    /**
     * Callback of the entry in progress; a new entranceChannel call replaces it, and every outcome
     * path nulls it after reporting.
     */
    private var iDataCallback: IDataCallback<EnterChannelResult>? = null
    /**
     * Successful entry response, held until onJoinRoomSuccess returns it inside
     * EnterChannelResult.
     */
    private var mEntranceChannelResp: EntranceChannelResp? = null

    /**
     * Runs the join timeout on the main looper; clearing it cancels an earlier timeout.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set by onJoinRoomSuccess or onError; the timeout reports only while it is still false.
     */
    private var hasResponse = false

    /**
     * Sid of the last joined room; leaveChannel leaves the engine room only when it matches.
     */
    private var currentSid = INVALID_SID

    /**
     * Subscribing lets ServiceUnicastEvent reach registerUnicast; onLeave undoes it.
     */
    init {
        Sly.subscribe(this)
    }

    override fun entranceChannel(
        uid: Long,
        userName: String?,
        sid: Long,
        password: String?,
        token: String?,
        positionToken: String?,
        extend: String?,
        callBack: IDataCallback<EnterChannelResult>?
    ) {
        // This check only logs; the private overload skips sending the request when uid or sid is
        // not positive.
        if (uid <= 0L || sid <= 0L) {
            ALog.e(TAG, "uid and sid must be greater than 0")
        }
        ChannelRepositiy.registerChannelBroadcast(sid)
        this.iDataCallback = callBack
        // Cleared so a response from an earlier entry can't be handed to this caller.
        mEntranceChannelResp = null
        //开始加入房间
        Sly.postMessage(ChannelStatusEvent(0, sid.toString(), System.currentTimeMillis()))
        //发起频道鉴权请求
        entranceChannel(
            uid, sid = sid,
            userName = userName,
            password = password,
            token = token,
            positionToken = positionToken,
            extend = extend,
            option = true,
            call = object :
                ServiceUtils.SvcResultCusRetryCallBack<EntranceChannelResp>() {
                override fun get(): EntranceChannelResp {
                    return EntranceChannelResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(TAG, "entranceChannelReq ${errorCode.resultCode} - [msg: ${errorCode.description}]")
                    //鉴权失败
                    iDataCallback?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                    iDataCallback = null
                    Sly.postMessage(
                        ChannelStatusEvent(
                            -1, sid.toString(), System.currentTimeMillis()
                        )
                    )
                }

                override fun onMessageSuccess(response: MessageResponse<EntranceChannelResp>) {
                    val code = response.resultCode
                    ALog.i(TAG, "entranceChannelReq [code : $code]" + response.message)
                    // Success is judged by the code in the response body, not by the transport
                    // resultCode logged above.
                    if (response.message.code == 0) {
                        mEntranceChannelResp = response.message
                        //鉴权成功后直接加入音频房间
                        joinRoom(token, sid.toString(), uid.toString())
                        //鉴权成功启动心跳保活
                        LiveRoomBeatHeartUtils.startChanelHeartbeat(sid,uid)
                        Sly.postMessage(
                            ChannelStatusEvent(0, sid.toString(), System.currentTimeMillis())
                        )
                    } else {
                        // Heartbeat stopped on refusal so one from a previous entry does not keep
                        // running.
                        LiveRoomBeatHeartUtils.endHeartbeat()
                        //鉴权失败
                        iDataCallback?.onDataNotAvailable(
                            response.message.code,
                            response.message.message
                        )
                        iDataCallback = null
                        Sly.postMessage(
                            ChannelStatusEvent(-1, sid.toString(), System.currentTimeMillis())
                        )
                    }
                }
            }
        )
    }

    override fun entranceChannel(
        uid: Long,
        userName: String?,
        sid: String,
        password: String?,
        token: String?,
        positionToken: String?,
        extend: String?,
        callback: IDataCallback<EnterChannelResult>?
    ) {
        // Every String sid is rejected by throwing; only the Long overload is supported.
        throw AndroidRuntimeException("****** 当前不支持String类型的SID ******")
    }

    private   fun joinRoom(token: String?, channelId: String, uid: String) {
        // channelId always comes from sid.toString() here, so toLong can parse it back.
        currentSid = channelId.toLong()
        // Leaves any current room and mutes all remote audio and video before joining, and
        // registers this listener first so join callbacks arrive here.
        ThunderHandleManager.leaveRoom()
        ThunderHandleManager.getMYYLiveRtcEngine()?.stopAllRemoteAudioStreams(true)
        ThunderHandleManager.getMYYLiveRtcEngine()?.stopAllRemoteVideoStreams(true)
        ThunderHandleManager.getMAthLiveThunderEventCallback().registerThunderEventListener(this)


        // With a null token nothing is joined and no timeout is set, so the callback stays
        // pending.
        token?.let {
            it.toByteArray(Charset.forName("UTF-8")).also { tokenByte ->
                val joinRes = ThunderHandleManager.joinRoom(tokenByte, channelId, uid)
                ALog.i(TAG, "call joinRoom = $channelId uid = $uid joinRes=$joinRes")
                // A negative result is only logged; the timeout below still decides the outcome.
                if (joinRes < 0) {
                    ALog.i(TAG, "joinRoom thunder failed channelId = $channelId uid = $uid")
                }
                hasResponse = false
                // Removes every pending runnable on this handler, so only the latest join's
                // timeout can fire.
                mHandler.removeCallbacksAndMessages(null)
                // After ENTRANCE_CHANNEL_OVERTIME ms with no success or error, reports
                // JOIN_THUNDER_ROOM_OVER_TIME (401).
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (!hasResponse) {
                            ALog.i(TAG, "joinRoom overtime channelId = $channelId uid = $uid")
                            iDataCallback?.onDataNotAvailable(JOIN_THUNDER_ROOM_OVER_TIME, "join thunder Room overtime")
                            iDataCallback = null
                        }
                    }
                }, ENTRANCE_CHANNEL_OVERTIME)


            }
        }

    }

    override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
        super.onJoinRoomSuccess(room, uid, elapsed)
        ALog.i(TAG, "joinRoom success uid = $uid")
        // Result code 0 together with the saved entry response; a null room still settles the
        // callback but posts no RoomStatusEvent.
        iDataCallback?.onDataLoaded(EnterChannelResult(0, mEntranceChannelResp))
        if (room != null) {
            ALog.i(TAG, "joinRoom success post RoomStatusEvent ")
            Sly.postMessage(RoomStatusEvent(0, room))
        }
        iDataCallback = null
        mEntranceChannelResp = null
        hasResponse = true
    }

    override fun onError(error: Int) {
        super.onError(error)
        ALog.i(TAG, "joinRoom onError uid")
        // Any engine error settles a pending entry with JOIN_THUNDER_ROOM_ERROR (400) and marks a
        // response received so the timeout stays quiet.
        iDataCallback?.onDataNotAvailable(JOIN_THUNDER_ROOM_ERROR, "joinRoom onError")
        iDataCallback = null
        hasResponse = true
    }

    override fun leaveChannel(uid: Long, sid: Long) {
        ALog.i(TAG, "leaveChannel sid = $sid current_sid = $currentSid uid = $uid")

        // A sid other than the joined one leaves the engine room untouched, but heartbeat,
        // broadcast and the logout request below still go ahead.
        if (currentSid != INVALID_SID && sid == currentSid) {//意味着当前还在房间内 那么先执行离开房间
            ThunderHandleManager.getMAthLiveThunderEventCallback().unRegisterRtcEventListener(this)
            ThunderHandleManager.leaveRoom()
        }
        LiveRoomBeatHeartUtils.endHeartbeat()
        ChannelRepositiy.unRegisterChannelBroadcast(sid)
        // Logout is the same entry request with op=false; its result is only logged.
        entranceChannel(
            uid,
            sid = sid,
            option = false,
            call = object :
                ServiceUtils.SvcResultCusRetryCallBack<EntranceChannelResp>() {
                override fun get(): EntranceChannelResp {
                    return EntranceChannelResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(TAG, "leaveChannel request fail errorCode = $errorCode")

                }

                override fun onMessageSuccess(response: MessageResponse<EntranceChannelResp>) {
                    ALog.i(TAG, "leaveChannel request success ")
                }
            }
        )
    }

    /**
     * String sids are ignored when leaving.
     */
    override fun leaveChannel(uid: Long, sid: String) {}

    override fun onLeave() {
        Sly.unSubscribe(this)
    }

    override fun addEnterChannelListener(listener: EnterChannelListener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    override fun removeEnterChannelListener(listener: EnterChannelListener) {
        mListeners.let { listeners ->
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        }
    }

    /**
     * Called by the Sly binder for each ServiceUnicastEvent; only inviteUserToChannelNotice is
     * handled, and every other funcName is ignored.
     */
    @MessageBinding
    fun registerUnicast(evt: ServiceUnicastEvent) {
        KLog.i(TAG, "funcName:", evt.funcName)
        when (evt.funcName) {
            inviteUserToChannelNotice -> handleInviteUserToChannelNotice(evt)
        }
    }

    private fun handleInviteUserToChannelNotice(evt: ServiceUnicastEvent) {
        // Also requires serverName "lpfChannel"; notices from other servers are dropped.
        if (inviteUserToChannelNotice == evt.funcName && "lpfChannel" == evt.serverName) {
            // One try covers parsing and listener calls, so a throwing listener is logged and the
            // rest are skipped.
            try {
                val unicast = InviteUserToChannelNotice.parseFrom(evt.message)
                KLog.i(TAG, "inviteUserToChannelNotice,unicast:$unicast")
                mListeners.forEach {
                    it.onEnterChannel(unicast)
                }
            } catch (e: Exception) {
                KLog.e(TAG, "parse inviteUserToChannelNotice fail", e)
            }
        }
    }

    override fun inviteUserToChannelReq(
        anchorUid: Long,
        sid: Long,
        toUids: LongArray,
        extend: String,
        callback: IDataCallback<Int>?
    ) {
        ChannelRepositiy.inviteUserToChannelReq(anchorUid,
            sid,
            toUids,
            extend,
            object : ServiceUtils.SvcResultCusRetryCallBack<InviteUserToChannelResp>() {
                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i("ChannelCommonImpl", "inviteUserToChannelReq onMessageFail code $errorCode")
                    callback?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<InviteUserToChannelResp>) {
                    ALog.i("ChannelCommonImpl", "inviteUserToChannelReq onMessageSuccess code ${response.resultCode}")
                    // The body's code is passed as data even when it is non-zero; only transport
                    // failures reach onDataNotAvailable.
                    callback?.onDataLoaded(response.message.code)
                }

                override fun get(): InviteUserToChannelResp {
                    return InviteUserToChannelResp()
                }
            })
    }


    /**
     * @param option true：发起鉴权;false：登出
     */
    private fun entranceChannel(
        uid: Long,
        sid: Long,
        userName: String? = "",
        option: Boolean,
        password: String? = "",
        token: String? = "",
        positionToken: String? = "",
        extend: String? = "",
        call: ServiceUtils.SvcResultCusRetryCallBack<EntranceChannelResp>
    ) {
        // Nothing is sent, and call is never invoked, unless both sid and uid are positive.
        if (sid > 0L && uid > 0L) {
            ALog.i(
                TAG,
                "channelModel.entranceChannel()  sid: $sid,uid: $uid, username: $userName, extend: $extend"
            )
            var _userName: String? = userName
            // An empty or null name falls back to the uid, e.g. uid 12345 gives userName "12345".
            if (TextUtils.isEmpty(_userName)) {
                _userName = uid.toString()
                ALog.i(TAG, "entranceChannel userName = $_userName")
            }
            val req = EntranceChannelReq()
            req.sid = sid
            req.uid = uid
            req.op = option
            req.userName = _userName
            req.password = password
            req.token = token
            req.positionToken = positionToken
            // A null extend is sent as an empty string.
            req.extend = extend ?: ""
            ALog.i(TAG, "entranceChannel req: sid=${req.sid}, uid=${req.uid}, op=${req.op}, userName=${req.userName}, extend=${req.extend}")
            ChannelRepositiy.entranceChannel(req, call)
        }
    }

    companion object {
        private const val TAG = "ChannelServiceImpl"
        /**
         * Error codes given to onDataNotAvailable when the engine join times out or fails.
         */
        private const val JOIN_THUNDER_ROOM_OVER_TIME = 401
        private const val JOIN_THUNDER_ROOM_ERROR = 400
        private const val INVALID_SID = -1L


        /**
         * Join timeout in milliseconds.
         */
        private const val ENTRANCE_CHANNEL_OVERTIME = 3000L
        /**
         * funcName that marks an invite unicast.
         */
        private const val inviteUserToChannelNotice = "inviteUserToChannelNotice"
    }
}
