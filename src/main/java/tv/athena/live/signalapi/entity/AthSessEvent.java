/*
 * Defines the session-layer event model: integer event codes, a lookup from those codes to
 * signalling message ids, and one plain data class per event, all nested in a single outer class.
 * Every ETSessBase subclass here stamps its own EvtType code into mEvtType in its constructor, so
 * eventType() identifies the concrete class without instanceof checks. The classes only carry
 * public fields; they are filled and read elsewhere. The only parsing logic is a few key/value
 * lookup helpers and the little-endian role decoder in SessUInfoKeyVal.getRoler.
 */
package tv.athena.live.signalapi.entity;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tv.athena.live.signalapi.utils.AthIntegerUtil;

/**
 * Serves only as a namespace: it has no instance state, and all of its members are static
 * constants, one static lookup method, or static nested types.
 */
public class AthSessEvent {
    /**
     * Event codes fall into two ranges. Small MSG_ values mirror message-packet codes, and EVENT_
     * values count up from 10001. Any new code needs a matching case in getMessageIdByEventId, or
     * it maps to 0.
     */
    public static class EvtType {
        /*消息包类协议通知上层*/

        public static final int MSG_CHANNEL_ONTEXT = 3;           // ETSessOnText     聊天频道收到文字
        public static final int MSG_CHANNEL_CHANGEFOLDER = 0x27;  // ETChangeFolderRes

        /**
         * Most EVENT_ codes from here on map to a message id of 20000 plus their offset from
         * 10000, but the mapping is written out case by case in getMessageIdByEventId rather than
         * computed.
         */
        public static final int EVENT_JOIN_RES = 10001;           // ETSessJoinRes
        public static final int EVENT_SESS_MIC = 10002;
        public static final int EVENT_MEDIA_PROXY_INFO = 10003;   // ETSessMediaProxyInfo
        public static final int EVENT_VIDEO_PROXY_INFO = 10004;   // ETSessVideoProxyInfo
        public static final int EVENT_SESS_STATUS = 10005;
        public static final int EVENT_ONLINE_STAT = 10006;        // ETSessOnlineCount
        public static final int EVENT_APP_ADD = 10007;
        public static final int EVENT_APP_DEL = 10008;
        public static final int EVENT_OPEN_VIDEO = 10009;

        public static final int EVENT_SET_APPID = 10010;
        public static final int EVENT_CHINFO_KEY_VAL = 10011;     // ETGetChInfoKeyVal    获取频道信息的响应
        public static final int EVENT_USERINFO = 10012;           // ETSessUInfo          聊天频道收到直播频道用户信息,
        public static final int EVENT_USERINFO_PAGE = 10013;      // ETSessUInfoPage      获取直播频道所有用户信息响应包
        public static final int EVENT_TUOREN = 10014;             // ETSessTuoRen
        public static final int EVENT_SUBCHINFO_KEY_VAL = 10015;  // ETGetSubChInfoKeyVal 获取子频道信息的响应
        public static final int EVENT_SESS_KICKOFF = 10016;       // ETSessKickoff        踢人
        public static final int EVENT_SESS_MULTI_KICK = 10017;
        public static final int EVENT_SESS_MULTI_KICK_NTF = 10018;
        public static final int EVENT_CHINFO_KEY_VALV2 = 10019;   // 获取宿主频道信息的响应扩展v2
        public static final int MSG_TEXT_CHAT_SVC_RESULT_RES = 10030;  // ETTextChatSvcResultRes 联运文字消息敏感度处理结果

        public static final int EVENT_RAW_PROTO_PACKET  = 10031; //ETSessProtoPacket
        public static final int EVENT_USERINFO_CHANGED = 10032; // 聊天频道收到直播频道用户信息,修改后的
        public static final int EVENT_USER_CHAT_CTRL = 10040; //ETSessUserChatCtrl 用户禁言情况
        public static final int EVENT_DISABLE_VOICE_TEXT = 10041; //ETSessDisableVoiceText
        public static final int EVENT_SET_CHANNEL_TEXT = 10042;  // ETSessSetChannelText
        public static final int EVENT_SET_USER_SPEAKABLE = 10043;  //ETSessSetUserSpeakable
        public static final int EVENT_UPDATE_CHANEL_MEMBER = 10044;  //ETSessUpdateChanelMember  频道如果有人员角色发生变更，就会收到
        public static final int EVENT_CHANEL_ROLERS = 10045;  // ETSessChannelRolers
        public static final int EVENT_ONE_CHAT = 10046; // ETOneChatText 1V1聊天包
        public static final int EVENT_ONE_CHAT_AUTH= 10047; //ETOneChatAuth
        public static final int EVENT_ADMIN_LIST = 10048;  // ETAdminList
        public static final int EVENT_UPDATE_CHANNEL_INFO_FAIL = 10049; // EUpdateChInfo
        public static final int EVENT_KICK_TO_SUBCHANNEL = 10050; // EKickToSubChannel
        public static final int EVENT_KICK_OFF_CHANNEL = 10051; // EKickOffChannel
        public static final int EVENT_REQUEST_OPERATE_RES = 10052; // ERequestOperRes
        public static final int EVENT_RECV_IMG = 10053; // ERecvImg
        public static final int EVENT_PUSH_ONLINE_USER = 10054; //ETPushOnlineUser

        public static final int EVENT_ADD_SUBCHANNEL = 10055; // ETAddSubChannel
        public static final int EVENT_REMOVE_SUBCHANNEL = 10056; // ETRemoveSubChannel

        public static final int EVENT_PUSH_CHANNEL_ADMIN = 10057; // ETPushChannelAdmin
        public static final int EVENT_SUBCH_ADMIN_LIST = 10058; // ETSubChAdminList
        public static final int EVENT_SUBCH_DISABLE_INFO = 10059;  // ETGetSubChannelDisableInfoRes
        public static final int EVENT_GET_USER_PERM_RES = 10060; // ETSessGetUserPermRes
        public static final int EVENT_UPDATE_USER_PERM = 10061; // ETSessUpdateUserPerm
        public static final int EVENT_COMMON_AUTH_UNICAST = 10062; // ETSessCommonAuthUnicast
        public static final int EVENT_SET_KEY_ACTIVE = 10063; // ETSessSetKeyActive
        public static final int EVENT_SET_ROOM_KEY_ACTIVE = 10064; // ETSessSetRoomKeyActive;

