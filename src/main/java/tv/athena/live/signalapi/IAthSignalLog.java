/*
 * Minimal logging callback with only info and error levels, each taking a tag plus a message.
 */
package tv.athena.live.signalapi;

public interface IAthSignalLog {

    void info(String tag, String message);

    void error(String tag, String message);
}
