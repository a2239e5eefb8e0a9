/*
 * Builds the request objects for the session module. Each nested request class extends
 * SessBaseReq, which extends AthProtoReq and reports module type 0x01 from modType, while each
 * subclass reports its own command code from reqType using the ReqType table. A caller builds a
 * request with the top channel id and the arguments for the operation, may set the two context
 * strings through the base setters, and passes the object on; these classes only hold data and do
 * no encoding or I/O. Many microphone-queue requests share the single code SESS_MIC_REQ and are
 * told apart by a micCmd value from MicCmdType. Subclasses that extend another request reuse its
 * fields but override reqType with their own code.
 */
package tv.athena.live.signalapi.entity;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state of its own; every request type is a static nested class, so instances are created
 * without an AthSessRequest object.
 */
public class AthSessRequest {

    /**
     * Base for every request here: it carries the top channel id and two context strings that all
     * session commands share, and fixes the module type. Subclasses only add fields for their
     * operation and a reqType override.
     */
    public static class SessBaseReq extends AthProtoReq {
        /**
         * Top-level channel id, public and also set through setSid; it stays 0 when a subclass
         * constructor neither assigns it nor calls setSid.
         */
        public long mSid;
        /**
         * Both context strings start as empty strings rather than null, so the getters return ""
         * until a setter runs; passing null to a setter stores null.
         */
        protected String mContext = "";
        protected String mOpentracingContext = "";

        /**
         * Module code that every subclass inherits through modType; no subclass here overrides
         * modType.
         */
        final static public int mtype = 0X01; //session module

        @Override
        public int modType() {
            return mtype;
        }

        /**
         * Leaves mSid at 0; subclasses assign it directly or through setSid.
         */
        public SessBaseReq() {
        }

        /**
         * Stores the string as given, with no check, replacing the empty default.
         */
        public void setCtx(String ctx) {
            mContext = ctx;
        }

        public void setmOpentracingContext(String ctx) {
            mOpentracingContext = ctx;
        }

        public void setSid(long sid) {
            mSid = sid;
        }

        public long getSid() {
            return mSid;
        }

        public String getCtx() {
            return mContext;
        }

        public String getOpentracingContext() {
            return mOpentracingContext;
        }
    }
    /**
     * Command codes returned by reqType. They are written in hex, and trailing comments give the
     * decimal value; for example 0x68 is 104 and 0X84 is 132. Each operation has its own code,
     * except SESS_MIC_REQ, which several classes share and which micCmd resolves.
     */
    static public class ReqType {
        static public final int SESS_JOIN_REQ = 0x01; //SESS_JOIN_REQ
        static public final int SESS_CHANGESUBCHANNEL_REQ = 0x02;
        static public final int SESS_LEAVE_REQ = 0x03;
        static public final int SESS_ENQ_REQ = 0x04;
        static public final int SESS_DEQ_REQ = 0x05;
        static public final int SESS_ONLINE_REQ = 0x07;
        static public final int SESS_TEXTCHAT_REQ = 0x08;
        static public final int SESS_GET_VEDIO_INFO = 0x0a;
        static public final int SESS_APP_SUBSCRIBE = 0x0b;

        /**
         * One code covers both fetching and deleting user info, so the request body has to carry
         * which of the two is meant.
         */
        static public final int SESS_UINFO_REQ = 0x0c; //get_uinfo & del_uinfo
        static public final int SESS_GET_MEDIA_INFO = 0x0e;

        static public final int SESS_GET_CHINFO_REQ = 0x0F;
        static public final int SESS_UINFO_PAGE_REQ = 0x10;
        static public final int SESS_SUBCHINFO_REQ = 0x11;
        //one chat request
        static public final int SESS_ONECHAT_REQ = 0x12;
        static public final int SESS_PULL_ADMIN_REQ = 0x13;
        static public final int SESS_GET_CHINFO_PAGING_REQ = 0x21;
        /**
         * 聊天室麦序操作
         */
        static public final int SESS_MIC_REQ = 0x1C;
        /**
         * 订阅频道下观众广播
         */
        static public final int SESS_SUB_BROADCAST_REQ = 0x1D;
        /**
         * 拉取管理列表
         */
        static public final int SESS_PULL_SUBCH_ADMIN_REQ = 0x1E;
        /**
         * 发送客户端广播消息，可选择指定子频道
         */
        static public final int SESS_CLIENT_BROADCAST_REQ = 0x1F;
        /**
         * 设置用户是否可以发言，主频道禁言
         */
        static public final int SESS_SET_USERSPEAKABLE_REQ = 0x20;

        /**
         * From here the codes jump to 0x68 and above; the decimal comments let them be matched
         * against the numeric form.
         */
        static public final int SESS_SET_APPID = 0x68; //104
        static public final int SESS_SUBSCRIBE_BC_REQ2 = 0x6B; //107

        static public final int SESS_STATE_REPORT = 0x6e; //110
        static public final int SESS_TRANSMIT_DATA = 0x6f; //111 透传消息.

        static public final int SESS_USER_CHAT_CTRL_REQ = 0X70; //112 发言权限
        static public final int SESS_UPDATE_CHANNEL_INFO_REQ = 0X71; //113

        static public final int SESS_KICK_OFF_REQ = 0X72; //114
        static public final int SESS_DIRECT_KICK_OFF_REQ = 0X73; //115

