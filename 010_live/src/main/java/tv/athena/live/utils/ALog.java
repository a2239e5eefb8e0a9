/*
 * Static logging front end that adds the prefix "AthLive " to each tag and sends each call to an
 * installed ILogDelegate, or to android.util.Log when none is set. The delegate is one static
 * field shared by all callers. Setting it to null returns output to the platform log. A delegate
 * receives format strings and arguments unformatted, while the fallback formats them with
 * String.format first. Warning and error tags also gain a " @warn" or " @error" suffix.
 */
package tv.athena.live.utils;

import android.util.Log;

import tv.athena.live.api.ILogDelegate;

/**
 * 日志打印类.
 */
public final class ALog {

    /**
     * Prefix joined to the caller tag in every method except thunderLog and blitzPlayerLog. Its
     * trailing space keeps the parts apart, so tag "Room" becomes "AthLive Room".
     */
    private static final String aLogAthLiveRoom = "AthLive ";

    private static ILogDelegate mLogDelegate;

    /**
     * Replaces the delegate for all later calls. ALog still adds its own prefix, so the delegate
     * receives tags that are already prefixed.
     */
    public static void setLogeDelegate(ILogDelegate logeDelegate) {
        mLogDelegate = logeDelegate;
    }

    public static ILogDelegate getLogeDelegate() {
        return mLogDelegate;
    }

    public static void v(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(aLogAthLiveRoom + tag, format, args);
        } else {
            // Without a delegate the message is built here under java.util.Formatter rules, so the
            // placeholders in format must match the arguments given.
            Log.v(aLogAthLiveRoom + tag, String.format(format, args));
        }
    }

    public static void v(String tag, String msg) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(aLogAthLiveRoom + tag, msg);
        } else {
            Log.v(aLogAthLiveRoom + tag, msg);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthLiveRoom + tag, format, args);
        } else {
            Log.d(aLogAthLiveRoom + tag, String.format(format, args));
        }
    }

    public static void d(String tag, String msg) {
        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthLiveRoom + tag, msg);
        } else {
            Log.d(aLogAthLiveRoom + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthLiveRoom + tag, msg, tr);
        } else {
            Log.d(aLogAthLiveRoom + tag, msg, tr);
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.i(aLogAthLiveRoom + tag, format, args);
        } else {
            Log.i(aLogAthLiveRoom + tag, String.format(format, args));
        }
    }

    public static void i(String tag, String msg) {
        if (getLogeDelegate() != null) {
            mLogDelegate.i(aLogAthLiveRoom + tag, msg);
        } else {
            Log.i(aLogAthLiveRoom + tag, msg);
        }
    }


    public static void w(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            // Example: w("Room", "x=%d", 5) uses tag "AthLive Room @warn". The delegate receives
            // "x=%d" with 5, while the fallback logs the text "x=5".
            mLogDelegate.w(aLogAthLiveRoom + tag + " @warn", format, args);
        } else {
            Log.w(aLogAthLiveRoom + tag + " @warn", String.format(format, args));
        }
    }

    public static void w(String tag, String msg) {
        if (getLogeDelegate() != null) {
            mLogDelegate.w(aLogAthLiveRoom + tag + " @warn", msg);
        } else {
            Log.w(aLogAthLiveRoom + tag + " @warn", msg);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.e(aLogAthLiveRoom + tag + " @error", format, args);
        } else {
            Log.e(aLogAthLiveRoom + tag + " @error", String.format(format, args));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (getLogeDelegate() != null) {
            mLogDelegate.e(aLogAthLiveRoom + tag + " @error", msg, tr);
        } else {
            Log.e(aLogAthLiveRoom + tag + " @error", msg, tr);
        }
    }

    /**
     * Unlike the prefixed methods, this passes the caller tag unchanged, with no prefix or suffix,
     * at verbose level.
     */
    public static void thunderLog(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(tag, format, args);
        } else {
            Log.v(tag, String.format(format, args));
        }
    }

    /**
     * Follows the same path as thunderLog: raw tag, verbose level, and either the delegate or
     * formatted fallback output.
     */
    public static void blitzPlayerLog(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(tag, format, args);
        } else {
            Log.v(tag, String.format(format, args));
        }
    }

}
