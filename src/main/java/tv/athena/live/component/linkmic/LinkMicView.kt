/*
 * Empty view for the link-mic component: binding a view model and initialising views do nothing.
 */
package tv.athena.live.component.linkmic

import android.support.v4.util.ArrayMap
import tv.athena.live.base.arch.IComponentView

class LinkMicView : IComponentView<LinkMicViewModel> {
    override fun onBindViewModel(viewModel: LinkMicViewModel?) {
    }

    override fun onInitView(viewResId: ArrayMap<String, Int>?) {
    }
}