        static public final int SESS_DISABLE_VOICE_REQ = 0X74; //116
        static public final int SESS_BROADCAST_IMG = 0X75; //117
        static public final int SESS_CREATE_SUBCHANNEL = 0X76; //118
        static public final int SESS_DISMISS_SUBCHANNEL = 0X77; //119
        static public final int SESS_UPDATE_CHANNEL_ROLER = 0X78; //120

        static public final int SESS_BAN_ID = 0X79; //121
        static public final int SESS_BAN_DEVICE = 0X7A; //122

        static public final int SESS_DISABLE_TEXT_REQ = 0X7C; //124
        static public final int SESS_GET_SUNCHANNLE_DISABLE_INFO = 0X7D; // 125

        static public final int SESS_CHANNEL_TEXT_CTRL = 0X7E; //126

        static public final int SESS_GET_USER_PERMISSION = 0X7F; //127

        static public final int SESS_UPDATE_CHANNEL_MEMBER_WITH_USER_PERMISSION = 0X80; //128

        //tuoren
        static public final int SESS_TUOREN_REQ = 0X81; //129
        static public final int SESS_TUOREN_BATCH_REQ = 0X82; //130

        static public final int SESS_BRO_APPLY_GUILD_REQ = 0X83; //131
        //topsid，subbsid的订阅/取消管理
        static public final int SESS_SUBSCRIBE_BC_REQ = 0X84; //132
    }

    /**
     * Sets the app ids for a channel. The array is stored by reference, so later changes the
     * caller makes to that array are visible through mAppIds.
     */
    static public class SessSetAppidReq extends SessBaseReq {

        static public final int rtype = ReqType.SESS_SET_APPID;

        @Override
        public int reqType() {
            return rtype;
        }

        /**
         * C-style array declaration, the same as int[] mAppIds.
         */
        public int mAppIds[];

        public SessSetAppidReq(long sid, int[] appIds) {
            mSid = sid;
            mAppIds = appIds;
        }

    }

    /**
     * Join request for a channel. It carries the top sid, an asid, the target subchannel and a
     * table of extra byte-array properties keyed by the JOIN_REQ_* constants.
     */
    static public class SessJoinReq extends SessBaseReq {

        /**
         * Property keys for mProps: keys 0 to 4 are consecutive, and JOIN_REQ_SOURCE stands apart
         * at 1000.
         */
        public static final int JOIN_REQ_PASSWD = 0;        //join req passwd
        public static final int JOIN_REQ_CONTEXT = 1;
        public static final int JOIN_REQ_MULTI_KICK = 2;
        public static final int JOIN_REQ_APP_KEY = 3;
        public static final int JOIN_REQ_APP_TOKEN = 4;
        public static final int JOIN_REQ_SOURCE = 1000; //json，js来源information。

        static public final int rtype = ReqType.SESS_JOIN_REQ; //session join

        @Override
        public int reqType() {
            return rtype;
        }

        /**
         * Stays 0 when the three-argument constructor is used; only the four-argument constructor
         * sets it.
         */
        public int mAppJoinType = 0;
        /**设置业务类型*/
        public int mBussiId = 0;
        public long mAsid;
        public long mSubSid;

        /** 自定义参数*/
        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();


        /**
         * Leaves mAppJoinType and mBussiId at 0; mBussiId can only be set by assigning the field
         * directly.
         */
        public SessJoinReq(long sid, long asid, long subSid) {
            mSid = sid; mAsid = asid; mSubSid = subSid;
        }

        public SessJoinReq(long sid, long asid, long subSid, int appJoinType) {
            mSid = sid; mAsid = asid; mSubSid = subSid; mAppJoinType = appJoinType;
        }

        /**
         * Null values are ignored, so a key never maps to null. A repeated key replaces the
         * earlier bytes, because SparseArray.put overwrites: setProps(JOIN_REQ_PASSWD, a) followed
         * by setProps(0, b) leaves only b under key 0.
         */
        public void setProps(int key, byte[] val) {
            if (val != null) {
                mProps.put(key, val);
            }
        }
    }

    /**
     * Needs only the top sid; the context strings stay as the base setters left them.
     */
    static public class SessLeaveReq extends SessBaseReq {

        static public final int rtype = ReqType.SESS_LEAVE_REQ; //session leave.

        @Override
        public int reqType() {
            return rtype;
        }

        public SessLeaveReq(long sid) {
            mSid = sid;
        }
    }

    /**
     * Asks for video info for one subchannel of the top sid. The platform constants run from 0 to
     * 4, plus 0x0ff (255).
     */
    static public class SessGetVideoInfoReq extends SessBaseReq {

        static public final int PC_YY = 0x0;
        static public final int WEB_YY = 0x01;
        static public final int ANDROID_YY = 0x02;
        static public final int IOS_YY = 0x03;
        static public final int ALL_YY = 0x04;//所有都没有视频，通知下程序采取相应措施
        static public final int MOBILE_OTHER = 0x0ff; //other mobile

        static public final int rtype = ReqType.SESS_GET_VEDIO_INFO; //session get video info

        @Override
        public int reqType() {
            return rtype;
        }

        /**
         * The subchannel, app id and user type are private and have no getters here, so only the
         * constructor can set them.
         */
        private long mSubSid;
        private int mAppId;
        private int mUserType;

        public SessGetVideoInfoReq(long topSid, long subsid, int appId, int userType) {
            mSid = topSid;
            mSubSid = subsid;
            mAppId = appId;
            mUserType = userType;
        }

    }

    /**
     * Media info request for the top sid plus a current sid; mCurrentSid is private and only the
     * constructor sets it.
     */
    static public class SessGetMediaInfoReq extends SessBaseReq {
        //get media info
        static public final int rtype = ReqType.SESS_GET_MEDIA_INFO; //get media info for top sid.

