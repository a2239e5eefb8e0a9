/*
 * Turns the app-facing Ath request objects into the protocol library's request objects, and copies
 * mic info from a protocol result back into its Ath counterpart. unWrap checks the runtime type of
 * the incoming request against a fixed chain of instanceof tests and hands it to one private
 * builder per type. Each builder creates the library request, usually passing the key identifiers
 * as constructor arguments, and copies any extra fields. It then calls one of four base helpers,
 * which copy the uri, the context and, for login and session requests, the tracing context.
 * convert goes the other way for a single result type. Every method is static, and the only field
 * is the log tag.
 */
package tv.athena.live.signalimpl.utils;

import android.util.SparseArray;

import com.yyproto.base.IProtoPacket;
import com.yyproto.base.ProtoPacket;
import com.yyproto.base.ProtoReq;
import com.yyproto.outlet.LoginRequest;
import com.yyproto.outlet.SessQuery;
import com.yyproto.outlet.SessRequest;
import com.yyproto.outlet.SvcRequest;

import tv.athena.live.signalapi.entity.AthLoginRequest;
import tv.athena.live.signalapi.entity.AthProtoPacket;
import tv.athena.live.signalapi.entity.AthProtoReq;
import tv.athena.live.signalapi.entity.AthSessQuery;
import tv.athena.live.signalapi.entity.AthSessRequest;
import tv.athena.live.signalapi.entity.AthSvcRequest;
import tv.athena.live.signalapi.entity.IAthProtoPacket;
import tv.athena.live.signalapi.utils.AthLogUtil;

public class ProtoReqConverter {

    /**
     * Log tag used for the two error paths: an unmatched request type in unWrap and an
     * out-of-range property key in getSessUpdateChInfoReq.
     */
    private static final String TAG = "sql_ProtoReqConverter";

