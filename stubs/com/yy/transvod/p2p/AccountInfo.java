// Stand-in for the media player SDK's p2p AccountInfo: the device and network facts given to the peer-to-peer layer.
package com.yy.transvod.p2p;

public class AccountInfo {
    public long mNetState;
    public long mImsi;
    public String mManufacturer;
    public String mModel;
}
