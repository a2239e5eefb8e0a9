// Stand-in for the YY mobile SDK wrapper's event args: the channel bulletin fetched.
package com.yy.mobile.sdkwrapper.yylive.event;

public class UpdateBulletinResEventArgs {
    private final String bulletin;

    public UpdateBulletinResEventArgs(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getBulletin() {
        return bulletin;
    }
}
