/*
 * Registers the basic start-live component under IBaseStartLiveComponentApi and builds its three
 * parts. These are a new view model, an empty view, and an API object that wraps that view model.
 * The API sends network requests itself and passes signal-channel calls on to the view model.
 */
package tv.athena.live.component

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.base.mvvm.LiveRoomComponent
import tv.athena.live.component.basestartlive.BaseStartLiveApiImpl
import tv.athena.live.component.basestartlive.BaseStartLiveView
import tv.athena.live.component.basestartlive.BaseStartLiveViewModel

/**
 * 基本开播组件
 */
@ComponentRegister(componentApiClazz = IBaseStartLiveComponentApi::class)
class BaseStartLiveComponent : LiveRoomComponent<IBaseStartLiveComponentApi, BaseStartLiveView, BaseStartLiveViewModel>() {
    override fun onCreateViewModel(): BaseStartLiveViewModel {
        return BaseStartLiveViewModel()
    }

    override fun onCreateView(): BaseStartLiveView {
        return BaseStartLiveView()
    }

    override fun onCreateApi(): IBaseStartLiveComponentApi {
        // The API receives mViewModel, so this relies on the view model having been created before
        // the API is requested.
        return BaseStartLiveApiImpl(mViewModel)
    }

    override fun getInitPriority(): Int {
        // Fixed init priority value handed to the base component.
        return 1
    }

    override fun onAllComponentsReady() {
        //其他组件都已准备就绪，此处可以获取其他组件的依赖进行各种初始化操作
    }
}
