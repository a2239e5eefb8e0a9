/*
 * Exercises the media channel component of a room. setUp initialises the platform SDK, hands the
 * stream kit its configs, builds and activates a room holding only that component, and attaches a
 * join listener that writes each callback as a string into events. The tests join channel
 * 8001/8002, switch to anchor and leave, checking the YLKLive state, the Thunder state and the
 * recorded strings. events belongs to the test instance, so each test starts with an empty record.
 */
package tv.athena.live.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.HostStart;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.ILiveKitChannelComponentApi;
import tv.athena.live.api.callback.JoinChannelListener;
import tv.athena.live.api.entity.ClientRole;
import tv.athena.live.api.entity.JoinChannelParam;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.thunder.ThunderManager;

/**
 * From the room: the media channel component joins the media channel (audience: joined at
 * once), turns anchor (which enters the Thunder room through the engine wrapper and the Thunder
 * stand-in) and leaves again; its join listeners hear each step.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaChannelTest {
    private static final long UID = 50001L;

    /**
     * Filled by the join listener with "willJoin top/sub", "joined top/sub", "failed code" or
     * "left". It is concurrent so callbacks on any thread can add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private AthLiveRoomImpl room;
    private ILiveKitChannelComponentApi mediaChannel;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LivePlatformSdk.getInstance().init(app, "1001", "game", null, null);
        // the host hands the stream kit its configs, which start it
        HostStart.handKitConfigs(app);

        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(UID);
        params.setRoomId("room-" + UID);
        params.setComponentConfig(new ComponentConfig.Builder()
                .addComponent(ILiveKitChannelComponentApi.class).build());
        room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        // Flushes the main looper so activation completes before the component is looked up.
        idle();
        mediaChannel = room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class);
        assertNotNull(mediaChannel);
        mediaChannel.addJoinChannelListener(new JoinChannelListener() {
            @Override
            public void willJoin(Channel channel) {
                events.add("willJoin " + channel.topStr + "/" + channel.subStr);
            }

            @Override
            public void onJoinSuccess(Channel channel) {
                events.add("joined " + channel.topStr + "/" + channel.subStr);
            }

            @Override
            public void onJoinFailed(int statusCode, String message) {
                events.add("failed " + statusCode);
            }

            @Override
            public void onLeave() {
                events.add("left");
            }
        });
    }

    @After
    public void tearDown() {
        room.destroy();
        idle();
    }

    @Test
    public void joinTurnAnchorAndLeave() {
        YLKLive live = mediaChannel.getYLKLive();
        // Before any join, the engine is idle.
        assertSame(Env.State.Idle, live.getState());

        // JoinChannelParam(UID, 8001, 8002) gives top 8001 and sub 8002, which the listener writes
        // as "8001/8002".
        mediaChannel.join(new JoinChannelParam(UID, 8001L, 8002L));
        idle();
        // One flush yields both willJoin and joined, in that order, with no server answer awaited.
        assertEquals("[willJoin 8001/8002, joined 8001/8002]", events.toString());
        assertSame(Env.State.Joined, live.getState());
        assertEquals(UID, mediaChannel.getUid());

        final List<String> role = new CopyOnWriteArrayList<>();
        mediaChannel.setClientRole(ClientRole.ANCHOR, new YLKLive.RoleChangeEvent() {
            @Override
            public void changeSuccess() {
                role.add("success");
            }

            @Override
            public void changeFailed() {
                role.add("failed");
            }
        });
        // One flush lets the role change reach the engine and its success come back through the
        // callback.
        idle();
        // the anchor entered the Thunder room: the engine answered onJoinRoomSuccess
        assertEquals("[success]", role.toString());
        assertSame(ClientRole.ANCHOR, mediaChannel.getClientRole());
        assertSame(ThunderManager.ThunderState.JOIN_SUCCESS, ThunderManager.getInstance().getThunderState());

        // Leaving tears down both the channel and the Thunder room: the listener hears onLeave,
        // the engine returns to Idle and Thunder returns to IDLE.
        mediaChannel.leave();
        idle();
        assertTrue(events.contains("left"));
        assertSame(Env.State.Idle, live.getState());
        assertSame(ThunderManager.ThunderState.IDLE, ThunderManager.getInstance().getThunderState());
    }

    @Test
    public void roleListenersThatRemoveThemselvesAreAllTold() {
        mediaChannel.join(new JoinChannelParam(UID, 8001L, 8002L));
        idle();
        final List<String> told = new CopyOnWriteArrayList<>();
        // Two listeners each remove themselves from inside changeSuccess. The test expects both to
        // be told, so the notification must neither skip nor fail when a listener leaves part way
        // through it.
        for (final String name : new String[] {"first", "second"}) {
            // a one-shot listener: it stops listening once told
            mediaChannel.addClientRoleListener(new YLKLive.RoleChangeEvent() {
                @Override
                public void changeSuccess() {
                    told.add(name);
                    mediaChannel.removeClientRoleListener(this);
                }

                @Override
                public void changeFailed() {
                }
            });
        }
        // This setClientRole has no callback of its own, so only the added listeners hear the
        // result.
        mediaChannel.setClientRole(ClientRole.ANCHOR);
        idle();

        assertEquals(2, told.size());
        mediaChannel.leave();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks due now without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
