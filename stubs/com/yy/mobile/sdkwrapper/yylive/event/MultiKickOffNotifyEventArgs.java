// Stand-in for the YY mobile SDK wrapper's event args: this device kicked because the user joined elsewhere.
package com.yy.mobile.sdkwrapper.yylive.event;

public class MultiKickOffNotifyEventArgs {
    public MultiKickOffNotifyEventArgs(long topSid, long aSid, String ctx, long uid, long sid, long toCh, String reason) {
    }
}
