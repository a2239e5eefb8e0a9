/*
 * Registers a live-room viewer component under IYYViewerComponentApi. It builds its view model and
 * lazily creates one YYViewerComponentApiImpl from the component manager and that view model. It
 * declares IBaseViewerComponentApi as a forced dependency, and when the component is detached from
 * the room it passes teardown to the API object after the base class has run its own.
 */
package tv.athena.live.component

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.IBaseViewerComponentApi
import tv.athena.live.api.IYYViewerComponentApi
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.base.mvvm.LiveRoomComponentV2
import tv.athena.live.utils.ALog

@ComponentRegister(componentApiClazz = IYYViewerComponentApi::class)
class YYViewerComponent : LiveRoomComponentV2<IYYViewerComponentApi, YYViewerViewModel>() {
    override fun onCreateViewModel() = YYViewerViewModel()

    override fun onAllComponentsReady() {
        ALog.i("YYViewerComponent", "onAllComponentsReady")
    }

    override fun onDetachedFromRoom() {
        super.onDetachedFromRoom()
        // Teardown reaches the API object only through the field that onCreateApi sets, so
        // onCreateApi must have run before detach.
        ALog.i("YYViewerComponent", "onDetachedFromRoom() called")
        (mViewerComponentApi as YYViewerComponentApiImpl).onDetachedFromRoom()
    }

    private var mViewerComponentApi: IYYViewerComponentApi? = null

    override fun onCreateApi(): IYYViewerComponentApi {
        // Later calls return the first instance, so the helpers it holds stay the same for the
        // life of the component.
        if (mViewerComponentApi == null) {
            mViewerComponentApi = YYViewerComponentApiImpl(componentManager as ComponentManager, mViewModel)
        }
        return mViewerComponentApi!!
    }

    // 声明强依赖的组件Api
    override fun getForceDependenciesComponentApi() =
        arrayListOf<Class<out IComponentApi>>(
            IBaseViewerComponentApi::class.java,
            )
}
