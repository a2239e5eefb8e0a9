// Stand-in for the YY mobile SDK's admin list of the channel joined.
package com.yymobile.core.channel;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdminListInfo {
    public List<Long> channelAdminList = new ArrayList<>();
    public AdminMap channelAdminMap = new AdminMap();
    public boolean isReqSuccess;

    /** The admins by uid. */
    public static class AdminMap extends LongSparseArray<AdminInfo> {
        public int getSize() {
            return size();
        }
    }

    public void clear() {
        channelAdminList.clear();
        channelAdminMap.clear();
        isReqSuccess = false;
    }
}
