/*
 * Static logging helper shaped like ALog, but with the tag prefix "AthNative " and its own
 * delegate field, so native and live output can go to different sinks. Each call goes to the
 * delegate when one is set, passing format and arguments untouched. Otherwise it goes to
 * android.util.Log with String.format applied. Warning and error tags get " @warn" or " @error"
 * appended after the prefix.
 */
package tv.athena.live.utils;

import android.util.Log;

import tv.athena.live.api.ILogDelegate;

/**
 * 日志打印类.
 */
public final class NLog {

    /**
     * Tag "Net" becomes "AthNative Net". The trailing space keeps the prefix and the tag apart.
     */
    private static final String aLogAthNative = "AthNative ";

    private static ILogDelegate mLogDelegate;

    /**
     * Independent of the ALog delegate, so installing one here leaves ALog output unchanged.
     */
    public static void setLogeDelegate(ILogDelegate logeDelegate) {
        mLogDelegate = logeDelegate;
    }

    public static ILogDelegate getLogeDelegate() {
        return mLogDelegate;
    }

    public static void v(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(aLogAthNative + tag, format, args);
        } else {
            // The fallback formats locally, so placeholders must match the supplied arguments
            // under java.util.Formatter rules.
            Log.v(aLogAthNative + tag, String.format(format, args));
        }
    }

    public static void v(String tag, String msg) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(aLogAthNative + tag, msg);
        } else {
            Log.v(aLogAthNative + tag, msg);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthNative + tag, format, args);
        } else {
            Log.d(aLogAthNative + tag, String.format(format, args));
        }
    }

    public static void d(String tag, String msg) {
        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthNative + tag, msg);
        } else {
            Log.d(aLogAthNative + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthNative + tag, msg, tr);
        } else {
            Log.d(aLogAthNative + tag, msg, tr);
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.i(aLogAthNative + tag, format, args);
        } else {
            Log.i(aLogAthNative + tag, String.format(format, args));
        }
    }

    public static void i(String tag, String msg) {
        if (getLogeDelegate() != null) {
            mLogDelegate.i(aLogAthNative + tag, msg);
        } else {
            Log.i(aLogAthNative + tag, msg);
        }
    }


    public static void w(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.w(aLogAthNative + tag + " @warn", format, args);
        } else {
            Log.w(aLogAthNative + tag + " @warn", String.format(format, args));
        }
    }

    public static void w(String tag, String msg) {
        if (getLogeDelegate() != null) {
            mLogDelegate.w(aLogAthNative + tag + " @warn", msg);
        } else {
            Log.w(aLogAthNative + tag + " @warn", msg);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            // Example: e("Net", "code %d", 3) logs under "AthNative Net @error", and the fallback
            // path writes "code 3".
            mLogDelegate.e(aLogAthNative + tag + " @error", format, args);
        } else {
            Log.e(aLogAthNative + tag + " @error", String.format(format, args));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (getLogeDelegate() != null) {
            mLogDelegate.e(aLogAthNative + tag + " @error", msg, tr);
        } else {
            // The throwable goes to Log.e, which appends its stack trace to the message.
            Log.e(aLogAthNative + tag + " @error", msg, tr);
        }
    }

    /**
     * Passes the caller tag untouched, without the native prefix or any suffix, at verbose level.
     */
    public static void thunderLog(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(tag, format, args);
        } else {
            Log.v(tag, String.format(format, args));
        }
    }

    /**
     * Follows the same raw-tag verbose path as thunderLog.
     */
    public static void blitzPlayerLog(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(tag, format, args);
        } else {
            Log.v(tag, String.format(format, args));
        }
    }

}
