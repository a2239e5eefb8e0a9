/*
 * Hosts a room-info view model that has no view of its own. The view model is created and kept in
 * a field, then started with this component in onCreate. It is told when the user leaves, and
 * destroyed along with the component.
 */
package tv.athena.live.component.business.roomInfov2

import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.mvvm.MvvmComponent

class RoomInfoV2Component : MvvmComponent<RoomInfoV2ApiImpl, IComponentView<*>, RoomInfoV2ViewModel>() {
    private var mRoomInfoV2ViewModel: RoomInfoV2ViewModel? = null

    override fun onCreateApi(): RoomInfoV2ApiImpl {
        return RoomInfoV2ApiImpl(this)
    }

    override fun onCreateView(): IComponentView<*>? {
        return null
    }

    override fun onCreateViewModel(): RoomInfoV2ViewModel {
        mRoomInfoV2ViewModel = RoomInfoV2ViewModel()
        return mRoomInfoV2ViewModel!!
    }

    override fun onCreate() {
        super.onCreate()
        // The view model is started only if onCreateViewModel has already run, because that method
        // is what sets this field.
        if (mRoomInfoV2ViewModel != null) {
            mRoomInfoV2ViewModel!!.onCreate(this)
        }
    }

    override fun onAllComponentsReady() {
    }

    /**
     * 离开房间使用
     */
    fun onLeave() {
        mViewModel?.onLeave()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is destroyed after the base teardown runs, and this line assumes the view
        // model is non-null.
        mViewModel!!.destroy()
    }
}
