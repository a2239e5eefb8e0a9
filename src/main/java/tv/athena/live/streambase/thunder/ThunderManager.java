/*
 * Wraps a Thunder engine service fetched through Axis in a process-wide singleton that tracks one
 * room's join state, moving from IDLE to JOINING to JOIN_SUCCESS. init fetches the engine,
 * installs the log and media-extra callbacks and creates the engine; deInit destroys it, resets
 * the state and clears the reference. joinRoom needs IDLE and an engine; it records the channel,
 * room id and uid, registers its own listener on the shared event callback, reapplies the stored
 * room mode and then asks the engine to join. That listener sets JOIN_SUCCESS, and leaveRoom
 * undoes the join. Most other methods forward to the engine when one is held and otherwise log and
 * return a sentinel.
 */
package tv.athena.live.streambase.thunder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import tv.athena.core.axis.Axis;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.hiidoreport.SMThunderReportUtil;
import tv.athena.live.streambase.hiidoreport.ThunderFunction;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.AppIDSet;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.Versions;
import tv.athena.live.streambase.utils.CheckThunderAppIdUtil;
import tv.athena.live.streambase.utils.SafeTypeParser;
import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderapi.IAthAudioFilePlayer;
import tv.athena.live.thunderapi.IAthThunderEngineApi;
import tv.athena.live.thunderapi.callback.IAthAudioFrameObserver;
import tv.athena.live.thunderapi.callback.IAthThunderLogCallback;
import tv.athena.live.thunderapi.callback.IAthThunderMediaExtraInfoCallback;
import tv.athena.live.thunderapi.util.IAthAudioUtil;
import tv.athena.live.thunderapi.wrapper.AthThunderCustomVideoSource;

/**
 * Thunder的封装类
 */
public class ThunderManager {

    private static final String TAG = "ThunderManager";

    /**
     * Only joinRoom sets JOINING and only mEventListener sets JOIN_SUCCESS; leaveRoom and deInit
     * return it to IDLE. setMediaMode and joinRoom refuse to act unless it is IDLE.
     */
    private ThunderState mState = ThunderState.IDLE;

    /**
     * Each state carries a readable description passed to its constructor.
     */
    public enum ThunderState {
        /**
         * 正在加入Thunder
         */
        JOINING("正在加入Thunder"),
        /**
         * 加入Thunder成功
         */
        JOIN_SUCCESS("加入Thunder成功"),
        /**
         * 初始化阶段
         */
        IDLE("初始化阶段");

        String mDescription;

        ThunderState(String description) {
            mDescription = description;
        }
    }


    /**
     * Thunder引擎，init后获取，deInit后置空
     */
    private IAthThunderEngineApi mEngine;

    /**
     * Holder is loaded on the first call, and JVM class initialization creates the single instance
     * exactly once, even under concurrent calls.
     */
    public static ThunderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Unlike the forwarding methods, this one fetches the engine from Axis itself when none is
     * held, so it can run before init. If Axis has no service it only logs and returns.
     */
    public void useOthersThunderEngine(boolean use) {
        YLKLog.i(TAG, "useOthersThunderEngine mEngine:%s",
                mEngine);
        if (mEngine == null) {
            mEngine = Axis.Companion.getService(IAthThunderEngineApi.class);
        }
        if (mEngine == null) {
            YLKLog.i(TAG, "useOthersThunderEngine mEngine is still null!!");
            return;
        }
        mEngine.useOthersThunderEngine(use);
    }

    private static class Holder {
        private static final ThunderManager INSTANCE = new ThunderManager();
    }

    /**
     * Maps engine log levels onto YLKLog: 4 goes to error, 3 to warn and 1 to debug. Any other
     * level, for example 2 or 0, goes to info, and the engine's tag and message are passed through
     * unchanged.
     */
    private IAthThunderLogCallback mLogCallback = new IAthThunderLogCallback() {
        @Override
        public void onThunderLogWithLevel(int logLevel, String tag, String message) {
            switch (logLevel) {
                case 4:
                    YLKLog.e(tag, message);
                    break;
                case 3:
                    YLKLog.w(tag, message);
                    break;
                case 1:
                    YLKLog.d(tag, message);
                    break;
                default:
                    YLKLog.i(tag, message);
                    break;
            }
        }
    };

