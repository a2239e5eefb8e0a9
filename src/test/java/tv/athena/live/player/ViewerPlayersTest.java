/*
 * Opens a viewer room through ViewerWatchTest.openViewerRoom and drives the players that
 * IYYViewerComponentApi creates: the simple main player, the slide player, the multi player and
 * preload. Server answers are scripted with SignalServer.deploy, whose handler turns a request
 * body into response bytes. Requests are decoded back with parse to check what the client sent.
 * Tests wait for asynchronous work either by idling the main looper or with waitFor on a
 * condition.
 */
package tv.athena.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.athena.live.MainLooper.waitFor;
import static tv.athena.live.ServerRequests.parse;

import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.protobuf.nano.MessageNano;
import com.yyproto.outlet.SignalServer;

import tv.athena.live.api.ILiveKitChannelComponentApi;
import tv.athena.live.api.IYYViewerComponentApi;
import tv.athena.live.api.entity.ClientRole;
import tv.athena.live.api.entity.JoinChannelParam;
import tv.athena.live.api.entity.LivePlayerStreamParams;
import tv.athena.live.api.entity.VideoLocation;
import tv.athena.live.api.entity.VideoPlayInfo;
import tv.athena.live.api.player.ISimpleMainPlayerApi;
import tv.athena.live.api.player.IViewerMultiPlayerApi;
import tv.athena.live.api.player.IViewerSlidePlayerApi;
import tv.athena.live.api.playstatus.AbsBasePlayerEventHandler;
import tv.athena.live.api.playstatus.AbsPlayStatusListener;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelCdnPlayInfoReportRequest;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamsQueryResponse;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.StreamInfo;
import tv.athena.live.streambase.protocol.nano.StreamCommon.ThunderStream;

