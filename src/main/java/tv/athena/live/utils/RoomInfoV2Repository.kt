/*
 * Sends room-info V2 requests, single and batch, to the lpfLiveRoomTemplateV2 service through
 * ServiceUtils, and holds a shared map and a timestamp that clearCache resets together. The single
 * request wraps the caller's callback. A success with code 0 first records the response's
 * timestamp, and every result is then forwarded unchanged. The batch request passes the callback
 * straight through, so it never touches the timestamp.
 */
package tv.athena.live.utils

import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import java.util.concurrent.ConcurrentHashMap
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult

/**
 * 房间信息V2的请求(服务 lpfLiveRoomTemplateV2)与按流房间号的缓存
 */
object RoomInfoV2Repository {

    private const val TAG = "RoomInfoV2Repository"
    private const val SERVER_NAME = "lpfLiveRoomTemplateV2"
    private const val FUNC_GET_LIVE_ROOM_INFO_V2 = "getLiveRoomInfoV2"
    private const val FUNC_BATCH_GET_LIVE_ROOM_INFO_V2 = "batchGetLiveRoomInfoV2"

    /**
     * 流房间号 -> 最近一次的房间信息
     */
    val mCacheRepository: MutableMap<String, LpfLiveroomtemplateV2.LiveRoomInfoV2> = ConcurrentHashMap()

    /**
     * 最近一次成功请求的时间戳
     */
    var mCacheTimeStamp: Long = 0

    fun clearCache() {
        ALog.i(TAG, "clearCache")
        mCacheRepository.clear()
        mCacheTimeStamp = 0
    }

    fun getLiveRoomInfoRespV2(
        req: LpfLiveroomtemplateV2.GetLiveRoomInfoReqV2,
        callback: ServiceUtils.SvcResultCusRetryCallBack<LpfLiveroomtemplateV2.GetLiveRoomInfoRespV2>
    ) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = FUNC_GET_LIVE_ROOM_INFO_V2
        serviceReq.mServerName = SERVER_NAME
        ServiceUtils.send(serviceReq, object : ServiceUtils.SvcResultCusRetryCallBack<LpfLiveroomtemplateV2.GetLiveRoomInfoRespV2>() {
            // Creating the response object is left to the caller's callback.
            override fun get(): LpfLiveroomtemplateV2.GetLiveRoomInfoRespV2 = callback.get()

            override fun onMessageSuccess(response: MessageResponse<LpfLiveroomtemplateV2.GetLiveRoomInfoRespV2>) {
                // A non-zero code still reaches the callback but leaves the stored timestamp as it
                // was.
                if (response.message.code == 0) {
                    mCacheTimeStamp = response.message.timestamp
                }
                callback.onMessageSuccess(response)
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                callback.onMessageFail(errorCode, ex)
            }
        })
    }

    fun batchGetLiveRoomInfoReqV2(
        streamRoomIds: Array<String?>,
        callback: ServiceUtils.SvcResultCusRetryCallBack<LpfLiveroomtemplateV2.BatchGetLiveRoomInfoRespV2?>
    ) {
        val req = LpfLiveroomtemplateV2.BatchGetLiveRoomInfoReqV2()
        // Null ids are dropped before sending. For example, ["a", null, "b"] goes out as ["a",
        // "b"], and an all-null array sends an empty list.
        req.streamRoomIds = streamRoomIds.filterNotNull().toTypedArray()
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = FUNC_BATCH_GET_LIVE_ROOM_INFO_V2
        serviceReq.mServerName = SERVER_NAME
        ServiceUtils.send(serviceReq, callback)
    }
}
