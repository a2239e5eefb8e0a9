/*
 * Login-module request types. Every request extends LoginBaseReq, which reports module 0 and
 * carries a context string and an opentracing context string, and each concrete request returns
 * its own ReqType code from reqType(). Three requests are defined here: setting the network type,
 * passing a payload through the signal tunnel to a named service, and fetching IM user info for a
 * set of uids.
 */
package tv.athena.live.signalapi.entity;

import java.util.ArrayList;
import java.util.List;

public class AthLoginRequest {
    /**
     * Module id 0, equal to AthProtoModType.MOD_TYPE_LOGIN and returned by both LoginBaseReq and
     * AthLoginEvent.LoginBaseEvent.
     */
    public static final int mtype = 0;

    /**
     * The request codes are package-private, so the subclasses republish the ones they use as
     * public rtype constants. The codes are not contiguous: 1, 11, 17 to 19, 28 and 29 are unused,
     * and later blocks start at 100, 150 and 200.
     */
    public static class ReqType {
        static final int LOGIN_REQ_LOGOUT = 2;                        //登出请求
        static final int NETWORK_STATUS_REQ = 3;                    //网络状态请求
        static final int LOGIN_REQ_SERVICEDATA = 4;                    //服务请求
        static final int LOGIN_REQ_APP_SUBSCRIBE = 5;                //订阅请求
        static final int NETWORK_TRAFFIC_STATISTIC_REQ = 6;            //网络传输统计请求
        static final int SYSTEMINFO_SET_REQ = 7; //平台信息
        static final int HB_REQ = 8;                                //心跳
        static final int LOGIN_REQ_APP_STATUS = 9;                    //应用状态请求
        static final int LOGIN_REQ_GET_UINFO_LOGO = 10;            //用户LOGO请求
        static final int LOGIN_REQ_IM_UINFO = 12;                    //IM用户信息请求
        static final int LOGIN_REQ_SYNC_MYLIST = 13;                //IM用户列表请求
        static final int LOGIN_REQ_MOD_UINFO = 14;                    //修改IM用户信息
        static final int LOGIN_REQ_MOD_SLIST = 15;                    //修改IM用户列表
        static final int LOGIN_REQ_LINK_RECON = 16;                    //链接重连
        static final int LOGIN_REQ_CHARGE_FREE_AUTH =20;//OLLiveVCUserReportReq
        static final int LOGIN_REQ_ANONYM_CHECK = 21; // 匿名登录请求
        static final int LOGIN_REQ_MULTI_CHANNEL_INFO = 22;            //多重频道信息请求
        static final int LOGIN_REQ_GET_GUILD = 23;        //OLChannelGetSubscriptionReq////订阅工会链接请求
        static final int LOGIN_REQ_LEAVE_GUILD = 24;    //退会请求
        static final int LOGIN_REQ_GET_MY_CHANLIST = 25;//我的频道链接请求
        static final int LOGIN_REQ_GET_CHANNEL_VP_INFO = 26;//获取用户在频道的权限等信息
        static final int LOGIN_REQ_UPDATE_CHANNEL_ROLER = 27; // 更新频道信息
        static final int ASYN_SYSTEMINFO_SET_REQ = 30; // 异步设置
        static final int LOGIN_REQ_APPLY_GUILD = 31;    //申请入会
        static final int LOGIN_REQ_IM_USER_SETTING = 32; // 用户设置
        static final int LOGIN_REQ_TRANSMIT_PUSH_TOKEN = 100;//向短弹中继传递PushToken
        static final int LOGIN_REQ_TRANSMIT_VIA_SIGNAL = 101;//使用透传通道
        static final int CONFIG_DEBUG_AP_REQ = 102;            //配置debug AP列表
        static final int LOGIN_PING_SDK = 103;                // Ping 请求
        static final int LOGIN_REQ_GET_AP_RTT = 104;            //AP RTT请求
        static final int LOGIN_WITH_AUTH_REQ = 105; // 带AuthId的登录
        //-----微聊相关-------
        static final int LOGIN_ALLOCATE_TMP_CHANNEL = 150;        //分配微聊频道
        static final int LOGIN_DESTROY_TMP_CHANNEL = 151;        //销毁频道
        static final int LOGIN_SET_LOCAL_STACK_NETWORK = 152;    //服务器设置IPStack网络标识

        //==============点播频道相关上行=====================
        static final int LOGIN_GET_CTRL_INFO_REQ = 200; //获取客户端配置请求
        static final int LOGIN_QUERY_AUDIO_PERMISSION_REQ=201;// 查询用户播放权限
    }


    /**
     * Holds a debug AP address as two strings; the port is kept as text.
     */
    public static class ConfigDbgItem {
        public String mIP;    //IP地址
        public String mPort;//Port端口

        public ConfigDbgItem(String ip, String port) {
            this.mIP = ip;
            this.mPort = port;
        }
    }

    public static class LoginBaseReq extends AthProtoReq {
        /**
         * Both fields start empty rather than null, so the getters return null only if a caller
         * passes null to a setter.
         */
        protected String mContext = "";
        protected String mOpentracingContext = "";

        public void setCtx(String ctx) {
            this.mContext = ctx;
        }

        public void setmOpentracingContext(String ctx) {
            this.mOpentracingContext = ctx;
        }

        public String getCtx() {
            return mContext;
        }

        public String getOpentracingContext() {
            return mOpentracingContext;
        }

        @Override
        public int modType() {
            return mtype;
        }
    }

    public static class SignalNetworkTypeReq extends LoginBaseReq {
        /**
         * A public copy of the package-private code 152, so callers outside the package can
         * compare against it.
         */
        public static final int rtype = ReqType.LOGIN_SET_LOCAL_STACK_NETWORK;
        public int networkType = 0;

        @Override
        public int reqType() {
            return rtype;
        }
    }

    public static class TransmitDataViaSignalTunel extends LoginBaseReq {
        public static final int rtype = ReqType.LOGIN_REQ_TRANSMIT_VIA_SIGNAL;

        public String mdstSrvName = null;//目标服务，需要加长度
        public boolean mbWrapperRouter = true;//是否需要封装路由服务
        public int minnerUri = 0;//内部服务的URI，这样才能准确定位给领域的哪个服务
        public byte[] mpayload = null;

        /**
         * All four fields are set from the arguments, so the field initialisers are always
         * overwritten; dstSrvName and payload are stored as given, including null.
         */
        public TransmitDataViaSignalTunel(String dstSrvName, boolean bWrapperRouter, int uri, byte[] payload) {
            this.mdstSrvName = dstSrvName;
            this.mbWrapperRouter = bWrapperRouter;
            this.minnerUri = uri;
            this.mpayload = payload;
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    public static class GetIMUInfoReq extends LoginBaseReq {
        public static final int rtype = ReqType.LOGIN_REQ_IM_UINFO;

        /**
         * mUids stays null until the caller assigns it, while mProps starts as an empty list that
         * entries can be added to as byte arrays.
         */
        public long[] mUids;//用户ID
        public boolean mGetall;//是否全部获取
        public List<byte[]> mProps = new ArrayList<byte[]>();//属性类

        @Override
        public int reqType() {
            return rtype;
        }
    }
}
