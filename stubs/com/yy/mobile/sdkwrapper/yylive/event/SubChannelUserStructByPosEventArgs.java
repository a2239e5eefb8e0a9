// Stand-in for the YY mobile SDK wrapper's event args: one page of the users of a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yymobile.core.channel.ChannelUserInfo;
import java.util.ArrayList;
import java.util.List;

public class SubChannelUserStructByPosEventArgs {
    /** The users of the page as channel user records, filled by the channel layer. */
    public List<ChannelUserInfo> channelUsers = new ArrayList<>();

    public SubChannelUserStructByPosEventArgs(long topSid, long aSid, String ctx, long subSid, int pos, List<ChannelUserStruct> userList) {
    }
}
