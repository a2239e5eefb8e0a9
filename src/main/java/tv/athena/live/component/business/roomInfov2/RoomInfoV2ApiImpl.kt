/*
 * Exposes the room-info component as RoomInfoV2Api. It forwards the room-info, listener and
 * handling calls to the component's view model, cast to RoomInfoV2ViewModel, and sends batch
 * requests to RoomInfoV2Repository. The component must have created its view model before any
 * forwarded call.
 */
package tv.athena.live.component.business.roomInfov2

import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import tv.athena.live.api.roominfov2.RoomInfoV2Api
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.utils.RoomInfoV2Repository
import tv.athena.live.utils.ServiceUtils

class RoomInfoV2ApiImpl(private val mComponent: RoomInfoV2Component) : RoomInfoV2Api {
    /**
     * Returns the RoomInfoV2Api interface class as the key, not the RoomInfoV2ApiImpl class.
     */
    fun getApiKey(): Class<out IComponentApi?> {
        return RoomInfoV2Api::class.java
    }

    /**
     * Each call here throws if the component has no RoomInfoV2ViewModel yet, e.g. before
     * onCreateViewModel has run.
     */
    override fun getLiveRoomInfoRespV2(streamRoomId: String) {
        (mComponent.viewModel as RoomInfoV2ViewModel?)!!.getLiveRoomInfoRespV2(streamRoomId)
    }

    /**
     * Listeners are held by the view model, not by this class.
     */
    override fun addRoomInfoV2Listener(roomInfoV2Listener: RoomInfoV2Api.RoomInfoV2Listener) {
        (mComponent.viewModel as RoomInfoV2ViewModel?)!!.addRoomInfoV2Listener(roomInfoV2Listener)
    }

    override fun removeRoomInfoV2Listener(roomInfoV2Listener: RoomInfoV2Api.RoomInfoV2Listener) {
        (mComponent.viewModel as RoomInfoV2ViewModel?)!!.removeRoomInfoV2Listener(roomInfoV2Listener)
    }

    /**
     * This goes straight to the repository, so it works without a view model.
     */
    fun batchGetLiveRoomInfoReqV2(streamRoomIds: Array<String?>, callback: ServiceUtils.SvcResultCusRetryCallBack<LpfLiveroomtemplateV2.BatchGetLiveRoomInfoRespV2?>) {
        // The array, null entries included, and the callback are passed on unchanged.
        RoomInfoV2Repository.batchGetLiveRoomInfoReqV2(streamRoomIds, callback)
    }

    /**
     * Passes a LiveRoomInfoV2 the caller already holds to the view model, with no room id
     * involved.
     */
    fun handleRoomInfoV2(roomInfoV2: LpfLiveroomtemplateV2.LiveRoomInfoV2) {
        (mComponent.viewModel as RoomInfoV2ViewModel?)!!.handleRoomInfoV2(roomInfoV2)
    }

}
