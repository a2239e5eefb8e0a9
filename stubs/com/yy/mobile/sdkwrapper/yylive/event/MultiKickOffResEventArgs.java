// Stand-in for the YY mobile SDK wrapper's event args: a join refused because the user is in the channel on another device.
package com.yy.mobile.sdkwrapper.yylive.event;

public class MultiKickOffResEventArgs {
    public MultiKickOffResEventArgs(long topSid, long aSid, String ctx, long sid, byte[] kickContext) {
    }
}
