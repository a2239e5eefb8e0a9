/*
 * Runs the anchor side of a live broadcast by linking the live service's start and end requests
 * with the audio/video SDK handle. startLive sends the start request and checks the reply. If the
 * SDK room is not joined yet, it joins and leaves publishing to onJoinRoomSuccess, guarded by
 * hasStartLive; otherwise it publishes right away. Push addresses from the reply build up in
 * mRtmpUrlList until stopLive removes them from the SDK and clears the list. The start callback is
 * held in mStartLiveParams and cleared after its first report. Media-type changes only switch the
 * local audio stream on or off.
 */
package tv.athena.live.component.business.broadcasting

import android.text.TextUtils
import android.view.WindowManager
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.bean.StartLiveParams
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.base.mvvm.ComponentContext
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandle
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandleManager
import tv.athena.live.channel.ChannelRepositiy
import tv.athena.live.component.business.broadcasting.accessibility.time.ITimerApi
import tv.athena.live.component.business.broadcasting.accessibility.time.ObserTimeListener
import tv.athena.live.component.business.broadcasting.accessibility.time.TimerApiImpl
import tv.athena.live.component.business.broadcasting.repository.BroadcastRepository
import tv.athena.live.utils.ALog
import tv.athena.live.utils.LiveRoomBeatHeartUtils
import tv.athena.live.utils.ServiceUtils
import tv.athena.live.utils.ThreadSafeMutableLiveData
import tv.athena.live.utils.UploadUtil
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult

/**
 * Registers itself as the SDK event listener so that onJoinRoomSuccess can finish a start that was
 * waiting for the room join; all SDK work goes through mThunderHandle, which setComponent must
 * supply first or the SDK calls do nothing.
 */
class BroadcastNormalImpl : AbscThunderEventListener(), IBroadcast {

    companion object {
        const val TAG = "BroadcastViewModel"

        const val MIN_PREVIEWWIDTH = 480
        const val MIN_PREVIEWHEIGHT = 640
        const val MAX_PREVIEWWIDTH = 720
        const val MAX_PREVIEWHEIGHT = 1280
    }

    private var mComponentContext: ComponentContext? = null
    private var mBroadcastComponent: BroadcastComponent? = null
    /**
     * Token from the latest successful start reply; it is passed both to joinRoom and to
     * updateToken as bytes.
     */
    private var mToken: String? = null
    /**
     * Address from the last upload callback, used as the cover whenever startLive gets an empty
     * cover address; a null upload result also overwrites it.
     */
    private var mUploadCoverUrl: String? = null
    private var mThunderHandle: ThunderHandle? = null

    /**
     * One timer instance serves every start and take-mic, so stopTimer in stopLive, takeMic(false)
     * or onDestroy stops the count for all of them.
     */
    private val iTimerApi: ITimerApi = TimerApiImpl()

    /**
     * Elapsed seconds and formatted time, written only by the observer that startTimeAndLiveHeart
     * attaches to the timer.
     */
    private val mLiveTime = ThreadSafeMutableLiveData<Long>()
    private val mLiveTimeStr = ThreadSafeMutableLiveData<String>()

    //标记是否开始直播  当没有加入SDK房间的时候 先请求LpfMedia.StartLiveReq，等加入房间的时候再去推流，时间等
    private var hasStartLive = false
    /**
     * Set only by takeMic and reset only by onDestroy; stopLive leaves it unchanged.
     */
    private var hasTakeMic = false

    //存放设置返回的推流地址列表，有可能返回的 cdn 推流地址为空
    private val mRtmpUrlList = ArrayList<String>()
    /**
     * Holds the caller's start request, and through it the result callback, until
     * changeStartLiveStatus reports once and sets it back to null.
     */
    private var mStartLiveParams: StartLiveParams? = null

    /**
     * Full teardown: detaches from SDK events, stops the timer and clears both flags, but does not
     * leave the room or remove push addresses as stopLive does.
     */
    override fun onDestroy() {
        ALog.i(TAG, "onDestroy")
        mThunderHandle?.unRegisterRtcEventListener(this)
        iTimerApi.stopTimer()
        hasStartLive = false
        hasTakeMic = false
    }




