// Stand-in for the YY protocol SDK's session requests (module 1): plain data carrying what the
// signal layer hands over; the session server stand-in (see IProtoMgr) answers them.
package com.yyproto.outlet;

import android.util.SparseArray;

import com.yyproto.base.ProtoReq;

import java.util.ArrayList;
import java.util.HashMap;

public class SessRequest {

    public static class SessBaseReq extends ProtoReq {
        long mSid;
        String mContext = "";
        String mOpentracingContext = "";

        public void setSid(long sid) {
            mSid = sid;
        }

        public long getSid() {
            return mSid;
        }

        public void setCtx(String ctx) {
            mContext = ctx;
        }

        public void setmOpentracingContext(String ctx) {
            mOpentracingContext = ctx;
        }
    }

    public static class SessJoinReq extends SessBaseReq {
        public int mBussiId;
        final long mAsid;
        final long mSubSid;
        final int mAppJoinType;
        final SparseArray<byte[]> mProps = new SparseArray<>();

        public SessJoinReq(long sid, long asid, long subSid, int appJoinType) {
            mSid = sid;
            mAsid = asid;
            mSubSid = subSid;
            mAppJoinType = appJoinType;
        }

        public void setProps(int key, byte[] val) {
            if (val != null) {
                mProps.put(key, val);
            }
        }
    }

    public static class SessLeaveReq extends SessBaseReq {
        public SessLeaveReq(long sid) {
            mSid = sid;
        }
    }

    public static class SessUinfoReq extends SessBaseReq {
        public long[] uids;
    }

    public static class SessDisableUserTextReq extends SessBaseReq {
        final long mSubSid;
        final boolean mDisable;
        final long mBeOperated;
        final byte[] mReason;

        public SessDisableUserTextReq(long sid, long subSid, boolean disable, long beOperated, byte[] reason) {
            mSid = sid;
            mSubSid = subSid;
            mDisable = disable;
            mBeOperated = beOperated;
            mReason = reason;
        }
    }

    public static class SessDisableVoiceReq extends SessBaseReq {
        final long mSubSid;
        final boolean mDisable;
        final long mBeOperated;
        final byte[] mReason;

        public SessDisableVoiceReq(long sid, long subSid, boolean disable, long beOperated, byte[] reason) {
            mSid = sid;
            mSubSid = subSid;
            mDisable = disable;
            mBeOperated = beOperated;
            mReason = reason;
        }
    }

    public static class SessSubChannelTextCtrlReq extends SessBaseReq {
        final long mSubSid;
        final int mTextCtrl;

        public SessSubChannelTextCtrlReq(long sid, long subSid, int textCtrl) {
            mSid = sid;
            mSubSid = subSid;
            mTextCtrl = textCtrl;
        }
    }

    public static class SessOneChatReq extends SessBaseReq {
        final long mToUid;
        final String mChat;

        public SessOneChatReq(long toUid, String chat) {
            mToUid = toUid;
            mChat = chat;
        }
    }

    public static class SessUinfoPageReq extends SessBaseReq {
        final long mSubSid;
        final int mPos;
        final int mNum;

        public SessUinfoPageReq(long subSid, int pos, int num) {
            mSubSid = subSid;
            mPos = pos;
            mNum = num;
        }
    }

    public static class SessUserChatCtrlReq extends SessBaseReq {
        final long mUid;
        final long mSubSid;

        public SessUserChatCtrlReq(long uid, long sid, long subSid) {
            mUid = uid;
            mSid = sid;
            mSubSid = subSid;
        }
    }

    public static class SessGetSubChannelDisableInfo extends SessBaseReq {
        final long mSubSid;

        public SessGetSubChannelDisableInfo(long sid, long subSid) {
            mSid = sid;
            mSubSid = subSid;
        }
    }

    public static class SessGetChInfoReq extends SessBaseReq {
        public SessGetChInfoReq(long sid) {
            mSid = sid;
        }
    }

    public static class SessGetSubChInfoReq extends SessBaseReq {
        final long[] mSubsids;
        final boolean mIsAll;
        final short[] mKeys;

        public SessGetSubChInfoReq(long sid, long[] subsids, boolean isAll, short[] keys) {
            mSid = sid;
            mSubsids = subsids;
            mIsAll = isAll;
            mKeys = keys;
        }
    }

    public static class SessOnlineReq extends SessBaseReq {
        final long mRootSid;

        public SessOnlineReq(long sid, long rootSid) {
            mSid = sid;
            mRootSid = rootSid;
        }
    }

    public static class SessChangeSubChanReq extends SessBaseReq {
        final long mSubSid;
        final byte[] mPasswd;

        public SessChangeSubChanReq(long sid, long subSid, byte[] passwd) {
            mSid = sid;
            mSubSid = subSid;
            mPasswd = passwd;
        }
    }

    public static class SessGetUserPermReq extends SessBaseReq {
        final long mUid;

        public SessGetUserPermReq(long sid, long uid) {
            mSid = sid;
            mUid = uid;
        }
    }

    public static class SessUpdateChMemeberPerm extends SessBaseReq {
        final long channelId;
        final long mUid;
        final int mOrigRoler;
        final int mTargetRoler;
        final boolean mUserPerm;

        public SessUpdateChMemeberPerm(long sid, long channelId, long uid, int origRoler, int targetRoler, boolean userPerm) {
            mSid = sid;
            this.channelId = channelId;
            mUid = uid;
            mOrigRoler = origRoler;
            mTargetRoler = targetRoler;
            mUserPerm = userPerm;
        }
    }