        @Override
        public int reqType() {
            return rtype;
        }

        private long mCurrentSid;

        public SessGetMediaInfoReq(long topSid, long currentSid) {
            mSid = topSid;
            mCurrentSid = currentSid;
        }

    }


    /**
     * Plain pair used as one element of SessSubscribeBcReq's array; both fields default to 0.
     */
    static public class UserGroupIdAndType {
        public long mGroupType;
        public long mGroupId;
    }

    /**
     * Subscribes or unsubscribes a batch of groups in one request; mBSub true means subscribe and
     * false means unsubscribe. The array is stored by reference and may be null. The constructor
     * does not set mSid, so it stays 0 unless setSid is called.
     */
    static public class SessSubscribeBcReq extends SessBaseReq {
        //普通广播 dubug delai 这几个广播也复用这个彪.
        static public final int rtype = ReqType.SESS_SUBSCRIBE_BC_REQ; //132

        @Override
        public int reqType() {
            return rtype;
        }

        public UserGroupIdAndType[] mGroupAndType = null;
        public boolean mBSub = true;

        public SessSubscribeBcReq(UserGroupIdAndType[] preq, boolean bSub) {
            mGroupAndType = preq;
            mBSub = bSub;
        }
    }

    /**
     * Single-group form of the subscription request, with the group type and id passed directly
     * instead of in an array. Like the batch form, the constructor leaves mSid at 0.
     */
    static public class SessSubscribeBcReq2 extends SessBaseReq {
        //普通广播 dubug delai 这几个广播也复用这个彪.
        static public final int rtype = ReqType.SESS_SUBSCRIBE_BC_REQ2;

        @Override
        public int reqType() {
            return rtype;
        }

        public long mGroupType = 0;
        public long mGroupId = 0;
        public boolean mBSub = true;

        public SessSubscribeBcReq2(long groupType, long groupId, boolean bSub) {
            mGroupType = groupType; mGroupId = groupId; mBSub = bSub;
        }
    }
    /**
     * Channel info request keyed only by the top sid; the paging variant below adds a page number
     * and an extension map.
     */
    static public class SessGetChInfoReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_GET_CHINFO_REQ;

        @Override
        public int reqType() {
            return rtype;
        }