        public static final int EVENT_PUSH_SUBCHANNEL_USER = 10065; // ETSessPushSubChannelUser
        public static final int EVENT_BRO_APPLY_GUILD = 10066; // ETSessBroApplyGuild

        /**
         * Declared after the EVENT_ block, but its value 0x29 belongs to the low MSG_ range
         * alongside MSG_CHANNEL_CHANGEFOLDER (0x27).
         */
        public static final int MSG_HISTORY_TEXT_CHAT_RES = 0x29; // ETSessHistoryTextChatRes
    }

    // 事件类型对应的信令消息id，未知事件返回0
    public static int getMessageIdByEventId(int eventId) {
        // Each case returns a literal, and most follow the offset pattern: EVENT_TUOREN 10014 maps
        // to 20014. Some do not. EVENT_CHINFO_KEY_VALV2 10019 maps to 20036,
        // EVENT_RAW_PROTO_PACKET 10031 maps to 20068, MSG_CHANNEL_ONTEXT 3 maps to 20003, and
        // MSG_HISTORY_TEXT_CHAT_RES 0x29 maps to 20067. A formula would therefore give wrong ids.
        switch (eventId) {
            case EvtType.MSG_CHANNEL_ONTEXT:
                return 20003;
            case EvtType.MSG_CHANNEL_CHANGEFOLDER:
                return 20039;
            case EvtType.MSG_HISTORY_TEXT_CHAT_RES:
                return 20067;
            case EvtType.EVENT_JOIN_RES:
                return 20001;
            case EvtType.EVENT_SESS_MIC:
                return 20002;
            case EvtType.EVENT_ONLINE_STAT:
                return 20006;
            case EvtType.EVENT_CHINFO_KEY_VAL:
                return 20011;
            case EvtType.EVENT_USERINFO:
                return 20012;
            case EvtType.EVENT_USERINFO_PAGE:
                return 20013;
            case EvtType.EVENT_TUOREN:
                return 20014;
            case EvtType.EVENT_SUBCHINFO_KEY_VAL:
                return 20015;
            case EvtType.EVENT_SESS_KICKOFF:
                return 20016;
            case EvtType.EVENT_SESS_MULTI_KICK:
                return 20017;
            case EvtType.EVENT_SESS_MULTI_KICK_NTF:
                return 20018;
            case EvtType.EVENT_CHINFO_KEY_VALV2:
                return 20036;
            case EvtType.MSG_TEXT_CHAT_SVC_RESULT_RES:
                return 20030;
            case EvtType.EVENT_RAW_PROTO_PACKET:
                return 20068;
            case EvtType.EVENT_USERINFO_CHANGED:
                return 20032;
            case EvtType.EVENT_USER_CHAT_CTRL:
                return 20040;
            case EvtType.EVENT_DISABLE_VOICE_TEXT:
                return 20041;
            case EvtType.EVENT_SET_CHANNEL_TEXT:
                return 20042;
            case EvtType.EVENT_SET_USER_SPEAKABLE:
                return 20043;
            case EvtType.EVENT_UPDATE_CHANEL_MEMBER:
                return 20044;
            case EvtType.EVENT_CHANEL_ROLERS:
                return 20045;
            case EvtType.EVENT_ONE_CHAT:
                return 20046;
            case EvtType.EVENT_ONE_CHAT_AUTH:
                return 20047;
            case EvtType.EVENT_ADMIN_LIST:
                return 20048;
            case EvtType.EVENT_UPDATE_CHANNEL_INFO_FAIL:
                return 20049;
            case EvtType.EVENT_KICK_TO_SUBCHANNEL:
                return 20050;
            case EvtType.EVENT_KICK_OFF_CHANNEL:
                return 20051;
            case EvtType.EVENT_REQUEST_OPERATE_RES:
                return 20052;
            case EvtType.EVENT_RECV_IMG:
                return 20053;
            case EvtType.EVENT_PUSH_ONLINE_USER:
                return 20054;
            case EvtType.EVENT_ADD_SUBCHANNEL:
                return 20055;
            case EvtType.EVENT_REMOVE_SUBCHANNEL:
                return 20056;
            case EvtType.EVENT_PUSH_CHANNEL_ADMIN:
                return 20057;
            case EvtType.EVENT_SUBCH_ADMIN_LIST:
                return 20058;
            case EvtType.EVENT_SUBCH_DISABLE_INFO:
                return 20059;
            case EvtType.EVENT_GET_USER_PERM_RES:
                return 20060;
            case EvtType.EVENT_UPDATE_USER_PERM:
                return 20061;
            case EvtType.EVENT_COMMON_AUTH_UNICAST:
                return 20062;
            case EvtType.EVENT_SET_KEY_ACTIVE:
                return 20063;
            case EvtType.EVENT_SET_ROOM_KEY_ACTIVE:
                return 20064;
            case EvtType.EVENT_PUSH_SUBCHANNEL_USER:
                return 20065;
            case EvtType.EVENT_BRO_APPLY_GUILD:
                return 20066;
            // Codes with no case fall through to 0, including the proxy-info, status, app add/del,
            // open-video and set-appid events. Callers must treat 0 as meaning no message id.
            default:
                return 0;
        }
    }

    // sess event base 所有事件的基类
    public static class ETSessBase extends AthProtoEvent {
        /**
         * Package-private so that subclass constructors, all in this file, can assign the code
         * directly. Outside code goes through setEvtType.
         */
        int mEvtType;
        String mContext; //该事件所需的context
        String mOpentracingContext; //监控trackid

