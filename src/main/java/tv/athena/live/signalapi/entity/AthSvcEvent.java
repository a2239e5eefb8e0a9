/*
 * Defines the service-module events (module type 4) that are delivered upward. EvtType holds the
 * event ids, and EtSvcBase carries the id and the module type. Each subclass fixes its own id in
 * an instance initializer before adding payload fields. getMessageIdByEventId turns an event id
 * into a message id and returns 0 for ids it does not list. When one subclass extends another, as
 * the bulletin broadcast extends the bulletin response, the most derived initializer decides the
 * id.
 */
package tv.athena.live.signalapi.entity;

import android.util.SparseArray;

public class AthSvcEvent {
    /**
     * Maps event ids to message ids case by case. Most listed ids map to the same number.
     * ETSVC_CHANNEL_STATE (4) yields 3, while ETSVC_SUBSCRIBE_RES (2), ETSVC_LOGIN_RES (3) and any
     * unknown id fall to the default and yield 0.
     */
    public static int getMessageIdByEventId (int type) {
        switch (type) {
            case EvtType.ETSVC_OPERATE_RES:
                return 5;
            case EvtType.ETSVC_SERVICE_DATA:
                return 1;
            case EvtType.ETSVC_CHANNEL_STATE:
                return 3;
            case EvtType.ETSVC_BULLITE_SERVICE_RES:
                return 6;
            case EvtType.ETSVC_BULLITE_UPDATE_BROCAST:
                return 7;
            case EvtType.ETSVC_BROADCAST_TEXT_BY_SERVICE_RES:
                return 8;
            case EvtType.ETSVC_BROADCAST_TEXT_BY_SERVICE_BROADCAST:
                return 9;
            case EvtType.ETSVC_GET_MOBILE_USER_INFO_RES:
                return 10;
            case EvtType.ETSVC_QUERY_BAIDU_UINFO_RES:
                return 11;
            // No listed case returns 0, so 0 marks an id this switch does not map.
            default:
                return 0;
        }
    }

    /**
     * Event ids returned by eventType(); the values run from 1 to 11 with no gaps.
     */
    public static class EvtType {
        public static final int ETSVC_SERVICE_DATA = 1;
        public static final int ETSVC_SUBSCRIBE_RES = 2;
        public static final int ETSVC_LOGIN_RES = 3;
        public static final int ETSVC_CHANNEL_STATE = 4;
        public static final int ETSVC_OPERATE_RES = 5;
        public static final int ETSVC_BULLITE_SERVICE_RES = 6;
        public static final int ETSVC_BULLITE_UPDATE_BROCAST = 7;
        public static final int ETSVC_BROADCAST_TEXT_BY_SERVICE_RES = 8;
        public static final int ETSVC_BROADCAST_TEXT_BY_SERVICE_BROADCAST = 9;
        public static final int ETSVC_GET_MOBILE_USER_INFO_RES = 10;
        public static final int ETSVC_QUERY_BAIDU_UINFO_RES = 11;
    }

    public static class EtSvcBase extends AthProtoEvent {
        /**
         * Package-private so the subclass initializers in this file can set it directly;
         * setEvtType can still overwrite it after construction.
         */
        int mEvtType;

        public void setEvtType(int evtType) {
            mEvtType = evtType;
        }

        @Override
        public int eventType() {
            return mEvtType;
        }

        @Override
        public int modType() {
            // Fixed module type 4 for every service event, the same value that AthSvcRequest.mtype
            // and SvcBaseReq.modType() use for requests.
            return 4;
        }
    }

    ;

    public static class ETSvcData extends EtSvcBase {
        {
            // Runs as part of each constructor, after the EtSvcBase part is built, so the id is
            // set without any explicit constructor.
            mEvtType = EvtType.ETSVC_SERVICE_DATA;
        }

        /**
         * Raw service payload and the service type it belongs to; they stay null and 0 until
         * filled.
         */
        public byte[] mData;
        public int mSvcType;
    }

    ;

    public static class ETSvcChannelState extends EtSvcBase {
        {
            mEvtType = EvtType.ETSVC_CHANNEL_STATE;
        }

        // 联接状态，发给上层
        public static final int STATE_INIT = 0;
        /**
         * state holds one of these STATE_* values, and STATE_INIT (0) is also what a new instance
         * starts with.
         */
        public static final int STATE_CONNECTING = 1;
        public static final int STATE_READY = 2;
        public static final int STATE_RECONNECTING = 3;    // 重连中
        public static final int STATE_ERROR = 4;
        public static final int STATE_CONNECTED = 5;
        public static final int STATE_CLOSED = 6;
        public int state;

