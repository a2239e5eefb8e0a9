package tv.athena.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting for the SDK's answers, which arrive on the main looper, some from worker threads. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Runs the main looper 50 ms on at a time, for up to 300 rounds, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
