// Stand-in for the media player SDK's NetRequestStatusInfo: the details of one network request of the player.
package com.yy.transvod.player.common;

public class NetRequestStatusInfo {
    public boolean mConnected;
    public int mHttpCode;
    public String mServerIp;
    public String mUrl;
}
