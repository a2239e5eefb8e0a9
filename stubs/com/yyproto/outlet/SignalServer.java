// Stand-in for the YY signal servers behind the protocol SDK (login, session, service channel): a
// plain in-process server that keeps the joined sessions, their mic lists and the service
// subscriptions, and answers each request with the matching success event, its fields at their
// defaults apart from what the request carried, or for a service job deployed on it (deploy: as an
// operator deploys one, with its data) with what that job makes of the request. pushSvcData lets
// the example and the tests push a service broadcast into the SDK.
package com.yyproto.outlet;

import com.yy.udbauth.AuthSDK;
import com.yyproto.base.ProtoEvent;
import com.yyproto.base.ProtoReq;
import com.yyproto.utils.YLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

/**
 * A fake in-process signal server. Requests arrive through onRequest and are routed by type to
 * answerSess or answerSvc, and any answer event is delivered back to the asking module. Joined
 * sessions, keyed by root sid, are shared with the static micInfo, and subscribed service types
 * are shared with the static pushSvcData. Jobs registered with deploy are looked up by svcReply.
 * onInit marks the channel ready and onDeInit clears all of this state.
 */
public final class SignalServer {
    private static final String TAG = "SignalServer";
    private static final int STATE_INIT = 0;
    private static final int STATE_READY = 2;
    /** A success body: field 1 (tag 0x0a, length-delimited) present and empty. */
    private static final byte[] SUCCESS_BODY = {0x0a, 0x00};
    private static final SignalServer sInstance = new SignalServer();

    /** A joined channel: its ids and its mic queue. */
    static final class Session {
        final long sid;
        long asid;
        long subSid;
        final List<Long> micList = new ArrayList<>();
        int topMicTime;

        Session(long sid) {
            this.sid = sid;
        }
    }

    private final Map<Long, Session> mSessions = new ConcurrentHashMap<>();
    /**
     * A plain HashSet, so every read and write of it synchronizes on the set itself.
     */
    private final Set<Integer> mSubscribedAppIds = new HashSet<>();
    private final Map<Integer, UnaryOperator<byte[]>> mJobs = new ConcurrentHashMap<>();
    private volatile int mChannelState = STATE_INIT;
    private volatile long mActiveSid;
    private volatile long mActiveSubSid;

    static SignalServer instance() {
        return sInstance;
    }

    int channelState() {
        return mChannelState;
    }

    long activeSid() {
        return mActiveSid;
    }

    long activeSubSid() {
        return mActiveSubSid;
    }

    void onInit(IProtoMgr mgr) {
        mChannelState = STATE_READY;
        SvcEvent.ETSvcChannelState evt = new SvcEvent.ETSvcChannelState();
        evt.state = STATE_READY;
        mgr.deliver(mgr.getSvc(), evt);
    }

    void onDeInit() {
        mChannelState = STATE_INIT;
        mActiveSid = 0;
        mActiveSubSid = 0;
        mSessions.clear();
        synchronized (mSubscribedAppIds) {
            mSubscribedAppIds.clear();
        }
    }

    /** Mic info of a joined channel, as YYSdk.queryInfo hands it out; empty when not joined. */
    public static SessQuery.SessMicInfo micInfo(long sid) {
        SessQuery.SessMicInfo info = new SessQuery.SessMicInfo();
        Session session = sInstance.mSessions.get(sid);
        if (session != null) {
            synchronized (session) {
                info.uids = new ArrayList<>(session.micList);
                info.time = session.topMicTime;
            }
        }
        return info;
    }

    /**
     * Pushes a service broadcast of the given service type into the SDK; it reaches the service
     * watchers only while that service type is subscribed, as from the real server.
     */
    public static void pushSvcData(int svcType, byte[] data) {
        synchronized (sInstance.mSubscribedAppIds) {
            if (!sInstance.mSubscribedAppIds.contains(svcType)) {
                return;
            }
        }
        IProtoMgr mgr = IProtoMgr.instance();
        SvcEvent.ETSvcData evt = new SvcEvent.ETSvcData();
        evt.mSvcType = svcType;
        evt.mData = data != null ? data : new byte[0];
        mgr.deliver(mgr.getSvc(), evt);
    }

