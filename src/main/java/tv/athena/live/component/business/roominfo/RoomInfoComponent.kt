/*
 * Assembles the room info component with no view: its API forwards to a RoomInfoViewModel, which
 * starts listening for sid, broadcast and network changes on create and drops its broadcast and
 * network subscriptions on destroy.
 */
package tv.athena.live.component.business.roominfo

import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.mvvm.MvvmComponent

/**
 * 房间信息组件: 房间信息与麦位信息的查询和广播
 */
class RoomInfoComponent : MvvmComponent<RoomInfoApi, IComponentView<*>, RoomInfoViewModel>() {

    override fun onCreateApi(): RoomInfoApi {
        return RoomInfoApiImpl(this)
    }

    override fun onCreateView(): IComponentView<*>? {
        return null
    }

    override fun onCreateViewModel(): RoomInfoViewModel {
        return RoomInfoViewModel()
    }

    override fun onCreate() {
        super.onCreate()
        // The view model gets the shared sid source from this component's context here.
        mViewModel.onCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.destroy()
    }
}
