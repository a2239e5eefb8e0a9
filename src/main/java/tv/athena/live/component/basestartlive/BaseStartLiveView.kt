/*
 * Empty view for the start-live component: both binding a view model and initialising views do
 * nothing.
 */
package tv.athena.live.component.basestartlive

import android.support.v4.util.ArrayMap
import tv.athena.live.base.arch.IComponentView

/**
 * 开播组件 View
 *
 */
class BaseStartLiveView : IComponentView<BaseStartLiveViewModel> {
    override fun onBindViewModel(viewModel: BaseStartLiveViewModel?) {
    }

    override fun onInitView(viewResId: ArrayMap<String, Int>?) {
    }
}