        public int mApIp; // AP 出口ip

        private String ipv4ToString(int ip) {
            String address = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "."
                    + ((ip >> 16) & 0xff) + "." + (ip >> 24 & 0xff);
            return address;
        }

        public String getApIpString() {
            return ipv4ToString(mApIp);
        }
    }

    ;

    public static class ETSvcBulliteServiceRes extends EtSvcBase {
        {
            mEvtType = EvtType.ETSVC_BULLITE_SERVICE_RES;
        }

        public long topSid;
        public long subSid;
        public int lenUnzip;  // 解zlib界面使用的buf长度
        public byte[] strContext;
        public int timestamp;
    }

    ;

    public static class ETSvcBulliteUpdateBrocast extends ETSvcBulliteServiceRes {
        {
            // Runs after the ETSvcBulliteServiceRes initializer, so the id set there (6) is
            // replaced with 7. The topSid, subSid, lenUnzip, strContext and timestamp fields are
            // inherited.
            mEvtType = EvtType.ETSVC_BULLITE_UPDATE_BROCAST;
        }

        public long operaterUid;
    }

    ;

    public static class ETSvcOperateRes extends EtSvcBase {
        {
            mEvtType = EvtType.ETSVC_OPERATE_RES;
        }

        public static final int SUCCESS = 0;
        public static final int NO_LOGIN = 1;
        public static final int SVC_NO_READY = 2;

        /**
         * Holds one of SUCCESS, NO_LOGIN or SVC_NO_READY; 0 means success and is also the default
         * for a new instance.
         */
        public int resCode;
        public String context;
    }

    ;

    public static class ETSvcBroadcastTextByServiceRes extends EtSvcBase {
        {
            mEvtType = EvtType.ETSVC_BROADCAST_TEXT_BY_SERVICE_RES;
        }

        public static final int RESCODE_SUCCESS = 0;    /**< 成功 */
        public static final int RESCODE_COMMON_FAIL = 1;    /**< 通用错误 */
        public static final int RESCODE_ROLE = 2;    /**< 身份权限 */
        public static final int RESCODE_NOT_ONLINE = 3;    /**< 频道不在线 */
        public static final int RESCODE_INTERVAL = 4;    /**< 发送间隔检测 */
        public static final int RESCODE_TOO_LONG = 5;    /**< 消息太长 */
        public static final int RESCODE_BLACKLIST = 6;    /**< 黑名单检测 */
        public static final int RESCODE_ANONYMOUS_USER = 7;    /**< 匿名用户检测 */
        public static final int RESCODE_SESS_ROLE = 8;    /**< 子频道角色 */
        public static final int RESCODE_SID_MISMATCH = 9;    /**< 子频道不匹配 */
        public static final int RESCODE_POLITICAL = 1100;    /**< 政治敏感 */
        public static final int RESCODE_PORNOGTAPHY = 1101;    /**< 色情低俗 */
        public static final int RESCODE_SCAM = 1102;    /**< 欺诈骚扰 */
        public static final int RESCODE_ADVERTISE = 1103;    /**< 广告营销 */
        public static final int RESCODE_BET_POISON = 1104;    /**< 抽彩营销 */
        public static final int RESCODE_FAKE_OFFICAL = 1105;    /**< 假冒官方 */
        public static final int RESCODE_VOILENCE = 1106;    /**< 暴恐 */
        public static final int RESCODE_LINK_WEBSITE = 1107;    /**< 外链网站 */
        public static final int RESCODE_STREAM_TO_ARTIFICAL = 1108;    /**< 流转人工 */

        public long mTopSid;
        public long mSid;
        public long mUid;
        public int mRescode;    /**< RESCODE_* 之一 */
    }

    public static class ETSvcChannelBroadcastText extends EtSvcBase {
        {
            mEvtType = EvtType.ETSVC_BROADCAST_TEXT_BY_SERVICE_BROADCAST;
        }

        public long mTopSid;
        public long mSid;
        public long mUid;
        public String mNick;
        public String mChat; /**< string message body */
        public long mRolerMask;   /**< bit mask of roles */
        /**
         * Created empty for each instance rather than left null; entries map int keys to raw
         * bytes.
         */
        public SparseArray<byte[]> mExtInfo = new SparseArray<>();
    }
}
