/*
 * Tracks one live room's info and its seat (mic) list, and pushes each detected change to the
 * registered RoomInfoListener objects. Room data arrives three ways: a pull whenever
 * CommonViewModel's sid changes, re-pulls on app foreground or network recovery, and room-info
 * broadcasts delivered through Sly. All three paths end in handleRoomInfoUpdate, and a shared
 * lastTimeStamp drops results older than the newest one accepted. The view module is parsed into a
 * seat list and diffed against mLastLinkMicInfos to emit per-seat MicInfo events, while room-level
 * fields are diffed into mRoomInfoWrapper. onCreate must run first, because it provides the
 * CommonViewModel whose sid filters every update.
 */
package tv.athena.live.component.business.roominfo

import android.arch.lifecycle.Observer
import com.google.gson.Gson
import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.yy.liveplatform.proto.nano.LpfLiveinfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate
import com.yy.liveplatform.proto.nano.LpfUser
import java.util.concurrent.ConcurrentHashMap
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.roominfo.MicInfo
import tv.athena.live.api.roominfo.MicInfo.MicStatus
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.api.roominfo.RoomInfoWrapper
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.mvvm.CommonViewModel
import tv.athena.live.status.ApplicationStatus
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandleManager
import tv.athena.live.component.business.roominfo.repository.RoomInfoRepository
import tv.athena.live.utils.ALog
import tv.athena.live.utils.ThreadSafeMutableLiveData
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.event.ServiceBroadcastEvent

/**
 * Extends AbscThunderEventListener so that onNetworkTypeChanged is called once onCreate registers
 * this instance with ThunderHandleManager.
 */
class RoomInfoViewModel : AbscThunderEventListener(), IComponentViewModel {

    var mLiveInfo : ThreadSafeMutableLiveData<LpfLiveinfo.LiveInfo> = ThreadSafeMutableLiveData()

    //该组件的观察者
    private val mRoomInfoListeners = arrayListOf<RoomInfoApi.RoomInfoListener>()

    /**
     * Keyed by seat position (positionInfo.position) and holding the last info seen for that seat.
     * updateLinkMicInfo overwrites an entry only after all diff handlers have compared against the
     * old value.
     */
    private val mLastLinkMicInfos = ConcurrentHashMap<Int, LpfLiveinterconnect.LiveInterconnectInfo>()

    private val mJsonParser = Gson()

    //公共数据
    private var mCommonViewModel: CommonViewModel? = null

    //房间信息
    private val mRoomInfoWrapper = RoomInfoWrapper()

    //仓库层
    private val mRepository: RoomInfoRepository = RoomInfoRepository()

    //媒体信令时间戳
    private var lastTimeStamp: Long = -1

    /**
     * Stays null until the first network callback, so that first callback can never trigger a
     * re-pull.
     */
    private var lastNetworkType: Int? = null

    /**
     * 获取房间信息，包含启动参数中由app透传的参数，以及房间内状态封装后的数据
     */
    fun getRoomInfoWrapper(): RoomInfoWrapper {
        ALog.i(TAG, "getRoomInfoWrapper ${mRoomInfoWrapper}")
        // Returns the same mutable instance, so callers see later in-place updates to sid, title
        // and the other fields.
        return mRoomInfoWrapper
    }

    /**
     * 获取连麦者的信息
     */
    fun getMicInfos(): Map<Int, LpfLiveinterconnect.LiveInterconnectInfo> {
        ALog.i(TAG, "getRoomInfoWrapper ${mRoomInfoWrapper}")
        // Returns the live ConcurrentHashMap behind a read-only Map type, so its contents keep
        // changing as seat updates arrive.
        return mLastLinkMicInfos
    }

    fun onCreate(component: RoomInfoComponent) {
        ALog.i(TAG, "onCreate($component)")
        Sly.subscribe(this)

        // Stays null if the component has no context. In that case no sid observer is installed,
        // and every handleRoomInfoUpdate call returns at its sid check.
        mCommonViewModel = component.getComponentContext()?.commonViewModel
        ThunderHandleManager.mAthLiveThunderEventCallback.registerThunderEventListener(this)
        // Must come after mCommonViewModel is assigned, because it observes sid through that
        // object.
        initRoomInfo()
    }

    fun destroy() {
        ALog.i(TAG, "destroy")
        Sly.unSubscribe(this)
        // Undoes both registrations made in onCreate.
        ThunderHandleManager.mAthLiveThunderEventCallback.unRegisterRtcEventListener(this)
    }

    /**
     * 进入房间的时候需要获取房间的信息
     */
    private fun initRoomInfo() {
        mCommonViewModel?.apply {
            // The observer is registered with observeSidForever, so it stays attached for as long
            // as the CommonViewModel keeps it.
            observeSidForever(mSidObserver)
        }
    }

