/*
 * Runs one live-room session. join checks its parameters, records the uid and channel, moves the
 * shared Env state to Pending and then to Joined, and tells registered LiveEventHandlers on the
 * main thread. The ThunderManager room is joined only while the role is Anchor. Both that join and
 * role switches are queued as named ops with MethodHoldingCaller under the ThunderJoin key, and
 * each op reports opDone either in place or from onJoinRoomSuccess. Undo steps are pushed onto a
 * Cleanup during joining; leave runs them through performCleaning, which also returns Env to Idle.
 * The preferred and last-used video gear and line number are kept here, and the last values are
 * reset to the preferred ones on every join and leave.
 */
package tv.athena.live.streambase;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streambase.avptoken.AvpTokenManager;
import tv.athena.live.streambase.config.ILiveKitConfigAppKeyFetcher;
import tv.athena.live.streambase.hiidoreport.CdnPlayerFunction;
import tv.athena.live.streambase.hiidoreport.SMCdnPlayerReportUtil;
import tv.athena.live.streambase.hiidoreport.SMHiidoReportUtil;
import tv.athena.live.streambase.hiidoreport.SMThunderReportUtil;
import tv.athena.live.streambase.hiidoreport.ThunderFunction;
import tv.athena.live.streambase.http.HttpManager;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.ClientRole;
import tv.athena.live.streambase.model.LiveEventHandler;
import tv.athena.live.streambase.model.YLKJoinParams;
import tv.athena.live.streambase.services.LineProtocolTest;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.threading.RunInMain;
import tv.athena.live.streambase.thunder.AbscThunderEventListener;
import tv.athena.live.streambase.thunder.ThunderCompat;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.streambase.utils.Cleanup;
import tv.athena.live.streambase.utils.MethodHoldingCaller;

public class YLKLive {
    /**
     * Callback that iterateEventHandlers applies to each registered handler; every visit is posted
     * separately through RunInMain.dispatch.
     */
    private interface EventHandlerVisitor {
        void visit(LiveEventHandler handler);
    }

    private static final String TAG = "ylk==YLKLive";

    /**
     * 设置销毁监听
     *
     * @param destroyListener
     */
    public void setDestroyListener(DestroyListener destroyListener) {
        this.destroyListener = destroyListener;
    }

    public static interface DestroyListener {
        void onDestroy();
    }

    /**
     * Called at the end of destroy, after any leave has already run.
     */
    private DestroyListener destroyListener;

    /**
     * Zero means no session: join and changeUid reject 0, and notifyJoinFail and the pushed
     * cleanups set it back to 0. It is volatile because posted tasks and ops read it as well.
     */
    private volatile long uid = 0;
    /**
     * The json passed to join; getChannelSource returns it, or null when it is empty.
     */
    private String channelSource;

    /**
     * Holds the undo steps pushed by join, start and the Anchor room join under a label each;
     * performCleaning flushes them on leave.
     */
    private final Cleanup cleanups = new Cleanup(TAG);
    private Runnable joinTask;
    private Handler joinHandler = new Handler(Looper.getMainLooper());
    /**
     * join treats a non-Idle Env as an error only while this is 0, and performCleaning sets it
     * back to 0.
     */
    private final AtomicInteger joinCount = new AtomicInteger(0);
    /**
     * Every add, remove and iteration synchronizes on this set itself, so iterateEventHandlers can
     * take a stable snapshot.
     */
    private final Set<LiveEventHandler> handlers;
    /**
     * Passed to setMediaModeInner just before the Anchor joins the room; setMediaMode only stores
     * it.
     */
    private MediaMode mediaMode = MediaMode.VIDEO_AUDIO;
    private int mediaModeCallTimes = 0;
    /**
     * Each call count is appended to an op name so every queued op gets a distinct one, e.g. the
     * first role change is "opRole0" and the next "opRole1".
     */
    private int clientRoleCallTimes = 0;
    private int joinCallTimes = 0;
    /**
     * Created lazily by addLiveChangeEventHandler, so it stays null until the first handler is
     * added.
     */
    private List<LiveChangeEventHandler> liveChangeEventHandlers = null;

    /**
     * thunder 事件监听
     */
    private AbscThunderEventListener mEventListener = null;

    /**
     * Its uid is kept in step by join and changeUid; it is initialised just before the room join
     * and de-initialised in thunderLeaveRoom.
     */
    private AvpTokenManager avpTokenManager = new AvpTokenManager();

