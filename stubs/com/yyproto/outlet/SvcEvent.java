// Stand-in for the YY protocol SDK's service channel events (module 4): channel state, service
// data answers and broadcasts, filled by the service server stand-in (see IProtoMgr).
package com.yyproto.outlet;

import android.util.SparseArray;

import com.yyproto.base.ProtoEvent;

/**
 * Plain holders for service events. Each reports module type 4 and a fixed event type, and carries
 * only the fields SignalServer fills in.
 */
public class SvcEvent {

    public static class EtSvcBase extends ProtoEvent {
        @Override
        public int modType() {
            return 4;
        }
    }

    public static class ETSvcChannelBroadcastText extends EtSvcBase {
        public long mUid;
        public long mSid;
        public long mTopSid;
        public long mRolerMask;
        public String mChat = "";
        public String mNick = "";
        public SparseArray<byte[]> mExtInfo = new SparseArray<>();

        @Override
        public int eventType() {
            return 9;
        }
    }

    public static class ETSvcBroadcastTextByServiceRes extends EtSvcBase {
        public int mRescode;
        public long mSid;
        public long mTopSid;
        public long mUid;

        @Override
        public int eventType() {
            return 8;
        }
    }

    public static class ETSvcOperateRes extends EtSvcBase {
        public String context = "";
        public int resCode;

        @Override
        public int eventType() {
            return 5;
        }
    }

    public static class ETSvcBulliteUpdateBrocast extends EtSvcBase {
        public long topSid;
        public long subSid;
        public int lenUnzip;
        public byte[] strContext = new byte[0];
        public int timestamp;
        public long operaterUid;

        @Override
        public int eventType() {
            return 7;
        }
    }

    public static class ETSvcBulliteServiceRes extends EtSvcBase {
        public long topSid;
        public long subSid;
        public int lenUnzip;
        public byte[] strContext = new byte[0];
        public int timestamp;

        @Override
        public int eventType() {
            return 6;
        }
    }

    public static class ETSvcChannelState extends EtSvcBase {
        public int state;
        public int mApIp;

        @Override
        public int eventType() {
            return 4;
        }
    }

    public static class ETSvcData extends EtSvcBase {
        public int mSvcType;
        public byte[] mData = new byte[0];

        @Override
        public int eventType() {
            return 1;
        }
    }
}