    //sid变化时拉取房间信息并更新房间信息中的sid
    private var mSidObserver = object : Observer<Long?> {
        override fun onChanged(sid: Long?) {
            sid?.apply {
                // The fetch is issued before the wrapper's sid is changed, so
                // notifyRoomInfoStatusChange may later see the new sid already stored and skip
                // flagging it.
                getLiveRoomInfo(sid)
                updateRoomInfoWrapperSid(sid)
            }
        }
    }


    /**
     * 当切换房间的时候更新房间信息
     */
    private fun updateRoomInfoWrapperSid(sid: Long) {
        ALog.i(TAG, "updateRoomInfoWrapperSid [commonSid :$sid] -- [roomInfoWrapper.sid : ${mRoomInfoWrapper.sid}]")
        // Listeners hear about a sid only when it differs from the stored one; repeating the same
        // sid notifies no one.
        if (sid != mRoomInfoWrapper.sid) {
            mRoomInfoWrapper.sid = sid
            mRoomInfoListeners.forEach {
                it.onRoomInfoStatusChange(mRoomInfoWrapper)
            }
        }
    }

    fun addRoomInfoListener(listener: RoomInfoApi.RoomInfoListener?) {
        // A null listener is ignored, and the contains check keeps the same instance from being
        // added twice.
        listener?.apply {
            if (!mRoomInfoListeners.contains(listener)) {
                ALog.i(TAG, "addRoomInfoListener $listener")
                mRoomInfoListeners.add(listener)
            }
        }
    }

    fun removeRoomInfoListener(listener: RoomInfoApi.RoomInfoListener?) {
        listener?.apply {
            if (mRoomInfoListeners.contains(listener)) {
                ALog.i(TAG, "removeRoomInfoListener $listener")
                mRoomInfoListeners.remove(listener)
            }
        }
    }

    /**
     * 根据麦位位置，获取对应的用户信息
     */
    @android.support.annotation.Nullable
    fun getMicInfo(position: Int): LpfLiveinterconnect.LiveInterconnectInfo? {
        // Returns null when no info has been stored for that position yet, or after the list was
        // cleared.
        return mLastLinkMicInfos[position]
    }

    /**
     * 当房间状态变化时需要做的操作
     */
    private fun handleRoomInfoUpdate(roomInfo: LpfLiveroomtemplate.LiveRoomInfo?) {
        try {
            if (roomInfo == null) {
                ALog.i(TAG, "handleRoomInfoUpdate roomInfo == null")
                return
            }

            // With no listeners, neither the seat map nor the wrapper is updated. The caller still
            // advances lastTimeStamp, so this update is lost rather than replayed later.
            if (mRoomInfoListeners.isEmpty()) {
                ALog.i(TAG, "handleRoomInfoUpdate mRoomInfoListeners isEmpty")
                return
            }

            val sid = (roomInfo.sid)
            // Drops data for any other room, and drops everything while the common sid is still
            // unknown. For example, roomInfo.sid 100 with a common sid of 200 is ignored.
            if (mCommonViewModel?.getSid() == null || sid != mCommonViewModel?.getSid()) {
                //不是同一个频道
                ALog.i(TAG, "handleRoomInfoUpdate is not the same sid " + "[roomInfo.sid : ${roomInfo.sid}] " +
                        "[mCommonViewModel.sid : ${mCommonViewModel?.getSid()}]")
                return
            }

            ALog.i(TAG, "handleRoomInfoUpdate 当前房间房主的 uid [anchorUid : ${roomInfo.anchorUid}]")

            // The owner uid is stored before the seat and room diffs run, so listeners called from
            // those diffs can already read it.
            mCommonViewModel?.setRoomOwnerUid(roomInfo.anchorUid)

            //处理多人多流
            handleLiveViewModule(roomInfo)
            //通知观察者
            notifyRoomInfoStatusChange(roomInfo)
        } catch (e: Exception) {
            // Any exception, including a JSON parse failure, ends the update partway. Seats
            // already processed keep their new values.
            e.printStackTrace()
            ALog.e(TAG, "handleRoomInfoUpdate error", e)

        }
    }

