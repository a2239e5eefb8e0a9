/*
 * Sends two kinds of request to remote services through ServiceUtils.send and hands each response
 * to the caller's IMessageCallback. Each method builds a new proto request and wraps it in a
 * ServiceUtils.ServiceReq that names the function and the server. It then sends the request. The
 * only shared state is the constant name strings, so calls are independent and can come in any
 * order.
 */
package tv.athena.live.component.business.roominfo.repository

import com.yy.liveplatform.proto.nano.LpfLiveinfo
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.IMessageCallback

/**
 * 房间信息(服务 lpfLiveRoomTemplate)与直播信息(服务 lpfLiveInfo)的请求
 */
class RoomInfoRepository {

    /**
     * Room info requests go to the template server and live info requests go to the live info
     * server; the function name travels with each request.
     */
    private val roomTemplateServerName = "lpfLiveRoomTemplate"
    private val liveInfoServerName = "lpfLiveInfo"
    private val getLiveRoomInfo = "getLiveRoomInfo"
    private val getLiveInfoByUid = "getLiveInfoByUid"

    fun getLiveRoomInfo(sid: Long, callback: IMessageCallback<LpfLiveroomtemplate.GetLiveRoomInfoResp>) {
        val req = LpfLiveroomtemplate.GetLiveRoomInfoReq()
        req.sid = sid
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = getLiveRoomInfo
        serviceReq.mServerName = roomTemplateServerName
        ServiceUtils.send(serviceReq, callback)
    }

    /**
     * The uid and liveBzType are copied into the request unchanged.
     */
    fun getLiveInfoByUidReq(uid: Long, liveBzType: Int, callback: IMessageCallback<LpfLiveinfo.GetLiveInfoByUidResp>) {
        val req = LpfLiveinfo.GetLiveInfoByUidReq()
        req.uid = uid
        req.liveBzType = liveBzType
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.mReqParam = req
        serviceReq.mFunctionName = getLiveInfoByUid
        serviceReq.mServerName = liveInfoServerName
        ServiceUtils.send(serviceReq, callback)
    }
}
