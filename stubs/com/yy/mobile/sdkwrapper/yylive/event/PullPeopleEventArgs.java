// Stand-in for the YY mobile SDK wrapper's event args: a user pulled into another sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class PullPeopleEventArgs {
    public PullPeopleEventArgs(long topSid, long aSid, String ctx, long uid, long admin, long pid) {
    }
}
