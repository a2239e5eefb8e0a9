/*
 * Contract for the sink that ALog and NLog forward to. They pass prefixed tags and, for format
 * variants, the unformatted string with its arguments, leaving formatting to the implementation.
 */
package tv.athena.live.api;

/**
 * 日志Api.
 */
public interface ILogDelegate {

    void v(String tag, String format, Object... args);

    void v(String tag, String msg);

    void d(String tag, String format, Object... args);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String format, Object... args);

    void i(String tag, String msg);

    void w(String tag, String format, Object... args);

    void w(String tag, String msg);

    void e(String tag, String format, Object... args);

    void e(String tag, String msg, Throwable tr);

}
