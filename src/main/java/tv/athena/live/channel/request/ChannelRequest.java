/*
 * Groups the request value objects as static nested classes of one holder, so each is created as
 * new ChannelRequest.X(...) without an outer instance. Every class other than BaseRequest extends
 * it and gets only the strategy from it. Each subclass sets all its final fields in its
 * constructor and exposes them through getters. Arrays, maps, lists and sparse arrays are kept by
 * reference, so a caller that changes them after construction changes the request. Each toString
 * lists the class's own fields but not the strategy. Primitive arrays print through
 * Arrays.toString, while byte[] fields are joined by plain concatenation.
 */
package tv.athena.live.channel.request;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tv.athena.easysignal.JobStrategy;

/**
 * The requests taken by the channel function APIs (ChannelApiImpl, ChatApiImpl, MicApiImpl,
 * PublicTextApiImpl). Each carries the values that API copies into its signal request, and the
 * strategy its job is run with.
 */
public class ChannelRequest {

    /**
     * Strategy of the signal job that carries the request; null runs it with the job's default.
     */
    public static class BaseRequest {
        /**
         * Protected and not final, so subclasses and code in this package can assign it. None of
         * the constructors below take or set a strategy, so it stays null until such code assigns
         * it.
         */
        protected JobStrategy strategy;

        /**
         * Returns whatever was assigned to strategy. No toString in this file includes it, so
         * request logs do not show the strategy.
         */
        public JobStrategy getStrategy() {
            return strategy;
        }
    }

    /**
     * 加入频道
     */
    public static class JoinRequest extends BaseRequest {
        private final long sid;
        private final long subSid;
        private final SparseArray<byte[]> props;
        private final int appJoinType;
        private final String operator;
        private final int businessId;

        /**
         * Suppresses the warning from casting props, declared as SparseArray<?>, to
         * SparseArray<byte[]>. The cast is unchecked at run time and the values are not inspected.
         * An array holding anything but byte[] builds fine and fails with ClassCastException only
         * where a value is read as byte[]. A null props is stored as null.
         */
        @SuppressWarnings("unchecked")
        public JoinRequest(long sid, long subSid, SparseArray<?> props, int appJoinType, String operator, int businessId) {
            this.sid = sid;
            this.subSid = subSid;
            this.props = (SparseArray<byte[]>) props;
            this.appJoinType = appJoinType;
            this.operator = operator;
            this.businessId = businessId;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        /**
         * Returns the same SparseArray that was passed in, so keys the caller adds or removes
         * later show up here and in toString.
         */
        public SparseArray<byte[]> getProps() {
            return props;
        }

        public int getAppJoinType() {
            return appJoinType;
        }

        public String getOperator() {
            return operator;
        }

        public int getBusinessId() {
            return businessId;
        }

        @Override
        public String toString() {
            // props goes through SparseArray.toString, which lists key=value pairs, and each
            // byte[] value prints as its type and identity hash rather than its bytes. Example:
            // sid 100, subSid 200, null props, appJoinType 0, operator a and businessId 1 give
            // JoinRequest{sid=100, subSid=200, props=null, appJoinType=0, operator=a,
            // businessId=1}.
            return "JoinRequest{sid=" + sid + ", subSid=" + subSid + ", props=" + props + ", appJoinType=" + appJoinType + ", operator=" + operator + ", businessId=" + businessId + "}";
        }
    }

    /**
     * 查询频道公告
     */
    public static class GetBulletinRequest extends BaseRequest {
        private final long sid;
        private final long subSid;

        public GetBulletinRequest(long sid, long subSid) {
            this.sid = sid;
            this.subSid = subSid;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        @Override
        public String toString() {
            // Example: new GetBulletinRequest(1, 2) prints GetBulletinRequest{sid=1, subSid=2}.
            // The inherited strategy is not part of the text.
            return "GetBulletinRequest{sid=" + sid + ", subSid=" + subSid + "}";
        }
    }

    /**
     * 查询频道用户信息
     */
    public static class QueryUserInfoRequest extends BaseRequest {
        private final long sid;
        private final long[] uids;

        /**
         * Keeps the caller's uids array itself rather than a copy, so writing into that array
         * after construction changes which uids this request names. A null array is stored as is.
         */
        public QueryUserInfoRequest(long sid, long[] uids) {
            this.sid = sid;
            this.uids = uids;
        }

        public long getSid() {
            return sid;
        }

        /**
         * Hands out the stored array, so a reader that writes into it changes the request as well.
         */
        public long[] getUids() {
            return uids;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the contents. For example, uids {7, 9} gives uids=[7, 9], and
            // a null array gives uids=null.
            return "QueryUserInfoRequest{sid=" + sid + ", uids=" + Arrays.toString(uids) + "}";
        }
    }

