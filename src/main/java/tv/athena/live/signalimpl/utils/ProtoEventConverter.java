/*
 * Converts protocol-layer events (ProtoEvent and AuthProtoEvent subclasses) into the matching Ath*
 * entity classes of the signal API. The two wrap overloads are the entry points. Each one tests
 * the incoming event against a fixed list of concrete types with instanceof and passes it to a
 * get* converter. When nothing matches, it logs an error and returns null. Every converter builds
 * a new Ath object, fills the shared header and session, service or login fields through the
 * set*Val helpers, and then copies its own fields one at a time. Arrays and lists of key-value or
 * record entries are rebuilt element by element into Ath element objects; all other fields are
 * assigned as they stand.
 */
package tv.athena.live.signalimpl.utils;

import com.yy.udbauth.yyproto.base.AuthProtoEvent;
import com.yy.udbauth.yyproto.base.AuthProtoPacket;
import com.yy.udbauth.yyproto.outlet.AuthLoginEvent;
import com.yyproto.base.ProtoEvent;
import com.yyproto.base.ProtoPacket;
import com.yyproto.outlet.LoginEvent;
import com.yyproto.outlet.ReportEvent;
import com.yyproto.outlet.SessEvent;
import com.yyproto.outlet.SessMicEvent;
import com.yyproto.outlet.SvcEvent;

import java.util.ArrayList;

import tv.athena.live.signalapi.entity.AthAuthLoginEvent;
import tv.athena.live.signalapi.entity.AthAuthProtoEvent;
import tv.athena.live.signalapi.entity.AthLoginEvent;
import tv.athena.live.signalapi.entity.AthProtoEvent;
import tv.athena.live.signalapi.entity.AthProtoPacket;
import tv.athena.live.signalapi.entity.AthReportEvent;
import tv.athena.live.signalapi.entity.AthSessEvent;
import tv.athena.live.signalapi.entity.AthSessMicEvent;
import tv.athena.live.signalapi.entity.AthSvcEvent;
import tv.athena.live.signalapi.utils.AthLogUtil;

/**
 * Holds only static members and no state apart from the log tag. Converting the same input twice
 * therefore gives two separate Ath objects, and calls can come from any thread in any order
 * without affecting one another.
 */
public class ProtoEventConverter {

    /**
     * Log tag passed to AthLogUtil for the unmatched-event errors in both wrap methods and for the
     * info line in getETTextChatSvcResultRes.
     */
    private final static String TAG = "sql_ProtoEventConverter";

