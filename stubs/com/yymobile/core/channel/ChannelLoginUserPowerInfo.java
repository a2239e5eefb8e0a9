// Stand-in for the YY mobile SDK's rights of the logged-in user in the channel joined: roles per
// sub channel, and what the user may say.
package com.yymobile.core.channel;

import java.util.HashMap;
import java.util.Map;

public class ChannelLoginUserPowerInfo {
    /** Roles from this value up are channel admins. */
    private static final int ADMIN_ROLE = 150;

    public long userId;
    public long topSid;
    public long subSid;
    public Map<Long, Integer> channelRolerMap = new HashMap<>();
    public boolean disableText;
    public boolean disableVoice;
    public boolean inSpeakableList;
    public boolean isFreeVoice;

    /** True when the user's role in the sub channel (else in the top channel) is an admin role. */
    public boolean isChannelAdmin(long topSid, long subSid) {
        Integer role = channelRolerMap.get(subSid);
        if (role == null) {
            role = channelRolerMap.get(topSid);
        }
        return role != null && role >= ADMIN_ROLE;
    }

    public void resetAll() {
        userId = 0;
        topSid = 0;
        subSid = 0;
        channelRolerMap.clear();
        disableText = false;
        disableVoice = false;
        inSpeakableList = false;
        isFreeVoice = false;
    }

    @Override
    public String toString() {
        return "ChannelLoginUserPowerInfo{userId=" + userId + ", topSid=" + topSid + ", subSid=" + subSid
                + ", roles=" + channelRolerMap + ", disableText=" + disableText + ", disableVoice=" + disableVoice
                + ", inSpeakableList=" + inSpeakableList + ", isFreeVoice=" + isFreeVoice + "}";
    }
}