    /**
     * 分页查询子频道用户
     */
    public static class QueryUserInfoPageRequest extends BaseRequest {
        private final long topSid;
        private final long subSid;
        private final int pos;
        private final int num;

        /**
         * pos and num are stored unchecked. Negative values, zero, or a pos plus num that would
         * overflow int all pass through unchanged, so any range check has to happen before the
         * request is built or after it is read.
         */
        public QueryUserInfoPageRequest(long topSid, long subSid, int pos, int num) {
            this.topSid = topSid;
            this.subSid = subSid;
            this.pos = pos;
            this.num = num;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getSubSid() {
            return subSid;
        }

        public int getPos() {
            return pos;
        }

        public int getNum() {
            return num;
        }

        @Override
        public String toString() {
            return "QueryUserInfoPageRequest{topSid=" + topSid + ", subSid=" + subSid + ", pos=" + pos + ", num=" + num + "}";
        }
    }

    /**
     * 查询频道信息
     */
    public static class ChannelInfoRequest extends BaseRequest {
        private final long topsid;

        /**
         * Needs only the top channel id. The field is spelled topsid, so the Java getter is
         * getTopsid and Kotlin callers see the property topsid.
         */
        public ChannelInfoRequest(long topsid) {
            this.topsid = topsid;
        }

        public long getTopsid() {
            return topsid;
        }

        @Override
        public String toString() {
            return "ChannelInfoRequest{topsid=" + topsid + "}";
        }
    }

    /**
     * 查询子频道信息
     */
    public static class SubChannelInfoRequest extends BaseRequest {
        private final long topsid;
        private final long[] sids;
        private final boolean all;
        private final short[] keys;

        /**
         * sids and keys are kept by reference, not copied. The flag all is read through getAll,
         * which Kotlin exposes as the property all rather than isAll.
         */
        public SubChannelInfoRequest(long topsid, long[] sids, boolean all, short[] keys) {
            this.topsid = topsid;
            this.sids = sids;
            this.all = all;
            this.keys = keys;
        }

        public long getTopsid() {
            return topsid;
        }

        public long[] getSids() {
            return sids;
        }

        public boolean getAll() {
            return all;
        }

        public short[] getKeys() {
            return keys;
        }

        @Override
        public String toString() {
            // Both arrays print their contents through Arrays.toString. For example, topsid 1,
            // sids {5}, all false and keys {1, 2} give SubChannelInfoRequest{topsid=1, sids=[5],
            // all=false, keys=[1, 2]}.
            return "SubChannelInfoRequest{topsid=" + topsid + ", sids=" + Arrays.toString(sids) + ", all=" + all + ", keys=" + Arrays.toString(keys) + "}";
        }
    }

    /**
     * 分页查询子频道信息
     */
    public static class PageSubChannelInfoRequest extends BaseRequest {
        private final long topsid;
        private final int page;
        private final HashMap<String, String> extend;

        /**
         * extend is the caller's HashMap itself. Entries put into it after construction are seen
         * by anyone who later calls getExtend, and a null map stays null.
         */
        public PageSubChannelInfoRequest(long topsid, int page, HashMap<String, String> extend) {
            this.topsid = topsid;
            this.page = page;
            this.extend = extend;
        }

        public long getTopsid() {
            return topsid;
        }

        public int getPage() {
            return page;
        }

        public HashMap<String, String> getExtend() {
            return extend;
        }

        @Override
        public String toString() {
            // HashMap.toString prints {key=value, ...} in hash order, so the logged order of
            // extend entries can differ from the order they were put in.
            return "PageSubChannelInfoRequest{topsid=" + topsid + ", page=" + page + ", extend=" + extend + "}";
        }
    }

    /**
     * 查询在线人数
     */
    public static class OnlineCountRequest extends BaseRequest {
        private final long sid;
        private final long rootSid;

        /**
         * sid comes first and rootSid second. Both are long, so swapped arguments still compile,
         * and nothing here checks their order.
         */
        public OnlineCountRequest(long sid, long rootSid) {
            this.sid = sid;
            this.rootSid = rootSid;
        }

        public long getSid() {
            return sid;
        }

        public long getRootSid() {
            return rootSid;
        }

        @Override
        public String toString() {
            return "OnlineCountRequest{sid=" + sid + ", rootSid=" + rootSid + "}";
        }
    }

    /**
     * 查询子频道管理员
     */
    public static class PullSubChAdminReq extends BaseRequest {
        private final long topsid;
        private final ArrayList<Long> subSids;

        /**
         * subSids is an ArrayList of boxed Long kept by reference. The list accepts a null
         * element, and unboxing that element to long where it is read throws NullPointerException.
         */
        public PullSubChAdminReq(long topsid, ArrayList<Long> subSids) {
            this.topsid = topsid;
            this.subSids = subSids;
        }

