// Stand-in for the YY mobile SDK wrapper's event args: the answer to a private chat message.
package com.yy.mobile.sdkwrapper.yylive.event;

import android.util.SparseArray;

public class PrivateChatResEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long to;
    private final int reason;
    private final SparseArray<byte[]> props;

    public PrivateChatResEventArgs(long topSid, long aSid, String ctx, long to, int reason, SparseArray<byte[]> props) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.to = to;
        this.reason = reason;
        this.props = props;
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

    public long getTo() {
        return to;
    }

    public int getReason() {
        return reason;
    }

    public SparseArray<byte[]> getProps() {
        return props;
    }
}
