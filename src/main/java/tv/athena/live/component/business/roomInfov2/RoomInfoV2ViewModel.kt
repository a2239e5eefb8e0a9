/*
 * Keeps one live room's V2 info in step with the server and pushes each accepted update to
 * registered listeners. onCreate subscribes to the Sly bus and the Thunder callback, then starts
 * observing the common view model's stream room id and broadcast-registered flag. Each of those
 * observers first replays the repository cache and then requests fresh data. Server responses,
 * service broadcasts, returns to foreground and network type changes all end in
 * handleLiveRoomInfoV2, which drops info for another room or with an older timestamp, notifies
 * listeners and writes the cache. destroy undoes onCreate and also clears the repository cache.
 */
package tv.athena.live.component.business.roomInfov2

import android.arch.lifecycle.Observer
import android.text.TextUtils
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2.GetLiveRoomInfoReqV2
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2.GetLiveRoomInfoRespV2
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2.LiveRoomInfoV2
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import tv.athena.live.api.roominfov2.RoomInfoV2Api
import tv.athena.live.base.LiveRoomBzMode
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.status.ApplicationStatus
import tv.athena.live.status.ApplicationStatus.Status
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandleManager
import tv.athena.live.component.business.activitybar.webview.util.JsonParser
import tv.athena.live.utils.ALog
import tv.athena.live.utils.RoomInfoV2Repository
import tv.athena.live.utils.ServiceUtils.SvcResultCusRetryCallBack
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.event.ServiceBroadcastEvent

class RoomInfoV2ViewModel : AbscThunderEventListener(), IComponentViewModel {

    /**
     * Timestamp of the last accepted update, shared by the cache, request and broadcast paths;
     * starting at -1 lets a first update with any timestamp of -1 or more through.
     */
    private var lastTimeStamp: Long = -1

    companion object {
        const val TAG = "RoomInfoV2ViewModel"
        const val ROOM_INFO_SERVICE_NAME = "lpfLiveRoomTemplateV2"
        const val FUNC_UPDATE_LIVE_ROOM_INFO_BROADCAST_V2 = "updateLiveRoomInfoBroadcastV2"
    }


    /**
     * Stops only bus and RTC callbacks; unlike destroy it leaves the room-id observers attached
     * and the repository cache intact.
     */
    fun onLeave() {
        Sly.unSubscribe(this)
        ThunderHandleManager.mAthLiveThunderEventCallback.unRegisterRtcEventListener(this)
    }

    fun destroy() {
        ALog.i(TAG, "destroy")
        Sly.unSubscribe(this)
        ThunderHandleManager.mAthLiveThunderEventCallback.unRegisterRtcEventListener(this)
        // RoomInfoV2Repository is reached through its type name, so this empties the cache for
        // every user of it, not just this view model.
        RoomInfoV2Repository.clearCache()
        mRoomInfoV2Component?.let {
            it.componentContext.commonViewModel?.removeObserveStreamRoomIdForever(observerStreamRoomId)
            it.componentContext.commonViewModel?.removeHasRegisterBroadcastFlag(observerHasRegisterBroadcastFlag)
        }
    }

    /**
     * Sets mRoomInfoV2Component, which the room-id match in handleLiveRoomInfoV2 reads; before
     * this call the current id is null, and any info that names a room is dropped.
     */
    fun onCreate(component: RoomInfoV2Component) {
        ALog.i(TAG, "onCreate (${component}))")
        Sly.subscribe(this)
        ThunderHandleManager.mAthLiveThunderEventCallback.registerThunderEventListener(this)
        mRoomInfoV2Component = component

        mRoomInfoV2Component?.let {
            it.componentContext.commonViewModel?.observeStreamRoomIdForever(observerStreamRoomId)
            it.componentContext.commonViewModel?.observeHasRegisterBroadcastFlag(observerHasRegisterBroadcastFlag)
        }
    }

    /**
     * Runs when the stream room id changes and ignores null: it replays the cached info for that
     * id with the repository's single cache timestamp, then asks the server for current data.
     */
    private val observerStreamRoomId = Observer<String> {
        it?.let { roomId ->
            ALog.i(TAG, "observerStreamRoomId $roomId ")
            // A missing entry gives null, which handleLiveRoomInfoV2 logs and ignores.
            val room = RoomInfoV2Repository.mCacheRepository[roomId]
            ALog.i(TAG, "observerStreamRoomId [mCacheTimeStamp :${RoomInfoV2Repository.mCacheTimeStamp}] ")
            handleLiveRoomInfoV2("onCreate", room, RoomInfoV2Repository.mCacheTimeStamp)
            getLiveRoomInfoRespV2(roomId)
        }
    }

