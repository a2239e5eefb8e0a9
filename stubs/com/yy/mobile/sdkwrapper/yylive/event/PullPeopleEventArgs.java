// Stand-in for the YY mobile SDK wrapper's event args: a user pulled into another sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class PullPeopleEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long uid;
    private final long admin;
    private final long pid;

    public PullPeopleEventArgs(long topSid, long aSid, String ctx, long uid, long admin, long pid) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.uid = uid;
        this.admin = admin;
        this.pid = pid;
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

    public long getAdmin() {
        return admin;
    }

    public long getPid() {
        return pid;
    }
}