    /**
     * Dispatches on the runtime type of a protocol event and returns its Ath counterpart. It
     * returns null for a null event or for a type not in the chain below, so every caller must
     * handle a null result. Each branch is guarded by instanceof, so the cast inside it cannot
     * fail. The first matching branch wins: if one listed type ever extended another, whichever is
     * tested first would take the event.
     */
    public static AthProtoEvent wrap(ProtoEvent event) {
        // instanceof is false for null, so without this early return a null event would fall
        // through to the else branch and log a spurious "Not match: null" error.
        if (event == null) return null;

        // The chain starts with service events (channel state, raw service data and the two
        // Bullite messages), which go through setEtSvcBaseVal rather than the session helper.
        if (event instanceof SvcEvent.ETSvcChannelState) {
            return getChannelState((SvcEvent.ETSvcChannelState) event);
        } else if (event instanceof SvcEvent.ETSvcData) {
            return getSvcData((SvcEvent.ETSvcData) event);
        } else if (event instanceof SvcEvent.ETSvcBulliteServiceRes) {
            return getETSvcBulliteServiceRes((SvcEvent.ETSvcBulliteServiceRes) event);
        } else if (event instanceof SvcEvent.ETSvcBulliteUpdateBrocast) {
            return getETSvcBulliteUpdateBrocast((SvcEvent.ETSvcBulliteUpdateBrocast) event);
        } else if (event instanceof ReportEvent.ETReportTimeout) {
            return getETReportTimeout((ReportEvent.ETReportTimeout) event);
        } else if (event instanceof SessEvent.ETSessJoinRes) {
            return getETSessJoinRes((SessEvent.ETSessJoinRes) event);
        } else if (event instanceof SessEvent.ETSessKickoff) {
            return getETSessKickoff((SessEvent.ETSessKickoff) event);
        } else if (event instanceof SessEvent.EKickToSubChannel) {
            return getEKickToSubChannel((SessEvent.EKickToSubChannel) event);
        } else if (event instanceof SessEvent.ERequestOperRes) {
            return getERequestOperRes((SessEvent.ERequestOperRes) event);
        } else if (event instanceof SessMicEvent.ETSessMicSync) {
            return getETSessMicSync((SessMicEvent.ETSessMicSync) event);
        } else if (event instanceof SessEvent.ETSessUInfo) {
            return getETSessUInfo((SessEvent.ETSessUInfo) event);
        } else if (event instanceof SessEvent.ETOneChatAuth) {
            return getETOneChatAuth((SessEvent.ETOneChatAuth) event);
        } else if (event instanceof SessEvent.ETSessUInfoPage) {
            return getETSessUInfoPage((SessEvent.ETSessUInfoPage) event);
        } else if (event instanceof SessEvent.ETSessUserChatCtrl) {
            return getETSessUserChatCtrl((SessEvent.ETSessUserChatCtrl) event);
        } else if (event instanceof SessEvent.ETGetSubChannelDisableInfoRes) {
            return getETGetSubChannelDisableInfoRes((SessEvent.ETGetSubChannelDisableInfoRes) event);
        } else if (event instanceof SessEvent.ETGetChInfoKeyVal) {
            return getETGetChInfoKeyVal((SessEvent.ETGetChInfoKeyVal) event);
        } else if (event instanceof SessEvent.ETGetSubChInfoKeyVal) {
            return getETGetSubChInfoKeyVal((SessEvent.ETGetSubChInfoKeyVal) event);
        } else if (event instanceof SessEvent.ETSessOnlineCount) {
            return getETSessOnlineCount((SessEvent.ETSessOnlineCount) event);
        } else if (event instanceof SessEvent.ETChangeFolderRes) {
            return getETChangeFolderRes((SessEvent.ETChangeFolderRes) event);
        } else if (event instanceof SessEvent.ETSessGetUserPermRes) {
            return getETSessGetUserPermRes((SessEvent.ETSessGetUserPermRes) event);
        } else if (event instanceof SessEvent.ETSessPInfoChanged) {
            return getETSessPInfoChanged((SessEvent.ETSessPInfoChanged) event);
        } else if (event instanceof SessEvent.ETSessCommonAuthUnicast) {
            return getETSessCommonAuthUnicast((SessEvent.ETSessCommonAuthUnicast) event);
        } else if (event instanceof SessEvent.ETSessTuoRen) {
            return getETSessTuoRen((SessEvent.ETSessTuoRen) event);
        } else if (event instanceof SessEvent.ETSessDisableVoiceText) {
            return getETSessDisableVoiceText((SessEvent.ETSessDisableVoiceText) event);
        } else if (event instanceof SessEvent.ETSessSetChannelText) {
            return getETSessSetChannelText((SessEvent.ETSessSetChannelText) event);
        } else if (event instanceof SessEvent.ETPushOnlineUser) {
            return getETPushOnlineUser((SessEvent.ETPushOnlineUser) event);
        } else if (event instanceof SessEvent.ETOneChatText) {
            return getETOneChatText((SessEvent.ETOneChatText) event);
        } else if (event instanceof SessEvent.ETSessUpdateChanelMember) {
            return getETSessUpdateChanelMember((SessEvent.ETSessUpdateChanelMember) event);
        } else if (event instanceof SessEvent.ETSessUpdateUserPerm) {
            return getETSessUpdateUserPerm((SessEvent.ETSessUpdateUserPerm) event);
        } else if (event instanceof SessMicEvent.ETSessMicAdd) {
            return getETSessMicAdd((SessMicEvent.ETSessMicAdd) event);
        } else if (event instanceof SessMicEvent.ETSessMicAdd2TopFirst) {
            return getETSessMicAdd2TopFirst((SessMicEvent.ETSessMicAdd2TopFirst) event);
        } else if (event instanceof SessMicEvent.ETSessMicDisable) {
            return getETSessMicDisable((SessMicEvent.ETSessMicDisable) event);
        } else if (event instanceof SessMicEvent.ETSessMicDrag) {
            return getETSessMicDrag((SessMicEvent.ETSessMicDrag) event);
        } else if (event instanceof SessMicEvent.ETSessMicLeave) {
            return getETSessMicLeave((SessMicEvent.ETSessMicLeave) event);
        } else if (event instanceof SessMicEvent.ETSessMicAddBatch) {
            return getETSessMicAddBatch((SessMicEvent.ETSessMicAddBatch) event);
        } else if (event instanceof SessMicEvent.ETSessMicKick) {
            return getETSessMicKick((SessMicEvent.ETSessMicKick) event);
        } else if (event instanceof SessMicEvent.ETSessMicKickAll) {
            return getETSessMicKickAll((SessMicEvent.ETSessMicKickAll) event);
        } else if (event instanceof SessMicEvent.ETSessMicDoubleTime) {
            return getETSessMicDoubleTime((SessMicEvent.ETSessMicDoubleTime) event);
        } else if (event instanceof SessMicEvent.ETSessMicMute) {
            return getETSessMicMute((SessMicEvent.ETSessMicMute) event);
        } else if (event instanceof SessMicEvent.ETSessMicMove) {
            return getETSessMicMove((SessMicEvent.ETSessMicMove) event);
        } else if (event instanceof SessMicEvent.ETSessMicTurn) {
            return getETSessMicTurn((SessMicEvent.ETSessMicTurn) event);
        } else if (event instanceof SessMicEvent.ETSessMicTimeout) {
            return getETSessMicTimeout((SessMicEvent.ETSessMicTimeout) event);
        } else if (event instanceof SessMicEvent.ETSessMicChange) {
            return getETSessMicChange((SessMicEvent.ETSessMicChange) event);
        } else if (event instanceof SessMicEvent.ETSessMicNotify) {
            return getETSessMicNotify((SessMicEvent.ETSessMicNotify) event);
        } else if (event instanceof SessMicEvent.ETSessMicStatusAck) {
            return getETSessMicStatusAck((SessMicEvent.ETSessMicStatusAck) event);
        } else if (event instanceof SessMicEvent.ETSessMicClear) {
            return getETSessMicClear((SessMicEvent.ETSessMicClear) event);
        } else if (event instanceof SessMicEvent.ETSessMicMove2top) {
            return getETSessMicMove2top((SessMicEvent.ETSessMicMove2top) event);
        } else if (event instanceof SessMicEvent.ETSessMicTimeChange) {
            return getETSessMicTimeChange((SessMicEvent.ETSessMicTimeChange) event);
        } else if (event instanceof SessMicEvent.ETSessMicUserMax) {
            return getETSessMicUserMax((SessMicEvent.ETSessMicUserMax) event);
        } else if (event instanceof SessMicEvent.ETSessMicMutiInvite) {
            return getETSessMicMutiInvite((SessMicEvent.ETSessMicMutiInvite) event);
        } else if (event instanceof SessMicEvent.ETSessMicReplyMutiInvi) {
            return getETSessMicReplyMutiInvi((SessMicEvent.ETSessMicReplyMutiInvi) event);
        } else if (event instanceof SessMicEvent.ETSessMicPush2MutiMic) {
            return getETSessMicPush2MutiMic((SessMicEvent.ETSessMicPush2MutiMic) event);
        } else if (event instanceof SessMicEvent.ETSessMicOverMutiMicLimit) {
            return getETSessMicOverMutiMicLimit((SessMicEvent.ETSessMicOverMutiMicLimit) event);
        } else if (event instanceof SessMicEvent.ETSessMicTopMutiMicLeave) {
            return getETSessMicTopMutiMicLeave((SessMicEvent.ETSessMicTopMutiMicLeave) event);
        } else if (event instanceof SessMicEvent.ETSessMicOperaFailed) {
            return getETSessMicOperaFailed((SessMicEvent.ETSessMicOperaFailed) event);
        } else if (event instanceof SessMicEvent.ETSessSetTopQueueTime) {
            return getETSessSetTopQueueTime((SessMicEvent.ETSessSetTopQueueTime) event);
        } else if (event instanceof SessMicEvent.ETSessMicAdd2ndQueueAndChorus) {
            return getETSessMicAdd2ndQueueAndChorus((SessMicEvent.ETSessMicAdd2ndQueueAndChorus) event);
        } else if (event instanceof SvcEvent.ETSvcOperateRes) {
            return getETSvcOperateRes((SvcEvent.ETSvcOperateRes) event);
        } else if (event instanceof SvcEvent.ETSvcBroadcastTextByServiceRes) {
            return getETSvcBroadcastTextByServiceRes((SvcEvent.ETSvcBroadcastTextByServiceRes) event);
        } else if (event instanceof SvcEvent.ETSvcChannelBroadcastText) {
            return getETSvcChannelBroadcastText((SvcEvent.ETSvcChannelBroadcastText) event);
        } else if (event instanceof SessEvent.ETSessOnText) {
            return getETSessOnText((SessEvent.ETSessOnText) event);
        } else if (event instanceof SessEvent.ETSubChAdminList) {
            return getETSubChAdminList((SessEvent.ETSubChAdminList) event);
        } else if (event instanceof SessEvent.ETSessHistoryTextChatRes) {
            return getETSessHistoryTextChatRes((SessEvent.ETSessHistoryTextChatRes) event);
        } else if (event instanceof SessEvent.ETSessMultiKickNtf) {
            return getETSessMultiKickNtf((SessEvent.ETSessMultiKickNtf) event);
        } else if (event instanceof SessEvent.ETSessMultiKick) {
            return getETSessMultiKick((SessEvent.ETSessMultiKick) event);
        } else if (event instanceof SessEvent.ETGetChInfoKeyValV2) {
            return getETGetChInfoKeyValV2((SessEvent.ETGetChInfoKeyValV2) event);
        } else if (event instanceof SessEvent.ETSessChannelRolers) {
            return getETSessChannelRolers((SessEvent.ETSessChannelRolers) event);
        } else if (event instanceof SessEvent.EUpdateChInfo) {
            return getEUpdateChInfo((SessEvent.EUpdateChInfo) event);
        } else if (event instanceof SessEvent.ETTextChatSvcResultRes) {
            return getETTextChatSvcResultRes((SessEvent.ETTextChatSvcResultRes) event);
        } else if (event instanceof SessEvent.ETPushChannelAdmin) {
            return getETPushChannelAdmin((SessEvent.ETPushChannelAdmin) event);
        } else if (event instanceof LoginEvent.ETIMUInfoKeyVal) {
            return getETIMUInfoKeyVal((LoginEvent.ETIMUInfoKeyVal) event);
        } else {
            AthLogUtil.INSTANCE.error(TAG, "@error *** Not match: " + event + " ***");
        }

        return null;
    }

    /**
     * Auth-side counterpart of wrap. Only LoginResNGEvent is converted; every other AuthProtoEvent
     * is logged as unmatched and yields null, and so does a null event. The declared type of the
     * argument decides at compile time which wrap overload runs.
     */
    public static AthAuthProtoEvent wrap(AuthProtoEvent event) {
        if (event == null) return null;

        if (event instanceof AuthLoginEvent.LoginResNGEvent) {
            return getLoginResNGEvent((AuthLoginEvent.LoginResNGEvent) event);
        } else {
            AthLogUtil.INSTANCE.error(TAG, "@error *** Not match: " + event + " ***");
        }

        return null;
    }