    private val observerHasRegisterBroadcastFlag = Observer<Boolean> {
        ALog.i(TAG, "observerHasRegisterBroadcastFlag $it ")
        // Only a true flag acts: getLiveRoomInfoRespV2 refuses PURESDK requests until
        // registration, so the cache replay and request are retried here for the current room.
        if (it == true) {
            mRoomInfoV2Component?.componentContext?.commonViewModel?.streamRoomId?.let { sid ->
                ALog.i(TAG, "observerHasRegisterBroadcastFlag [sid: $sid]")
                val room = RoomInfoV2Repository.mCacheRepository[sid]
                ALog.i(TAG, "observerHasRegisterBroadcastFlag [mCacheTimeStamp :${RoomInfoV2Repository.mCacheTimeStamp}]" +
                        " [cacheContainer: ${RoomInfoV2Repository.mCacheRepository.containsKey(sid)}")
                handleLiveRoomInfoV2("observerHasRegisterBroadcastFlag", room, RoomInfoV2Repository.mCacheTimeStamp)
                getLiveRoomInfoRespV2(sid)
            }
        }
    }

    /**
     * Listeners in insertion order; addRoomInfoV2Listener keeps out duplicates.
     */
    private val mRoomInfoV2Listeners = arrayListOf<RoomInfoV2Api.RoomInfoV2Listener>()

    private var mRoomInfoV2Component: RoomInfoV2Component? = null
    /**
     * Only decides whether a repeat is logged briefly; it never stops listeners from being
     * notified.
     */
    private var mLastLiveRoomInfoV2: LiveRoomInfoV2? = null

    private fun handleLiveRoomInfoV2(from: String, roomInfoV2: LiveRoomInfoV2?, timeStamp: Long) {
        if (roomInfoV2 == null) {
            ALog.i(TAG, "handleLiveRoomInfoV2 from:$from,roomInfoV2 = null")
            return
        }

        val currentStreamRoomId = mRoomInfoV2Component?.componentContext?.commonViewModel?.streamRoomId
        val broadcastStreamRoomId = roomInfoV2.channelInfo?.streamRoomId

        ALog.i(TAG, "onBroadcast RoomInfoV2Event from:$from" +
                " [currentStreamSid : $currentStreamRoomId ] ; " +
                "[broadcastStreamRoomId : $broadcastStreamRoomId]")


        // Drops info for a room other than the current one. Info without channelInfo has a null
        // broadcast id, so it passes only when no current room id is known either.
        if (currentStreamRoomId != broadcastStreamRoomId) {
            return
        }

        // Equal timestamps pass. For example, after a broadcast stamped 100, a response stamped 90
        // is dropped but one stamped 100 is delivered.
        if (lastTimeStamp > timeStamp) {
            ALog.i(TAG, "handleLiveRoomInfoV2" +
                    " from:$from,lastTimeStamp > timeStamp:$lastTimeStamp,$timeStamp")
            return
        }
        lastTimeStamp = timeStamp

        val json = JsonParser.toJson(roomInfoV2)
        // Compares by serialized content rather than by reference.
        if (JsonParser.toJson(mLastLiveRoomInfoV2) == json) {
            ALog.i(TAG, "handleLiveRoomInfoV2 " +
                    "from:$from,$lastTimeStamp,$timeStamp,mCacheLiveRoomInfoV2 == roomInfoV2")
        } else {
            mLastLiveRoomInfoV2 = roomInfoV2
            ALog.i(TAG, "handleLiveRoomInfoV2 " +
                    "from:$from,$lastTimeStamp,$timeStamp,$roomInfoV2")
        }

        // Listeners are notified even when the content is unchanged.
        handleRoomInfoV2(roomInfoV2)

        // Cached under the info's own stream room id, which the check above made equal to the
        // current one; info without channelInfo is not cached.
        roomInfoV2.channelInfo?.let {
            RoomInfoV2Repository.mCacheRepository[it.streamRoomId] = roomInfoV2
        }
    }

    fun handleRoomInfoV2(roomInfoV2: LiveRoomInfoV2) {
        // Iterates the live ArrayList, so a listener that adds or removes listeners inside
        // onRoomInfoV2Change makes the iterator throw ConcurrentModificationException.
        for (streamInfoListener in mRoomInfoV2Listeners) {
            streamInfoListener.onRoomInfoV2Change(roomInfoV2)
        }
    }

