// Stand-in for the YY mobile SDK wrapper's event args: a user moved out of a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class KickOffSubChannelNotifyEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long admin;
    private final long beKicked;
    private final long fromSid;
    private final long toSubSid;
    private final int secs;
    private final String reason;

    public KickOffSubChannelNotifyEventArgs(long topSid, long aSid, String ctx, long admin, long beKicked, long fromSid, long toSubSid, int secs, String reason) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.admin = admin;
        this.beKicked = beKicked;
        this.fromSid = fromSid;
        this.toSubSid = toSubSid;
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

    public long getBeKicked() {
        return beKicked;
    }

    public long getFromSid() {
        return fromSid;
    }

    public long getToSubSid() {
        return toSubSid;
    }

    public int getSecs() {
        return secs;
    }

    public String getReason() {
        return reason;
    }
}
