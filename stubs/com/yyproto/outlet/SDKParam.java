// Stand-in for the YY protocol SDK's init parameters and shared constants.
package com.yyproto.outlet;

import android.util.SparseArray;

public class SDKParam {

    public static class AppInfo {
        public SparseArray<byte[]> type2Icon = new SparseArray<>();
        public int appFaction;
        public String appname;
        public String appVer;
        public String libPath;
        public String logPath;
        public int logLevel;
        public long terminalType;
        public boolean useIpV6;
        public boolean writeLog;
        public String bdCUid;
        public boolean testEnv;
    }
}
