/*
 * Registers a live-room component for the viewer API and supplies its view model and API object
 * through factory callbacks. onCreateApi reads mViewModel, so it depends on onCreateViewModel
 * having run first. Init priority is fixed at 1.
 */
package tv.athena.live.component

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.IBaseViewerComponentApi
import tv.athena.live.base.mvvm.LiveRoomComponentV2

/**
 * viewer组件对外包装
 *
 */
@ComponentRegister(IBaseViewerComponentApi::class)
class BaseViewerComponent : LiveRoomComponentV2<IBaseViewerComponentApi, BaseViewerViewModel>() {

    private var mLinkMicViewModel: BaseViewerViewModel? = null
    private var mLinkMicApiImpl: BaseViewerComponentApiImpl? = null

    override fun onAllComponentsReady() {

    }

    override fun onCreateApi(): IBaseViewerComponentApi {
        mLinkMicApiImpl = BaseViewerComponentApiImpl(mViewModel)
        return mLinkMicApiImpl!!
    }

    override fun getInitPriority(): Int {
        return 1
    }

    override fun onCreateViewModel(): BaseViewerViewModel {
        mLinkMicViewModel = BaseViewerViewModel()
        return mLinkMicViewModel!!
    }
}
