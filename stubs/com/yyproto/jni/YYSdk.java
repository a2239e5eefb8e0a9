// Stand-in for the YY protocol SDK's native entry: synchronous queries of the SDK's local state,
// answered in their wire form.
package com.yyproto.jni;

import com.yyproto.outlet.SignalServer;

public class YYSdk {
    private static final int SESS_QUERY_MIC_INFO = 1;

    /** qName 1 answers the mic info (mic list, top mic time) of channel arg; others give no data. */
    public static byte[] queryInfo(int qName, int bizKey, long arg) {
        if (qName == SESS_QUERY_MIC_INFO) {
            return SignalServer.micInfo(arg).marshall();
        }
        return new byte[0];
    }
}