    /**
     * Only stops receiving SDK events; the flags, timer and push list keep their values.
     */
    override fun onLeave() {
        mThunderHandle?.unRegisterRtcEventListener(this)
    }

    /**
     * Must run before any live call, because it supplies the component context and the SDK handle
     * that every other method reads through safe calls.
     */
    override fun setComponent(component: BroadcastComponent) {
        ALog.i(TAG, "setComponent($component)")
        mBroadcastComponent = component

        mComponentContext = component.componentContext
        mThunderHandle = mComponentContext?.thunderHandle
        mThunderHandle?.registerThunderEventListener(this)
    }

    /**
     * Wraps the positional arguments in a StartLiveParams and forwards them, so both entry points
     * share one code path.
     */
    @Deprecated(message = "请使用StartLiveParams参数的")
    override fun startLive(
        title: String,
        coverUrl: String,
        extend: String?,
        liveBzType: Int,
        audioSourceType: Int,
        callBack: IDataCallback<Int>?
    ) {
        val param = StartLiveParams(
            title,
            coverUrl,
            extend,
            liveBzType,
            audioSourceType = audioSourceType,
            callback = callBack
        )
        startLive(param)
    }

    /**
     * Builds the start request from the parameters, stores the parameters for the later result
     * report, and sends the request; everything after that happens in the reply callback or in
     * onJoinRoomSuccess.
     */
    override fun startLive(startLiveParams: StartLiveParams) {
        val startLiveReq = LpfMedia.StartLiveReq()
        startLiveReq.title = startLiveParams.title
        // The elvis operator binds only to mUploadCoverUrl in the else branch: an empty cover
        // address with no earlier upload gives "", and a non-empty cover address is always used as
        // given.
        startLiveReq.uploadCoverUrl =
            if (startLiveParams.coverUrl.isNotEmpty()) startLiveParams.coverUrl else mUploadCoverUrl
                ?: ""
        startLiveReq.liveBzType = startLiveParams.liveBzType
        startLiveReq.extend = startLiveParams.extend
        // The target sid is set only when one is given; otherwise the request keeps its default
        // sid.
        startLiveParams.targetSid?.let { startLiveReq.sid = it.toLong() }
        startLiveReq.interconnectPosition = startLiveParams.interconnectPosition
        ALog.i(TAG, "startLive ($startLiveReq)")
        // The audio source type is applied to the SDK before the request goes out, so it takes
        // effect even if the start later fails.
        mThunderHandle?.setAudioSourceType(startLiveParams.audioSourceType)
        mStartLiveParams = startLiveParams
        // Errors on the network path send the service result code to the start callback through
        // changeStartLiveStatus, which then drops the callback.
        BroadcastRepository.startLive(startLiveReq,
            object : ServiceUtils.SvcResultCusRetryCallBack<LpfMedia.StartLiveResp>() {
                // Supplies an empty response object of the expected type to the callback base
                // class.
                override fun get(): LpfMedia.StartLiveResp = LpfMedia.StartLiveResp()
                override fun onMessageFail(errorCode: ServiceFailResult, ex: java.lang.Exception?) {
                    ALog.i(TAG, "startLive onMessageFail errorCode = $errorCode , $ex")
                    changeStartLiveStatus(errorCode.resultCode)
                }

                override fun onMessageSuccess(response: MessageResponse<LpfMedia.StartLiveResp>) {
                    ALog.i(
                        TAG, "startLive onMessageSuccess ${response.message.code}" +
                        " , ${response.message}"
                    )

                    // A zero code is the only success case; any other code goes to the start
                    // callback together with the server's extend text.
                    if (response.message.code == 0) {
                        mToken = response.message.token
                        mComponentContext?.commonViewModel?.setSid(response.message.sid)

                        //主播开启直播前 需要加入房间之后才能推流，其它情况下 直接推流
                        val mUid = mComponentContext?.commonViewModel?.myUid.toString()

                        // The server must return a positive sid, a non-empty token and a uid
                        // before the live is marked started. An invalid sid or token is reported
                        // to the start callback with -1 before returning early.
                        if (response.message.sid <= 0) {
                            ALog.i(TAG, "startLive [sid : ${response.message.sid}]")
                            changeStartLiveStatus(-1, response.message.extend)
                            return
                        }
                        if (TextUtils.isEmpty(mToken)) {
                            ALog.i(TAG, "startLive mToken isEmpty")
                            changeStartLiveStatus(-1, response.message.extend)
                            return
                        }

                        if (TextUtils.isEmpty(mUid)) {
                            ALog.i(TAG, "startLive mUid isEmpty")
                            return
                        }

                        // Set before the join is requested so that onJoinRoomSuccess knows a start
                        // is pending and should report success and begin publishing.
                        hasStartLive = true

                        // Addresses are appended and never cleared here; a start reply with no
                        // addresses adds nothing, and the list is emptied only by
                        // removePublishRtmpUrl.
                        if (response.message.pushCDNUrl.isNotEmpty()) {
                            for (value in response.message.pushCDNUrl) {
                                mRtmpUrlList.add(value)
                            }
                        }
                        // Not joined yet: the join happens first and publishing waits for
                        // onJoinRoomSuccess. Already joined: publishing, the success report and
                        // the timer all happen here, because no join event will arrive.
                        if (!ThunderHandleManager.hasJoinRoom) {
                            ALog.i(TAG, "startLive 主播 joinRoom 房间")

                            mThunderHandle?.joinRoom(
                                mToken!!.toByteArray(),
                                response.message.sid.toString(), mUid
                            )
                        } else {
                            // Order matters: the audio stream and heartbeat start before the push
                            // addresses are added, and success is reported only after both.
                            startPublishStream()
                            startPublishRtmpUrl()
                            changeStartLiveStatus(0, response.message.extend)
                            startTimeAndLiveHeart()
                        }
                        //更新token
                        mThunderHandle?.registerThunderEventListener(this@BroadcastNormalImpl)
                        // mToken was checked non-empty above, so the non-null assertion holds at
                        // this point.
                        mThunderHandle?.updateToken(mToken!!.toByteArray())

                        //保持屏幕常亮
                        mBroadcastComponent?.componentContext?.activity?.window?.setFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                        //向通道注册广播
                        ChannelRepositiy.registerChannelBroadcast(response.message.sid)
                    } else {
                        //开播失败，回调错误码
                        changeStartLiveStatus(response.message.code, response.message.extend)
                    }
                }
            })
    }

