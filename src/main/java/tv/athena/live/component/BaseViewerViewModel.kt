/*
 * Ties the shared player holder to this view model's lifetime: on destroy, every stored player
 * entry is dropped.
 */
package tv.athena.live.component

import tv.athena.live.base.mvvm.BaseComponentViewModel
import tv.athena.live.component.player.BasePlayerTempHolder

class BaseViewerViewModel : BaseComponentViewModel<BaseViewerComponent>() {


    override fun onDestroy() {
        super.onDestroy()
        BasePlayerTempHolder.clear()
    }
}
