/*
 * Registers one action per room info field: business type, owner, channel info, extend string,
 * channel close flag and live status.
 */
package tv.athena.live.api.wath

import com.yy.liveplatform.proto.nano.LpfLiveinfo
import com.yy.liveplatform.proto.nano.LpfUser

/**
 * 房间信息V2的变化监听: 每个方法登记一个变化时执行的动作
 */
interface RoomInfoV2Listener {

    fun onLiveBzTypeChange(action: (Int) -> Unit)

    fun onOwUserInfoChange(action: (LpfUser.UserInfo) -> Unit)

    fun onChannelInfoChange(action: (LpfLiveinfo.ChannelLiveInfo) -> Unit)

    fun onRoomInfoV2ExtendChange(action: (String) -> Unit)

    /**
     * The action receives the channel's closed flag.
     */
    fun onChannelCloseChange(action: (Boolean) -> Unit)

    fun onLiveStatusChange(action: (Int) -> Unit)
}
