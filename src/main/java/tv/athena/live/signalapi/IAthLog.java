/*
 * Leveled logging callback taking a tag and message per severity, plus an error overload carrying
 * a Throwable.
 */
package tv.athena.live.signalapi;

public interface IAthLog {

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable e);
}