        /**
         * Top-level and sub channel ids attached to the event through the setters below. They are
         * separate from the per-class sid fields that many subclasses declare themselves.
         */
        long sessEventTopSid;
        long sessEventASid;

        @Override
        public int eventType() {
            // Returns whatever the constructor or setEvtType last stored, so one instance reports
            // the code of its concrete subclass unless that code is overwritten.
            return mEvtType;
        }

        public String getCtx() {
            return mContext;
        }

        public String getmOpentracingContext() {
            return mOpentracingContext;
        }

        public long getTopSid() {
            return sessEventTopSid;
        }

        public long getASid() {
            return sessEventASid;
        }



        @Override
        public int modType() {
            // Every session event reports the same module number, 1, which sets this family apart
            // from other AthProtoEvent modules.
            return 1;
        }

        /**
         * Overwrites the code chosen by the subclass constructor. After this call, eventType() and
         * the class no longer have to agree.
         */
        public void setEvtType(int evtType) {
            this.mEvtType = evtType;
        }

        public void setCtx(String ctx) {
            mContext = ctx;
        }

        public void setOpentracingContext(String context) {
            mOpentracingContext = context;
        }

        public void setSessEventTopSid(long sessEventTopSid) {
            this.sessEventTopSid = sessEventTopSid;
        }

        public void setSessEventASid(long sessEventASid) {
            this.sessEventASid = sessEventASid;
        }
    }

    public static class ETSessJoinRes extends ETSessBase {
        /**
         * Result of a join attempt. When mSuccess is false, mErrId and mErrInfo carry the failure.
         * toString prints the success flag, error id, root and sub ids and error text, but not
         * mAsid.
         */
        public boolean mSuccess;
        public int mErrId;
        public long mRootSid;
        public long mAsid;
        public long mSubSid;
        public String mErrInfo;

        public ETSessJoinRes() {
            mEvtType = EvtType.EVENT_JOIN_RES;
        }

        @Override
        public String toString() {
            return "ETSessJoinRes suc:" + mSuccess + ", errId:" + mErrId + ", rootSid:" + mRootSid + ", subSid:" + mSubSid + ", errInfo:" + mErrInfo;
        }
    }

    public static class ETChangeFolderRes extends ETSessBase {
        public ETChangeFolderRes() {
            mEvtType = EvtType.MSG_CHANNEL_CHANGEFOLDER;
        }

        /**
         * Its toString labels mSid as "subsid", so log readers should take that field as the sub
         * channel id.
         */
        public long mUid;
        public long mSid;
        public int mRes;

        @Override
        public String toString() {
            return "ETChangeFolderRes res:" + mRes + " uid " + mUid + " subsid " + mSid;
        }
    }

    public static class ETSessTuoRen extends ETSessBase {
        public long uid;
        public long admin;
        public long pid;

        public ETSessTuoRen() {
            mEvtType = EvtType.EVENT_TUOREN;
        }
    }

    public static class ETSessKickoff extends ETSessBase {
        /**
         * Kick-type codes 0 through 3 declared next to the kickType field. One plain kick and
         * three ban variants.
         */
        public static final int KICK_OFF = 0;
        public static final int BAN_ID = 1;
        public static final int BAN_IP = 2;
        public static final int BAN_PC = 3;

        public ETSessKickoff() {
            mEvtType = EvtType.EVENT_SESS_KICKOFF;
        }

        public long uid;
        public long sid;
        public long admin;
        public long toCh;
        public int secs;
        public int kickType;
        public byte[] reason;
    }

    public static class ETSessMultiKick extends ETSessBase {
        public ETSessMultiKick() {
            mEvtType = EvtType.EVENT_SESS_MULTI_KICK;
        }

        public long mSid;
        /**
         * Kept as raw bytes, with no decoding in this class.
         */
        public byte[] mKickContext;
    }

    public static class ETSessMultiKickNtf extends ETSessBase {
        public ETSessMultiKickNtf() {
            mEvtType = EvtType.EVENT_SESS_MULTI_KICK_NTF;
        }

        public long mUid;
        public long mSid;
        public long mToCh;
        public byte[] mReason;
    }


    /**
     * One proxy endpoint: an int-encoded address plus separate TCP and UDP port lists. Ports are
     * Java shorts, so a port above 32767 reads as a negative number.
     */
    public static class IPInfo {
        public int ip;
        public short[] tcpPorts;
        public short[] udpPorts;
    }

    public static class ETSessMediaProxyInfo extends ETSessBase {
        public ETSessMediaProxyInfo() {
            mEvtType = EvtType.EVENT_MEDIA_PROXY_INFO;
        }

        /**
         * Holds the proxy list for media. mRetryTyep is an int here, while the video variant
         * declares it as a byte.
         */
        public IPInfo[] mMediaInfo;
        public int mRetryTyep;
        public short mRetryFreq;

        @Override
        public String toString() {
            return "ETSessMediaProxyInfo suc:";
        }
    }

    // sess event base(video)
    public static class ETSessVideoProxyInfo extends ETSessBase {
        public ETSessVideoProxyInfo() {
            mEvtType = EvtType.EVENT_VIDEO_PROXY_INFO;
        }

        /**
         * Same IPInfo layout as the media variant. The trailing configs and appId fields belong
         * only to the video event.
         */
        public IPInfo[] mVideoInfo;
        public byte mRetryTyep;
        public short mRetryFreq;

        @Override
        public String toString() {
            return "ETSessMediaProxyInfo suc:";
        }

        /**
         * Int-to-int settings table. It starts null until the producer assigns it.
         */
        public SparseIntArray configs;
        public int appId;
    }

    // 获取频道信息
    public static class ChInfoKeyVal {
        /**
         * Keys into strVal. Values are raw byte arrays, and decoding them into text or numbers is
         * up to the reader.
         */
        public static final int CHINFO_NAME = 256;
        public static final int CHINFO_SID = 257;
        public static final int CHINFO_STYLE = 275;
        public static final int CHINFO_HASPASSWD = 274;
        public static final int CHINFO_LOGO_URL = 292; // 频道logo
        public static final int CHINFO_PID = 262; // 创建者
        public static final int CHINFO_TEMPLATE_ID = 0x2004; // 模版ID
        public static final int CHINFO_CHANNEL_ORDER = 0x0122; //频道排序
        public static final int CHINFO_SIT_JIEDAI = 0x0125;//颜值街带活动拉取到包