    private fun handleLiveViewModule(roomInfo: LpfLiveroomtemplate.LiveRoomInfo) {
        if (roomInfo.liveViewModule == null) {
            ALog.i(TAG, "handleLiveViewModule 处理观看模块 roomInfo.liveViewModule == null")
            return
        }

        ALog.i(TAG, "handleLiveViewModule  观看模块 [ type : ${roomInfo.liveViewModule.type}")

        // Only types 0, 1 and 2 are handled; any other type leaves the seat map untouched.
        when (roomInfo.liveViewModule.type) {
            //单人
            0 -> {
                // Sending an empty list takes the "broadcast over" path in notifyLinkMicChange,
                // which closes every live seat and clears the map.
                notifyLinkMicChange(ArrayList())
            }

            //多人多流
            1 -> {
                // Here info is a JSON string. If fromJson yields null, nothing is sent and the old
                // seats stay.
                val interConnectInfo = mJsonParser.fromJson(roomInfo.liveViewModule.info, LpfLiveinterconnect.LiveInterconnectingInfo::class.java)
                interConnectInfo?.apply {
                    notifyLinkMicChange(interConnectInfo.connectInfos.toList())
                }
            }

            //单人多流
            2 -> {
                // In this layout the seat list sits one level deeper, under connectingInfo; a
                // missing connectingInfo sends nothing.
                val interConnectInfo = mJsonParser.fromJson(roomInfo.liveViewModule.info, LpfLiveroomtemplate.LiveInterConnectingViewInfo::class.java)
                interConnectInfo?.connectingInfo?.apply {
                    notifyLinkMicChange(interConnectInfo.connectingInfo.connectInfos.toList())
                }
            }
        }

    }

    /**
     * 多人多流的麦位列表变化，细化麦位上的属性变化
     */
    private fun notifyLinkMicChange(newLiveInterConnectInfo: List<LpfLiveinterconnect.LiveInterconnectInfo>?) {
        // Null means "no information", so the stored seats are kept. An empty list, by contrast,
        // means the broadcast ended.
        if (newLiveInterConnectInfo == null) {
            ALog.i(TAG, "notifyLinkMicChange 通知麦位列表数据更新 newLiveInterConnectInfo == null")
            return
        }

        //回调的LiveInterconnectInfo为空，意味这主播结束直播
        if (newLiveInterConnectInfo.isEmpty()) {
            ALog.i(TAG, "notifyLinkMicChange, 麦位列表数据为空 streamer is over")

            // VIDEO_CLOSE is sent only for seats that were live (liveStatus 1) and had a user;
            // empty or idle seats are cleared silently.
            mLastLinkMicInfos.values.forEach { itValue ->
                if (itValue.liveStatus == 1 && itValue.user != null) {
                    notifyOutSide(MicInfo(itValue, MicStatus.VIDEO_CLOSE))
                }
            }
            mLastLinkMicInfos.clear()
            return
        }

        //如果连麦人数减少，需要裁剪原队列
        if (mLastLinkMicInfos.size > newLiveInterConnectInfo.size) {
            // Keys are removed from lastMaxPosition down to 1 until the map is no larger than the
            // new list. Example: stored positions 1 to 4 and a new list of 2 removes 4, then 3,
            // then stops. A missing key removes nothing, and the loop moves on.
            val lastMaxPosition = mLastLinkMicInfos.size
            ALog.i(TAG, "Crop mLastLinkMicInfoList because callBack size changed[${mLastLinkMicInfos.size}" +
                    " to ${newLiveInterConnectInfo.size}]")
            ALog.i(TAG, "**********************")
            for (k in lastMaxPosition downTo 1) {
                if (mLastLinkMicInfos.size> newLiveInterConnectInfo.size){
                    val removedItem = mLastLinkMicInfos.remove(k)
                    // A live seat that is cut off gets VIDEO_CLOSE, just as in the empty-list
                    // case.
                    if (removedItem != null && removedItem.liveStatus == 1 && removedItem.user != null) {
                        notifyOutSide(MicInfo(removedItem, MicStatus.VIDEO_CLOSE))
                    }
                    ALog.i(TAG, "Del invalid position=$k")
                }

            }
            ALog.i(TAG, "**********************")
        }

        // Every incoming item is diffed and stored under its own position, so positions absent
        // from the map become new entries.
        for (item in newLiveInterConnectInfo) {
            updateLinkMicInfo(item)
        }
    }