    /** Deploys job jobNumber of service serviceNumber: it turns each request body into the answer's. */
    public static void deploy(int serviceNumber, int jobNumber, UnaryOperator<byte[]> job) {
        // The key is the service number in the high 16 bits and the job number in the low 16 bits,
        // as svcReply reads them from a request's header: service 3, job 5 gives 3 << 16 | 5 =
        // 196613.
        sInstance.mJobs.put(serviceNumber << 16 | jobNumber, job);
    }

    void onRequest(IProtoMgr mgr, IProtoMgr.Module module, ProtoReq req) {
        YLog.info(TAG, "request " + req.getClass().getSimpleName() + " on module " + module.mModType);
        ProtoEvent answer = null;
        if (req instanceof SessRequest.SessBaseReq) {
            answer = answerSess((SessRequest.SessBaseReq) req);
        } else if (req instanceof SvcRequest.SvcBaseReq) {
            answer = answerSvc((SvcRequest.SvcBaseReq) req);
        } else if (req instanceof LoginRequest.GetIMUInfoReq) {
            LoginRequest.GetIMUInfoReq r = (LoginRequest.GetIMUInfoReq) req;
            LoginEvent.ETIMUInfoKeyVal evt = new LoginEvent.ETIMUInfoKeyVal();
            evt.mContext = r.mContext;
            evt.mOpentracingContext = r.mOpentracingContext;
            answer = evt;
        }
        if (answer != null) {
            mgr.deliver(module, answer);
        }
    }

