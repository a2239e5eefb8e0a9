/*
 * Immutable value set once in the constructor and read directly through its public final fields.
 * toString prints both with an s suffix, for example video = 5s, audioOnly = 30s.
 */
package tv.athena.live.streambase.config.system;

/**
 * Heartbeat intervals in seconds for video and audio-only streams.
 */

public class HeartbeatIntervalSec {

    public final long video;
    public final long audioOnly;

    public HeartbeatIntervalSec(long v, long a) {
        video = v;
        audioOnly = a;
    }

    @Override public String toString() {
        return "HeartbeatIntervalSec{" +
                "video = " + video +
                "s, audioOnly = " + audioOnly +
                "s}";
    }
}
