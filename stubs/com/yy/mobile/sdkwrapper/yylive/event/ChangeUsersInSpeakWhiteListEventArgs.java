// Stand-in for the YY mobile SDK wrapper's event args: users added to or removed from the speak white list.
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.ArrayList;
import java.util.List;

public class ChangeUsersInSpeakWhiteListEventArgs {
    private final long admin;
    private final List<Long> uids;
    private final long sid;
    private final long subSid;
    private final boolean isAddToWhiteList;

    public ChangeUsersInSpeakWhiteListEventArgs(long topSid, long aSid, String ctx, long admin, long[] uids, long sid, long subSid, boolean isAddToWhiteList) {
        this.admin = admin;
        this.uids = new ArrayList<>();
        if (uids != null) {
            for (long v : uids) {
                this.uids.add(v);
            }
        }
        this.sid = sid;
        this.subSid = subSid;
        this.isAddToWhiteList = isAddToWhiteList;
    }

    public long getAdmin() {
        return admin;
    }

    public List<Long> getUids() {
        return uids;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public boolean isAddToWhiteList() {
        return isAddToWhiteList;
    }
}