/**
 * The viewer component's other players, from the room: the simple main player plays a CDN
 * stream and reports it to the server, the slide player plays the best line of a live info, the
 * multi player shows each anchor's media-room video in its seat, and preload fetches a live info's
 * line ahead of play.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerPlayersTest {

    /**
     * Set by each openViewer call; only the multi-player test reads it, to reach the room's
     * channel component.
     */
    private AthLiveRoomImpl room;

    /**
     * The URL already carries "?sign=1", so parameters the players append are joined with "&", as
     * in "...?sign=1&playeruid=60001".
     */
    static final String URL = "https://cdn.example/live/s1.flv?sign=1";
    /** One anchor's stream as the app lists it: gear 3 (HD), one CDN line. */
    static final String LIVE_INFO_JSON = "{\"appid\":15013,\"wh_ratio\":\"16:9\",\"stream\":["
            + stream("s1", 3, "HD", URL) + "]}";

    @Test
    public void simpleMainPlayerPlaysStreamAndReportsHeartbeats() {
        // the CDN heart router takes the players' play reports
        List<ChannelCdnPlayInfoReportRequest> reports = new CopyOnWriteArrayList<>();
        // Records each request body decoded as a ChannelCdnPlayInfoReportRequest and answers with
        // an empty response message.
        SignalServer.deploy(9701, 9, body -> {
            reports.add(parse(new ChannelCdnPlayInfoReportRequest(), body));
            return MessageNano.toByteArray(new ChannelCdnPlayInfoReportResponse());
        });
        IYYViewerComponentApi viewer = openViewer();
        ISimpleMainPlayerApi player = viewer.createSimpleMainPlayer(-1);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        player.setVideoContainer(container);
        List<String> events = new ArrayList<>();
        player.addPlayEventHandler(new AbsPlayStatusListener() {
            @Override
            public void onLoading(VideoPlayInfo playInfo) {
                events.add("loading " + playInfo.getCurPlayingUrl());
            }

            @Override
            public void onPlaying(VideoPlayInfo playInfo) {
                events.add("playing " + playInfo.getWidth() + "x" + playInfo.getHeight());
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

        // The heartbeat assertion below expects 1200, 1, 7 and "15013_s1" from these params back
        // as staticRate, curLineSeq, urlId and streamKey.
        player.startPlay(new LivePlayerStreamParams(URL, 60001L, "9101", "9102", 0, 1200, 1, 7, "15013_s1", "{}"));
        idle();
        assertEquals(1, container.getChildCount());
        // the anchor's uid rides on the URL; the first frame is the stand-in's default video size
        assertEquals(Arrays.asList("loading " + URL + "&playeruid=60001", "playing 720x1280"), events);
        // the first heartbeat goes out at once, on the line and stream played
        waitFor(() -> !reports.isEmpty());
        // The four heartbeat fields are joined into one string and compared against the values
        // traced from the startPlay params.
        assertEquals("15013_s1 line 1 url 7 rate 1200", reports.get(0).streamKey + " line " + reports.get(0).curLineSeq
                + " url " + reports.get(0).urlId + " rate " + reports.get(0).staticRate);

        player.stopPlay();
        idle();
        assertEquals("stop", events.get(events.size() - 1));
    }

    @Test
    public void simpleMainPlayerHeartbeatFollowsNewStream() {
        List<ChannelCdnPlayInfoReportRequest> reports = new CopyOnWriteArrayList<>();
        SignalServer.deploy(9701, 9, body -> {
            reports.add(parse(new ChannelCdnPlayInfoReportRequest(), body));
            return MessageNano.toByteArray(new ChannelCdnPlayInfoReportResponse());
        });
        ISimpleMainPlayerApi player = openViewer().createSimpleMainPlayer(-1);
        player.startPlay(new LivePlayerStreamParams(URL, 60001L, "9101", "9102", 0, 1200, 1, 7, "15013_s1", "{}"));
        waitFor(() -> !reports.isEmpty());

        // the viewer switches to another anchor's stream: the play reports follow it
        player.startPlay(new LivePlayerStreamParams("https://cdn.example/live/s2.flv?sign=1", 60002L, "9101", "9102",
                0, 1200, 1, 8, "15013_s2", "{}"));
        // Heartbeats keep arriving, so the test waits until the latest one carries the new stream
        // key instead of checking a fixed index. The list cannot be empty here because the earlier
        // waitFor already saw a report.
        waitFor(() -> "15013_s2".equals(reports.get(reports.size() - 1).streamKey));
        player.releasePlayer();
    }

    @Test
    public void slidePlayerPlaysLiveInfoLine() {
        IYYViewerComponentApi viewer = openViewer();
        IViewerSlidePlayerApi player = viewer.createViewerSlidePlayer();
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
                events.add("playing");
            }
        });

        // the gear, switch strategy and cdps come from the room's live kit
        assertTrue(player.startPlay(LIVE_INFO_JSON, 10086L, true, true));
        idle();
        // "?sign=1" is already in the line's URL, so ptype=slide and playeruid=10086 follow with
        // "&". This shows the single gear-3 line of LIVE_INFO_JSON was picked.
        assertEquals(URL + "&ptype=slide&playeruid=10086", player.getPlayingUrl());
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("loading", "playing"), events);
        player.release(false);
    }

    @Test
    public void multiPlayerShowsAnchorFromServerInItsSeat() {
        // the stream server lists anchor 60002's video, published in the channel's media room
        StreamInfo video = new StreamInfo();
        video.mix = 1;
        video.type = 2;
        video.uid64 = 60002L;
        video.appidstr = "15013";
        video.streamName = "v60002";
        video.streamKey = "15013_v60002";
        video.json = "{\"rate\":1200,\"encoderType\":100,\"width\":360,\"height\":640,\"fps\":15}";
        video.thunderStream = new ThunderStream();
        video.thunderStream.thunderUid = "60002";
        video.thunderStream.thunderRoom = "9102";
        // The response lists only this one stream.
        ChannelStreamsQueryResponse streams = new ChannelStreamsQueryResponse();
        streams.channelStreamInfo = new ChannelStreamInfo();
        streams.channelStreamInfo.streams = new StreamInfo[]{video};
        // The handler ignores the request and returns the same response every time.
        SignalServer.deploy(9701, 3, request -> MessageNano.toByteArray(streams));
        IYYViewerComponentApi viewer = openViewer();
        List<String> events = new ArrayList<>();
        viewer.getVideoPlayStatusEventHandler().addPlayStatusListener(new AbsPlayStatusListener() {
            @Override
            public void onLoading(VideoPlayInfo playInfo) {
                events.add("loading " + playInfo.getUid());
            }

            @Override
            public void onPlaying(VideoPlayInfo playInfo) {
                events.add("playing " + playInfo.getUid());
            }

            @Override
            public void onStop(VideoPlayInfo playInfo) {
                events.add("stop " + playInfo.getUid());
            }

            @Override
            public void onPlayFailed(VideoPlayInfo playInfo, Integer errorCode) {
                events.add("failed " + errorCode);
            }
        });
        // a guest on the mic: with the anchor role the viewer gets each anchor's own stream
        ILiveKitChannelComponentApi channel = room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class);
        channel.setClientRole(ClientRole.ANCHOR);
        channel.join(new JoinChannelParam(10086L, 9101L, 9102L));
        // Wait until the stream query answer has become live info, so the multi player created
        // next has an anchor to place.
        waitFor(() -> !viewer.getLiveInfoApi().getLiveInfoList().isEmpty());
        IViewerMultiPlayerApi player = viewer.createViewerMultiPlayer();
        // Anchor 60002 maps to seat 1, the same value as the last argument of the second
        // VideoLocation; every other uid maps to -1.
        player.setUpdateSeatCallback(uid -> uid == 60002L ? 1 : -1);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        player.initVideoView(container, new VideoLocation[]{new VideoLocation(0, 0, 360, 640, 0),
                new VideoLocation(360, 0, 360, 640, 1)}, null, null);
        // One child even though two locations were given: the multi player adds a single view to
        // the container.
        assertEquals(1, container.getChildCount());
        // the anchor's seat is linked, its video subscribed in the media room and its first frame shown
        waitFor(() -> events.contains("playing 60002"));
        assertEquals(Arrays.asList("loading 60002", "playing 60002"), events);

        // Stops only this anchor's video; the idle delivers onStop carrying uid 60002.
        player.stopVideoByUid(60002L);
        idle();
        assertEquals("stop 60002", events.get(events.size() - 1));
    }

    @Test
    public void preloadFetchesLiveInfoLine() {
        IYYViewerComponentApi viewer = openViewer();
        // Succeeds because LIVE_INFO_JSON has a gear-3 stream with one CDN line to fetch.
        assertTrue(viewer.getPreloadManager().startPreload(LIVE_INFO_JSON, 10086L, -1, 0));
        // a live info with no line to fetch is refused
        assertFalse(viewer.getPreloadManager().startPreload("{\"stream\":[]}", 10086L, -1, 0));
    }

    @Test
    public void preloadTakesTheGearOfTheCallersStrategy() {
        IYYViewerComponentApi viewer = openViewer();
        String liveInfo = "{\"appid\":15013,\"wh_ratio\":\"16:9\",\"stream\":["
                + stream("s2", 2, "SD", "https://cdn.example/live/s2.flv?sign=1") + ","
                + stream("s4", 4, "UHD", "https://cdn.example/live/s4.flv?sign=1") + "]}";
        // strategy 1 takes the lowest gear not below the 3 asked for
        assertTrue(viewer.getPreloadManager().startPreload(liveInfo, null, 3, 1));
        // Gear 2 of s2 is below the 3 asked for, so the only candidate is gear 4, and s4's URL is
        // the only one preloaded.
        List<String> started = new ArrayList<>();
        // Reads the preload manager's log under its tag. Each started URL is logged as
        // "startPreload: " plus the URL, and cutting at '?' drops the query so only the base URL
        // is compared; other log lines are skipped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AthLive PreloadManagerImpl")) {
            if (item.msg.startsWith("startPreload: http")) {
                started.add(item.msg.substring("startPreload: ".length(), item.msg.indexOf('?')));
            }
        }
        assertEquals(Arrays.asList("https://cdn.example/live/s4.flv"), started);
    }

    /** One stream of an anchor as the app lists it: its gear and one CDN line. */
    private static String stream(String name, int gear, String gearName, String url) {
        // seq is gear * 100, so gear 3 gives seq 300, the same value as BaseViewerPlayTest's
        // literal. gearInfo and line_infos are embedded as escaped JSON strings, the audio stream
        // name is "a" plus the video name, and is_quic is 0.
        return "{\"v_stream_name\":\"" + name + "\",\"v_encoderType\":100,\"v_rate\":1200,\"a_stream_name\":\"a"
                + name + "\",\"extend\":{\"gearInfo\":\"{\\\"gear\\\":" + gear + ",\\\"name\\\":\\\"" + gearName
                + "\\\",\\\"seq\\\":" + gear * 100 + "}\",\"line_infos\":\"{\\\"line_addrs\\\":[{\\\"line_seq\\\":1,"
                + "\\\"weight\\\":1,\\\"cdn_info\\\":{\\\"url_id\\\":1,\\\"url\\\":\\\"" + url
                + "\\\",\\\"is_quic\\\":0,\\\"is_p2p\\\":0}}]}\"}}";
    }

    /**
     * Stores the room from ViewerWatchTest.openViewerRoom in the field, then returns that room's
     * viewer component.
     */
    private IYYViewerComponentApi openViewer() {
        room = ViewerWatchTest.openViewerRoom();
        return room.getLiveRoomComponentApi(IYYViewerComponentApi.class);
    }

    /**
     * Runs the tasks currently due on the paused main looper; delayed tasks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
