/*
 * Tracks one user's presence in a live channel. join records the uid and Channel, then waits for
 * Env to be ready, retrying on the main looper. start() then reports success at once for
 * audiences, or for anchors joins the Thunder room and reports success from a Thunder event
 * listener. Each side effect of joining is pushed as a named Cleanup action so that leave() can
 * undo them with one flush and return the state to Idle. Thunder joins and role switches run as
 * ops under MethodHoldingCaller's thunder-join key, and each branch ends its op with opDone, some
 * only after Thunder reports the room joined.
 */
package tv.athena.live.streambase;

import android.os.Handler;
import android.os.Looper;

import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.streambase.avptoken.AvpTokenManager;
import tv.athena.live.streambase.config.ILiveKitConfigAppKeyFetcher;
import tv.athena.live.streambase.hiidoreport.CdnPlayerFunction;
import tv.athena.live.streambase.hiidoreport.SMCdnPlayerReportUtil;
import tv.athena.live.streambase.hiidoreport.SMHiidoReportUtil;
import tv.athena.live.streambase.hiidoreport.SMThunderReportUtil;
import tv.athena.live.streambase.hiidoreport.ThunderFunction;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.ClientRole;
import tv.athena.live.streambase.model.LiveEventHandler;
import tv.athena.live.streambase.services.LineProtocolTest;
import tv.athena.live.streambase.threading.RunInMain;
import tv.athena.live.streambase.thunder.AbscThunderEventListener;
import tv.athena.live.streambase.thunder.ThunderCompat;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.streambase.utils.Cleanup;
import tv.athena.live.streambase.utils.MethodHoldingCaller;
import tv.athena.live.thunderapi.IAthThunderEngineApi;

/**
 * @property state: represents the connection state of this service.
 * @property channel: represents the [Channel] info of this service.
 * @property uid: represents the uid and who's services is being using.
 *
 * @method addEventHandler: add a [EventHandler].
 * @method removeEventHandler: removes a [EventHandler].
 * @method join: joins with the [Channel].
 * @method leave: leaves with the [Channel].
 * @method setClientRole: set the user role of the service.
 * @method setMediaMode: logs the requested Media Mode
 * @method getMediaMode: get the Media Mode
 * @method setRoomMode: set the room Mode
 */
public class YLKLive {
    private static final String TAG = "ylk==YLKLive";

    /**
     * Zero means no active user: join ignores a zero uid, and the cleanup actions reset it back to
     * zero.
     */
    private long uid = 0;
    private Channel channel;
    private String channelSource;
    /**
     * Every read and write synchronizes on this set itself, so handlers can be added or removed
     * from any thread.
     */
    private final Set<LiveEventHandler> handlers;
    private State state = State.Idle;
    private final Cleanup cleanups = new Cleanup(TAG);
    /**
     * Holds the most recently posted retry; the CleanJoin cleanup reads this field when it runs,
     * so it cancels whichever retry is pending at that moment.
     */
    private Runnable joinTask;
    /* 服务未就绪时用于延迟重试 join */
    private Handler joinHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts not-ready join attempts; a nonzero value marks a retry in flight, which lets the
     * retried call get past the busy-state check even though the state is already Pending.
     */
    private final AtomicInteger joinCount = new AtomicInteger(0);

    private MediaMode mediaMode = MediaMode.VIDEO_AUDIO; //默认是 视频+音频
    /* 统计 */
    private int mediaModeCallTimes = 0;
    /**
     * Appended to "opRole" so each role switch gets its own op name, e.g. opRole0, then opRole1.
     */
    private int clientRoleCallTimes = 0;
    /**
     * Appended to "opJoin" in start(), giving op names opJoin0, opJoin1 and so on.
     */
    private int joinCallTimes = 0;