        public long getTopsid() {
            return topsid;
        }

        public ArrayList<Long> getSubSids() {
            return subSids;
        }

        @Override
        public String toString() {
            // ArrayList.toString prints the elements in list order. For example, topsid 1 with
            // subSids 3 and 4 gives PullSubChAdminReq{topsid=1, subSids=[3, 4]}.
            return "PullSubChAdminReq{topsid=" + topsid + ", subSids=" + subSids + "}";
        }
    }

    /**
     * 踢出频道
     */
    public static class DirectKickOffReq extends BaseRequest {
        private final long sid;
        private final long subSid;
        private final long beRemoved;
        private final int secs;
        private final byte[] reason;

        /**
         * All five values are stored unchecked: secs may be zero or negative, and reason is kept
         * by reference, so changes to that byte[] after construction change the request.
         */
        public DirectKickOffReq(long sid, long subSid, long beRemoved, int secs, byte[] reason) {
            this.sid = sid;
            this.subSid = subSid;
            this.beRemoved = beRemoved;
            this.secs = secs;
            this.reason = reason;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        public long getBeRemoved() {
            return beRemoved;
        }

        public int getSecs() {
            return secs;
        }

        public byte[] getReason() {
            return reason;
        }

        @Override
        public String toString() {
            // reason is a byte[] joined by string concatenation, so the text shows [B@ followed by
            // a hex identity hash rather than its bytes. The numeric fields print their values.
            return "DirectKickOffReq{sid=" + sid + ", subSid=" + subSid + ", beRemoved=" + beRemoved + ", secs=" + secs + ", reason=" + reason + "}";
        }
    }

    /**
     * 踢到顶级频道
     */
    public static class KickToTopChannelReq extends BaseRequest {
        private final long sid;
        private final long subSid;
        private final long beRemoved;
        private final int secs;
        private final byte[] reason;

        /**
         * Takes the same five fields in the same order as DirectKickOffReq. The two are separate
         * types, so a method that takes one will not accept the other.
         */
        public KickToTopChannelReq(long sid, long subSid, long beRemoved, int secs, byte[] reason) {
            this.sid = sid;
            this.subSid = subSid;
            this.beRemoved = beRemoved;
            this.secs = secs;
            this.reason = reason;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        public long getBeRemoved() {
            return beRemoved;
        }

        public int getSecs() {
            return secs;
        }

        public byte[] getReason() {
            return reason;
        }

        @Override
        public String toString() {
            return "KickToTopChannelReq{sid=" + sid + ", subSid=" + subSid + ", beRemoved=" + beRemoved + ", secs=" + secs + ", reason=" + reason + "}";
        }
    }

    /**
     * 切换子频道
     */
    public static class ChangeSubChannelRequest extends BaseRequest {
        private final long sid;
        private final long subSid;
        private final byte[] passwd;

        /**
         * passwd is kept as the caller's byte[]. A caller that overwrites that array after
         * building the request also changes what getPasswd returns.
         */
        public ChangeSubChannelRequest(long sid, long subSid, byte[] passwd) {
            this.sid = sid;
            this.subSid = subSid;
            this.passwd = passwd;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        public byte[] getPasswd() {
            return passwd;
        }

        @Override
        public String toString() {
            return "ChangeSubChannelRequest{sid=" + sid + ", subSid=" + subSid + ", passwd=" + passwd + "}";
        }
    }

    /**
     * 查询用户权限
     */
    public static class UserPermissionsRequest extends BaseRequest {
        private final long topsid;
        private final long uid;

        public UserPermissionsRequest(long topsid, long uid) {
            this.topsid = topsid;
            this.uid = uid;
        }

        public long getTopsid() {
            return topsid;
        }

        public long getUid() {
            return uid;
        }

        @Override
        public String toString() {
            // Example: new UserPermissionsRequest(10, 99) prints UserPermissionsRequest{topsid=10,
            // uid=99}.
            return "UserPermissionsRequest{topsid=" + topsid + ", uid=" + uid + "}";
        }
    }

    /**
     * 修改用户角色和权限
     */
    public static class ChangeUserRolesAndPermRequest extends BaseRequest {
        private final long topsid;
        private final long subsid;
        private final long uid;
        private final int orignRoler;
        private final int targetRoler;
        private final boolean userPerm;

        /**
         * orignRoler and targetRoler are plain ints taken as given, and nothing here checks that
         * they differ or fall in any range. userPerm is read through getUserPerm, which Kotlin
         * exposes as userPerm.
         */
        public ChangeUserRolesAndPermRequest(long topsid, long subsid, long uid, int orignRoler, int targetRoler, boolean userPerm) {
            this.topsid = topsid;
            this.subsid = subsid;
            this.uid = uid;
            this.orignRoler = orignRoler;
            this.targetRoler = targetRoler;
            this.userPerm = userPerm;
        }

