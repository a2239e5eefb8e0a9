/*
 * Defines the events that report changes to a channel's mic queue (micList) and its multi-mic
 * queue (mutiMicList), plus the integer codes that tag each kind of change. ETSessMic is the
 * shared base: it sets the inherited event type to 10002, starts both uid lists empty and returns
 * the change kind through micEvtType(). Each subclass adds the data for one change, such as the
 * acting admin, the affected uid or a time in seconds. Each subclass also overrides
 * isMicListChanged, isMutiMicListChanged, both or neither to report which lists it updates.
 */
package tv.athena.live.signalapi.entity;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道麦序变化和麦序请求回应事件
 * MicEvtType 看SessMicEvtType
 */
public class AthSessMicEvent {

    /**
     * mic event type
     */
    public static class SessMicEvtType {
        /**
         * The codes run from 0 to 26 without gaps, and each names one kind of change stored in
         * mMicEvtType.
         */
        public static final int MIC_REFRESH = 0;
        public static final int MIC_CHANGE = 1;
        public static final int MIC_ADD = 2;
        public static final int MIC_ADDBATCH = 3;
        public static final int MIC_SYNC = 4;
        public static final int MIC_DISABLE = 5;
        public static final int MIC_KICKOFF = 6;
        public static final int MIC_DOUBLETIME = 7;     // 麦上翻倍时间
        public static final int MIC_TURN = 8;           //下麦消息
        public static final int MIC_TIMEOUT = 9;        //麦上超过规定时间
        public static final int MIC_LEAVE = 10;         //用户退房
        public static final int MIC_DRAG = 11;          //用户被拖动上下麦
        public static final int MIC_MUTE = 12;          //用户被禁麦
        public static final int MIC_CLEAR = 13;         //Clear All mike
        public static final int MIC_MOVE = 14;          //上下移动用户
        public static final int MIC_MOVE2TOP = 15;      //移动到麦序顶端
        public static final int MIC_OVER_MIC_USER_MAX = 16; //超过多次麦用户上限
        public static final int MIC_MUTI_INVITE = 17;    //排麦队列邀请
        public static final int MIC_REPLY_MUTI_INVITE = 18;// 被邀请用户同意或取消
        public static final int MIC_PUSH_TO_MUTI_MIC = 19;// 加入或者移除队列，或者清除队列
        public static final int MIC_OVER_MUTI_MIC_LIMIT = 20;// 排麦队列已满
        public static final int MIC_TOP_MUTI_MIC_LEAVE = 21;// 排麦队列：排麦队列首位离开麦上
        public static final int MIC_TIME_CHANGE = 22; //排麦队列首位麦上倒计时变化
        public static final int MIC_OPERA_FAILED = 23; //旧的麦序通用错误通知
        public static final int MIC_ADD_TO_TOP_FIRST = 24; //提前上麦
        public static final int MIC_SET_TOP_QUEUE_TIME = 25;   //麦上歌曲分数时间
        public static final int MIC_ADD_2ND_QUEUE_CHORUS = 26; //合唱第二首歌绑定上麦
    }

    /**
     * 事件基类
     */
    public static class ETSessMic extends AthSessEvent.ETSessBase {
        /**
         * Empty but never null on a new event. Subclasses whose isMicListChanged returns true
         * report this list as updated.
         */
        public List<Long> micList;     //频道麦序uid表
        public List<Long> mutiMicList; //频道多重麦序uid表
        /**
         * No constructor in this file assigns this field, so it stays 0 (MIC_REFRESH) unless the
         * code that fills the event sets it. For example, a fresh ETSessMicKick returns 0 from
         * micEvtType().
         */
        public int mMicEvtType;          //麦序变化事件的方式
        public long channelId;       //所在频道的id号

        public ETSessMic() {
            // mEvtType is inherited. Every subclass constructor runs this one first, so all mic
            // events share 10002 and differ only in mMicEvtType and runtime class.
            mEvtType = 10002;
            this.channelId = 0;
            micList = new ArrayList<>();
            mutiMicList = new ArrayList<>();
        }

        public int micEvtType() {
            return mMicEvtType;
        }

        /**
         * 返回是否有列表更新，子类会重写.
         */
        public boolean isMicListChanged() {
            // The base returns false for both flags. A subclass that updates a list must override
            // the matching method, or the flag reads false even when the list was filled.
            return false;
        }

        public boolean isMutiMicListChanged() {
            return false;
        }
    }

    /**
     * 麦序变化同步响应(SMV_MIC_SYNC)
     */
    public static class ETSessMicSync extends ETSessMic {

        @Override
        public boolean isMicListChanged() {
            // Sync reports both lists as changed. ETSessMicKickAll, ETSessMicAdd2TopFirst and
            // ETSessMicAdd2ndQueueAndChorus are the only other subclasses that return true for
            // both flags.
            return true;
        }

        @Override
        public boolean isMutiMicListChanged() {
            return true;
        }
    }

