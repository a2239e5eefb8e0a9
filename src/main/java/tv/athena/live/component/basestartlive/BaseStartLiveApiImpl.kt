/*
 * Implements the start-live API by sending each call one of two ways. Protobuf calls go to one of
 * three request proxies and are queued with the caller's PbCallback. These calls are channel
 * binding, starting and ending live, editing channel info, preparation data, title query,
 * permission check and heartbeat. Signal-channel calls pass unchanged to the view model given at
 * construction. These are join, leave, channel info update and mic queue operations. None of the
 * methods checks or changes its arguments.
 */
package tv.athena.live.component.basestartlive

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
import tv.athena.live.api.IAthLiveRoom
import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.IDataCallback
import tv.athena.live.pbcommon.api.IChannelRequestApi
import tv.athena.live.pbcommon.api.IHeartbeatRequestApi
import tv.athena.live.pbcommon.api.IStartLiveRequestApi
import tv.athena.live.request.PbRequest
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.signalapi.entity.AthSessEvent.ERequestOperRes
import tv.athena.live.signalapi.entity.AthSessMicEvent.ETSessMicSync
import tv.athena.live.signalapi.entity.AthSessRequest.SessAdd2TopFirstReq
import tv.athena.live.signalapi.entity.AthSessRequest.SessUpdateChInfoReq

/**
 * vh is the component's view model. Every signal-channel method below hands its work to it, and
 * this class keeps no other state besides the request proxies.
 */
class BaseStartLiveApiImpl(private val vh: BaseStartLiveViewModel) : IBaseStartLiveComponentApi {
    /**
     * Each proxy is created once, when this object is built, and every later call of its kind
     * reuses it.
     */
    private val channelRequest = PbRequest.create(IChannelRequestApi::class.java)
    private val startLiveRequest = PbRequest.create(IStartLiveRequestApi::class.java)
    private val heartbeatRequestApi = PbRequest.create(IHeartbeatRequestApi::class.java)

    override fun bindChannel(req: BindChannelReq, callback: PbCallback<BindChannelResp>) {
        // The callback is passed by name to enqueue. The response or failure can reach the caller
        // only through it, because this method returns nothing.
        channelRequest.bindChannel(req).enqueue(callback = callback)
    }

    override fun baseStartLive(req: StartLiveReq, callback: PbCallback<StartLiveResp>) {
        // Starting and ending live both go through startLiveRequest, the same proxy used for
        // channel info, preparation data, title and permission calls.
        startLiveRequest.startLive(req).enqueue(callback = callback)
    }

    override fun baseEndLive(req: EndLiveReq, callback: PbCallback<EndLiveResp>) {
        startLiveRequest.endLive(req).enqueue(callback = callback)
    }

    override fun editLiveChannelInfo(req: EditLiveChannelInfoReq, callback: PbCallback<EditLiveChannelInfoResp>) {
        startLiveRequest.editLiveChannelInfo(req).enqueue(callback = callback)
    }

    override fun prepareStartLiveData(req: PrepareStartLiveDataReq, callback: PbCallback<PrepareStartLiveDataResp>) {
        startLiveRequest.prepareStartLiveData(req).enqueue(callback = callback)
    }

    override fun queryTitle(req: PrepareStartLiveDataReq, callback: PbCallback<QueryTitleResp>) {
        // This takes the same PrepareStartLiveDataReq type as prepareStartLiveData, but the proxy
        // returns a QueryTitleResp.
        startLiveRequest.queryTitle(req).enqueue(callback = callback)
    }

    override fun checkLivePermission(req: CheckLivePermissionReq, callback: PbCallback<CheckLivePermissionResp>) {
        startLiveRequest.checkLivePermission(req).enqueue(callback = callback)
    }

    override fun heartbeat(req: HeartbeatReq, callback: PbCallback<HeartbeatResp>) {
        // Heartbeats use their own proxy, separate from the start-live requests.
        heartbeatRequestApi.heartbeat(req).enqueue(callback = callback)
    }

    override fun joinSignalChannel(
        sid: Long,
        subSid: Long,
        props: SparseArray<ByteArray>?,
        appJoinType: Int,
        businessId: Int,
        appctx: ByteArray?,
        callback: IDataCallback<IAthLiveRoom.JoinResult>?
    ) {
        // Every argument is forwarded as it is, including null props, appctx or callback. Handling
        // of those nulls is left to the view model.
        vh.joinSignalChannel(sid, subSid, props, appJoinType, businessId, appctx, callback)
    }

    override fun leaveSignalChannel() {
        vh.leaveSignalChannel()
    }

    override fun updateChInfo(req: SessUpdateChInfoReq, callback: IDataCallback<ERequestOperRes>?) {
        // The callback may be null, and it is passed to the view model without any check.
        vh.updateChInfo(req, callback)
    }

    override fun micAdd2TopFirst(req: SessAdd2TopFirstReq, callback: IDataCallback<ERequestOperRes>?) {
        vh.micAdd2TopFirst(req, callback)
    }

    override fun requestMicQueueList(topSid: Long, callback: IDataCallback<ETSessMicSync>?) {
        vh.requestMicQueueList(topSid, callback)
    }

    override fun setTopQueueTime(topSid: Long, time: Int) {
        // Unlike the other signal-channel calls, this one has no callback, so nothing reports its
        // outcome to the caller.
        vh.setTopQueueTime(topSid, time)
    }
}