    private fun startPublishRtmpUrl() {
        for (value in mRtmpUrlList) {
            // Declared before the try so the log still prints an empty address if the rewrite
            // fails.
            var hlsLiveStreamUrl = ""
            val result = mThunderHandle?.addPublishOriginStreamUrl(value)
            try {
                //将直播推流地址的 rtmp 、 push 参数 全部替换成 http 、 pull 参数，得到 m3u8 播放地址
                hlsLiveStreamUrl =
                    value.replace("rtmp", "http").replace("push", "pull") + ".m3u8"
            } catch (e: Exception) {
                e.printStackTrace()
            }

            ALog.i(
                TAG,
                "startPublishRtmpUrl [value : $result ] ; [" + value + " ; 播放地址：" + hlsLiveStreamUrl + "]"
            )
        }
    }

    /**
     * Reverses startPublishRtmpUrl address by address, then clears the list so the next start only
     * publishes addresses from its own reply.
     */
    private fun removePublishRtmpUrl() {
        for (value in mRtmpUrlList) {
            val result = mThunderHandle?.removePublishOriginStreamUrl(value)
            ALog.i(TAG, "removePublishRtmpUrl $value ; value = $result")
        }
        mRtmpUrlList.clear()
    }

    /**
     * 上传封面图
     */
    override fun uploadCoverUrl(imagePath: String, callback: IDataCallback<String>?) {
        // Does nothing, and never calls the callback, when no activity is attached to the
        // component context.
        mComponentContext?.activity?.applicationContext?.let {
            ALog.i(TAG, "uploadCoverUrl [$imagePath]")
            UploadUtil.getInstance().upload(
                it, imagePath,
                object : UploadUtil.UploadCallBack {
                    override fun onSuccess(url: String?) {
                        // Stored before the null check, so a null result also clears any earlier
                        // cover address.
                        mUploadCoverUrl = url
                        if (url != null) {
                            callback?.onDataLoaded(url)
                        } else {
                            callback?.onDataNotAvailable(-1, "uploadCoverUrl fail")
                        }
                    }

                    override fun onFail() {
                        ALog.i(TAG, "uploadCoverUrl onFail()")
                        callback?.onDataNotAvailable(-1, "uploadCoverUrl fail")
                    }
                })
        }
    }