    private ProtoEvent answerSess(SessRequest.SessBaseReq req) {
        long sid = req.getSid();
        SessEvent.ETSessBase evt;
        if (req instanceof SessRequest.SessJoinReq) {
            SessRequest.SessJoinReq r = (SessRequest.SessJoinReq) req;
            Session session = mSessions.get(sid);
            if (session == null) {
                session = new Session(sid);
                mSessions.put(sid, session);
            }
            // A zero asid or sub sid in the join request falls back to the root sid, so joining
            // sid 100 with both zero answers asid 100 and subSid 100.
            session.asid = r.mAsid != 0 ? r.mAsid : sid;
            session.subSid = r.mSubSid != 0 ? r.mSubSid : sid;
            mActiveSid = sid;
            mActiveSubSid = session.subSid;
            SessEvent.ETSessJoinRes res = new SessEvent.ETSessJoinRes();
            res.mSuccess = true;
            res.mRootSid = sid;
            res.mAsid = session.asid;
            res.mSubSid = session.subSid;
            evt = res;
        } else if (req instanceof SessRequest.SessLeaveReq) {
            mSessions.remove(sid);
            if (mActiveSid == sid) {
                mActiveSid = 0;
                mActiveSubSid = 0;
            }
            // A leave drops the session and clears the active ids, but produces no answer event.
            return null;
        } else if (req instanceof SessRequest.SessChangeSubChanReq) {
            SessRequest.SessChangeSubChanReq r = (SessRequest.SessChangeSubChanReq) req;
            Session session = mSessions.get(sid);
            if (session != null) {
                session.subSid = r.mSubSid;
                if (mActiveSid == sid) {
                    mActiveSubSid = r.mSubSid;
                }
            }
            SessEvent.ETSessJoinRes res = new SessEvent.ETSessJoinRes();
            res.mSuccess = session != null;
            res.mRootSid = sid;
            res.mAsid = session != null ? session.asid : sid;
            res.mSubSid = r.mSubSid;
            evt = res;
        } else if (req instanceof SessRequest.SessGetMicListReq) {
            SessMicEvent.ETSessMicSync sync = new SessMicEvent.ETSessMicSync();
            sync.channel_id = sid;
            Session session = mSessions.get(sid);
            if (session != null) {
                synchronized (session) {
                    sync.micList = new ArrayList<>(session.micList);
                }
            }
            evt = sync;
        } else if (req instanceof SessRequest.SessMicReq) {
            updateMicQueue(sid, (SessRequest.SessMicReq) req);
            evt = operRes(req, sid);
        } else if (req instanceof SessRequest.SessUpdateChInfoReq) {
            SessEvent.ERequestOperRes res = operRes(req, sid);
            res.mSubSid = ((SessRequest.SessUpdateChInfoReq) req).mSubSid;
            evt = res;
        } else if (req instanceof SessRequest.SessDisableUserTextReq
                || req instanceof SessRequest.SessDisableVoiceReq
                || req instanceof SessRequest.SessSubChannelTextCtrlReq
                || req instanceof SessRequest.SessUpdateChMemeberPerm
                || req instanceof SessRequest.SessKickOffReq) {
            evt = operRes(req, sid);
        } else if (req instanceof SessRequest.SessOnlineReq) {
            SessEvent.ETSessOnlineCount res = new SessEvent.ETSessOnlineCount();
            res.mSuccess = true;
            evt = res;
        } else if (req instanceof SessRequest.SessGetChInfoReq) {
            evt = new SessEvent.ETGetChInfoKeyVal();
        } else if (req instanceof SessRequest.SessGetSubChInfoReq) {
            evt = new SessEvent.ETGetSubChInfoKeyVal();
        } else if (req instanceof SessRequest.SessChInfoPagingReq) {
            SessRequest.SessChInfoPagingReq r = (SessRequest.SessChInfoPagingReq) req;
            SessEvent.ETGetChInfoKeyValV2 res = new SessEvent.ETGetChInfoKeyValV2();
            res.page = r.mPage;
            res.isLast = 1;
            if (r.mExtend != null) {
                res.extend.putAll(r.mExtend);
            }
            evt = res;
        } else if (req instanceof SessRequest.SessUinfoReq) {
            evt = new SessEvent.ETSessUInfo();
        } else if (req instanceof SessRequest.SessUinfoPageReq) {
            SessRequest.SessUinfoPageReq r = (SessRequest.SessUinfoPageReq) req;
            SessEvent.ETSessUInfoPage res = new SessEvent.ETSessUInfoPage();
            res.subSid = r.mSubSid;
            res.pos = r.mPos;
            evt = res;
        } else if (req instanceof SessRequest.SessGetUserPermReq) {
            SessEvent.ETSessGetUserPermRes res = new SessEvent.ETSessGetUserPermRes();
            res.mUid = ((SessRequest.SessGetUserPermReq) req).mUid;
            evt = res;
        } else if (req instanceof SessRequest.SessUserChatCtrlReq) {
            SessRequest.SessUserChatCtrlReq r = (SessRequest.SessUserChatCtrlReq) req;
            SessEvent.ETSessUserChatCtrl res = new SessEvent.ETSessUserChatCtrl();
            res.mUid = r.mUid;
            res.mTopSid = sid;
            res.mSubSid = r.mSubSid;
            evt = res;
        } else if (req instanceof SessRequest.SessGetSubChannelDisableInfo) {
            SessEvent.ETGetSubChannelDisableInfoRes res = new SessEvent.ETGetSubChannelDisableInfoRes();
            res.mSubSid = ((SessRequest.SessGetSubChannelDisableInfo) req).mSubSid;
            evt = res;
        } else if (req instanceof SessRequest.SessPullSubChAdminReq) {
            SessEvent.ETSubChAdminList res = new SessEvent.ETSubChAdminList();
            res.topsid = sid;
            evt = res;
        } else if (req instanceof SessRequest.SessOneChatReq) {
            // A private chat goes to its recipient's client only; in this process that is the logged-in user's.
            SessRequest.SessOneChatReq r = (SessRequest.SessOneChatReq) req;
            // The message is delivered only when its recipient is the current uid (the real uid,
            // or the anonymous one when the real uid is 0); otherwise it is dropped silently.
            long me = AuthSDK.getRealUid() != 0 ? AuthSDK.getRealUid() : AuthSDK.getAnonyUid();
            if (r.mToUid == me) {
                SessEvent.ETOneChatText chat = new SessEvent.ETOneChatText();
                chat.mTopSid = sid;
                Session session = mSessions.get(sid);
                chat.mASid = session != null ? session.asid : sid;
                chat.from = me;
                chat.text = r.mChat != null ? r.mChat : "";
                IProtoMgr mgr = IProtoMgr.instance();
                mgr.deliver(mgr.getSess(), chat);
            }
            return null;
        } else {
            return null;
        }
        // Every answer built above shares these fields; mASid falls back to the sid once the
        // session is gone.
        evt.mContext = req.mContext;
        evt.mOpentracingContext = req.mOpentracingContext;
        evt.mTopSid = sid;
        Session session = mSessions.get(sid);
        evt.mASid = session != null ? session.asid : sid;
        return evt;
    }

