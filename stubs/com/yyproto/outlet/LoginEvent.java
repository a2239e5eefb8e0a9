// Stand-in for the YY protocol SDK's login module events (module 0).
package com.yyproto.outlet;

import com.yyproto.base.ProtoEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LoginEvent {

    public static class LoginBaseEvent extends ProtoEvent {
        String mContext = "";
        String mOpentracingContext = "";

        public String getCtx() {
            return mContext;
        }

        public String getmOpentracingContext() {
            return mOpentracingContext;
        }

        @Override
        public int modType() {
            return 0;
        }
    }

    public static class IMUInfo {
        public Map<String, byte[]> val = new HashMap<>();
    }

    /** A log line the SDK hands to the app when it is set to write its log through the app. */
    public static class ETWriteLog extends LoginBaseEvent {
        public String msg = "";

        @Override
        public int eventType() {
            return 6;
        }
    }

    public static class ETIMUInfoKeyVal extends LoginBaseEvent {
        public TreeMap<Long, Long> baiduUids = new TreeMap<>();
        public int resCode;
        public IMUInfo[] uinfos = new IMUInfo[0];

        @Override
        public int eventType() {
            return 15;
        }
    }
}
