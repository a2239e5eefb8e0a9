/*
 * Mutable snapshot of one room's state, with defaults of 0, false and null. toString lists all
 * seven fields by hand, so a new property must be added there to appear in logs.
 */
package tv.athena.live.api.roominfo

import com.yy.liveplatform.proto.nano.LpfUser

/**
 * 房间信息快照, 随房间信息更新
 */
class RoomInfoWrapper {
    var sid: Long = 0
    var coverUrl: String? = null
    var anchorLiveStatus: Int = 0
    var businessType: Int = 0
    var channelClose: Boolean = false
    var title: String? = null
    var anchorInfo: LpfUser.UserInfo? = null

    override fun toString(): String {
        return "RoomInfoWrapper(sid=$sid, coverUrl=$coverUrl, anchorLiveStatus=$anchorLiveStatus, " +
                "businessType=$businessType, channelClose=$channelClose, title=$title, anchorInfo=$anchorInfo)"
    }
}