    /**
     * Sends the end request and then tears down locally at once without waiting for the reply; the
     * reply only decides what the caller's callback gets.
     */
    override fun stopLive(extend: String?, callback: IDataCallback<LpfMedia.EndLiveResp>?) {
        ALog.i(TAG, "endLiveReq ")
        val endLiveReq = LpfMedia.EndLiveReq()
        // A zero code passes the whole reply to onDataLoaded; any other code passes that code and
        // the response description.
        BroadcastRepository.endLiveReq(endLiveReq,
            object : ServiceUtils.SvcResultCusRetryCallBack<LpfMedia.EndLiveResp>() {
                override fun get(): LpfMedia.EndLiveResp = LpfMedia.EndLiveResp()
                override fun onMessageFail(errorCode: ServiceFailResult, ex: java.lang.Exception?) {
                    ALog.i(
                        TAG, "endLiveReq onMessageFail " +
                        "errorCode = $errorCode, $ex"
                    )
                    callback?.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<LpfMedia.EndLiveResp>) {
                    ALog.i(
                        TAG, "endLiveReq onMessageSuccess ${response.message.code}" +
                        " , ${response.message}"
                    )
                    when (response.message.code) {
                        0 -> {
                            callback?.onDataLoaded(response.message)
                        }
                        else -> {

                            callback?.onDataNotAvailable(
                                response.message.code,
                                response.descption
                            )
                        }
                    }
                }
            })

        // The channel broadcast is unregistered only when the common view model still holds a sid.
        mComponentContext?.commonViewModel?.sid?.let {
            ChannelRepositiy.unRegisterChannelBroadcast(it)
        }
        //关闭计时并取消监听
        iTimerApi.stopTimer()
        mThunderHandle?.unRegisterRtcEventListener(this)

        //清空SDK推流的地址
        removePublishRtmpUrl()

        //退出房间
        mThunderHandle?.leaveRoom()

        // Resets the channel heartbeat after leaving the room, the same reset stopPublishStream
        // does.
        LiveRoomBeatHeartUtils.tryResetChannelHeartbeat()

        //结束一场直播，将该标记设置为false，后面也可以开始一场新的直播
        hasStartLive = false
    }

    /**
     * Single place where the start result is reported: 0 goes to onDataLoaded, any other code to
     * onDataNotAvailable with extend or "".
     */
    private fun changeStartLiveStatus(code: Int, extend: String? = "") {
        ALog.i(TAG, "changeStartLiveStatus ($code, $extend)")

        when (code) {
            0 -> {
                mStartLiveParams?.callback?.onDataLoaded(code)
            }
            else -> {
                mStartLiveParams?.callback?.onDataNotAvailable(code, extend ?: "")
            }

        }
        // Clearing the parameters makes the report happen at most once per startLive; for example,
        // a later onJoinRoomSuccess with hasStartLive true finds null and reports nothing.
        mStartLiveParams = null
    }

    /**
     * Unlike the other calls, success here is judged by the transport resultCode of the response
     * and not by a code inside the message.
     */
    override fun checkLivePermission(
        liveBzType: Int,
        callBack: IDataCallback<LpfMedia.CheckLivePermissionResp>
    ) {
        val req = LpfMedia.CheckLivePermissionReq()
        req.liveBzType = liveBzType
        ALog.i(TAG, "checkLivePermission $req")
        BroadcastRepository.checkLivePermission(req,
            object :
                ServiceUtils.SvcResultCusRetryCallBack<LpfMedia.CheckLivePermissionResp>() {
                override fun get(): LpfMedia.CheckLivePermissionResp =
                    LpfMedia.CheckLivePermissionResp()

                override fun onMessageFail(errorCode: ServiceFailResult, ex: java.lang.Exception?) {
                    ALog.i(
                        TAG,
                        "checkLivePermission onMessageFail ${errorCode.resultCode} - ${errorCode.description}"
                    )
                    callBack.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<LpfMedia.CheckLivePermissionResp>) {
                    if (response.resultCode == 0) {
                        callBack.onDataLoaded(response.message)
                    } else {
                        ALog.i(TAG, "checkLivePermission code = ${response.resultCode}")
                        callBack.onDataNotAvailable(response.resultCode, response.descption)
                    }
                }

            })
    }

