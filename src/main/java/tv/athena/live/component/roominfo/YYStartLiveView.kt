/*
 * Provides an empty view for the start-live component, whose setup and view-model binding do
 * nothing.
 */
package tv.athena.live.component.roominfo

import android.support.v4.util.ArrayMap

import tv.athena.live.base.arch.IComponentView

class YYStartLiveView : IComponentView<YYStartLiveViewModel> {
    override fun onInitView(viewResId: ArrayMap<String, Int>?) {

    }

    override fun onBindViewModel(viewModel: YYStartLiveViewModel?) {

    }
}
