/*
 * Builds AthLiveRoomImpl rooms from component configs and checks their lifecycle: how the
 * component classes are resolved, uid updates, joins through the YY channel, destroy, lazy
 * loading, and forced dependencies. setUp initializes the SDK with a log delegate that captures
 * info lines, logs in, and starts the proto manager once. The join helper turns the channel's
 * callback into one value, and assertJoined checks that value as a success for the given sid. The
 * dependency test reads the captured log lines to learn the order in which components were built.
 */
package tv.athena.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.udbauth.AuthSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IBaseStartLiveComponentApi;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.ILinkMicComponentApi;
import tv.athena.live.api.ILiveKitChannelComponentApi;
import tv.athena.live.api.IRoomInfoComponentApi;
import tv.athena.live.api.ISimpleLogDelegate;
import tv.athena.live.api.IYYChannelComponentApi;
import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.component.LiveKitChannelComponentApiImpl;
import tv.athena.live.component.channel.YYChannelApiImpl;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;

@RunWith(RobolectricTestRunner.class)
public class RoomLifecycleTest {
    /**
     * Prefix of the info line logged as each component is built; the component name follows it, up
     * to the arrow.
     */
    private static final String INIT_LINE = "AthLive ComponentManager: traverseToInit: ";

    /**
     * Filled by the log delegate set in setUp and read only by the build-order test.
     */
    private final List<String> logLines = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelSDKConfig channelConfig = new ChannelSDKConfig();
        channelConfig.setContext(app);
        channelConfig.setAppId("1001");
        LivePlatformSdk.getInstance().init(app, "1001", "game", channelConfig, new ISimpleLogDelegate() {
            @Override public void v(String tag, String msg) { }
            @Override public void d(String tag, String msg) { }
            @Override public void i(String tag, String msg) { logLines.add(tag + ": " + msg); }
            @Override public void w(String tag, String msg) { }
            @Override public void e(String tag, String msg) { }
        });
        // the signal SDK started and logged in, as the stream kit's start does it
        AuthSDK.serverLogin(11L);
        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        // The proto manager is initialized only when it is not already running, so it is never
        // initialized twice.
        if (!protoMgr.isInited()) {
            protoMgr.init(app, new AthSDKParam.AppInfo());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates a room with room id 22, the given uid and components, but does not activate it;
     * tests call activeOn themselves.
     */
    private static AthLiveRoomImpl room(long uid, Class<?>... apis) {
        ComponentConfig.Builder builder = new ComponentConfig.Builder();
        for (Class<?> api : apis) {
            // The raw Class cast lets an element of Class<?>... pass the builder's generic
            // addComponent.
            builder.addComponent((Class) api);
        }
        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(uid);
        params.setRoomId("22");
        params.setComponentConfig(builder.build());
        return new AthLiveRoomImpl(params);
    }

    /** The YY channel's answer to a join of channel sid: the join result, or the error code. */
    private static Object join(IYYChannelComponentApi channel, long sid) {
        // Collects every callback call, so the assert below also catches a second answer or none.
        final List<Object> answers = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        channel.join(params, new IDataCallback<IAthLiveRoom.JoinResult>() {
            @Override
            public void onDataLoaded(IAthLiveRoom.JoinResult result) {
                answers.add(result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, @NotNull String desc) {
                answers.add(errorCode);
            }
        });
        // Idles the looper so the callback runs before answers is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    private static void assertJoined(long sid, Object answer) {
        IAthLiveRoom.JoinResult result = (IAthLiveRoom.JoinResult) answer;
        assertEquals(Integer.valueOf(IAthLiveRoom.JoinResult.RES_SUC), result.getCode());
        // The result's sid is a string, so 6101 is checked as "6101".
        assertEquals(String.valueOf(sid), result.getSid());
    }

    @Test
    public void componentsAreBuiltThroughProvidersAndFollowTheRoom() {
        AthLiveRoomImpl room = room(11L, IYYChannelComponentApi.class, ILiveKitChannelComponentApi.class);

        IYYChannelComponentApi channel = room.getLiveRoomComponentApi(IYYChannelComponentApi.class);
        assertEquals(YYChannelApiImpl.class, channel.getClass());
        assertEquals(LiveKitChannelComponentApiImpl.class,
                room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class).getClass());
        assertEquals(Long.valueOf(11L), room.getLiveRoomDataModel().getUid());
        assertEquals("22", room.getLiveRoomDataModel().getSid());

        // Activates the room with null arguments, which is enough for the uid update and the join
        // below.
        room.activeOn(null, null);
        // The new uid reaches the data model only after the looper idles.
        room.updateUid(33L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Long.valueOf(33L), room.getLiveRoomDataModel().getUid());
        assertJoined(6101L, join(channel, 6101L));

        // -1 is the answer of a component that is no longer created
        room.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The channel reference was taken before destroy, and it now answers the join with -1.
        assertEquals(-1, join(channel, 6101L));
    }

    @Test
    public void lazyLoadedComponentsJoinAnActiveRoom() {
        AthLiveRoomImpl room = room(12L, IYYChannelComponentApi.class);
        room.activeOn(null, null);

        // The lazy config repeats IYYChannelComponentApi, which the room already has; the join
        // below shows that this component still works.
        room.lazyLoadComponents(new ComponentConfig.Builder()
                .addComponent(ILiveKitChannelComponentApi.class)
                .addComponent(IYYChannelComponentApi.class)
                .build());

        assertNotNull(room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class));
        assertJoined(6201L, join(room.getLiveRoomComponentApi(IYYChannelComponentApi.class), 6201L));
        room.destroy();
    }