    /**
     * Created on first add; changeRole skips notification while it is null.
     */
    private List<LiveChangeEventHandler> liveChangeEventHandlers = null;
    /**
     * Set only while an anchor's Thunder join is in progress or done; thunderLeaveRoom unregisters
     * and clears it.
     */
    private AbscThunderEventListener mEventListener = null;
    private AvpTokenManager avpTokenManager = new AvpTokenManager();
    /**
     * Read by start() and thunderJoinRoom to decide whether this user enters the Thunder room at
     * all.
     */
    private ClientRole role = ClientRole.Audience;
    private DestroyListener destroyListener;
    //请求参数 取档位
    private int preferGear = 2;
    //请求参数 取流路数
    private int preferLineNum = -1;
    public long currentStreamVersion = 0;
    public long mixSequence = 0;
    /**
     * 该业务里所有的 cdp
     */
    private String mCdps = "";

    public void setDestroyListener(DestroyListener destroyListener){
        this.destroyListener = destroyListener;
    }

    /**
     * join 一个组播
     * @param uid 用户id
     * @param topid 频道id
     * @param channelId 子频道id
     */
    public int join(final long uid, final String topid, final String channelId) {
        // A null json makes the Channel's third argument false and leaves getChannelSource
        // returning null.
        return join(uid, topid, channelId, null);
    }