    /**
     * Outside PURESDK mode registration is not required, but an empty id still stops the request.
     */
    fun getLiveRoomInfoRespV2(streamRoomId: String) {
        val req = GetLiveRoomInfoReqV2()
        // puresdk 模式 / streamRoomId == null || 未注册 return
        val liveRoomBzMode = mRoomInfoV2Component?.componentContext?.mLiveRoomBzMode
        val hasRegisterBroadcastByStreamRoomId = mRoomInfoV2Component?.componentContext?.commonViewModel?.hasRegisterBroadcastByStreamRoomId
        if (liveRoomBzMode == LiveRoomBzMode.PURESDK && hasRegisterBroadcastByStreamRoomId != true) {
            ALog.i(TAG, "getLiveRoomInfoRespV2 当前 puresdk 模式，但是并没有注册中台sid无法获取")
            return
        } else {
            if (TextUtils.isEmpty(streamRoomId)) {
                ALog.i(TAG, "getLiveRoomInfoRespV2 当前 puresdk 模式，streamRoomId == null or empty")
                return
            }
            req.streamRoomId = streamRoomId
        }
        ALog.i(TAG, "getLiveRoomInfoRespV2 req: $req")

        RoomInfoV2Repository.getLiveRoomInfoRespV2(req, object : SvcResultCusRetryCallBack<GetLiveRoomInfoRespV2>() {
            override fun get(): GetLiveRoomInfoRespV2 {
                return GetLiveRoomInfoRespV2()
            }

            override fun onMessageSuccess(response: MessageResponse<GetLiveRoomInfoRespV2>) {
                response.message.let {
                    ALog.i(TAG, "getLiveRoomInfoRespV2 onMessageSuccess ${it.code}")
                    // Only code 0 is applied. Other codes and onMessageFail leave the current info
                    // unchanged.
                    when (it.code) {
                        0 -> {
                            val timeStamp = it.timestamp
                            val roomInfoV2 = it.liveRoomInfo
                            handleLiveRoomInfoV2("onRequest", roomInfoV2, timeStamp)
                        }
                        else -> {

                        }
                    }
                }
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                ALog.i(TAG, "getLiveRoomInfoRespV2 onMessageFail($errorCode)")
            }
        })
    }

    /**
     * Receives every ServiceBroadcastEvent the binder forwards. Only updateLiveRoomInfoBroadcastV2
     * from lpfLiveRoomTemplateV2 is parsed, and a malformed payload makes parseFrom throw out of
     * this method.
     */
    @MessageBinding
    fun onBroadcastGroupEvent(event: ServiceBroadcastEvent?) {
        event?.let {
            if (it.serverName == ROOM_INFO_SERVICE_NAME) {
                if (it.funcName == FUNC_UPDATE_LIVE_ROOM_INFO_BROADCAST_V2) {
                    val broadcastV2 = UpdateLiveRoomInfoBroadcastV2.parseFrom(it.message)
                    val roomInfoV2 = broadcastV2.liveRoomInfo
                    val timeStamp = broadcastV2.timestamp
                    ALog.i(TAG, "onBroadcastGroupEvent $this")
                    // Broadcast info passes the same room and timestamp checks as a response, so a
                    // stale broadcast cannot overwrite newer fetched data.
                    handleLiveRoomInfoV2("onBroadcast", roomInfoV2, timeStamp)
                }
            }
        }
    }

    @MessageBinding
    fun appStatus(applicationStatus: ApplicationStatus) {
        ALog.i(TAG, "appStatus [status : ${applicationStatus.status}]")
        // Only ONFOREGROUND triggers a refetch for the current room; other statuses are only
        // logged.
        when (applicationStatus.status) {
            Status.ONFOREGROUND -> {
                mRoomInfoV2Component?.let {
                    it.componentContext.commonViewModel?.streamRoomId?.let {
                        ALog.i(TAG, "appOnForeground getLiveRoomInfoRespV2")
                        getLiveRoomInfoRespV2(it)
                    }
                }

            }

            else -> {

            }
        }
    }

    fun addRoomInfoV2Listener(roomInfoV2Listener: RoomInfoV2Api.RoomInfoV2Listener) {
        // Duplicates are detected with equals, so a listener whose equals matches one already
        // added is skipped.
        if (!mRoomInfoV2Listeners.contains(roomInfoV2Listener)) {
            ALog.i(TAG, "addStreamInfoListener : $roomInfoV2Listener")
            mRoomInfoV2Listeners.add(roomInfoV2Listener)
        }
    }


    fun removeRoomInfoV2Listener(roomInfoV2Listener: RoomInfoV2Api.RoomInfoV2Listener) {
        if (mRoomInfoV2Listeners.contains(roomInfoV2Listener)) {
            ALog.i(TAG, "removeRoomInfoV2Listener : $roomInfoV2Listener")
            mRoomInfoV2Listeners.remove(roomInfoV2Listener)
        }
    }

    override fun onNetworkTypeChanged(type: Int) {
        super.onNetworkTypeChanged(type)
        // Refetches for every network type except 1; the call still goes through the registration
        // and empty-id checks in getLiveRoomInfoRespV2.
        if (type != 1) {
            mRoomInfoV2Component?.let {
                it.componentContext.commonViewModel?.streamRoomId?.let {
                    ALog.i(TAG, "appOnForeground getLiveRoomInfoRespV2")
                    getLiveRoomInfoRespV2(it)
                }
            }
        }
    }

}
