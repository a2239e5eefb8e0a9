// Stand-in for the YY mobile SDK wrapper's event args: the info of the channel and its sub channels.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import java.util.List;

public class SubChInfoChangeEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final List<ChannelStructInfo> channelInfos;

    public SubChInfoChangeEventArgs(long topSid, long aSid, String ctx, List<ChannelStructInfo> channelInfos) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.channelInfos = channelInfos;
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
}