    private fun updateLinkMicInfo(item: LpfLiveinterconnect.LiveInterconnectInfo) {
        // The position is read without a null check on positionInfo, so an item without it throws.
        // The exception is caught in handleRoomInfoUpdate.
        val position = item.positionInfo.position
        //上一次的麦位信息
        val lastItem = mLastLinkMicInfos[position]

        ALog.i(TAG, "\n\n*********************************************************************************")
        ALog.i(TAG, "updateLinkMicInfo,更新麦位各种状态 位置 [position: $position] [uid: ${item.user?.uid}]")
        ALog.i(TAG, "updateLinkMicInfo 麦位上一次存储的信息 ：[lastItem:\n ${lastItem}]")
        ALog.i(TAG, "updateLinkMicInfo 麦位最新存储的信息 ： [newItem:\n ${item}]")
        // Every handler below compares against lastItem, which is read before the map is
        // overwritten. So the map write must stay last, and events for one seat come out in this
        // fixed order: media type, video, seat status, stream, user info.
        ALog.i(TAG, "*********************************************************************************")

        //处理连麦者流类型变化
        handlePositionMediaType(lastItem, item)
        //处理连麦者的视频模块变化
        handlePositionVideoStatus(lastItem, item)
        //处理麦位的麦位状态，关闭麦克风，开启麦克风
        handlePositionStatus(lastItem, item)
        //处理麦位流状态变化，前台流还是后台流
        handlePositionStreamStatus(lastItem, item)
        //处理麦位用户扩展字段
        handlePositionMicUserInfoExtend(lastItem, item)
        //覆盖更新该位置上的麦位信息
        mLastLinkMicInfos[position] = item
    }

    /**
     * 处理麦位的媒体类型变化
     * 音频 视频 音视频
     */
    private fun handlePositionMediaType(lastItem: LpfLiveinterconnect.LiveInterconnectInfo?, item: LpfLiveinterconnect.LiveInterconnectInfo) {
        ALog.i(TAG, "handlePositionMediaType uid=${item.user?.uid} mediaType=${item.mediaType}")

        // A seat seen for the first time (lastItem null) never produces a MEDIA_TYPE_CHANGE event.
        if (lastItem != null && lastItem.mediaType != item.mediaType) {
            notifyOutSide(MicInfo(item, MicStatus.MEDIA_TYPE_CHANGE))
        }
    }

    /**
     * 处理麦位的视频模块状态变化
     */
    private fun handlePositionVideoStatus(lastItem: LpfLiveinterconnect.LiveInterconnectInfo?, item: LpfLiveinterconnect.LiveInterconnectInfo) {
        ALog.i(TAG, "************ handlePositionVideoStatus 视频模块 pos=${item.positionInfo.position} " +
                "lastItem=${lastItem?.user?.uid} lastStatus=${lastItem?.liveStatus} ;" +
                " curItem=${item.user?.uid} ${" curStatus=${item.liveStatus}"}")
        // For a seat seen for the first time, VIDEO_OPEN fires only when it is already live and
        // has a user; any other liveStatus value is just logged or ignored.
        if (lastItem == null) {
            when (item.liveStatus) {
                //未直播
                0 -> {
                    ALog.i(TAG, "handlePositionVideoStatus 位置 ${item.positionInfo?.position} not in live")
                }
                //直播中
                1 -> {
                    if (item.user != null) {
                        notifyOutSide(MicInfo(item, MicStatus.VIDEO_OPEN))
                    }
                }
            }
            return
        }

        // When two successive updates both show an empty seat, isSamePerson returns false, so they
        // go through the "different person" branch below.
        if (isSamePerson(lastItem, item)) {
            //相同的人的话，需要特别处理liveStatus没变的情况
            if (item.liveStatus == lastItem.liveStatus) {
                ALog.i(TAG, "handlePositionVideoStatus 视频模块 same person but status not change")
                return
            }
            if (item.liveStatus != lastItem.liveStatus) {
                // Only the values 0 and 1 produce events. A close uses lastItem, so listeners
                // receive the user who was actually streaming.
                when (item.liveStatus) {
                    0 -> {
                        if (lastItem.user != null) {
                            notifyOutSide(MicInfo(lastItem, MicStatus.VIDEO_CLOSE))
                        }
                    }
                    1 -> {
                        if (item.user != null) {
                            notifyOutSide(MicInfo(item, MicStatus.VIDEO_OPEN))
                        }
                    }
                }
            }
        } else {
            //不是同一个人：关闭上一个连麦者，再打开新的连麦者
            if (lastItem.user != null) {
                // When the occupant changes, the previous occupant is closed first, even if that
                // person was not live, and only then is the new one opened.
                ALog.i(TAG, "handlePositionVideoStatus 视频模块 通知关闭上一个连麦者视频模块 name=${lastItem.user.uid}")
                notifyOutSide(MicInfo(lastItem, MicStatus.VIDEO_CLOSE))
            }

            // The new occupant is opened only when already live, e.g. a new user with liveStatus 0
            // receives only the close event for the previous occupant.
            if (item.liveStatus == 1 && item.user != null) {
                ALog.i(TAG, "handlePositionVideoStatus 视频模块 通知打开新的连麦者视频模块")
                notifyOutSide(MicInfo(item, MicStatus.VIDEO_OPEN))
            }
        }
    }

