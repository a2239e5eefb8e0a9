/*
 * Registers a live-room component that offers the channel join and leave API, with an empty view
 * and a view model. The component creates a single API object and returns it from onCreateApi.
 * When the component detaches from the room, it tells that object to release its live engine.
 */
package tv.athena.live.component

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.base.mvvm.LiveRoomComponent
import tv.athena.live.utils.ALog

private const val TAG = "LiveKitChannelComponent"

@ComponentRegister(componentApiClazz = ILiveKitChannelComponentApi::class)
class LiveKitChannelComponent :
        LiveRoomComponent<ILiveKitChannelComponentApi, LiveKitChannelView, LiveKitChannelViewModel>() {

    /**
     * Created once with the component, and onCreateApi returns this same instance, so every caller
     * shares one join and role state.
     */
    private val livekitChannelComponentApi = LiveKitChannelComponentApiImpl(this)

    override fun onCreateViewModel() = LiveKitChannelViewModel()

    override fun onCreateView() = LiveKitChannelView()

    override fun onAllComponentsReady() {
        ALog.i(TAG, "onAllComponentsReady")
    }

    /**
     * 从房间组件变成分离出来
     */
    override fun onDetachedFromRoom() {
        super.onDetachedFromRoom()
        // Runs after the base detach, and removes the API object's event handler and destroys its
        // engine.
        livekitChannelComponentApi.onDetachedFromRoom()
    }

    /**
     * 创建当前组件的api
     */
    override fun onCreateApi(): ILiveKitChannelComponentApi {
        return livekitChannelComponentApi
    }

    override fun getInitPriority(): Int {
        // The framework gets 1 as this component's init priority and decides the ordering in
        // LiveRoomComponent.
        return 1
    }
}
