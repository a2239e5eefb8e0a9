/*
 * Creates and wires the watch component's API and view model, with no view of its own. Lifecycle
 * calls go to the view model: onCreate and onLeave use the field saved in onCreateViewModel, and
 * the others use the base class's mViewModel.
 */
package tv.athena.live.component.business.wath

import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.mvvm.MvvmComponent

class WatchComponent : MvvmComponent<WatchComponentApi, IComponentView<*>, WatchViewModel>() {
    private var watchViewModel: WatchViewModel? = null

    override fun onAllComponentsReady() {
        mViewModel.onAllComponentsReady()
    }

    override fun onCreateApi(): WatchComponentApi {
        return WatchApiImpl(this)
    }

    override fun onCreateView(): IComponentView<*>? {
        return null
    }

    override fun onCreateViewModel(): WatchViewModel {
        watchViewModel = WatchViewModel()
        watchViewModel!!.setComponent(this)
        return watchViewModel!!
    }

    /**
     * Does nothing to the view model if onCreateViewModel has not run yet.
     */
    override fun onCreate() {
        super.onCreate()
        watchViewModel?.onCreate(this)
    }

    fun onLeave() {
        watchViewModel?.onLeave()
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.destroy()
    }
}