    @Test
    public void aRoomWithoutComponentConfigTakesItsComponentsLater() {
        // No component config is set; the room gets its components only from lazyLoadComponents
        // after activation.
        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(14L);
        params.setRoomId("22");
        AthLiveRoomImpl room = new AthLiveRoomImpl(params);
        room.activeOn(null, null);

        room.lazyLoadComponents(new ComponentConfig.Builder().addComponent(IYYChannelComponentApi.class).build());
        assertJoined(6301L, join(room.getLiveRoomComponentApi(IYYChannelComponentApi.class), 6301L));
        room.destroy();
    }

    @Test
    public void forcedDependenciesArePulledInAndBuiltFirst() {
        // the start-live API reads the base start-live, link-mic and media channel APIs while it
        // is built; it forces the first two, room info forces the YY channel
        AthLiveRoomImpl room = room(13L, IYYLiveComponentApi.class, IRoomInfoComponentApi.class,
                ILiveKitChannelComponentApi.class);

        assertNotNull(room.getLiveRoomComponentApi(ILinkMicComponentApi.class));
        assertNotNull(room.getLiveRoomComponentApi(IBaseStartLiveComponentApi.class));
        assertNotNull(room.getLiveRoomComponentApi(IYYChannelComponentApi.class));
        // the order the room's components were built in, as the SDK logs it
        List<String> built = new ArrayList<>();
        for (String line : logLines) {
            if (line.startsWith(INIT_LINE)) {
                built.add(line.substring(INIT_LINE.length(), line.indexOf(" -> ")));
            }
        }
        int startLive = built.indexOf("IYYLiveComponentApi");
        assertTrue(built.toString(), startLive >= 0);
        // Each dependency must be logged before the start-live API. This includes
        // ILiveKitChannelComponentApi, which is listed in the config rather than forced.
        for (String dependency : List.of("IBaseStartLiveComponentApi", "ILinkMicComponentApi",
                "ILiveKitChannelComponentApi")) {
            int at = built.indexOf(dependency);
            assertTrue(built.toString(), at >= 0 && at < startLive);
        }
        room.destroy();
    }
}