        public long getTopsid() {
            return topsid;
        }

        public long getSubsid() {
            return subsid;
        }

        public long getUid() {
            return uid;
        }

        public int getOrignRoler() {
            return orignRoler;
        }

        public int getTargetRoler() {
            return targetRoler;
        }

        public boolean getUserPerm() {
            return userPerm;
        }

        @Override
        public String toString() {
            return "ChangeUserRolesAndPermRequest{topsid=" + topsid + ", subsid=" + subsid + ", uid=" + uid + ", orignRoler=" + orignRoler + ", targetRoler=" + targetRoler + ", userPerm=" + userPerm + "}";
        }
    }

    /**
     * 经信令通道透传数据
     */
    public static class TransmitDataViaSignalTunelReq extends BaseRequest {
        private final String dstSrvName;
        private final int uri;
        private final byte[] payload;

        /**
         * dstSrvName is stored even when null, and uri is an int passed through untouched. payload
         * is kept by reference, so later writes to that buffer change what getPayload returns.
         */
        public TransmitDataViaSignalTunelReq(String dstSrvName, int uri, byte[] payload) {
            this.dstSrvName = dstSrvName;
            this.uri = uri;
            this.payload = payload;
        }

        public String getDstSrvName() {
            return dstSrvName;
        }

        public int getUri() {
            return uri;
        }

        public byte[] getPayload() {
            return payload;
        }

        @Override
        public String toString() {
            // payload prints as its array identity, not as its length or bytes, while dstSrvName
            // and uri print their values.
            return "TransmitDataViaSignalTunelReq{dstSrvName=" + dstSrvName + ", uri=" + uri + ", payload=" + payload + "}";
        }
    }

    /**
     * 订阅或取消订阅Svc广播
     */
    public static class SubSvcBroadcastReq extends BaseRequest {
        private final boolean sub;
        private final int[] appids;

        /**
         * appids is kept by reference. An empty array is accepted and prints as appids=[].
         */
        public SubSvcBroadcastReq(boolean sub, int[] appids) {
            this.sub = sub;
            this.appids = appids;
        }

        public boolean isSub() {
            return sub;
        }

        public int[] getAppids() {
            return appids;
        }

        @Override
        public String toString() {
            // Example: sub true with appids {1, 2} prints SubSvcBroadcastReq{sub=true, appids=[1,
            // 2]}.
            return "SubSvcBroadcastReq{sub=" + sub + ", appids=" + Arrays.toString(appids) + "}";
        }
    }

    /**
     * 订阅或取消订阅Sess广播
     */
    public static class SubBroadcastReq extends BaseRequest {
        private final long sid;
        private final boolean sub;
        private final int svcType;

        /**
         * Unlike SubSvcBroadcastReq, this names one sid and one svcType per request, so covering
         * several service types takes one request for each.
         */
        public SubBroadcastReq(long sid, boolean sub, int svcType) {
            this.sid = sid;
            this.sub = sub;
            this.svcType = svcType;
        }

        public long getSid() {
            return sid;
        }

        public boolean isSub() {
            return sub;
        }

        public int getSvcType() {
            return svcType;
        }

        @Override
        public String toString() {
            return "SubBroadcastReq{sid=" + sid + ", sub=" + sub + ", svcType=" + svcType + "}";
        }
    }

    /**
     * 发送广播文本
     */
    public static class SendBroadcastTextReq extends BaseRequest {
        private final String data;
        /**
         * roleMask is a boxed Long, so it can be null, unlike the primitive fields elsewhere in
         * this file. Unboxing a null roleMask to long throws NullPointerException, and toString
         * prints it as roleMask=null.
         */
        private final Long roleMask;
        private final long[] subSids;
        private final Map<Integer, String> extInfoMap;

        /**
         * subSids and extInfoMap are stored by reference. The map keys are Integer, so a Java
         * lookup with an int literal boxes to Integer and matches, while a long literal boxes to
         * Long and finds nothing.
         */
        public SendBroadcastTextReq(String data, Long roleMask, long[] subSids, Map<Integer, String> extInfoMap) {
            this.data = data;
            this.roleMask = roleMask;
            this.subSids = subSids;
            this.extInfoMap = extInfoMap;
        }

        public String getData() {
            return data;
        }

        public Long getRoleMask() {
            return roleMask;
        }

        public long[] getSubSids() {
            return subSids;
        }

        public Map<Integer, String> getExtInfoMap() {
            return extInfoMap;
        }

        @Override
        public String toString() {
            // Example: data hi, null roleMask, subSids {1} and an empty map give
            // SendBroadcastTextReq{data=hi, roleMask=null, subSids=[1], extInfoMap={}}.
            return "SendBroadcastTextReq{data=" + data + ", roleMask=" + roleMask + ", subSids=" + Arrays.toString(subSids) + ", extInfoMap=" + extInfoMap + "}";
        }
    }