    /**
     * Unmutes the local audio first, then starts the heartbeat only when both sid and uid exist;
     * if either is missing the audio stays unmuted and no heartbeat starts.
     */
    override fun startPublishStream() {
        mThunderHandle?.let {
            ALog.i(TAG, "startPublishStream()")
            //开始推流 开麦
            it.stopLocalAudioStream(false)  //false 为开麦
        }

        // Read through the broadcast component, not through mComponentContext; setComponent points
        // both at the same context.
        val sid = mBroadcastComponent?.componentContext?.commonViewModel?.sid
        val uid = mBroadcastComponent?.componentContext?.commonViewModel?.myUid
        if (sid == null) {
            ALog.e(TAG, "startLiveHeartbeat error, current sid is invalid")
            return
        }
        if (uid == null) {
            ALog.e(TAG, "startLiveHeartbeat error, current uid is invalid")
            return
        }
        // 开启直播心跳
        LiveRoomBeatHeartUtils.startLiveHeartbeat(sid, uid)
    }

    /**
     * Mutes the local audio and resets the channel heartbeat; it does not stop the timer or remove
     * push addresses.
     */
    override fun stopPublishStream() {
        mThunderHandle?.let {
            ALog.i(TAG, "stopPublishStream()")
            //结束推流 闭麦
            it.stopLocalAudioStream(true)  //true 为闭麦
        }
        LiveRoomBeatHeartUtils.tryResetChannelHeartbeat()
    }

    /**
     * Completes a start that was waiting for the room join; for joins made without a pending start
     * it only records the room id.
     */
    override fun onJoinRoomSuccess(room: String, uid: String, elapsed: Int) {
        super.onJoinRoomSuccess(room, uid, elapsed)
        ALog.i(
            TAG, "onJoinRoomSuccess [room : $room]," + " [uid: $uid ], " +
            "[elapsed : $elapsed] , " + "[hasStartLive : $hasStartLive]"
        )

        // Reports success before publishing, in the reverse order of the already-joined branch in
        // startLive; the callback result is the same.
        if (hasStartLive) {
            changeStartLiveStatus(0)
            //添加推流地址
            startPublishStream()
            startPublishRtmpUrl()

            startTimeAndLiveHeart()
        }

        ALog.i(TAG, "joinRoom success post RoomStatusEvent ")
        // Recorded on every successful join, whether or not a start was pending.
        mComponentContext?.commonViewModel?.streamRoomId = room
    }

    /**
     * Starts the shared timer and attaches an observer that copies each tick into the two LiveData
     * fields.
     */
    private fun startTimeAndLiveHeart() {
        //开始计时
        iTimerApi.startTimer()
        // A new observer is attached on each call, for example from startLive, onJoinRoomSuccess
        // and takeMic(true).
        iTimerApi.addObserTimeListener(object : ObserTimeListener {
            override fun changeLiveTime(second: Long) {
                mLiveTime.value = second
            }

            override fun changeLiveTimeStr(timeStr: String) {
                mLiveTimeStr.value = timeStr
            }
        })
    }

    /**
     * Enabling runs the same audio, heartbeat and timer start as a live start; disabling mutes the
     * audio and stops the timer but leaves the heartbeat running.
     */
    override fun takeMic(isEnable: Boolean) {
        ALog.i(TAG, "takeMic ($isEnable) ")
        if (isEnable) {
            hasTakeMic = isEnable
            //开始推流 开麦
            startPublishStream()

            //开始计时
            startTimeAndLiveHeart()
        } else {
            hasTakeMic = isEnable
            //结束推流 闭麦
            mThunderHandle?.stopLocalAudioStream(true)  //true 为闭麦
            // Stops the single shared timer, so the live-time values stop updating.
            iTimerApi.stopTimer()
        }
    }

