// Stand-in for the YY mobile SDK wrapper's event args: the roles of a user in the sub channels.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.SubChannelRole;
import java.util.List;

public class UserRoleChangeEventArgs {
    private final long uid;
    private final long sid;
    private final List<SubChannelRole> subChannelRoles;

    public UserRoleChangeEventArgs(long topSid, long aSid, String ctx, long uid, long sid, List<SubChannelRole> subChannelRoles) {
        this.uid = uid;
        this.sid = sid;
        this.subChannelRoles = subChannelRoles;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public List<SubChannelRole> getSubChannelRoles() {
        return subChannelRoles;
    }
}
