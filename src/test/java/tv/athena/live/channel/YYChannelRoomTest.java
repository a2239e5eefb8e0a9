/*
 * Robolectric tests of the YY channel component as a room uses it. setUp starts the platform SDK
 * with a log delegate that records info, warn and error lines, logs in, initialises the signal
 * protocol manager and activates an AthLiveRoomImpl configured with IYYChannelComponentApi alone.
 * Each test joins through the component with a map of ids and drains the main looper. It then
 * checks four things: the IDataCallback answer, the component's status, the signal session, and
 * the recorded log lines, which are how these tests see the room's join and leave notifications.
 * tearDown destroys the room and restores the SDK and protocol manager singletons that a test may
 * have torn down.
 */
package tv.athena.live.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.udbauth.AuthSDK;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.core.axis.Axis;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.ISimpleLogDelegate;
import tv.athena.live.api.IYYChannelComponentApi;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.channel.api.IChannelApi;
import tv.athena.live.channel.api.JoinResult;
import tv.athena.live.channel.callback.ChannelCallback;
import tv.athena.live.channel.request.ChannelRequest;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;

/**
 * From the SDK's start: a room with the YY channel component joins the channel (through the
 * channel service that LivePlatformSdk.init started, and the signal layer), gets the join result
 * for its sid, and the room hears of the join and the leave.
 */
@RunWith(RobolectricTestRunner.class)
public class YYChannelRoomTest {
    private static final long UID = 40001L;

