/*
 * Holds integer message ids grouped by domain: login, channel, service, report and QoS report.
 * Each group has its own numeric band: login uses 10002 to 11000 and 110004 to 110022, channel
 * 20001 to 20068, report 30001 to 30007 and QoS 40001, while service uses the small numbers 1 to
 * 11. The event classes translate their own event type codes into these ids, as AthLoginEvent and
 * AthReportEvent do through getMessageIdByEventId. An event with no mapping gets 0, which no id
 * here uses.
 */
package tv.athena.live.signalapi.constant;

public class AthYYMessage {

    /**
     * Login ids run in two bands, five-digit values from 10002 and six-digit values from 110004,
     * with 11000 between them; no value here repeats one from another group.
     */
    public static class LoginMessage {
        public static final int onLogout = 10002;                //登出消息
        public static final int onDCChanged = 10007;            //DC改变
        /**
         * Shares the name onSvcData with SvcMessage.onSvcData, which is 1; the two are distinct
         * ids, so the enclosing group must be named wherever one is used.
         */
        public static final int onSvcData = 10008;                //服务应答
        public static final int onUserDCChanged = 10009;        //用户DC改变
        /**
         * Same name as ChannelMessage.onUInfo, which is 20012, but a different id.
         */
        public static final int onUInfo = 10010;                //获取用户信息
        public static final int onMyInfo = 10011;                //我的信息
        public static final int onSyncList = 10012;            //好友列表
        public static final int onUInfoLogo = 10013;            //用户信息和Logo
        /**
         * Target of AthLoginEvent.getMessageIdByEventId for event type 15, ETLOGIN_IMUINFO.
         */
        public static final int onIMUInfo = 10015;                //IMUInfo
        public static final int onUInfoMod = 10016;            //用户信息修改
        public static final int onAddSList = 10017;            //添加到我的列表
        public static final int onRemoveSList = 10018;            //从我的列表移除
        /**
         * ChannelMessage.onKickoff is 20016; this is the separate login-group id.
         */
        public static final int onKickoff = 10019;                //被踢下线
        public static final int onTransmitData = 10020;        //透传数据
        public static final int onLoginLinkConnErr = 10021;    //连接断开
        public static final int onMultiReqChannelInfoRes = 10022;//多重频道信息
        public static final int onLeaveGuildRes = 10023;        //退出工会
        public static final int onMyInfoAnonym = 10029;        //匿名登录请求
        public static final int onAnonymLoginRes = 10030;        //匿名登录应答
        public static final int onMyChanList = 10031;            //我的频道列表
        /**
         * Stands apart from the 100xx run, between it and the 1100xx band.
         */
        public static final int onDbgStatus = 11000;                //DBG应答
        /**
         * Opens the six-digit band, which continues to 110022 with 110007 to 110010 left
         * unassigned.
         */
        public static final int onLoginNGRes = 110004;            //用户登录失败应答
        public static final int onPingSdkWithDataBinRes = 110005;//Ping无线网应答
        public static final int onReportApRtt = 110006;        //链接AP的RTT
        public static final int onGetChannelVpInfo = 110011;//获取用户在频道的权限等信息
        public static final int onSessRequestOperRes = 110012;//操作应答
        public static final int onLoginApplyGuild = 110013;    //登录申请入会回调
        public static final int onIMUserSetting = 110014;        //IMUSetting
        public static final int onLoginWanIpInfo = 110015;        //ip信息
        public static final int onLoginSpecapType = 110016;    // SpecAPType
        public static final int onApplyTempChannelRes = 110017;    //分配微聊频道
        public static final int onDestroyTempChannelRes = 110018;    //销毁微聊频道
        public static final int onGetCtrlInfoRes = 110019;    //获取客户端配置信息
        public static final int onQueryAudioPermission = 110020;    //查询语音播放权限
        public static final int onAPLinkOnEstablishedMsg = 110021; // 重连AP链接建立
        /**
         * Last login id; the next unused value in this band is 110023.
         */
        public static final int onWriteLog = 110022;    // 写日志
    }

