/*
 * Logging contract with five levels, each taking a tag and content string, plus an error overload
 * with a Throwable.
 */
package tv.athena.live.streambase.services.logutil;

public interface ILog {
    void verbose(String tag, String content);

    void debug(String tag, String content);

    void info(String tag, String content);

    void warn(String tag, String content);

    void error(String tag, String content);

    void error(String tag, String content, Throwable e);
}
