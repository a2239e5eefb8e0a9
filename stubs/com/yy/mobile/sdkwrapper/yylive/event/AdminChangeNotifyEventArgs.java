// Stand-in for the YY mobile SDK wrapper's event args: a change of the channel admins.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yymobile.core.channel.AdminInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AdminChangeNotifyEventArgs {
    /** Admins handled from this change, filled by the channel layer. */
    public List<AdminInfo> handleAdminList = new ArrayList<>();
    /** Admins whose name is still to be refreshed, filled by the channel layer. */
    public List<AdminInfo> needUpdateNameAdminList = new ArrayList<>();
    private final TreeMap<Long, TreeMap<Long, Integer>> addUsers;
    private final long[] removes;
    private final List<ChannelUserStruct> updates;

    public AdminChangeNotifyEventArgs(long topSid, long aSid, String ctx, TreeMap<Long, TreeMap<Long, Integer>> addUsers, long[] removes, List<ChannelUserStruct> updates) {
        this.addUsers = addUsers;
        this.removes = removes;
        this.updates = updates;
    }

    public TreeMap<Long, TreeMap<Long, Integer>> getAddUsers() {
        return addUsers;
    }

    public long[] getRemoves() {
        return removes;
    }

    public List<ChannelUserStruct> getUpdates() {
        return updates;
    }
}