    /**
     * 管理员修改合唱麦
     */
    public static class SessAdminModChorusMicReq extends BaseRequest {
        private final long topSid;
        private final boolean add;
        private final long invitee;
        private final long micFirst;
        private final String context;

        /**
         * One type carries both values of the add flag. It is read through getAdd, which Kotlin
         * exposes as add. context is stored even when null.
         */
        public SessAdminModChorusMicReq(long topSid, boolean add, long invitee, long micFirst, String context) {
            this.topSid = topSid;
            this.add = add;
            this.invitee = invitee;
            this.micFirst = micFirst;
            this.context = context;
        }

        public long getTopSid() {
            return topSid;
        }

        public boolean getAdd() {
            return add;
        }

        public long getInvitee() {
            return invitee;
        }

        public long getMicFirst() {
            return micFirst;
        }

        public String getContext() {
            return context;
        }

        @Override
        public String toString() {
            return "SessAdminModChorusMicReq{topSid=" + topSid + ", add=" + add + ", invitee=" + invitee + ", micFirst=" + micFirst + ", context=" + context + "}";
        }
    }

    /**
     * 更新频道信息
     */
    public static class UpdateChInfoReq extends BaseRequest {
        private final long topSid;
        private final long subSid;
        /**
         * The keys are boxed Short. In Java, mProps.get(1) boxes the literal to Integer and finds
         * nothing, so a lookup needs a Short such as (short) 1.
         */
        private final Map<Short, byte[]> mProps;
        private final String ctx;

        public UpdateChInfoReq(long topSid, long subSid, Map<Short, byte[]> mProps, String ctx) {
            this.topSid = topSid;
            this.subSid = subSid;
            this.mProps = mProps;
            this.ctx = ctx;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getSubSid() {
            return subSid;
        }

        public Map<Short, byte[]> getMProps() {
            return mProps;
        }

        public String getCtx() {
            return ctx;
        }

        @Override
        public String toString() {
            // mProps prints through Map.toString, and its byte[] values show as array identities
            // rather than their bytes.
            return "UpdateChInfoReq{topSid=" + topSid + ", subSid=" + subSid + ", mProps=" + mProps + ", ctx=" + ctx + "}";
        }
    }

    /**
     * 发单聊消息
     */
    public static class SendOneChatRequest extends BaseRequest {
        private final long toUid;
        private final String chat;
        private final long topSid;
        private final String cxt;

        /**
         * The order is toUid, then the chat text, then topSid and cxt. toUid and topSid are both
         * long, so swapping them still compiles.
         */
        public SendOneChatRequest(long toUid, String chat, long topSid, String cxt) {
            this.toUid = toUid;
            this.chat = chat;
            this.topSid = topSid;
            this.cxt = cxt;
        }

        public long getToUid() {
            return toUid;
        }

        public String getChat() {
            return chat;
        }

        public long getTopSid() {
            return topSid;
        }

        public String getCxt() {
            return cxt;
        }

        @Override
        public String toString() {
            return "SendOneChatRequest{toUid=" + toUid + ", chat=" + chat + ", topSid=" + topSid + ", cxt=" + cxt + "}";
        }
    }

    /**
     * 查询麦序列表
     */
    public static class MicListReq extends BaseRequest {
        private final long topSid;

        /**
         * Carries only topSid. IMicApi.queryMicList, which takes this type, answers with
         * MicStatusSyncEventArgs instead of the operation result the other mic calls use.
         */
        public MicListReq(long topSid) {
            this.topSid = topSid;
        }

        public long getTopSid() {
            return topSid;
        }

        @Override
        public String toString() {
            // Example: new MicListReq(123) prints MicListReq{topSid=123}.
            return "MicListReq{topSid=" + topSid + "}";
        }
    }

    /**
     * 麦序禁言
     */
    public static class MicMuteReq extends BaseRequest {
        private final long topSid;
        private final boolean mute;

        /**
         * mute is read only through isMute, which Kotlin also sees as isMute.
         */
        public MicMuteReq(long topSid, boolean mute) {
            this.topSid = topSid;
            this.mute = mute;
        }

        public long getTopSid() {
            return topSid;
        }

        public boolean isMute() {
            return mute;
        }

        @Override
        public String toString() {
            return "MicMuteReq{topSid=" + topSid + ", mute=" + mute + "}";
        }
    }

    /**
     * 邀请合唱麦
     */
    public static class InviteModChorusMicReq extends BaseRequest {
        private final long topSid;
        private final long invitedUid;
        private final long inviteeUid;

