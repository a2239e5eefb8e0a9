// Stand-in for the YY mobile SDK wrapper's event args: the info of the channel and its sub channels.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import java.util.List;

public class SubChInfoChangeEventArgs {
    private final long topSid;

    public SubChInfoChangeEventArgs(long topSid, long aSid, String ctx, List<ChannelStructInfo> channelInfos) {
        this.topSid = topSid;
    }

    public long getTopSid() {
        return topSid;
    }
}
