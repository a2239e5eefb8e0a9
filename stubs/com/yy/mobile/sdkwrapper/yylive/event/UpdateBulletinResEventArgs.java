// Stand-in for the YY mobile SDK wrapper's event args: the channel bulletin fetched.
package com.yy.mobile.sdkwrapper.yylive.event;

public class UpdateBulletinResEventArgs {
    public UpdateBulletinResEventArgs(String bulletin) {
    }
}
