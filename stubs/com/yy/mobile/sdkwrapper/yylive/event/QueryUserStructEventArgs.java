// Stand-in for the YY mobile SDK wrapper's event args: the info of the users queried.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yymobile.core.channel.ChannelUserInfo;
import java.util.ArrayList;
import java.util.List;

public class QueryUserStructEventArgs {

    /** Role changes the channel layer worked out from these users, for its listeners. */
    @SuppressWarnings("rawtypes")
    public List rolesChangeEventList = new ArrayList();
    public List<Long> needRequestDetailUserInfo = new ArrayList<>();
    /** The users as channel user records, filled by the channel layer. */
    public List<ChannelUserInfo> channelUserInfoList = new ArrayList<>();

    public QueryUserStructEventArgs(long topSid, long aSid, String ctx, List<ChannelUserStruct> userList) {
    }
}