    /**
     * 构造函数，初始化事件回调
     */
    private ThunderManager() {
        YLKLog.i(TAG, "constructor init event callback init");
        // Both callbacks are built once here and reused by every init, so listeners registered on
        // them survive deInit followed by a new init.
        mAthLiveThunderEventCallback = new AthLiveThunderEventCallback();
        mAthMediaExtraCallback = new AthLiveMediaExtraCallback();
    }

    /**
     * 初始化Thunder引擎，必须调用成功Thunder才可以使用，与deInit配对使用
     *
     * @param context  应用的Context，不能为空
     * @param appId    Thunder分配的AppId
     * @param sceneId  Thunder分配的SceneId
     */
    public void init(Context context, String appId, long sceneId) {
        // Passes 0, which init treats as a normal creation rather than an appId switch.
        init(context, appId, sceneId, 0);
    }

    /**
     * 初始化Thunder引擎，必须调用成功Thunder才可以使用，与deInit配对使用
     *
     * @param context           应用的Context，不能为空
     * @param appId             Thunder分配的AppId
     * @param sceneId           Thunder分配的SceneId
     * @param switchAppIdAction 1为切换appId，其他为普通创建
     */
    public void init(Context context, String appId, long sceneId, int switchAppIdAction) {
        // The engine is fetched again on every init. If Axis returns null, mEngine stays null and
        // the forwarding methods fall back to their error returns.
        mEngine = Axis.Companion.getService(IAthThunderEngineApi.class);
        if (mEngine == null) {
            YLKLog.e(TAG, "init: null mEngine");
            return;
        }
        YLKLog.i(TAG, "init: " + mLogCallback);

        Versions versions = Env.instance().getVersions();
        if (versions != null) {
            // getThunderVer reads the mEngine just assigned, so the real engine version is
            // recorded here instead of "no thunder".
            versions.thunderVersion = getThunderVer();
        }
        // The log callback is set before createEngine so messages emitted during creation can
        // reach YLKLog.
        mEngine.setLogCallback(mLogCallback);
        // Only the value 1 takes the overload that passes switchAppIdAction; any other value, 0
        // included, uses the plain createEngine. Both branches install the same media-extra
        // callback.
        if (switchAppIdAction != 1) {
            mEngine.createEngine(context, appId, sceneId, Env.instance().getArea(), mAthLiveThunderEventCallback);
            mEngine.setMediaExtraInfoCallback(mAthMediaExtraCallback);
        } else {
            mEngine.createEngine(context, appId, sceneId, Env.instance().getArea(), switchAppIdAction, mAthLiveThunderEventCallback);
            mEngine.setMediaExtraInfoCallback(mAthMediaExtraCallback);
        }

        mEngine.setUse64bitUid(Env.instance().isUse64bitUid());
        // Tells the shared event callback that an engine now exists, after creation and the 64-bit
        // uid setting.
        mAthLiveThunderEventCallback.onInitThunderEngine();
        YLKLog.i(TAG, "init appId: %s, sceneId: %s, areaType: %s, isUser64bitUid: %b, switchAppIdAction: %s , thunder ver== :%s",
                appId, sceneId, Env.instance().getArea(), Env.instance().isUse64bitUid(), switchAppIdAction, getThunderVer());
    }

    /**
     * 去初始化Thunder引擎，与init配对使用
     */
    public void deInit() {
        // Fetched from Axis instead of using mEngine, so destroyEngine still reaches the service
        // when mEngine is null, for instance after a failed init.
        mEngine = Axis.Companion.getService(IAthThunderEngineApi.class);
        if (mEngine == null) {
            YLKLog.e(TAG, "deInit: null == mEngine");
            return;
        }

        YLKLog.i(TAG, "deInit");
        // IDLE is restored first, so a later joinRoom is accepted. The leave notification is sent
        // before the engine is destroyed.
        mState = ThunderState.IDLE;
        mAthLiveThunderEventCallback.notifyLeaveRoomByDestroyEngine();
        mEngine.destroyEngine();
        // With the reference cleared, checkEngineCreated returns false and forwarding methods
        // return their sentinels until the next init.
        mEngine = null;
    }

    /**
     * 是否已经创建了ThunderSDK引擎
     *
     * @return true：已创建  false：没有创建
     */
    public boolean checkEngineCreated() {

        // False when no engine is held, either before a successful init or after deInit; otherwise
        // the engine decides.
        if (null == mEngine) {
            return false;
        }

        return mEngine.checkEngineCreated();
    }

