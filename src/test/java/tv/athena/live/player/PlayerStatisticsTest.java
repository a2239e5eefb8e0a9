/*
 * Checks the statistics path of a CDN player. setATHPlayerPlayerStatistics binds a task id and a
 * PlayerStatisticsInfo to a URL. The first-access outcome then becomes a query string that is sent
 * to HiidoSDK's content reports and, in one test, to the player's onPlayStatistics callback.
 * startSdk boots LivePlatformSdk, which initializes the engine found through Axis, and points its
 * report URL at HIIDO_URL. Reports may arrive later, so waitForReport polls the recorded reports
 * and picks them out by the URL-encoded stream URL; each test uses its own URL to keep its reports
 * apart.
 */
package tv.athena.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.hiidostatis.api.HiidoSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.player.bean.ChannelStatusEvent;
import tv.athena.live.player.bean.PlayerStatisticsInfo;

/**
 * A CDN player's first play is reported by the statistics service to the stats SDK and to the player's
 * callback; a failed channel join is reported as a failed first access.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStatisticsTest {

    /**
     * Report endpoint set on the engine in startSdk; every asserted report must start with it
     * followed by "?".
     */
    private static final String HIIDO_URL = "https://stats.example/c.gif";

    @Test
    public void firstPlayIsReportedToHiido() throws Exception {
        IAthLivePlayerEngine engine = startSdk();

        String url = "https://cdn.example/live/stats.flv";
        IAthLiveMediaPlayer player = engine.createPlayer("statistics-player", 0, "stat");
        assertNotNull(player);
        player.setDataSource(url, false);
        int taskId = player.startPlayStream();
        // The statistics are bound to the task id returned by startPlayStream, which links this
        // play's first frame to the report.
        player.setATHPlayerPlayerStatistics(taskId,
                new PlayerStatisticsInfo(7, "10086", "556", "1.0.0", "hd", "1", "demo", "720*1280", "1080*1920", "14", "cdps1"),
                url, false);
        shadowOf(Looper.getMainLooper()).idle();

        // scene=7, euid=10086 and cln=556 match the first three PlayerStatisticsInfo arguments;
        // appid=1001 matches the SDK config.
        String report = waitForReport("act=lpfplayerfirstaccess", url);
        assertTrue(report, report.startsWith(HIIDO_URL + "?"));
        assertTrue(report, report.contains("&appid=1001&scene=7&euid=10086&"));
        assertTrue(report, report.contains("&cln=556&"));
        // first access played: code 0
        assertTrue(report, report.contains("&code=0&"));
        engine.destroyPlayer(player, "statistics-player", true);
    }

    @Test
    public void leavingBeforeTheFirstFrameIsReportedAfterFiveSeconds() throws Exception {
        IAthLivePlayerEngine engine = startSdk();
        String url = "https://cdn.example/live/left.flv";
        IAthLiveMediaPlayer player = engine.createPlayer("left-player", 0, "left");
        player.setDataSource(url, false);
        // Task id 777 was not returned by any startPlayStream and no play is started, so no first
        // frame settles the first access.
        player.setATHPlayerPlayerStatistics(777,
                new PlayerStatisticsInfo(7, "10087", "557", "1.0.0", "hd", "1", "demo", "", "", "", null),
                url, false);

        // released without playing: the first access is reported as left (-2), 5 s later
        engine.destroyPlayer(player, "left-player", true);
        // After 4 simulated seconds, plus 200 ms of real time for any asynchronous sender, there
        // is still no report. One more simulated second reaches 5 s, and the report with code -2
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(200);
        assertTrue(reportsWith(url).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String report = waitForReport("act=lpfplayerfirstaccess", url);
        assertTrue(report, report.contains("&euid=10087&"));
        assertTrue(report, report.contains("&code=-2&"));
    }

    @Test
    public void firstPlayStatisticsReachTheirPlayersCallback() throws Exception {
        IAthLivePlayerEngine engine = startSdk();
        String url = "https://cdn.example/live/own.flv";
        IAthLiveMediaPlayer player = engine.createPlayer("own-player", 0, "own");
        List<String> statistics = new CopyOnWriteArrayList<>();
        player.setCallback(new AbsMediaPlayerEventHandler() {
            @Override
            public void onPlayStatistics(IAthLiveMediaPlayer p, String text) {
                statistics.add(text);
            }
        });
        player.setDataSource(url, false);
        int taskId = player.startPlayStream();
        player.setATHPlayerPlayerStatistics(taskId,
                new PlayerStatisticsInfo(7, "10088", "558", "1.0.0", "hd", "1", "demo", "", "", "", null),
                url, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one statistics text reaches the player's own callback, and it holds the URL
        // unencoded after "&url=". The Hiido reports are matched in encoded form instead.
        assertEquals(1, statistics.size());
        assertTrue(statistics.get(0), statistics.get(0).contains("&url=" + url));
        engine.destroyPlayer(player, "own-player", true);
    }

    @Test
    public void failedChannelJoinIsReportedAsFailedFirstAccess() throws Exception {
        IAthLivePlayerEngine engine = startSdk();
        String url = "https://cdn.example/live/nojoin.flv";
        IAthLiveMediaPlayer player = engine.createPlayer("nojoin-player", 0, "nojoin");
        player.setDataSource(url, false);
        // As in the left-player test, the task id is not one that startPlayStream returned, so no
        // first frame settles the outcome.
        player.setATHPlayerPlayerStatistics(778,
                new PlayerStatisticsInfo(7, "10089", "559", "1.0.0", "hd", "1", "demo", "", "", "", null),
                url, false);

        // the audience posts this when joining channel 559 fails
        Sly.Companion.postMessage(new ChannelStatusEvent(-1, "559", System.currentTimeMillis()));
        // The event's channel "559" equals the third PlayerStatisticsInfo argument, and the
        // report's code -1 matches the event's -1 status.
        shadowOf(Looper.getMainLooper()).idle();

        String report = waitForReport("act=lpfplayerfirstaccess", url);
        assertTrue(report, report.contains("&code=-1&"));
        engine.destroyPlayer(player, "nojoin-player", true);
    }

    /**
     * Shared setup: boots the SDK as the viewer tests do, then checks that the engine from Axis
     * received the Application during init before redirecting its reports.
     */
    private static IAthLivePlayerEngine startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        LivePlatformConfig config = new LivePlatformConfig();
        config.setCompAppId("1001");
        config.setMediaConfig(new MediaSDKConfig.Builder().setAppId("1001").setContext(app).build());
        LivePlatformSdk.getInstance().init(config);
        shadowOf(Looper.getMainLooper()).idle();

        // the SDK initialized the player engine it found through Axis
        IAthLivePlayerEngine engine = Axis.Companion.getService(IAthLivePlayerEngine.class);
        assertNotNull(engine);
        assertEquals(app, engine.getApplicationContext());
        engine.setHiidoReportUrl(HIIDO_URL);
        return engine;
    }

    private static List<String> reportsWith(String url) throws Exception {
        String encoded = "url=" + URLEncoder.encode(url, "UTF-8") + "&";
        List<String> found = new ArrayList<>();
        for (String r : HiidoSDK.instance().getContentReports()) {
            if (r.contains(encoded)) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * Polls every 20 ms for up to 5000 ms and returns as soon as a report matches. More than one
     * match for the same act and URL fails through assertEquals, so duplicate reports are caught.
     * If none arrives in time, it throws with every recorded report in the message.
     */
    private static String waitForReport(String act, String url) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            List<String> found = new ArrayList<>();
            for (String r : reportsWith(url)) {
                if (r.contains(act)) {
                    found.add(r);
                }
            }
            if (!found.isEmpty()) {
                assertEquals(1, found.size());
                return found.get(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no report " + act + " for " + url + " in " + HiidoSDK.instance().getContentReports());
    }
}