    /**
     * 处理麦位状态信息，如用户禁麦，解麦，锁麦
     */
    private fun handlePositionStatus(lastItem: LpfLiveinterconnect.LiveInterconnectInfo?, item: LpfLiveinterconnect.LiveInterconnectInfo) {
        val currentPositionStatus = item.positionInfo.positionStatus
        val lastPositionStatus = lastItem?.positionInfo?.positionStatus
        ALog.i(TAG, "handlePositionStatus 处理麦位情况 [ lastPositionStatus: ${lastPositionStatus} ]" +
                " [ currentPositionStatus : $currentPositionStatus]")
        // Events fire on a seat's first sighting (no previous status) or on a change in seat
        // status. Values other than 0 to 3 produce no event.
        if (lastPositionStatus == null || lastPositionStatus != currentPositionStatus) {
            when (currentPositionStatus) {
                //麦位空闲
                0 -> {
                    notifyOutSide(MicInfo(item, MicStatus.MIC_EMPTY))
                }
                //解麦
                1 -> {
                    // An unlocked seat sends two events in this order: AUDIO_OPEN first, then
                    // MIC_UNLOCK.
                    notifyOutSide(MicInfo(item, MicStatus.AUDIO_OPEN))
                    notifyOutSide(MicInfo(item, MicStatus.MIC_UNLOCK))
                }
                //麦位锁定
                2 -> {
                    notifyOutSide(MicInfo(item, MicStatus.MIC_LOCKED))
                }
                //音频关闭
                3 -> {
                    //用户禁麦
                    notifyOutSide(MicInfo(item, MicStatus.AUDIO_CLOSE))
                }
            }
        }
    }

    /**
     * 处理麦位流的前后台状态
     */
    private fun handlePositionStreamStatus(lastItem: LpfLiveinterconnect.LiveInterconnectInfo?, item: LpfLiveinterconnect.LiveInterconnectInfo) {

        // Front/back-stream state is reported only while the seat is live; the stored
        // clientStreamStatus still gets overwritten later in updateLinkMicInfo.
        if (item.liveStatus != 1) {
            ALog.i(TAG, "handlePositionStreamStatus 处理麦位处于前后台情况 position ${item.positionInfo.position} the liveStatus is not living")
            return
        }

        // On a first sighting this check is skipped, so a live seat reports its current stream
        // side right away.
        if (lastItem != null && item.clientStreamStatus == lastItem.clientStreamStatus) {
            ALog.i(TAG, "handlePositionStreamStatus 处理麦位处于前后台情况 position ${item.positionInfo.position} the same clientStream")
            return
        }

        ALog.i(TAG, "handlePositionStreamStatus 处理麦位处于前后台情况 position ${item.positionInfo.position} clientStream ${item.clientStreamStatus}")
        //麦位流走前台
        if (item.clientStreamStatus == 0) {
            notifyOutSide(MicInfo(item, MicStatus.MIC_FOREGROUND))
        }

        //麦位流走后台
        if (item.clientStreamStatus == 2) {
            // Only the values 0 and 2 map to events; any other clientStreamStatus is logged and
            // produces nothing.
            notifyOutSide(MicInfo(item, MicStatus.MIC_BACKGROUND))
        }

    }

    private fun handlePositionMicUserInfoExtend(lastItem: LpfLiveinterconnect.LiveInterconnectInfo?, item: LpfLiveinterconnect.LiveInterconnectInfo) {
        // A user appearing on a previously empty (or unseen) seat always counts as a change. When
        // the new user is null, nothing is sent.
        if (lastItem?.user == null && item.user != null) {
            ALog.i(TAG, "handlePositionMicInfoExtend 处理麦位拓展字段 [position: ${item.positionInfo?.position}]")

            notifyOutSide(MicInfo(item, MicStatus.MIC_USER_INFO_CHANGE))
        } else if (item.user != null && lastItem?.user?.toString() != item.user.toString()) {
            //麦位用户拓展字段变化
            ALog.i(TAG, "handlePositionMicInfoExtend 通知麦位用户 拓展字段变化 ")
            // The two users are compared by their toString text, so a difference in any printed
            // field, not only the uid, sends MIC_USER_INFO_CHANGE.
            notifyOutSide(MicInfo(item, MicStatus.MIC_USER_INFO_CHANGE))
        }
    }

    /**
     * 根据uid在上一次的麦位信息中，找到对应的信息
     */
    private fun findLastMicInfoWithUid(targetUid: Long?): LpfLiveinterconnect.LiveInterconnectInfo? {

        // Returns the first stored seat whose user uid equals targetUid. A null targetUid never
        // matches, and iteration order follows the ConcurrentHashMap, not seat position.
        mLastLinkMicInfos.entries.forEach {
            val user = it.value.user
            if (user != null) {
                val uid = it.value.user.uid
                if (targetUid != null && uid == targetUid) {
                    return it.value
                }
            }
        }

        return null
    }

