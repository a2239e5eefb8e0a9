/*
 * Registers the link-mic component under ILinkMicComponentApi. It builds the view model, the view
 * and the API object in its create hooks and keeps each in a private field. The API object wraps
 * the inherited mViewModel, not mLinkMicViewModel.
 */
package tv.athena.live.component

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.ILinkMicComponentApi
import tv.athena.live.base.mvvm.LiveRoomComponent
import tv.athena.live.component.linkmic.LinkMicComponentApiImpl
import tv.athena.live.component.linkmic.LinkMicView
import tv.athena.live.component.linkmic.LinkMicViewModel

/**
 * <p> 连麦组件，负责连麦流程的管理
 *
 */
@ComponentRegister(componentApiClazz = ILinkMicComponentApi::class)
class LinkMicComponent : LiveRoomComponent<ILinkMicComponentApi, LinkMicView, LinkMicViewModel>() {
    private var mLinkMicViewModel: LinkMicViewModel? = null
    private var mLinkMicView: LinkMicView? = null
    private var mLinkMicApiImpl: LinkMicComponentApiImpl? = null

    override fun getInitPriority(): Int {
        return 1
    }


    override fun onCreateViewModel(): LinkMicViewModel {
        mLinkMicViewModel = LinkMicViewModel()
        // The field is a mutable nullable var, so it cannot be smart-cast; the assertion holds
        // because the line above assigned it.
        return mLinkMicViewModel!!
    }

    override fun onCreateView(): LinkMicView {
        mLinkMicView = LinkMicView()
        return mLinkMicView!!
    }

    override fun onCreateApi(): ILinkMicComponentApi {
        mLinkMicApiImpl = LinkMicComponentApiImpl(mViewModel)
        return mLinkMicApiImpl!!
    }

    public override fun onAllComponentsReady() {
    }
}