        public static final String INVALID_VALUE = "";
        /**
         * Left null at construction, so the producer must assign it before getStrVal is called.
         */
        public SparseArray<byte[]> strVal;

        /**
         * A missing key does not yield null. It yields a newly allocated zero-length array, so
         * callers test the array's length instead of comparing against null.
         */
        public byte[] getStrVal(int key) {
            return strVal.get(key, INVALID_VALUE.getBytes());
        }
    }

    public static class ETGetChInfoKeyVal extends ETSessBase {
        public ETGetChInfoKeyVal() {
            mEvtType = EvtType.EVENT_CHINFO_KEY_VAL;
        }

        public ChInfoKeyVal[] chInfos;
    }

    public static class ETGetChInfoKeyValV2 extends ETSessBase {
        public ETGetChInfoKeyValV2() {
            mEvtType = EvtType.EVENT_CHINFO_KEY_VALV2;
        }

        public ChInfoKeyVal[] chInfos;
        /**
         * Unlike chInfos, extend starts as an empty map and is never null. isLast and page let a
         * caller stitch together paged responses.
         */
        public HashMap<String, String> extend = new HashMap<String, String>();
        public int isLast;
        public int page;
    }

    public static class ETGetSubChInfoKeyVal extends ETSessBase {
        public ETGetSubChInfoKeyVal() {
            mEvtType = EvtType.EVENT_SUBCHINFO_KEY_VAL;
        }

        public ChInfoKeyVal[] chInfos;
    }

    // 文字聊天
    public static class ETSessOnText extends ETSessBase {
        public ETSessOnText() {
            mEvtType = EvtType.MSG_CHANNEL_ONTEXT;
        }
        /**
         * Keys into extInfo. The numbered ones run 1 through 10, and the image and nickname keys
         * sit at 102, 103, 120 and 0x79, so a lookup has to use these constants rather than assume
         * a contiguous range.
         */
        public static final int EXT_VIP_TYPE = 1;
        public static final int EXT_ROLE_TYPE = 2;
        public static final int EXT_GENDER = 3;;
        public static final int EXT_IMID = 4;
        public static final int EXT_VIP_LIANGNO = 5;
        public static final int EXT_ACTIVE = 6;
        public static final int EXT_GAMING = 7;
        public static final int EXT_EXTENSION = 8;
        public static final int EXT_RGB = 9;
        public static final int EXT_HOSTID = 10;
        public static final int EXT_DEFAULT_IMAGE = 102;
        public static final int EXT_CUSTOM_IMAGE = 103;
        public static final int EXT_Baidu_NICK = 120; // 来自百度的原始nickname的UTF8字符串
        public static final int EXT_BAIDU_TIEBA_NICK = 0x79;

        public static final String INVALID_VALUE = "";

        public long uid;
        public String nickname;
        public String text;
        public long sid;
        public String uuid;
        public long timestamp;
        public String bdMCastId;
        /**
         * Created empty with the object, so getStrVal works even when no extension data was filled
         * in.
         */
        public SparseArray<byte[]> extInfo = new SparseArray<byte[]>();

        /**
         * A key with no entry returns a fresh zero-length array, never null.
         */
        public byte[] getStrVal(int key) {
            return extInfo.get(key, INVALID_VALUE.getBytes());
        }
    }

    public static class TextChatSvcResultResProps {
        public static final String UINFO_INVALID_STR = "";
        /**
         * Starts null inside this holder, but ETTextChatSvcResultRes assigns a new holder, not a
         * map, so strVal still has to be set before lookups.
         */
        public SparseArray<byte[]> strVal;

        public byte[] getStrVal(int key) {
            return strVal.get(key, UINFO_INVALID_STR.getBytes());
        }
    }

    public static class ETTextChatSvcResultRes extends ETSessBase {
        // 联运文字消息敏感度处理结果返回码
        public static final int PASS = 0; // 映射成appi上定义的PAL_SUCCESS
        public static final int GLOBAL_BLACK_LIST = 1; //系统禁言
        public static final int TID_NOT_FOUND = 2;
        public static final int SID_NOT_FOUND = 3;
        public static final int USER_NOT_EXIST = 4;
        public static final int CHAN_DISABLE_TEXT = 5;
        public static final int USR_DISABLE_TEXT = 6;
        public static final int VISITOR_DISALBE_TEXT = 7;
        public static final int ACCESS_TIME_LIMIT = 8;
        public static final int INTERVAL_TIME_LIMIT = 9;
        public static final int BIND_PHONE_LIMIT = 10;
        public static final int TEXT_COUNTER_LIMITED = 11;
        public static final int FILTER_LIMITED = 12;  // 关注这个就够了
        public static final int CHAN_TIMEOUT = 13;
        public static final int ROLE_TIMEOUT = 14;
        public static final int ONLINE_TIMEOUT = 15;
        public static final int DISABLE_TIMEOUT = 16;
        public static final int ANONYMOUS_UID = 17;
        public static final int REQ_LIMITED = 18;
        public static final int TEXT_MAX_LONG_LIMITED = 19;
        public static final int TEXT_LENGTH_LIMITED = 20;
        public static final int TICKET_OR_URL_LIMITED = 21;
        public static final int REN_PIN_LIMITED = 23;
        public static final int REN_BAN_TIME_SEC = 24;
        public static final int POLICE_LIMITED = 25;
        public static final int VIP_EXPRESSION_TOO_MUCH_LIMITED = 26;
        public static final int TICKET_TOO_MUCH = 27; // 重复门票达到某个数量
        public static final int SPECIFIC_TICKET_TOO_MUCH = 28; // 重复门票达到倍数
        /**
         * Written in hex, but 0x1d is 29, which fits between SPECIFIC_TICKET_TOO_MUCH (28) and
         * URL_LIMITED (30) in the same sequence.
         */
        public static final int TICK_LIMITED = 0x1d;  // 同一个字的门票出现过多
        public static final int URL_LIMITED = 30; // url刷屏限制
        public static final int NORNAL_TEXT_INTERVAL_LIMITED = 31;
        public static final int MANAGER_TEXT_INTERVAL_LIMITED = 32;
        public static final int RENPIN_UNIFY_RES = 34;

