/*
 * Holds one mutable static int key for the stream-line stream configuration.
 */
package tv.athena.live.streamaudience.audience.streamline;

public class LiveStreamCfgKey {
    public static int STREAM_CONFIG_KEY_STREAM_LINE = 0xE;
}
