/*
 * Adapts a host's ISimpleLogDelegate to ILogDelegate. Varargs overloads format through
 * String.format, and Throwable overloads append the stack trace; the result then goes to the
 * public mSimpleLogDelegate field. While that field is null, every call is dropped silently, so it
 * must be assigned before logs are expected.
 */
package tv.athena.live.api;

import android.util.Log;

/**
 * ILogDelegate over a host's ISimpleLogDelegate: formats the message and hands it on.
 */
public class LiveRoomLogDelegate implements ILogDelegate {

    public ISimpleLogDelegate mSimpleLogDelegate;

    private static String format(String format, Object... args) {
        // With no arguments the pattern is returned unparsed, so a lone % never reaches
        // String.format.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }

    private static String withThrowable(String msg, Throwable tr) {
        return tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
    }

    @Override
    public void v(String tag, String format, Object... args) {
        v(tag, format(format, args));
    }

    @Override
    public void v(String tag, String msg) {
        if (mSimpleLogDelegate != null) {
            mSimpleLogDelegate.v(tag, msg);
        }
    }

    @Override
    public void d(String tag, String format, Object... args) {
        d(tag, format(format, args));
    }

    @Override
    public void d(String tag, String msg) {
        if (mSimpleLogDelegate != null) {
            mSimpleLogDelegate.d(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        d(tag, withThrowable(msg, tr));
    }

    @Override
    public void i(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    @Override
    public void i(String tag, String msg) {
        if (mSimpleLogDelegate != null) {
            mSimpleLogDelegate.i(tag, msg);
        }
    }

    @Override
    public void w(String tag, String format, Object... args) {
        w(tag, format(format, args));
    }

    @Override
    public void w(String tag, String msg) {
        if (mSimpleLogDelegate != null) {
            mSimpleLogDelegate.w(tag, msg);
        }
    }

    /**
     * No plain (tag, msg) overload exists for e here, so this overload checks the delegate itself
     * and calls mSimpleLogDelegate.e directly.
     */
    @Override
    public void e(String tag, String format, Object... args) {
        if (mSimpleLogDelegate != null) {
            mSimpleLogDelegate.e(tag, format(format, args));
        }
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (mSimpleLogDelegate != null) {
            mSimpleLogDelegate.e(tag, withThrowable(msg, tr));
        }
    }
}
