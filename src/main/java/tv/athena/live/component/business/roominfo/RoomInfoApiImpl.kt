/*
 * Exposes room info to callers by forwarding each RoomInfoApi call to the component's view model;
 * while that view model is null, calls do nothing and micInfos is null.
 */
package tv.athena.live.component.business.roominfo

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import tv.athena.live.api.roominfo.RoomInfoApi

/**
 * RoomInfoApi 转给组件的 RoomInfoViewModel
 */
class RoomInfoApiImpl(private val mComponent: RoomInfoComponent) : RoomInfoApi {

    /**
     * Returns the view model's own per-position map, not a copy, so it reflects later mic updates.
     */
    override val micInfos: Map<Int, LpfLiveinterconnect.LiveInterconnectInfo>?
        get() = mComponent.viewModel?.getMicInfos()

    override fun getLiveRoomInfo(sid: Long) {
        mComponent.viewModel?.getLiveRoomInfo(sid)
    }

    override fun addRoomInfoListener(listener: RoomInfoApi.RoomInfoListener?) {
        mComponent.viewModel?.addRoomInfoListener(listener)
    }

    override fun removeRoomInfoListener(listener: RoomInfoApi.RoomInfoListener?) {
        mComponent.viewModel?.removeRoomInfoListener(listener)
    }
}
