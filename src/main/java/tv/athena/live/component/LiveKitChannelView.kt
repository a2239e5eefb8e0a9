/*
 * Provides no UI: both view callbacks are empty, so neither resource ids nor the view model are
 * used.
 */
package tv.athena.live.component

import android.support.v4.util.ArrayMap

import tv.athena.live.base.arch.IComponentView

class LiveKitChannelView : IComponentView<LiveKitChannelViewModel> {
    override fun onInitView(viewResId: ArrayMap<String, Int>?) {
    }


    override fun onBindViewModel(viewModel: LiveKitChannelViewModel?) {

    }

}
