// Stand-in for the YY protocol SDK's session events (module 1): plain data with the fields the
// signal layer copies, filled by the session server stand-in (see IProtoMgr).
package com.yyproto.outlet;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.yyproto.base.ProtoEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class SessEvent {

    public static class ETSessBase extends ProtoEvent {
        String mContext = "";
        String mOpentracingContext = "";
        long mTopSid;
        long mASid;

        public String getCtx() {
            return mContext;
        }

        public String getmOpentracingContext() {
            return mOpentracingContext;
        }

        public long getTopSid() {
            return mTopSid;
        }

        public long getASid() {
            return mASid;
        }

        @Override
        public int modType() {
            return 1;
        }
    }

    public static class SessUInfoKeyVal {
        public HashMap<Integer, Long> intVal = new HashMap<>();
        public SparseArray<byte[]> strVal = new SparseArray<>();
    }

    public static class ChInfoKeyVal {
        public SparseArray<byte[]> strVal = new SparseArray<>();
    }

    public static class SubChannelRoler {
        public long mSubSid;
        public int mRoler;
    }

    public static class MsgTextChat {
        public long sid;
        public long uid;
        public String nickname = "";
        public String text = "";
        public String uuid = "";
        public long timestamp;
        public SparseArray<byte[]> extInfo = new SparseArray<>();
    }

    public static class TextChatSvcResultResProps {
        public SparseArray<byte[]> strVal = new SparseArray<>();
    }

    public static class ETPushChannelAdmin extends ETSessBase {
        public long[] removes = new long[0];
        public TreeMap<Long, TreeMap<Long, Integer>> userRolers = new TreeMap<>();
        public SessUInfoKeyVal[] updates = new SessUInfoKeyVal[0];

        @Override
        public int eventType() {
            return 10057;
        }
    }

    public static class ETTextChatSvcResultRes extends ETSessBase {
        public int reason;
        public long sid;
        public long uid;
        public long topSid;
        public TextChatSvcResultResProps props = new TextChatSvcResultResProps();

        @Override
        public int eventType() {
            return 10030;
        }
    }

    public static class EUpdateChInfo extends ETSessBase {

        @Override
        public int eventType() {
            return 10049;
        }
    }

    public static class ETSessChannelRolers extends ETSessBase {
        public long mTopSid;
        public long mUid;
        public List<SubChannelRoler> mRolers = new ArrayList<>();

        @Override
        public int eventType() {
            return 10045;
        }
    }

    public static class ETGetChInfoKeyValV2 extends ETSessBase {
        public HashMap<String, String> extend = new HashMap<>();
        public int isLast;
        public int page;
        public ChInfoKeyVal[] chInfos = new ChInfoKeyVal[0];

        @Override
        public int eventType() {
            return 10019;
        }
    }

    public static class ETSessMultiKick extends ETSessBase {
        public long mSid;
        public byte[] mKickContext = new byte[0];

        @Override
        public int eventType() {
            return 10017;
        }
    }

    public static class ETSessMultiKickNtf extends ETSessBase {
        public byte[] mReason = new byte[0];
        public long mSid;
        public long mToCh;
        public long mUid;

        @Override
        public int eventType() {
            return 10018;
        }
    }

    public static class ETSessHistoryTextChatRes extends ETSessBase {
        public long topSid;
        public long subSid;
        public boolean hasMore;
        public long resCode;
        public String resMsg = "";
        public List<MsgTextChat> historyTexts = new ArrayList<>();

        @Override
        public int eventType() {
            return 41;
        }
    }

    public static class ETSubChAdminList extends ETSessBase {
        public TreeMap<Long, long[]> admin = new TreeMap<>();
        public long topsid;

        @Override
        public int eventType() {
            return 10058;
        }
    }

    public static class ETSessOnText extends ETSessBase {
        public SparseArray<byte[]> extInfo = new SparseArray<>();
        public String nickname = "";
        public long sid;
        public String text = "";
        public long uid;
        public String uuid = "";
        public long timestamp;
        public String bdMCastId = "";

        @Override
        public int eventType() {
            return 3;
        }
    }

    public static class ETSessUpdateUserPerm extends ETSessBase {
        public long mPermission;
        public long mUid;

        @Override
        public int eventType() {
            return 10061;
        }
    }

    public static class ETSessUpdateChanelMember extends ETSessBase {
        public long mAdmin;
        public int mOp;
        public int mRoler;
        public long mSubSid;
        public long mTopSid;
        public long mUid;
        public int mGender;
        public String nick = "";
        public String baiduNick = "";
        public String tiebaNick = "";
        public String yyId = "";

        @Override
        public int eventType() {
            return 10044;
        }
    }

    public static class ETOneChatText extends ETSessBase {
        public String baiduNick = "";
        public String tiebaNick = "";
        public long from;
        public String nick = "";
        public String text = "";
        public String yyId = "";

        @Override
        public int eventType() {
            return 10046;
        }
    }

    public static class ETPushOnlineUser extends ETSessBase {
        public long[] removes = new long[0];
        public SessUInfoKeyVal[] updates = new SessUInfoKeyVal[0];

        @Override
        public int eventType() {
            return 10054;
        }
    }

    public static class ETSessSetChannelText extends ETSessBase {
        public long mAdmin;
        public int mStatus;
        public long mSubSid;
        public long mTopSid;

        @Override
        public int eventType() {
            return 10042;
        }
    }

    public static class ETSessDisableVoiceText extends ETSessBase {
        public long mAdmin;
        public boolean mDisable;
        public byte[] mReason = new byte[0];
        public long mSubSid;
        public long mTopSid;
        public long mUid;
        public int mType;
        public SessUInfoKeyVal[] uinfos = new SessUInfoKeyVal[0];

        @Override
        public int eventType() {
            return 10041;
        }
    }

    public static class ETSessTuoRen extends ETSessBase {
        public long admin;
        public long pid;
        public long uid;

        @Override
        public int eventType() {
            return 10014;
        }
    }

    public static class ETSessCommonAuthUnicast extends ETSessBase {
        public int mEvent;
        public SparseArray<byte[]> mProps = new SparseArray<>();
        public long mSid;
        public long mTid;
        public long mUid;

        @Override
        public int eventType() {
            return 10062;
        }
    }

    public static class ETSessPInfoChanged extends ETSessBase {
        public int gender;
        public byte[] nick = new byte[0];
        public byte[] sign = new byte[0];
        public long uid;

        @Override
        public int eventType() {
            return 10032;
        }
    }

    public static class ETSessGetUserPermRes extends ETSessBase {
        public long mPermission;
        public long mUid;

        @Override
        public int eventType() {
            return 10060;
        }
    }

    public static class ETChangeFolderRes extends ETSessBase {
        public int mRes;
        public long mSid;
        public long mUid;

        @Override
        public int eventType() {
            return 39;
        }
    }

    public static class ETSessOnlineCount extends ETSessBase {
        public int mErrId;
        public TreeMap<Long, Integer> mSidAndOnLineCntArray = new TreeMap<>();
        public boolean mSuccess;
        public int mTotalCnt;

        @Override
        public int eventType() {
            return 10006;
        }
    }

    public static class ETGetSubChInfoKeyVal extends ETSessBase {
        public ChInfoKeyVal[] chInfos = new ChInfoKeyVal[0];

        @Override
        public int eventType() {
            return 10015;
        }
    }

    public static class ETGetChInfoKeyVal extends ETSessBase {
        public ChInfoKeyVal[] chInfos = new ChInfoKeyVal[0];

        @Override
        public int eventType() {
            return 10011;
        }
    }

    public static class ETGetSubChannelDisableInfoRes extends ETSessBase {
        public long[] mDisableTextUsers = new long[0];
        public long[] mDisableVoiceUsers = new long[0];
        public long mSubSid;

        @Override
        public int eventType() {
            return 10059;
        }
    }

    public static class ETSessUserChatCtrl extends ETSessBase {
        public long mUid;
        public long mTopSid;
        public long mSubSid;
        public boolean mDisableAllText;
        public boolean mDisableText;
        public boolean mDisableVisitorText;
        public boolean mDisableVoice;
        public boolean mInSpeakableList;

        @Override
        public int eventType() {
            return 10040;
        }
    }

    public static class ETSessUInfoPage extends ETSessBase {
        public int pos;
        public long subSid;
        public SessUInfoKeyVal[] uinfos = new SessUInfoKeyVal[0];

        @Override
        public int eventType() {
            return 10013;
        }
    }

    public static class ETOneChatAuth extends ETSessBase {
        public SparseArray<byte[]> props = new SparseArray<>();
        public int reason;
        public long to;

        @Override
        public int eventType() {
            return 10047;
        }
    }

    public static class ETSessUInfo extends ETSessBase {
        public SessUInfoKeyVal[] uinfos = new SessUInfoKeyVal[0];

        @Override
        public int eventType() {
            return 10012;
        }
    }

    public static class ETSessJoinRes extends ETSessBase {
        public long mAsid;
        public int mErrId;
        public String mErrInfo = "";
        public long mRootSid;
        public long mSubSid;
        public boolean mSuccess;

        @Override
        public int eventType() {
            return 10001;
        }
    }

    public static class ETSessKickoff extends ETSessBase {
        public long admin;
        public int kickType;
        public byte[] reason = new byte[0];
        public int secs;
        public long sid;
        public long toCh;
        public long uid;

        @Override
        public int eventType() {
            return 10016;
        }
    }

    public static class EKickToSubChannel extends ETSessBase {
        public long mAdmin;
        public long mBeKicked;
        public long mFromSid;
        public byte[] mReason = new byte[0];
        public int mSecs;
        public long mTopSid;
        public long mToSubSid;

        @Override
        public int eventType() {
            return 10050;
        }
    }

    public static class ERequestOperRes extends ETSessBase {
        public int mOperType;
        public int mResCode;
        public int mSubOperType;
        public long mUid;
        public SparseArray<byte[]> mProps = new SparseArray<>();
        public long mSubSid;
        public long mTopSid;
        public String mResMsg = "";

        @Override
        public int eventType() {
            return 10052;
        }
    }
}
