// Stand-in for the YY mobile SDK wrapper's event args: a user kept from (or let back to) text or voice.
package com.yy.mobile.sdkwrapper.yylive.event;

public class ForbitUserEventArgs {
    private final long uid;
    private final long topSid;
    private final long subSid;
    private final int type;
    private final boolean isForbidden;

    public ForbitUserEventArgs(long evtTopSid, long aSid, String ctx, long admin, long uid, long topSid, long subSid, int type, boolean isForbidden, String reason) {
        this.uid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
        this.type = type;
        this.isForbidden = isForbidden;
    }

    public long getUid() {
        return uid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public int getType() {
        return type;
    }

    public boolean isForbidden() {
        return isForbidden;
    }
}
