// Stand-in for the YY protocol SDK's login module requests (module 0).
package com.yyproto.outlet;

import com.yyproto.base.ProtoReq;

import java.util.List;

public class LoginRequest {

    /** A debug server address (ip, port) for one service. */
    public static class ConfigDbgItem {
        final String mIP;
        final String mPort;

        public ConfigDbgItem(String ip, String port) {
            mIP = ip;
            mPort = port;
        }
    }

    public static class LoginBaseReq extends ProtoReq {
        String mContext = "";
        String mOpentracingContext = "";

        public void setCtx(String ctx) {
            mContext = ctx;
        }

        public void setmOpentracingContext(String ctx) {
            mOpentracingContext = ctx;
        }
    }

    public static class SignalNetworkTypeReq extends LoginBaseReq {
        public int networkType;
    }

    public static class TransmitDataViaSignalTunel extends LoginBaseReq {
        final String mDstSrvName;
        final boolean mWrapperRouter;
        final int mInnerUri;
        final byte[] mPayload;

        public TransmitDataViaSignalTunel(String dstSrvName, boolean wrapperRouter, int innerUri, byte[] payload) {
            mDstSrvName = dstSrvName;
            mWrapperRouter = wrapperRouter;
            mInnerUri = innerUri;
            mPayload = payload;
        }
    }

    public static class GetIMUInfoReq extends LoginBaseReq {
        public boolean mGetall;
        public long[] mUids;
        public List<byte[]> mProps;
    }
}
