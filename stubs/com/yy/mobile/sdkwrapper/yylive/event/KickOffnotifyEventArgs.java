// Stand-in for the YY mobile SDK wrapper's event args: a user kicked out of the channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class KickOffnotifyEventArgs {
    public KickOffnotifyEventArgs(long topSid, long aSid, String ctx, long admin, long uid, long sid, long toCh, int kickType, int secs, String reason) {
    }
}
