/*
 * Builds service-module requests (module type 4). ReqType lists the request ids, and SvcBaseReq
 * supplies the module type and a context string. Each subclass exposes its id through a public
 * rtype constant that reqType() returns. Callers build a request with the payload it needs, may
 * set a context or extension entries, and pass it on as an AthProtoReq. Array and byte fields are
 * stored as passed, so a caller that changes an array after construction also changes the request.
 */
package tv.athena.live.signalapi.entity;

import android.util.SparseArray;

public class AthSvcRequest {
    /**
     * Package-private ids 1 to 15; code outside the package can reach them only through each
     * request's public rtype.
     */
    public static class ReqType {
        final static int SVC_REQ_SERVICEDATA = 1;
        final static int SVC_REQ_SUBSCRIBE_SVC = 2;
        final static int SVC_REQ_CANCEL_SUBSCRIBE_SVC = 3;
        final static int SVC_REQ_TEXT_CHAT_SERVICE = 4;
        final static int SVC_REQ_JOIN_GROUP = 5;
        final static int SVC_REQ_LEAVE_GROUP = 6;
        final static int SVC_REQ_UINFOEX_MOD = 7;
        final static int SVC_REQ_BULLETIN_SVC = 8;
        final static int SVC_REQ_BROADCAST_TEXT_BY_SERVICE = 9;
        final static int SVC_REQ_UDP_SERVICEDATA = 10;
        final static int SVC_REQ_GET_MOBILE_USER_INFO = 11;
        final static int SVC_REQ_TEXT_CHAT_HISTORY = 12;
        final static int SVC_REQ_SUBSCRIBE_V1_SVC = 13;
        final static int SVC_REQ_UNSUBSCRIBE_V1_SVC = 14;
        final static int SVC_REQ_QUERY_BAIDU_UINFO = 15;
    }

    /**
     * Module type of every request here; it equals SvcBaseReq.modType() and EtSvcBase.modType(),
     * which both return 4.
     */
    public static final int mtype = 4;

    public static class SvcBaseReq extends AthProtoReq {
        /**
         * Starts as an empty string rather than null, so getCtx() returns non-null unless
         * setCtx(null) is called.
         */
        protected String mContext = "";

        public String getCtx() {
            return mContext;
        }

        public void setCtx(String ctx) {
            mContext = ctx;
        }

        @Override
        public int modType() {
            return 4;
        }
    }

    ;

    /**
     * svc 数据发送请求
     */
    public static class SvcDataReq extends SvcBaseReq {
        /**
         * rtype copies the package-private ReqType value, so both reqType() and code outside the
         * package see the same number.
         */
        public final static int rtype = ReqType.SVC_REQ_SERVICEDATA;

        public int mSvcType;
        public long msid;
        public long mSubSid;
        public byte[] mData;

        public byte[] mUrl;
        public long mHashKey;

        public byte[] mBusinessUri;        //消息uri
        public byte[] mTraceId;

        /**
         * Each constructor sets all eight fields. Optional byte fields that are not passed get
         * "".getBytes(), a zero-length array, and mSubSid and mHashKey get 0. As a result none of
         * them is null unless a caller passes null.
         */
        public SvcDataReq(int svcType, long sid, byte[] data) {
            mSvcType = svcType;
            msid = sid;
            mSubSid = 0;
            mData = data;
            mUrl = "".getBytes();
            mHashKey = 0;
            mBusinessUri = "".getBytes();
            mTraceId = "".getBytes();
        }

        /**
         * Stores joinSid as msid and leaveSid as mSubSid; otherwise it fills the same defaults as
         * the three-argument form.
         */
        public SvcDataReq(int svcType, long joinSid, long leaveSid, byte[] data) {
            mSvcType = svcType;
            msid = joinSid;
            mSubSid = leaveSid;
            mData = data;
            mUrl = "".getBytes();
            mHashKey = 0;
            mBusinessUri = "".getBytes();
            mTraceId = "".getBytes();
        }

