/*
 * Login-module events: each event class fixes its type code in its constructor and reports module
 * 0, and getMessageIdByEventId turns that code into an AthYYMessage.LoginMessage id. Only code 15
 * is mapped, to 10015; every other code yields 0.
 */
package tv.athena.live.signalapi.entity;

import java.util.Map;
import java.util.TreeMap;

import tv.athena.live.signalapi.constant.AthYYMessage.LoginMessage;

public class AthLoginEvent {
    public static class EvtType {
        public static final int ETLOGIN_IMUINFO = 15;        // IM用户信息
    }

    public static int getMessageIdByEventId(int eventId) {
        int messageId = 0;

        switch (eventId) {
            case EvtType.ETLOGIN_IMUINFO:
                messageId = LoginMessage.onIMUInfo;
                break;
        }

        return messageId;
    }


    public static class LoginBaseEvent extends AthProtoEvent {
        int mEvtType;
        String mContext;
        String mOpentracingContext;

        @Override
        public int eventType() {
            return mEvtType;
        }

        @Override
        public int modType() {
            // Reads the login request's module id, so login requests and login events share module
            // 0.
            return AthLoginRequest.mtype;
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

    // 更新IMUInfo信息
    public static class ETIMUInfoKeyVal extends LoginBaseEvent {
        public int resCode;    //应答结果
        public IMUInfo[] uinfos;//IM 用户信息
        /**
         * Initialised empty so readers need no null check; TreeMap keeps the keys in ascending
         * order.
         */
        public TreeMap<Long, Long> baiduUids = new TreeMap<Long, Long>();//Baiduid及BeedID

        public ETIMUInfoKeyVal() {
            mEvtType = EvtType.ETLOGIN_IMUINFO;
        }
    }

    public static class IMUInfo {
        public Map<String, byte[]> val;//属性值列表

        //根据属性名，获取属性value
        public byte[] getStrVal(String name) {
            // Returns null for a name absent from val; val has no initialiser and must be assigned
            // before the first call.
            return val.get(name);
        }

    }

}
