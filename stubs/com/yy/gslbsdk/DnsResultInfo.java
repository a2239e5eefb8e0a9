// Stand-in for the DNS SDK's DnsResultInfo: the addresses found for a host and the result code.
package com.yy.gslbsdk;

public class DnsResultInfo {
    public static final int CODE_SUCCESS = 0;
    /**
     * No address: the host needs a lookup over the network, and this stand-in has none.
     */
    public static final int CODE_NO_NETWORK = 2;
    public static final int CODE_INVALID_HOST = 3;

    public int mErrorCode;
    public String[] mIps = new String[0];
}