        /**
         * Adds the url and hash key; the business uri and trace id still default to empty arrays.
         */
        public SvcDataReq(int svcType, long sid, long subSid, byte[] data, byte[] url, long hashkey) {
            mSvcType = svcType;
            msid = sid;
            mSubSid = subSid;
            mData = data;
            mUrl = url;
            mHashKey = hashkey;
            mBusinessUri = "".getBytes();
            mTraceId = "".getBytes();
        }

        /**
         * Same as the six-argument form plus the business uri; only mTraceId defaults to an empty
         * array.
         */
        public SvcDataReq(int svcType, long sid, long subSid, byte[] data, byte[] url, long hashkey, byte[] businessUri) {
            mSvcType = svcType;
            msid = sid;
            mSubSid = subSid;
            mData = data;
            mUrl = url;
            mHashKey = hashkey;
            mBusinessUri = businessUri;
            mTraceId = "".getBytes();
        }

        /**
         * Every field comes from the caller, so null arguments stay null here.
         */
        public SvcDataReq(int svcType, long sid, long subSid, byte[] data, byte[] url, long hashkey, byte[] businessUri, byte[] traceId) {
            mSvcType = svcType;
            msid = sid;
            mSubSid = subSid;
            mData = data;
            mUrl = url;
            mHashKey = hashkey;
            mBusinessUri = businessUri;
            mTraceId = traceId;
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    ;

    /**
     * svc topic 订阅
     */
    public static class SvcSubscribeReq extends SvcBaseReq {
        public final static int rtype = ReqType.SVC_REQ_SUBSCRIBE_SVC;

        /**
         * The array is kept by reference, not copied, and null or empty is accepted without a
         * check.
         */
        public int[] mAppIds;

        public SvcSubscribeReq(int[] appIds) {
            mAppIds = appIds;
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    ;

    /**
     * svc topic 取消订阅
     */
    public static class SvcCancelSubscribeReq extends SvcBaseReq {
        public final static int rtype = ReqType.SVC_REQ_CANCEL_SUBSCRIBE_SVC;

        public int[] mAppIds;

        /**
         * Follows the same storage rules as SvcSubscribeReq, under cancel request id 3.
         */
        public SvcCancelSubscribeReq(int[] appIds) {
            mAppIds = appIds;
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    ;

    // 组类型与组id
    public static class UserGroupIdAndType {
        /**
         * A plain pair with no constructor; both fields start at 0.
         */
        public long mGroupType;
        public long mGroupId;
    }

    public static class UserGroupIdAndAppid {
        public UserGroupIdAndAppid(long groupType, long groupId, int[] appids) {
            mGroupType = groupType;
            mGroupId = groupId;
            mAppIds = appids;
        }

        /**
         * Leaves mAppIds null, unlike the three-argument form, which stores whatever array it is
         * given.
         */
        public UserGroupIdAndAppid() {
            mGroupType = 0;
            mGroupId = 0;
        }

        public long mGroupType; //组类型，主要用于区分组
        public long mGroupId; // 组id
        public int[] mAppIds;
    }

    /**
     * svc groupId 订阅
     *
     * @see UserGroupIdAndAppid
     */
    public static class SvcSubScribeGroupAndAppidReq extends SvcBaseReq {
        /**
         * Uses V1 subscribe id 13, which is distinct from SVC_REQ_SUBSCRIBE_SVC (2) used by
         * SvcSubscribeReq. The field defaults to null and the constructor overwrites it with the
         * array given.
         */
        public final static int rtype = ReqType.SVC_REQ_SUBSCRIBE_V1_SVC;

        public UserGroupIdAndAppid[] mGroupIdAndAppid = null;

        public SvcSubScribeGroupAndAppidReq(UserGroupIdAndAppid[] groupIdAndAppid) {
            mGroupIdAndAppid = groupIdAndAppid;
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * svc groupId 取消订阅
     *
     * @see UserGroupIdAndAppid
     */
    public static class SvcUnsubScribeGroupAndAppidReq extends SvcBaseReq {
        /**
         * Pairs with the subscribe request above under id 14; the same group array can be passed
         * to both.
         */
        public final static int rtype = ReqType.SVC_REQ_UNSUBSCRIBE_V1_SVC;

        public UserGroupIdAndAppid[] mGroupIdAndAppid = null;

        public SvcUnsubScribeGroupAndAppidReq(UserGroupIdAndAppid[] groupIdAndAppid) {
            mGroupIdAndAppid = groupIdAndAppid;
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * topSid：河流id（topSid）
     * subSid：岛id（subSid）
     */
    public static class SvcBulletinServiceReq extends SvcBaseReq {
        public final static int rtype = ReqType.SVC_REQ_BULLETIN_SVC;

        public long mTopSid;
        public long mSubSid;

        public SvcBulletinServiceReq(long topSid, long subSid) {
            mTopSid = topSid;
            mSubSid = subSid;
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }

    /**
     * 频道弹幕发送
     */
    public static class SvcTextChatReq extends SvcBaseReq {
        public final static int rtype = ReqType.SVC_REQ_TEXT_CHAT_SERVICE;
        public final static int NEED_BIND_PHONE = 1;  // 是否需要绑定手机号码
        public final static int RES_TAIL_LIGHT = 2;
        public final static int TERMINAL_TYPE = 3;
        public final static int IS_DEFAULT_CHAT = 4; // 是否是默认弹幕

        public int mSvcType;
        public long msid;
        public long mSubSid;
        public int mOriginLen;  // 未zlib的数据长度
        public String mData;
        /**
         * Both maps are created empty for each request and are filled through setExtInfo and
         * setExtProps.
         */
        public SparseArray<byte[]> mExtInfo = new SparseArray<>();

        public SparseArray<byte[]> mExtProps = new SparseArray<>();

        /**
         * joinSid goes to msid and leaveSid to mSubSid; originLen is stored as given and is not
         * checked against data.
         */
        public SvcTextChatReq(int svcType, long joinSid, long leaveSid, int originLen, String data) {
            mSvcType = svcType;
            msid = joinSid;
            mSubSid = leaveSid;
            mOriginLen = originLen;
            mData = data;
        }

        @Override
        public int reqType() {
            return rtype;
        }

        public void setExtInfo(int key, byte[] value) {
            // A null value is dropped rather than stored, so the key keeps any earlier value. A
            // non-null value for an existing key replaces it, as SparseArray.put does.
            if (value != null)
                mExtInfo.put(key, value);
        }

        public void setExtProps(int key, byte[] value) {
            // Applies the same null-skipping rule as setExtInfo to the separate mExtProps map.
            if (value != null)
                mExtProps.put(key, value);
        }
    }

    /**
     * 按服务广播文本
     */
    public static class SvcBroadcastTextByServiceReq extends SvcBaseReq {
        public final static int rtype = ReqType.SVC_REQ_BROADCAST_TEXT_BY_SERVICE;

        public String mData;
        public long mRolerMask;  // bit mask of roles
        public long[] mSubSids;
        public SparseArray<byte[]> mExtInfo = new SparseArray<>();

        /**
         * subSids is stored by reference and may be null.
         */
        public SvcBroadcastTextByServiceReq(String data, long rolerMask, long[] subSids) {
            mData = data;
            mRolerMask = rolerMask;
            mSubSids = subSids;
        }

        @Override
        public int reqType() {
            return rtype;
        }

        public void setExtInfo(int key, byte[] value) {
            // Ignores null values, as SvcTextChatReq.setExtInfo does.
            if (value != null)
                mExtInfo.put(key, value);
        }
    }

    /**
     * 历史消息请求
     * topSid:河流sid，subSid：岛sid，limit：消息条数
     */
    public static class SvcHistoryTextChatReq extends SvcBaseReq {
        public final static int rtype = ReqType.SVC_REQ_TEXT_CHAT_HISTORY;

        public long mTopSid;
        public long mSubSid;
        public long mLimit; // 消息条数

        /**
         * Leaves mLimit at 0; the three-argument form sets it.
         */
        public SvcHistoryTextChatReq(long topSid, long subSid) {
            mTopSid = topSid;
            mSubSid = subSid;
        }

        public SvcHistoryTextChatReq(long topSid, long subSid, long limit) {
            mTopSid = topSid;
            mSubSid = subSid;
            mLimit = limit;
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }
}