    /**
     * Channel ids all fall in 20001 to 20068 in ascending order, with gaps at 20004 and 20005,
     * 20007 to 20010, 20019 to 20029 and a few more before 20040.
     */
    public static class ChannelMessage {
        public static final int onJoin = 20001;                                //加入频道事件
        public static final int onUpdateMaixu = 20002;                        //更新麦序
        public static final int onText = 20003;                                //Text
        public static final int onLineStat = 20006;                            //子频道LineStat
        public static final int onChInfo = 20011;                            //频道信息
        public static final int onUInfo = 20012;                            //频道用户信息
        public static final int onUInfoPage = 20013;                        //频道分页用户信息
        public static final int onTuoRen = 20014;                            //托人事件
        public static final int onSubChInfo = 20015;                        //子频道事件
        public static final int onKickoff = 20016;                            //单踢事件
        public static final int onMultiKick = 20017;                        //多踢回调
        public static final int onMultiKickNtf = 20018;                        //被多踢回调
        public static final int onTextChatSvcResultRes = 20030;                //文本翻译应答
        public static final int onUserInfoChanged = 20032;                    //设备ID冲突通知
        public static final int onChannelInfo = 20035;                        //频道信息
        public static final int onChannelInfoPaging = 20036;                //分页频道信息应答
        public static final int onChangeFolder = 20039;                        //转投应答
        public static final int onUserChatCtrl = 20040;                        //用户聊天通知
        public static final int onDisableVoiceText = 20041;                    //禁止音频转文字通知
        public static final int onSetChannelText = 20042;                    //设置频道文字信息通知
        public static final int onSetUserSpeakable = 20043;                    //设置用户禁言通知
        public static final int onUpdateChanelMember = 20044;                //更新频道成员信息通知
        public static final int onChannelRolers = 20045;                    //查询用户频道角色信息通知
        public static final int onOneChat = 20046;                            //单聊消息
        public static final int onOneChatAuth = 20047;                        //单聊消息授权
        public static final int onAdminList = 20048;                        //频道管理员列表
        public static final int onUpdateChInfoFail = 20049;                    //更新频道信息失败通知
        public static final int onKickToSubChannel = 20050;                    //踢人到子频道通知
        public static final int onKickOffChannel = 20051;                    //踢下麦通知
        public static final int onRequestOperRes = 20052;                    //请求操作应答
        public static final int onRecvImg = 20053;                            //图片
        public static final int onPushOnlineUser = 20054;                    //推送在线用户
        public static final int onAddSubChannel = 20055;                    //添加子频道
        public static final int onRemoveSubChannel = 20056;                    //移除子频道
        public static final int onPushChannelAdmin = 20057;                    //推送管理员列表
        public static final int onSubChAdminList = 20058;                    //子频道管理员列表
        public static final int onSubChDisableInfo = 20059;                    //设置子频道禁言信息
        public static final int onGetUserPermRes = 20060;                    //批量查询用户权限应答
        public static final int onUpdateUserPerm = 20061;                    //更新用户权限
        public static final int onCommonAuthUnicast = 20062;                //通用鉴权单播通知
        public static final int onSetKeyActive = 20063;
        public static final int onSetRoomKeyActive = 20064;
        public static final int onPushSubChannelUser = 20065;                //推送子频道用户
        public static final int onBroApplyGuild = 20066;                    //用户加入工会成功广播通知
        public static final int onHistoryTextChatRes = 20067;                //历史消息应答
        /**
         * Highest channel id; the run from 20040 up to here has no gaps, so the next unused value
         * is 20069.
         */
        public static final int onRawProtoPacket = 20068;                    //透传字节流
    }

    /**
     * Service ids are the small integers 1 to 11 with 4 unassigned, so the same number can also be
     * an AthReportEvent.EvtType code; the two are separate numbering spaces, since
     * getMessageIdByEventId maps event 1 to 30001, not to 1.
     */
    public static class SvcMessage {
        public static final int onSvcData = 1;
        public static final int onSubscribeRes = 2;
        public static final int onChannelState = 3;
        public static final int onOperateRes = 5;
        public static final int onBulliteServiceRes = 6;                //单播弹幕发送应答
        public static final int onBulliteUpdateBrocast = 7;                //广播弹幕更新
        public static final int onBroadcastTextByServiceRes = 8;        //单播文字发送应答
        public static final int onBroadcastTextByServiceBroadcast = 9;    //广播文字更新
        public static final int onGetMobileUserInfoRes = 10;            //服务获取用户信息应答
        public static final int onQueryBaiduUInfoRes = 11;            //服务获取Baiduid信息应答
    }

    /**
     * These are the targets of AthReportEvent.getMessageIdByEventId: event types 1, 3, 4, 6 and 7
     * map to 30001, 30003, 30004, 30006 and 30007, so each id's last digit equals its event type.
     */
    public static class ReportMessage {
        public static final int onCrash = 30001;
        public static final int onStatus = 30003;
        public static final int onTimeout = 30004;
        public static final int onLinkNotReady = 30006;
        public static final int onUserActiveStats = 30007;
    }

    /**
     * A single QoS id in its own 40000 band.
     */
    public static class QosReportMessage {
        public static final int onQosReportData = 40001;
    }
}
