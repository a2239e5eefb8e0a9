// Stand-in for the YY mobile SDK wrapper's event args: one page of the users of a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yymobile.core.channel.ChannelUserInfo;
import java.util.ArrayList;
import java.util.List;

public class SubChannelUserStructByPosEventArgs {
    /** The users of the page as channel user records, filled by the channel layer. */
    public List<ChannelUserInfo> channelUsers = new ArrayList<>();
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long subSid;
    private final int pos;
    private final List<ChannelUserStruct> userList;

    public SubChannelUserStructByPosEventArgs(long topSid, long aSid, String ctx, long subSid, int pos, List<ChannelUserStruct> userList) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.subSid = subSid;
        this.pos = pos;
        this.userList = userList;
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

    public long getSubSid() {
        return subSid;
    }

    public int getPos() {
        return pos;
    }

    public List<ChannelUserStruct> getUserList() {
        return userList;
    }
}
