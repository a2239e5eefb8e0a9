// Stand-in for the YY mobile SDK wrapper's event args: one page of sub channel info.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import java.util.HashMap;
import java.util.List;

public class FetchPageSubChInfoEventArgs {
    private final int isLast;
    private final int page;
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final List<ChannelStructInfo> channelInfos;
    private final HashMap<String, String> extend;

    public FetchPageSubChInfoEventArgs(int isLast, int page, long topSid, long aSid, String ctx, List<ChannelStructInfo> channelInfos, HashMap<String, String> extend) {
        this.isLast = isLast;
        this.page = page;
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.channelInfos = channelInfos;
        this.extend = extend;
    }

    public int getIsLast() {
        return isLast;
    }

    public int getPage() {
        return page;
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

    public List<ChannelStructInfo> getChannelInfos() {
        return channelInfos;
    }

    public HashMap<String, String> getExtend() {
        return extend;
    }
}
