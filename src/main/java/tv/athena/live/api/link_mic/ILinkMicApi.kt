package tv.athena.live.api.link_mic

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.view.ViewGroup
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import tv.athena.live.api.IDataCallback
import tv.athena.live.base.arch.IComponentApi

/**
 * Several requests come as overload pairs that differ by one parameter: mediaType for
 * sendInviteReq and acceptInviteLiveInterconnectReq, and extend for closeLiveInterconnectReq.
 * Changing one overload of a pair does not change the other. The mediaType codes are set per
 * method. The invite and accept docs use 1 for video and 2 for audio, while
 * directLiveInterconnectReq documents 0 for audio and 1 for video, so check that method's own doc
 * before passing a value. In sendBatchInviteReq and refuseInviteLiveInterconnectReq, a defaulted
 * parameter comes before a required one. A caller that leaves out the default must pass the later
 * arguments by name. For example, sendBatchInviteReq(uids, sid, businessType = type, callBack =
 * null) sends startPosition 0 and extend "". Implementations inherit the default values declared
 * here and may not redeclare them, so a default can only be changed in this interface.
 */
interface ILinkMicApi : IComponentApi {
    /**
     * 获取直播间内连麦用户列表
     *
     * @param callBack  数据回调
     *
     */
    fun getInterConnectUserList(callBack: IDataCallback<LpfLiveinterconnect.GetInterconnectUserListResp>?)

