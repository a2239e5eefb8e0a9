// Stand-in for the YY mobile SDK wrapper's event args: a user kept from (or let back to) text or voice.
package com.yy.mobile.sdkwrapper.yylive.event;

public class ForbitUserEventArgs {
    private final long evtTopSid;
    private final long aSid;
    private final String ctx;
    private final long admin;
    private final long uid;
    private final long topSid;
    private final long subSid;
    private final int type;
    private final boolean isForbidden;
    private final String reason;

    public ForbitUserEventArgs(long evtTopSid, long aSid, String ctx, long admin, long uid, long topSid, long subSid, int type, boolean isForbidden, String reason) {
        this.evtTopSid = evtTopSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.admin = admin;
        this.uid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
        this.type = type;
        this.isForbidden = isForbidden;
        this.reason = reason;
    }

    public long getEvtTopSid() {
        return evtTopSid;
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

    public String getReason() {
        return reason;
    }
}
