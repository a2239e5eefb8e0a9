/*
 * Robolectric tests of a room built with the link mic component alone, after
 * HostStart.startWithPushes has started the host side for UID. One test sends an invite and waits
 * for its answer, then registers a listener and injects a server unicast with pushFromServer. The
 * other test deinitialises the protocol manager and waits for a close request to time out. Answers
 * can arrive off the test thread, so Answer keeps volatile fields, and await polls a condition
 * between looper drains and short sleeps before asserting it.
 */
package tv.athena.live.linkmic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.athena.live.HostStart.SVC_TYPE;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLiveinterconnect;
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
import java.util.function.BooleanSupplier;

import tv.athena.live.HostStart;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.ILinkMicComponentApi;
import tv.athena.live.request.callback.FailureBody;
import tv.athena.live.request.callback.PbCallback;
import tv.athena.live.request.callback.SuccessBody;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.core.Mob;

/**
 * The link mic component of a room sends its interconnect requests through the service
 * channel and hands the server's interconnect unicasts to the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicComponentTest {
    private static final long UID = 50001L;

    private Application app;
    private IAthProtoMgr protoMgr;
    private AthLiveRoomImpl room;
    private ILinkMicComponentApi linkMicApi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Host start is shared with other tests through HostStart; SVC_TYPE, used by
        // pushFromServer, comes from the same class.
        HostStart.startWithPushes(app, UID);
        protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();

        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(UID);
        params.setRoomId("room-" + UID);
        params.setComponentConfig(new ComponentConfig.Builder().addComponent(ILinkMicComponentApi.class).build());
        room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        idle();
        linkMicApi = room.getLiveRoomComponentApi(ILinkMicComponentApi.class);
        assertNotNull(linkMicApi);
    }

    @After
    public void tearDown() {
        room.destroy();
        // requestWithTheSignalSdkDownFailsAfterTheTimeout deinitialises the protocol manager, so
        // it is started again here for the next test.
        if (!protoMgr.isInited()) {
            protoMgr.init(app, new AthSDKParam.AppInfo());
        }
        idle();
    }

    @Test
    public void inviteIsAnsweredAndInviteUnicastReachesListener() {
        Answer<Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResp> answer = new Answer<>();
        linkMicApi.inviteLiveInterconnect(new Lpfm2ClientLiveinterconnect.InviteLiveInterconnectReq(), answer);
        // The test polls instead of making a single idle() call, because the answer can arrive
        // after the looper has already drained.
        await(() -> answer.success != null);
        assertNotNull(answer.success.getRsp());
        assertNull(answer.failure);

        final List<Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast> invites = new CopyOnWriteArrayList<>();
        // The listener is added after the invite round trip and before the push, and it overrides
        // only the invite unicast callback.
        linkMicApi.addLinkMicListener(new ILinkMicComponentApi.AbsLinkMicListener() {
            @Override
            public void onInviteLiveInterconnectUnicast(Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast unicast) {
                invites.add(unicast);
            }
        });
        // the server's invite unicast: max 1019, min 3 of ILinkMicRequestApi
        pushFromServer(1019, 3, new Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast());
        // The pushed unicast is an empty message; the check is that it reaches the listener
        // exactly once.
        await(() -> invites.size() == 1);
    }

    @Test
    public void requestWithTheSignalSdkDownFailsAfterTheTimeout() {
        protoMgr.deInit();
        Answer<Lpfm2ClientLiveinterconnect.CloseLiveInterconnectResp> answer = new Answer<>();
        linkMicApi.closeLiveInterconnect(new Lpfm2ClientLiveinterconnect.CloseLiveInterconnectReq(), answer);
        idle();
        // Right after sending, there must be no failure yet, because the timeout has not passed.
        assertNull(answer.failure);

        // no answer comes; the request gives up after its 5 s timeout (no retry)
        for (int i = 0; i < 100 && answer.failure == null; i++) {
            // Each round advances the looper clock by 1 s and then sleeps 10 ms, for at most 100
            // rounds, so with the 5 s timeout the failure is expected after about five rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            sleep();
        }
        assertNotNull(answer.failure);
        assertNull(answer.success);
        // The failure message must name RequestTimeout, which tells the timeout apart from other
        // failures.
        assertTrue(answer.failure.getMsg().contains("RequestTimeout"));
    }

    /** A server push: the service frame carries no app data, so the service channel treats it as a broadcast. */
    static void pushFromServer(int max, int min, MessageNano message) {
        // The nano message is serialised and wrapped in a service frame with the max and min ids
        // and SVC_TYPE; pushSvcData then delivers the frame under that same service type.
        byte[] frame = Mob.encodeRequest(max, min, 0, "", false, SVC_TYPE, MessageNano.toByteArray(message));
        SignalServer.pushSvcData(SVC_TYPE, frame);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) {
        // Waits for at most 300 rounds of idle() plus a 10 ms sleep, roughly 3 s of sleeping, and
        // then asserts the condition, so a condition that never holds fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            sleep();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void sleep() {
        try {
            // An interrupt is turned into an AssertionError, so it fails the test instead of being
            // swallowed.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Both fields stay null until the matching callback runs, and they are volatile so the polling
     * loops see writes made on other threads; getChannel returns null.
     */
    static final class Answer<T extends MessageNano> implements PbCallback<T> {
        volatile SuccessBody<T> success;
        volatile FailureBody failure;

        @Override
        public Channel getChannel() {
            return null;
        }

        @Override
        public void onMessageSuccess(SuccessBody<T> response) {
            success = response;
        }

        @Override
        public void onMessageFail(FailureBody failureBody) {
            failure = failureBody;
        }
    }
}