    // LoginEvent
    public static AthLoginEvent.ETIMUInfoKeyVal getETIMUInfoKeyVal(LoginEvent.ETIMUInfoKeyVal event) {
        // The event is read without a null check, so callers must pass a non-null event; wrap
        // guarantees this for calls that go through it.
        AthLoginEvent.ETIMUInfoKeyVal ret = new AthLoginEvent.ETIMUInfoKeyVal();
        // setLoginBaseEventVal supplies the packet header (uri, len, res), the event type, the
        // context and the opentracing context.
        setLoginBaseEventVal(event, ret);

        // baiduUids and resCode are assigned as they stand. Only uinfos below is rebuilt entry by
        // entry.
        ret.baiduUids = event.baiduUids;
        ret.resCode = event.resCode;
        // A null uinfos skips the rebuild and leaves ret.uinfos as the constructor set it.
        // Otherwise each source entry becomes a new IMUInfo that carries only val, in the same
        // order. For example, a source of 3 entries gives a 3-slot array whose slot i holds the
        // val of entry i.
        if (event.uinfos != null) {
            ret.uinfos = new AthLoginEvent.IMUInfo[event.uinfos.length];
            for (int i = 0; i < event.uinfos.length; i++) {
                ret.uinfos[i] = new AthLoginEvent.IMUInfo();
                ret.uinfos[i].val = event.uinfos[i].val;
            }
        }
        return ret;
    }

    // SessEvent
    public static AthSessEvent.ETPushChannelAdmin getETPushChannelAdmin(SessEvent.ETPushChannelAdmin event) {
        // Converts a channel-admin push. The event must be non-null, because its fields are read
        // directly after the null-tolerant helpers run.
        AthSessEvent.ETPushChannelAdmin ret = new AthSessEvent.ETPushChannelAdmin();
        // Copies the packet header explicitly. setETSessBaseVal on the next line copies the same
        // header values again, together with the session context.
        setProtoPacketBaseVal(event, ret);
        setETSessBaseVal(event, ret);

        // removes and userRolers are assigned directly. updates is rebuilt into new
        // SessUInfoKeyVal objects, each with intVal and strVal, keeping index order. A null
        // updates array leaves ret.updates unset.
        ret.removes = event.removes;
        ret.userRolers = event.userRolers;
        if (event.updates != null) {
            ret.updates = new AthSessEvent.SessUInfoKeyVal[event.updates.length];
            for (int i = 0; i < event.updates.length; i++) {
                ret.updates[i] = new AthSessEvent.SessUInfoKeyVal();
                ret.updates[i].intVal = event.updates[i].intVal;
                ret.updates[i].strVal = event.updates[i].strVal;
            }
        }
        return ret;
    }

    public static AthSessEvent.ETTextChatSvcResultRes getETTextChatSvcResultRes(SessEvent.ETTextChatSvcResultRes event) {
        // Result of a text-chat service call. It carries ids, a reason and a props value.
        AthSessEvent.ETTextChatSvcResultRes ret = new AthSessEvent.ETTextChatSvcResultRes();
        setProtoPacketBaseVal(event, ret);
        setETSessBaseVal(event, ret);

        ret.reason = event.reason;
        ret.sid = event.sid;
        ret.uid = event.uid;
        ret.topSid = event.topSid;
        // props is not replaced. Only its strVal is written into the props object the new Ath
        // event already holds, so this line needs ret.props to be non-null after construction and
        // event.props to be non-null on input.
        ret.props.strVal = event.props.strVal;
        // Logs the top sid, sid, uid and reason at info level each time an event of this type is
        // converted.
        AthLogUtil.INSTANCE.info(TAG, "getETTextChatSvcResultRes: topSid=" + event.topSid + ", sid=" + event.sid + ", uid=" + event.uid + ", reason" + event.reason);
        return ret;
    }

    public static AthSessEvent.EUpdateChInfo getEUpdateChInfo(SessEvent.EUpdateChInfo event) {
        // EUpdateChInfo has no fields of its own, so the result holds only the header and session
        // base values.
        AthSessEvent.EUpdateChInfo ret = new AthSessEvent.EUpdateChInfo();
        setProtoPacketBaseVal(event, ret);
        setETSessBaseVal(event, ret);

        return ret;
    }

    public static AthSessEvent.ETSessChannelRolers getETSessChannelRolers(SessEvent.ETSessChannelRolers event) {
        // Session-wide role list for one user. mTopSid and mUid are copied after the list.
        AthSessEvent.ETSessChannelRolers ret = new AthSessEvent.ETSessChannelRolers();
        setProtoPacketBaseVal(event, ret);
        setETSessBaseVal(event, ret);

        // mRolers is rebuilt as a new ArrayList presized to the source size. It holds one
        // SubChannelRoler per source entry, with mRoler and mSubSid copied, in iteration order. A
        // null source list leaves ret.mRolers unset.
        if (event.mRolers != null) {
            ret.mRolers = new ArrayList<>(event.mRolers.size());
            for (SessEvent.SubChannelRoler roler : event.mRolers) {
                AthSessEvent.SubChannelRoler athRoler = new AthSessEvent.SubChannelRoler();
                athRoler.mRoler = roler.mRoler;
                athRoler.mSubSid = roler.mSubSid;
                ret.mRolers.add(athRoler);
            }
        }
        ret.mTopSid = event.mTopSid;
        ret.mUid = event.mUid;
        return ret;
    }

    public static AthSessEvent.ETGetChInfoKeyValV2 getETGetChInfoKeyValV2(SessEvent.ETGetChInfoKeyValV2 event) {
        // Version-two channel info result. It differs from getETGetChInfoKeyVal by carrying three
        // extra fields.
        AthSessEvent.ETGetChInfoKeyValV2 ret = new AthSessEvent.ETGetChInfoKeyValV2();
        setProtoPacketBaseVal(event, ret);
        setETSessBaseVal(event, ret);

        // Each chInfos entry is copied as a new ChInfoKeyVal that holds only strVal. Any other
        // fields on the source entries are not carried over.
        if (event.chInfos != null) {
            ret.chInfos = new AthSessEvent.ChInfoKeyVal[event.chInfos.length];
            for (int i = 0; i < event.chInfos.length; i++) {
                ret.chInfos[i] = new AthSessEvent.ChInfoKeyVal();
                ret.chInfos[i].strVal = event.chInfos[i].strVal;

            }
        }
        // extend, isLast and page are the fields this V2 converter adds over getETGetChInfoKeyVal,
        // which copies only chInfos.
        ret.extend = event.extend;
        ret.isLast = event.isLast;
        ret.page = event.page;
        return ret;
    }

    public static AthSessEvent.ETSessMultiKick getETSessMultiKick(SessEvent.ETSessMultiKick event) {
        // Multi-kick result. Only mSid and mKickContext are copied beyond the base values.
        AthSessEvent.ETSessMultiKick ret = new AthSessEvent.ETSessMultiKick();
        setProtoPacketBaseVal(event, ret);
        setETSessBaseVal(event, ret);

        ret.mSid = event.mSid;
        ret.mKickContext = event.mKickContext;
        return ret;
    }

    public static AthSessEvent.ETSessMultiKickNtf getETSessMultiKickNtf(SessEvent.ETSessMultiKickNtf event) {
        // Multi-kick notification. It copies reason, sid, destination channel (mToCh) and uid as
        // they stand.
        AthSessEvent.ETSessMultiKickNtf ret = new AthSessEvent.ETSessMultiKickNtf();
        setProtoPacketBaseVal(event, ret);
        setETSessBaseVal(event, ret);

        ret.mReason = event.mReason;
        ret.mSid = event.mSid;
        ret.mToCh = event.mToCh;
        ret.mUid = event.mUid;
        return ret;
    }

