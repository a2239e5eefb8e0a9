// Stand-in for the YY mobile SDK's record of a user in the channel: id, name, gender, sign and the
// user's role in each sub channel.
package com.yymobile.core.channel;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class ChannelUserInfo {
    public long userId;
    public String name = "";
    public long gender = -1;
    public String sign = "";
    public SparseArray<byte[]> strVal = new SparseArray<>();
    public Map<Long, Integer> channelRolerMap = new HashMap<>();

    @Override
    public String toString() {
        return "ChannelUserInfo{userId=" + userId + ", name=" + name + ", gender=" + gender
                + ", roles=" + channelRolerMap + "}";
    }
}
