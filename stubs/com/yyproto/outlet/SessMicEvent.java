// Stand-in for the YY protocol SDK's mic queue events (session module): every mic event carries the
// channel's mic list; the session server stand-in (see IProtoMgr) answers a mic list request with
// ETSessMicSync.
package com.yyproto.outlet;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class SessMicEvent {

    public static class ETSessMic extends SessEvent.ETSessBase {
        public long channel_id;
        public List<Long> micList = new ArrayList<>();
        public List<Long> mutiMicList = new ArrayList<>();
        public int mMicEvtType;

        @Override
        public int eventType() {
            return 10002;
        }
    }

    public static class ETSessMicAdd2ndQueueAndChorus extends ETSessMic {
        public long admin;
        public long uid;
        public int time;
    }

    public static class ETSessSetTopQueueTime extends ETSessMic {
        public long admin;
        public int time;
    }

    public static class ETSessMicOperaFailed extends ETSessMic {
        public int res;
        public int cmd;
    }

    public static class ETSessMicTopMutiMicLeave extends ETSessMic {
        public long first;
    }

    public static class ETSessMicOverMutiMicLimit extends ETSessMic {
        public long first;
    }

    public static class ETSessMicPush2MutiMic extends ETSessMic {
        public boolean add;
        public long admin;
    }

    public static class ETSessMicReplyMutiInvi extends ETSessMic {
        public long uid;
        public boolean accept;
    }

    public static class ETSessMicMutiInvite extends ETSessMic {
        public long uid;
    }

    public static class ETSessMicUserMax extends ETSessMic {
    }

    public static class ETSessMicTimeChange extends ETSessMic {
        public int new_time;
        public long uid;
    }

    public static class ETSessMicMove2top extends ETSessMic {
        public long admin;
        public long uid;
        public int from;
        public int to;
    }

    public static class ETSessMicClear extends ETSessMic {
        public long admin;
    }

    public static class ETSessMicStatusAck extends ETSessMic {
        public SparseIntArray speakers = new SparseIntArray();
    }

    public static class ETSessMicNotify extends ETSessMic {
    }

    public static class ETSessMicChange extends ETSessMic {
    }

    public static class ETSessMicTimeout extends ETSessMic {
        public long uid;
    }

    public static class ETSessMicTurn extends ETSessMic {
        public long uid;
        public int time;
    }

    public static class ETSessMicMove extends ETSessMic {
        public long uid;
        public boolean is_down;
    }

    public static class ETSessMicMute extends ETSessMic {
        public long uid;
        public boolean is_mute;
        public int time;
    }

    public static class ETSessMicDoubleTime extends ETSessMic {
        public long admin_uid;
        public long uid;
        public int time;
    }

    public static class ETSessMicKickAll extends ETSessMic {
        public long admin_uid;
    }

    public static class ETSessMicKick extends ETSessMic {
        public long admin_uid;
        public long uid;
    }

    public static class ETSessMicAddBatch extends ETSessMic {
        public List<Long> uids = new ArrayList<>();
    }

    public static class ETSessMicLeave extends ETSessMic {
        public List<Long> uids = new ArrayList<>();
    }

    public static class ETSessMicDrag extends ETSessMic {
        public long admin_uid;
        public long uid;
    }

    public static class ETSessMicDisable extends ETSessMic {
        public long admin_uid;
        public boolean is_disable;
    }

    public static class ETSessMicAdd2TopFirst extends ETSessMic {
        public long admin;
        public long uid;
        public int time;
    }

    public static class ETSessMicAdd extends ETSessMic {
        public long uid;
    }

    public static class ETSessMicSync extends ETSessMic {
        public ETSessMicSync() {
            mMicEvtType = 4;
        }
    }
}