        public static final String UINFO_INVALID_STR = "";
        // 0	string	提示的错误信息，utf-8	msg_context
        // 1	string	此人等多少秒后才能发言，单位秒	access_waiting_time
        // 2	string	此人发言最多还剩多少秒的时间	interval_left_time
        // 3	string	禁言之前此人发言的长度，单位个数		text_limit_length
        // 4	string	联运频道文本消息根据敏感度过滤的原因	filter_limit_reason
        // 5       string  用于平台进行翻译的唯一key		global_filter_resid
        // 6       string  文字消息的消息唯一标识         	textuuid
        public static final int PROP_ACCESS_WAITING_TIME = 1;
        /**
         * Keys for props.getStrVal. Values come back as raw bytes even where they hold seconds or
         * counts, so the caller parses them. Key 0 has no named constant here.
         */
        public static final int PROP_INTERVAL_LEFT_TIME = 2;
        public static final int PROP_TEXT_LIMIT_LENGTH = 3;
        public static final int PROP_FILTER_LIMIT_REASON = 4;
        public static final int PROP_GLOBAL_FILTER_RESCODE = 5;
        public static final int PROP_TEXT_UUID = 6;

        public long topSid;
        public long sid;
        public long uid;
        public int reason;
        /**
         * The holder object exists from construction, but its map is assigned separately by
         * whoever fills the event.
         */
        public TextChatSvcResultResProps props = new TextChatSvcResultResProps();

        public ETTextChatSvcResultRes() {
            mEvtType = EvtType.MSG_TEXT_CHAT_SVC_RESULT_RES;
        }
    }

    // 定制业务文字互动接口
    public static class MsgTextChat extends AthProtoPacket {
        /**
         * One history message. It extends AthProtoPacket rather than ETSessBase, so it carries no
         * event code and is only used as a list element inside ETSessHistoryTextChatRes.
         */
        public long sid;
        public long uid;
        public String nickname;
        public String text;
        public String uuid;
        public long timestamp;
        public SparseArray<byte[]> extInfo = new SparseArray<byte[]>();
    }

    public static class ETSessHistoryTextChatRes extends ETSessBase {
        public ETSessHistoryTextChatRes() {
            mEvtType = EvtType.MSG_HISTORY_TEXT_CHAT_RES;
        }

        /**
         * Declared without an initializer, so it is null unless the producer sets it. hasMore
         * signals that more history pages remain.
         */
        public List<MsgTextChat> historyTexts;
        public long topSid;
        public long subSid;
        public long resCode;
        public String resMsg;
        public boolean hasMore;
    }

    // 频道在线人数
    public static class ETSessOnlineCount extends ETSessBase {
        public ETSessOnlineCount() {
            mEvtType = EvtType.EVENT_ONLINE_STAT;
        }

        public boolean mSuccess;
        public int mErrId;
        public int mTotalCnt;
        /**
         * A TreeMap keeps channel ids in ascending order, so toString and any iteration list them
         * sorted.
         */
        public TreeMap<Long, Integer> mSidAndOnLineCntArray = new TreeMap<Long, Integer>();

        @Override
        public String toString() {
            // Builds a one-line summary. For a success with error 0 and counts {5→3, 2→7}, it
            // yields "OnLineCountAck mSuccess:true, mErrId:0, mSidAndOnLineCntArray: 2:7 5:3 "
            // with a trailing space. mTotalCnt is not printed.
            StringBuilder toStrBuffer = new StringBuilder();
            toStrBuffer.append("OnLineCountAck mSuccess:" + mSuccess + ", mErrId:" + mErrId);
            // The field starts non-null, but it is public and can be replaced with null. This
            // check keeps toString from throwing in that case.
            if (mSidAndOnLineCntArray != null) {
                toStrBuffer.append(", mSidAndOnLineCntArray: ");
                Iterator<Map.Entry<Long, Integer>> onLineCountArrayIter = mSidAndOnLineCntArray.entrySet().iterator();
                while (onLineCountArrayIter.hasNext()) {
                    Map.Entry<Long, Integer> kvEntryEle = onLineCountArrayIter.next();
                    long sid = kvEntryEle.getKey();
                    // Unboxes the value into an int, so a null count stored in the map throws
                    // NullPointerException here.
                    int number = kvEntryEle.getValue();
                    toStrBuffer.append(sid + ":" + number + " ");
                }
            }
            return toStrBuffer.toString();
        }
    }

    public static class ETAppAdd extends ETSessBase {
        public ETAppAdd() {
            mEvtType = EvtType.EVENT_APP_ADD;
        }

        public int[] mAppIds;
    }

    public static class ETAppDel extends ETSessBase {
        public ETAppDel() {
            mEvtType = EvtType.EVENT_APP_DEL;
        }

        public int[] mAppIds;
    }

    public static class SessUInfoKeyVal {
        /**
         * Keys 1 to 5 and 9 are looked up through intVal via getIntVal. Key 100 and the hex keys
         * 0x65 to 0x6b (101 to 107), 120 and 0x79 are byte-array keys for strVal.
         */
        public static final int UINFO_UID = 1;
        public static final int UINFO_YYID = 2;
        public static final int UINFO_SEX = 3;
        public static final int UINFO_TOPSID = 4;
        public static final int UINFO_SUBSID = 5;
        public static final int UINFO_NICK = 100;
        public static final int UINFO_SIGN = 0x0065;
        public static final int UINFO_TERMINAL = 9;
        public static final int UINFO_ROLE = 0x006a;
        public static final int UINFO_VIP = 0x006b;
        public static final int UINFO_UDB = 0x0066;
        public static final int UINFO_COOKIE = 0x0067;
        public static final int UINFO_PASSPORT = 0x0068;
        public static final int UINFO_EXT = 0x0069;
        public static final int UINFO_Baidu_NICK = 120; // 来自百度的原始nickname的UTF8字符串
        public static final int UINFO_TieBa_NICK = 0x79;