    private SessEvent.ERequestOperRes operRes(SessRequest.SessBaseReq req, long sid) {
        SessEvent.ERequestOperRes res = new SessEvent.ERequestOperRes();
        res.mResCode = 0;
        res.mTopSid = sid;
        Session session = mSessions.get(sid);
        res.mSubSid = session != null ? session.subSid : sid;
        res.mUid = AuthSDK.getRealUid() != 0 ? AuthSDK.getRealUid() : AuthSDK.getAnonyUid();
        return res;
    }

    private void updateMicQueue(long sid, SessRequest.SessMicReq req) {
        Session session = mSessions.get(sid);
        if (session == null) {
            return;
        }
        long me = AuthSDK.getRealUid() != 0 ? AuthSDK.getRealUid() : AuthSDK.getAnonyUid();
        synchronized (session) {
            if (req instanceof SessRequest.SessAdd2TopFirstReq) {
                SessRequest.SessAdd2TopFirstReq r = (SessRequest.SessAdd2TopFirstReq) req;
                session.micList.remove(Long.valueOf(r.mUid));
                session.micList.add(0, r.mUid);
                session.topMicTime = r.mTime;
            } else if (req instanceof SessRequest.SessSetTopQueueTimeReq) {
                session.topMicTime = ((SessRequest.SessSetTopQueueTimeReq) req).mTime;
            } else if (req instanceof SessRequest.SessMicJoinReq) {
                if (!session.micList.contains(me)) {
                    session.micList.add(me);
                }
            } else if (req instanceof SessRequest.SessMicLeaveReq) {
                session.micList.remove(Long.valueOf(me));
            } else if (req instanceof SessRequest.SessMicKickOffReq) {
                session.micList.remove(Long.valueOf(((SessRequest.SessMicKickOffReq) req).mUid));
            }
        }
    }

    private ProtoEvent answerSvc(SvcRequest.SvcBaseReq req) {
        if (req instanceof SvcRequest.SvcDataReq) {
            SvcRequest.SvcDataReq r = (SvcRequest.SvcDataReq) req;
            SvcEvent.ETSvcData evt = new SvcEvent.ETSvcData();
            evt.mSvcType = r.mSvcType;
            evt.mData = svcReply(r.mData);
            return evt;
        } else if (req instanceof SvcRequest.SvcSubscribeReq) {
            subscribe(((SvcRequest.SvcSubscribeReq) req).mAppIds, true);
        } else if (req instanceof SvcRequest.SvcCancelSubscribeReq) {
            subscribe(((SvcRequest.SvcCancelSubscribeReq) req).mAppIds, false);
        } else if (req instanceof SvcRequest.SvcSubScribeGroupAndAppidReq) {
            SvcRequest.UserGroupIdAndAppid[] groups = ((SvcRequest.SvcSubScribeGroupAndAppidReq) req).mGroupIdAndAppid;
            if (groups != null) {
                for (SvcRequest.UserGroupIdAndAppid group : groups) {
                    subscribe(group.mAppIds, true);
                }
            }
        } else if (req instanceof SvcRequest.SvcUnsubScribeGroupAndAppidReq) {
            SvcRequest.UserGroupIdAndAppid[] groups = ((SvcRequest.SvcUnsubScribeGroupAndAppidReq) req).mGroupIdAndAppid;
            if (groups != null) {
                for (SvcRequest.UserGroupIdAndAppid group : groups) {
                    subscribe(group.mAppIds, false);
                }
            }
        } else if (req instanceof SvcRequest.SvcBulletinServiceReq) {
            SvcRequest.SvcBulletinServiceReq r = (SvcRequest.SvcBulletinServiceReq) req;
            SvcEvent.ETSvcBulliteServiceRes evt = new SvcEvent.ETSvcBulliteServiceRes();
            evt.topSid = r.mTopSid;
            evt.subSid = r.mSubSid;
            return evt;
        } else if (req instanceof SvcRequest.SvcBroadcastTextByServiceReq) {
            SvcEvent.ETSvcBroadcastTextByServiceRes evt = new SvcEvent.ETSvcBroadcastTextByServiceRes();
            evt.mUid = AuthSDK.getRealUid() != 0 ? AuthSDK.getRealUid() : AuthSDK.getAnonyUid();
            return evt;
        } else if (req instanceof SvcRequest.SvcTextChatReq) {
            // A channel text goes to everyone in the channel, its sender too, as a session text event.
            SvcRequest.SvcTextChatReq r = (SvcRequest.SvcTextChatReq) req;
            Session session = mSessions.get(r.mSid);
            if (session != null) {
                SessEvent.ETSessOnText evt = new SessEvent.ETSessOnText();
                evt.mTopSid = r.mSid;
                evt.mASid = session.asid;
                evt.sid = r.mSubSid;
                evt.uid = AuthSDK.getRealUid() != 0 ? AuthSDK.getRealUid() : AuthSDK.getAnonyUid();
                evt.text = r.mData != null ? r.mData : "";
                evt.timestamp = System.currentTimeMillis() / 1000;
                IProtoMgr mgr = IProtoMgr.instance();
                mgr.deliver(mgr.getSess(), evt);
            }
        }
        return null;
    }