    /**
     * A CopyOnWriteArrayList lets logged() iterate without a ConcurrentModificationException even
     * if the SDK logs while it scans.
     */
    private final List<String> logLines = new CopyOnWriteArrayList<>();
    private Application app;
    private IAthProtoMgr protoMgr;
    private AthLiveRoomImpl room;
    private IYYChannelComponentApi channelApi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ChannelSDKConfig channelConfig = new ChannelSDKConfig();
        channelConfig.setContext(app);
        channelConfig.setAppId("1001");
        // The v and d lines are dropped; i, w and e lines are kept as "tag: msg", which logged()
        // matches by their ending.
        LivePlatformSdk.getInstance().init(app, "1001", "game", channelConfig, new ISimpleLogDelegate() {
            @Override public void v(String tag, String msg) { }
            @Override public void d(String tag, String msg) { }
            @Override public void i(String tag, String msg) { logLines.add(tag + ": " + msg); }
            @Override public void w(String tag, String msg) { logLines.add(tag + ": " + msg); }
            @Override public void e(String tag, String msg) { logLines.add(tag + ": " + msg); }
        });
        // the signal SDK started and logged in, as the stream kit's start does it
        AuthSDK.serverLogin(UID);
        protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        protoMgr.init(app, new AthSDKParam.AppInfo());
        // Draining here lets the protocol manager's queued start work run before the room is built
        // on top of it.
        idle();

        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(UID);
        params.setRoomId("room-" + UID);
        // Only the YY channel component is configured, so it is the only component this room is
        // asked to build.
        params.setComponentConfig(new ComponentConfig.Builder().addComponent(IYYChannelComponentApi.class).build());
        room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        // Activation work is queued on the main looper, so it is drained before the component is
        // looked up and asserted non-null.
        idle();
        channelApi = room.getLiveRoomComponentApi(IYYChannelComponentApi.class);
        assertNotNull(channelApi);
    }

    @After
    public void tearDown() {
        room.destroy();
        idle();
        // Re-running init with null configs, and re-initialising protoMgr if a test such as
        // joinBeforeTheSignalSdkStartsFails called deInit, puts the shared singletons back in a
        // started state for the next test.
        LivePlatformSdk.getInstance().init(app, "1001", "game", null, null);
        if (!protoMgr.isInited()) {
            protoMgr.init(app, new AthSDKParam.AppInfo());
        }
        idle();
    }

    @Test
    public void joinThenLeaveChannelFromTheRoom() {
        final long sid = 7001L;
        final long subSid = 7002L;
        // The component reads the ids from the map under "sid" and "subSid" as Long values; the
        // JoinResult reports them back as strings, so 7001 comes back as "7001".
        HashMap<String, Object> join = new HashMap<>();
        join.put("sid", sid);
        join.put("subSid", subSid);
        Answer<IAthLiveRoom.JoinResult> answer = new Answer<>();
        channelApi.join(join, answer);
        idle();

        assertNotNull(answer.result);
        // A code of 0 marks the successful join; status, hasJoinedChannel and an active signal
        // session must all agree with it.
        assertEquals(Integer.valueOf(0), answer.result.getCode());
        assertEquals(String.valueOf(sid), answer.result.getSid());
        assertEquals(String.valueOf(subSid), answer.result.getSubSid());
        assertTrue(channelApi.hasJoinedChannel());
        assertSame(IAthLiveRoom.JoinStatus.JOINED, channelApi.getChannelStatus());
        assertTrue(protoMgr.getSess().hasActiveSess());
        // the room told its components of the joined channel
        assertTrue(logged("notifyJoinServerChannel: " + sid));

        // After leave, four things are checked: the join flag is cleared, getJoinResult() returns
        // null, the signal session is no longer active, and a leave log line names the same sid.
        channelApi.leave();
        idle();

        assertFalse(channelApi.hasJoinedChannel());
        assertNull(channelApi.getJoinResult());
        assertFalse(protoMgr.getSess().hasActiveSess());
        assertTrue(logged("notifyLeaveServerChannel: " + sid));
    }

    @Test
    public void joinBeforeTheSignalSdkStartsFails() {
        // With the protocol manager deinitialised, the join must end in onDataNotAvailable with
        // -2, the status must stay UN_JOIN, and no join notification may be logged for 7101.
        protoMgr.deInit();
        HashMap<String, Object> join = new HashMap<>();
        join.put("sid", 7101L);
        Answer<IAthLiveRoom.JoinResult> answer = new Answer<>();
        channelApi.join(join, answer);
        idle();

        assertNull(answer.result);
        assertEquals(Integer.valueOf(-2), answer.errorCode);
        assertSame(IAthLiveRoom.JoinStatus.UN_JOIN, channelApi.getChannelStatus());
        assertFalse(logged("notifyJoinServerChannel: 7101"));
    }

    @Test
    public void refusedJoinLeavesJoiningAndTellsListeners() {
        // One id, 7301, is used as both sid and subSid, for the service's join and for the room's
        // join.
        final long sid = 7301L;
        // the host is already in this channel through the channel service, which then refuses the room's join
        IChannelApi serviceChannelApi = Axis.Companion.getService(IChannelService.class).getChannelApi();
        // The callback bodies are empty because only the side effect matters: the channel service
        // holds the channel before the room tries to join it.
        serviceChannelApi.join(new ChannelRequest.JoinRequest(sid, sid, null, 0, "host", 0), new ChannelCallback<JoinResult>() {
            @Override
            public void onSuccess(JoinResult result) {
            }

            @Override
            public void onFailure(int errorCode, String desc) {
            }
        });
        idle();
        final List<IAthLiveRoom.JoinStatus> told = new CopyOnWriteArrayList<>();
        // The listener is added after the service join, so it records only the status changes
        // caused by the room's join.
        channelApi.addJoinStatusListener(told::add);
        HashMap<String, Object> join = new HashMap<>();
        join.put("sid", sid);
        join.put("subSid", sid);
        Answer<IAthLiveRoom.JoinResult> answer = new Answer<>();
        channelApi.join(join, answer);
        idle();

        // A code of -1 is the refusal. The status must have moved on from JOINING, and the
        // listener must have been told exactly once, with that final status.
        assertEquals(Integer.valueOf(-1), answer.errorCode);
        assertNotSame(IAthLiveRoom.JoinStatus.JOINING, channelApi.getChannelStatus());
        assertEquals(List.of(channelApi.getChannelStatus()), told);
        // The service leaves its channel so that the next test does not start inside it.
        serviceChannelApi.leave();
        idle();
    }

    /**
     * Matches by suffix because every recorded line starts with its tag; it returns false when no
     * line ends with the given text.
     */
    private boolean logged(String end) {
        for (String line : logLines) {
            if (line.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores the last result or error code; errorCode is an Integer, so null means
     * onDataNotAvailable never ran, which is distinct from a code of 0.
     */
    private static class Answer<T> implements IDataCallback<T> {
        T result;
        Integer errorCode;

        @Override
        public void onDataLoaded(T result) {
            this.result = result;
        }

        @Override
        public void onDataNotAvailable(int errorCode, @NotNull String desc) {
            this.errorCode = errorCode;
        }
    }
}
