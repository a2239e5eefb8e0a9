// Stand-in for the YY mobile SDK wrapper's event args: the online counts of the channel and its sub channels.
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.TreeMap;

public class OnlineStatChangeEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final boolean success;
    private final int errId;
    private final int totalCnt;
    private final TreeMap<Long, Integer> sidAndOnLineCntArray;

    public OnlineStatChangeEventArgs(long topSid, long aSid, String ctx, boolean success, int errId, int totalCnt, TreeMap<Long, Integer> sidAndOnLineCntArray) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.success = success;
        this.errId = errId;
        this.totalCnt = totalCnt;
        this.sidAndOnLineCntArray = sidAndOnLineCntArray;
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

    public int getTotalCnt() {
        return totalCnt;
    }

    public TreeMap<Long, Integer> getSidAndOnLineCntArray() {
        return sidAndOnLineCntArray;
    }
}
