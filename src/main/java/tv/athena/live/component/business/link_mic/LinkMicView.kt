/*
 * A component view for LinkMicViewModel whose bind and init callbacks both do nothing.
 */
package tv.athena.live.component.business.link_mic

import android.support.v4.util.ArrayMap
import tv.athena.live.base.arch.IComponentView

class LinkMicView : IComponentView<LinkMicViewModel> {
    override fun onBindViewModel(viewModel: LinkMicViewModel?) {

    }

    override fun onInitView(viewResId: ArrayMap<String, Int>?) {
    }
}