        /**
         * Sentinel returned by getIntVal and the id getters when a key is absent. It cannot be
         * told apart from a stored value of -1.
         */
        public static final int UINFO_INVALID_VALUE = -1;
        public static final String UINFO_INVALID_STR = "";

        /**
         * Both maps start null, so whoever fills this record must assign them before any getter
         * runs, or the lookups throw NullPointerException.
         */
        public HashMap<Integer, Long> intVal;
        public SparseArray<byte[]> strVal;

        public long getIntVal(int key) {
            // The containsKey check picks the sentinel for absent keys. A key present with a null
            // value would still throw on unboxing.
            if (intVal.containsKey(key)) {
                return intVal.get(key);
            }
            else {
                return UINFO_INVALID_VALUE;
            }
        }

        public byte[] getStrVal(int key) {
            return strVal.get(key, UINFO_INVALID_STR.getBytes());
        }

        /**
         * These three convenience getters return -1 when the id was not supplied, so callers must
         * check for that before using the id.
         */
        public long getUid() {
            return getIntVal(UINFO_UID);
        }

        public long getTopSid() {
            return getIntVal(UINFO_TOPSID);
        }

        public long getSubSid() {
            return getIntVal(UINFO_SUBSID);
        }

        //废弃字段
        public List<SubChannelRoler> getRoler() {
            // Decodes a role table stored under UINFO_ROLE. It expects a 4-byte count followed by
            // that many 6-byte records, each a 4-byte sub channel id and a 2-byte role. A count of
            // 2 therefore needs 4 + 2×6 = 16 bytes.
            List<SubChannelRoler> rolers = new ArrayList<>();
            byte[] buf = getStrVal(UINFO_ROLE);
            // An absent key gives a zero-length array, so this check turns missing or truncated
            // data shorter than the count into an empty list instead of an exception.
            if (buf != null && buf.length >= 4) {
                ByteBuffer buffer = ByteBuffer.wrap(buf);
                // The wire data is little-endian. Without this call, ByteBuffer's default
                // big-endian order would misread every field.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // The loop trusts this count. A negative count runs zero iterations, but a count
                // larger than the remaining records makes getInt or getShort throw
                // BufferUnderflowException.
                int len = buffer.getInt();
                for (int i = 0; i < len; ++i) {
                    SubChannelRoler roler = new SubChannelRoler();
                    // The 4-byte id is passed through AthIntegerUtil.getUnsignedInt before being
                    // stored in the long field.
                    roler.mSubSid = AthIntegerUtil.getUnsignedInt(buffer.getInt());
                    roler.mRoler = buffer.getShort();
                    rolers.add(roler);
                }
            }
            return rolers;
        }
    }

    public static class ETSessUInfo extends ETSessBase {
        public ETSessUInfo() {
            mEvtType = EvtType.EVENT_USERINFO;
        }

        /**
         * One entry per user. Each is read through the SessUInfoKeyVal getters.
         */
        public SessUInfoKeyVal[] uinfos;
    }

    // 修改后的用户信息通知
    public static class ETSessPInfoChanged extends ETSessBase {
        public ETSessPInfoChanged () {
            mEvtType = EvtType.EVENT_USERINFO_CHANGED;
        }

        public long uid;
        public int gender;
        public byte[] nick;
        public byte[] sign;
    }

    public static class ETSessUInfoPage extends ETSessBase {
        public ETSessUInfoPage() {
            mEvtType = EvtType.EVENT_USERINFO_PAGE;
        }

        public long subSid;
        public int pos;
        /**
         * Position of this page within the channel's full user list, for requests that page
         * through it.
         */
        public SessUInfoKeyVal[] uinfos;
    }

    public static class ETSessProtoPacket extends ETSessBase {
        public ETSessProtoPacket() {
            mEvtType = EvtType.EVENT_RAW_PROTO_PACKET;
        }
        /**
         * Identifies the protocol message, so a consumer can decode the raw bytes in proto itself.
         */
        public int uri;
        // unparsed proto payload
        public byte[] proto;
    }

    public static class ETSessUserChatCtrl extends ETSessBase {
        public ETSessUserChatCtrl() {
            mEvtType = EvtType.EVENT_USER_CHAT_CTRL;
        }
        public long mTopSid;
        public long mSubSid;
        public long mUid;
        public boolean mDisableVoice;
        public boolean mDisableText;
        public boolean mDisableVisitorText;
        public boolean mDisableAllText;
        public boolean mInSpeakableList;
    }

    public static class ETSessDisableVoiceText extends ETSessBase {
        public ETSessDisableVoiceText() {
            mEvtType = EvtType.EVENT_DISABLE_VOICE_TEXT;
        }

        public static final int VOICE = 0;
        public static final int TEXT = 1;
        public long mTopSid;
        public int mType; // 0，语音 1，文字
        public boolean mDisable;
        public long mUid;
        public long mSubSid;
        public long mAdmin;
        public byte[] mReason;
        public SessUInfoKeyVal[] uinfos;  //废弃字段
    }

    public static class ETSessSetChannelText extends ETSessBase {
        public ETSessSetChannelText() {
            mEvtType = EvtType.EVENT_SET_CHANNEL_TEXT;
        }
        /**
         * Channel-wide text modes, numbered 1 to 3, declared alongside mStatus.
         */
        public static final int ALLOW_ALL = 1;
        public static final int DISABLE_ALL = 2;
        public static final int DISABLE_VISITOR = 3;
        public long mTopSid;
        public long mSubSid;
        public long mAdmin;
        public int mStatus;
    }

