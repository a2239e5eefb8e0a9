// Stand-in for the YY mobile SDK wrapper's event args: a user moved out of a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class KickOffSubChannelNotifyEventArgs {
    public KickOffSubChannelNotifyEventArgs(long topSid, long aSid, String ctx, long admin, long beKicked, long fromSid, long toSubSid, int secs, String reason) {
    }
}