    private Channel channel;
    private YLKJoinParams mJoinParams;
    /**
     * join's assignment of channel and getChannel synchronize on this lock.
     */
    private Object channelLock = new Object();
    /**
     * Defaults to Audience, so start reports Joined at once unless Anchor was set before join.
     */
    private ClientRole role = ClientRole.Audience;

    /**
     * 默认档位和记录档位的定义
     */
    private VideoGearInfo preferGear = new VideoGearInfo(2, "高清", 200, 0);
    /**
     * Volatile because it may be read from other threads; join and leave reset it to preferGear.
     */
    private volatile VideoGearInfo lastGear = preferGear;
    // 默认线路设置成-1
    private int preferLineNum = -1;
    /**
     * Follows preferLineNum's default of -1 and is reset to preferLineNum on join and leave.
     */
    private volatile int lastLineNum = preferLineNum;
    /**
     * Only stored here and returned by getQualitySwitchStrategy.
     */
    private int qualitySwitchStrategy = 0;
    public long currentStreamVersion = 0L;
    public long mixSequence = 0L;

    private String mCdps = "";


    // 加入 thunder 房间的触发来源
    private enum JoinThunderFrom {
        JOIN, ROLE, MEDIA_MODE;
    }

    public static enum MediaMode {
        VIDEO_AUDIO, ONLY_AUDIO
    }


    // package private
    YLKLive() {
        handlers = new HashSet<>();
    }

    @Override
    public String toString() {
        return "YLKLive{" +
                "hash=" + hashCode() +
                ", channel=" + channel +
                ", uid=" + uid +
                '}';
    }

    public void setCdps(String cdps) {
        this.mCdps = cdps;
    }

    public String getCdps() {
        return this.mCdps;
    }

    public int join(long uid, String topStr, String subStr) {
        return join(uid, topStr, subStr, null);
    }

    public int join(long uid, String topStr, String subStr, String json) {
        // appId is read here only for the log line; the overload then builds YLKJoinParams and
        // uses the main join.
        int appId = Env.instance().appIDs().ent;
        YLKLog.i(TAG, "spd==join: uid:%d, topCid:%s, subCid:%s, json:%s, ver==:%s, appId:%d",
                uid, topStr, subStr, json, Env.instance().getVersions(), appId);
        YLKJoinParams ylkJoinParams = new YLKJoinParams();
        ylkJoinParams.setUid(uid);
        ylkJoinParams.setTopStr(topStr);
        ylkJoinParams.setSubStr(subStr);
        ylkJoinParams.setJson(json);
        return join(ylkJoinParams);
    }

    public int join(YLKJoinParams joinParams) {
        YLKLog.i(TAG, "spd== join: " + joinParams);

        // These checks run before any state changes, so a rejected call leaves the session
        // untouched. A zero uid returns 3004, and an empty top or sub string returns 2001.
        if (joinParams.getUid() == 0) {
            return 3004;
        }
        if (TextUtils.isEmpty(joinParams.getTopStr())) {
            return 2001;
        }
        if (TextUtils.isEmpty(joinParams.getSubStr())) {
            return 2001;
        }

        // A second join while Env is not Idle returns 1, unless joinCount is nonzero.
        if (Env.instance().state() != Env.State.Idle) {
            if (joinCount.get() == 0) {
                YLKLog.e(TAG, "join: state:%s not Idle", Env.instance().state());
                return 1;
            }
        }

        int appId = Env.instance().appIDs().ent;
        YLKLog.i(TAG, "join with params appId:%s", appId);

        // 重置档位变量
        lastGear = preferGear;
        lastLineNum = preferLineNum;

        //一进直播间，同步角色
        if (!FP.empty(liveChangeEventHandlers)) {
            List<LiveChangeEventHandler> handlers = new ArrayList<>(liveChangeEventHandlers);
            for (LiveChangeEventHandler handler : handlers) {
                handler.syncRole(role);
            }
        }

        uid = joinParams.getUid();
        // The uid is pushed to the report util and the token manager first, so both already hold
        // it when the room join later asks for a token.
        SMHiidoReportUtil.INSTANCE.setUid(uid).setTopStr(joinParams.getTopStr()).setSubStr(joinParams.getSubStr());
        avpTokenManager.updateUid(uid);

        channelSource = joinParams.getJson();

        mJoinParams = joinParams;

        synchronized (channelLock) {
            // Empty sub strings were already rejected above, so only "0" reaches this branch. It
            // uses the top string as sub, e.g. top "123" with sub "0" gives Channel("123", "123",
            // …). The last argument is true when json is non-empty.
            if (FP.empty(joinParams.getSubStr()) || "0".equals(joinParams.getSubStr())) {
                channel = new Channel(joinParams.getTopStr(), joinParams.getTopStr(), !FP.empty(joinParams.getJson()));
            } else {
                channel = new Channel(joinParams.getTopStr(), joinParams.getSubStr(), !FP.empty(joinParams.getJson()));
            }
        }
        // Env becomes Pending before handlers hear onJoining. The posted visitor reads the channel
        // field when it runs, not when this call is made.
        changeState(Env.State.Pending);
        iterateEventHandlers(new EventHandlerVisitor() {

            @Override
            public void visit(LiveEventHandler handler) {
                handler.onJoining(channel);
            }
        });

        // Pushed before start adds its own cleanup, so leave can clear uid, channel and
        // channelSource even if the room join never finishes.
        cleanups.push("reset (uid, channel)", new Runnable() {
            @Override
            public void run() {
                channel = null;
                uid = 0;
                channelSource = null;
            }
        });

        // start decides whether the join is reported at once or only after the room join succeeds.
        start();

        return 0;
    }

