// Stand-in for the UDB auth SDK's login events (module 0).
package com.yy.udbauth.yyproto.outlet;

import com.yy.udbauth.yyproto.base.AuthProtoEvent;

public class AuthLoginEvent {

    public static class LoginBaseEvent extends AuthProtoEvent {
        String mContext = "";
        String mOpentracingContext = "";

        public String getCtx() {
            return mContext;
        }

        public String getmOpentracingContext() {
            return mOpentracingContext;
        }
    }

    /** The login result; uSrvResCode 200 is a success. */
    public static class LoginResNGEvent extends LoginBaseEvent {
        public int uSrvResCode;
        public int uAuthType;
        public byte[] strAuthData = new byte[0];

        @Override
        public int eventType() {
            return 5002;
        }
    }
}
