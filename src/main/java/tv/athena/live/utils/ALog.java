/*
 * A static logging facade that sends every message either to a delegate installed through
 * setLogeDelegate or, when none is installed, to android.util.Log. Most methods prefix the
 * caller's sub-tag with a shared marker, and the warning and error methods also append a severity
 * suffix. Each method re-checks the delegate on every call, so installing or clearing it takes
 * effect for the next message. thunderLog and blitzPlayerLog skip the prefix and log at verbose
 * level.
 */
package tv.athena.live.utils;

import android.util.Log;

import tv.athena.live.api.ILogDelegate;

public final class ALog {

    /**
     * Joined directly to the caller's sub-tag, so the trailing space separates them: sub-tag
     * "Room" yields tag "AthLive Room".
     */
    private static final String aLogAthLiveRoom = "AthLive ";

    /**
     * Null until setLogeDelegate is called, and while null every method falls back to
     * android.util.Log. Being static, one delegate serves the whole process, and replacing it
     * redirects all later calls.
     */
    private static ILogDelegate mLogDelegate;

    public static void setLogeDelegate(ILogDelegate logDelegate) {
        mLogDelegate = logDelegate;
    }

    public static ILogDelegate getLogeDelegate() {
        return mLogDelegate;
    }

    /**
     * With a delegate, format and args are passed on unformatted. The fallback formats here, e.g.
     * ("id=%d", 5) becomes "id=5". A '%' in text passed with no args is still parsed, so literal
     * text belongs in the two-argument overload.
     */
    public static void v(String subLevelTag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(aLogAthLiveRoom + subLevelTag, format, args);
        } else {
            Log.v(aLogAthLiveRoom + subLevelTag, String.format(format, args));
        }
    }

    public static void v(String subLevelTag, String message) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(aLogAthLiveRoom + subLevelTag, message);
        } else {
            Log.v(aLogAthLiveRoom + subLevelTag, message);
        }
    }

    public static void d(String subLevelTag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthLiveRoom + subLevelTag, format, args);
        } else {
            Log.d(aLogAthLiveRoom + subLevelTag, String.format(format, args));
        }
    }

    public static void d(String subLevelTag, String message) {
        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthLiveRoom + subLevelTag, message);
        } else {
            Log.d(aLogAthLiveRoom + subLevelTag, message);
        }
    }

    public static void d(String subLevelTag, String message, Throwable t) {

        if (getLogeDelegate() != null) {
            mLogDelegate.d(aLogAthLiveRoom + subLevelTag, message, t);
        } else {
            Log.d(aLogAthLiveRoom + subLevelTag, message, t);
        }
    }

    public static void i(String subLevelTag, String format, Object... args) {

        if (getLogeDelegate() != null) {
            mLogDelegate.i(aLogAthLiveRoom + subLevelTag, format, args);
        } else {
            Log.i(aLogAthLiveRoom + subLevelTag, String.format(format, args));
        }
    }

    public static void i(String subLevelTag, String message) {
        if (getLogeDelegate() != null) {
            mLogDelegate.i(aLogAthLiveRoom + subLevelTag, message);
        } else {
            Log.i(aLogAthLiveRoom + subLevelTag, message);
        }
    }

    public static void w(String subLevelTag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.w(aLogAthLiveRoom + subLevelTag + " @warn", format, args);
        } else {
            Log.w(aLogAthLiveRoom + subLevelTag + " @warn", String.format(format, args));
        }
    }

    public static void w(String subLevelTag, String message) {
        if (getLogeDelegate() != null) {
            mLogDelegate.w(aLogAthLiveRoom + subLevelTag + " @warn", message);
        } else {
            Log.w(aLogAthLiveRoom + subLevelTag + " @warn", message);
        }
    }

    public static void e(String subLevelTag, String format, Object... args) {

        if (getLogeDelegate() != null) {
            mLogDelegate.e(aLogAthLiveRoom + subLevelTag + " @error", format, args);
        } else {
            Log.e(aLogAthLiveRoom + subLevelTag + " @error", String.format(format, args));
        }
    }

    /**
     * The throwable is handed on unchanged to the delegate or to Log.e, so its stack trace is
     * logged beside msg.
     */
    public static void e(String subLevelTag, String msg, Throwable tr) {
        if (getLogeDelegate() != null) {
            mLogDelegate.e(aLogAthLiveRoom + subLevelTag + " @error", msg, tr);
        } else {
            Log.e(aLogAthLiveRoom + subLevelTag + " @error", msg, tr);
        }
    }




    /**
     * Uses the caller's tag exactly as given, with no prefix, and always logs at verbose level
     * whatever the message's severity.
     */
    public static void thunderLog(String tag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            mLogDelegate.v(tag , format, args);
        } else {
            Log.v(tag , String.format(format, args));
        }
    }

    /**
     * Routes like thunderLog: verbose level, with the tag used as given on both paths.
     */
    public static void blitzPlayerLog(String subTag, String format, Object... args) {
        if (getLogeDelegate() != null) {
            //subLevelTag不需要再与前缀拼接
            mLogDelegate.v(subTag, format, args);
        } else {
            Log.v(subTag, String.format(format, args));
        }
    }
}
