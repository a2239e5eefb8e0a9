// Stand-in for the YY mobile SDK wrapper's event args: a change of a user's role in a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;
import java.util.ArrayList;
import java.util.List;

public class ChangeUserRoleEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long admin;
    private final long uid;
    private final long sid;
    private final long subSid;
    private final int role;
    private final int op;
    public int mGender;
    public String nick;
    private final String baiduNick;
    private final String tiebaNick;
    private final String yyId;

    public List<Long> needRequestDetailUidList = new ArrayList<>();
    public List<Long> needRequestChannelUserInfoList = new ArrayList<>();
    public boolean needCurUidReqUserPermissions;
    public boolean isNotify;
    /** The roles change the channel layer worked out from this event, for its listeners. */
    public Object rolesChangeEvent;
    public IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs mIChannelLinkClientOnChannelCurrentLoginRolersEventArgs;

    /** The roles of the logged-in user after the change, with the channel they belong to. */
    public static class IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs {
        private final ChannelInfo channelInfo;
        private final ChannelLoginUserPowerInfo powerInfo;
        private final boolean isFromQuery;

        public IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs(ChannelInfo channelInfo,
                ChannelLoginUserPowerInfo powerInfo, boolean isFromQuery) {
            this.channelInfo = channelInfo;
            this.powerInfo = powerInfo;
            this.isFromQuery = isFromQuery;
        }

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public ChannelLoginUserPowerInfo getPowerInfo() {
            return powerInfo;
        }

        public boolean isFromQuery() {
            return isFromQuery;
        }
    }

    public ChangeUserRoleEventArgs(long topSid, long aSid, String ctx, long admin, long uid, long sid, long subSid, int role, int op, int mGender, String nick, String baiduNick, String tiebaNick, String yyId) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.admin = admin;
        this.uid = uid;
        this.sid = sid;
        this.subSid = subSid;
        this.role = role;
        this.op = op;
        this.mGender = mGender;
        this.nick = nick;
        this.baiduNick = baiduNick;
        this.tiebaNick = tiebaNick;
        this.yyId = yyId;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getASid() {
        return aSid;
    }

    public String getCtx() {
        return ctx;
    }

    public long getAdmin() {
        return admin;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public int getRole() {
        return role;
    }

    public int getOp() {
        return op;
    }

    public String getBaiduNick() {
        return baiduNick;
    }

    public String getTiebaNick() {
        return tiebaNick;
    }

    public String getYyId() {
        return yyId;
    }
}
