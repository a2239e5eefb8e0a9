// Stand-in for the YY mobile SDK wrapper's event args: users that came into or left the channel.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import java.util.List;

public class OnlineUserChangeNotifyEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long[] removes;
    private final List<ChannelUserStruct> updates;

    public OnlineUserChangeNotifyEventArgs(long topSid, long aSid, String ctx, long[] removes, List<ChannelUserStruct> updates) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.removes = removes;
        this.updates = updates;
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

    public long[] getRemoves() {
        return removes;
    }

    public List<ChannelUserStruct> getUpdates() {
        return updates;
    }
}
