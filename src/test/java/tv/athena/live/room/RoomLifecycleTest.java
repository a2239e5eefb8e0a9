package tv.athena.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IBaseStartLiveComponentApi;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.ILinkMicComponentApi;
import tv.athena.live.api.ILiveKitChannelComponentApi;
import tv.athena.live.api.IRoomInfoComponentApi;
import tv.athena.live.api.IYYChannelComponentApi;
import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.component.LiveKitChannelComponentApiImpl;
import tv.athena.live.component.channel.YYChannelApiImpl;

@RunWith(RobolectricTestRunner.class)
public class RoomLifecycleTest {

    private static AthLiveRoomImpl room(long uid, Class<?>... apis) {
        ComponentConfig.Builder builder = new ComponentConfig.Builder();
        for (Class<?> api : apis) {
            builder.addComponent((Class) api);
        }
        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(uid);
        params.setRoomId("22");
        params.setComponentConfig(builder.build());
        return new AthLiveRoomImpl(params);
    }

    /** The error code the YY channel answers a join with (Integer.MIN_VALUE: loaded). */
    private static int joinCode(IYYChannelComponentApi channel) {
        AtomicInteger code = new AtomicInteger(Integer.MAX_VALUE);
        channel.join(new HashMap<>(), new IDataCallback<IAthLiveRoom.JoinResult>() {
            @Override
            public void onDataLoaded(IAthLiveRoom.JoinResult result) {
                code.set(Integer.MIN_VALUE);
            }

            @Override
            public void onDataNotAvailable(int errorCode, @NotNull String desc) {
                code.set(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return code.get();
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

        room.activeOn(null, null);
        room.updateUid(33L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Long.valueOf(33L), room.getLiveRoomDataModel().getUid());
        // created components answer; -1 is the answer of a component that is not (or no longer) created
        assertNotEquals(-1, joinCode(channel));

        room.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, joinCode(channel));
    }

    @Test
    public void lazyLoadedComponentsJoinAnActiveRoom() {
        AthLiveRoomImpl room = room(12L, IYYChannelComponentApi.class);
        room.activeOn(null, null);

        room.lazyLoadComponents(new ComponentConfig.Builder()
                .addComponent(ILiveKitChannelComponentApi.class)
                .addComponent(IYYChannelComponentApi.class)
                .build());

        assertNotNull(room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class));
        assertNotEquals(-1, joinCode(room.getLiveRoomComponentApi(IYYChannelComponentApi.class)));
        room.destroy();
    }

    @Test
    public void forcedDependenciesArePulledInAndBuiltFirst() {
        // the start-live API reads the base start-live, link-mic and media channel APIs while it
        // is built; it forces the first two, room info forces the YY channel
        AthLiveRoomImpl room = room(13L, IYYLiveComponentApi.class, IRoomInfoComponentApi.class,
                ILiveKitChannelComponentApi.class);

        assertNotNull(room.getLiveRoomComponentApi(IYYLiveComponentApi.class));
        assertNotNull(room.getLiveRoomComponentApi(IBaseStartLiveComponentApi.class));
        assertNotNull(room.getLiveRoomComponentApi(ILinkMicComponentApi.class));
        assertNotNull(room.getLiveRoomComponentApi(IYYChannelComponentApi.class));
        room.destroy();
    }
}