    public static class ETSessSetUserSpeakable extends ETSessBase {
        public ETSessSetUserSpeakable() {
            mEvtType = EvtType.EVENT_SET_USER_SPEAKABLE;
        }
        public long mTopSid;
        public long mSubSid;
        public long mAdmin;
        public boolean mSet;
        /**
         * Ids of the users affected. mSet says whether they are being added to or removed from the
         * speakable state.
         */
        public long[] mUids;
    }

    public static class ETSessUpdateChanelMember extends ETSessBase {
        public ETSessUpdateChanelMember() {
            mEvtType = EvtType.EVENT_UPDATE_CHANEL_MEMBER;
        }

        /**
         * Membership operation codes 0 to 3, declared next to mOp.
         */
        public static final int OP_NULOP = 0;
        public static final int OP_ADD = 1;
        public static final int OP_REMOVE = 2;
        public static final int OP_CHANGE = 3;

        public long mTopSid;
        public long mSubSid;
        public long mAdmin;
        public long mUid;

        public int mOp;
        public int mRoler;
        public int mGender;
        public String nick;
        public String baiduNick;
        public String tiebaNick;
        public String yyId;
    }

    public static class SubChannelRoler {
        public long mSubSid;
        public int mRoler;
    }

    public static class ETSessChannelRolers extends ETSessBase {
        public ETSessChannelRolers() {
            mEvtType = EvtType.EVENT_CHANEL_ROLERS;
        }

        public long mTopSid;
        public long mUid;
        /**
         * Starts as an empty list, never null. Each entry pairs a sub channel id with a role
         * value.
         */
        public List<SubChannelRoler> mRolers = new ArrayList<>();
    }

    public static class ETOneChatText extends ETSessBase {
        public ETOneChatText() {
            mEvtType = EvtType.EVENT_ONE_CHAT;
        }

        public long from;
        public String nick;
        public String baiduNick;
        public String tiebaNick;
        public String yyId;
        public String text;
    }

    public static class ETOneChatAuth extends ETSessBase {
        public ETOneChatAuth() {
            mEvtType = EvtType.EVENT_ONE_CHAT_AUTH;
        }

        /**
         * Codes 0 to 11 declared for the reason field. RES_KEY_MAX_LENGTH and
         * RES_ACCESS_WAITING_TIME below are separate keys for the props map, not results, even
         * though their numbers overlap with the result codes.
         */
        public static final int RES_OK = 0;
        public static final int RES_FAILED = 1;
        public static final int RES_U_LEFT = 2;
        public static final int RES_VIS_FORBIT = 3;
        public static final int RES_OVER_LENGTH = 4;
        public static final int RES_URL_LIMIT = 5;
        public static final int RES_TICKET_LIMIT = 6;
        public static final int RES_TEXT_DISABLE = 7;
        public static final int RES_TOO_FAST = 8;
        public static final int RES_ACCESS_TIME_LIMIT = 9;
        public static final int RES_GUEST_TO_MANAGER_LIMIT = 10;  //普通管理员文字聊天过快禁言
        public static final int RES_USERSET_GUEST_TO_MANAGER_LIMIT = 11; //topmanager设置后的禁言

        public static final int RES_KEY_MAX_LENGTH = 1;
        public static final int RES_ACCESS_WAITING_TIME = 2;

        public long to;
        public int reason;
        public SparseArray<byte[]> props = new SparseArray<byte[]>();
    }

    public static class ETAdminList extends ETSessBase {
        public ETAdminList() {
            mEvtType = EvtType.EVENT_ADMIN_LIST;
        }

        public long topsid;
        public long[] admin;
    }

    public static class EUpdateChInfo extends ETSessBase {
        public EUpdateChInfo() {
            mEvtType = EvtType.EVENT_UPDATE_CHANNEL_INFO_FAIL;
        }

        public static final int RES_SUCCESS = 0xc8; // 200
        public static final int RES_UNKNOWN = 0x1f4; // 500
        public static final int RES_MODIFY_LOGO_FAIL = 0x259; // 601


        public long mTopSid;
        public long mSubSid;
        public int mResCode;
        public long mUpdator;
        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();
    }

    public static class EKickToSubChannel extends ETSessBase {
        public EKickToSubChannel() {
            mEvtType = EvtType.EVENT_KICK_TO_SUBCHANNEL;
        }

        public long mTopSid;
        public long mAdmin;
        public long mFromSid;
        public long mBeKicked;
        public long mToSubSid;
        public int mSecs;
        public byte[] mReason = null;
    }

    public static class EKickOffChannel extends ETSessBase {
        public EKickOffChannel() {
            mEvtType = EvtType.EVENT_KICK_OFF_CHANNEL;
        }

        public long mTopSid;
        public long mSubSid;
        public long mToSubSid;
        public long mAdmin;
        public long mBeKicked;
        public int mSecs;
        public byte[] mReason = null;
    }

    public static class ERequestOperRes extends ETSessBase {
        public ERequestOperRes() {
            mEvtType = EvtType.EVENT_REQUEST_OPERATE_RES;
        }

        public static final int OPERATOR_SUCCESS = 0;
        /**
         * Result codes for mResCode. Values 0x09 to 0x0b have no constant here.
         */
        public static final int OPERATOR_OVER_TIMES = 0x01;
        public static final int OPERATOR_FROM_USER_NOEXIST = 0x02;
        public static final int OPERATOR_TO_USER_NOEXIST = 0x03;
        public static final int OPERATOR_CHAN_NOEXIST = 0x04;
        public static final int OPERATOR_SUBCHAN_NOEXIST = 0x05;
        public static final int OPERATOR_PARAM_ERROR = 0x06;
        public static final int OPERATOR_NO_PERMISSION = 0x07;
        public static final int OPERATOR_DB_ERROR = 0x08;
        public static final int OPERATOR_VP_UPATE_ERROR = 0x0c;
        public static final int OPERATOR_REAL_NAME_REGISTER_LIMIT = 0x0d;
        public static final int OPERATOR_ANON_LIMIT = 0x0e;

