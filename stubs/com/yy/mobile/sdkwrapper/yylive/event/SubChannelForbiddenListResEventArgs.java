// Stand-in for the YY mobile SDK wrapper's event args: the users kept from text and voice in a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.ArrayList;
import java.util.List;

public class SubChannelForbiddenListResEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long subSid;
    private final List<Long> forbiddenTextUsers;
    private final List<Long> forbiddenVoiceUsers;

    public SubChannelForbiddenListResEventArgs(long topSid, long aSid, String ctx, long subSid, long[] forbiddenTextUsers, long[] forbiddenVoiceUsers) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.subSid = subSid;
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

    public List<Long> getForbiddenTextUsers() {
        return forbiddenTextUsers;
    }

    public List<Long> getForbiddenVoiceUsers() {
        return forbiddenVoiceUsers;
    }
}