    /**
     * The reply of a service request in the service channel's framing (little-endian): the
     * request's header (uint16 service number, uint16 job number, uint32 count of uint16 key and
     * uint16-length string pairs, which carry the request's appData back) and the body of a
     * success: the response message with its fields at their defaults and its leading field
     * (field 1, e.g. baseResp of the live platform's responses) present, as bytes 0x0a 0x00;
     * a response whose field 1 is a number skips it; a deployed job answers with its own body. The body is a uint16-length string, or for a
     * 64k request (whose body is not one) an empty uint16 string, uint32 zlib flag, uint32 length
     * and uint32-length string. Data not in that framing gets an empty reply.
     */
    private byte[] svcReply(byte[] request) {
        if (request == null) {
            return new byte[0];
        }
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(request).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        try {
            // This builds the same service << 16 | job key that deploy stores under.
            int job = (in.getShort() & 0xFFFF) << 16 | (in.getShort() & 0xFFFF);
            long count = in.getInt() & 0xFFFFFFFFL;
            for (long i = 0; i < count; i++) {
                in.getShort();
                int len = in.getShort() & 0xFFFF;
                in.position(in.position() + len);
            }
            int headerLen = in.position();
            // The framing counts as normal when the uint16 at headerLen equals the bytes left
            // after it. For example, with no pairs headerLen is 8, and a 12-byte request whose
            // uint16 at offset 8 is 2 qualifies; its success reply is 8 + 2 + 2 = 12 bytes.
            boolean normal = in.remaining() >= 2
                    && (in.getShort(headerLen) & 0xFFFF) == in.remaining() - 2;
            byte[] body = SUCCESS_BODY;
            UnaryOperator<byte[]> deployed = mJobs.get(job);
            if (deployed != null) {
                // The job's input skips the 2-byte length prefix, or the 14-byte prefix of the 64k
                // layout (uint16, three uint32).
                in.position(headerLen + (normal ? 2 : 14));
                byte[] requestBody = new byte[in.remaining()];
                in.get(requestBody);
                body = deployed.apply(requestBody);
            }
            java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(headerLen + body.length + (normal ? 2 : 14))
                    .order(java.nio.ByteOrder.LITTLE_ENDIAN);
            out.put(request, 0, headerLen);
            if (normal && body.length <= 0xFFFF) {
                out.putShort((short) body.length).put(body);
            } else {
                out.putShort((short) 0).putInt(0).putInt(body.length).putInt(body.length).put(body);
            }
            return out.array();
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }

    void subscribe(int[] appIds, boolean add) {
        if (appIds == null) {
            return;
        }
        synchronized (mSubscribedAppIds) {
            for (int appId : appIds) {
                if (add) {
                    mSubscribedAppIds.add(appId);
                } else {
                    mSubscribedAppIds.remove(appId);
                }
            }
        }
    }
}