    public static class SessSubBroadcastReq extends SessBaseReq {
        final boolean mSub;
        final int mSvcType;

        public SessSubBroadcastReq(long sid, boolean sub, int svcType) {
            mSid = sid;
            mSub = sub;
            mSvcType = svcType;
        }
    }

    /** Base of the mic queue requests: each names its command. */
    public static class SessMicReq extends SessBaseReq {
        final int mMicCmd;

        SessMicReq(long sid, int micCmd) {
            mSid = sid;
            mMicCmd = micCmd;
        }
    }

    public static class SessMicMuteReq extends SessMicReq {
        final boolean mMute;

        public SessMicMuteReq(long sid, boolean mute) {
            super(sid, 5);
            mMute = mute;
        }
    }

    public static class SessMicJoinReq extends SessMicReq {
        public SessMicJoinReq(long sid) {
            super(sid, 0);
        }
    }

    public static class SessMicLeaveReq extends SessMicReq {
        public SessMicLeaveReq(long sid) {
            super(sid, 1);
        }
    }

    public static class SessInviteChorusMicRes extends SessMicReq {
        public long mic_first;
        public int res;

        public SessInviteChorusMicRes(long sid) {
            super(sid, 10);
        }
    }

    public static class SessMicKickOffReq extends SessMicReq {
        final long mUid;

        public SessMicKickOffReq(long sid, long uid) {
            super(sid, 2);
            mUid = uid;
        }
    }

    public static class SessMicTuorenReq extends SessMicReq {
        final long mUid;

        public SessMicTuorenReq(long sid, long uid) {
            super(sid, 3);
            mUid = uid;
        }
    }

    public static class SessMicDisableReq extends SessMicReq {
        final boolean mDisable;

        public SessMicDisableReq(long sid, boolean disable) {
            super(sid, 7);
            mDisable = disable;
        }
    }

    public static class SessMicDoubleTimeReq extends SessMicReq {
        public SessMicDoubleTimeReq(long sid) {
            super(sid, 6);
        }
    }

    public static class SessMoveQueueReq extends SessMicReq {
        final boolean mDown;
        final long mUid;

        public SessMoveQueueReq(long sid, boolean down, long uid) {
            super(sid, 12);
            mDown = down;
            mUid = uid;
        }
    }

    public static class SessMicMoveTopReq extends SessMicReq {
        final long mUid;

        public SessMicMoveTopReq(long sid, long uid) {
            super(sid, 4);
            mUid = uid;
        }
    }

    public static class SessAdd2TopFirstReq extends SessMicReq {
        final long mUid;
        final int mTime;

        public SessAdd2TopFirstReq(long sid, long uid, int time) {
            super(sid, 14);
            mUid = uid;
            mTime = time;
        }
    }

    public static class SessAdd2ndQueueAndChorusReq extends SessMicReq {
        final long mUid;
        final int mTime;

        public SessAdd2ndQueueAndChorusReq(long sid, long uid, int time) {
            super(sid, 16);
            mUid = uid;
            mTime = time;
        }
    }

    public static class SessGetMicListReq extends SessMicReq {
        public SessGetMicListReq(long sid) {
            super(sid, 13);
        }
    }

    public static class SessSetTopQueueTimeReq extends SessMicReq {
        final int mTime;

        public SessSetTopQueueTimeReq(long sid, int time) {
            super(sid, 15);
            mTime = time;
        }
    }

    public static class SessInviteModChorusMic extends SessMicReq {
        public boolean bAdd;
        public long invitee;
        public long mic_first;

        public SessInviteModChorusMic(long sid) {
            super(sid, 9);
        }
    }

    public static class SessAdminModChorusMic extends SessMicReq {
        public boolean bAdd;
        public long invitee;
        public long mic_first;

        public SessAdminModChorusMic(long sid) {
            super(sid, 11);
        }
    }

    public static class SessUpdateChInfoReq extends SessBaseReq {
        final long mSubSid;
        final SparseArray<byte[]> mProps = new SparseArray<>();

        public SessUpdateChInfoReq(long sid, long subSid) {
            mSid = sid;
            mSubSid = subSid;
        }

        public void setProps(short key, byte[] val) {
            if (val != null) {
                mProps.put(key, val);
            }
        }
    }

    public static class SessKickOffReq extends SessBaseReq {
        final long mSubSid;
        final long mBeRemoved;
        final int mSecs;
        final byte[] mReason;

        public SessKickOffReq(long sid, long subSid, long beRemoved, int secs, byte[] reason) {
            mSid = sid;
            mSubSid = subSid;
            mBeRemoved = beRemoved;
            mSecs = secs;
            mReason = reason;
        }
    }

    public static class SessDirectKickOffReq extends SessKickOffReq {
        public SessDirectKickOffReq(long sid, long subSid, long beRemoved, int secs, byte[] reason) {
            super(sid, subSid, beRemoved, secs, reason);
        }
    }

    public static class SessPullSubChAdminReq extends SessBaseReq {
        final ArrayList<Long> mSubSids;

        public SessPullSubChAdminReq(long sid, ArrayList<Long> subSids) {
            mSid = sid;
            mSubSids = subSids;
        }
    }

    public static class SessChInfoPagingReq extends SessBaseReq {
        final int mPage;
        final HashMap<String, String> mExtend;

        public SessChInfoPagingReq(long sid, int page, HashMap<String, String> extend) {
            mSid = sid;
            mPage = page;
            mExtend = extend;
        }
    }
}
