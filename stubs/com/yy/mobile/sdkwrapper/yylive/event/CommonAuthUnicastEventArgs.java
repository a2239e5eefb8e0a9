// Stand-in for the YY mobile SDK wrapper's event args: a common auth notice.
package com.yy.mobile.sdkwrapper.yylive.event;

public class CommonAuthUnicastEventArgs {

    public CommonAuthUnicastEventArgs() {
    }
}
