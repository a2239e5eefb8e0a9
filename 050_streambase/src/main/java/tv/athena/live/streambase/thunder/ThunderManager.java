/*
 * Process-wide wrapper around the thunder engine service taken from Axis, with a small join state
 * machine. init creates the engine with an AthLiveThunderEventCallback that fans events out to
 * registered listeners, and it routes engine logs to YLKLog. init must run before joinRoom,
 * because joinRoom dereferences that callback; listener registration silently does nothing without
 * it. joinRoom moves IDLE to JOINING, the internal listener moves to JOIN_SUCCESS when the engine
 * reports the join, and leaveRoom returns to IDLE. Each engine call is skipped when there is no
 * engine.
 */
package tv.athena.live.streambase.thunder;

import android.content.Context;
import android.support.annotation.Nullable;

import tv.athena.core.axis.Axis;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.hiidoreport.SMThunderReportUtil;
import tv.athena.live.streambase.hiidoreport.ThunderFunction;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderapi.IAthAudioFilePlayer;
import tv.athena.live.thunderapi.IAthThunderEngineApi;
import tv.athena.live.thunderapi.callback.IAthThunderLogCallback;

public class ThunderManager {

    /**
     * IDLE until joinRoom, JOINING until the engine reports join success, and JOIN_SUCCESS until
     * leaveRoom.
     */
    public enum ThunderState {

        JOINING("正在加入Thunder"),
        JOIN_SUCCESS("加入Thunder成功"),
        IDLE("初始化阶段");

        String mDescription;

        ThunderState(String description) {
            this.mDescription = description;
        }

    }

    /**
     * API
     */
    private final IAthThunderEngineApi mEngine;
    private static final String TAG = "ThunderManager";
    /**
     * Gates setMediaMode, joinRoom and leaveRoom, and is changed by joinRoom, leaveRoom and
     * mEventListener.
     */
    private ThunderState mState = ThunderState.IDLE;
    private String mRoomId;
    private Channel mChannel;
    /**
     * log回调
     */
    private IAthThunderLogCallback mLogCallback = new IAthThunderLogCallback() {
        @Override
        public void onThunderLogWithLevel(int level, String tag, String msg) {
            // Engine level 1 goes to debug, 3 to warn and 4 to error; any other level, including
            // 2, is logged as info.
            switch (level) {
                case 1:
                    YLKLog.d(tag, msg);
                    break;
                case 3:
                    YLKLog.w(tag, msg);
                    break;
                case 4:
                    YLKLog.e(tag, msg);
                    break;
                default:
                    YLKLog.i(tag, msg);
                    break;
            }
        }
    };

    // 内部单例类
    private static class Holder {
        /**
         * Created once, on the first getInstance, when the holder class is initialised.
         */
        private final static ThunderManager INSTANCE = new ThunderManager();
    }

    public static ThunderManager getInstance() {
        return Holder.INSTANCE;
    }

    /*
    ThunderEvent消息分发
     */
    private AthLiveThunderEventCallback mAthLiveThunderEventCallback;

    /**
     * Registered by joinRoom and removed by leaveRoom; its onJoinRoomSuccess is what moves the
     * state to JOIN_SUCCESS.
     */
    public AbscThunderEventListener mEventListener = new AbscThunderEventListener() {

        @Override
        public void onJoinRoomSuccess(String roomName, String uid, int elapsed) {
            super.onJoinRoomSuccess(roomName, uid, elapsed);
            mState = ThunderState.JOIN_SUCCESS;
        }

        @Override
        public void onLeaveRoom(RoomStats stats) {
            super.onLeaveRoom(stats);
        }
    };

    private ThunderManager()  {
        // If Axis yields null, mEngine stays null for the life of the singleton and every method
        // below skips the engine.
        mEngine = Axis.Companion.getService(IAthThunderEngineApi.class);
    }


    public void init(Context context, String appId, long sceneId) {
        if (mEngine == null) {
            YLKLog.e(TAG, "init: null mEngine");
            return;
        }

        YLKLog.i(TAG, "init: " + mLogCallback);

        // Each init builds a new callback, so listeners registered before a second init stay on
        // the old callback.
        mAthLiveThunderEventCallback = new AthLiveThunderEventCallback();

        mEngine.createEngine(context, appId, sceneId, Env.instance().getArea(), mAthLiveThunderEventCallback);
        mEngine.setUse64bitUid(Env.instance().isUse64bitUid());
        mEngine.setLogCallback(mLogCallback);

    }
    @Nullable
    public IAthThunderEngineApi getEngine() {
        return mEngine;
    }