    /**
     * Fails at once with -1 when there is no positive sid, without sending a request.
     */
    override fun changeLiveMediaType(
        mediaType: Int,
        callBack: IDataCallback<LpfMedia.UpdateMediaTypeResp>
    ) {
        // A missing sid becomes 0, so it takes the same invalid path as a zero or negative sid.
        val sid = mComponentContext?.commonViewModel?.sid ?: 0L
        if (sid <= 0) {
            ALog.i(TAG, "changeLiveMediaType() sid is invalid")
            callBack.onDataNotAvailable(-1, "sid is invalid")
            return
        }
        val req = LpfMedia.UpdateMediaTypeReq()
        req.sid = sid
        req.mediaType = mediaType
        // Read before sending so the audio switch after success compares the old type with the
        // requested one.
        val originalMediaType = getCurrentMediaType()

        BroadcastRepository.changeLiveMediaType(req,
            object :
                ServiceUtils.SvcResultCusRetryCallBack<LpfMedia.UpdateMediaTypeResp>() {
                override fun get(): LpfMedia.UpdateMediaTypeResp = LpfMedia.UpdateMediaTypeResp()

                override fun onMessageFail(errorCode: ServiceFailResult, ex: java.lang.Exception?) {
                    ALog.i(
                        TAG, "changeLiveMediaType onMessageFail " +
                        "${errorCode.resultCode} - ${errorCode.description} ${ex?.message}"
                    )
                    callBack.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<LpfMedia.UpdateMediaTypeResp>) {
                    ALog.i(
                        TAG, "changeLiveMediaType.onMessageSuccess " +
                        "${response.message}"
                    )
                    // Audio is switched only after the server accepts the change, and before the
                    // caller is told.
                    if (response.message.code == 0) {
                        dispatchMediaTypeChanged(originalMediaType, mediaType)
                        callBack.onDataLoaded(response.message)
                    } else {
                        callBack.onDataNotAvailable(
                            response.message.code,
                            response.message.toString()
                        )
                    }
                }

            })
        ALog.i(TAG, "changeLiveMediaType $req")
    }


    /**
     * Finds this user's entry in the room-info mic list and returns its media type; MT_NONE when
     * the component, the list or a matching uid is absent.
     */
    private fun getCurrentMediaType(): Int {
        // 从房间信息组件的连麦信息中查找自己的媒体类型
        mComponentContext?.componentManager?.apply {
            (this.getOtherComponentApi(RoomInfoApi::class.java))?.let {
                it.micInfos?.forEach {
                    if (mComponentContext?.commonViewModel?.myUid == it.value?.user?.uid) {
                        // Because forEach is inline, this return leaves getCurrentMediaType with
                        // the first matching entry.
                        return it.value.mediaType
                    }
                }
            }
        }
        // 未找到自己的连麦信息时默认为 MT_NONE
        return LpfLiveinterconnect.MT_NONE
    }