    public void setConfigAppKeyFetcher(final ILiveKitConfigAppKeyFetcher appKeyFetcher) {
        Env.instance().setAppKeyFetcher(appKeyFetcher);
    }

    public void setMediaMode(MediaMode mode) {
        YLKLog.i(TAG, "setMediaMode: from:%s to :%s", this.mediaMode, mode);
        this.mediaMode = mode;
    }

    public MediaMode getMediaMode() {
        return mediaMode;
    }

    private void setMediaModeInner(final MediaMode mode) {
        int thundeMode = mode == MediaMode.VIDEO_AUDIO ? 1 : 2;
        thundeMode = 1;
        ThunderManager.getInstance().setMediaMode(thundeMode);
    }

    public void setRoomMode(int mode) {
        ThunderManager.getInstance().setRoomMode(mode);
    }

    private void start() {
        // An Audience is marked Joined at once. An Anchor stays Pending until onJoinRoomSuccess
        // for a JOIN op moves it to Joined.
        final boolean isAnchor = ClientRole.Anchor.equals(role);
        YLKLog.i(TAG, "ChannelManager joinStart, isAnchor:%b", isAnchor);
        // 主播要等 thunder 真正加入成功
        if (!isAnchor) {
            changeState(Env.State.Joined);
            iterateEventHandlers(new EventHandlerVisitor() {

                @Override
                public void visit(LiveEventHandler handler) {
                    handler.onJoinSuccess(channel);
                }
            });

        }
        // On leave this posts onLeave to each handler and clears channel. uid and channelSource
        // are cleared inside the posted visits, so that happens only when at least one handler is
        // registered.
        cleanups.push("onLeave", new Runnable() {
            @Override
            public void run() {
                iterateEventHandlers(new EventHandlerVisitor() {
                    @Override
                    public void visit(final LiveEventHandler handler) {
                        handler.onLeave();
                        uid = 0;
                        channelSource = null;
                    }
                });
                channel = null;
            }
        });

        // Builds the name that thunderJoinRoom and its listener later hand to opDone, then bumps
        // the counter.
        final String opName = "opJoin" + joinCallTimes;
        joinCallTimes++;
        MethodHoldingCaller.INSTANCE.opStart(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), new MethodHoldingCaller.OpInfo(opName, new MethodHoldingCaller.Op() {
            @Override
            public void execute( @NotNull String op) {
                // The return value is ignored here: for JOIN, thunderJoinRoom or its listener
                // reports opDone itself in every case where it does so.
                thunderJoinRoom(null, true, JoinThunderFrom.JOIN, op);
            }
        }));
        SMThunderReportUtil.INSTANCE.setJoinYLKStatus(ThunderFunction.CallJoinYLKRoom.INSTANCE);
        SMCdnPlayerReportUtil.INSTANCE.setJoinYLKStatus(CdnPlayerFunction.CallJoinYLKRoom.INSTANCE);


    }

    public void leave() {
        YLKLog.i(TAG, "leave ");

        // Cleanups run before the reports and managers are told about the leave, and
        // performCleaning also sets Env to Idle and joinCount to 0.
        performCleaning(null);
        SMThunderReportUtil.INSTANCE.setJoinYLKStatus(ThunderFunction.CallLeaveYLKRoom.INSTANCE);
        SMCdnPlayerReportUtil.INSTANCE.setJoinYLKStatus(CdnPlayerFunction.CallLeaveYLKRoom.INSTANCE);
        SMHiidoReportUtil.INSTANCE.setUid(-1).setTopStr("").setSubStr("");
        LineProtocolTest.INSTANCE.onLeave();
        HttpManager.INSTANCE.leave();
        MethodHoldingCaller.INSTANCE.leaveChannel();

        // Mirrors join's reset, so gear and line number selected in the old room don't carry over.
        lastGear = preferGear;
        lastLineNum = preferLineNum;
    }

    public void destroy() {
        YLKLog.i(TAG, "destroy: state:%s", Env.instance().state());
        // leave runs only when Env is not Idle, so destroying an idle instance just notifies
        // destroyListener.
        if (Env.instance().state() != Env.State.Idle) {
            leave();
        }

        if (destroyListener != null) {
            destroyListener.onDestroy();
        }
    }

    public Env.State getState() {
        return Env.instance().state();
    }

    public int addEventHandler(LiveEventHandler eventHandler) {
        synchronized (handlers) {
            handlers.add(eventHandler);
        }

        // A handler added after the join is told onJoinSuccess right away. Unlike
        // iterateEventHandlers, this call happens on the caller's thread, not through RunInMain.
        if (Env.instance().state() == Env.State.Joined && channel != null) {
            YLKLog.i(TAG, "addEventHandler: cur is joined, notify onJoinSuccess immediately");
            eventHandler.onJoinSuccess(channel);
        }

        return 0;
    }

    public int removeEventHandler(LiveEventHandler eventHandler) {
        synchronized (handlers) {
            handlers.remove(eventHandler);
        }
        return 0;
    }

    public interface RoleChangeEvent {
        void changeSuccess();

        void changeFailed();
    }

    public void setClientRole(final ClientRole role, RoleChangeEvent roleChangeEvent) {
        setClientRole(role, true, roleChangeEvent);
    }

    public void setClientRole(final ClientRole role, final boolean updateImmediate, RoleChangeEvent roleChangeEvent) {
        final RoleChangeEvent roleChangeEvent2 = roleChangeEvent;
        // The role change always runs through RunInMain.dispatch, so setClientRoleInner and its op
        // are started from the main-thread path.
        RunInMain.dispatch(new Runnable() {
            @Override
            public void run() {
                setClientRoleInner(role, updateImmediate, roleChangeEvent2);
            }
        });
    }


    private void setClientRoleInner(final ClientRole role,final boolean updateImmediate, final RoleChangeEvent roleChangeEvent) {
        YLKLog.i(TAG, "setClientRole: from:%s to %s, updateImmediate:%b, roleChangeEvent:%s",
                this.role, role, updateImmediate, roleChangeEvent);

        // A null role is ignored without invoking roleChangeEvent.
        if (role == null) {
            return;
        }
        // The field changes before the op is queued. thunderJoinRoom reads this.role when the op
        // executes, so a newer role set in the meantime is the one it sees.
        this.role = role;

        final String opName = "opRole" + clientRoleCallTimes;
        clientRoleCallTimes++;
        MethodHoldingCaller.INSTANCE.opStart(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), new MethodHoldingCaller.OpInfo(opName, new MethodHoldingCaller.Op() {
            @Override
            public void execute( @NotNull String op) {
                // Audience leaves the room at once, reports success and finishes the op in place.
                if (role == ClientRole.Audience) {
                    thunderLeaveRoom();
                    changeRole(ClientRole.Audience, updateImmediate);
                    if (roleChangeEvent != null) {
                        roleChangeEvent.changeSuccess();
                    }
                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), op);
                }
                // For Anchor, true from thunderJoinRoom means the op is still open and is finished
                // here. False means it was already finished in thunderJoinRoom, or will be
                // finished by onJoinRoomSuccess, which then calls changeRole and changeSuccess
                // itself.
                if (role == ClientRole.Anchor) {
                    boolean opDone = thunderJoinRoom(roleChangeEvent, updateImmediate, JoinThunderFrom.ROLE, op);
                    if (opDone) {
                        changeRole(ClientRole.Anchor, updateImmediate);
                        if (roleChangeEvent != null) {
                            roleChangeEvent.changeSuccess();
                        }
                        MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), op);
                    }
                }
            }
        }));

    }

    public ClientRole getClientRole() {
        return this.role;
    }

    private void changeRole(ClientRole role, boolean updateImmediate) {
        // The list is copied so a handler that adds or removes handlers during the callback does
        // not disturb the loop.
        if (!FP.empty(liveChangeEventHandlers)) {
            List<LiveChangeEventHandler> handlers = new ArrayList<>(liveChangeEventHandlers);
            for (LiveChangeEventHandler handler : handlers) {
                handler.roleChanged(role, updateImmediate);
            }
        }
    }

    public void addLiveChangeEventHandler(LiveChangeEventHandler liveChangeEventHandler) {
        // The list is replaced whenever FP.empty reports it empty, including when it is still
        // null.
        if (FP.empty(liveChangeEventHandlers)) {
            liveChangeEventHandlers = new ArrayList<>();
        }
        liveChangeEventHandlers.add(liveChangeEventHandler);
    }

    public void removeLiveChangeEventHandler(LiveChangeEventHandler liveChangeEventHandler) {
        if (!FP.empty(liveChangeEventHandlers)) {
            liveChangeEventHandlers.remove(liveChangeEventHandler);
        }
    }

    public String getChannelSource() {
        // Empty json gives null; otherwise a new String with the same text is returned.
        return FP.empty(channelSource) ? null : new String(channelSource);
    }

    public Channel getChannel() {
        synchronized (channelLock) {
            return channel;
        }
    }

    public void notifyJoinFail(final int code, final String msg) {
        // uid and channel are cleared and Env set to Idle before the failure is posted to
        // handlers, so a handler sees the reset state.
        uid = 0;
        channel = null;
        changeState(Env.State.Idle);
        iterateEventHandlers(new EventHandlerVisitor() {
            @Override
            public void visit(LiveEventHandler handler) {
                handler.onJoinFailed(code, msg);
            }
        });
    }


    public boolean changeUid(long uid) {
        // Only an Audience may switch to a nonzero uid. The new uid goes to the token manager and
        // report util; the joined channel and Env state stay unchanged.
        if (uid == 0) {
            YLKLog.e(TAG, "cu==changeUid fail, newUid is 0");
            return false;
        }
        if (!ClientRole.Audience.equals(role)) {
            YLKLog.e(TAG, "cu==changeUid fail, cur role is:%s", role);
            return false;
        }

        YLKLog.i(TAG, "cu==changeUid: %s to %s", this.uid, uid);

        this.uid = uid;
        avpTokenManager.updateUid(uid);
        SMHiidoReportUtil.INSTANCE.setUid(uid);
        return true;
    }

    public long getUid() {
        return uid;
    }

    /**
     * 遍历内部维持的EventHandler列表
     *
     * @param eventHandlerVisitor
     */
    private void iterateEventHandlers(final EventHandlerVisitor eventHandlerVisitor) {
        // The set is copied under its lock, and then each visit is posted separately through
        // RunInMain.dispatch, so handlers may run after this returns.
        YLKLog.i(TAG, "iterateEventHandlers handlers = [" + FP.size(handlers) + "]");
        synchronized (handlers) {
            final List<LiveEventHandler> list = new ArrayList<>(handlers);
            for (final LiveEventHandler handler : list) {
                RunInMain.dispatch(new Runnable() {
                    @Override
                    public void run() {
                        eventHandlerVisitor.visit(handler);
                    }
                });
            }
        }
    }

    private void performCleaning(Cleanup.FlushCallback flushCallback) {
        // The flushCallback is passed straight to Cleanup.flush, and leave passes null.
        cleanups.flush(flushCallback);
        changeState(Env.State.Idle);
        joinCount.set(0);
    }

    private void changeState(Env.State next) {
        Env.instance().changeState(next);
    }


    private boolean thunderJoinRoom(final RoleChangeEvent roleChangeEvent, final boolean updateImmediate,
                                    final JoinThunderFrom from,
                                    final String opName) {
        // The return value: true means the caller still has to finish the op. False means it was
        // finished here or will be finished by the listener.
        boolean opDone = true;
        ThunderManager.ThunderState thunderState = ThunderManager.getInstance().getThunderState();
        final boolean isAnchor = ClientRole.Anchor.equals(role);
        YLKLog.i(TAG, "thunderJoinRoom: isAnchor:%b, channel:%s, thunderState: %s, from: %s, opName: %s", isAnchor, channel, thunderState, from, opName);
        // Only an Anchor with a joined channel touches the room. With no channel, an Anchor gets
        // true back and no opDone here.
        if (isAnchor && channel != null) {

            try {
                // If the engine setup throws, the role change is reported failed and the op
                // finished before returning false.
                YLKEngine.getInstance().setInitThunderBolt(true);
            } catch (Exception e) {
                e.printStackTrace();
                YLKLog.e(TAG, "setInitThunderBolt error " + e.getMessage());
                if (roleChangeEvent != null) {
                    roleChangeEvent.changeFailed();
                }
                MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                return false;
            }

            // Compat parameters and token init must come before joinRoom, because the join uses
            // the sid set here and the token read below.
            if (thunderState == ThunderManager.ThunderState.IDLE) {
                ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeAllAudioUnSubscribeJson());
                ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeSidJson(channel.topStr, channel.subStr));
                avpTokenManager.init(uid);

                mEventListener = new AbscThunderEventListener() {
                    @Override
                    public void onError(int error) {
                        super.onError(error);
                        YLKLog.e(TAG, "onError: %d", error);
                    }

                    @Override
                    public void onJoinRoomSuccess(final String room, final String uid, final int elapsed) {
                        super.onJoinRoomSuccess(room, uid, elapsed);
                        YLKLog.i(TAG, "onJoinRoomSuccess: room:%s, uid:%s, state:%s", room, uid, Env.instance().state());
                        // Success may arrive off the main thread, so role and state callbacks are
                        // posted to run through RunInMain. opName and from are those of the join
                        // that created this listener.
                        RunInMain.dispatch(new Runnable() {
                            @Override
                            public void run() {
                                YLKLog.i(TAG, "onJoinRoomSuccess: JoinThunderFrom:%s, opName:%s, state:%s", from, opName, Env.instance().state());
                                if (from == JoinThunderFrom.ROLE) {
                                    if (roleChangeEvent != null) {
                                        YLKLog.i(TAG, "onJoinRoomSuccess: callback changeSuccess");
                                        roleChangeEvent.changeSuccess();
                                    }

                                    changeRole(ClientRole.Anchor, updateImmediate);
                                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                                } else if (from == JoinThunderFrom.JOIN) {

                                    // If leave reset Env to Idle while the room join was pending,
                                    // the stale success only finishes the op and does not report
                                    // Joined.
                                    if (Env.State.Idle.equals(Env.instance().state())) {
                                        MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                                        return;
                                    }

                                    changeState(Env.State.Joined);
                                    iterateEventHandlers(new EventHandlerVisitor() {
                                        @Override
                                        public void visit(LiveEventHandler handler) {
                                            YLKLog.i(TAG, "onJoinRoomSuccess: callback onJoinSuccess");
                                            handler.onJoinSuccess(channel);
                                        }
                                    });
                                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                                } else if (from == JoinThunderFrom.MEDIA_MODE) {
                                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                                }
                            }
                        });

                    }

                };
                ThunderManager.getInstance().registerThunderEventListener(mEventListener);
                // A null token is passed as null bytes, not as an empty array.
                final String token = avpTokenManager.getThunderToken();
                // Set to false because the op stays open until onJoinRoomSuccess finishes it.
                opDone = false;
                setMediaModeInner(mediaMode);
                ThunderManager.getInstance().joinRoom(token != null ? token.getBytes() : null, channel, String.valueOf(uid));

                // Pushed only when a room join was actually started, so leave leaves the room only
                // after it was entered.
                cleanups.push("退thunder频道", new Runnable() {
                    @Override
                    public void run() {
                        thunderLeaveRoom();
                    }
                });
            }

            // A join is already in progress, so this request is finished at once and false is
            // returned; only the first request's listener reports success.
            if (thunderState == ThunderManager.ThunderState.JOINING) {
                opDone = false;
                if (from == JoinThunderFrom.MEDIA_MODE) {
                    YLKLog.e(TAG, "thunderJoinRoom: duplicate join room on set media mode");
                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                } else if (from == JoinThunderFrom.ROLE) {
                    YLKLog.e(TAG, "thunderJoinRoom: duplicate join room on set role");
                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                } else if (from == JoinThunderFrom.JOIN) {
                    YLKLog.e(TAG, "thunderJoinRoom: duplicate join room on join");
                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                }
            }

            // Already in the room: JOIN and MEDIA_MODE are finished here, while ROLE returns true
            // so setClientRoleInner finishes it and calls changeRole.
            if (thunderState == ThunderManager.ThunderState.JOIN_SUCCESS) {
                if (from == JoinThunderFrom.JOIN) {
                    YLKLog.i(TAG, "thunderJoinRoom: already joined room on join");
                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                } else if (from == JoinThunderFrom.MEDIA_MODE) {
                    YLKLog.e(TAG, "thunderJoinRoom: already joined room on set media mode");
                    MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                }
            }
        }

        // Non-Anchor callers never enter the room; their op is finished here and true is returned.
        if (!isAnchor) {
            MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
        }

        return opDone;
    }


    public void setAuthTokenCallback(AvpTokenManager.AuthTokenCallBack authTokenCallback) {
        avpTokenManager.setAuthTokenCallback(authTokenCallback);
    }

    public void updateAvpTokenWithExtra(Map<String, Object> extraSetter) {
        avpTokenManager.updateAvpTokenWithExtra(extraSetter);
    }

    public void removeAndUpdateAvpTokenExtra(Map<String, Object> extraSetter) {
        avpTokenManager.removeAndUpdateAvpTokenExtra(extraSetter);
    }

    public void setQualitySwitchStrategy(int qualitySwitchStrategy) {
        YLKLog.i(TAG, "setQualitySwitchStrategy: " + qualitySwitchStrategy);
        this.qualitySwitchStrategy = qualitySwitchStrategy;
    }

    public int getQualitySwitchStrategy() {
        return qualitySwitchStrategy;
    }

    /**
     * A null gear is logged and ignored, keeping the previous preference.
     */
    public void setPreferGear(final VideoGearInfo preferGear) {
        YLKLog.i(TAG, "setPreferGear:" + preferGear);
        if (null != preferGear) {
            this.preferGear = preferGear;
            return;
        }

        YLKLog.e(TAG, "setPreferGear error preferGear null");
    }

    /**
     * The preferred gear by its number; the gear list of the stream gives its name and rate.
     */
    public void setPreferGear(int preferGear) {
        setPreferGear(new VideoGearInfo(preferGear, "", 0, 0));
    }

    public int getPreferGear() {
        return preferGear.gear;
    }

    public int getPreferLineNum() {
        return preferLineNum;
    }

    public void setPreferLineNum(final int preferLineNum) {
        this.preferLineNum = preferLineNum;
    }

    public VideoGearInfo getLastGear() {
        return lastGear;
    }

    public void setLastGear(VideoGearInfo lastGear) {
        YLKLog.i(TAG, "setLastGear:" + lastGear);
        // A null gear is logged and ignored, so lastGear is never null after a set.
        if (null != lastGear) {
            this.lastGear = lastGear;
            return;
        }

        YLKLog.e(TAG, "setLastGear error lastGear null");
    }

    public int getLastLineNum() {
        return lastLineNum;
    }

    public void setLastLineNum(int lastLineNum) {
        YLKLog.i(TAG, "setLastLineNum:" + lastLineNum);
        this.lastLineNum = lastLineNum;
    }

    public interface LiveChangeEventHandler {
        void roleChanged(ClientRole role, boolean updateImmediate);

        void syncRole(ClientRole role);
    }

    public interface GetConfigStrategy {
        void getFromService();
        void getDefault();
    }

    private void thunderLeaveRoom() {
        YLKLog.i(TAG, "thunderLeaveRoom ");

        // The listener holds the op name and trigger of the join that created it, so it is
        // detached before leaving and avpTokenManager is de-initialised.
        if (mEventListener != null) {
            ThunderManager.getInstance().unRegisterThunderEventListener(mEventListener);
        }
        mEventListener = null;
        avpTokenManager.deInit();
        ThunderManager.getInstance().leaveRoom();
    }
}
