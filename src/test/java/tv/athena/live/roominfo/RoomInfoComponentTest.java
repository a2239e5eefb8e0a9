/*
 * Drives a live room holding the room info component against the in-process signal server:
 * requests go out through the component's sub-APIs, and answers or server pushes come back into
 * the small recording callbacks at the bottom, which the tests poll. setUp starts the host with
 * its push path, builds and activates a room for UID, and flushes the main looper so the component
 * exists before it is looked up. tearDown destroys the room and initialises the proto manager
 * again if a test shut it down. pushFromServer frames a message the way the service channel does
 * and injects it as a server push, while idle and sleep move the main looper and real time on.
 */
package tv.athena.live.roominfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.athena.live.MainLooper.waitFor;
import static tv.athena.live.HostStart.SVC_TYPE;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveroom;
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientOnlineListBd;
import com.yy.lpfm2.livebeautyconfig.domain.pb.nano.Lpfm2ClientLivebeautyconfig;
import com.yy.lpfm2.screentext.domain.pb.nano.Lpfm2ClientScreentext;
import com.yyproto.outlet.SignalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.HostStart;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.IRoomInfoComponentApi;
import tv.athena.live.api.IYYChannelComponentApi;
import tv.athena.live.request.callback.BroadcastCallback;
import tv.athena.live.request.callback.FailureBody;
import tv.athena.live.request.callback.PbCallback;
import tv.athena.live.request.callback.SuccessBody;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.core.Mob;
import tv.athena.live.streambase.services.core.Unpack;

