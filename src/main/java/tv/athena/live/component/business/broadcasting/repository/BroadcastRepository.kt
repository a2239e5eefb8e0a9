/*
 * Wraps each live-start, live-end, permission and type-change request in a ServiceUtils request
 * that names the fixed server and one remote function per method. The reply is left to the
 * caller's retry callback.
 */
package tv.athena.live.component.business.broadcasting.repository

import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.live.utils.ServiceUtils
import tv.athena.live.utils.ServiceUtils.SvcResultCusRetryCallBack

/**
 * 开播相关的请求, 都发往服务 lpfMedia
 */
object BroadcastRepository {

    private const val SERVER_NAME = "lpfMedia"
    private const val FUNC_START_LIVE = "startLive"
    private const val FUNC_END_LIVE = "endLive"
    private const val FUNC_CHECK_LIVE_PERMISSION = "checkLivePermission"
    private const val FUNC_UPDATE_MEDIA_TYPE = "updateMediaType"
    private const val FUNC_CHANGE_LIVE_ROOM_TYPE = "changeLiveRoomType"

    /**
     * The reply type T comes only from the callback, while the request is any MessageNano. Each
     * public wrapper below is what pairs a request type with its reply type and function name.
     */
    private fun <T : MessageNano> send(req: MessageNano, functionName: String, callback: SvcResultCusRetryCallBack<T>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = functionName
        serviceReq.mServerName = SERVER_NAME
        ServiceUtils.send(serviceReq, callback)
    }

    fun startLive(req: LpfMedia.StartLiveReq, callback: SvcResultCusRetryCallBack<LpfMedia.StartLiveResp>) {
        send(req, FUNC_START_LIVE, callback)
    }

    /**
     * The wrapper is named endLiveReq but calls the endLive function.
     */
    fun endLiveReq(req: LpfMedia.EndLiveReq, callback: SvcResultCusRetryCallBack<LpfMedia.EndLiveResp>) {
        send(req, FUNC_END_LIVE, callback)
    }

    fun checkLivePermission(req: LpfMedia.CheckLivePermissionReq, callback: SvcResultCusRetryCallBack<LpfMedia.CheckLivePermissionResp>) {
        send(req, FUNC_CHECK_LIVE_PERMISSION, callback)
    }

    /**
     * Named for media type, this calls the updateMediaType function with an UpdateMediaTypeReq.
     */
    fun changeLiveMediaType(req: LpfMedia.UpdateMediaTypeReq, callback: SvcResultCusRetryCallBack<LpfMedia.UpdateMediaTypeResp>) {
        send(req, FUNC_UPDATE_MEDIA_TYPE, callback)
    }

    fun changeLiveRoomType(req: LpfMedia.ChangeLiveRoomTypeReq, callback: SvcResultCusRetryCallBack<LpfMedia.ChangeLiveRoomTypeResp>) {
        send(req, FUNC_CHANGE_LIVE_ROOM_TYPE, callback)
    }
}
