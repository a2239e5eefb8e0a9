/*
 * getLiveRoomInfoRespV2 returns Unit, so any LiveRoomInfoV2 a caller gets comes through
 * onRoomInfoV2Change of a listener registered with addRoomInfoV2Listener.
 */
package tv.athena.live.api.roominfov2

import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import tv.athena.live.base.arch.IComponentApi

/**
 * 房间信息V2组件Api (按流房间号查询 LiveRoomInfoV2, 并接收其广播)
 */
interface RoomInfoV2Api : IComponentApi {

    fun getLiveRoomInfoRespV2(streamRoomId: String)

    fun addRoomInfoV2Listener(roomInfoV2Listener: RoomInfoV2Listener)

    fun removeRoomInfoV2Listener(roomInfoV2Listener: RoomInfoV2Listener)

    interface RoomInfoV2Listener {
        fun onRoomInfoV2Change(roomInfoV2: LpfLiveroomtemplateV2.LiveRoomInfoV2)
    }
}
