/*
 * Event types for the auth-login path: codes 5001 to 5006, and event classes that carry a context
 * string and an opentracing context string alongside the packet fields. LoginResNGEvent is the
 * only concrete subclass and fixes its type to 5002 in its constructor.
 */
package tv.athena.live.signalapi.entity;

public class AthAuthLoginEvent {
    public static class EvtType {
        public static final int EVENT_LOGOUT = 5001;            //登出上报
        public static final int ETLOGIN_RES_NG = 5002;        //登录失败
        public static final int ETLOGIN_MYINFO = 5003;        //登录应答
        public static final int ETLOGIN_MYINFO_ANONYM = 5004;//匿名登录应答
        public static final int ETLOGIN_KICK_OFF_NTF = 5005;//被踢下线
        public static final int ETLOGIN_APKICK_OFF_NTF = 5006;//AP发过来的被踢通知
    }

    public static class LoginBaseEvent extends AthAuthProtoEvent {
        /**
         * Package-private with no default, so it is 0 until a subclass constructor or setEvtType
         * assigns it.
         */
        int mEvtType;
        String mContext;
        String mOpentracingContext;

        @Override
        public int eventType() {
            return mEvtType;
        }

        @Override
        public int modType() {
            // Returns a literal 0, which equals AthAuthModType.MOD_TYPE_LOGIN but is not read from
            // that constant.
            return 0;
        }

        public String getCtx() {
            return this.mContext;
        }

        public String getmOpentracingContext() {
            return mOpentracingContext;
        }

        public void setEvtType(int uType) {
            this.mEvtType = uType;
        }

        public void setCtx(String ctx) {
            this.mContext = ctx;
        }

        public void setOpentracingContext(String ctx) {
            this.mOpentracingContext = ctx;
        }
    }

    public static class LoginResNGEvent extends LoginBaseEvent {
        /**
         * 200 is also the default mRes set by AthProtoPacket's constructor.
         */
        public static final int LOGIN_SUCESS = 200;
        public static final int RES_UAUTH = 4;
        public int uSrvResCode;
        public byte[] strAuthData;
        public int uAuthType;

        public LoginResNGEvent() {
            this.mEvtType = EvtType.ETLOGIN_RES_NG;
        }
    }
}
