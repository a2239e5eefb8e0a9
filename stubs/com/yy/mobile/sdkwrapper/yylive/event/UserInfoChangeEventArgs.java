// Stand-in for the YY mobile SDK wrapper's event args: a change of a user's info.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yymobile.core.channel.ChannelUserInfo;

public class UserInfoChangeEventArgs {
    private final long uid;
    private final int gender;
    private final String nick;
    private final String sign;

    /** The channel's record of the user, when the channel layer had one. */
    public ChannelUserInfo hasChannelUserInfo;

    public UserInfoChangeEventArgs(long topSid, long aSid, String ctx, long uid, int gender, String nick, String sign) {
        this.uid = uid;
        this.gender = gender;
        this.nick = nick;
        this.sign = sign;
    }

    public long getUid() {
        return uid;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public String getSign() {
        return sign;
    }
}
