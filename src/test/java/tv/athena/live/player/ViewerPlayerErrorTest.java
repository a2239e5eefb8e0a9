package tv.athena.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.transvod.player.VodPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * An error of the CDN player that is not retried (not 1005 or 403) reaches the room's
 * viewer as a failed play with the player's error code.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerPlayerErrorTest {

    @Test
    public void playerErrorReachesViewerAsPlayFailed() throws InterruptedException {
        List<String> events = new ArrayList<>();
        ViewerWatchTest.joinToWatchMixedStream(events);
        // the main looper runs until the stream plays (the server's answer to the stream query,
        // an empty list, would then stop it)
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(events.toString(), events.get(1).startsWith("playing"));

        VodPlayer.failUrl(ViewerWatchTest.URL + "?playeruid=10086", 1002, 0);
        assertEquals(events.toString(), "failed 1002", events.get(2));
    }
}
