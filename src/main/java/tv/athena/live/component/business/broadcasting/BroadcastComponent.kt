/*
 * Builds the broadcast component with BroadcastApiImpl as its API, no view and BroadcastNormalImpl
 * as its view model. The view model gets a reference to the component on create and is destroyed
 * after the base teardown.
 */
package tv.athena.live.component.business.broadcasting

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.mvvm.MvvmComponent

/**
 * 主播开播组件
 */
class BroadcastComponent : MvvmComponent<IBroadcastComponentApi, IComponentView<*>, IBroadcast>() {

    override fun onCreateApi(): IBroadcastComponentApi {
        return BroadcastApiImpl(this)
    }

    override fun onCreateView(): IComponentView<*>? {
        return null
    }

    override fun onCreateViewModel(): IBroadcast {
        return BroadcastNormalImpl()
    }

    override fun onCreate() {
        super.onCreate()
        mViewModel.setComponent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.onDestroy()
    }
}
