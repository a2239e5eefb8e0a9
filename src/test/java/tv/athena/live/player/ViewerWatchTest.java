package tv.athena.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static tv.athena.live.MainLooper.waitFor;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.ILiveKitChannelComponentApi;
import tv.athena.live.api.IYYViewerComponentApi;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.api.config.ViewerConfig;
import tv.athena.live.api.entity.ClientRole;
import tv.athena.live.api.entity.JoinChannelParam;
import tv.athena.live.api.entity.StartVideoParams;
import tv.athena.live.api.entity.VideoPlayInfo;
import tv.athena.live.api.player.IViewerPlayerApi;
import tv.athena.live.api.playstatus.AbsPlayStatusListener;
import tv.athena.live.api.videoid.AbsVideoId;
import tv.athena.live.api.videoid.MixVideoId;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.common.ConfigConsumerSupplier;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streamaudience.utils.AudienceJsonUtils;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.model.CompatParam;
import tv.athena.live.streambase.model.YLKInitParams;
import tv.athena.live.streambase.services.base.BaseService;

/**
 * A room's viewer watches the mixed live stream the app hands over at join (fast play):
 * the audience turns it into a LiveInfo, the viewer player's LivePlayer plays it through the CDN
 * player, and the play status reaches the listener; stopping reports stop.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerWatchTest {

    static final String URL = "https://cdn.example/live/mix1.flv";
    /** The mixed stream as the app gets it for fast play: one seat (mic 0, uid 60001), one CDN line. */
    static final String STREAM_JSON = "{\"appid\":15013,\"wh_ratio\":\"16:9\","
            + "\"extend\":{\"layout\":[{\"mic\":0,\"uid\":60001}]},\"stream\":[{\"v_stream_name\":\"mix1\","
            + "\"v_encoderType\":100,\"v_rate\":1200,\"a_stream_name\":\"amix1\",\"extend\":{\"stage\":\"1\","
            + "\"gearInfo\":\"{\\\"gear\\\":3,\\\"name\\\":\\\"HD\\\",\\\"seq\\\":300}\","
            + "\"line_infos\":\"{\\\"line_addrs\\\":[{\\\"line_seq\\\":1,\\\"weight\\\":1,\\\"stage\\\":\\\"1\\\","
            + "\\\"cdn_info\\\":{\\\"url_id\\\":1,\\\"url\\\":\\\"" + URL + "\\\",\\\"is_quic\\\":0,\\\"is_p2p\\\":0}}]}\"}}]}";

    @Test
    public void fastPlayStreamThatNamesNoGearStillGivesItsLiveInfo() throws Exception {
        String noGear = STREAM_JSON.replace(
                "\"gearInfo\":\"{\\\"gear\\\":3,\\\"name\\\":\\\"HD\\\",\\\"seq\\\":300}\",", "");
        assertNotEquals(STREAM_JSON, noGear);

        Set<LiveInfo> infos = AudienceJsonUtils.makeLiveInfo(noGear, 3);

        assertEquals(1, infos.size());
    }

    @Test
    public void viewerWatchesMixedStreamThenStops() {
        List<String> events = new ArrayList<>();
        IViewerPlayerApi player = joinToWatchMixedStream(events);
        idle();

        // the fast-play stream went to the CDN player, whose first frame is reported as playing
        assertEquals(events.toString(), "loading", events.get(0));
        assertEquals(events.toString(), "playing 60001 " + URL + "?playeruid=10086 views 1", events.get(1));

        // the stream list the server then answers is empty, which stops the stream if the stop here
        // has not yet
        player.stopPlay(false);
        waitFor(() -> events.contains("stop"));
        assertEquals(events.toString(), 3, events.size());
    }

    /**
     * Joins a room, with the fast-play mixed stream, whose viewer player was started; its play
     * status events go to events once the main looper runs.
     */
    static IViewerPlayerApi joinToWatchMixedStream(List<String> events) {
        return joinToWatch(events, new MixVideoId(), STREAM_JSON, null);
    }

    /**
     * The same with the viewer player watching videoId, the app's fast-play stream given (or not),
     * and the client's role in the channel set before the join (or left as it is).
     */
    static IViewerPlayerApi joinToWatch(List<String> events, AbsVideoId videoId, String streamJson, ClientRole role) {
        AthLiveRoomImpl room = openViewerRoom();
        IYYViewerComponentApi viewer = room.getLiveRoomComponentApi(IYYViewerComponentApi.class);
        assertNotNull(viewer);

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        viewer.getVideoPlayStatusEventHandler().addPlayStatusListener(new AbsPlayStatusListener() {
            @Override
            public void onLoading(VideoPlayInfo playInfo) {
                events.add("loading");
            }

            @Override
            public void onPlaying(VideoPlayInfo playInfo) {
                events.add("playing " + playInfo.getUid() + " " + playInfo.getCurPlayingUrl()
                        + " views " + container.getChildCount());
            }

            @Override
            public void onStop(VideoPlayInfo playInfo) {
                events.add("stop");
            }

            @Override
            public void onPlayFailed(VideoPlayInfo playInfo, Integer errorCode) {
                events.add("failed " + errorCode);
            }
        });
        IViewerPlayerApi player = viewer.createViewerPlayer(null);
        player.setVideoContainer(container);
        player.startPlay(new StartVideoParams(videoId, new VideoGearInfo(3, "HD", 0, 0), 1, 0));

        ILiveKitChannelComponentApi channel = room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class);
        if (role != null) {
            channel.setClientRole(role);
        }
        channel.join(new JoinChannelParam(10086L, 9101L, 9102L, streamJson));
        return player;
    }

    /** The SDK started for a viewer and a room of user 10086 with the media channel and viewer components, active. */
    static AthLiveRoomImpl openViewerRoom() {
        Application app = RuntimeEnvironment.getApplication();
        // the host app has a version name, which each stream request's head carries
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        LivePlatformConfig config = new LivePlatformConfig();
        config.setCompAppId("1001");
        config.setMediaConfig(new MediaSDKConfig.Builder().setAppId("1001").setContext(app).build());
        LivePlatformSdk.getInstance().init(config);
        // the app's viewer config starts the audience kit (and the stream kit under it)
        ViewerConfig viewerConfig = new ViewerConfig();
        viewerConfig.setParams(new YLKInitParams(app, 1001, 0, false, "app", "game", "1.0", new CompatParam()));
        ConfigConsumerSupplier.getInstance().initConfigConsumer(Collections.singletonList(viewerConfig));
        YLKEngine.getInstance().setInitProtoSDK();
        idle();
        waitFor(BaseService::isReady);

        ComponentConfig.Builder builder = new ComponentConfig.Builder();
        builder.addComponent(ILiveKitChannelComponentApi.class);
        builder.addComponent(IYYViewerComponentApi.class);
        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(10086L);
        params.setRoomId("2");
        params.setComponentConfig(builder.build());
        AthLiveRoomImpl room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        idle();
        return room;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