        /**
         * invitedUid and inviteeUid are both long and sit side by side, so passing them in the
         * wrong order compiles. CancelModChorusMicReq takes the same three values in the same
         * order.
         */
        public InviteModChorusMicReq(long topSid, long invitedUid, long inviteeUid) {
            this.topSid = topSid;
            this.invitedUid = invitedUid;
            this.inviteeUid = inviteeUid;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getInvitedUid() {
            return invitedUid;
        }

        public long getInviteeUid() {
            return inviteeUid;
        }

        @Override
        public String toString() {
            return "InviteModChorusMicReq{topSid=" + topSid + ", invitedUid=" + invitedUid + ", inviteeUid=" + inviteeUid + "}";
        }
    }

    /**
     * 取消合唱麦
     */
    public static class CancelModChorusMicReq extends BaseRequest {
        private final long topSid;
        private final long invitedUid;
        private final long inviteeUid;

        /**
         * Mirrors InviteModChorusMicReq field for field, so the same three values can be passed to
         * both.
         */
        public CancelModChorusMicReq(long topSid, long invitedUid, long inviteeUid) {
            this.topSid = topSid;
            this.invitedUid = invitedUid;
            this.inviteeUid = inviteeUid;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getInvitedUid() {
            return invitedUid;
        }

        public long getInviteeUid() {
            return inviteeUid;
        }

        @Override
        public String toString() {
            return "CancelModChorusMicReq{topSid=" + topSid + ", invitedUid=" + invitedUid + ", inviteeUid=" + inviteeUid + "}";
        }
    }

    /**
     * 加入麦序
     */
    public static class JoinMicReq extends BaseRequest {
        private final long topSid;

        /**
         * Holds no uid, as LeaveMicReq does not either. KickOffMicReq and DragOnMicReq, by
         * contrast, each name a uid.
         */
        public JoinMicReq(long topSid) {
            this.topSid = topSid;
        }

        public long getTopSid() {
            return topSid;
        }

        @Override
        public String toString() {
            return "JoinMicReq{topSid=" + topSid + "}";
        }
    }

    /**
     * 离开麦序
     */
    public static class LeaveMicReq extends BaseRequest {
        private final long topSid;

        public LeaveMicReq(long topSid) {
            this.topSid = topSid;
        }

        public long getTopSid() {
            return topSid;
        }

        @Override
        public String toString() {
            return "LeaveMicReq{topSid=" + topSid + "}";
        }
    }

    /**
     * 回应连麦邀请
     */
    public static class ResponseLinkMicReq extends BaseRequest {
        private final long topSid;
        private final long uid;
        private final boolean accept;

        /**
         * accept is read through isAccept. uid is stored as given, and nothing here ties it to the
         * logged-in user.
         */
        public ResponseLinkMicReq(long topSid, long uid, boolean accept) {
            this.topSid = topSid;
            this.uid = uid;
            this.accept = accept;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getUid() {
            return uid;
        }

        public boolean isAccept() {
            return accept;
        }

        @Override
        public String toString() {
            return "ResponseLinkMicReq{topSid=" + topSid + ", uid=" + uid + ", accept=" + accept + "}";
        }
    }

    /**
     * 踢下麦序
     */
    public static class KickOffMicReq extends BaseRequest {
        private final long topSid;
        private final long uid;

        /**
         * Has the same two long fields as DragOnMicReq and MicMoveTopReq. The classes differ only
         * by type, and that type is what routes each one to its own IMicApi method.
         */
        public KickOffMicReq(long topSid, long uid) {
            this.topSid = topSid;
            this.uid = uid;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getUid() {
            return uid;
        }

        @Override
        public String toString() {
            return "KickOffMicReq{topSid=" + topSid + ", uid=" + uid + "}";
        }
    }

    /**
     * 拉人上麦
     */
    public static class DragOnMicReq extends BaseRequest {
        private final long topSid;
        private final long uid;

        public DragOnMicReq(long topSid, long uid) {
            this.topSid = topSid;
            this.uid = uid;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getUid() {
            return uid;
        }

        @Override
        public String toString() {
            return "DragOnMicReq{topSid=" + topSid + ", uid=" + uid + "}";
        }
    }

    /**
     * 允许或禁止上麦
     */
    public static class ChangeMicStatusReq extends BaseRequest {
        private final long topSid;
        private final boolean disable;

        /**
         * disable is read through getDisable, which Kotlin exposes as disable. DisableTextRequest
         * uses the same getter name.
         */
        public ChangeMicStatusReq(long topSid, boolean disable) {
            this.topSid = topSid;
            this.disable = disable;
        }

        public long getTopSid() {
            return topSid;
        }

        public boolean getDisable() {
            return disable;
        }

        @Override
        public String toString() {
            return "ChangeMicStatusReq{topSid=" + topSid + ", disable=" + disable + "}";
        }
    }

    /**
     * 麦序双倍时间
     */
    public static class MicDoubleTimeReq extends BaseRequest {
        private final long topSid;

