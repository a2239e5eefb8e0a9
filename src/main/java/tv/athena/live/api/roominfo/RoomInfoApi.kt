/*
 * Callers register a RoomInfoListener and then call getLiveRoomInfo, which returns nothing, so
 * results reach them only through the listener. The add and remove methods take nullable
 * listeners, and micInfos itself may be null, so readers must check it.
 */
package tv.athena.live.api.roominfo

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import tv.athena.live.base.arch.IComponentApi

/**
 * 房间信息组件Api (LpfLiveroomtemplate 房间信息及其广播)
 */
interface RoomInfoApi : IComponentApi {

    /**
     * 当前麦位信息, 按麦位号
     */
    val micInfos: Map<Int, LpfLiveinterconnect.LiveInterconnectInfo>?

    /**
     * 查询房间信息, 结果经 RoomInfoListener 通知
     */
    fun getLiveRoomInfo(sid: Long)

    fun addRoomInfoListener(listener: RoomInfoListener?)

    fun removeRoomInfoListener(listener: RoomInfoListener?)

    /**
     * 房间信息与麦位信息的变化监听
     */
    interface RoomInfoListener {

        fun onRoomInfoStatusChange(roomInfoWrapper: RoomInfoWrapper)

        fun onRoomInfoChange(micInfo: MicInfo)
    }
}