    /**
     * 获取当前Thunder引擎Appid，获取不到引擎时返回-1
     */
    public long getCurrentEngineAppId() {

        // Queries the Axis service directly, so an answer still comes after deInit has cleared
        // mEngine. -1 means the service is absent; switchAppId reads 0 as "not initialized".
        IAthThunderEngineApi engineApi = Axis.Companion.getService(IAthThunderEngineApi.class);

        if (engineApi == null) {
            YLKLog.e(TAG, "deInit: null == engineApi");
            return -1;
        }

        return engineApi.getCurrentInitAppId();
    }

    @Nullable
    public IAthThunderEngineApi getEngine() {
        return mEngine;
    }

    /**
     * Without an engine the observer is dropped, not queued, so it must be registered after init.
     */
    public void registerAudioFrameObserver(IAthAudioFrameObserver observer) {
        if (mEngine != null) {
            mEngine.registerAudioFrameObserver(observer);
        } else {
            YLKLog.e(TAG, "registerAudioFrameObserver error");
        }
    }

    /**
     * Registrations go to the constructor-built callback object, which init installs on each new
     * engine, so they outlive engine re-creation.
     */
    public void registerMediaExtraListener(IAthThunderMediaExtraInfoCallback callback) {
        if (mAthMediaExtraCallback != null) {
            mAthMediaExtraCallback.registerExtraCallback(callback);
        } else {
            YLKLog.e(TAG, "registerMediaExtraListener error");
        }
    }

    public void unRegisterMediaExtraListener(IAthThunderMediaExtraInfoCallback callback) {
        if (mAthMediaExtraCallback != null) {
            mAthMediaExtraCallback.unRegisterExtraCallback(callback);
        } else {
            YLKLog.e(TAG, "unRegisterExtraCallback error");
        }
    }

    private AthLiveThunderEventCallback mAthLiveThunderEventCallback;

    private AthLiveMediaExtraCallback mAthMediaExtraCallback;

    /**
     * Listeners are added to the same constructor-built event callback that joinRoom uses for
     * mEventListener.
     */
    public void registerThunderEventListener(AbscThunderEventListener listener) {
        if (mAthLiveThunderEventCallback != null) {
            mAthLiveThunderEventCallback.registerThunderEventListener(listener);
        } else {
            YLKLog.e(TAG, "registerThunderEventListener error");
        }
    }

    public void unRegisterThunderEventListener(AbscThunderEventListener listener) {
        if (mAthLiveThunderEventCallback != null) {
            mAthLiveThunderEventCallback.unRegisterRtcEventListener(listener);
        } else {
            YLKLog.e(TAG, "unRegisterThunderEventListener error");
        }
    }

    /**
     * 配置Thunder参数
     *
     * @param parameter 输入json类型的参数
     * @return 引擎返回的结果，不可设置时返回Integer.MIN_VALUE
     */
    public int setCompatParameter(String parameter) {
        // Returns Integer.MIN_VALUE unless Env reports the YY series and an engine is held;
        // otherwise it returns the engine's result.
        if (!Env.instance().isYYSeries() || mEngine == null) {
            YLKLog.e(TAG, "setCompatParameter error");
            return Integer.MIN_VALUE;
        }

        int ret = mEngine.setParameters(parameter);
        YLKLog.i(TAG, "setCompatParameter: %s, result:%d", parameter, ret);
        return ret;
    }

    /**
     * 必须在加入房间前调用
     *
     * @param mediaMode 模式
     */
    public void setMediaMode(int mediaMode) {
        // Once joinRoom has moved the state off IDLE, calls are ignored until leaveRoom or deInit.
        if (mState != ThunderState.IDLE) {
            YLKLog.e(TAG, "setMediaMode: must be called before join room");
            return;
        }

        if (mEngine != null) {
            int result = mEngine.setMediaMode(mediaMode);
            YLKLog.i(TAG, "setMediaMode: %d, result:%d", mediaMode, result);
        } else {
            YLKLog.e(TAG, "setMediaMode: null mEngine");
        }
    }

    /**
     * Default 0. joinRoom reapplies this value through setRoomMode just before joining.
     */
    private int mCurrentRoomMode = 0;

