// Stand-in for the YY mobile SDK wrapper's event args: a change of the channel bulletin.
package com.yy.mobile.sdkwrapper.yylive.event;

public class BulletinChangeNotifyEventArgs {
    public BulletinChangeNotifyEventArgs(String timestamp) {
    }
}
