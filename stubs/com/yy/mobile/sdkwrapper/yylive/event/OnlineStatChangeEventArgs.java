// Stand-in for the YY mobile SDK wrapper's event args: the online counts of the channel and its sub channels.
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.TreeMap;

public class OnlineStatChangeEventArgs {
    private final boolean success;
    private final int totalCnt;
    private final TreeMap<Long, Integer> sidAndOnLineCntArray;

    public OnlineStatChangeEventArgs(long topSid, long aSid, String ctx, boolean success, int errId, int totalCnt, TreeMap<Long, Integer> sidAndOnLineCntArray) {
        this.success = success;
        this.totalCnt = totalCnt;
        this.sidAndOnLineCntArray = sidAndOnLineCntArray;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public TreeMap<Long, Integer> getSidAndOnLineCntArray() {
        return sidAndOnLineCntArray;
    }
}