    /**
     * Entry point for turning an Ath request into the library request. The first matching
     * instanceof branch wins, so if one listed Ath type extends another, the earlier test takes
     * it; a new type must go before any of its supertypes. A null input returns null without
     * logging. A type with no branch is logged as an error and also returns null, so callers must
     * treat null as "cannot send". Example: an AthSvcRequest.SvcSubscribeReq matches the first
     * branch and comes back as a SvcRequest.SvcSubscribeReq carrying the same app ids, uri and
     * context.
     */
    @SuppressWarnings("all")
    public static ProtoReq unWrap(AthProtoReq athProtoReq) {
        // Returns quietly here, unlike the unmatched case at the end, so a null request leaves no
        // trace in the log.
        if (athProtoReq == null) {
            return null;
        }

        if (athProtoReq instanceof AthSvcRequest.SvcSubscribeReq) {
            // Service-side types (subscribe, cancel, group and app id, data, bulletin, text chat,
            // history, broadcast) all go to builders that finish with setSvcBaseReqVal, which
            // copies the uri and context but no tracing context.
            AthSvcRequest.SvcSubscribeReq athReq = (AthSvcRequest.SvcSubscribeReq) athProtoReq;
            return getSubscribeReq(athReq);
        } else if (athProtoReq instanceof AthSvcRequest.SvcCancelSubscribeReq) {
            AthSvcRequest.SvcCancelSubscribeReq athReq = (AthSvcRequest.SvcCancelSubscribeReq) athProtoReq;
            return getCancelSubscribeReq(athReq);
        } else if (athProtoReq instanceof AthLoginRequest.SignalNetworkTypeReq) {
            // Login-side types go to builders that finish with setLoginBaseReqVal, so they also
            // carry the tracing context.
            AthLoginRequest.SignalNetworkTypeReq athReq = (AthLoginRequest.SignalNetworkTypeReq) athProtoReq;
            return getNetworkTypeReq(athReq);
        } else if (athProtoReq instanceof AthSvcRequest.SvcSubScribeGroupAndAppidReq) {
            AthSvcRequest.SvcSubScribeGroupAndAppidReq athReq = (AthSvcRequest.SvcSubScribeGroupAndAppidReq) athProtoReq;
            return getSubscribeAppIdReq(athReq);
        } else if (athProtoReq instanceof AthSvcRequest.SvcUnsubScribeGroupAndAppidReq) {
            AthSvcRequest.SvcUnsubScribeGroupAndAppidReq athReq = (AthSvcRequest.SvcUnsubScribeGroupAndAppidReq) athProtoReq;
            return getUnSubscribeAppIdReq(athReq);
        } else if (athProtoReq instanceof AthSvcRequest.SvcDataReq) {
            AthSvcRequest.SvcDataReq athReq = (AthSvcRequest.SvcDataReq) athProtoReq;
            return getDataReq(athReq);
        } else if (athProtoReq instanceof AthSvcRequest.SvcBulletinServiceReq) {
            AthSvcRequest.SvcBulletinServiceReq req = (AthSvcRequest.SvcBulletinServiceReq) athProtoReq;
            return getSvcBulletinServiceReq(req);
        } else if (athProtoReq instanceof AthSvcRequest.SvcTextChatReq) {
            AthSvcRequest.SvcTextChatReq req = (AthSvcRequest.SvcTextChatReq) athProtoReq;
            return getSvcTextChatReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessJoinReq) {
            // From here most session types are built through setSessBaseReqVal, which does not
            // copy the sid. The sid therefore has to reach the library object through the
            // constructor or an explicit setSid in each builder.
            AthSessRequest.SessJoinReq req = (AthSessRequest.SessJoinReq) athProtoReq;
            return getSessJoinReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessLeaveReq) {
            AthSessRequest.SessLeaveReq req = (AthSessRequest.SessLeaveReq) athProtoReq;
            return getSessLeaveReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessUinfoReq) {
            AthSessRequest.SessUinfoReq req = (AthSessRequest.SessUinfoReq) athProtoReq;
            return getSessUinfoReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessDisableUserTextReq) {
            AthSessRequest.SessDisableUserTextReq req = (AthSessRequest.SessDisableUserTextReq) athProtoReq;
            return getSessDisableUserTextReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessDisableVoiceReq) {
            AthSessRequest.SessDisableVoiceReq req = (AthSessRequest.SessDisableVoiceReq) athProtoReq;
            return getSessDisableVoiceReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessSubChannelTextCtrlReq) {
            AthSessRequest.SessSubChannelTextCtrlReq req = (AthSessRequest.SessSubChannelTextCtrlReq) athProtoReq;
            return getSessSubChannelTextCtrlReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessOneChatReq) {
            AthSessRequest.SessOneChatReq req = (AthSessRequest.SessOneChatReq) athProtoReq;
            return getSessOneChatReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessUinfoPageReq) {
            AthSessRequest.SessUinfoPageReq req = (AthSessRequest.SessUinfoPageReq) athProtoReq;
            return getSessUinfoPageReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessUserChatCtrlReq) {
            AthSessRequest.SessUserChatCtrlReq req = (AthSessRequest.SessUserChatCtrlReq) athProtoReq;
            return getSessUserChatCtrlReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessGetSubChannelDisableInfo) {
            AthSessRequest.SessGetSubChannelDisableInfo req = (AthSessRequest.SessGetSubChannelDisableInfo) athProtoReq;
            return getSessGetSubChannelDisableInfo(req);
        } else if (athProtoReq instanceof AthSessRequest.SessGetChInfoReq) {
            AthSessRequest.SessGetChInfoReq req = (AthSessRequest.SessGetChInfoReq) athProtoReq;
            return getSessGetChInfoReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessGetSubChInfoReq) {
            AthSessRequest.SessGetSubChInfoReq req = (AthSessRequest.SessGetSubChInfoReq) athProtoReq;
            return getSessGetSubChInfoReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessOnlineReq) {
            AthSessRequest.SessOnlineReq req = (AthSessRequest.SessOnlineReq) athProtoReq;
            return getSessOnlineReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessChangeSubChanReq) {
            AthSessRequest.SessChangeSubChanReq req = (AthSessRequest.SessChangeSubChanReq) athProtoReq;
            return getSessChangeSubChanReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessGetUserPermReq) {
            AthSessRequest.SessGetUserPermReq req = (AthSessRequest.SessGetUserPermReq) athProtoReq;
            return getSessGetUserPermReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessUpdateChMemeberPerm) {
            AthSessRequest.SessUpdateChMemeberPerm req = (AthSessRequest.SessUpdateChMemeberPerm) athProtoReq;
            return getSessUpdateChMemeberPerm(req);
        } else if (athProtoReq instanceof AthSessRequest.SessSubBroadcastReq) {
            AthSessRequest.SessSubBroadcastReq req = (AthSessRequest.SessSubBroadcastReq) athProtoReq;
            return getSessSubBroadcastReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMicMuteReq) {
            AthSessRequest.SessMicMuteReq req = (AthSessRequest.SessMicMuteReq) athProtoReq;
            return getSessMicMuteReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMicJoinReq) {
            AthSessRequest.SessMicJoinReq req = (AthSessRequest.SessMicJoinReq) athProtoReq;
            return getSessMicJoinReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMicLeaveReq) {
            AthSessRequest.SessMicLeaveReq req = (AthSessRequest.SessMicLeaveReq) athProtoReq;
            return getSessMicLeaveReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessInviteChorusMicRes) {
            AthSessRequest.SessInviteChorusMicRes req = (AthSessRequest.SessInviteChorusMicRes) athProtoReq;
            return getSessInviteChorusMicRes(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMicKickOffReq) {
            AthSessRequest.SessMicKickOffReq req = (AthSessRequest.SessMicKickOffReq) athProtoReq;
            return getSessMicKickOffReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMicTuorenReq) {
            AthSessRequest.SessMicTuorenReq req = (AthSessRequest.SessMicTuorenReq) athProtoReq;
            // The Tuoren, KickOff and MoveTop mic requests are built the same way, from sid and
            // muid, and differ only in the library type created.
            return getSessMicTuorenReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMicDisableReq) {
            AthSessRequest.SessMicDisableReq req = (AthSessRequest.SessMicDisableReq) athProtoReq;
            return getSessMicDisableReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMicDoubleTimeReq) {
            AthSessRequest.SessMicDoubleTimeReq req = (AthSessRequest.SessMicDoubleTimeReq) athProtoReq;
            return getSessMicDoubleTimeReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMoveQueueReq) {
            AthSessRequest.SessMoveQueueReq req = (AthSessRequest.SessMoveQueueReq) athProtoReq;
            return getSessMoveQueueReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessMicMoveTopReq) {
            AthSessRequest.SessMicMoveTopReq req = (AthSessRequest.SessMicMoveTopReq) athProtoReq;
            return getSessMicMoveTopReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessAdd2TopFirstReq) {
            AthSessRequest.SessAdd2TopFirstReq athReq = (AthSessRequest.SessAdd2TopFirstReq) athProtoReq;
            // This builder and the three after SessUpdateChInfoReq use setSignalBaseReqVal
            // instead, which also copies the sid from the Ath request's getSid().
            return getSessAdd2TopFirstReq(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessAdd2ndQueueAndChorusReq) {
            AthSessRequest.SessAdd2ndQueueAndChorusReq req = (AthSessRequest.SessAdd2ndQueueAndChorusReq) athProtoReq;
            return getSessAdd2ndQueueAndChorusReq(req);
        } else if (athProtoReq instanceof AthSessRequest.SessUpdateChInfoReq) {
            AthSessRequest.SessUpdateChInfoReq athReq = (AthSessRequest.SessUpdateChInfoReq) athProtoReq;
            return getSessUpdateChInfoReq(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessGetMicListReq) {
            AthSessRequest.SessGetMicListReq athReq = (AthSessRequest.SessGetMicListReq) athProtoReq;
            return getSessGetMicListReq(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessSetTopQueueTimeReq) {
            AthSessRequest.SessSetTopQueueTimeReq athReq = (AthSessRequest.SessSetTopQueueTimeReq) athProtoReq;
            return getSessSetTopQueueTimeReq(athReq);
        } else if (athProtoReq instanceof AthLoginRequest.TransmitDataViaSignalTunel) {
            AthLoginRequest.TransmitDataViaSignalTunel athReq = (AthLoginRequest.TransmitDataViaSignalTunel) athProtoReq;
            // The tunnel request passes its four fields straight to the library constructor in the
            // order shown in getTransmitDataViaSignalTunel.
            return getTransmitDataViaSignalTunel(athReq);
        } else if (athProtoReq instanceof AthSvcRequest.SvcHistoryTextChatReq) {
            AthSvcRequest.SvcHistoryTextChatReq athReq = (AthSvcRequest.SvcHistoryTextChatReq) athProtoReq;
            return getSvcHistoryTextChatReq(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessPullSubChAdminReq) {
            AthSessRequest.SessPullSubChAdminReq athReq = (AthSessRequest.SessPullSubChAdminReq) athProtoReq;
            return getSessPullSubChAdminReq(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessDirectKickOffReq) {
            AthSessRequest.SessDirectKickOffReq athReq = (AthSessRequest.SessDirectKickOffReq) athProtoReq;
            // SessDirectKickOffReq is tested before SessKickOffReq. Both carry the same five
            // values, but they map to different library types.
            return getSessDirectKickOffReq(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessKickOffReq) {
            AthSessRequest.SessKickOffReq athReq = (AthSessRequest.SessKickOffReq) athProtoReq;
            return getSessKickOffReq(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessInviteModChorusMic) {
            AthSessRequest.SessInviteModChorusMic athReq = (AthSessRequest.SessInviteModChorusMic) athProtoReq;
            return getSessInviteModChorusMic(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessChInfoPagingReq) {
            AthSessRequest.SessChInfoPagingReq athReq = (AthSessRequest.SessChInfoPagingReq) athProtoReq;
            return getSessChInfoPagingReq(athReq);
        } else if (athProtoReq instanceof AthSvcRequest.SvcBroadcastTextByServiceReq) {
            AthSvcRequest.SvcBroadcastTextByServiceReq athReq = (AthSvcRequest.SvcBroadcastTextByServiceReq) athProtoReq;
            return getSvcBroadcastTextByServiceReq(athReq);
        } else if (athProtoReq instanceof AthSessRequest.SessAdminModChorusMic) {
            AthSessRequest.SessAdminModChorusMic athReq = (AthSessRequest.SessAdminModChorusMic) athProtoReq;
            return getSessAdminModChorusMic(athReq);
        } else if (athProtoReq instanceof AthLoginRequest.GetIMUInfoReq) {
            AthLoginRequest.GetIMUInfoReq athReq = (AthLoginRequest.GetIMUInfoReq) athProtoReq;
            return getLoginGetIMUInfoReq(athReq);
        } else {
            // Reached for any request type not tested above. The message includes the request's
            // toString so the unsupported type can be identified from the log.
            AthLogUtil.INSTANCE.error(TAG, "@error *** Not match: " + athProtoReq + " ***");
            return null;
        }
    }

    /**
     * Builds the login user-info query. The base values go in first, then mGetall, mUids and
     * mProps are assigned as they are. For reference types this shares the same object with the
     * Ath request rather than copying it.
     */
    private static LoginRequest.GetIMUInfoReq getLoginGetIMUInfoReq(AthLoginRequest.GetIMUInfoReq req) {
        LoginRequest.GetIMUInfoReq signalReq = new LoginRequest.GetIMUInfoReq();
        setLoginBaseReqVal(req, signalReq);
        signalReq.mGetall = req.mGetall;
        signalReq.mUids = req.mUids;
        signalReq.mProps = req.mProps;
        return signalReq;
    }

    /**
     * Creates the request from the sid alone and fills the rest afterwards. micFirst is copied
     * into the library field mic_first, and bAdd and invitee keep their names.
     * getSessInviteModChorusMic follows the same pattern for its own library type.
     */
    private static SessRequest.SessAdminModChorusMic getSessAdminModChorusMic(AthSessRequest.SessAdminModChorusMic req) {
        SessRequest.SessAdminModChorusMic signalReq = new SessRequest.SessAdminModChorusMic(req.mSid);
        setSessBaseReqVal(req, signalReq);
        signalReq.bAdd = req.bAdd;
        signalReq.invitee = req.invitee;
        signalReq.mic_first = req.micFirst;
        return signalReq;
    }

    /**
     * The data, role mask and sub-sid values go through the constructor. mExtInfo is set
     * separately because it is not a constructor argument. The uri and context are copied last.
     */
    private static SvcRequest.SvcBroadcastTextByServiceReq getSvcBroadcastTextByServiceReq(AthSvcRequest.SvcBroadcastTextByServiceReq req) {
        SvcRequest.SvcBroadcastTextByServiceReq signalReq = new SvcRequest.SvcBroadcastTextByServiceReq(req.mData, req.mRolerMask, req.mSubSids);
        signalReq.mExtInfo = req.mExtInfo;
        setSvcBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * The sid, page and extend values are all constructor arguments, so only the base values
     * remain to copy.
     */
    private static SessRequest.SessChInfoPagingReq getSessChInfoPagingReq(AthSessRequest.SessChInfoPagingReq req) {
        SessRequest.SessChInfoPagingReq signalReq = new SessRequest.SessChInfoPagingReq(req.mSid, req.mPage, req.mExtend);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Same field mapping as getSessAdminModChorusMic, including micFirst to mic_first, but it
     * produces the invite variant of the library request.
     */
    private static SessRequest.SessInviteModChorusMic getSessInviteModChorusMic(AthSessRequest.SessInviteModChorusMic req) {
        SessRequest.SessInviteModChorusMic signalReq = new SessRequest.SessInviteModChorusMic(req.mSid);
        setSessBaseReqVal(req, signalReq);
        signalReq.bAdd = req.bAdd;
        signalReq.invitee = req.invitee;
        signalReq.mic_first = req.micFirst;
        return signalReq;
    }

    /**
     * The sid, sub-sid, removed target, seconds and reason are passed positionally. Reordering the
     * constructor arguments would silently swap values of the same type.
     */
    private static SessRequest.SessKickOffReq getSessKickOffReq(AthSessRequest.SessKickOffReq req) {
        SessRequest.SessKickOffReq signalReq = new SessRequest.SessKickOffReq(req.mSid, req.mSubSid, req.mBeRemoved, req.mSecs, req.mReason);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * The argument list is identical to getSessKickOffReq; only the library class differs.
     */
    private static SessRequest.SessDirectKickOffReq getSessDirectKickOffReq(AthSessRequest.SessDirectKickOffReq req) {
        SessRequest.SessDirectKickOffReq signalReq = new SessRequest.SessDirectKickOffReq(req.mSid, req.mSubSid, req.mBeRemoved, req.mSecs,
                req.mReason);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Carries the sid and the sub-sid collection as given, then the session base values.
     */
    private static SessRequest.SessPullSubChAdminReq getSessPullSubChAdminReq(AthSessRequest.SessPullSubChAdminReq req) {
        SessRequest.SessPullSubChAdminReq signalReq = new SessRequest.SessPullSubChAdminReq(req.mSid, req.mSubSids);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * mLimit is not a constructor argument, so it is assigned after the top sid and sub-sid have
     * been used to create the request.
     */
    private static SvcRequest.SvcHistoryTextChatReq getSvcHistoryTextChatReq(AthSvcRequest.SvcHistoryTextChatReq req) {
        SvcRequest.SvcHistoryTextChatReq signalReq = new SvcRequest.SvcHistoryTextChatReq(req.mTopSid, req.mSubSid);
        setSvcBaseReqVal(req, signalReq);
        signalReq.mLimit = req.mLimit;
        return signalReq;
    }

    /**
     * Passes the four tunnel values positionally to the library constructor, then copies the uri,
     * context and tracing context through the login base helper.
     */
    private static LoginRequest.TransmitDataViaSignalTunel getTransmitDataViaSignalTunel(AthLoginRequest.TransmitDataViaSignalTunel req) {
        LoginRequest.TransmitDataViaSignalTunel signalReq = new LoginRequest.TransmitDataViaSignalTunel(req.mdstSrvName, req.mbWrapperRouter,
                req.minnerUri, req.mpayload);
        setLoginBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Copies mic info from a library result into an Ath result object. Nothing happens unless both
     * arguments are the SessMicInfo types, and a null argument fails the instanceof tests, so
     * other pairs and nulls are ignored without error.
     */
    public static void convert(IProtoPacket protoPacket, IAthProtoPacket athProtoPacket) {
        if (protoPacket instanceof SessQuery.SessMicInfo && athProtoPacket instanceof AthSessQuery.SessMicInfo) {
            setAthSessMicInfo((SessQuery.SessMicInfo) protoPacket, (AthSessQuery.SessMicInfo) athProtoPacket);
        }
    }

    /**
     * The sid, uid and time go through the constructor; only the base values are copied
     * afterwards.
     */
    private static SessRequest.SessAdd2ndQueueAndChorusReq getSessAdd2ndQueueAndChorusReq(AthSessRequest.SessAdd2ndQueueAndChorusReq req) {
        SessRequest.SessAdd2ndQueueAndChorusReq signalReq = new SessRequest.SessAdd2ndQueueAndChorusReq(req.mSid, req.mUid, req.mTime);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Builds from the sid and the target muid.
     */
    private static SessRequest.SessMicMoveTopReq getSessMicMoveTopReq(AthSessRequest.SessMicMoveTopReq req) {
        SessRequest.SessMicMoveTopReq signalReq = new SessRequest.SessMicMoveTopReq(req.mSid, req.muid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * mDown and mUid are passed in the constructor's order, after the sid.
     */
    private static SessRequest.SessMoveQueueReq getSessMoveQueueReq(AthSessRequest.SessMoveQueueReq req) {
        SessRequest.SessMoveQueueReq signalReq = new SessRequest.SessMoveQueueReq(req.mSid, req.mDown, req.mUid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Needs only the sid plus the base values.
     */
    private static SessRequest.SessMicDoubleTimeReq getSessMicDoubleTimeReq(AthSessRequest.SessMicDoubleTimeReq req) {
        SessRequest.SessMicDoubleTimeReq signalReq = new SessRequest.SessMicDoubleTimeReq(req.mSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * The mdisable flag travels through the constructor with the sid.
     */
    private static SessRequest.SessMicDisableReq getSessMicDisableReq(AthSessRequest.SessMicDisableReq req) {
        SessRequest.SessMicDisableReq signalReq = new SessRequest.SessMicDisableReq(req.mSid, req.mdisable);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    private static SessRequest.SessMicTuorenReq getSessMicTuorenReq(AthSessRequest.SessMicTuorenReq req) {
        SessRequest.SessMicTuorenReq signalReq = new SessRequest.SessMicTuorenReq(req.mSid, req.muid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    private static SessRequest.SessMicKickOffReq getSessMicKickOffReq(AthSessRequest.SessMicKickOffReq req) {
        SessRequest.SessMicKickOffReq signalReq = new SessRequest.SessMicKickOffReq(req.mSid, req.muid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * mic_first and res are set before the base values. This order is safe because
     * setSessBaseReqVal touches only the uri, context and tracing context.
     */
    private static SessRequest.SessInviteChorusMicRes getSessInviteChorusMicRes(AthSessRequest.SessInviteChorusMicRes req) {
        SessRequest.SessInviteChorusMicRes signalReq = new SessRequest.SessInviteChorusMicRes(req.mSid);
        signalReq.mic_first = req.micFirst;
        signalReq.res = req.res;
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Leave and join mic requests carry only the sid; everything else comes from the base values.
     */
    private static SessRequest.SessMicLeaveReq getSessMicLeaveReq(AthSessRequest.SessMicLeaveReq req) {
        SessRequest.SessMicLeaveReq signalReq = new SessRequest.SessMicLeaveReq(req.mSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    private static SessRequest.SessMicJoinReq getSessMicJoinReq(AthSessRequest.SessMicJoinReq req) {
        SessRequest.SessMicJoinReq signalReq = new SessRequest.SessMicJoinReq(req.mSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * The mute flag is passed with the sid in the constructor.
     */
    private static SessRequest.SessMicMuteReq getSessMicMuteReq(AthSessRequest.SessMicMuteReq req) {
        SessRequest.SessMicMuteReq signalReq = new SessRequest.SessMicMuteReq(req.mSid, req.mute);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * mSub and mSvcType go in with the sid.
     */
    private static SessRequest.SessSubBroadcastReq getSessSubBroadcastReq(AthSessRequest.SessSubBroadcastReq req) {
        SessRequest.SessSubBroadcastReq signalReq = new SessRequest.SessSubBroadcastReq(req.mSid, req.mSub, req.mSvcType);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Six values are passed positionally: sid, channel id, muid, original role, target role and
     * permission. The two role values are easy to swap if the constructor changes.
     */
    private static SessRequest.SessUpdateChMemeberPerm getSessUpdateChMemeberPerm(AthSessRequest.SessUpdateChMemeberPerm req) {
        SessRequest.SessUpdateChMemeberPerm signalReq = new SessRequest.SessUpdateChMemeberPerm(req.mSid, req.channelId, req.muid, req
                .mOrigRoler, req.mTargetRoler, req.mUserPerm);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Reads permissions for mUid within mSid.
     */
    private static SessRequest.SessGetUserPermReq getSessGetUserPermReq(AthSessRequest.SessGetUserPermReq req) {
        SessRequest.SessGetUserPermReq signalReq = new SessRequest.SessGetUserPermReq(req.mSid, req.mUid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * mPasswd is handed to the library unchanged, together with the sid and sub-sid.
     */
    private static SessRequest.SessChangeSubChanReq getSessChangeSubChanReq(AthSessRequest.SessChangeSubChanReq req) {
        SessRequest.SessChangeSubChanReq signalReq = new SessRequest.SessChangeSubChanReq(req.mSid, req.mSubSid, req.mPasswd);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Passes both mSid and mRootSid to the library constructor.
     */
    private static SessRequest.SessOnlineReq getSessOnlineReq(AthSessRequest.SessOnlineReq req) {
        SessRequest.SessOnlineReq signalReq = new SessRequest.SessOnlineReq(req.mSid, req.mRootSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * The sub-sid list, the all flag and the key list are passed as given.
     */
    private static SessRequest.SessGetSubChInfoReq getSessGetSubChInfoReq(AthSessRequest.SessGetSubChInfoReq req) {
        SessRequest.SessGetSubChInfoReq signalReq = new SessRequest.SessGetSubChInfoReq(req.mSid, req.mSubsids, req.mIsAll, req.mKeys);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Needs only the sid.
     */
    private static SessRequest.SessGetChInfoReq getSessGetChInfoReq(AthSessRequest.SessGetChInfoReq req) {
        SessRequest.SessGetChInfoReq signalReq = new SessRequest.SessGetChInfoReq(req.mSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Identifies the target with the sid and sub-sid pair.
     */
    private static SessRequest.SessGetSubChannelDisableInfo getSessGetSubChannelDisableInfo(AthSessRequest.SessGetSubChannelDisableInfo req) {
        SessRequest.SessGetSubChannelDisableInfo signalReq = new SessRequest.SessGetSubChannelDisableInfo(req.mSid, req.mSubSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * The argument order starts with the uid, not the sid, unlike most session builders here.
     */
    private static SessRequest.SessUserChatCtrlReq getSessUserChatCtrlReq(AthSessRequest.SessUserChatCtrlReq req) {
        SessRequest.SessUserChatCtrlReq signalReq = new SessRequest.SessUserChatCtrlReq(req.mUid, req.mSid, req.mSubSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * The constructor takes the sub-sid, position and count but not the sid, so the sid is set
     * explicitly. Without setSid the paged user query would reach the library with no top channel.
     */
    private static SessRequest.SessUinfoPageReq getSessUinfoPageReq(AthSessRequest.SessUinfoPageReq req) {
        SessRequest.SessUinfoPageReq signalReq = new SessRequest.SessUinfoPageReq(req.mSubSid, req.mPos, req.mNum);
        signalReq.setSid(req.mSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Built from the target uid and chat content. The sid is set after the base values, which is
     * safe because setSessBaseReqVal never writes the sid.
     */
    private static SessRequest.SessOneChatReq getSessOneChatReq(AthSessRequest.SessOneChatReq req) {
        SessRequest.SessOneChatReq signalReq = new SessRequest.SessOneChatReq(req.mToUid, req.mChat);
        setSessBaseReqVal(req, signalReq);
        signalReq.setSid(req.mSid);
        return signalReq;
    }

    /**
     * mTextCtrl is passed with the sid and sub-sid.
     */
    private static SessRequest.SessSubChannelTextCtrlReq getSessSubChannelTextCtrlReq(AthSessRequest.SessSubChannelTextCtrlReq req) {
        SessRequest.SessSubChannelTextCtrlReq signalReq = new SessRequest.SessSubChannelTextCtrlReq(req.mSid, req.mSubSid, req.mTextCtrl);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Five values are passed positionally: sid, sub-sid, disable flag, operated user and reason.
     */
    private static SessRequest.SessDisableVoiceReq getSessDisableVoiceReq(AthSessRequest.SessDisableVoiceReq req) {
        SessRequest.SessDisableVoiceReq signalReq = new SessRequest.SessDisableVoiceReq(req.mSid, req.mSubSid, req.mDisable, req.mBeOperated,
                req.mReason);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Same argument shape as getSessDisableVoiceReq, applied to text instead of voice.
     */
    private static SessRequest.SessDisableUserTextReq getSessDisableUserTextReq(AthSessRequest.SessDisableUserTextReq req) {
        SessRequest.SessDisableUserTextReq signalReq = new SessRequest.SessDisableUserTextReq(req.mSid, req.mSubSid, req.mDisable, req
                .mBeOperated, req.mReason);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Uses the no-argument constructor, so both the sid and the uid list are assigned directly.
     * The uid list is shared, not copied.
     */
    private static SessRequest.SessUinfoReq getSessUinfoReq(AthSessRequest.SessUinfoReq req) {
        SessRequest.SessUinfoReq signalReq = new SessRequest.SessUinfoReq();
        signalReq.setSid(req.mSid);
        signalReq.uids = req.uids;
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Needs only the sid.
     */
    private static SessRequest.SessLeaveReq getSessLeaveReq(AthSessRequest.SessLeaveReq req) {
        SessRequest.SessLeaveReq signalReq = new SessRequest.SessLeaveReq(req.mSid);
        setSessBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Copies the join identifiers through the constructor, then mBussiId and the base values. Each
     * entry of the optional property SparseArray is then passed to setProps one at a time. A null
     * map skips the loop. Example: props {1 -> a, 5 -> b} gives setProps(1, a) and then
     * setProps(5, b). Keys are visited in SparseArray index order, which is ascending key order.
     */
    private static SessRequest.SessJoinReq getSessJoinReq(AthSessRequest.SessJoinReq req) {
        SessRequest.SessJoinReq sessJoinReq = new SessRequest.SessJoinReq(req.mSid, req.mAsid, req.mSubSid, req.mAppJoinType);
        sessJoinReq.mBussiId = req.mBussiId;
        setSessBaseReqVal(req, sessJoinReq);
        if (req.mProps != null) {
            int size = req.mProps.size();
            for (int i = 0; i < size; i++) {
                // keyAt followed by get(key) returns the value stored at index i, because
                // SparseArray keys are unique.
                int key = req.mProps.keyAt(i);
                byte[] value = req.mProps.get(key);
                sessJoinReq.setProps(key, value);
            }
        }
        return sessJoinReq;
    }

    /**
     * The service type, sid, sub-sid, original length and data are positional constructor
     * arguments. mExtInfo and mExtProps are set afterwards and shared with the Ath request.
     */
    private static SvcRequest.SvcTextChatReq getSvcTextChatReq(AthSvcRequest.SvcTextChatReq req) {
        SvcRequest.SvcTextChatReq signalReq = new SvcRequest.SvcTextChatReq(req.mSvcType, req.msid, req.mSubSid, req.mOriginLen, req.mData);
        signalReq.mExtInfo = req.mExtInfo;
        signalReq.mExtProps = req.mExtProps;
        setSvcBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * Built from the top sid and sub-sid.
     */
    private static SvcRequest.SvcBulletinServiceReq getSvcBulletinServiceReq(AthSvcRequest.SvcBulletinServiceReq req) {
        SvcRequest.SvcBulletinServiceReq signalReq = new SvcRequest.SvcBulletinServiceReq(req.mTopSid, req.mSubSid);
        setSvcBaseReqVal(req, signalReq);
        return signalReq;
    }

    /**
     * The app id collection goes straight into the constructor.
     */
    private static SvcRequest.SvcSubscribeReq getSubscribeReq(AthSvcRequest.SvcSubscribeReq athReq) {
        SvcRequest.SvcSubscribeReq req = new SvcRequest.SvcSubscribeReq(athReq.mAppIds);
        setSvcBaseReqVal(athReq, req);
        return req;
    }

    /**
     * Mirrors getSubscribeReq for cancelling the same app ids.
     */
    private static SvcRequest.SvcCancelSubscribeReq getCancelSubscribeReq(AthSvcRequest.SvcCancelSubscribeReq athReq) {
        SvcRequest.SvcCancelSubscribeReq req = new SvcRequest.SvcCancelSubscribeReq(athReq.mAppIds);
        setSvcBaseReqVal(athReq, req);
        return req;
    }

    /**
     * The Ath group and app-id pairs are first rebuilt into the library's element type by
     * getUserGroupIdAndAppIds.
     */
    private static SvcRequest.SvcSubScribeGroupAndAppidReq getSubscribeAppIdReq(AthSvcRequest.SvcSubScribeGroupAndAppidReq athReq) {
        SvcRequest.SvcSubScribeGroupAndAppidReq req = new SvcRequest.SvcSubScribeGroupAndAppidReq(getUserGroupIdAndAppIds(athReq
                .mGroupIdAndAppid));
        setSvcBaseReqVal(athReq, req);
        return req;
    }

    /**
     * Uses the same conversion as the subscribe variant, for the unsubscribe request.
     */
    private static SvcRequest.SvcUnsubScribeGroupAndAppidReq getUnSubscribeAppIdReq(AthSvcRequest.SvcUnsubScribeGroupAndAppidReq athReq) {
        SvcRequest.SvcUnsubScribeGroupAndAppidReq req = new SvcRequest.SvcUnsubScribeGroupAndAppidReq(getUserGroupIdAndAppIds(athReq
                .mGroupIdAndAppid));
        setSvcBaseReqVal(athReq, req);
        return req;
    }

    /**
     * Builds a new library object for each Ath element. A null input array yields an empty array,
     * not null, so the request constructors receive a zero-length array. Each element is read
     * directly, so elements must be non-null. Example: two input pairs give a two-element array
     * with mGroupId, mAppIds and mGroupType copied field by field.
     */
    private static SvcRequest.UserGroupIdAndAppid[] getUserGroupIdAndAppIds(AthSvcRequest.UserGroupIdAndAppid[] athIds) {
        int athIdsLen = athIds != null ? athIds.length : 0;
        SvcRequest.UserGroupIdAndAppid[] ids = new SvcRequest.UserGroupIdAndAppid[athIdsLen];
        for (int i = 0; i < athIdsLen; i++) {
            AthSvcRequest.UserGroupIdAndAppid athId = athIds[i];
            SvcRequest.UserGroupIdAndAppid id = new SvcRequest.UserGroupIdAndAppid();
            id.mGroupId = athId.mGroupId;
            // mAppIds is assigned, not duplicated, so later changes to the Ath element's app ids
            // show up in the library request too.
            id.mAppIds = athId.mAppIds;
            id.mGroupType = athId.mGroupType;
            ids[i] = id;
        }
        return ids;
    }

    /**
     * No-argument constructor; the network type is assigned, then the login base values.
     */
    private static LoginRequest.SignalNetworkTypeReq getNetworkTypeReq(AthLoginRequest.SignalNetworkTypeReq athReq) {
        LoginRequest.SignalNetworkTypeReq req = new LoginRequest.SignalNetworkTypeReq();
        req.networkType = athReq.networkType;
        setLoginBaseReqVal(athReq, req);
        return req;
    }

    /**
     * Eight values are passed positionally, from the service type to the trace id. Adding or
     * reordering a parameter on either side must be matched here.
     */
    private static SvcRequest.SvcDataReq getDataReq(AthSvcRequest.SvcDataReq athReq) {
        SvcRequest.SvcDataReq req = new SvcRequest.SvcDataReq(athReq.mSvcType, athReq.msid, athReq.mSubSid, athReq.mData, athReq.mUrl, athReq
                .mHashKey, athReq.mBusinessUri, athReq.mTraceId);
        setSvcBaseReqVal(athReq, req);
        return req;
    }

    /**
     * The constructor takes the mic command, uid and time but no sid, so setSignalBaseReqVal is
     * used because it also copies getSid() onto the request.
     */
    private static SessRequest.SessAdd2TopFirstReq getSessAdd2TopFirstReq(AthSessRequest.SessAdd2TopFirstReq athReq) {
        SessRequest.SessAdd2TopFirstReq req = new SessRequest.SessAdd2TopFirstReq(athReq.micCmd, athReq.mUid, athReq.mTime);
        setSignalBaseReqVal(athReq, req);
        return req;
    }

    /**
     * The sid and sub-sid come from getters on the Ath request. The properties are then copied one
     * entry at a time after a range check on the key.
     */
    private static SessRequest.SessUpdateChInfoReq getSessUpdateChInfoReq(AthSessRequest.SessUpdateChInfoReq athReq) {
        SessRequest.SessUpdateChInfoReq req = new SessRequest.SessUpdateChInfoReq(athReq.getSid(), athReq.getSubSid());

        // A null property map leaves the request with no properties set.
        SparseArray<byte[]> sparseArray = athReq.getProps();
        if (sparseArray != null) {
            for (int i = 0; i < sparseArray.size(); i++) {
                int keyAtI = sparseArray.keyAt(i);
                // keys are passed on as short; keys outside that range are logged and skipped
                if (keyAtI <= Short.MAX_VALUE && keyAtI >= Short.MIN_VALUE) {
                    // Example: key 12 becomes setProps((short) 12, value); key 40000 is above
                    // 32767, so it is logged and skipped instead of wrapping on the cast.
                    req.setProps((short) keyAtI, sparseArray.valueAt(i));
                } else {
                    AthLogUtil.INSTANCE.error(TAG, "invalid key:" + keyAtI);
                }
            }
        }
        // The sid is already in the constructor, and this helper sets the same getSid() value
        // again along with the uri, context and tracing context.
        setSignalBaseReqVal(athReq, req);
        return req;
    }

    /**
     * Built from getSid(); the signal base helper then re-applies that sid.
     */
    private static SessRequest.SessGetMicListReq getSessGetMicListReq(AthSessRequest.SessGetMicListReq athReq) {
        SessRequest.SessGetMicListReq req = new SessRequest.SessGetMicListReq(athReq.getSid());
        setSignalBaseReqVal(athReq, req);
        return req;
    }

    /**
     * Passes the sid and mTime, then the signal base values.
     */
    private static SessRequest.SessSetTopQueueTimeReq getSessSetTopQueueTimeReq(AthSessRequest.SessSetTopQueueTimeReq athReq) {
        SessRequest.SessSetTopQueueTimeReq req = new SessRequest.SessSetTopQueueTimeReq(athReq.getSid(), athReq.mTime);
        setSignalBaseReqVal(athReq, req);
        return req;
    }

    /**
     * Copies the uri, result code, length, uid list and time from the library mic info into the
     * Ath object. Either argument being null makes it a no-op.
     */
    private static void setAthSessMicInfo(SessQuery.SessMicInfo from, AthSessQuery.SessMicInfo to) {
        if (from == null || to == null) {
            return;
        }
        to.setUri(from.getUri());
        // getRes is narrowed to short by the cast, so values outside the short range wrap; for
        // example 70000 becomes 4464.
        to.setRes((short) from.getRes());
        to.setLen(from.getLen());
        // uids is shared by reference, so the Ath object sees the same list as the library packet.
        to.uids = from.uids;
        to.time = from.time;
    }

    /**
     * Service base copy: the uri through setProtoPacketBaseVal, then the context. Unlike the login
     * and session helpers, no tracing context is carried.
     */
    private static void setSvcBaseReqVal(AthSvcRequest.SvcBaseReq from, SvcRequest.SvcBaseReq to) {
        if (from == null || to == null) {
            return;
        }
        setProtoPacketBaseVal(from, to);
        to.setCtx(from.getCtx());
    }

    /**
     * Login base copy: the uri, context and tracing context, in that order.
     */
    private static void setLoginBaseReqVal(AthLoginRequest.LoginBaseReq from, LoginRequest.LoginBaseReq to) {
        if (from == null || to == null) {
            return;
        }
        setProtoPacketBaseVal(from, to);
        to.setCtx(from.getCtx());
        to.setmOpentracingContext(from.getOpentracingContext());
    }

    /**
     * Session base copy: the uri, context and tracing context. The sid is deliberately not
     * touched, which is why builders using this helper pass the sid themselves.
     */
    private static void setSessBaseReqVal(AthSessRequest.SessBaseReq from, SessRequest.SessBaseReq to) {
        if (from == null || to == null) {
            return;
        }
        setProtoPacketBaseVal(from, to);
        to.setCtx(from.getCtx());
        to.setmOpentracingContext(from.getOpentracingContext());
    }

    /**
     * Same as setSessBaseReqVal but also writes from.getSid() onto the library request. The four
     * builders that use it either have no sid constructor argument or re-apply the one they
     * passed.
     */
    private static void setSignalBaseReqVal(AthSessRequest.SessBaseReq from, SessRequest.SessBaseReq to) {
        if (from == null || to == null) {
            return;
        }
        setProtoPacketBaseVal(from, to);
        to.setCtx(from.getCtx());
        to.setmOpentracingContext((from.getOpentracingContext()));
        to.setSid(from.getSid());
    }

    /**
     * Common step for every base helper: copies only the uri. The null guard makes it a no-op if
     * either side is missing.
     */
    private static void setProtoPacketBaseVal(AthProtoPacket from, ProtoPacket to) {
        if (from == null || to == null) {
            return;
        }
        to.setUri(from.getUri());
    }
}