        /**
         * Carries only topSid, like MicListReq, JoinMicReq and LeaveMicReq.
         */
        public MicDoubleTimeReq(long topSid) {
            this.topSid = topSid;
        }

        public long getTopSid() {
            return topSid;
        }

        @Override
        public String toString() {
            return "MicDoubleTimeReq{topSid=" + topSid + "}";
        }
    }

    /**
     * 调整麦序
     */
    public static class MicMoveQueueReq extends BaseRequest {
        private final long topSid;
        private final boolean is_down;
        private final long uid;

        /**
         * The underscore name is_down gives the getter getIs_down, which Kotlin exposes as
         * is_down. Renaming the field or the getter changes that name for Kotlin callers.
         */
        public MicMoveQueueReq(long topSid, boolean is_down, long uid) {
            this.topSid = topSid;
            this.is_down = is_down;
            this.uid = uid;
        }

        public long getTopSid() {
            return topSid;
        }

        public boolean getIs_down() {
            return is_down;
        }

        public long getUid() {
            return uid;
        }

        @Override
        public String toString() {
            return "MicMoveQueueReq{topSid=" + topSid + ", is_down=" + is_down + ", uid=" + uid + "}";
        }
    }

    /**
     * 移到麦首
     */
    public static class MicMoveTopReq extends BaseRequest {
        private final long topSid;
        private final long uid;

        public MicMoveTopReq(long topSid, long uid) {
            this.topSid = topSid;
            this.uid = uid;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getUid() {
            return uid;
        }

        @Override
        public String toString() {
            return "MicMoveTopReq{topSid=" + topSid + ", uid=" + uid + "}";
        }
    }

    /**
     * 设置麦首时间
     */
    public static class SetTopQueueTimeReq extends BaseRequest {
        private final long topSid;
        private final long uid;
        private final int time;

        /**
         * Has the same three fields and types as Add2ndQueueAndChorusReq. time is an int taken
         * unchecked, so zero or negative values pass through.
         */
        public SetTopQueueTimeReq(long topSid, long uid, int time) {
            this.topSid = topSid;
            this.uid = uid;
            this.time = time;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getUid() {
            return uid;
        }

        public int getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "SetTopQueueTimeReq{topSid=" + topSid + ", uid=" + uid + ", time=" + time + "}";
        }
    }

    /**
     * 加入后麦并申请合唱
     */
    public static class Add2ndQueueAndChorusReq extends BaseRequest {
        private final long topSid;
        private final long uid;
        private final int time;

        /**
         * Shares topSid, uid and time with SetTopQueueTimeReq but is a separate class, so IMicApi
         * accepts it only through add2ndQueueAndChorusReq.
         */
        public Add2ndQueueAndChorusReq(long topSid, long uid, int time) {
            this.topSid = topSid;
            this.uid = uid;
            this.time = time;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getUid() {
            return uid;
        }

        public int getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "Add2ndQueueAndChorusReq{topSid=" + topSid + ", uid=" + uid + ", time=" + time + "}";
        }
    }

    /**
     * 发送公屏文字
     */
    public static class TextReq extends BaseRequest {
        private final int svcType;
        private final long sid;
        private final long subSid;
        /**
         * len is taken as given rather than computed from data, and nothing here compares it with
         * data.length().
         */
        private final int len;
        private final String data;
        private final SparseArray<byte[]> extInfo;
        private final SparseArray<byte[]> extProps;

        /**
         * extInfo and extProps are the caller's SparseArrays, kept by reference. A null for either
         * is stored and printed as null.
         */
        public TextReq(int svcType, long sid, long subSid, int len, String data, SparseArray<byte[]> extInfo, SparseArray<byte[]> extProps) {
            this.svcType = svcType;
            this.sid = sid;
            this.subSid = subSid;
            this.len = len;
            this.data = data;
            this.extInfo = extInfo;
            this.extProps = extProps;
        }

        public int getSvcType() {
            return svcType;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        public int getLen() {
            return len;
        }

        public String getData() {
            return data;
        }

        public SparseArray<byte[]> getExtInfo() {
            return extInfo;
        }

        public SparseArray<byte[]> getExtProps() {
            return extProps;
        }

        @Override
        public String toString() {
            // data is printed in full. Both SparseArrays print key=value pairs, with each byte[]
            // value shown as its array identity.
            return "TextReq{svcType=" + svcType + ", sid=" + sid + ", subSid=" + subSid + ", len=" + len + ", data=" + data + ", extInfo=" + extInfo + ", extProps=" + extProps + "}";
        }
    }

    /**
     * 查询用户禁言权限
     */
    public static class PermOfUserChatCtrlRequest extends BaseRequest {
        private final long uid;
        private final long topsid;
        private final long subSid;

