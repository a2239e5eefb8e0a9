/*
 * Exercises the CDN player engine through IAthLivePlayerEngine without a room. Creating a player
 * is refused before initialize. A player destroyed with the release flag false is kept and handed
 * out again by the next createPlayer, while true discards it. A second data source on one player
 * starts a new task. AthLiveMediaPlayerFactory is read as the registry from player id to live
 * player, and the pooling test depends on the order create, destroy, create.
 */
package tv.athena.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.core.axis.Axis;
import tv.athena.live.player.vodplayer.AthLiveMediaPlayerFactory;
import tv.athena.live.player.vodplayer.VodPlayerEngineImpl;

/**
 * The CDN player engine's rules: no player before initialize; a destroyed player goes back to the pool, where the
 * next player of the same kind reuses it unless it was released at once; a new source is started.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerEngineTest {

    @Test
    public void noPlayerBeforeInitialize() {
        // The engine is constructed directly and never initialized, so createPlayer returns null
        // and nothing is registered under the id.
        IAthLivePlayerEngine engine = new VodPlayerEngineImpl();
        assertNull(engine.createPlayer("not-initialized", 0, null));
        assertNull(AthLiveMediaPlayerFactory.getInstance().getPlayer("not-initialized"));
    }

    @Test
    public void destroyedPlayerIsPooledUnlessReleasedAtOnce() {
        IAthLivePlayerEngine engine = Axis.Companion.getService(IAthLivePlayerEngine.class);
        // initialize must come before createPlayer, as the first test shows.
        engine.initialize(RuntimeEnvironment.getApplication(), "1001", 7L, 0, null, Looper.getMainLooper());

        IAthLiveMediaPlayer first = engine.createPlayer("pool-a", 0, "a");
        assertNotNull(first);
        assertSame(first, AthLiveMediaPlayerFactory.getInstance().getPlayer("pool-a"));

        // With false, the id is removed from the factory but the instance is kept, so the next
        // createPlayer of type 0 returns that same object under the new id "pool-b".
        engine.destroyPlayer(first, "pool-a", false);
        assertNull(AthLiveMediaPlayerFactory.getInstance().getPlayer("pool-a"));
        IAthLiveMediaPlayer second = engine.createPlayer("pool-b", 0, "b");
        assertSame(first, second);

        // With true the instance is not kept, so "pool-c" receives a different object; the test
        // destroys it with true as well.
        engine.destroyPlayer(second, "pool-b", true);
        IAthLiveMediaPlayer third = engine.createPlayer("pool-c", 0, "c");
        assertNotNull(third);
        assertNotSame(second, third);
        engine.destroyPlayer(third, "pool-c", true);
    }

    @Test
    public void vodUrlSetAfterALiveUrlIsStarted() {
        IAthLivePlayerEngine engine = Axis.Companion.getService(IAthLivePlayerEngine.class);
        engine.initialize(RuntimeEnvironment.getApplication(), "1001", 7L, 0, null, Looper.getMainLooper());
        IAthLiveMediaPlayer player = engine.createPlayer("vod-after-live", 0, "v");

        // Two setDataSource overloads are used, (url, boolean) for the live stream and (boolean,
        // url) for the VOD file; each startPlayStream returns a task id.
        player.setDataSource("https://cdn.example/live/a.flv", false);
        int liveTask = player.startPlayStream();
        player.setDataSource(false, "https://cdn.example/vod/b.mp4");
        int vodTask = player.startPlayStream();

        // Distinct task ids and the VOD URL as the playing URL show that the second call started a
        // new play instead of continuing the live one.
        assertNotEquals(liveTask, vodTask);
        assertEquals("https://cdn.example/vod/b.mp4", player.getPlayingUrl());
        engine.destroyPlayer(player, "vod-after-live", true);
    }
}
