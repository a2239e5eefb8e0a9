// Stand-in for the YY mobile SDK wrapper's event args: the info of the sub channels queried.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import com.yymobile.core.channel.ChannelInfo;
import java.util.List;

public class FetchSubChInfoEventArgs {

    /** The channel info from before this update. */
    public ChannelInfo oldChannelInfo;

    public FetchSubChInfoEventArgs(long topSid, long aSid, String ctx, List<ChannelStructInfo> channelInfos) {
    }
}
