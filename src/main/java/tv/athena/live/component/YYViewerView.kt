/*
 * Implements the component view contract for YYViewerViewModel, but both hooks are empty, so view
 * setup and view-model binding do nothing.
 */
package tv.athena.live.component

import android.support.v4.util.ArrayMap

import tv.athena.live.base.arch.IComponentView

class YYViewerView : IComponentView<YYViewerViewModel> {

    override fun onInitView(viewResId: ArrayMap<String, Int>?) {

    }

    override fun onBindViewModel(viewModel: YYViewerViewModel?) {

    }
}