    /**
     *  发送连麦邀请
     *
     *  @param  inviteUid       被邀请用户id
     *  @param  position        连麦位置 0 为通过后自由分配位置， 1->mMaxLives 为邀请上麦时跟桌位置绑定
     *  @param  businessType
     *  @param  extend
     *  @param  callback        数据回调
     *
     */
    fun sendInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        position: Int, businessType: Int,
        extend: String?,
        callback: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?
    )

    /**
     *  发送连麦邀请
     *
     *  @param  inviteUid       被邀请用户id
     *  @param  position        连麦位置 0 为通过后自由分配位置， 1->mMaxLives 为邀请上麦时跟桌位置绑定
     *  @param  businessType
     *  @param  mediaType       直播间媒体类型  1:video 类型  2:audio 类型
     *  @param  extend
     *  @param  callback        数据回调
     *
     */
    fun sendInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        position: Int, businessType: Int,
        mediaType: Int,
        extend: String?,
        callback: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?
    )

    /**
     *  群发连麦邀请
     *
     *  @param  inviteUidArray      被邀请用户id列表
     *  @param  startPosition       邀请用户连麦连位的起始位置
     *  @param  extend
     *  @param  callBack
     *
     */
    fun sendBatchInviteReq(
        inviteUidArray: LongArray,
        inviteSid: Long,
        startPosition: Int = 0,
        extend: String? = "",
        businessType: Int,
        callBack: IDataCallback<LpfLiveinterconnect.BatchInviteLiveInterconnectResp>?
    )

    /**
     *  取消邀请连麦
     *
     *  @param  inviteUid           被邀请用户id
     *  @param  callBack            数据回调
     *
     */
    fun cancelInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        businessType: Int,
        callBack: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?
    )

    /**
     *  同意连麦邀请
     *
     *  @param  replyInviteUserInfo 同意连麦用户信息
     *  @param  position            连麦位置 0 为通过后自由分配位置， 1->mMaxLives 为邀请上麦时跟桌位置绑定
     *  @param  extend              扩展字段
     *  @param  callBack
     *
     */
    fun acceptInviteLiveInterconnectReq(
        replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo,
        businessType: Int,
        position: Int,
        extend: String? = "",
        callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>? = null
    )

    /**
     *  同意连麦邀请
     *
     *  @param  replyInviteUserInfo 同意连麦用户信息
     *  @param  position            连麦位置 0 为通过后自由分配位置， 1->mMaxLives 为邀请上麦时跟桌位置绑定
     *  @param  mediaType           直播间媒体类型  1:video 类型  2:audio 类型
     *  @param  extend              扩展字段
     *  @param  callBack
     *
     */
    fun acceptInviteLiveInterconnectReq(
        replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo,
        businessType: Int,
        position: Int,
        mediaType: Int,
        extend: String? = "",
        callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>? = null
    )

    /**
     *
     *  拒绝连麦邀请
     *
     *  @param  replyInviteUserInfo 拒绝连麦用户信息
     *  @param  callBack            数据回调
     */
    fun refuseInviteLiveInterconnectReq(
        replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo,
        businessType: Int,
        position: Int,
        isAutoReject: Boolean = false,
        callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>?
    )


    /**
     *  主播关闭用户连麦
     *
     *  @param  closeUid          要被关闭的交互用户
     *  @param  callback          数据回调
     */
    fun closeLiveInterconnectReq(
        closeUid: Long,
        businessType: Int,
        callback: IDataCallback<LpfLiveinterconnect.CloseLiveInterconnectResp>?
    )

    /**
     *  主播关闭用户连麦
     *
     *  @param  closeUid          要被关闭的交互用户
     *  @param  extend            扩展字段
     *  @param  callback          数据回调
     */
    fun closeLiveInterconnectReq(
        closeUid: Long,
        businessType: Int,
        extend: String? = null,
        callback: IDataCallback<LpfLiveinterconnect.CloseLiveInterconnectResp>? = null
    )

    /**
     * 切换视频的outstanding容器
     *
     * @param sid sid
     * @param remoteUid 远端uid
     * @param viewContainer 视频渲染容器
     * @param businessType 业务类型
     *
     */
    fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int)


    /**
     * 申请连麦
     *
     * @param anchorUid 主播 Uid
     * @param businessType 直播间业务类型
     * @param sid 直播间id
     * @param callback 请求回调
     */
    fun applyConnectReq(
        anchorUid: Long,
        businessType: Int,
        sid: Long,
        callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?
    )


    /**
     * 取消申请连麦
     *
     * @param anchorUid 主播 Uid
     * @param businessType 直播间业务类型
     * @param sid 直播间id
     * @param callback 请求回调
     */
    fun cancelApplyConnectReq(
        anchorUid: Long,
        businessType: Int,
        sid: Long,
        callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?
    )

    /**
     * 获取申请连麦列表
     *
     * @param anchorUid 主播 Uid
     * @param businessType 直播间业务类型
     * @param sid 直播间id
     * @param callBack 请求回调
     */
    fun getApplyConnectListReq(
        anchorUid: Long,
        businessType: Int,
        sid: Long,
        callBack: IDataCallback<LpfLiveinterconnect.GetApplyConnectListResp>?
    )


    /**
     * 监听连麦申请到列表事件
     *
     * @param  owner    生命周期持有者
     * @param  observer 连麦请求回调
     */
    fun observeApplyListUpdateEvent(owner: LifecycleOwner, observer: Observer<LpfLiveinterconnect.ApplyConnectUpdateUnicast>)


    /**
     * 麦位静音
     *
     * @param  uid 麦位用户 uid
     * @param  isEnable true 静音  false  取消静音
     * @param  businessType 直播间 业务类型
     * @param  callBack 请求回调
     */
    fun takeMic(
        uid: String,
        isEnable: Boolean,
        businessType: Int,
        callBack: IDataCallback<Int>?
    )

    /**
     * 操作用户位置
     */
    fun opLivePositionReq(
        opUid: Long, opPosition: Int,
        opObject: Int, opType: Int,
        callBack: IDataCallback<LpfLiveinterconnect.OpLivePositionResp>?
    )


    /**
     *  直接连麦
     *
     *  @param  businessType    业务类型
     *  @param  mediaType       媒体类型 0-Audio 1-Video
     *  @param  connectTuple    连麦对象列表
     *  @param  callBack        回调
     *
     */
    fun directLiveInterconnectReq(
        businessType: Int, mediaType: Int,
        connectTuple: Array<LpfLiveinterconnect.ConnectTuple>,
        callBack: IDataCallback<LpfLiveinterconnect.DirectLiveInterconnectResp>?
    )


}
