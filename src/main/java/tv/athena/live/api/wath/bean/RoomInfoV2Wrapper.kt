package tv.athena.live.api.wath.bean

import com.yy.liveplatform.proto.nano.LpfLiveinfo
import com.yy.liveplatform.proto.nano.LpfUser

/**
 * 房间信息V2的快照
 */
data class RoomInfoV2Wrapper(
    val liveBzType: Int,
    val owUser: LpfUser.UserInfo?,
    val channelInfo: LpfLiveinfo.ChannelLiveInfo?,
    val extend: String?,
    val channelClose: Boolean?,
    val liveStatus: Int?
)
