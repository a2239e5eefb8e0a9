package tv.athena.live.streambase.log;

/**
 * The host's log sink for YLKLog (YLKLog.registerLogger): a plain and a formatted method per
 * level, and error with a throwable.
 */
public interface ILog {
    void verbose(String tag, String msg);

    void verbose(String tag, String format, Object... args);

    void debug(String tag, String msg);

    void debug(String tag, String format, Object... args);

    void info(String tag, String msg);

    void info(String tag, String format, Object... args);

    void warn(String tag, String msg);

    void warn(String tag, String format, Object... args);

    void error(String tag, String msg);

    void error(String tag, String format, Object... args);

    void error(String tag, String msg, Throwable t);
}