        /**
         * Takes uid first, then topsid and subSid, unlike the mic requests, which lead with
         * topSid. All three are long, so a wrong order still compiles.
         */
        public PermOfUserChatCtrlRequest(long uid, long topsid, long subSid) {
            this.uid = uid;
            this.topsid = topsid;
            this.subSid = subSid;
        }

        public long getUid() {
            return uid;
        }

        public long getTopsid() {
            return topsid;
        }

        public long getSubSid() {
            return subSid;
        }

        @Override
        public String toString() {
            return "PermOfUserChatCtrlRequest{uid=" + uid + ", topsid=" + topsid + ", subSid=" + subSid + "}";
        }
    }

    /**
     * 查询子频道禁言列表
     */
    public static class SubChannelForbiddenLisRequest extends BaseRequest {
        private final long sid;
        private final long subSid;

        /**
         * Example: new SubChannelForbiddenLisRequest(1, 2) prints
         * SubChannelForbiddenLisRequest{sid=1, subSid=2}.
         */
        public SubChannelForbiddenLisRequest(long sid, long subSid) {
            this.sid = sid;
            this.subSid = subSid;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        @Override
        public String toString() {
            return "SubChannelForbiddenLisRequest{sid=" + sid + ", subSid=" + subSid + "}";
        }
    }

    /**
     * 禁止用户文字
     */
    public static class DisableTextRequest extends BaseRequest {
        private final long sid;
        private final long subSid;
        private final boolean disable;
        private final long beOperated;
        private final byte[] reason;

        /**
         * One type carries both values of disable. beOperated is a long stored as given. reason is
         * kept by reference, and toString prints it as an array identity.
         */
        public DisableTextRequest(long sid, long subSid, boolean disable, long beOperated, byte[] reason) {
            this.sid = sid;
            this.subSid = subSid;
            this.disable = disable;
            this.beOperated = beOperated;
            this.reason = reason;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        public boolean getDisable() {
            return disable;
        }

        public long getBeOperated() {
            return beOperated;
        }

        public byte[] getReason() {
            return reason;
        }

        @Override
        public String toString() {
            return "DisableTextRequest{sid=" + sid + ", subSid=" + subSid + ", disable=" + disable + ", beOperated=" + beOperated + ", reason=" + reason + "}";
        }
    }

    /**
     * 子频道文字控制
     */
    public static class DisableSubChannelTextRequest extends BaseRequest {
        private final long sid;
        private final long subSid;
        private final int textCtrl;

        /**
         * textCtrl is a raw int with no named constants in this file, so the constructor does not
         * check which values are meaningful.
         */
        public DisableSubChannelTextRequest(long sid, long subSid, int textCtrl) {
            this.sid = sid;
            this.subSid = subSid;
            this.textCtrl = textCtrl;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        public int getTextCtrl() {
            return textCtrl;
        }

        @Override
        public String toString() {
            return "DisableSubChannelTextRequest{sid=" + sid + ", subSid=" + subSid + ", textCtrl=" + textCtrl + "}";
        }
    }

    /**
     * 查询历史公屏消息
     */
    public static class HistoryMessageTextReq extends BaseRequest {
        private final long topsid;
        private final long subSid;

        /**
         * Takes the same channel pair as HistoryMessageTextCountReq but has no count. The two are
         * separate classes rather than one class with an optional count.
         */
        public HistoryMessageTextReq(long topsid, long subSid) {
            this.topsid = topsid;
            this.subSid = subSid;
        }

        public long getTopsid() {
            return topsid;
        }

        public long getSubSid() {
            return subSid;
        }

        @Override
        public String toString() {
            return "HistoryMessageTextReq{topsid=" + topsid + ", subSid=" + subSid + "}";
        }
    }

    /**
     * 按条数查询历史公屏消息
     */
    public static class HistoryMessageTextCountReq extends BaseRequest {
        private final long topsid;
        private final long subSid;
        private final long requestMsgCount;

        /**
         * requestMsgCount is a long, not an int, and is stored unchecked, so zero or a negative
         * count passes construction unchanged.
         */
        public HistoryMessageTextCountReq(long topsid, long subSid, long requestMsgCount) {
            this.topsid = topsid;
            this.subSid = subSid;
            this.requestMsgCount = requestMsgCount;
        }

        public long getTopsid() {
            return topsid;
        }

        public long getSubSid() {
            return subSid;
        }

        public long getRequestMsgCount() {
            return requestMsgCount;
        }

        @Override
        public String toString() {
            // Example: new HistoryMessageTextCountReq(1, 2, 50) prints
            // HistoryMessageTextCountReq{topsid=1, subSid=2, requestMsgCount=50}.
            return "HistoryMessageTextCountReq{topsid=" + topsid + ", subSid=" + subSid + ", requestMsgCount=" + requestMsgCount + "}";
        }
    }
}