    public static AthSessEvent.ETSessHistoryTextChatRes getETSessHistoryTextChatRes(SessEvent.ETSessHistoryTextChatRes event) {
        // History chat response. It copies the ids, the hasMore flag and the result code and
        // message, then rebuilds the message list.
        AthSessEvent.ETSessHistoryTextChatRes ret = new AthSessEvent.ETSessHistoryTextChatRes();
        setProtoPacketBaseVal(event, ret);
        setETSessBaseVal(event, ret);

        ret.topSid = event.topSid;
        ret.subSid = event.subSid;
        ret.hasMore = event.hasMore;
        ret.resCode = event.resCode;
        ret.resMsg = event.resMsg;
        // historyTexts is rebuilt into a new presized ArrayList of MsgTextChat, copying seven
        // fields per message (extInfo, nickname, sid, text, uid, uuid, timestamp) and keeping
        // their order. A null list stays unset.
        if (event.historyTexts != null) {
            ret.historyTexts = new ArrayList<>(event.historyTexts.size());
            for (SessEvent.MsgTextChat from : event.historyTexts) {
                AthSessEvent.MsgTextChat textChat = new AthSessEvent.MsgTextChat();
                textChat.extInfo = from.extInfo;
                textChat.nickname = from.nickname;
                textChat.sid = from.sid;
                textChat.text = from.text;
                textChat.uid = from.uid;
                textChat.uuid = from.uuid;
                textChat.timestamp = from.timestamp;
                ret.historyTexts.add(textChat);
            }
        }
        return ret;
    }

    public static AthSessEvent.ETSubChAdminList getETSubChAdminList(SessEvent.ETSubChAdminList event) {
        // Converts the admin flag and topsid for a sub-channel.
        AthSessEvent.ETSubChAdminList ret = new AthSessEvent.ETSubChAdminList();
        // Only setETSessBaseVal is called here. It copies the packet header itself, so nothing is
        // lost compared with the converters that also call setProtoPacketBaseVal first.
        setETSessBaseVal(event, ret);

        ret.admin = event.admin;
        ret.topsid = event.topsid;
        return ret;
    }

    public static AthSessEvent.ETSessOnText getETSessOnText(SessEvent.ETSessOnText event) {
        // Live text message. It has the same per-message fields as a history entry in
        // getETSessHistoryTextChatRes, plus bdMCastId.
        AthSessEvent.ETSessOnText ret = new AthSessEvent.ETSessOnText();
        setETSessBaseVal(event, ret);

        ret.extInfo = event.extInfo;
        ret.nickname = event.nickname;
        ret.sid = event.sid;
        ret.text = event.text;
        ret.uid = event.uid;
        ret.uuid = event.uuid;
        ret.timestamp = event.timestamp;
        ret.bdMCastId = event.bdMCastId;
        return ret;
    }

    public static AthSvcEvent.ETSvcChannelBroadcastText getETSvcChannelBroadcastText(SvcEvent.ETSvcChannelBroadcastText event) {
        // Channel broadcast text with the sender's uid, sid, top sid, role mask, chat text, nick
        // and extra info.
        AthSvcEvent.ETSvcChannelBroadcastText ret = new AthSvcEvent.ETSvcChannelBroadcastText();
        // setEtSvcBaseVal gives service events only the packet header and the event type. Unlike
        // session events, no context, tracing context or session sids are copied.
        setEtSvcBaseVal(event, ret);
        ret.mUid = event.mUid;
        ret.mSid = event.mSid;
        ret.mTopSid = event.mTopSid;
        ret.mRolerMask = event.mRolerMask;
        ret.mChat = event.mChat;
        ret.mNick = event.mNick;

        ret.mExtInfo = event.mExtInfo;
        return ret;
    }

    public static AthSvcEvent.ETSvcBroadcastTextByServiceRes getETSvcBroadcastTextByServiceRes(SvcEvent.ETSvcBroadcastTextByServiceRes event) {
        // Result of a broadcast-by-service request. It copies the result code and the three ids.
        AthSvcEvent.ETSvcBroadcastTextByServiceRes ret = new AthSvcEvent.ETSvcBroadcastTextByServiceRes();
        setEtSvcBaseVal(event, ret);

        ret.mRescode = event.mRescode;
        ret.mSid = event.mSid;
        ret.mTopSid = event.mTopSid;
        ret.mUid = event.mUid;
        return ret;
    }