/**
 * The room info component of a room (built with the YY channel component it depends on)
 * queries and sets room data through the service channel and hands the server's broadcasts to the
 * app.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomInfoComponentTest {
    /**
     * Used both as the user id and inside the room id, giving "room-60001".
     */
    private static final long UID = 60001L;

    private Application app;
    private IAthProtoMgr protoMgr;
    private AthLiveRoomImpl room;
    private IRoomInfoComponentApi roomInfoApi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostStart.startWithPushes(app, UID);
        // Kept so tearDown can initialise this manager again after the timeout test de-initialises
        // it.
        protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();

        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(UID);
        params.setRoomId("room-" + UID);
        params.setComponentConfig(new ComponentConfig.Builder().addComponent(IRoomInfoComponentApi.class).build());
        room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        // Flushes the main looper after activation so the component is in place before the lookup
        // and the null check below.
        idle();
        roomInfoApi = room.getLiveRoomComponentApi(IRoomInfoComponentApi.class);
        assertNotNull(roomInfoApi);
    }

    @After
    public void tearDown() {
        room.destroy();
        // roomInfoQueryWithTheSignalSdkDownFailsAfterTheTimeout de-initialises the shared proto
        // manager, so it is initialised again here with a default AppInfo and later tests find it
        // ready.
        if (!protoMgr.isInited()) {
            protoMgr.init(app, new AthSDKParam.AppInfo());
        }
        idle();
    }

    @Test
    public void roomInfoFetchedOnJoinThenUpdatedByBroadcastAndRefreshedOnForeground() {
        IYYChannelComponentApi channelApi = room.getLiveRoomComponentApi(IYYChannelComponentApi.class);
        assertNotNull(channelApi);
        HashMap<String, Object> join = new HashMap<>();
        join.put("sid", 8001L);
        join.put("subSid", 8001L);
        final List<IAthLiveRoom.JoinResult> joined = new CopyOnWriteArrayList<>();
        channelApi.join(join, new IDataCallback<IAthLiveRoom.JoinResult>() {
            @Override
            public void onDataLoaded(IAthLiveRoom.JoinResult result) {
                joined.add(result);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
            }
        });
        // The room info query is only made once the join has answered, so it is sent with the
        // channel already joined.
        waitFor(() -> joined.size() == 1);

        Answer<Lpfm2ClientLiveroom.GetClientLiveRoomInfoResp> info = new Answer<>();
        // Auto refresh is switched on before the first query. The second success on the same
        // Answer at the foreground event below is what shows the refresh reused this query's
        // callback.
        roomInfoApi.getLiveRoomInfoApi().enableAutoRefreshRoomInfo();
        roomInfoApi.getLiveRoomInfoApi().getLiveRoomInfo(new Lpfm2ClientLiveroom.GetClientLiveRoomInfoReq(), info);
        waitFor(() -> info.successes.size() == 1);

        final List<Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast> updates = new CopyOnWriteArrayList<>();
        roomInfoApi.getLiveRoomInfoApi().addLiveRoomInfoListener(new IRoomInfoComponentApi.AbsLiveRoomInfoListener() {
            @Override
            public void onUpdateLiveRoomInfo(Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast update) {
                updates.add(update);
            }
        });
        // the server's room info update: max 2020, min 10 of ILiveRoomRequestApi
        pushFromServer(2020, 10, new Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast());
        waitFor(() -> updates.size() == 1);

        // the app's process comes to the foreground: the room info is queried again for the same callback
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        waitFor(() -> info.successes.size() == 2);
    }

    @Test
    public void screenTextSetAndItsBroadcastReceived() {
        Answer<Lpfm2ClientScreentext.SetScreenTextResp> set = new Answer<>();
        roomInfoApi.getScreenTextApi().setScreenText(new Lpfm2ClientScreentext.SetScreenTextReq(), set);
        waitFor(() -> set.successes.size() == 1);

        Pushes<Lpfm2ClientScreentext.ScreenTextBroadcast> texts = new Pushes<>();
        // The returned key is the handle needed to unregister this callback later.
        String key = roomInfoApi.getScreenTextApi().registerScreenTextBroadcast(texts);
        pushFromServer(1023, 1001, new Lpfm2ClientScreentext.ScreenTextBroadcast());
        waitFor(() -> texts.received.size() == 1);

        // once unregistered, a later broadcast no longer reaches the callback
        roomInfoApi.getScreenTextApi().unRegisterScreenTextBroadcast(key);
        pushFromServer(1023, 1001, new Lpfm2ClientScreentext.ScreenTextBroadcast());
        // A delivery that should not happen can't be awaited, so the looper is flushed and the
        // count checked instead: it must still be 1, from the first broadcast.
        idle();
        assertEquals(1, texts.received.size());
    }

    @Test
    public void kickOutBroadcastReceived() {
        Pushes<Lpfm2ClientOnlineListBd.KickOutChannelBroadcast> kicks = new Pushes<>();
        roomInfoApi.getOnlineListApi().registerAuditKickOutChannelBroadcast(kicks);
        pushFromServer(1024, 1001, new Lpfm2ClientOnlineListBd.KickOutChannelBroadcast());
        waitFor(() -> kicks.received.size() == 1);
    }

    @Test
    public void beautyConfigSetThenReadBack() {
        // the server keeps the config set (job 3 of service 1025) and answers a read (job 1) with
        // the config it keeps
        final List<byte[]> kept = new CopyOnWriteArrayList<>();
        final List<byte[]> read = new CopyOnWriteArrayList<>();
        // The set handler records each request body and answers with no bytes, which the test
        // expects to come back as a successful SetLiveBeautyConfigResp.
        SignalServer.deploy(1025, 3, body -> {
            kept.add(body);
            return new byte[0];
        });
        // The read handler returns the last body the set handler kept, so a get only has data
        // after a set; with kept still empty, kept.get(-1) would throw inside the handler.
        SignalServer.deploy(1025, 1, body -> {
            read.add(kept.get(kept.size() - 1));
            return read.get(read.size() - 1);
        });
        Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigReq config = new Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigReq();
        Answer<Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigResp> set = new Answer<>();
        roomInfoApi.getBeautyConfigApi().setLiveBeautyConfig(config, set);
        waitFor(() -> set.successes.size() == 1);
        assertEquals(1, kept.size());
        // The server must have received exactly the serialised request, byte for byte.
        assertArrayEquals(MessageNano.toByteArray(config), kept.get(0));

        Answer<Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigResp> get = new Answer<>();
        roomInfoApi.getBeautyConfigApi().getLiveBeautyConfig(new Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigReq(), get);
        waitFor(() -> get.successes.size() == 1);
        assertEquals(1, read.size());
        // The bytes of the set request are served as the get response, so comparing the
        // re-serialised response with the kept bytes checks that the read returned what was set.
        assertArrayEquals(kept.get(0), MessageNano.toByteArray(get.successes.get(0).getRsp()));
    }

    @Test
    public void roomInfoQueryWithTheSignalSdkDownFailsAfterTheTimeout() {
        // With the proto manager de-initialised, the request gets no answer at all.
        protoMgr.deInit();
        Answer<Lpfm2ClientLiveroom.GetClientLiveRoomInfoResp> info = new Answer<>();
        roomInfoApi.getLiveRoomInfoApi().getLiveRoomInfo(new Lpfm2ClientLiveroom.GetClientLiveRoomInfoReq(), info);
        // Flushing without moving the clock shows that the request does not fail at once.
        idle();
        assertNull(info.failure);

        // no answer comes; the request gives up after its 5 s timeout (no retry)
        for (int i = 0; i < 100 && info.failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            sleep();
        }
        assertNotNull(info.failure);
        assertTrue(info.successes.isEmpty());
        assertTrue(info.failure.getMsg().contains("RequestTimeout"));
    }

    /** A server push: the service frame carries no app data, so the service channel treats it as a broadcast. */
    private static void pushFromServer(int max, int min, MessageNano message) {
        // The arguments are the service (max) and job (min) numbers, 0 for the long field, empty
        // appData, no 64k form and SVC_TYPE as the service type, with the message's bytes as the
        // body.
        byte[] frame = Mob.encodeRequest(max, min, 0, "", false, SVC_TYPE, MessageNano.toByteArray(message));
        SignalServer.pushSvcData(SVC_TYPE, frame);
    }

    private static void idle() {
        // Runs every main-looper task due at the current time without advancing the looper's
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            // A short real-time pause for worker threads. An interrupt fails the test instead of
            // being swallowed.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records the answers to one request. The list is concurrent and failure is volatile, so
     * writes from the callback's thread are seen by the polling test thread.
     */
    private static final class Answer<T extends MessageNano> implements PbCallback<T> {
        final List<SuccessBody<T>> successes = new CopyOnWriteArrayList<>();
        volatile FailureBody failure;

        @Override
        public Channel getChannel() {
            return null;
        }

        @Override
        public void onMessageSuccess(SuccessBody<T> response) {
            successes.add(response);
        }

        @Override
        public void onMessageFail(FailureBody failureBody) {
            failure = failureBody;
        }
    }

    /**
     * Records the decoded message of each broadcast delivered to it.
     */
    private static final class Pushes<T extends MessageNano> implements BroadcastCallback<T> {
        final List<T> received = new CopyOnWriteArrayList<>();

        @Override
        public void onBroadcast(SuccessBody<T> successBody) {
            received.add(successBody.getRsp());
        }

        @Override
        public boolean onBroadcastUnpack(Unpack unpack) {
            // Returning false leaves the unpacking to the caller; the tests then expect
            // onBroadcast to be called with the decoded message.
            return false;
        }
    }
}
