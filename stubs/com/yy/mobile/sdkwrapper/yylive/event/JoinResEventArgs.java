// Stand-in for the YY mobile SDK wrapper's event args: the result of joining a channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class JoinResEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final boolean success;
    private final int errId;
    private final long rootSid;
    private final long subSid;
    private final String errInfo;

    public JoinResEventArgs(long topSid, long aSid, String ctx, boolean success, int errId, long rootSid, long subSid, String errInfo) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.success = success;
        this.errId = errId;
        this.rootSid = rootSid;
        this.subSid = subSid;
        this.errInfo = errInfo;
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

    public boolean isSuccess() {
        return success;
    }

    public int getErrId() {
        return errId;
    }

    public long getRootSid() {
        return rootSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public String getErrInfo() {
        return errInfo;
    }
}