    public void setRoomMode(int roomMode) {
        /**
         * 设置当前room mode
         */
        mCurrentRoomMode = roomMode;

        // The mode is stored above before this check, so it is kept for the next joinRoom even
        // when the appId check fails or no engine is held.
        if (!CheckThunderAppIdUtil.INSTANCE.checkThunderAppIdLegality()) {
            YLKLog.e(TAG, "setRoomMode fail, thunder invalid, roomMode:%d", roomMode);
            return;
        }

        if (mEngine != null) {
            YLKLog.i(TAG, "setRoomMode: %d", roomMode);
            mEngine.setRoomMode(roomMode);
        } else {
            YLKLog.e(TAG, "setRoomMode error:%d", roomMode);
        }
    }

    /**
     * 加入频道
     *
     * @param channel 需要加入的频道
     * @param uid     加入频道的用户Uid
     * @param token   验证用的token
     */
    public void joinRoom(byte[] token, Channel channel, String uid) {
        YLKLog.i(TAG, "joinRoom: channel:%s, uid:%s, mThunderState:%s", channel, uid, mState);

        // A second join while JOINING or JOIN_SUCCESS, or a join with no engine, is refused with
        // only a log.
        if (mState != ThunderState.IDLE || mEngine == null) {
            YLKLog.e(TAG, "joinRoom error");
            return;
        }
        // Outside the YY series, stopAllRemoteVideoStreams and stopAllRemoteAudioStreams are both
        // called with true before the join.
        if (!Env.instance().isYYSeries()) {
            mEngine.stopAllRemoteVideoStreams(true);
            mEngine.stopAllRemoteAudioStreams(true);
        }
        SMThunderReportUtil.INSTANCE.callThunderFunction(ThunderFunction.CallJoinThunderRoomFunction.INSTANCE);

        mChannel = channel;
        // The room id is the channel's subStr, so channel must be non-null.
        mRoomId = channel.subStr;
        mUid = uid;
        // Registers mEventListener so the engine's join-success callback can advance mState.
        mAthLiveThunderEventCallback.registerThunderEventListener(mEventListener, true);
        // Re-sends the stored room mode before the engine join, including a mode set earlier while
        // no engine was held.
        setRoomMode(mCurrentRoomMode);
        YLKLog.i(TAG, "joinRoom mRoomId: " + mRoomId + " ; mUid: " + mUid);
        // JOINING is set before the engine call, so a success callback from the engine's thread is
        // not overwritten, and only when the state was IDLE, so a second joinRoom is refused until
        // leaveRoom or deInit.
        mState = ThunderState.JOINING;
        mEngine.joinRoom(token, mRoomId, mUid);
    }

    /**
     * 退出频道
     */
    public void leaveRoom() {
        YLKLog.i(TAG, "leaveRoom: mThunderState:%s", mState);
        // Acts only while JOINING or JOIN_SUCCESS. Local state is reset even when no engine is
        // held, but only the engine's leaveRoom is skipped in that case.
        if (mState != ThunderState.IDLE) {
            if (mEngine != null) {
                mEngine.leaveRoom();
            }
            mRoomId = null;
            mChannel = null;
            // Removes the listener that joinRoom registered, so it no longer advances mState on
            // later callbacks.
            mAthLiveThunderEventCallback.unRegisterRtcEventListener(mEventListener);
            mState = ThunderState.IDLE;
        } else {
            YLKLog.e(TAG, "leaveRoom error");
        }
    }

    /**
     * All three are set by joinRoom. leaveRoom clears mRoomId and mChannel but keeps mUid, so
     * getRtcUid still returns the last uid.
     */
    private String mRoomId;
    private String mUid;
    private Channel mChannel;

