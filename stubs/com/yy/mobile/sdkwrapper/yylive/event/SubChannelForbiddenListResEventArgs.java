// Stand-in for the YY mobile SDK wrapper's event args: the users kept from text and voice in a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.ArrayList;
import java.util.List;

public class SubChannelForbiddenListResEventArgs {
    private final List<Long> forbiddenTextUsers;
    private final List<Long> forbiddenVoiceUsers;

    public SubChannelForbiddenListResEventArgs(long topSid, long aSid, String ctx, long subSid, long[] forbiddenTextUsers, long[] forbiddenVoiceUsers) {
        this.forbiddenTextUsers = new ArrayList<>();
        if (forbiddenTextUsers != null) {
            for (long v : forbiddenTextUsers) {
                this.forbiddenTextUsers.add(v);
            }
        }
        this.forbiddenVoiceUsers = new ArrayList<>();
        if (forbiddenVoiceUsers != null) {
            for (long v : forbiddenVoiceUsers) {
                this.forbiddenVoiceUsers.add(v);
            }
        }
    }

    public List<Long> getForbiddenTextUsers() {
        return forbiddenTextUsers;
    }
}
