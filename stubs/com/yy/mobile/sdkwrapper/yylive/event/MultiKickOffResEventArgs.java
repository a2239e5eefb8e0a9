// Stand-in for the YY mobile SDK wrapper's event args: a join refused because the user is in the channel on another device.
package com.yy.mobile.sdkwrapper.yylive.event;

public class MultiKickOffResEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long sid;
    private final byte[] kickContext;

    public MultiKickOffResEventArgs(long topSid, long aSid, String ctx, long sid, byte[] kickContext) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.sid = sid;
        this.kickContext = kickContext;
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

    public long getSid() {
        return sid;
    }

    public byte[] getKickContext() {
        return kickContext;
    }
}
