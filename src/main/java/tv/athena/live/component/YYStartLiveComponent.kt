/*
 * Registers a live-room component under IYYLiveComponentApi and creates its view, view model and
 * API implementation, which holds the start and stop logic. It declares the link-mic and base
 * start-live APIs as forced dependencies. When destroyed, it releases the shared
 * StepsCombinationFactory object.
 */
package tv.athena.live.component

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.ILinkMicComponentApi
import tv.athena.live.api.IYYLiveComponentApi
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.base.mvvm.LiveRoomComponent
import tv.athena.live.component.roominfo.YYStartLiveComponentApiImpl
import tv.athena.live.component.roominfo.YYStartLiveView
import tv.athena.live.component.roominfo.YYStartLiveViewModel
import tv.athena.live.factory.StepsCombinationFactory
import tv.athena.live.room.BaseLiveRoom

/**
 * 开直播组件
 */
@ComponentRegister(componentApiClazz = IYYLiveComponentApi::class)
class YYStartLiveComponent : LiveRoomComponent<IYYLiveComponentApi, YYStartLiveView, YYStartLiveViewModel>() {
    override fun getInitPriority(): Int {
        return 0
    }

    override fun onCreateView(): YYStartLiveView {
        return YYStartLiveView()
    }

    override fun onCreateViewModel(): YYStartLiveViewModel {
        return YYStartLiveViewModel()
    }

    override fun onCreateApi(): IYYLiveComponentApi {
        // The cast expects the concrete ComponentManager, which the API implementation uses to
        // look up sibling component APIs through getOtherComponentApi.
        return YYStartLiveComponentApiImpl(componentManager as ComponentManager)
    }

    override fun onAllComponentsReady() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // YYStartLiveComponentApiImpl.release() makes the same call on the same factory object.
        StepsCombinationFactory.release()
    }

    override fun onAttachedToRoom(liveRoom: BaseLiveRoom?) {
        super.onAttachedToRoom(liveRoom)

    }

    override fun onDetachedFromRoom() {
        super.onDetachedFromRoom()
    }

    override fun getForceDependenciesComponentApi(): MutableList<Class<out IComponentApi>> {
        // The API implementation reaches both of these APIs, through StartLiveBaseData's
        // linkMicApi and baseStartLiveApi and through getOtherComponentApi.
        val list: MutableList<Class<out IComponentApi>> = mutableListOf()
        list.add(ILinkMicComponentApi::class.java)
        list.add(IBaseStartLiveComponentApi::class.java)
        return list
    }
}
