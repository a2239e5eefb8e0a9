/*
 * Five-level log sink in which each method takes a tag and an already formatted message.
 */
package tv.athena.live.api;

/**
 * 宿主提供的简单日志输出, 由 LiveRoomLogDelegate 转成 ILogDelegate
 */
public interface ISimpleLogDelegate {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