    public Channel getChannel() {
        return mChannel;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ThunderState getThunderState() {
        return mState;
    }

    public String getRtcUid() {
        return mUid;
    }

    /**
     * Returns the literal "no thunder" when no engine is held; init stores this result into
     * Versions.
     */
    public String getThunderVer() {
        if (mEngine != null) {
            return mEngine.getVersion();
        } else {
            YLKLog.e(TAG, "getThunderVer error");
        }
        return "no thunder";
    }

    public void switchAppId(Context context, String appId, long sceneId) {


        // Three cases follow. With current 0 a normal init runs. With current 1234 and appId
        // "5678" an init with action 1 switches the appId. With equal ids no init runs. If Axis
        // lacks the service, -1 triggers the switch branch, whose init then logs a null engine and
        // returns.
        long currentInitEngineAppId = getCurrentEngineAppId();
        long tempAppId = SafeTypeParser.parseLong(appId);
        YLKLog.i(TAG, "switchAppId: appId:%s, sceneId:%s, currentInitEngineAppId:%d", appId, sceneId, currentInitEngineAppId);
        if (currentInitEngineAppId != 0 && currentInitEngineAppId != tempAppId) {
            /**
             * 发现不一致的场景，强制手动切换下thunder的appid
             */
            YLKLog.i(TAG, "switchAppId currentInitEngineAppId != tempAppid , can switch");
            init(context, appId, sceneId, 1);
        }

        if (currentInitEngineAppId == 0) {
            /**
             * 判断一下，没有初始化thunder的时候，进行一个 初始化，相当于thunder.create()
             */
            init(context, appId, sceneId, 0);
        }

        // Both AppIDSet fields get the same parsed int; a non-numeric appId becomes 0 through the
        // default.
        AppIDSet appIDSet = new AppIDSet(SafeTypeParser.safeParseInt(appId, 0), SafeTypeParser.safeParseInt(appId, 0));
        Env.instance().setAppIDs(appIDSet);
        int appIdIntValue = SafeTypeParser.safeParseInt(appId, 0);
        YLKLog.i(TAG, "switchAppId appIdIntValue:" + appIdIntValue);
        // The service appId is updated only when the parse gave a nonzero value, so "abc" or "0"
        // leave it untouched, while Env was already updated above.
        if (appIdIntValue != 0) {
            /**
             * 更新服务的appid信息
             */
            YLKEngine.getInstance().updateServiceAppId(SafeTypeParser.safeParseInt(appId, 0));
        }
    }

    /**
     * msgData must be non-null because its length is logged before forwarding. Integer.MIN_VALUE
     * means no engine was held.
     */
    public int sendUserAppMsgData(byte[] msgData) {

        if (mEngine != null) {
            YLKLog.i(TAG, "sendUserAppMsgData length:" + msgData.length);
            return mEngine.sendUserAppMsgData(msgData);
        } else {
            YLKLog.e(TAG, "sendUserAppMsgData error");
        }
        return Integer.MIN_VALUE;
    }

    @Nullable
    public IAthAudioFilePlayer createAudioFilePlayer() {
        if (mEngine != null) {
            return mEngine.createAthAudioFilePlayer();
        } else {
            YLKLog.e(TAG, "createAudioFilePlayer error");
        }
        return null;
    }

    @Nullable
    public IAthAudioUtil getAudioUtil() {
        if (mEngine != null) {
            return mEngine.getAudioUtil();
        } else {
            YLKLog.e(TAG, "getAudioUtil error");
        }
        return null;
    }

    /**
     * A null videoSource is logged as "null" and still forwarded; -1 means no engine was held.
     */
    public int setCustomVideoSource(AthThunderCustomVideoSource videoSource) {
        YLKLog.i(TAG, "setCustomVideoSource videoSource:" + (videoSource == null ? "null" : videoSource.hashCode()));
        if (mEngine != null) {
            return mEngine.setCustomVideoSource(videoSource);
        }
        return -1;
    }

    /**
     * -1 signals that no engine was held; otherwise the engine's value is returned.
     */
    public int covertBitmap2TextureId(Bitmap bitmap) {
        if (mEngine != null) {
            return mEngine.covertBitmap2TextureId(bitmap);
        }
        return -1;
    }

    public void releaseTexture() {
        YLKLog.i(TAG, "releaseTexture");
        if (mEngine != null) {
            mEngine.releaseTexture();
        }
    }

    /**
     * Registered only while a join is active. onJoinRoomSuccess sets JOIN_SUCCESS and then passes
     * the join to the callback's cache. onLeaveRoom does not change mState; only leaveRoom and
     * deInit reset it.
     */
    public AbscThunderEventListener mEventListener = new AbscThunderEventListener() {
        @Override
        public void onJoinRoomSuccess(final String channel, final String uid, final int elapsed) {
            super.onJoinRoomSuccess(channel, uid, elapsed);

            mState = ThunderState.JOIN_SUCCESS;

            mAthLiveThunderEventCallback.notifyOnJoinRoomSuccessToCache(channel, uid, elapsed);
        }

        @Override
        public void onLeaveRoom(AthThunderEventHandler.RoomStats status) {
            super.onLeaveRoom(status);
        }
    };

}