    /**
     * join 一个组播
     * @param uid 用户id
     * @param topid 频道id
     * @param channelId 子频道id
     */
    public int join(final long uid, final String topid, final String channelId, final String json) {
        YLKLog.i(TAG, "spd==join: uid:%d, topCid:%s, subCid:%s, json:%s, ver==:%s",
                uid, topid, channelId, json, Env.instance().getVersions());

        // A zero uid returns 0 without touching state, the same code as a successful start.
        if (uid == 0L) {
            return 0;
        }

        // Returns 1 when a join is already Pending or Joined. Retries are let through because
        // joinCount is nonzero for them.
        if (state != State.Idle && joinCount.get() == 0) {
            YLKLog.e(TAG, "join: state:%s not Idle", state);
            return 1;
        }

        this.uid = uid;
        SMHiidoReportUtil.INSTANCE.setUid(uid);
        channelSource = json;

        // An empty or "0" sub id collapses to the top id, so topid "100" with channelId "0" gives
        // Channel("100", "100", ...).
        if (FP.empty(channelId) || "0".equals(channelId)) {
            channel = new Channel(topid, topid, !FP.empty(json));
        } else {
            channel = new Channel(topid, channelId, !FP.empty(json));
        }


        // Only the first attempt moves to Pending and fires onJoining, so retries do not announce
        // the join again.
        if (joinCount.get() == 0) {
            changeState(State.Pending);
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(LiveEventHandler handler) {
                    handler.onJoining(channel);
                }
            });
        }


        // 等待服务初始化完毕
        if (!Env.isReady()) {
            YLKLog.e(TAG, "join failed service not ready! uid:" + uid + ",top:" + topid + ",sub:" + channelId);
            // getAndIncrement returns the count before the increment: the first call sees 0, and
            // calls seeing 0 to 3 each schedule a retry. The fifth consecutive not-ready attempt
            // sees 4 and fails.
            int retryCount = joinCount.getAndIncrement();
            if (retryCount <= 3) {
                joinTask = new Runnable() {
                    @Override
                    public void run() {
                        YLKLog.e(TAG, "ChannelManager join retry!");
                        join(uid, topid, channelId, json); // 重新join
                    }
                };

                // The retry re-enters join after 500 ms on the main looper with the same
                // arguments.
                joinHandler.postDelayed(joinTask, 500L);
                // A cleanup is pushed for every retry, so leave() before the service is ready
                // cancels the pending retry.
                cleanups.push("CleanJoin", new Runnable() {
                    @Override
                    public void run() {
                        joinHandler.removeCallbacks(joinTask);
                    }
                });

            } else {
                // Giving up undoes what the first attempt set up, uid, channel, state and counter,
                // before reporting onJoinFailed with code 3.
                YLKLive.this.uid = 0;
                channel = null;
                changeState(State.Idle);
                joinCount.set(0);
                iterateEventHandlers(new EventHandlerVisitor() {
                    @Override
                    public void visit(LiveEventHandler handler) {
                        handler.onJoinFailed(3, "err==service not ready");
                    }
                });
            }
            // Returns 3 whether a retry was scheduled or the join finally failed; the outcome
            // arrives later through the handlers.
            return 3;
        }

        // A ready service ends the retry sequence, so a later not-ready join starts counting from
        // zero again.
        joinCount.set(0);

        // Pushed before start() registers its own cleanups, so leave's flush also clears uid,
        // channel and channelSource.
        cleanups.push("reset (uid, channel)", new Runnable() {
            @Override
            public void run() {
                channel = null;
                YLKLive.this.uid = 0;
                channelSource = null;
            }
        });

        // Returns 0 even for anchors whose Thunder join is still pending; success arrives through
        // onJoinSuccess.
        start();
        return 0;
    }

    /**
     * 设置App key拉去。
     * 用于用户实现自己的拉去逻辑
     * @param fetcher
     */
    public void setConfigAppKeyFetcher(ILiveKitConfigAppKeyFetcher fetcher) {
        Env.instance().setAppKeyFetcher(fetcher);
    }

    /**
     * Only logs the requested media mode; the current mode is left unchanged.
     *
     * @param mode -- VIDEO_AUDIO, ONLY_AUDIO
     */
    public void setMediaMode(final MediaMode mode) {
        YLKLog.i(TAG, "setMediaMode: from:%s to :%s", mediaMode, mode);
    }

    public MediaMode getMediaMode() {
        return mediaMode;
    }

    private void setMediaModeInner(MediaMode mode) {
        int innerMode = 1;
        if (mode == MediaMode.VIDEO_AUDIO) {
            innerMode = 1;
        } else {
            innerMode = 2;
        }
        ThunderManager.getInstance().setMediaMode(1);
    }
    /**
     * 设置发布端的房间模式。
     *
     * @param roomMode 房间模式。
     */
    public void setRoomMode(int roomMode) {
        // Forwards directly to ThunderManager with no check of role or state.
        ThunderManager.getInstance().setRoomMode(roomMode);
    }

    private void start() {
        // Audiences never enter Thunder here, so they become Joined at once. Anchors stay Pending
        // until the listener in thunderJoinRoom sees onJoinRoomSuccess with JOIN.
        final boolean isAnchor = ClientRole.Anchor.equals(role);
        YLKLog.i(TAG, "ChannelManager joinStart, isAnchor:%b", isAnchor);

        if (!isAnchor) {
            // joinSuccess
            changeState(State.Joined);
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(LiveEventHandler handler) {
                    handler.onJoinSuccess(channel);
                }
            });
        }

        // leave channel
        cleanups.push("onLeave", new Runnable() {
            @Override
            public void run() {
                // Runs when leave() flushes: each handler gets onLeave, and uid and channelSource
                // are cleared inside the visit, while channel is cleared immediately after the
                // visits are handed off.
                iterateEventHandlers(new EventHandlerVisitor() {
                    @Override
                    public void visit(LiveEventHandler handler) {
                        handler.onLeave();
                        uid = 0;
                        channelSource = null;
                    }
                });
                channel = null;
            }
        });

        // The counter increments after being read, so the first join uses opJoin0.
        final String opName = "opJoin" + joinCallTimes ++;
        // The join runs as an op under the same thunder-join key that setClientRole uses. For
        // audiences thunderJoinRoom ends the op at once; for anchors it ends on success or on a
        // duplicate join.
        MethodHoldingCaller.INSTANCE.opStart(
                MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                 new MethodHoldingCaller.OpInfo(opName, new MethodHoldingCaller.Op() {
                     @Override
                     public void execute(@NotNull String currentOpName) {
                         // A join carries no role callback and passes true as the
                         // update-immediately flag.
                         thunderJoinRoom(null,true, JoinThunderFrom.JOIN, currentOpName);
                     }
                 }));

        // Only after the op is started are the report utilities told that the YLK room was joined.
        SMThunderReportUtil.INSTANCE.setJoinYLKStatus(ThunderFunction.CallJoinYLKRoom.INSTANCE);
        SMCdnPlayerReportUtil.INSTANCE.setJoinYLKStatus(CdnPlayerFunction.CallJoinYLKRoom.INSTANCE);
    }

    public void leave() {
        YLKLog.i(TAG, "leave ");

        // Flushing first runs every pushed cleanup, such as cancelling a retry, leaving Thunder
        // and firing onLeave, then resets the state to Idle and joinCount to zero.
        performCleaning(null);
        // leave channel
        SMThunderReportUtil.INSTANCE.setJoinYLKStatus(ThunderFunction.CallLeaveYLKRoom.INSTANCE);
        SMCdnPlayerReportUtil.INSTANCE.setJoinYLKStatus(CdnPlayerFunction.CallLeaveYLKRoom.INSTANCE);
        // -1 is handed to the Hiido reporter as the uid once the user has left.
        SMHiidoReportUtil.INSTANCE.setUid(-1L);

        LineProtocolTest.INSTANCE.onLeave();

        MethodHoldingCaller.INSTANCE.leaveChannel();
    }

    public void destroy() {
        YLKLog.i(TAG, "destroy: state:%s", state);

        // Idle means nothing is joined or pending, so leave() is skipped then; the destroy
        // listener is notified either way.
        if (state != State.Idle) {
            leave();
        }

        if (destroyListener != null) {
            destroyListener.onDestroy();
        }
    }

    public State getState() {
        return state;
    }

    public int addEventHandler(LiveEventHandler handler) {
        // Adding the same handler twice has no effect because the backing store is a HashSet.
        synchronized (handlers) {
            handlers.add(handler);
        }
        return 0;
    }

    public int removeEventHandler(LiveEventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
        return 0;
    }

    /**
     * Set user role. Anchor and Audience.
     *
     * @param role Anchor: Anchor will interactive with thunder, and audience wont.
     */
    public void setClientRole(final ClientRole role, final RoleChangeEvent roleChangeEvent) {
        setClientRole(role, true, roleChangeEvent);
    }

    /**
     * Set user role. Anchor and Audience.
     *
     * @param role                      Anchor: Anchor will interactive with thunder, and audience wont.
     * @param releaseStreamImmeDiately 作为 updateImmediate 传给角色变更回调
     */
    public void setClientRole(final ClientRole role, final boolean releaseStreamImmeDiately, final RoleChangeEvent roleChangeEvent) {

        YLKLog.i(TAG, "setClientRole: from:%s to %s, updateImmediate:%b, roleChangeEvent:%s", this.role, role, releaseStreamImmeDiately, roleChangeEvent);

        // A null role returns before anything changes, so neither role nor the op counter moves.
        if (role == null) {
           return;
        }

        // Stored before the op runs so that thunderJoinRoom, which reads this field, already sees
        // the new role.
        this.role = role;
        final String op = "opRole";
        final String opName = op + clientRoleCallTimes ++;

        MethodHoldingCaller.INSTANCE.opStart(
                MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                new MethodHoldingCaller.OpInfo(opName, new MethodHoldingCaller.Op() {
                    @Override
                    public void execute(@NotNull String currentOpName) {
                        // Switching to Audience always leaves Thunder, notifies role listeners and
                        // the callback, then ends the op right away.
                        if (role == ClientRole.Audience) {
                            thunderLeaveRoom();
                            changeRole(ClientRole.Audience, releaseStreamImmeDiately);
                            if (roleChangeEvent != null) {
                                roleChangeEvent.changeSuccess();
                            }
                            MethodHoldingCaller.INSTANCE.opDone(
                                    MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                                    currentOpName);
                        }

                        if (role == ClientRole.Anchor) {
                            // true means the switch completed now: either the room was already
                            // joined, or the role was not anchor. false means the listener will
                            // finish it, or a duplicate join already ended the op.
                            boolean status = thunderJoinRoom(roleChangeEvent, releaseStreamImmeDiately, JoinThunderFrom.ROLE, currentOpName);
                            if (status) {
                                changeRole(ClientRole.Anchor, releaseStreamImmeDiately);
                                if (roleChangeEvent != null) {
                                    roleChangeEvent.changeSuccess();
                                }
                                MethodHoldingCaller.INSTANCE.opDone(
                                        MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                                        currentOpName);
                            }
                        }
                    }
                }));
    }

    public ClientRole getClientRole() {
        return role;
    }

    /**
     * Listeners receive the role together with the flag that setClientRole received as
     * releaseStreamImmeDiately.
     */
    private void changeRole(ClientRole role, boolean updateImmediate) {
        if (liveChangeEventHandlers != null) {
            for (LiveChangeEventHandler liveChangeEventHandler : liveChangeEventHandlers) {
                liveChangeEventHandler.roleChanged(role, updateImmediate);
            }
        }
    }

    public void addLiveChangeEventHandler(LiveChangeEventHandler liveChangeEventHandler) {
        // When FP.empty reports the list empty, a fresh list replaces it before the handler is
        // added.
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
        // Returns a new String copy of the stored source, or null when it is empty.
        return FP.empty(channelSource) ? null : new String(channelSource);
    }

    public Channel getChannel() {
        return channel;
    }

    public long getUid() {
        return uid;
    }

    /**------------------------------------------------------------------------- private functions --------------------------------------------------------------------------*/
    private void iterateEventHandlers(final EventHandlerVisitor visitor) {
        YLKLog.i(TAG, "iterateEventHandlers handlers = [" + FP.size(handlers) + "]");
        synchronized (handlers) {
            // Handlers are copied under the lock and each visit goes through RunInMain.dispatch,
            // so handlers can register or unregister from a callback without disturbing this loop.
            List<LiveEventHandler> list = new ArrayList<>(handlers);
            for (final LiveEventHandler handler : list) {
                RunInMain.dispatch(new Runnable() {
                    @Override
                    public void run() {
                        visitor.visit(handler);
                    }
                });
            }
        }
    }

    private void performCleaning(Cleanup.FlushCallback cb) {
        // Once flushed, the actions are handed to Cleanup, so a later join pushes a fresh set.
        cleanups.flush(cb);
        changeState(State.Idle);
        joinCount.set(0);
    }

    private void changeState(State next) {
        // A repeated state is ignored silently, so only real transitions are logged.
        if (state == next) {
            return;
        }
        YLKLog.i(TAG, "spd==ChannelManager changeState:" + state + " -> " + next);
        state = next;
    }

    private enum JoinThunderFrom {
        JOIN,
        ROLE,
        MEDIA_MODE,
    }

    /**
     * 返回是否立即通知连麦状态, 切换成功
     */
    private boolean thunderJoinRoom(final RoleChangeEvent roleChangeEvent, final boolean releaseStreamImmeDiately, final JoinThunderFrom from, final String opName) {
        // Starts true and drops to false only when this call starts a Thunder join or finds one
        // already joining.
        boolean rst = true;

        ThunderManager.ThunderState thunderState = ThunderManager.getInstance().getThunderState();
        final boolean isAnchor = ClientRole.Anchor.equals(role);

        YLKLog.i(TAG, "thunderJoinRoom: isAnchor:%b, channel:%s, thunderState: %s, from: %s, opName: %s",
                isAnchor, channel, thunderState, from, opName);
        // Only an anchor with a channel touches Thunder. An anchor without a channel keeps true
        // and leaves the op open.
        if (isAnchor && channel != null) {

            // From IDLE, parameters are sent before joining: unsubscribe all audio, then the top
            // and sub ids. After that the avp token is initialised for this uid so getThunderToken
            // can be read below.
            if (thunderState == ThunderManager.ThunderState.IDLE) {
                ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeAllAudioUnSubscribeJson());
                ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeSidJson(channel.topStr, channel.subStr));
                avpTokenManager.init(uid); //login avp token
                // The listener captures from, opName and the role callback, so one join finishes
                // exactly the op that started it.
                mEventListener = new AbscThunderEventListener() {

                    @Override
                    public void onError(int error) {
                        super.onError(error);
                        YLKLog.e(TAG, "onError: %d", error);
                    }

                    @Override
                    public void onJoinRoomSuccess(String room, String uid, int elapsed) {
                        super.onJoinRoomSuccess(room, uid, elapsed);
                        YLKLog.i(TAG, "onJoinRoomSuccess: room:%s, uid:%s", room, uid);
                        // Success handling is moved onto RunInMain so role notification, state
                        // change and opDone follow the rest of this class's callbacks.
                        RunInMain.dispatch(new Runnable() {
                            @Override
                            public void run() {
                                YLKLog.i(TAG, "onJoinRoomSuccess: JoinThunderFrom:%s, opName:%s", from, opName);
                                if (from == JoinThunderFrom.ROLE) {
                                    if (roleChangeEvent != null) {
                                        YLKLog.i(TAG, "onJoinRoomSuccess: callback changeSuccess");
                                        roleChangeEvent.changeSuccess();
                                    }
                                    changeRole(ClientRole.Anchor, releaseStreamImmeDiately);
                                    MethodHoldingCaller.INSTANCE.opDone(
                                            MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                                            opName);
                                } else if (from == JoinThunderFrom.JOIN) {
                                    // Anchors become Joined here, the counterpart of the immediate
                                    // Joined that audiences get in start().
                                    changeState(State.Joined);
                                    iterateEventHandlers(new EventHandlerVisitor() {
                                        @Override
                                        public void visit(LiveEventHandler handler) {
                                            YLKLog.i(TAG, "onJoinRoomSuccess: callback onJoinSuccess");
                                            handler.onJoinSuccess(channel);
                                        }
                                    });
                                    MethodHoldingCaller.INSTANCE.opDone(
                                            MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                                            opName);
                                }else if (from == JoinThunderFrom.MEDIA_MODE) {
                                    MethodHoldingCaller.INSTANCE.opDone(
                                            MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                                            opName);
                                }
                            }
                        });
                    }
                };
                ThunderManager.getInstance().registerThunderEventListener(mEventListener);

                final String token = avpTokenManager.getThunderToken();
                // false tells setClientRole not to announce the role yet; the listener does it
                // when the room is joined.
                rst = false;

                setRemotePlayType(1);
                setMediaModeInner(getMediaMode());
                // The token bytes use the platform default charset; a null token is passed on as
                // null, and the uid is sent as its decimal string.
                ThunderManager.getInstance().joinRoom(token != null ? token.getBytes() : null, channel, "" + uid);
                // Leaving Thunder is pushed as a cleanup only when a join was actually started, so
                // leave() exits Thunder just in that case.
                cleanups.push("退thunder频道", new Runnable() {
                    @Override
                    public void run() {
                        thunderLeaveRoom();
                    }
                });
            }

            // A join already in flight ends this op immediately and returns false, so a duplicate
            // role switch does not call changeRole here.
            if (thunderState == ThunderManager.ThunderState.JOINING) {
                rst = false;

                if (from == JoinThunderFrom.MEDIA_MODE) {
                    YLKLog.e(TAG, "thunderJoinRoom: duplicate join room on set media mode");
                    MethodHoldingCaller.INSTANCE.opDone(
                            MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                            opName);
                } else if (from == JoinThunderFrom.ROLE) {
                    YLKLog.e(TAG, "thunderJoinRoom: duplicate join room on set role");
                    MethodHoldingCaller.INSTANCE.opDone(
                            MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                            opName);
                } else if (from == JoinThunderFrom.JOIN) {
                    YLKLog.e(TAG, "thunderJoinRoom: duplicate join room on join");
                    MethodHoldingCaller.INSTANCE.opDone(
                            MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                            opName);
                }
            }

            // In JOIN_SUCCESS, JOIN and MEDIA_MODE ops end here. A ROLE op is ended by
            // setClientRole, because rst stays true.
            if (thunderState == ThunderManager.ThunderState.JOIN_SUCCESS) {

                if (from == JoinThunderFrom.JOIN) {
                    YLKLog.i(TAG, "thunderJoinRoom: already joined room on join");
                    MethodHoldingCaller.INSTANCE.opDone(
                            MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                            opName);
                } else if (from == JoinThunderFrom.MEDIA_MODE) {
                    YLKLog.e(TAG, "thunderJoinRoom: already joined room on set media mode");
                    MethodHoldingCaller.INSTANCE.opDone(
                            MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                            opName);
                }
            }
        }

        // Non-anchors never enter Thunder, so the op ends right away and true is returned.
        if (!isAnchor) {
            MethodHoldingCaller.INSTANCE.opDone(
                    MethodHoldingCaller.INSTANCE.getKeyThunderJoin(),
                    opName);
        }

        return rst;
    }


    /**------------------------------------------------------------------------- public functions --------------------------------------------------------------------------*/
    public void setAuthTokenCallback(AvpTokenManager.AuthTokenCallBack authTokenCallBack) {
        avpTokenManager.setAuthTokenCallback(authTokenCallBack);
    }

    public void updateAvpTokenWithExtra(Map<String, Object> props) {
        avpTokenManager.updateAvpTokenWithExtra(props);
    }

    public void removeAndUpdateAvpTokenExtra(Map<String, Object> keys) {
        avpTokenManager.removeAndUpdateAvpTokenExtra(keys);
    }

    public void setRemotePlayType(int type) {
        // Does nothing while ThunderManager has no engine.
        IAthThunderEngineApi engineApi = ThunderManager.getInstance().getEngine();
        if (engineApi != null) {
            engineApi.setRemotePlayType(type);
        }
    }

    /**
     * 设置请求参数 取档位
     */

    public void setPreferGear(int preferGear) {
        this.preferGear = preferGear;
    }

    public int getPreferGear(){
        return preferGear;
    }

    /**
     * 请求参数 取流路数
     */
    public int getPreferLineNum() {
        return preferLineNum;
    }

    public void setPreferLineNum(int preferLineNum) {
        this.preferLineNum = preferLineNum;
    }

    /**------------------------------------------------------------------------- private function --------------------------------------------------------------------------*/
    private void thunderLeaveRoom() {
        YLKLog.i(TAG, "thunderLeaveRoom ");
        // The listener is unregistered before leaveRoom, so the success handler is no longer
        // registered once the room is left.
        if (mEventListener != null) {
            ThunderManager.getInstance().unRegisterThunderEventListener(mEventListener);
        }
        mEventListener = null;
        avpTokenManager.deInit(); //logout avp token
        ThunderManager.getInstance().leaveRoom();
    }

    /**------------------------------------------------------------------------- internal & inner class --------------------------------------------------------------------------*/
    public enum State {
        Idle,
        Pending,
        Joined
    }

    public enum MediaMode {
        //视频 + 音频
        VIDEO_AUDIO,

        //音频
        ONLY_AUDIO,
    }

    public interface RoleChangeEvent {
        void changeSuccess();
        void changeFailed();
    }

    public interface LiveChangeEventHandler {
        void roleChanged(ClientRole role, boolean updateImmediate);
    }

    public interface GetConfigStrategy {
        void getFromService();
        void getDefault();
    }

    private interface EventHandlerVisitor {
        void visit(LiveEventHandler handler);
    }

    /**
     * Package-private: instances are created from within tv.athena.live.streambase, and the
     * handler set starts empty.
     */
    YLKLive() {
        handlers = new HashSet<>();
    }

    @Override
    public String toString() {
        // hashCode is included so log lines can tell instances apart.
        return "YLKLive{" +
                "hash=" + hashCode() +
                ", channel=" + channel +
                ", uid=" + uid +
                '}';
    }

    public void setCdps(String cdps){
        mCdps = cdps;
    }

    public String getCdps(){
        return mCdps;
    }

    public interface DestroyListener {
        void onDestroy();
    }
}
