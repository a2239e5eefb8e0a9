// Stand-in for the YY mobile SDK wrapper's event args: a user kicked out of the channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class KickOffnotifyEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long admin;
    private final long uid;
    private final long sid;
    private final long toCh;
    private final int kickType;
    private final int secs;
    private final String reason;

    public KickOffnotifyEventArgs(long topSid, long aSid, String ctx, long admin, long uid, long sid, long toCh, int kickType, int secs, String reason) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.admin = admin;
        this.uid = uid;
        this.sid = sid;
        this.toCh = toCh;
        this.kickType = kickType;
        this.secs = secs;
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

    public long getAdmin() {
        return admin;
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

    public int getKickType() {
        return kickType;
    }

    public int getSecs() {
        return secs;
    }

    public String getReason() {
        return reason;
    }
}
