/*
 * Meets the component's view contract with no behavior: it neither binds to the view model nor
 * sets up any views.
 */
package tv.athena.live.component.channel

import android.support.v4.util.ArrayMap
import tv.athena.live.base.arch.IComponentView

class YYChannelView : IComponentView<YYChannelViewModel> {

    override fun onBindViewModel(viewModel: YYChannelViewModel?) {
    }

    override fun onInitView(viewResId: ArrayMap<String, Int>?) {

    }
}
