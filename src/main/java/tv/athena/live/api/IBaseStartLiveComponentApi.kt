package tv.athena.live.api

import android.util.SparseArray
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientChannel.BindChannelReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientChannel.BindChannelResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientHeartbeat.HeartbeatReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientHeartbeat.HeartbeatResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.CheckLivePermissionReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.CheckLivePermissionResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EditLiveChannelInfoReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EditLiveChannelInfoResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.PrepareStartLiveDataReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.PrepareStartLiveDataResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.QueryTitleResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.StartLiveReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.StartLiveResp
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.signalapi.entity.AthSessEvent.ERequestOperRes
import tv.athena.live.signalapi.entity.AthSessMicEvent.ETSessMicSync
import tv.athena.live.signalapi.entity.AthSessRequest.SessAdd2TopFirstReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessUpdateChInfoReq

/**
开播组件api接口
 */
interface IBaseStartLiveComponentApi : IComponentApi {

    /**
     * 绑定渠道
     */
    fun bindChannel(req: BindChannelReq, callback: PbCallback<BindChannelResp>)

    /**
     * 准备开播数据
     */
    fun prepareStartLiveData(req: PrepareStartLiveDataReq, callback: PbCallback<PrepareStartLiveDataResp>)

    /**
     * 查询开播标题
     */
    fun queryTitle(req: PrepareStartLiveDataReq, callback: PbCallback<QueryTitleResp>)

    /**
     * 校验是否可开播
     */
    fun checkLivePermission(req: CheckLivePermissionReq, callback: PbCallback<CheckLivePermissionResp>)

    /**
     * 开播
     */
    fun baseStartLive(req: StartLiveReq, callback: PbCallback<StartLiveResp>)

    /**
     * 结束开播
     */
    fun baseEndLive(req: EndLiveReq, callback: PbCallback<EndLiveResp>)

    /**
     * 开播时编辑频道信息
     */
    fun editLiveChannelInfo(req: EditLiveChannelInfoReq, callback: PbCallback<EditLiveChannelInfoResp>)

    /**
     * 开播心跳
     */
    fun heartbeat(req: HeartbeatReq, callback: PbCallback<HeartbeatResp>)

    /**
     * 初始化信令频道
     */
    fun joinSignalChannel(sid: Long, subSid: Long, props: SparseArray<ByteArray>?, appJoinType: Int, businessId: Int, appctx: ByteArray?, callback: IDataCallback<IAthLiveRoom.JoinResult>? = null)

    /**
     * 离开信令频道
     */
    fun leaveSignalChannel()

    /**
     * 信令更新标题、公告等
     */
    fun updateChInfo(req: SessUpdateChInfoReq, callback: IDataCallback<ERequestOperRes>? = null)

    /**
     * 信令设置顶麦
     */
    fun micAdd2TopFirst(req: SessAdd2TopFirstReq, callback: IDataCallback<ERequestOperRes>? = null)

    /**
     * 信令获取顶麦
     */
    fun requestMicQueueList(topSid: Long, callback: IDataCallback<ETSessMicSync>?)

    /**
     * 设置顶麦时长
     */
    fun setTopQueueTime(topSid: Long, time:Int = 9999)

}
