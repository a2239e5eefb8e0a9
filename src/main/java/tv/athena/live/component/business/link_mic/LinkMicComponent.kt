/*
 * Builds the link-mic API, view and view model through the MvvmComponent factory hooks, keeping
 * its own reference to each. It links the API to the view and view model in onAllComponentsReady.
 * onCreate and onDestroy call the base class first, then forward to the view model.
 */
package tv.athena.live.component.business.link_mic

import tv.athena.live.api.link_mic.ILinkMicApi
import tv.athena.live.base.mvvm.MvvmComponent

class LinkMicComponent : MvvmComponent<ILinkMicApi, LinkMicView, LinkMicViewModel>() {
    private var mLinkMicView: LinkMicView? = null
    private var mLinkMicViewModel: LinkMicViewModel? = null
    private var mLinkMicApiImpl: LinkMicApiImpl? = null

    override fun onAllComponentsReady() {
        // Skipped if onCreateApi has not run, leaving every API call a no-op.
        mLinkMicApiImpl?.setComponent(this)
    }

    override fun onCreateApi(): ILinkMicApi {
        mLinkMicApiImpl = LinkMicApiImpl()
        return mLinkMicApiImpl!!
    }

    override fun onCreateView(): LinkMicView {
        mLinkMicView = LinkMicView()
        return mLinkMicView!!
    }

    override fun onCreateViewModel(): LinkMicViewModel {
        mLinkMicViewModel = LinkMicViewModel(this)
        return mLinkMicViewModel!!
    }

    override fun onCreate() {
        super.onCreate()
        mLinkMicViewModel?.onCreate(this)
    }

    fun onLeave() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mLinkMicViewModel?.onDestroy()
    }
}