    //*********************************房间信息的变化处理开始**************************************************

    /**
     * 处理房间信息的变化 sid coverUrl anchorLiveStatus businessType channelClose title anchorInfo
     */
    private fun notifyRoomInfoStatusChange(roomInfo: LpfLiveroomtemplate.LiveRoomInfo) {
        // Collects whether any listener-visible field changed, so listeners get at most one
        // onRoomInfoStatusChange per update, and none when nothing relevant changed.
        var hasNotify = false

        if (mRoomInfoWrapper.sid != roomInfo.sid) {
            ALog.i(TAG, "notifyRoomInfoBroadcastChange [lastSid : ${mRoomInfoWrapper.sid}] [ newSid : ${roomInfo.sid}")
            mRoomInfoWrapper.sid = roomInfo.sid
            hasNotify = true
        }

        //封面只更新，不需要回调
        mRoomInfoWrapper.coverUrl = roomInfo.channelInfo?.uploadCoverUrl

        // Assignment and notification happen together, so the wrapper always holds the last value
        // that was compared.
        if (mRoomInfoWrapper.anchorLiveStatus != roomInfo.anchorLiveStatus) {
            ALog.i(TAG, "notifyRoomInfoBroadcastChange [lastAnchorLiveStatus : ${mRoomInfoWrapper.anchorLiveStatus}]" +
                    " [ newAnchorLiveStatus : ${roomInfo.anchorLiveStatus}")
            mRoomInfoWrapper.anchorLiveStatus = roomInfo.anchorLiveStatus
            hasNotify = true
        }

        if (mRoomInfoWrapper.businessType != roomInfo.businessType) {
            ALog.i(TAG, "notifyRoomInfoBroadcastChange [lastBusinessType : ${mRoomInfoWrapper.businessType}]" +
                    " [ newBusinessType : ${roomInfo.businessType}]")
            mRoomInfoWrapper.businessType = roomInfo.businessType
            hasNotify = true
        }

        if (roomInfo.channelInfo != null) {
            // channelClose is stored but does not set hasNotify; it reaches listeners only if
            // another field in the same update changed.
            if (mRoomInfoWrapper.channelClose != roomInfo.channelInfo.channelClose) {
                ALog.i(TAG, "notifyRoomInfoBroadcastChange [lastChannelClose : ${mRoomInfoWrapper.channelClose}]" +
                        " [ newChannelClose : ${roomInfo.channelInfo.channelClose}]")
                mRoomInfoWrapper.channelClose = roomInfo.channelInfo.channelClose
            }

            if (mRoomInfoWrapper.title != roomInfo.channelInfo.title) {
                ALog.i(TAG, "notifyRoomInfoBroadcastChange channelTitle : ${roomInfo.channelInfo.title}")
                mRoomInfoWrapper.title = roomInfo.channelInfo.title
                hasNotify = true
            }
        }

        if (roomInfo.anchorUserInfo != null) {
            // Only a change of uid (or a first anchor) counts as a change. The wrapper is
            // overwritten anyway, so a new nickname with the same uid is stored without notifying
            // anyone.
            if (!isSameAnchorInfo(mRoomInfoWrapper.anchorInfo, roomInfo.anchorUserInfo)) {
                ALog.i(TAG, "notifyRoomInfoBroadcastChange [lastAnchorInfo : ${mRoomInfoWrapper.anchorInfo} ]" +
                        " [ newAnchorInfo : ${roomInfo.anchorUserInfo}]")
                hasNotify = true
            }
            mRoomInfoWrapper.anchorInfo = roomInfo.anchorUserInfo
        }

        // Listeners are called synchronously, in the order they were added.
        if (hasNotify) {
            mRoomInfoListeners.forEach {
                it.onRoomInfoStatusChange(mRoomInfoWrapper)
            }
        }
    }

    private fun isSameAnchorInfo(lastAnchorInfo: LpfUser.UserInfo?, newAnchorInfo: LpfUser.UserInfo): Boolean {
        // A null previous anchor is never equal, so the first anchor info always triggers a
        // notification.
        if (lastAnchorInfo != null && lastAnchorInfo.uid == newAnchorInfo.uid) {
            return true
        }
        return false
    }

//*********************************房间信息的变化处理结束**************************************************

