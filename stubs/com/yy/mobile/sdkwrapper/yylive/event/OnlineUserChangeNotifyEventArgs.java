// Stand-in for the YY mobile SDK wrapper's event args: users that came into or left the channel.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import java.util.List;

public class OnlineUserChangeNotifyEventArgs {
    public OnlineUserChangeNotifyEventArgs(long topSid, long aSid, String ctx, long[] removes, List<ChannelUserStruct> updates) {
    }
}