    public static AthSvcEvent.ETSvcOperateRes getETSvcOperateRes(SvcEvent.ETSvcOperateRes event) {
        // Generic service operation result. Only context and resCode are copied beyond the base
        // values.
        AthSvcEvent.ETSvcOperateRes ret = new AthSvcEvent.ETSvcOperateRes();
        setEtSvcBaseVal(event, ret);

        ret.context = event.context;
        ret.resCode = event.resCode;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicAdd2ndQueueAndChorus getETSessMicAdd2ndQueueAndChorus(SessMicEvent.ETSessMicAdd2ndQueueAndChorus event) {
        // Mic converters share one pattern. First, setETSessBaseVal copies the header and session
        // context. Next, setETSessMicVal adds the channel id, both mic lists and the mic event
        // type. Finally, the event's own fields are copied.
        AthSessMicEvent.ETSessMicAdd2ndQueueAndChorus ret = new AthSessMicEvent.ETSessMicAdd2ndQueueAndChorus();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        // admin, uid and time are copied as they stand.
        ret.admin = event.admin;
        ret.uid = event.uid;
        ret.time = event.time;
        return ret;
    }

    public static AthSessMicEvent.ETSessSetTopQueueTime getETSessSetTopQueueTime(SessMicEvent.ETSessSetTopQueueTime event) {
        // Carries only the admin and the time on top of the shared mic fields.
        AthSessMicEvent.ETSessSetTopQueueTime ret = new AthSessMicEvent.ETSessSetTopQueueTime();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.admin = event.admin;
        ret.time = event.time;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicOperaFailed getETSessMicOperaFailed(SessMicEvent.ETSessMicOperaFailed event) {
        // Failed mic operation. res and cmd are passed through unchanged for the caller to
        // interpret.
        AthSessMicEvent.ETSessMicOperaFailed ret = new AthSessMicEvent.ETSessMicOperaFailed();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.res = event.res;
        ret.cmd = event.cmd;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicTopMutiMicLeave getETSessMicTopMutiMicLeave(SessMicEvent.ETSessMicTopMutiMicLeave event) {
        // Carries only first beyond the shared mic fields. getETSessMicOverMutiMicLimit below has
        // the same shape.
        AthSessMicEvent.ETSessMicTopMutiMicLeave ret = new AthSessMicEvent.ETSessMicTopMutiMicLeave();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.first = event.first;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicOverMutiMicLimit getETSessMicOverMutiMicLimit(SessMicEvent.ETSessMicOverMutiMicLimit event) {
        // Same field set as getETSessMicTopMutiMicLeave: base, mic fields and first.
        AthSessMicEvent.ETSessMicOverMutiMicLimit ret = new AthSessMicEvent.ETSessMicOverMutiMicLimit();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.first = event.first;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicPush2MutiMic getETSessMicPush2MutiMic(SessMicEvent.ETSessMicPush2MutiMic event) {
        // add and admin are copied after the shared mic fields.
        AthSessMicEvent.ETSessMicPush2MutiMic ret = new AthSessMicEvent.ETSessMicPush2MutiMic();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.add = event.add;
        ret.admin = event.admin;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicReplyMutiInvi getETSessMicReplyMutiInvi(SessMicEvent.ETSessMicReplyMutiInvi event) {
        // Reply to a multi-mic invite. It carries the replying uid and the accept value.
        AthSessMicEvent.ETSessMicReplyMutiInvi ret = new AthSessMicEvent.ETSessMicReplyMutiInvi();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uid = event.uid;
        ret.accept = event.accept;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicMutiInvite getETSessMicMutiInvite(SessMicEvent.ETSessMicMutiInvite event) {
        // Multi-mic invite. The only extra field is the invited uid.
        AthSessMicEvent.ETSessMicMutiInvite ret = new AthSessMicEvent.ETSessMicMutiInvite();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uid = event.uid;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicUserMax getETSessMicUserMax(SessMicEvent.ETSessMicUserMax event) {
        // No fields of its own, so only the base and mic values are carried. The same holds for
        // getETSessMicNotify and getETSessMicChange.
        AthSessMicEvent.ETSessMicUserMax ret = new AthSessMicEvent.ETSessMicUserMax();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        return ret;
    }

    public static AthSessMicEvent.ETSessMicTimeChange getETSessMicTimeChange(SessMicEvent.ETSessMicTimeChange event) {
        AthSessMicEvent.ETSessMicTimeChange ret = new AthSessMicEvent.ETSessMicTimeChange();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        // The source field new_time maps to newTime. The converters below apply the same
        // snake_case to camelCase renaming to is_down, is_mute and admin_uid.
        ret.newTime = event.new_time;
        ret.uid = event.uid;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicMove2top getETSessMicMove2top(SessMicEvent.ETSessMicMove2top event) {
        // Move-to-top event. It copies admin, uid and the from and to values without checking
        // them.
        AthSessMicEvent.ETSessMicMove2top ret = new AthSessMicEvent.ETSessMicMove2top();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.admin = event.admin;
        ret.uid = event.uid;
        ret.from = event.from;
        ret.to = event.to;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicClear getETSessMicClear(SessMicEvent.ETSessMicClear event) {
        // Mic list clear. Only the admin is copied beyond the shared mic fields.
        AthSessMicEvent.ETSessMicClear ret = new AthSessMicEvent.ETSessMicClear();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.admin = event.admin;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicStatusAck getETSessMicStatusAck(SessMicEvent.ETSessMicStatusAck event) {
        // speakers is assigned as a whole value, not rebuilt element by element.
        AthSessMicEvent.ETSessMicStatusAck ret = new AthSessMicEvent.ETSessMicStatusAck();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.speakers = event.speakers;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicNotify getETSessMicNotify(SessMicEvent.ETSessMicNotify event) {
        // Notification with no extra fields. The shared mic list fields carry its content.
        AthSessMicEvent.ETSessMicNotify ret = new AthSessMicEvent.ETSessMicNotify();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        return ret;
    }

    public static AthSessMicEvent.ETSessMicChange getETSessMicChange(SessMicEvent.ETSessMicChange event) {
        // Change event with no extra fields, converted exactly like getETSessMicNotify.
        AthSessMicEvent.ETSessMicChange ret = new AthSessMicEvent.ETSessMicChange();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        return ret;
    }

    public static AthSessMicEvent.ETSessMicTimeout getETSessMicTimeout(SessMicEvent.ETSessMicTimeout event) {
        // Mic timeout. Only the affected uid is copied.
        AthSessMicEvent.ETSessMicTimeout ret = new AthSessMicEvent.ETSessMicTimeout();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uid = event.uid;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicTurn getETSessMicTurn(SessMicEvent.ETSessMicTurn event) {
        // Mic turn change. It carries uid and time.
        AthSessMicEvent.ETSessMicTurn ret = new AthSessMicEvent.ETSessMicTurn();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uid = event.uid;
        ret.time = event.time;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicMove getETSessMicMove(SessMicEvent.ETSessMicMove event) {
        // is_down becomes isDown. uid is copied unchanged.
        AthSessMicEvent.ETSessMicMove ret = new AthSessMicEvent.ETSessMicMove();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uid = event.uid;
        ret.isDown = event.is_down;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicMute getETSessMicMute(SessMicEvent.ETSessMicMute event) {
        // is_mute becomes isMute. uid and time are copied unchanged.
        AthSessMicEvent.ETSessMicMute ret = new AthSessMicEvent.ETSessMicMute();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uid = event.uid;
        ret.isMute = event.is_mute;
        ret.time = event.time;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicDoubleTime getETSessMicDoubleTime(SessMicEvent.ETSessMicDoubleTime event) {
        // admin_uid becomes adminUid. uid and time follow as they stand.
        AthSessMicEvent.ETSessMicDoubleTime ret = new AthSessMicEvent.ETSessMicDoubleTime();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.adminUid = event.admin_uid;
        ret.uid = event.uid;
        ret.time = event.time;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicKickAll getETSessMicKickAll(SessMicEvent.ETSessMicKickAll event) {
        // Kick-all carries only the acting admin, renamed from admin_uid.
        AthSessMicEvent.ETSessMicKickAll ret = new AthSessMicEvent.ETSessMicKickAll();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.adminUid = event.admin_uid;
        return ret;
    }


    public static AthSessMicEvent.ETSessMicKick getETSessMicKick(SessMicEvent.ETSessMicKick event) {
        // Single mic kick. It copies the acting adminUid and the target uid.
        AthSessMicEvent.ETSessMicKick ret = new AthSessMicEvent.ETSessMicKick();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.adminUid = event.admin_uid;
        ret.uid = event.uid;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicAddBatch getETSessMicAddBatch(SessMicEvent.ETSessMicAddBatch event) {
        // uids is assigned directly, not copied element by element. getETSessMicLeave below does
        // the same.
        AthSessMicEvent.ETSessMicAddBatch ret = new AthSessMicEvent.ETSessMicAddBatch();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uids = event.uids;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicLeave getETSessMicLeave(SessMicEvent.ETSessMicLeave event) {
        // Mic leave. It carries the same uids assignment as the batch add above.
        AthSessMicEvent.ETSessMicLeave ret = new AthSessMicEvent.ETSessMicLeave();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uids = event.uids;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicDrag getETSessMicDrag(SessMicEvent.ETSessMicDrag event) {
        // Drag event. It renames admin_uid to adminUid and keeps uid.
        AthSessMicEvent.ETSessMicDrag ret = new AthSessMicEvent.ETSessMicDrag();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.adminUid = event.admin_uid;
        ret.uid = event.uid;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicDisable getETSessMicDisable(SessMicEvent.ETSessMicDisable event) {
        // is_disable becomes isDisable and admin_uid becomes adminUid.
        AthSessMicEvent.ETSessMicDisable ret = new AthSessMicEvent.ETSessMicDisable();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.adminUid = event.admin_uid;
        ret.isDisable = event.is_disable;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicAdd2TopFirst getETSessMicAdd2TopFirst(SessMicEvent.ETSessMicAdd2TopFirst event) {
        // Add-to-top-first. It copies admin, uid and time, like getETSessMicAdd2ndQueueAndChorus.
        AthSessMicEvent.ETSessMicAdd2TopFirst ret = new AthSessMicEvent.ETSessMicAdd2TopFirst();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.admin = event.admin;
        ret.uid = event.uid;
        ret.time = event.time;
        return ret;
    }

    public static AthSessMicEvent.ETSessMicAdd getETSessMicAdd(SessMicEvent.ETSessMicAdd event) {
        // Plain mic add. Only the uid is copied beyond the shared mic fields.
        AthSessMicEvent.ETSessMicAdd ret = new AthSessMicEvent.ETSessMicAdd();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        ret.uid = event.uid;
        return ret;
    }

    public static AthSessEvent.ETSessUpdateUserPerm getETSessUpdateUserPerm(SessEvent.ETSessUpdateUserPerm event) {
        // User permission update. It copies mPermission and mUid, the same pair as
        // getETSessGetUserPermRes.
        AthSessEvent.ETSessUpdateUserPerm ret = new AthSessEvent.ETSessUpdateUserPerm();
        setETSessBaseVal(event, ret);

        ret.mPermission = event.mPermission;
        ret.mUid = event.mUid;
        return ret;
    }

    public static AthSessEvent.ETSessUpdateChanelMember getETSessUpdateChanelMember(SessEvent.ETSessUpdateChanelMember event) {
        // Member update. Eleven fields are copied one to one, including the three nick variants
        // and yyId.
        AthSessEvent.ETSessUpdateChanelMember ret = new AthSessEvent.ETSessUpdateChanelMember();
        setETSessBaseVal(event, ret);

        ret.mAdmin = event.mAdmin;
        ret.mOp = event.mOp;
        ret.mRoler = event.mRoler;
        ret.mSubSid = event.mSubSid;
        ret.mTopSid = event.mTopSid;
        ret.mUid = event.mUid;
        ret.mGender = event.mGender;
        ret.nick = event.nick;
        ret.baiduNick = event.baiduNick;
        ret.tiebaNick = event.tiebaNick;
        ret.yyId = event.yyId;
        return ret;
    }

    public static AthSessEvent.ETOneChatText getETOneChatText(SessEvent.ETOneChatText event) {
        // One-to-one chat text. It copies sender, nicks, text and yyId as they stand.
        AthSessEvent.ETOneChatText ret = new AthSessEvent.ETOneChatText();
        setETSessBaseVal(event, ret);

        ret.baiduNick = event.baiduNick;
        ret.tiebaNick = event.tiebaNick;
        ret.from = event.from;
        ret.nick = event.nick;
        ret.text = event.text;
        ret.yyId = event.yyId;
        return ret;
    }

    public static AthSessEvent.ETPushOnlineUser getETPushOnlineUser(SessEvent.ETPushOnlineUser event) {
        // Online-user push. It has the same updates rebuild as getETPushChannelAdmin, but no
        // userRolers and no separate setProtoPacketBaseVal call.
        AthSessEvent.ETPushOnlineUser ret = new AthSessEvent.ETPushOnlineUser();
        setETSessBaseVal(event, ret);

        // removes is assigned as a whole value.
        ret.removes = event.removes;
        // Each update entry becomes a new SessUInfoKeyVal holding intVal and strVal. A null
        // updates array leaves ret.updates unset.
        if (event.updates != null) {
            ret.updates = new AthSessEvent.SessUInfoKeyVal[event.updates.length];
            for (int i = 0; i < event.updates.length; i++) {
                ret.updates[i] = new AthSessEvent.SessUInfoKeyVal();
                ret.updates[i].intVal = event.updates[i].intVal;
                ret.updates[i].strVal = event.updates[i].strVal;
            }
        }
        return ret;
    }

    public static AthSessEvent.ETSessSetChannelText getETSessSetChannelText(SessEvent.ETSessSetChannelText event) {
        // Channel text setting change. It copies admin, status and the two sids.
        AthSessEvent.ETSessSetChannelText ret = new AthSessEvent.ETSessSetChannelText();
        setETSessBaseVal(event, ret);

        ret.mAdmin = event.mAdmin;
        ret.mStatus = event.mStatus;
        ret.mSubSid = event.mSubSid;
        ret.mTopSid = event.mTopSid;
        return ret;
    }

    public static AthSessEvent.ETSessDisableVoiceText getETSessDisableVoiceText(SessEvent.ETSessDisableVoiceText event) {
        // Voice or text disable event. Seven scalar fields are copied, then the optional uinfos
        // array is rebuilt.
        AthSessEvent.ETSessDisableVoiceText ret = new AthSessEvent.ETSessDisableVoiceText();
        setETSessBaseVal(event, ret);

        ret.mAdmin = event.mAdmin;
        ret.mDisable = event.mDisable;
        ret.mReason = event.mReason;
        ret.mSubSid = event.mSubSid;
        ret.mTopSid = event.mTopSid;
        ret.mUid = event.mUid;
        ret.mType = event.mType;
        // Same rebuild rule as the other SessUInfoKeyVal arrays: a new entry per index with intVal
        // and strVal, skipped entirely when the source array is null.
        if (event.uinfos != null) {
            ret.uinfos = new AthSessEvent.SessUInfoKeyVal[event.uinfos.length];
            for (int i = 0; i < event.uinfos.length; i++) {
                ret.uinfos[i] = new AthSessEvent.SessUInfoKeyVal();
                ret.uinfos[i].intVal = event.uinfos[i].intVal;
                ret.uinfos[i].strVal = event.uinfos[i].strVal;
            }
        }
        return ret;
    }

    public static AthSessEvent.ETSessTuoRen getETSessTuoRen(SessEvent.ETSessTuoRen event) {
        // Carries admin, pid and uid as they stand.
        AthSessEvent.ETSessTuoRen ret = new AthSessEvent.ETSessTuoRen();
        setETSessBaseVal(event, ret);

        ret.admin = event.admin;
        ret.pid = event.pid;
        ret.uid = event.uid;
        return ret;
    }

    public static AthSessEvent.ETSessCommonAuthUnicast getETSessCommonAuthUnicast(SessEvent.ETSessCommonAuthUnicast event) {
        // Common auth unicast. mEvent and mProps are assigned directly along with the three ids.
        AthSessEvent.ETSessCommonAuthUnicast ret = new AthSessEvent.ETSessCommonAuthUnicast();
        setETSessBaseVal(event, ret);

        ret.mEvent = event.mEvent;
        ret.mProps = event.mProps;
        ret.mSid = event.mSid;
        ret.mTid = event.mTid;
        ret.mUid = event.mUid;
        return ret;
    }

    public static AthSessEvent.ETSessPInfoChanged getETSessPInfoChanged(SessEvent.ETSessPInfoChanged event) {
        // Profile change. It copies gender, nick, sign and uid.
        AthSessEvent.ETSessPInfoChanged ret = new AthSessEvent.ETSessPInfoChanged();
        setETSessBaseVal(event, ret);

        ret.gender = event.gender;
        ret.nick = event.nick;
        ret.sign = event.sign;
        ret.uid = event.uid;
        return ret;
    }

    public static AthSessEvent.ETSessGetUserPermRes getETSessGetUserPermRes(SessEvent.ETSessGetUserPermRes event) {
        // Permission query result. It has the same two fields as getETSessUpdateUserPerm.
        AthSessEvent.ETSessGetUserPermRes ret = new AthSessEvent.ETSessGetUserPermRes();
        setETSessBaseVal(event, ret);

        ret.mPermission = event.mPermission;
        ret.mUid = event.mUid;
        return ret;
    }

    public static AthSessEvent.ETChangeFolderRes getETChangeFolderRes(SessEvent.ETChangeFolderRes event) {
        // Change-folder result. It copies mRes, mSid and mUid.
        AthSessEvent.ETChangeFolderRes ret = new AthSessEvent.ETChangeFolderRes();
        setETSessBaseVal(event, ret);

        ret.mRes = event.mRes;
        ret.mSid = event.mSid;
        ret.mUid = event.mUid;
        return ret;
    }

    /**
     * Private converters from here on can only be reached through wrap, which has already rejected
     * null events, unlike the public ones above.
     */
    private static AthSessEvent.ETSessOnlineCount getETSessOnlineCount(SessEvent.ETSessOnlineCount event) {
        AthSessEvent.ETSessOnlineCount ret = new AthSessEvent.ETSessOnlineCount();
        setETSessBaseVal(event, ret);

        ret.mErrId = event.mErrId;
        // mSidAndOnLineCntArray is assigned as a whole value, without rebuilding its entries.
        ret.mSidAndOnLineCntArray = event.mSidAndOnLineCntArray;
        ret.mSuccess = event.mSuccess;
        ret.mTotalCnt = event.mTotalCnt;
        return ret;
    }

    private static AthSessEvent.ETGetSubChInfoKeyVal getETGetSubChInfoKeyVal(SessEvent.ETGetSubChInfoKeyVal event) {
        // Sub-channel variant of getETGetChInfoKeyVal. It has the identical chInfos rebuild that
        // keeps only strVal per entry.
        AthSessEvent.ETGetSubChInfoKeyVal ret = new AthSessEvent.ETGetSubChInfoKeyVal();
        setETSessBaseVal(event, ret);

        if (event.chInfos != null) {
            ret.chInfos = new AthSessEvent.ChInfoKeyVal[event.chInfos.length];
            for (int i = 0; i < event.chInfos.length; i++) {
                ret.chInfos[i] = new AthSessEvent.ChInfoKeyVal();
                ret.chInfos[i].strVal = event.chInfos[i].strVal;

            }
        }
        return ret;
    }

    private static AthSessEvent.ETGetChInfoKeyVal getETGetChInfoKeyVal(SessEvent.ETGetChInfoKeyVal event) {
        // Copies only chInfos. getETGetChInfoKeyValV2 additionally copies extend, isLast and page.
        AthSessEvent.ETGetChInfoKeyVal ret = new AthSessEvent.ETGetChInfoKeyVal();
        setETSessBaseVal(event, ret);

        if (event.chInfos != null) {
            ret.chInfos = new AthSessEvent.ChInfoKeyVal[event.chInfos.length];
            for (int i = 0; i < event.chInfos.length; i++) {
                ret.chInfos[i] = new AthSessEvent.ChInfoKeyVal();
                ret.chInfos[i].strVal = event.chInfos[i].strVal;

            }
        }
        return ret;
    }

    /**
     * Sub-channel disable lists. Both user collections are assigned as whole values, together with
     * mSubSid.
     */
    private static AthSessEvent.ETGetSubChannelDisableInfoRes getETGetSubChannelDisableInfoRes(
            SessEvent.ETGetSubChannelDisableInfoRes event) {
        AthSessEvent.ETGetSubChannelDisableInfoRes ret = new AthSessEvent.ETGetSubChannelDisableInfoRes();
        setETSessBaseVal(event, ret);

        ret.mDisableTextUsers = event.mDisableTextUsers;
        ret.mDisableVoiceUsers = event.mDisableVoiceUsers;
        ret.mSubSid = event.mSubSid;
        return ret;
    }

    private static AthSessEvent.ETSessUserChatCtrl getETSessUserChatCtrl(SessEvent.ETSessUserChatCtrl event) {
        // Chat control flags for one user in one sub-channel. The ids and the five disable or
        // speakable flags are copied one to one.
        AthSessEvent.ETSessUserChatCtrl ret = new AthSessEvent.ETSessUserChatCtrl();
        setETSessBaseVal(event, ret);

        ret.mUid = event.mUid;
        ret.mTopSid = event.mTopSid;
        ret.mSubSid = event.mSubSid;
        ret.mDisableAllText = event.mDisableAllText;
        ret.mDisableText = event.mDisableText;
        ret.mDisableVisitorText = event.mDisableVisitorText;
        ret.mDisableVoice = event.mDisableVoice;
        ret.mInSpeakableList = event.mInSpeakableList;
        return ret;

    }

    private static AthSessEvent.ETSessUInfoPage getETSessUInfoPage(SessEvent.ETSessUInfoPage event) {
        // Paged user info. pos and subSid are copied first, then uinfos is rebuilt.
        AthSessEvent.ETSessUInfoPage ret = new AthSessEvent.ETSessUInfoPage();
        setETSessBaseVal(event, ret);

        ret.pos = event.pos;
        ret.subSid = event.subSid;
        // A null uinfos leaves the page's uinfos unset. Otherwise the array is rebuilt entry by
        // entry with intVal and strVal.
        if (event.uinfos != null) {
            ret.uinfos = new AthSessEvent.SessUInfoKeyVal[event.uinfos.length];
            for (int i = 0; i < event.uinfos.length; i++) {
                ret.uinfos[i] = new AthSessEvent.SessUInfoKeyVal();
                ret.uinfos[i].intVal = event.uinfos[i].intVal;
                ret.uinfos[i].strVal = event.uinfos[i].strVal;
            }
        }
        return ret;
    }

    private static AthSessEvent.ETOneChatAuth getETOneChatAuth(SessEvent.ETOneChatAuth event) {
        // props is assigned directly here. In contrast, getETTextChatSvcResultRes writes only
        // strVal into ret.props.
        AthSessEvent.ETOneChatAuth ret = new AthSessEvent.ETOneChatAuth();
        setETSessBaseVal(event, ret);

        ret.props = event.props;
        ret.reason = event.reason;
        ret.to = event.to;
        return ret;
    }

    private static AthSessEvent.ETSessUInfo getETSessUInfo(SessEvent.ETSessUInfo event) {
        // Carries nothing but base values and the rebuilt uinfos array.
        AthSessEvent.ETSessUInfo ret = new AthSessEvent.ETSessUInfo();
        setETSessBaseVal(event, ret);

        // Same null rule and per-index rebuild as the other SessUInfoKeyVal arrays.
        if (event.uinfos != null) {
            ret.uinfos = new AthSessEvent.SessUInfoKeyVal[event.uinfos.length];
            for (int i = 0; i < event.uinfos.length; i++) {
                ret.uinfos[i] = new AthSessEvent.SessUInfoKeyVal();
                ret.uinfos[i].intVal = event.uinfos[i].intVal;
                ret.uinfos[i].strVal = event.uinfos[i].strVal;
            }
        }
        return ret;
    }

    // ReportEvent
    private static AthReportEvent.ETReportTimeout getETReportTimeout(ReportEvent.ETReportTimeout event) {
        // No base helper runs, so the packet header and event type are not copied. Only the
        // context and the opentracing context reach the Ath event.
        AthReportEvent.ETReportTimeout ret = new AthReportEvent.ETReportTimeout();
        ret.context = event.context;
        ret.opentracingContext = event.opentracingContext;
        return ret;
    }

    // SvcEvent
    private static AthProtoEvent getETSvcBulliteUpdateBrocast(SvcEvent.ETSvcBulliteUpdateBrocast event) {
        // Same copy as getETSvcBulliteServiceRes below, with operaterUid added.
        AthSvcEvent.ETSvcBulliteUpdateBrocast ret = new AthSvcEvent.ETSvcBulliteUpdateBrocast();
        setEtSvcBaseVal(event, ret);

        ret.topSid = event.topSid;
        ret.subSid = event.subSid;
        // lenUnzip and strContext are copied as they stand. No decompression or length check
        // happens here.
        ret.lenUnzip = event.lenUnzip;
        ret.strContext = event.strContext;
        ret.timestamp = event.timestamp;
        ret.operaterUid = event.operaterUid;
        return ret;
    }

    private static AthProtoEvent getETSvcBulliteServiceRes(SvcEvent.ETSvcBulliteServiceRes event) {
        // Copies topSid, subSid, lenUnzip, strContext and timestamp after the service base values.
        AthSvcEvent.ETSvcBulliteServiceRes ret = new AthSvcEvent.ETSvcBulliteServiceRes();
        setEtSvcBaseVal(event, ret);

        ret.topSid = event.topSid;
        ret.subSid = event.subSid;
        ret.lenUnzip = event.lenUnzip;
        ret.strContext = event.strContext;
        ret.timestamp = event.timestamp;
        return ret;
    }

    private static AthProtoEvent getChannelState(SvcEvent.ETSvcChannelState event) {
        // Channel state. It carries state and mApIp beyond the header and event type.
        AthSvcEvent.ETSvcChannelState ret = new AthSvcEvent.ETSvcChannelState();
        setEtSvcBaseVal(event, ret);

        ret.state = event.state;
        ret.mApIp = event.mApIp;
        return ret;
    }

    private static AthProtoEvent getSvcData(SvcEvent.ETSvcData event) {
        // Raw service data. mSvcType and mData are assigned directly, with no parsing.
        AthSvcEvent.ETSvcData ret = new AthSvcEvent.ETSvcData();
        setEtSvcBaseVal(event, ret);

        ret.mSvcType = event.mSvcType;
        ret.mData = event.mData;
        return ret;
    }

    // SessEvent
    private static AthProtoEvent getETSessJoinRes(SessEvent.ETSessJoinRes event) {
        // Join result. It copies the success flag, the error id and info, and the three sids.
        AthSessEvent.ETSessJoinRes ret = new AthSessEvent.ETSessJoinRes();
        setETSessBaseVal(event, ret);

        ret.mAsid = event.mAsid;
        ret.mErrId = event.mErrId;
        ret.mErrInfo = event.mErrInfo;
        ret.mRootSid = event.mRootSid;
        ret.mSubSid = event.mSubSid;
        ret.mSuccess = event.mSuccess;
        return ret;
    }

    private static AthProtoEvent getETSessKickoff(SessEvent.ETSessKickoff event) {
        // Kick-off. Seven fields are copied, among them kickType, reason, secs and the destination
        // channel toCh.
        AthSessEvent.ETSessKickoff ret = new AthSessEvent.ETSessKickoff();
        setETSessBaseVal(event, ret);

        ret.admin = event.admin;
        ret.kickType = event.kickType;
        ret.reason = event.reason;
        ret.secs = event.secs;
        ret.sid = event.sid;
        ret.toCh = event.toCh;
        ret.uid = event.uid;
        return ret;
    }

    private static AthProtoEvent getEKickToSubChannel(SessEvent.EKickToSubChannel event) {
        // Kick to sub-channel. It copies admin, kicked user, reason, secs and the from, top and
        // destination sids.
        AthSessEvent.EKickToSubChannel ret = new AthSessEvent.EKickToSubChannel();
        setETSessBaseVal(event, ret);

        ret.mAdmin = event.mAdmin;
        ret.mBeKicked = event.mBeKicked;
        ret.mFromSid = event.mFromSid;
        ret.mReason = event.mReason;
        ret.mSecs = event.mSecs;
        ret.mTopSid = event.mTopSid;
        ret.mToSubSid = event.mToSubSid;
        return ret;
    }

    private static AthProtoEvent getERequestOperRes(SessEvent.ERequestOperRes event) {
        // Operation result. It copies operation type and sub-type, result code and message, uid,
        // props and both sids.
        AthSessEvent.ERequestOperRes ret = new AthSessEvent.ERequestOperRes();
        setETSessBaseVal(event, ret);

        ret.mOperType = event.mOperType;
        ret.mResCode = event.mResCode;
        ret.mSubOperType = event.mSubOperType;
        ret.mUid = event.mUid;
        ret.mProps = event.mProps;
        ret.mSubSid = event.mSubSid;
        ret.mTopSid = event.mTopSid;
        ret.mResMsg = event.mResMsg;
        return ret;
    }

    // SessMicEvent
    private static AthProtoEvent getETSessMicSync(SessMicEvent.ETSessMicSync event) {
        // Sync event with no fields of its own. The shared mic lists set by setETSessMicVal carry
        // its content.
        AthSessMicEvent.ETSessMicSync ret = new AthSessMicEvent.ETSessMicSync();
        setETSessBaseVal(event, ret);
        setETSessMicVal(event, ret);

        return ret;
    }

    // LoginEvent
    private static AthAuthProtoEvent getLoginResNGEvent(AuthLoginEvent.LoginResNGEvent event) {
        // Reached only through wrap(AuthProtoEvent). It copies auth data, auth type and server
        // result code after the auth login base values.
        AthAuthLoginEvent.LoginResNGEvent ret = new AthAuthLoginEvent.LoginResNGEvent();
        setAuthLoginBaseEventVal(event, ret);

        ret.strAuthData = event.strAuthData;
        ret.uAuthType = event.uAuthType;
        ret.uSrvResCode = event.uSrvResCode;
        return ret;
    }

    /**
     * Every set*Val helper silently does nothing when either argument is null instead of throwing.
     * Only the header and the event type are set for service events.
     */
    private static void setEtSvcBaseVal(SvcEvent.EtSvcBase from, AthSvcEvent.EtSvcBase to) {
        if (from == null || to == null) return;

        setProtoPacketBaseVal(from, to);
        to.setEvtType(from.eventType());
    }

    /**
     * Fills everything a session event shares: the packet header, context, event type, opentracing
     * context, and the session's aSid and topSid.
     */
    private static void setETSessBaseVal(SessEvent.ETSessBase from, AthSessEvent.ETSessBase to) {
        if (from == null || to == null) return;

        setProtoPacketBaseVal(from, to);
        to.setCtx(from.getCtx());
        to.setEvtType(from.eventType());
        // The source getter is named getmOpentracingContext, while the target setter drops the m.
        to.setOpentracingContext(from.getmOpentracingContext());
        to.setSessEventASid(from.getASid());
        to.setSessEventTopSid(from.getTopSid());
    }

    /**
     * Same four steps as setLoginBaseEventVal, but for auth login events. The header copy goes to
     * whichever setProtoPacketBaseVal overload matches the declared type of from.
     */
    private static void setAuthLoginBaseEventVal(AuthLoginEvent.LoginBaseEvent from, AthAuthLoginEvent.LoginBaseEvent to) {
        if (from == null || to == null) return;

        setProtoPacketBaseVal(from, to);
        to.setEvtType(from.eventType());
        to.setCtx(from.getCtx());
        to.setOpentracingContext(from.getmOpentracingContext());
    }

    /**
     * Base fields for login events. No session sids exist at this level, unlike setETSessBaseVal.
     */
    private static void setLoginBaseEventVal(LoginEvent.LoginBaseEvent from, AthLoginEvent.LoginBaseEvent to) {
        if (from == null || to == null) return;

        setProtoPacketBaseVal(from, to);
        to.setEvtType(from.eventType());
        to.setCtx(from.getCtx());
        to.setOpentracingContext(from.getmOpentracingContext());
    }

    /**
     * Adds only the mic-specific fields. The header and session context must come from
     * setETSessBaseVal, which every mic converter calls first. channel_id is renamed channelId,
     * and micList and mutiMicList are assigned as whole values rather than rebuilt.
     */
    private static void setETSessMicVal(SessMicEvent.ETSessMic from, AthSessMicEvent.ETSessMic to) {
        if (from == null || to == null) return;

        to.channelId = from.channel_id;
        to.micList = from.micList;
        to.mutiMicList = from.mutiMicList;
        to.mMicEvtType = from.mMicEvtType;
    }

    /**
     * Copies the three header values every packet carries. res is narrowed with a (short) cast: if
     * getRes returns a wider integer, only its low 16 bits survive, so 70000 would arrive as 4464
     * and 40000 as -25536.
     */
    private static void setProtoPacketBaseVal(ProtoPacket from, AthProtoPacket to) {
        if (from == null || to == null) return;

        to.setUri(from.getUri());
        to.setLen(from.getLen());
        to.setRes((short) from.getRes());
    }

    /**
     * Mirror of the ProtoPacket overload for AuthProtoPacket sources. The compiler picks between
     * them by the argument's declared type, and both narrow res the same way.
     */
    private static void setProtoPacketBaseVal(AuthProtoPacket from, AthProtoPacket to) {
        if (from == null || to == null) return;

        to.setUri(from.getUri());
        to.setLen(from.getLen());
        to.setRes((short) from.getRes());
    }
}
