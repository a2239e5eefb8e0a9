// Stand-in for the YY mobile SDK wrapper's event args: a join that got no answer in time.
package com.yy.mobile.sdkwrapper.yylive.event;

public class JoinTimeoutEventArgs {

    public JoinTimeoutEventArgs() {
    }
}
