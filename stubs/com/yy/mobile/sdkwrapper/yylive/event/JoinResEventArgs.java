// Stand-in for the YY mobile SDK wrapper's event args: the result of joining a channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class JoinResEventArgs {
    private final boolean success;
    private final long rootSid;
    private final long subSid;

    public JoinResEventArgs(long topSid, long aSid, String ctx, boolean success, int errId, long rootSid, long subSid, String errInfo) {
        this.success = success;
        this.rootSid = rootSid;
        this.subSid = subSid;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getRootSid() {
        return rootSid;
    }

    public long getSubSid() {
        return subSid;
    }
}
