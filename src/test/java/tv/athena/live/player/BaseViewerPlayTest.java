/*
 * Drives a room's base viewer end to end under Robolectric. Each test boots the live platform SDK
 * and a room that registers only the base viewer component. It then starts a player from live-info
 * JSON and checks the callbacks, the playing URL, the view added to the container and the player's
 * entry in AthLiveMediaPlayerFactory. Work posted to the main looper is drained by idle(), so each
 * assertion on callbacks or factory state comes after an idle() call.
 */
package tv.athena.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IBaseViewerComponentApi;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.api.entity.BasePlayerStartParams;
import tv.athena.live.api.entity.VideoPlayInfo;
import tv.athena.live.api.player.IBasicPlayerApi;
import tv.athena.live.api.playstatus.AbsBasePlayerEventHandler;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.player.vodplayer.AthLiveMediaPlayerFactory;
import tv.athena.live.room.AthLiveRoomImpl;

/**
 * A room's base viewer plays a live-info URL through the CDN player engine and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewerPlayTest {

    /**
     * The URL of the one CDN line in LIVE_INFO_JSON. The test checks only that the playing URL
     * starts with it, so the player may append query parameters.
     */
    static final String URL = "https://cdn.example/live/v1.flv";
    /**
     * Live info with one stream in gear 3 ("HD") and one line whose cdn_info url is URL. gearInfo
     * and line_infos are JSON documents stored as string values inside the outer JSON, hence the
     * triple-escaped quotes.
     */
    static final String LIVE_INFO_JSON = "{\"appid\":15013,\"wh_ratio\":\"16:9\",\"stream\":[{\"v_stream_name\":\"v1\","
            + "\"v_encoderType\":100,\"v_rate\":1200,\"a_stream_name\":\"a1\",\"extend\":{"
            + "\"gearInfo\":\"{\\\"gear\\\":3,\\\"name\\\":\\\"HD\\\",\\\"seq\\\":300}\","
            + "\"line_infos\":\"{\\\"line_addrs\\\":[{\\\"line_seq\\\":1,\\\"weight\\\":1,\\\"cdn_info\\\":"
            + "{\\\"url_id\\\":1,\\\"url\\\":\\\"" + URL + "\\\",\\\"is_quic\\\":1,\\\"is_p2p\\\":0}}]}\"}}]}";

    @Test
    public void baseViewerPlaysUrlThenStops() {
        IBaseViewerComponentApi viewer = openBaseViewer();
        assertNotNull(viewer);
        IBasicPlayerApi player = viewer.createBaseViewerPlayer();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        player.setVideoContainer(container);
        List<String> events = new ArrayList<>();
        player.addPlayEventHandler(new AbsBasePlayerEventHandler() {
            @Override
            public void onLoading(VideoPlayInfo playInfo) {
                events.add("loading");
            }

            @Override
            public void onPlaying(VideoPlayInfo playInfo) {
                events.add("playing " + playInfo.getWidth() + "x" + playInfo.getHeight());
            }

            @Override
            public void onStop(VideoPlayInfo playInfo) {
                events.add("stop");
            }
        });

        // startPlay returns true here because the live info yields a line to play; the second test
        // shows that an empty stream list makes it return false.
        assertTrue(player.startPlay(new BasePlayerStartParams(LIVE_INFO_JSON, 10086L, true, true, -1, -1, "cdps")));
        // Drain the main looper so the loading and first-frame callbacks are delivered before the
        // asserts read the events list.
        idle();
        assertTrue(player.getPlayingUrl(), player.getPlayingUrl().startsWith(URL));
        // Exactly one child, the player's render view, attached to the container that was set
        // before startPlay.
        assertEquals(1, container.getChildCount());
        // start is reported as loading, the first video frame (the stream's 16:9 size) as playing
        assertEquals(Arrays.asList("loading", "playing 16x9"), events);

        // Keep the id before release so the lookup afterwards can show the factory entry for it
        // was removed.
        String playerId = player.getPlayerId();
        assertNotNull(AthLiveMediaPlayerFactory.getInstance().getPlayer(playerId));
        // Stop comes before release(false); the idle that follows delivers onStop, and afterwards
        // the factory returns null for this player id.
        player.stopPlay();
        player.release(false);
        idle();
        assertEquals("stop", events.get(events.size() - 1));
        assertNull(AthLiveMediaPlayerFactory.getInstance().getPlayer(playerId));
    }

    @Test
    public void unreadableLiveInfoStartsNothing() {
        IBasicPlayerApi player = openBaseViewer().createBaseViewerPlayer();
        List<String> events = new ArrayList<>();
        player.addPlayEventHandler(new AbsBasePlayerEventHandler() {
            @Override
            public void onLoading(VideoPlayInfo playInfo) {
                events.add("loading");
            }
        });

        // An empty stream list gives no line, so startPlay returns false. No loading event fires,
        // no playing URL is set and no engine player is registered under this viewer player's id.
        assertFalse(player.startPlay(new BasePlayerStartParams("{\"stream\":[]}", 10086L, true, true, -1, -1, null)));
        idle();
        assertTrue(events.isEmpty());
        assertNull(player.getPlayingUrl());
        assertNull(AthLiveMediaPlayerFactory.getInstance().getPlayer(player.getPlayerId()));
    }

    /**
     * Initializes LivePlatformSdk with app id "1001" and the test Application, then builds a room
     * for uid 10086 and room "2" with only IBaseViewerComponentApi and activates it. The idle
     * after init and after activeOn lets the work they post run before the component is fetched.
     */
    private static IBaseViewerComponentApi openBaseViewer() {
        Application app = RuntimeEnvironment.getApplication();
        LivePlatformConfig config = new LivePlatformConfig();
        config.setCompAppId("1001");
        config.setMediaConfig(new MediaSDKConfig.Builder().setAppId("1001").setContext(app).build());
        LivePlatformSdk.getInstance().init(config);
        idle();

        ComponentConfig.Builder builder = new ComponentConfig.Builder();
        builder.addComponent(IBaseViewerComponentApi.class);
        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(10086L);
        params.setRoomId("2");
        params.setComponentConfig(builder.build());
        AthLiveRoomImpl room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        idle();
        return room.getLiveRoomComponentApi(IBaseViewerComponentApi.class);
    }

    /**
     * Runs the tasks currently due on Robolectric's paused main looper; tasks delayed into the
     * future stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
