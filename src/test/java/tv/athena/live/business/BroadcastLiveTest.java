/*
 * Robolectric tests that start the live platform SDK with media, channel and service configs,
 * build a room holding only the broadcast component, and drive its startLive and stopLive against
 * an lpfMedia startLive function deployed on LocalServiceServer. Every call is followed by idling
 * the main looper, so the queued requests and their callbacks run before the assertions read the
 * collected answers and the engine's room and publisher state.
 */
package tv.athena.live.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.thunder.livesdk.ThunderEngine;
import com.yy.liveplatform.proto.nano.LpfMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.api.ServiceSDKConfig;
import tv.athena.live.api.broadcast.IBroadcastComponentApi;
import tv.athena.live.api.broadcast.bean.StartLiveParams;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandleManager;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.service.api.LocalServiceServer;

/**
 * Broadcast: the anchor starts a live (the live platform hands out a sid and a token, the
 * media room is joined and the mic published) and stops it (the room is left).
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastLiveTest {
    /**
     * Used both as the service login uid and as the room's uid, so the service session and the
     * room belong to the same user.
     */
    private static final long UID = 53001L;

    /**
     * Set by newRoom; it stays null if a test fails before building a room, which tearDown checks
     * for.
     */
    private AthLiveRoomImpl room;

    @After
    public void tearDown() {
        // Without the null check, a test that failed before newRoom would throw again in teardown
        // and hide its own failure.
        if (room != null) {
            room.destroy();
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK is initialised and the looper idled before the room is built, so the room is
     * constructed only after the init work queued on the main looper has run; the single given
     * component class is the only component in the room.
     */
    private AthLiveRoomImpl newRoom(Class<?> api) {
        Application app = RuntimeEnvironment.getApplication();
        LivePlatformConfig config = new LivePlatformConfig();
        config.setCompAppId("1001");
        config.setMediaConfig(new MediaSDKConfig.Builder().setAppId("1001").setContext(app).build());
        config.setChannelConfig(new ChannelSDKConfig());
        ServiceSDKConfig service = new ServiceSDKConfig();
        service.setLoginUid(String.valueOf(UID));
        service.setNeedInitService(true);
        config.setServiceSDKConfig(service);
        LivePlatformSdk.getInstance().init(config);
        idle();

        ComponentConfig.Builder builder = new ComponentConfig.Builder();
        // The raw Class cast lets a Class<?> be passed to addComponent whatever generic bound its
        // parameter declares.
        builder.addComponent((Class) api);
        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(UID);
        params.setRoomId("room-" + UID);
        params.setComponentConfig(builder.build());
        room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        idle();
        return room;
    }

    @Test
    public void startLiveJoinsTheRoomAndPublishesThenStopLiveLeaves() {
        // the live platform's lpfMedia server hands out the live's sid and media token
        LocalServiceServer.deploy("lpfMedia", "startLive", request -> {
            LpfMedia.StartLiveResp resp = new LpfMedia.StartLiveResp();
            resp.sid = 88001L;
            resp.token = "media-token";
            return MessageNano.toByteArray(resp);
        });
        newRoom(IBroadcastComponentApi.class);
        IBroadcastComponentApi broadcastApi = room.getLiveRoomComponentApi(IBroadcastComponentApi.class);

        // Both callbacks write here in call order: index 0 holds the startLive answer and index 1
        // the stopLive answer, with failures stored as "code:desc" or the code.
        final List<Object> answers = new ArrayList<>();
        broadcastApi.startLive(new StartLiveParams("my live", "", "", 1, 2, new IDataCallback<Integer>() {
            @Override
            public void onDataLoaded(Integer result) {
                answers.add(result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String desc) {
                answers.add(errorCode + ":" + desc);
            }
        }, null, 0));
        // Runs the startLive request and its answer; without this idle the list would still be
        // empty at the assertion.
        idle();

        assertEquals(1, answers.size());
        // A result of 0 from onDataLoaded; a failure would have put a "code:desc" string at index
        // 0 instead.
        assertEquals(0, answers.get(0));
        assertTrue(ThunderHandleManager.INSTANCE.getHasJoinRoom());
        assertTrue(ThunderEngine.getCurrentEngine().isAudioPublisherEnabled());

        // Called with null as its first argument.
        broadcastApi.stopLive(null, new IDataCallback<LpfMedia.EndLiveResp>() {
            @Override
            public void onDataLoaded(LpfMedia.EndLiveResp result) {
                answers.add(result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String desc) {
                answers.add(errorCode);
            }
        });
        idle();

        // Index 1, because the start answer already holds index 0.
        assertTrue(answers.get(1) instanceof LpfMedia.EndLiveResp);
        assertFalse(ThunderHandleManager.INSTANCE.getHasJoinRoom());
        assertFalse(ThunderEngine.getCurrentEngine().isAudioPublisherEnabled());
    }
}