    /**
     * 麦序变化禁麦响应(SMV_MIC_DISABLE)
     */
    public static class ETSessMicDisable extends ETSessMic {
        public long adminUid;    //管理员id
        /**
         * This is a boxed Boolean, so it can hold null. Unboxing it to boolean while null throws
         * NullPointerException. The constructor sets it to false.
         */
        public Boolean isDisable; //是否禁麦

        /**
         * Neither flag is overridden, so a disable event reports no list change. Its data is only
         * adminUid and isDisable.
         */
        public ETSessMicDisable() {
            adminUid = 0;
            isDisable = false;
        }
    }

    /**
     * 麦序变化拖动用户上下麦响应(SMV_MIC_DRAG)
     */
    public static class ETSessMicDrag extends ETSessMic {
        public long adminUid; //管理员id
        public long uid;      //被拖动的用户id

        public ETSessMicDrag() {
            adminUid = 0;
            uid = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /**
     * 麦序变化用户退房响应(SMV_MIC_LEAVE)
     */
    public static class ETSessMicLeave extends ETSessMic {
        /**
         * Separate from the inherited micList: this holds the uids that left. The event also
         * reports micList as changed.
         */
        public List<Long> uids; //退麦的用户id表

        public ETSessMicLeave() {
            uids = new ArrayList<>();
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /**
     * 麦序变化加麦响应(SMV_MIC_ADD)
     */
    public static class ETSessMicAdd extends ETSessMic {
        public long uid;         //加麦的用户id

        public ETSessMicAdd() {
            uid = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /**
     * 麦序变化批量加麦响应(SMV_MIC_ADDBATCH)
     */
    public static class ETSessMicAddBatch extends ETSessMic {
        /**
         * These are the added uids. The single-user variant ETSessMicAdd uses one uid field
         * instead.
         */
        public List<Long> uids;  //加麦的用户id表

        public ETSessMicAddBatch() {
            uids = new ArrayList<>();
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /**
     * 麦序变化踢人响应(SMV_MIC_KICKOFF)
     */
    public static class ETSessMicKick extends ETSessMic {
        public long adminUid;   //管理员id
        public long uid;        //被踢的用户id

        public ETSessMicKick() {
            adminUid = 0;
            uid = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    public static class ETSessMicKickAll extends ETSessMic {
        /**
         * Overrides both flags to true and carries only the admin uid, with no target uid.
         */
        public long adminUid;//admin uid

        public ETSessMicKickAll() {
            adminUid = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }

        @Override
        public boolean isMutiMicListChanged() {
            return true;
        }
    }

    /**
     * 麦序麦上翻倍时间
     */
    public static class ETSessMicDoubleTime extends ETSessMic {
        public long adminUid;   //管理员id
        public long uid;        //麦上人员id
        public int time;        //麦上时间单位是秒

        /**
         * Neither flag is overridden, so this time change reports no list update.
         */
        public ETSessMicDoubleTime() {
            adminUid = 0;
            uid = 0;
            time = 0;
        }
    }

    /**
     * 麦序变化禁麦响应(SMV_MIC_MUTE)
     */
    public static class ETSessMicMute extends ETSessMic {
        public long uid;      //被禁麦的用户id
        /**
         * Boxed like isDisable: false after construction, and unboxing null throws.
         */
        public Boolean isMute;  //是否禁麦
        public int time;      //是否禁麦, 时间单位是秒

        public ETSessMicMute() {
            uid = 0;
            isMute = false;
            time = 0;
        }
    }

    /**
     * 麦序变化移动响应(SMV_MIC_MOVE)
     */
    public static class ETSessMicMove extends ETSessMic {
        public long uid;      //移动的人id
        /**
         * Also boxed. false after construction means upward unless set otherwise.
         */
        public Boolean isDown;  //是否下移

        public ETSessMicMove() {
            uid = 0;
            isDown = false;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /**
     * 下麦通知
     */
    public static class ETSessMicTurn extends ETSessMic {
        public long uid; //下麦人id
        public int time; //下麦的麦上时间单位为秒

        public ETSessMicTurn() {
            uid = 0;
            time = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /**
     * 到达麦上时间
     */
    public static class ETSessMicTimeout extends ETSessMic {
        public long uid; //下麦人id

        public ETSessMicTimeout() {
            uid = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /**
     * 通知事件(SMV_MIC_CHANGE)
     */
    public static class ETSessMicChange extends ETSessMic {
        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /**
     * 对内通知事件(SMV_MIC_REFRESH)
     */
    public static class ETSessMicNotify extends ETSessMic {
        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    public static class ETSessMicStatusAck extends ETSessMic {
        /**
         * No constructor sets this field, so it is null until the producer assigns it. This
         * subclass overrides neither flag.
         */
        public SparseIntArray speakers; //按麦序排列
    }

    public static class ETSessMicClear extends ETSessMic {
        public long admin;

        public ETSessMicClear() {
            admin = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /** 移动麦序到顶部*/
    public static class ETSessMicMove2top extends ETSessMic {
        public long admin;
        public long uid;     //顶到麦序上的用户
        /**
         * Both indexes count from 0. For example, from 3 and to 0 means the user moved from the
         * fourth slot to the top.
         */
        public int from;     //上麦用户的来自的位置，从0开始, 可能是在麦上，也可以是在麦上+observer,之上
        public int to;       //顶到位置，如果是观众则是在麦上

        public ETSessMicMove2top() {
            admin = 0;
            uid = 0;
            from = 0;
            to = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }
    }

    /** 麦上时间改变事件(SMV_MIC_TIME_CHANGE) */
    public static class ETSessMicTimeChange extends ETSessMic {
        public long uid;
        public int newTime;

        /**
         * Neither flag is overridden, so a change of mic time reports no list update.
         */
        public ETSessMicTimeChange() {
            newTime = 0;
            uid = 0;
        }
    }

    /** 麦序队列达到上限的错误通知*/
    public static class ETSessMicUserMax extends ETSessMic {
    }

    /** 邀请事件通知*/
    public static class ETSessMicMutiInvite extends ETSessMic {
        public long uid; // 被谁邀请

        public ETSessMicMutiInvite() {
            uid = 0;
        }

        @Override
        public boolean isMutiMicListChanged() {
            // This subclass, ETSessMicReplyMutiInvi, ETSessMicPush2MutiMic and
            // ETSessMicTopMutiMicLeave are the only ones that return true here while
            // isMicListChanged stays false.
            return true;
        }
    }

    /** 被邀请者应答事件通知*/
    public static class ETSessMicReplyMutiInvi extends ETSessMic {
        public boolean accept;  // 被邀请者是否同意
        public long uid;        // 接受或者取消邀请的uid

        public ETSessMicReplyMutiInvi() {
            accept = false;
            uid = 0;
        }

        @Override
        public boolean isMutiMicListChanged() {
            return true;
        }
    }

    /** 排麦加入或删除事件通知*/
    public static class ETSessMicPush2MutiMic extends ETSessMic {
        public long admin;
        public boolean add;             // true: 新加麦序 false: 移除麦序

        public ETSessMicPush2MutiMic() {
            admin = 0;
            add = false;
        }

        @Override
        public boolean isMutiMicListChanged() {
            return true;
        }
    }

    /** 排麦队列已满通知*/
    public static class ETSessMicOverMutiMicLimit extends ETSessMic {
        /**
         * Unlike ETSessMicTopMutiMicLeave, which has the same field, this event overrides neither
         * flag.
         */
        public long first;              // 排麦队列首位中谁： 首位，枚举

        public ETSessMicOverMutiMicLimit() {
            first = 0;
        }
    }

    /** 排麦释放队列首位信息通知*/
    public static class ETSessMicTopMutiMicLeave extends ETSessMic {
        public long first;              // 排麦队列首位中谁下麦： 首位，枚举

        public ETSessMicTopMutiMicLeave() {
            first = 0;
        }

        @Override
        public boolean isMutiMicListChanged() {
            return true;
        }
    }

    /** 麦序相关旧的错误通知处理*/
    public static class ETSessMicOperaFailed extends ETSessMic {
        /**
         * Both default to 0, and this subclass overrides neither list flag.
         */
        public int res;              // 错误码
        public int cmd;              // 发生错误的命令

        public ETSessMicOperaFailed() {
            res = 0;
            cmd = 0;
        }
    }

    /** 如果排第二，先给用户把麦抢上。同时，这个也是设置麦上时间的*/
    public static class ETSessMicAdd2TopFirst extends ETSessMic {
        public long admin;   // 谁操作: subcid
        public long uid;     //顶到麦序上的用户
        public int time;     //麦上时间

        public ETSessMicAdd2TopFirst() {
            admin = 0;
            uid = 0;
            time = 0;
        }

        @Override
        public boolean isMicListChanged() {
            // Both lists report a change, because this event updates the mic queue and the
            // multi-mic queue together.
            return true;
        }

        @Override
        public boolean isMutiMicListChanged() {
            return true;
        }
    }

    // 设置麦上歌曲倒计时时间
    public static class ETSessSetTopQueueTime extends ETSessMic {
        public long admin;   // 谁操作: subcid
        /**
         * Only admin and time are carried, and neither list flag is overridden.
         */
        public int time;     // 不录制播放， 服务器控制的时间

        public ETSessSetTopQueueTime() {
            admin = 0;
            time = 0;
        }
    }

    /**
     * 顶麦事件, 如果排第二用户先把麦抢下来，如果有合唱的话，也同时帮合唱用户抢麦
     */
    public static class ETSessMicAdd2ndQueueAndChorus extends ETSessMic {
        public long admin;       // 谁操作的
        public long uid;         // 顶到麦序上的用户
        public int time;         //麦上时间

        public ETSessMicAdd2ndQueueAndChorus() {
            admin = 0;
            uid = 0;
            time = 0;
        }

        @Override
        public boolean isMicListChanged() {
            return true;
        }

        @Override
        public boolean isMutiMicListChanged() {
            return true;
        }
    }
}