        public long mTopSid;
        public long mUid;
        public long mSubSid;
        public int mResCode;
        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();

        public int mOperType;  // 0--顶级 1--子频道
        public int mSubOperType;

        public String mResMsg;
    }

    public static class ERecvImg extends ETSessBase {
        public ERecvImg() {
            mEvtType = EvtType.EVENT_RECV_IMG;
        }

        public long mTopSid;
        public long mExecutor;
        public long mSubSid;
        public long mUniqueSeq;
        public int mReserve1;
        public int mReserve2;
        /**
         * Image payload as raw bytes. Nothing in this class decodes it.
         */
        public byte[] mData;
    }

    public static class ETPushOnlineUser extends ETSessBase {
        public ETPushOnlineUser() {
            mEvtType = EvtType.EVENT_PUSH_ONLINE_USER;
        }

        /**
         * updates carries full user records, while removes carries only ids.
         */
        public SessUInfoKeyVal[] updates;
        public long[] removes;
    }

    public static class ETAddSubChannel extends ETSessBase {
        public ETAddSubChannel() {
            mEvtType = EvtType.EVENT_ADD_SUBCHANNEL;
        }

        public long mTopSid;
        public long mSubSid;
        public long mCreator;

        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();
    }

    public static class ETRemoveSubChannel extends ETSessBase {
        public ETRemoveSubChannel() {
            mEvtType = EvtType.EVENT_REMOVE_SUBCHANNEL;
        }

        public long mTopSid;
        public long mUid;
        public long mSubSid;
        public long mPid;
    }

    public static class ETPushChannelAdmin extends ETSessBase {
        public ETPushChannelAdmin() {
            mEvtType = EvtType.EVENT_PUSH_CHANNEL_ADMIN;
        }

        public SessUInfoKeyVal[] updates;
        public long[] removes;
        /**
         * Two-level sorted map, with each outer long key holding its own sorted long-to-int table.
         * It is never null at construction.
         */
        public TreeMap<Long, TreeMap<Long, Integer>> userRolers = new TreeMap<>();
    }

    public static class ETSubChAdminList extends ETSessBase {
        public ETSubChAdminList() {
            mEvtType = EvtType.EVENT_SUBCH_ADMIN_LIST;
        }
        public long topsid;
        /**
         * Sorted map from a long key to an array of ids. It starts empty.
         */
        public TreeMap<Long, long[]> admin = new TreeMap<>();
    }

    public static class ETGetSubChannelDisableInfoRes extends ETSessBase {
        public ETGetSubChannelDisableInfoRes() {
            mEvtType = EvtType.EVENT_SUBCH_DISABLE_INFO;
        }

        public long mSubSid;
        /**
         * Both lists are explicitly null until filled, so a consumer must null-check them rather
         * than assume empty arrays.
         */
        public long[] mDisableVoiceUsers = null;
        public long[] mDisableTextUsers = null;
    }

    public static class ETSessGetUserPermRes extends ETSessBase {
        public ETSessGetUserPermRes() {
            mEvtType = EvtType.EVENT_GET_USER_PERM_RES;
        }

        /**
         * Permission bits packed into a long. hasPerm shifts 1 left by perm-1, so perm runs from 1
         * up to 64.
         */
        public long mUid;
        public long mPermission;

        public boolean hasPerm(int perm) {
            long res = (mPermission & (0x01L << (perm-1)));
            return res == 0;
        }
    }

    public static class ETSessUpdateUserPerm extends ETSessBase {
        public ETSessUpdateUserPerm() {
            mEvtType = EvtType.EVENT_UPDATE_USER_PERM;
        }

        public long mUid;
        public long mPermission;

        public boolean hasPerm(int perm) {
            long res = (mPermission & (0x01L << (perm-1)));
            return res == 0;
        }
    }

    public static class ETSessCommonAuthUnicast extends ETSessBase {
        public ETSessCommonAuthUnicast() {
            mEvtType = EvtType.EVENT_COMMON_AUTH_UNICAST;
        }
        /**
         * Event kinds 0 to 2 declared next to mEvent. Details for each kind travel in mProps as
         * raw bytes.
         */
        public static final int Nick = 0; // 改昵称
        public static final int Roler = 1; // 改角色
        public static final int RolerOp = 2; // 角色操作(同意或拒绝)

        public long mTid;
        public long mSid;
        public long mUid;
        public int mEvent;
        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();
    }

    public static class ETSessSetKeyActive extends ETSessBase {
        public ETSessSetKeyActive() {
            mEvtType = EvtType.EVENT_SET_KEY_ACTIVE;
        }
        public long mTarget;
        public long mSid;
        /**
         * User records in the same key/value form as SessUInfoKeyVal. They are read through its
         * getters, which return -1 or zero-length arrays for missing keys.
         */
        public SessUInfoKeyVal[] mUserInfos;
    }

    public static class ETSessSetRoomKeyActive extends ETSessBase {
        public ETSessSetRoomKeyActive() {
            mEvtType = EvtType.EVENT_SET_ROOM_KEY_ACTIVE;
        }
        public long mSid;
        public long mAdmin;
        public SessUInfoKeyVal[] mUserInfos;
    }

    public static class ETSessPushSubChannelUser extends ETSessBase {
        public ETSessPushSubChannelUser() {
            mEvtType = EvtType.EVENT_PUSH_SUBCHANNEL_USER;
        }
        public long mTopsid;
        public long mSubsid;
        /**
         * Unlike ETPushOnlineUser, removals here are full user records rather than bare ids.
         */
        public SessUInfoKeyVal[] mUpdates;
        public SessUInfoKeyVal[] mRemoves;
    }

    public static class ETSessBroApplyGuild extends ETSessBase {
        public ETSessBroApplyGuild() {
            mEvtType = EvtType.EVENT_BRO_APPLY_GUILD;
        }
        public long mTopSid;
        public long uid;
    }
}
