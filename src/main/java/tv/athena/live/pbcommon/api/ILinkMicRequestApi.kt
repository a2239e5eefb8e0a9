/*
 * Declares the link-mic requests and the messages that arrive without a request, all under service
 * type 60035, with each method picking its message by the min and max on its own annotation.
 * Methods that take a request return a Call typed to the matching response, and methods with no
 * argument return a Broadcast typed to the message they deliver. Most methods use max 1019, while
 * the three MessageNano methods use 1088 or 9000, so the same min, such as 3, can appear in two
 * distinct pairs.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.google.protobuf.nano.MessageNano
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect
import tv.athena.live.request.Broadcast
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.OldPbServiceMeta

@Keep
@OldPbServiceMeta(serviceType = 60035)
interface ILinkMicRequestApi : IRequestApi {

    @OldPbServiceMeta(min = 1, max = 1019)
    fun inviteLiveInterconnect(req: Lpfm2ClientLiveinterconnect.InviteLiveInterconnectReq): Call<Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResp>

    @OldPbServiceMeta(min = 5, max = 1019)
    fun reportReceiveInviteLiveInterconnectUnicastReq(req: Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastReq): Call<Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastResp>

    @OldPbServiceMeta(min = 7, max = 1019)
    fun replyInviteLiveInterconnect(req: Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectReq): Call<Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectResp>

    @OldPbServiceMeta(min = 15, max = 1019)
    fun closeLiveInterconnect(req: Lpfm2ClientLiveinterconnect.CloseLiveInterconnectReq): Call<Lpfm2ClientLiveinterconnect.CloseLiveInterconnectResp>

    @OldPbServiceMeta(min = 17, max = 1019)
    fun liveInterconnectHeartbeat(req: Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatReq): Call<Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatResp>

    /**
     * Takes no request and returns a Broadcast of InviteLiveInterconnectUnicast. Its min 3 is the
     * same as onTransChannelLinkMicInviteUnicast's, and only the max values, 1019 here and 1088
     * there, tell the two apart.
     */
    @OldPbServiceMeta(min = 3, max = 1019)
    fun inviteLiveInterconnectUnicast(): Broadcast<Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast>

    @OldPbServiceMeta(min = 9, max = 1019)
    fun inviteLiveInterconnectResultUnicast(): Broadcast<Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResultUnicast>

    @OldPbServiceMeta(min = 13, max = 1019)
    fun liveInterconnectUpdateBroadcast(): Broadcast<Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateBroadcast>

    @OldPbServiceMeta(min = 14, max = 1019)
    fun liveInterconnectInfoUnicast(): Broadcast<Lpfm2ClientLiveinterconnect.LiveInterconnectInfosUnicast>

    @OldPbServiceMeta(min = 11, max = 1019)
    fun liveInterconnectUpdateUnicast(): Broadcast<Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateUnicast>

    /**
     * Typed only as MessageNano, so this declaration gives a listener no concrete message class,
     * and the payload has to be turned into a specific type elsewhere.
     */
    @OldPbServiceMeta(min = 3, max = 1088)
    fun onTransChannelLinkMicInviteUnicast(): Broadcast<MessageNano>

    /**
     * The only method here with max 9000, and its min 63 is also the highest in the interface.
     */
    @OldPbServiceMeta(min = 63, max = 9000)
    fun onInnerChannelLinkMicInviteUnicast(): Broadcast<MessageNano>

    @OldPbServiceMeta(min = 18, max = 1088)
    fun onTransChannelLinkMicUpdateUnicast(): Broadcast<MessageNano>

    //申请主播间连麦
    @OldPbServiceMeta(min = 21, max = 1019)
    fun applyInterconnectReq(req:Lpfm2ClientLiveinterconnect.ApplyInterconnectReq):Call<Lpfm2ClientLiveinterconnect.ApplyInterconnectResp>

    //主播间连麦申请结果通知
    @OldPbServiceMeta(min = 23, max = 1019)
    fun applyInterconnectUpdateUnicast():Broadcast<Lpfm2ClientLiveinterconnect.ApplyInterconnectUpdateUnicast>

    //主播间连麦重连
    @OldPbServiceMeta(min = 27, max = 1019)
    fun reconnect(req: Lpfm2ClientLiveinterconnect.ReconnectReq): Call<Lpfm2ClientLiveinterconnect.ReconnectResp>

    //连麦消息确认
    @OldPbServiceMeta(min = 29, max = 1019)
    fun sendAck(req: Lpfm2ClientLiveinterconnect.AckReq): Call<Lpfm2ClientLiveinterconnect.AckResp>
}