        public SessGetChInfoReq(long topSid) {
            mSid = topSid;
        }

    }

    static public class SessChInfoPagingReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_GET_CHINFO_PAGING_REQ;

        @Override
        public int reqType() {
            return rtype;
        }
        public int mPage;
        /**
         * The constructor replaces this empty map with its argument. The caller's map is therefore
         * shared rather than copied, and a null argument leaves mExtend null.
         */
        public HashMap<String, String> mExtend = new HashMap<>();
        public SessChInfoPagingReq(long topSid, int page, HashMap<String, String> extend) {
            mSid = topSid;
            mPage = page;
            mExtend = extend;
        }

    }

    /**
     * Online request that carries both the sid and a root sid; the only constructor requires both.
     */
    static public class SessOnlineReq extends SessBaseReq {
        //online
        static public final int rtype = ReqType.SESS_ONLINE_REQ; //session online.

        @Override
        public int reqType() {
            return rtype;
        }
        public long mRootSid;

        public SessOnlineReq(long sid, long rootSid) {
            mSid = sid; mRootSid = rootSid;
        }
    }

    /**
     * Has only the inherited default constructor, so its sid comes from setSid alone.
     */
    static public class SessEnQReq extends SessBaseReq {
        //enq 登录排队
        static public final int rtype = ReqType.SESS_ENQ_REQ; //session enq

        @Override
        public int reqType() {
            return rtype;
        }


    }

    /**
     * Like SessEnQReq, it takes no constructor arguments and gets its sid only from setSid.
     */
    static public class SessDeQReq extends SessBaseReq {
        //deq 登录排队
        static public final int rtype = ReqType.SESS_DEQ_REQ; //session deq

        @Override
        public int reqType() {
            return rtype;
        }

    }

    /**
     * Changes to another subchannel under the same top sid; mPasswd is stored by reference and may
     * be null.
     */
    static public class SessChangeSubChanReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_CHANGESUBCHANNEL_REQ; //session change subchannel

        @Override
        public int reqType() {
            return rtype;
        }

        public long  mSubSid;
        public byte[] mPasswd;

        public SessChangeSubChanReq(long sid, long subsid, byte[] passwd) {
            mSid = sid;
            mSubSid = subsid;
            mPasswd = passwd;
        }

    }

    /**
     * Has no constructor of its own; callers fill uids and the sid directly.
     */
    static public class SessUinfoReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_UINFO_REQ; //session get_uinfo & del_uinfo

        @Override
        public int reqType() {
            return rtype;
        }

        public long uids[];
    }

    /**
     * Carries a subchannel, a start position and a count. The constructor does not set mSid, so it
     * stays 0 unless setSid is called.
     */
    static public class SessUinfoPageReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_UINFO_PAGE_REQ; //session get_uinfo_page

        @Override
        public int reqType() {
            return rtype;
        }

        public long mSubSid;
        public int mPos;
        public int mNum;

        public SessUinfoPageReq(long subSid, int pos, int num) {
            mSubSid = subSid; mPos = pos; mNum = num;
        }
    }

    /**
     * Subchannel info request: mSubsids and mIsAll pick the subchannels, and mKeys optionally
     * lists parameter keys.
     */
    static public class SessGetSubChInfoReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_SUBCHINFO_REQ; //session get subchinfo

        @Override
        public int reqType() {
            return rtype;
        }

        public long mSubsids[];
        public boolean mIsAll;
        public short  mKeys[];//param key.

        /**
         * This form sets mKeys to null explicitly, so an absent key list is null rather than an
         * empty array.
         */
        public SessGetSubChInfoReq(long topSid, long subsids[], boolean isAll) {
            mSid = topSid; mSubsids = subsids; mIsAll = isAll; mKeys = null;
        }

        public SessGetSubChInfoReq(long topSid, long subsids[], boolean isAll, short[] keys) {
            mSid = topSid; mSubsids = subsids; mIsAll = isAll; mKeys = keys;
        }

    }


    /**
     * State report for one subchannel; callers put values into the state map after construction.
     */
    static public class SessStateReport extends SessBaseReq {
        static public final int shouldHaveVideo = 0; //IS_HAVE_VIDEO
        static public final int receivedVideoStream = 1; //is get video stream.


        static public final int rtype = ReqType.SESS_STATE_REPORT; //session state report.

        @Override
        public int reqType() {
            return rtype;
        }
        /**
         * SparseIntArray holds int keys and values without boxing. The class constants
         * shouldHaveVideo (0) and receivedVideoStream (1) are declared alongside it.
         */
        public SparseIntArray state = new SparseIntArray(); //for video
        public long mSubSid;
        public SessStateReport(long topSid, long subSid) {
            mSid = topSid; mSubSid = subSid;
        }

    }

    /**
     * Passes an opaque payload through the session to a named destination server; the payload
     * array is stored by reference.
     */
    static public class SessTransmitData extends SessBaseReq {
        static public final int rtype = ReqType.SESS_TRANSMIT_DATA; //session transmit data

        @Override
        public int reqType() {
            return rtype;
        }
        public String mDstServerName; //前缀.
        public boolean mBwrapperRouter; //true，uri为wrapped uri，false，为proto中uri
        public int mInnerUri; //  pass proto uri

        public byte[] mPayload;

        public SessTransmitData(
            long topSid, String dstServerName, boolean bWrapperRouter, int innerUri, byte[] payload
        ) {
            mSid = topSid;
            mDstServerName = dstServerName; mBwrapperRouter = bWrapperRouter; mInnerUri = innerUri;
            mPayload = payload;
        }

    }

    /**
     * Argument order is uid, top sid, subsid, unlike most constructors here, which take the top
     * sid first; swapping the first two arguments would not be caught, since both are long.
     */
    static public class SessUserChatCtrlReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_USER_CHAT_CTRL_REQ; //session Getuserchatctrlreq.

        @Override
        public int reqType() {
            return rtype;
        }
        public long mUid;
        //子频道会话id.
        public long mSubSid;
        public SessUserChatCtrlReq(long uid, long topSid, long subSid) {
            mUid = uid;
            mSid = topSid;
            mSubSid = subSid;
        }
    }

    /**
     * Sub-command values placed in micCmd of the SESS_MIC_REQ requests. They run from 0 to 16
     * without gaps, and each request class below sets exactly one of them.
     */
    public static class MicCmdType {

        public static final int MIC_CMD_JOIN_MIC = 0;           //上麦申请
        public static final int MIC_CMD_LEAVE_MIC = 1;          //下麦申请
        public static final int MIC_CMD_KICKOFF = 2;            //踢人下麦
        public static final int MIC_CMD_TUOREN = 3;             //人员转移
        public static final int MIC_CMD_MOVE_TOP = 4;           //移动到首位
        public static final int MIC_CMD_MUTE = 5;               //主播禁麦
        public static final int MIC_CMD_DOUBLE_TIME = 6;        //设置延时
        public static final int MIC_CMD_DISABLE = 7;            //禁用上麦队列
        public static final int MIC_CMD_KICKALL = 8;            //踢所有人下麦
        public static final int MIC_CMD_INVITE_MODCHORUS = 9;           //添加合唱麦位
        public static final int MIC_CMD_INVITE_CHORUS_RES = 10;         //合唱邀请回复
        public static final int MIC_CMD_ADMIN_MODCHORUS = 11;           //添加合唱麦位
        public static final int MIC_CMD_MOVE_QUEUE = 12;               //移动麦序位置
        public static final int MIC_CMD_GET_MIC_LIST = 13;              //获取麦序列表

        public static final int MIC_CMD_ADD2TOPFIRST = 14;               //添加人到顶麦第一位
        public static final int MIC_CMD_SET_TOPQUEUE_TIME = 15;               //设置麦序组合麦时间
        public static final int MIC_CMD_ADD_2NDQUEUE_CHORUS = 16;         //顶麦/副麦队列中添加用户开启随机选歌

    }

    /**
     * Every mic request class fixes micCmd in its constructors. reqType therefore always returns
     * SESS_MIC_REQ (0x1C), and micCmd picks the operation, here 0.
     */
    static public class SessMicJoinReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;

        @Override
        public int reqType() {
            return rtype;
        }

        /**
         * The deprecated form leaves mSid at 0, while the topSid form sets it through setSid.
         */
        @Deprecated
        public SessMicJoinReq() {
            micCmd = MicCmdType.MIC_CMD_JOIN_MIC;
        }

        public SessMicJoinReq(long topSid) {
            micCmd = MicCmdType.MIC_CMD_JOIN_MIC;
            setSid(topSid);
        }

    }

    /**
     * Same pattern as SessMicJoinReq, with micCmd 1.
     */
    static public class SessMicLeaveReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;

        @Override
        public int reqType() {
            return rtype;
        }

        @Deprecated
        public SessMicLeaveReq() {
            micCmd = MicCmdType.MIC_CMD_LEAVE_MIC;
        }

        public SessMicLeaveReq(long topSid) {
            micCmd = MicCmdType.MIC_CMD_LEAVE_MIC;
            setSid(topSid);
        }
    }

    //踢人下麦
    static public class SessMicKickOffReq extends SessBaseReq {
        /**
         * Shares SESS_MIC_REQ; micCmd is 2, and the target uid goes in muid.
         */
        static public final int rtype = ReqType.SESS_MIC_REQ;
        public int micCmd;
        public long muid;

        /**
         * The deprecated uid-only form leaves mSid at 0.
         */
        @Deprecated
        public SessMicKickOffReq(long uid) {
            micCmd = MicCmdType.MIC_CMD_KICKOFF;
            muid = uid;
        }

        public SessMicKickOffReq(long topSid, long uid) {
            micCmd = MicCmdType.MIC_CMD_KICKOFF;
            muid = uid;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    //人员转移
    static public class SessMicTuorenReq extends SessBaseReq {
        /**
         * micCmd 3 with a target uid in muid, under the shared SESS_MIC_REQ code.
         */
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public long muid;

        @Deprecated
        public SessMicTuorenReq(long uid) {
            micCmd = MicCmdType.MIC_CMD_TUOREN;
            muid = uid;
        }

        public SessMicTuorenReq(long topSid, long uid) {
            micCmd = MicCmdType.MIC_CMD_TUOREN;
            muid = uid;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    //移动到首位
    static public class SessMicMoveTopReq extends SessBaseReq {
        /**
         * micCmd 4 with a target uid in muid.
         */
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public long muid;

        @Deprecated
        public SessMicMoveTopReq(long uid) {
            micCmd = MicCmdType.MIC_CMD_MOVE_TOP;
            muid = uid;
        }

        public SessMicMoveTopReq(long topSid, long uid) {
            micCmd = MicCmdType.MIC_CMD_MOVE_TOP;
            muid = uid;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * micCmd 5; the mute flag says which way to switch.
     */
    static public class SessMicMuteReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public boolean mute;

        @Deprecated
        public SessMicMuteReq(boolean isMute) {
            micCmd = MicCmdType.MIC_CMD_MUTE;
            mute = isMute;
        }

        public SessMicMuteReq(long topSid, boolean isMute) {
            micCmd = MicCmdType.MIC_CMD_MUTE;
            mute = isMute;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * micCmd 6, with no fields beyond the base ones.
     */
    static public class SessMicDoubleTimeReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;

        @Deprecated
        public SessMicDoubleTimeReq() {
            micCmd = MicCmdType.MIC_CMD_DOUBLE_TIME;
        }

        public SessMicDoubleTimeReq(long topSid) {
            micCmd = MicCmdType.MIC_CMD_DOUBLE_TIME;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * micCmd 7; the mdisable flag says which way to switch.
     */
    static public class SessMicDisableReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public boolean mdisable;

        @Deprecated
        public SessMicDisableReq(boolean disable) {
            micCmd = MicCmdType.MIC_CMD_DISABLE;
            mdisable = disable;
        }

        public SessMicDisableReq(long topSid, boolean disable) {
            micCmd = MicCmdType.MIC_CMD_DISABLE;
            mdisable = disable;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * micCmd 8, with no fields beyond the base ones.
     */
    static public class SessMicKickAllReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;

        @Deprecated
        public SessMicKickAllReq() {
            micCmd = MicCmdType.MIC_CMD_KICKALL;
        }

        public SessMicKickAllReq(long topSid) {
            micCmd = MicCmdType.MIC_CMD_KICKALL;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * Here micCmd is private and its initializer already sets it to 11, so even the deprecated
     * empty constructor yields the right sub-command; the topSid constructor assigns the same
     * value again. Callers set micFirst, bAdd and invitee after construction.
     */
    static public class SessAdminModChorusMic extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        private int micCmd = MicCmdType.MIC_CMD_ADMIN_MODCHORUS;
        public long micFirst;
        public boolean bAdd;
        public long invitee;

        @Deprecated
        public SessAdminModChorusMic() {

        }

        public SessAdminModChorusMic(long topSid) {
            micCmd = MicCmdType.MIC_CMD_ADMIN_MODCHORUS;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * Same layout as SessAdminModChorusMic, with sub-command 9 preset by the field initializer.
     */
    static public class SessInviteModChorusMic extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        private int micCmd = MicCmdType.MIC_CMD_INVITE_MODCHORUS;
        public long micFirst;
        public boolean bAdd;
        public long invitee;

        @Deprecated
        public SessInviteModChorusMic() {

        }

        public SessInviteModChorusMic(long topSid) {
            micCmd = MicCmdType.MIC_CMD_INVITE_MODCHORUS;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    //邀请合唱结果上报
    static public class SessInviteChorusMicRes extends SessBaseReq {
        /**
         * micCmd 10; res defaults to 0, and callers set it and micFirst after construction.
         */
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public long micFirst;
        public int res = 0;

        @Deprecated
        public SessInviteChorusMicRes() {
            micCmd = MicCmdType.MIC_CMD_INVITE_CHORUS_RES;
        }

        public SessInviteChorusMicRes(long topSid) {
            micCmd = MicCmdType.MIC_CMD_INVITE_CHORUS_RES;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * micCmd 12; mDown gives the direction and mUid the user being moved.
     */
    static public class SessMoveQueueReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public boolean mDown;
        public long mUid;

        @Deprecated
        public SessMoveQueueReq(boolean isDown, long uid) {
            micCmd = MicCmdType.MIC_CMD_MOVE_QUEUE;
            mDown = isDown;
            mUid = uid;
        }

        public SessMoveQueueReq(long topSid, boolean isDown, long uid) {
            micCmd = MicCmdType.MIC_CMD_MOVE_QUEUE;
            mDown = isDown;
            mUid = uid;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * micCmd 13. There is no deprecated form, so construction always sets the sid.
     */
    static public class SessGetMicListReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;

        public SessGetMicListReq(long topSid) {
            micCmd = MicCmdType.MIC_CMD_GET_MIC_LIST;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }


    }
    /**
     * micCmd 14, with a uid and an int time value, both set in the constructor.
     */
    static public class SessAdd2TopFirstReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public long mUid;
        public int mTime;

        public SessAdd2TopFirstReq(long topSid, long uid, int time) {
            micCmd = MicCmdType.MIC_CMD_ADD2TOPFIRST;
            mUid = uid;
            mTime = time;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }


    }
    /**
     * micCmd 15, with only a time value.
     */
    static public class SessSetTopQueueTimeReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public int mTime;

        public SessSetTopQueueTimeReq(long topSid, int time) {
            micCmd = MicCmdType.MIC_CMD_SET_TOPQUEUE_TIME;
            mTime = time;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }


    }
    /**
     * micCmd 16, with the same fields as SessAdd2TopFirstReq.
     */
    static public class SessAdd2ndQueueAndChorusReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_MIC_REQ;

        public int micCmd;
        public long mUid;
        public int mTime;

        public SessAdd2ndQueueAndChorusReq(long topSid, long uid, int time) {
            micCmd = MicCmdType.MIC_CMD_ADD_2NDQUEUE_CHORUS;
            mUid = uid;
            mTime = time;
            setSid(topSid);
        }

        @Override
        public int reqType() {
            return rtype;
        }


    }


    /**
     * Private chat to one user. The constructor sets no sid, so mSid stays 0 unless setSid is
     * called.
     */
    static public class SessOneChatReq extends SessBaseReq {
        //onechat
        static public final int rtype = ReqType.SESS_ONECHAT_REQ; //session onechat.

        @Override
        public int reqType() {
            return rtype;
        }
        public long mToUid;
        public String mChat;

        public SessOneChatReq(long toUid, String chat) {
            mToUid = toUid; mChat = chat;
        }

    }

    /**
     * Admin list request for a top sid.
     */
    static public class SessPullAdminReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_PULL_ADMIN_REQ; //session pull admin

        @Override
        public int reqType() {
            return rtype;
        }

        public SessPullAdminReq(long topSid) {
            mSid = topSid;
        }
    }

    /**
     * Channel info update. Properties keyed by short go into a SparseArray, and getProps returns
     * that same array, so callers can see and change it.
     */
    static public class SessUpdateChInfoReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_UPDATE_CHANNEL_INFO_REQ; //113.
        @Override
        public int reqType() {
            return rtype;
        }
        private long mSubSid;
        private SparseArray<byte[]> mProps = new SparseArray<byte[]>();

        public SessUpdateChInfoReq(final long sid, long subSid) {
            mSid = sid;
            mSubSid = subSid;
        }

        /**
         * The short key widens to int. Null values are skipped and repeated keys overwrite:
         * setProps(k, a) then setProps(k, b) keeps b.
         */
        public void setProps(short key, byte[] val) {
            if (val != null) {
                mProps.put(key, val);
            }
        }

        public long getSubSid() {
            return mSubSid;
        }

        public SparseArray<byte[]> getProps() {
            return mProps;
        }
    }

    /**
     * Removes the user in mBeRemoved from a subchannel, with a seconds value and an optional
     * reason stored by reference.
     */
    static public class SessKickOffReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_KICK_OFF_REQ; //114.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mSubSid;
        public long mBeRemoved;
        public int mSecs;
        public byte[] mReason = null;

        public SessKickOffReq(long sid, long subSid, long beRemoved, int secs, byte[] reason) {
            mSid = sid;
            mSubSid = subSid;
            mBeRemoved = beRemoved;
            mSecs = secs;
            mReason = reason;
        }

    }

    /**
     * Inherits every field and the constructor of SessKickOffReq but hides rtype and overrides
     * reqType, so it reports 0x73 (115) instead of 0x72. Reading the static rtype through the
     * parent type still gives 0x72.
     */
    static public class SessDirectKickOffReq extends SessKickOffReq {
        static public final int rtype = ReqType.SESS_DIRECT_KICK_OFF_REQ;
        public SessDirectKickOffReq(long sid, long subSid, long beRemoved,
           int secs, byte[] reason) {
            super(sid, subSid, beRemoved, secs, reason);
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * Voice toggle for a subchannel; mDisable true disables, and the reason is stored by
     * reference.
     */
    static public class SessDisableVoiceReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_DISABLE_VOICE_REQ; //116.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mSubSid;
        public boolean mDisable;
        public long mBeOperated;
        public byte[] mReason = null;

        //@param mbeOperated 0 = all voice.
        public SessDisableVoiceReq(long sid, long subSid, boolean bDisable, long beOperated, byte[] reason) {
            mSid = sid;
            mSubSid = subSid;
            mDisable = bDisable;
            mBeOperated = beOperated;
            mReason = reason;
        }

    }

    /**
     * Same shape as SessDisableVoiceReq, but for text chat, with code 124.
     */
    static public class SessDisableUserTextReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_DISABLE_TEXT_REQ; //124.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mSubSid;
        public boolean mDisable;
        public long mBeOperated;
        public byte[] mReason = null;

        public SessDisableUserTextReq(long sid, long subSid, boolean bDisable, long beOperated, byte[] reason) {
            mSid = sid;
            mSubSid = subSid;
            mDisable = bDisable;
            mBeOperated = beOperated;
            mReason = reason;
        }

    }


    /**
     * Reads the disable settings of one subchannel under the top sid.
     */
    static public class SessGetSubChannelDisableInfo extends SessBaseReq {
        static public final int rtype = ReqType.SESS_GET_SUNCHANNLE_DISABLE_INFO; //125.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mSubSid;
        public SessGetSubChannelDisableInfo(long sid, long subSid) {
            mSid = sid;
            mSubSid = subSid;
        }

    }



    /**
     * Subscribes or unsubscribes audience broadcasts for one service type; mSub true subscribes.
     */
    static public class SessSubBroadcastReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_SUB_BROADCAST_REQ;

        @Override
        public int reqType() {
            return rtype;
        }

        public boolean mSub;
        public int mSvcType;

        public SessSubBroadcastReq(long sid, boolean bSub, int svcType) {
            mSid = sid; mSub = bSub; mSvcType = svcType;
        }

    }
    /**
     * Admin list for selected subchannels of a top sid.
     */
    static public class SessPullSubChAdminReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_PULL_SUBCH_ADMIN_REQ;

        @Override
        public int reqType() {
            return rtype;
        }

        public ArrayList<Long> mSubSids = new ArrayList<>();

        public SessPullSubChAdminReq(long topSid, ArrayList<Long> subSids) {
            mSid = topSid;
            // Copies each element into the request's own list, so later changes to the caller's
            // list do not reach the request. A null subSids throws NullPointerException in the
            // for-each.
            for (Long subSid : subSids) {
                mSubSids.add(subSid);
            }

        }
    }

    /**
     * rtype and the data fields are not public, so only reqType and code in this package can read
     * them. The constructor sets no sid.
     */
    static public class SessBroadcastImageReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_BROADCAST_IMG; //117.

        @Override
        public int reqType() {
            return rtype;
        }

        int mReserve1;
        int mReserve2;
        long mUniqueSeq;
        byte[] mData = null;
        public SessBroadcastImageReq(int reserve1, int reserve2,
                                     long uniqueSeq, byte[] data) {
            mReserve1 = reserve1;
            mReserve2 = reserve2;
            mUniqueSeq = uniqueSeq;
            mData = data;
        }
    }

    /**
     * Client broadcast of a payload. toEntireChannel is package-private, while the target list and
     * payload are public and stored by reference.
     */
    static public class SessClientBroadcastReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_CLIENT_BROADCAST_REQ;

        @Override
        public int reqType() {
            return rtype;
        }

        boolean toEntireChannel;


        public long[] targetSubSids = null;//若需要发送，表示发送的对象

        public byte[] payLoad = null;

        public SessClientBroadcastReq(long topSid, boolean toEntireCh, long[] targetsubSids, byte[] payload) {
            mSid = topSid;
            toEntireChannel = toEntireCh;
            targetSubSids = targetsubSids;
            payLoad = payload;
        }
    }

    /**
     * Speak permission for several users in a subchannel, carrying an app key and token. The
     * constructor sets no sid.
     */
    static public class SessSetUserSpeakableReq extends SessBaseReq {
        static public final int rtype = ReqType.SESS_SET_USERSPEAKABLE_REQ;

        @Override
        public int reqType() {
            return rtype;
        }

        public long[] mUids = null;

        public long mSubSid;
        public boolean mEnable = false;

        public long  mAppKey;
        public byte[] mAppToken = null;

        public SessSetUserSpeakableReq(long uids[], long subSid, boolean enable, long appKey, byte[] appToken) {
            mUids = uids;
            mSubSid = subSid;
            mEnable = enable;
            mAppKey = appKey;
            mAppToken = appToken;
        }
    }

    /**
     * Creates a subchannel. limit and pub start false and qc takes its default from
     * AthSDKParam.VoiceQC.quality; the constructor does not touch them, so callers change them by
     * assigning the fields.
     */
    static public class SessCreateSubChannelReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_CREATE_SUBCHANNEL; //118.

        @Override
        public int reqType() {
            return rtype;
        }

        public byte[] name;
        public boolean limit = false;
        public boolean pub = false;
        public byte[] passwd = null;
        public long   pid; //parent id
        public int qc = AthSDKParam.VoiceQC.quality;
        public int mTemplatedId;

        public SessCreateSubChannelReq(long topSid, byte[] channleName, long parentId, int templateId, byte[] password) {
            name = channleName;
            pid = parentId;
            mTemplatedId = templateId;
            passwd = password;
            setSid(topSid);
        }

    }

    /**
     * Dismisses one subchannel under the top sid.
     */
    static public class SessDismissSubChannelReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_DISMISS_SUBCHANNEL; //119.


        @Override
        public int reqType() {
            return rtype;
        }
        public long mSubsid; //要解散的子频道

        public SessDismissSubChannelReq(long topSid, long subSid) {
            setSid(topSid);
            mSubsid = subSid;
        }

    }

    /**
     * Role change for a user in a channel; channelId may be the top id or a subchannel id.
     */
    static public class SessUpdateChannelRolerReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_UPDATE_CHANNEL_ROLER; //120.


        @Override
        public int reqType() {
            return rtype;
        }
        public long channelId; //channelid. include topid / subchannelid
        public long muid;

        public int mTargetRoler; //要设置的角色
        public int mOrigRoler; //原来的角色标记角色修改成功失败.
        /**
         * Parameters come as origRoler then targetRoler, the reverse of the assignment order
         * below. Both are int, so swapped arguments compile and request the opposite change.
         */
        public SessUpdateChannelRolerReq(long topSid, long subsid, long uid, int origRoler, int targetRoler) {
            setSid(topSid);
            channelId = subsid;
            muid = uid;
            mTargetRoler = targetRoler;
            mOrigRoler = origRoler;
        }

    }

    /**
     * The text-control constants ALLUSER_TEXT_ENABLE (1), ALLUSER_TEXT_DISABLE (2) and
     * GUEST_TEXT_DISABLE (3) are static but not final, so code can reassign them at run time.
     */
    static public class SessSubChannelTextCtrlReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_CHANNEL_TEXT_CTRL; //126. channel text ctrl


        @Override
        public int reqType() {
            return rtype;
        }
        public long mSubSid; //子频道 id
        public int mTextCtrl; //文字聊天控制
        public static int ALLUSER_TEXT_ENABLE = 1; //用户可以文字聊天
        public static int ALLUSER_TEXT_DISABLE = 2; //所有用户禁止文字聊天
        public static int GUEST_TEXT_DISABLE = 3; //游客禁止文字聊天
        public SessSubChannelTextCtrlReq(long topSid, long subsid, int textCtrl) {
            mSubSid = subsid;
            mTextCtrl = textCtrl;
            setSid(topSid);
        }

    }

    /**
     * Bans or unbans a user id; mBan true bans and false lifts the ban. Its fields match
     * SessBanDeviceReq, which differs only in code 122.
     */
    static public class SessBanIDReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_BAN_ID; //121.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mUid = 0;
        public byte[] mReason = null;
        public boolean mBan = true; //true ban id. false cancel ban.
        public SessBanIDReq(final long topSid, final long uid, final boolean bBan, byte[] reason) {
            mUid = uid;
            mBan = bBan;
            mReason = reason;
            setSid(topSid);
        }

    }

    /**
     * Same fields and constructor as SessBanIDReq, reporting code 122.
     */
    static public class SessBanDeviceReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_BAN_DEVICE; //122.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mUid = 0;
        public byte[] mReason = null;
        public boolean mBan = true; //true ban id. false cancel ban.
        public SessBanDeviceReq(final long topSid, final long uid, final boolean bBan, byte[] reason) {
            mUid = uid;
            mBan = bBan;
            mReason = reason;
            setSid(topSid);
        }

    }

    /**
     * Permission query for one uid under the top sid.
     */
    static public class SessGetUserPermReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_GET_USER_PERMISSION; //127.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mUid = 0;
        public SessGetUserPermReq(final long topSid, final long uid) {
            mUid = uid;
            setSid(topSid);
        }

    }

    /**
     * Moves one user from mFromChannelId to mToChannelId under the top sid.
     */
    static public class SessTuorenReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_TUOREN_REQ; //129.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mUid = 0;
        public long mFromChannelId;
        public long mToChannelId;
        public boolean mIsChannel; //是否是频道转移 or 不是则是身份转移
        public SessTuorenReq(final long topSid, final long uid,
           long fromChannelId, final long toChannelId, boolean isChannel) {
            mUid = uid;
            mFromChannelId = fromChannelId;
            mToChannelId = toChannelId;
            mIsChannel = isChannel;

            setSid(topSid);
        }

    }


    /**
     * Batch form of SessTuorenReq; the uid array is stored by reference.
     */
    static public class SessTuorenBatchReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_TUOREN_BATCH_REQ; //130.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mUids[];
        public long mFromChannelId;
        public long mToChannelId;
        public SessTuorenBatchReq(final long topSid, final long uids[],
          long fromChannelId, final long toChannelId) {
            mUids = uids;
            mFromChannelId = fromChannelId;
            mToChannelId = toChannelId;
            setSid(topSid);
        }

    }

    /**
     * Adds a permission flag to the role request and reports code 128 through its own hidden
     * rtype.
     */
    static public class SessUpdateChMemeberPerm extends SessUpdateChannelRolerReq {
        static private final int rtype = ReqType.SESS_UPDATE_CHANNEL_MEMBER_WITH_USER_PERMISSION; //128.

        @Override
        public int reqType() {
            return rtype;
        }

        public boolean mUserPerm; //true. admin permission. or user permission.

        public SessUpdateChMemeberPerm(long topSid, long subSid,
                                       long uid, int orignRoler, int targetRoler, boolean userPerm) {
            // The super constructor sets the sid, channel, uid and both roles, so only mUserPerm
            // is added here.
            super(topSid, subSid, uid, orignRoler, targetRoler);
            mUserPerm = userPerm;
        }

    }

    /**
     * Stores the top sid twice: in mSid through setSid and again in mTopSid.
     */
    static public class SessBroApplyGuildReq extends SessBaseReq {
        static private final int rtype = ReqType.SESS_BRO_APPLY_GUILD_REQ; //131.

        @Override
        public int reqType() {
            return rtype;
        }

        public long mTopSid;
        public SessBroApplyGuildReq(final long topSid) {
            setSid(topSid); mTopSid = topSid;
        }
    }


}