    companion object {
        val TAG = RoomInfoViewModel::class.java.simpleName
        /**
         * The only broadcast funcName handled by onBroadcastGroupEvent; every other name is
         * ignored.
         */
        private const val FUNC_UPDATE_LIVE_ROOM_INFO_BROADCAST = "updateLiveRoomInfoBroadcast" //房间信息变化的广播

        /**
         * 如果两次回调的麦位都是无人，则判断不是同一个人
         * true : 同一个人
         */
        private fun isSamePerson(lastItem: LpfLiveinterconnect.LiveInterconnectInfo?, item: LpfLiveinterconnect.LiveInterconnectInfo?): Boolean {
            // A uid or sid of 0 counts as "nobody". For example, sid 5 and uid 7 on both items
            // gives true, while uid 0 on both gives false even though the values match.
            return (lastItem != null && item != null &&
                    lastItem.sid != 0L &&
                    item.sid != 0L &&
                    lastItem.sid == item.sid &&
                    lastItem.user != null &&
                    item.user != null &&
                    item.user.uid != 0L &&
                    lastItem.user.uid != 0L &&
                    lastItem.user.uid == item.user.uid)
        }
    }

    /**
     * 通知给外层的麦位的各种状态变化
     */
    private fun notifyOutSide(micInfo: MicInfo) {
        ALog.i(TAG, "notifyOutSide micInfo pos: ${micInfo.info.positionInfo.position} ; uid: ${micInfo.info.user?.uid} ; status: ${micInfo.status} ; sid: ${micInfo.info.sid}")

        // Each seat event reaches every listener through onRoomInfoChange. Room-level changes go
        // through onRoomInfoStatusChange instead.
        mRoomInfoListeners.forEach {
            it.onRoomInfoChange(micInfo)
        }
    }

    /**
     * 通过sid获取房间信息，从内容中获取房间内的用户信息，视频模块
     */
    fun getLiveRoomInfo(sid: Long?) {
        if (sid == null) {
            ALog.i(TAG, "getLiveRoomInfo sid == null")
            return
        }

        // Zero and negative sids are treated as invalid, so no request is sent for them.
        if (sid <= 0) {
            ALog.i(TAG, "getLiveRoomInfo [sid : $sid] is invalied")
            return
        }

        ALog.i(TAG, "getLiveRoomInfo [sid : $sid]")

        mRepository.getLiveRoomInfo(sid, object : IMessageCallback<LpfLiveroomtemplate.GetLiveRoomInfoResp> {

            override fun onMessageSuccess(response: MessageResponse<LpfLiveroomtemplate.GetLiveRoomInfoResp>) {
                val resp = response.message
                ALog.i(TAG, "getLiveRoomInfo onMessageSuccess : " + "[code : ${resp.code}  " + " [ timeStamp : ${resp.timestamp} " +
                        " [ lastTimeStamp : ${lastTimeStamp}] ")

                // This check and the one in onBroadcastGroupEvent share lastTimeStamp, so an older
                // pull response cannot overwrite a newer broadcast. Equal timestamps are accepted,
                // and the initial -1 lets the first reply through.
                if (lastTimeStamp > resp.timestamp) return

                handleRoomInfoUpdate(resp.liveRoomInfo)
                // The timestamp advances even when handleRoomInfoUpdate exits early, for example
                // because the sid differs or there are no listeners.
                lastTimeStamp = resp.timestamp
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                // A failure is only logged: nothing is retried and the stored state stays as it
                // was.
                ALog.i(TAG, "getLiveRoomInfo error reason = $errorCode")
            }

            override fun get(): LpfLiveroomtemplate.GetLiveRoomInfoResp {
                // Hands the callback a fresh, empty response object of the expected type.
                return LpfLiveroomtemplate.GetLiveRoomInfoResp()
            }
        })
    }

    /**
     * 通过uid获取指定主播的推流信息
     * @param uid  主播uid
     * @param liveBzType  直播业务类型
     * @param callback 回调数据
     */
    fun getLiveRoomInfoByUid(uid: Long, liveBzType: Int, callback: IDataCallback<LpfLiveinfo.LiveInfo>) {
        mRepository.getLiveInfoByUidReq(uid, liveBzType, object : IMessageCallback<LpfLiveinfo.GetLiveInfoByUidResp> {

            override fun onMessageSuccess(response: MessageResponse<LpfLiveinfo.GetLiveInfoByUidResp>) {
                // The result is forwarded without touching mLiveInfo, the seat map or the wrapper.
                callback.onDataLoaded(response.message.liveInfo)
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                // Every failure is reported with the fixed code -1, and the ServiceFailResult text
                // as its message.
                callback.onDataNotAvailable(-1, errorCode.toString())
            }

            override fun get(): LpfLiveinfo.GetLiveInfoByUidResp {
                return LpfLiveinfo.GetLiveInfoByUidResp()
            }
        })
    }

