/*
 * Registers the room-info component under IRoomInfoComponentApi. It builds a RoomInfoViewModel and
 * an API facade that wraps that same view model, and declares the YY channel component API as a
 * forced dependency.
 */
package tv.athena.live.component

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.IRoomInfoComponentApi
import tv.athena.live.api.IYYChannelComponentApi
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.mvvm.LiveRoomComponentV2
import tv.athena.live.component.roominfo.RoomInfoComponentApiImpl
import tv.athena.live.component.roominfo.RoomInfoViewModel

/**
 * <p> roominfo组件
 */
@ComponentRegister(componentApiClazz = IRoomInfoComponentApi::class)
class RoomInfoComponent : LiveRoomComponentV2<IRoomInfoComponentApi, RoomInfoViewModel>() {
    override fun onCreateViewModel() = RoomInfoViewModel()

    /**
     * The facade forwards every call to mViewModel, so the component and its API share one set of
     * function objects.
     */
    override fun onCreateApi(): IRoomInfoComponentApi = RoomInfoComponentApiImpl(mViewModel)

    override fun getInitPriority() = 0

    override fun onAllComponentsReady() = Unit

    override fun getForceDependenciesComponentApi(): List<Class<out IComponentApi>> {
        return arrayListOf<Class<out IComponentApi>>().apply {
            add(IYYChannelComponentApi::class.java)
        }
    }
}
