// Stand-in for the YY mobile SDK wrapper's event args: a change of who may send text in a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class ForbitTextEventArgs {
    private final long sid;
    private final long subSid;
    private final int status;

    public ForbitTextEventArgs(long topSid, long aSid, String ctx, long admin, long sid, long subSid, int status) {
        this.sid = sid;
        this.subSid = subSid;
        this.status = status;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public int getStatus() {
        return status;
    }
}