    /**
     * 注册 thunder 事件监听
     */
    public void registerThunderEventListener(AbscThunderEventListener eventListener) {
        if (mAthLiveThunderEventCallback != null) {
            mAthLiveThunderEventCallback.registerThunderEventListener(eventListener);
        }
    }

    /**
     * 注销 thunder 事件监听
     */
    public void unRegisterThunderEventListener(AbscThunderEventListener eventListener) {
        if (mAthLiveThunderEventCallback != null) {
            mAthLiveThunderEventCallback.unRegisterRtcEventListener(eventListener);
        }
    }

    public int setCompatParameter(String parameter) {
        // Applied only in YY-series environments with an engine present. Otherwise
        // Integer.MIN_VALUE is returned, so callers can tell the parameter never reached the
        // engine.
        if (Env.instance().isYYSeries() && mEngine != null) {
            YLKLog.i(TAG, "setCompatParameter: %s", parameter);
            return mEngine.setParameters(parameter);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * 设置媒体模式
     */
    public void setMediaMode(int mediaMode) {
        // Any state other than IDLE rejects the call, so the media mode must be set before
        // joinRoom or after leaveRoom.
        if (mState != ThunderState.IDLE) {
            YLKLog.e(TAG, "setMediaMode: must be called before join room");
            return;
        }
        if (mEngine != null) {
            int ret = mEngine.setMediaMode(mediaMode);
            YLKLog.i(TAG, "setMediaMode: %d, result:%d", mediaMode, ret);
        } else {
            YLKLog.e(TAG, "setMediaMode: null mEngine");
        }
    }

    /**
     * 设置房间模式
     */
    public void setRoomMode(int roomMode) {
        if (mEngine != null) {
            YLKLog.i(TAG, "setRoomMode: %d", roomMode);
            mEngine.setRoomMode(roomMode);
        }
    }

    public void joinRoom(byte[] token, Channel channel, String uid) {
        YLKLog.i(TAG, "joinRoom: channel:%s, uid:%s, mThunderState:%s", channel, uid, mState);

        // A second joinRoom while JOINING or JOIN_SUCCESS is ignored, so the caller has to leave
        // first to switch rooms.
        if (mState == ThunderState.IDLE && mEngine != null) {
            // Outside YY-series environments all remote audio and video streams are stopped before
            // joining.
            if (!Env.instance().isYYSeries()) {
                mEngine.stopAllRemoteVideoStreams(true);
                mEngine.stopAllRemoteAudioStreams(true);
            }
            SMThunderReportUtil.INSTANCE.callThunderFunction(ThunderFunction.CallJoinThunderRoomFunction.INSTANCE);
            this.mChannel = channel;
            // The room id is the channel's subStr, which is also the room name passed to the
            // engine.
            this.mRoomId = channel.subStr;
            mAthLiveThunderEventCallback.registerThunderEventListener(mEventListener);
            mState = ThunderState.JOINING;
            mEngine.joinRoom(token, channel.subStr, uid);
        }


    }

    public void leaveRoom() {
        YLKLog.i(TAG, "leaveRoom: mThunderState:%s", mState);
        // Works from JOINING as well as JOIN_SUCCESS, and clears the room fields and the internal
        // listener before the state returns to IDLE.
        if (mState != ThunderState.IDLE && mEngine != null) {
            mEngine.leaveRoom();
            mRoomId = null;
            mChannel = null;
            mAthLiveThunderEventCallback.unRegisterRtcEventListener(mEventListener);
            mState = ThunderState.IDLE;
        }
    }

    public Channel getChannel() {
        return mChannel;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ThunderState getThunderState() {
        return mState;
    }

    public String getThunderVer() {
        if (mEngine != null) {
            return mEngine.getVersion();
        }
        // Text returned when there is no engine.
        return "no thunder";
    }

    @Nullable
    public IAthAudioFilePlayer createAudioFilePlayer() {
        if (mEngine != null) {
            return mEngine.createAthAudioFilePlayer();
        }
        return null;
    }
}
