// Stand-in for the YY mobile SDK wrapper's event args: a change of a user's role in a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;
import java.util.ArrayList;
import java.util.List;

public class ChangeUserRoleEventArgs {
    private final long uid;
    private final long sid;
    private final long subSid;
    private final int role;
    public int mGender;
    public String nick;

    public List<Long> needRequestDetailUidList = new ArrayList<>();
    public List<Long> needRequestChannelUserInfoList = new ArrayList<>();
    public boolean needCurUidReqUserPermissions;
    public boolean isNotify;
    /** The roles change the channel layer worked out from this event, for its listeners. */
    public Object rolesChangeEvent;
    public IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs mIChannelLinkClientOnChannelCurrentLoginRolersEventArgs;

    /** The roles of the logged-in user after the change, with the channel they belong to. */
    public static class IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs {
        public IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs(ChannelInfo channelInfo,
                ChannelLoginUserPowerInfo powerInfo, boolean isFromQuery) {
        }
    }

    public ChangeUserRoleEventArgs(long topSid, long aSid, String ctx, long admin, long uid, long sid, long subSid, int role, int op, int mGender, String nick, String baiduNick, String tiebaNick, String yyId) {
        this.uid = uid;
        this.sid = sid;
        this.subSid = subSid;
        this.role = role;
        this.mGender = mGender;
        this.nick = nick;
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
}
