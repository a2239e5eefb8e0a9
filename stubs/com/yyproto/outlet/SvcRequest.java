// Stand-in for the YY protocol SDK's service channel requests (module 4): plain data; the service
// server stand-in (see IProtoMgr) answers data requests and keeps subscriptions.
package com.yyproto.outlet;

import android.util.SparseArray;

import com.yyproto.base.ProtoReq;

/**
 * Plain holders for service requests. Their package-private fields are read only by SignalServer,
 * which answers data requests, keeps the app ids from the subscribe and unsubscribe requests, and
 * forwards text chats.
 */
public class SvcRequest {

    public static class SvcBaseReq extends ProtoReq {
        /**
         * Set only through setCtx; SignalServer never copies it into a service answer.
         */
        String mContext = "";

        public void setCtx(String ctx) {
            mContext = ctx;
        }
    }

    public static class UserGroupIdAndAppid {
        public long mGroupType;
        public long mGroupId;
        public int[] mAppIds;

        @Override
        public String toString() {
            return "UserGroupIdAndAppid{type=" + mGroupType + ", id=" + mGroupId + ", appIds="
                    + java.util.Arrays.toString(mAppIds) + "}";
        }
    }

    public static class SvcDataReq extends SvcBaseReq {
        final int mSvcType;
        final long mSid;
        final long mSubSid;
        final byte[] mData;
        final byte[] mUrl;
        final long mHashKey;
        final byte[] mBusinessUri;
        final byte[] mTraceId;

        public SvcDataReq(int svcType, long sid, long subSid, byte[] data, byte[] url, long hashKey,
                          byte[] businessUri, byte[] traceId) {
            mSvcType = svcType;
            mSid = sid;
            mSubSid = subSid;
            mData = data;
            mUrl = url;
            mHashKey = hashKey;
            mBusinessUri = businessUri;
            mTraceId = traceId;
        }
    }

    public static class SvcSubscribeReq extends SvcBaseReq {
        final int[] mAppIds;

        public SvcSubscribeReq(int[] appIds) {
            mAppIds = appIds;
        }
    }

    public static class SvcCancelSubscribeReq extends SvcBaseReq {
        final int[] mAppIds;

        public SvcCancelSubscribeReq(int[] appIds) {
            mAppIds = appIds;
        }
    }

    public static class SvcSubScribeGroupAndAppidReq extends SvcBaseReq {
        final UserGroupIdAndAppid[] mGroupIdAndAppid;

        public SvcSubScribeGroupAndAppidReq(UserGroupIdAndAppid[] groupIdAndAppid) {
            mGroupIdAndAppid = groupIdAndAppid;
        }
    }

    public static class SvcUnsubScribeGroupAndAppidReq extends SvcBaseReq {
        final UserGroupIdAndAppid[] mGroupIdAndAppid;

        public SvcUnsubScribeGroupAndAppidReq(UserGroupIdAndAppid[] groupIdAndAppid) {
            mGroupIdAndAppid = groupIdAndAppid;
        }
    }

    public static class SvcBulletinServiceReq extends SvcBaseReq {
        final long mTopSid;
        final long mSubSid;

        public SvcBulletinServiceReq(long topSid, long subSid) {
            mTopSid = topSid;
            mSubSid = subSid;
        }
    }

    public static class SvcTextChatReq extends SvcBaseReq {
        public SparseArray<byte[]> mExtInfo = new SparseArray<>();
        public SparseArray<byte[]> mExtProps = new SparseArray<>();
        final int mSvcType;
        final long mSid;
        final long mSubSid;
        final int mOriginLen;
        final String mData;

        public SvcTextChatReq(int svcType, long sid, long subSid, int originLen, String data) {
            mSvcType = svcType;
            mSid = sid;
            mSubSid = subSid;
            mOriginLen = originLen;
            mData = data;
        }
    }

    public static class SvcBroadcastTextByServiceReq extends SvcBaseReq {
        public SparseArray<byte[]> mExtInfo = new SparseArray<>();
        final String mData;
        final long mRolerMask;
        final long[] mSubSids;

        public SvcBroadcastTextByServiceReq(String data, long rolerMask, long[] subSids) {
            mData = data;
            mRolerMask = rolerMask;
            mSubSids = subSids;
        }
    }

    public static class SvcHistoryTextChatReq extends SvcBaseReq {
        public long mLimit;
        final long mTopSid;
        final long mSubSid;

        public SvcHistoryTextChatReq(long topSid, long subSid) {
            mTopSid = topSid;
            mSubSid = subSid;
        }
    }
}
