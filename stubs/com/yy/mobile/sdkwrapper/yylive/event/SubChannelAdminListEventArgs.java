// Stand-in for the YY mobile SDK wrapper's event args: the admins of the sub channels.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yymobile.core.channel.AdminInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SubChannelAdminListEventArgs {
    /** Admins whose user record was cached, filled by the channel layer. */
    public List<AdminInfo> hitCacheAdminList = new ArrayList<>();
    /** Admins with no cached user record, filled by the channel layer. */
    public List<Long> notHitCacheAdminUidList = new ArrayList<>();

    public SubChannelAdminListEventArgs(long topSid, long aSid, String ctx, long sid, TreeMap<Long, long[]> admins) {
    }
}