    /**
     * Only the local audio stream is touched: moving to a type with audio from a type without it
     * unmutes, and moving to video from a type with audio mutes. For example, MT_VIDEO to MT_AUD
     * calls stopLocalAudioStream(false).
     */
    private fun dispatchMediaTypeChanged(originalMediaType: Int, newMediaType: Int) {
        ALog.i(
            TAG,
            "dispatchMediaTypeChanged  old=${mediaTypeString(originalMediaType)}${" "} new=${
                mediaTypeString(newMediaType)
            }"
        )
        // A change to MT_NONE is only logged; the audio stream is left as it was.
        if (newMediaType == LpfLiveinterconnect.MT_NONE) {
            ALog.w(TAG, "None mediaType is invalid")
            return
        }
        // Pairs without an audio change, such as MT_AV to MT_AUD or MT_NONE to MT_VIDEO, do
        // nothing; an old value outside the four types also does nothing.
        when (newMediaType) {
            LpfLiveinterconnect.MT_AUD -> {
                when (originalMediaType) {
                    LpfLiveinterconnect.MT_AV -> {
                    }
                    LpfLiveinterconnect.MT_AUD -> {

                    }
                    LpfLiveinterconnect.MT_VIDEO -> {
                        mThunderHandle?.stopLocalAudioStream(false)
                    }
                    LpfLiveinterconnect.MT_NONE -> {
                        mThunderHandle?.stopLocalAudioStream(false)
                    }
                }
            }
            LpfLiveinterconnect.MT_VIDEO -> {
                when (originalMediaType) {
                    LpfLiveinterconnect.MT_AV -> {
                        mThunderHandle?.stopLocalAudioStream(true)
                    }
                    LpfLiveinterconnect.MT_AUD -> {
                        mThunderHandle?.stopLocalAudioStream(true)
                    }
                    LpfLiveinterconnect.MT_VIDEO -> {
                    }
                    LpfLiveinterconnect.MT_NONE -> {

                    }
                }
            }
            LpfLiveinterconnect.MT_AV -> {
                when (originalMediaType) {
                    LpfLiveinterconnect.MT_AV -> {
                    }
                    LpfLiveinterconnect.MT_AUD -> {

                    }
                    LpfLiveinterconnect.MT_VIDEO -> {
                        mThunderHandle?.stopLocalAudioStream(false)
                    }
                    LpfLiveinterconnect.MT_NONE -> {
                        mThunderHandle?.stopLocalAudioStream(false)
                    }
                }
            }
        }
    }

    /**
     * Gives a readable name for the four known types for the log.
     */
    private fun mediaTypeString(mediaType: Int): String {
        return when (mediaType) {
            LpfLiveinterconnect.MT_AV -> {
                "MT_AV"
            }
            LpfLiveinterconnect.MT_AUD -> {
                "MT_AUD"
            }
            LpfLiveinterconnect.MT_VIDEO -> {
                "MT_VIDEO"
            }
            LpfLiveinterconnect.MT_NONE -> {
                "MT_NONE"
            }
            else -> {
                // Unknown values are logged as their raw number.
                return mediaType.toString()
            }
        }
    }

    /**
     * Uses the same sid guard as changeLiveMediaType: fails with -1 without sending a request when
     * the sid is missing or not positive.
     */
    override fun changeLiveRoomType(
        liveBzType: Int,
        callBack: IDataCallback<LpfMedia.ChangeLiveRoomTypeResp>
    ) {
        val sid = mComponentContext?.commonViewModel?.sid ?: 0L
        if (sid <= 0) {
            ALog.i(TAG, "changeLiveRoomType() sid is invalid")
            callBack.onDataNotAvailable(-1, "sid is invalid")
            return
        }
        val req = LpfMedia.ChangeLiveRoomTypeReq()
        req.sid = sid
        req.targetLiveBzType = liveBzType
        // Fixed value sent on every room-type change; callers cannot set it.
        req.positionStretchType = 2
        BroadcastRepository.changeLiveRoomType(req,
            object :
                ServiceUtils.SvcResultCusRetryCallBack<LpfMedia.ChangeLiveRoomTypeResp>() {
                override fun get(): LpfMedia.ChangeLiveRoomTypeResp =
                    LpfMedia.ChangeLiveRoomTypeResp()

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    ALog.i(
                        TAG, "changeLiveRoomType onMessageFail " +
                        "${errorCode.resultCode} - ${errorCode.description} ${ex?.message}"
                    )
                    callBack.onDataNotAvailable(errorCode.resultCode, errorCode.description)
                }

                override fun onMessageSuccess(response: MessageResponse<LpfMedia.ChangeLiveRoomTypeResp>) {
                    ALog.i(
                        TAG, "changeLiveRoomType.onMessageSuccess " +
                        "${response.message}"
                    )
                    if (response.message.code == 0) {
                        callBack.onDataLoaded(response.message)
                    } else {
                        callBack.onDataNotAvailable(
                            response.message.code,
                            response.message.toString()
                        )
                    }
                }

            })
        ALog.i(TAG, "changeLiveRoomType $req")
    }
}
