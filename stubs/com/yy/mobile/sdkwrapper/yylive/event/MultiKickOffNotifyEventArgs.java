// Stand-in for the YY mobile SDK wrapper's event args: this device kicked because the user joined elsewhere.
package com.yy.mobile.sdkwrapper.yylive.event;

public class MultiKickOffNotifyEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long uid;
    private final long sid;
    private final long toCh;
    private final String reason;

    public MultiKickOffNotifyEventArgs(long topSid, long aSid, String ctx, long uid, long sid, long toCh, String reason) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.uid = uid;
        this.sid = sid;
        this.toCh = toCh;
        this.reason = reason;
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

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getToCh() {
        return toCh;
    }

    public String getReason() {
        return reason;
    }
}