    /**
     * 通过主播uid，获取这个主播是否是推流状态
     */
    fun getLiveStatusByUid(uid: Long): Boolean {

        // Only seats already in mLastLinkMicInfos are searched, so a uid not in the seat list
        // returns false.
        mLastLinkMicInfos.entries.forEach {
            if (it.value?.user?.uid == uid) {
                ALog.i(TAG, "getLiveStatusByUid ${it.value?.liveStatus}")
                // A matching seat with a liveStatus other than 0 or 1 does not end the search;
                // scanning continues with the remaining seats.
                when (it.value?.liveStatus) {
                    0 -> {
                        return false
                    }
                    1 -> {
                        return true
                    }
                }
            }
        }
        ALog.i(TAG, "getLiveStatusByUid does not have")
        return false
    }

//******************************媒体信令的处理开始*********************************************************************

    /**
     * 接收媒体信令
     */
    @MessageBinding
    fun onBroadcastGroupEvent(event: ServiceBroadcastEvent?) {
        try {
            if (event == null) {
                return
            }

            // Events that are null or carry another funcName are ignored.
            when (event.funcName) {
                //房间信息变化的广播
                FUNC_UPDATE_LIVE_ROOM_INFO_BROADCAST -> {
                    // If parseFrom fails on bad bytes, the exception is caught below and the
                    // broadcast is dropped.
                    val broadcast = LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast.parseFrom(event.message)
                    broadcast?.apply {
                        ALog.i(TAG, "onBroadcastGroupEvent [ timeStamp : ${broadcast.timestamp}] " + " [lastTimeStamp : ${lastTimeStamp}] ")
                        // Because apply is inline, this return exits onBroadcastGroupEvent itself.
                        // Stale broadcasts are dropped under the same timestamp rule as pull
                        // responses.
                        if (lastTimeStamp > broadcast.timestamp) return
                        handleRoomInfoUpdate(broadcast.liveRoomInfo)
                        lastTimeStamp = broadcast.timestamp
                    }
                }
                else -> {
                }
            }
        } catch (e: InvalidProtocolBufferNanoException) {
            // Only protobuf parse errors are caught here; handleRoomInfoUpdate catches its own
            // exceptions.
            e.printStackTrace()
        }
    }

//******************************媒体信令的处理结束*********************************************************************

//*********************************事件的监听开始************************************************************************************

    /**
     * 监听应用状态变化 前后台
     */
    @MessageBinding
    fun appStatus(applicationStatus: ApplicationStatus) {
        ALog.i(TAG, "appStatus [status : ${applicationStatus.status}]")
        when (applicationStatus.status) {
            ApplicationStatus.Status.ONBACKGROUND -> {
                ALog.i(TAG, "appOnBackground")
            }
            // Coming back to the foreground re-pulls the room using the common sid. Going to the
            // background changes nothing.
            ApplicationStatus.Status.ONFOREGROUND -> {
                ALog.i(TAG, "appOnForeground")
                //前台时需要拉取信息
                getLiveRoomInfo(mCommonViewModel?.getSid())
            }
        }
    }

    /**
     * 网络状态变化的回调
     */
    override fun onNetworkTypeChanged(type: Int) {
        ALog.i(TAG, "onNetType: ${getNetTypeString(type)}")

        // Using the labels from getNetTypeString, the "before" state is DISCONNECTED or 2G, and
        // the "after" state must be CABLE, WIFI, 3G or 4G. For example, 1 to 3 re-pulls, while 1
        // to 4 (MOBILE) or 3 to 7 does not.
        val isLastInvalid = lastNetworkType == 1 || lastNetworkType == 5
        val isCurValid = type == 3 || type == 2 || type == 6 || type == 7
        if (isLastInvalid && isCurValid) {
            ALog.i(TAG, "Update roomInfo with network valid")
            // This pull uses the wrapper's sid, whereas appStatus uses the common sid.
            getLiveRoomInfo(mRoomInfoWrapper.sid)
        }

        // Updated on every callback, so an intermediate type such as MOBILE between DISCONNECTED
        // and WIFI prevents the re-pull.
        lastNetworkType = type
    }

    private fun getNetTypeString(status: Int): String {
        // Used only to label the log line; values outside 1 to 7 print as UNKNOWN with the raw
        // number.
        val value = when (status) {
            1 -> "DISCONNECTED"
            2 -> "CABLE(有线网络)"
            3 -> "WIFI"
            4 -> "MOBILE(未识别的移动网络)"
            5 -> "2G"
            6 -> "3G"
            7 -> "4G"
            else -> "UNKNOWN($status)"
        }
        return value
    }

//*********************************事件的监听结束**************************************************************************************

}
