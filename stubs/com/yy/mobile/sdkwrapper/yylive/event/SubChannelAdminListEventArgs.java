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
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long sid;
    private final TreeMap<Long, long[]> admins;

    public SubChannelAdminListEventArgs(long topSid, long aSid, String ctx, long sid, TreeMap<Long, long[]> admins) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.sid = sid;
        this.admins = admins;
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

    public long getSid() {
        return sid;
    }

    public TreeMap<Long, long[]> getAdmins() {
        return admins;
    }
}
