/*
 * Provides a view model bound to YYViewerComponent that holds no state of its own and passes its
 * create and destroy calls unchanged to the base class.
 */
package tv.athena.live.component

import tv.athena.live.base.mvvm.BaseComponentViewModel

class YYViewerViewModel : BaseComponentViewModel<YYViewerComponent>() {
    override fun onCreate(component: YYViewerComponent) {
        super.onCreate(component)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
