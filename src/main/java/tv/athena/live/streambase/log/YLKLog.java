/*
 * Each level method reads sLogger once and then either hands its arguments unchanged to that ILog
 * or writes to android.util.Log. Formatted calls reach the ILog as format plus args, unformatted,
 * and plain messages on the fallback path go through String.valueOf, so a null message prints as
 * "null".
 */
package tv.athena.live.streambase.log;

import android.util.Log;

/**
 * Log front of the stream base. Every call goes to the logger the host registered
 * (registerLogger); without one it goes to android.util.Log, with the format applied here.
 */
public final class YLKLog {

    /**
     * Each method copies this into a local before checking it, so a registerLogger(null) from
     * another thread between the check and the call cannot cause a NullPointerException.
     */
    private static volatile ILog sLogger;

    private YLKLog() {
    }

    /**
     * Null removes the logger, so later calls go to android.util.Log again.
     */
    public static void registerLogger(ILog logger) {
        sLogger = logger;
    }

    /**
     * With no args the format is returned as is, so a message with a stray % never reaches
     * String.format. With args, a mismatch throws, e.g. format("%d", "x") fails with
     * IllegalFormatConversionException.
     */
    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        return String.format(format, args);
    }

    public static void v(String tag, String msg) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.verbose(tag, msg);
        } else {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String format, Object... args) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.verbose(tag, format, args);
        } else {
            Log.v(tag, format(format, args));
        }
    }

    public static void d(String tag, String msg) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.debug(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String format, Object... args) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.debug(tag, format, args);
        } else {
            Log.d(tag, format(format, args));
        }
    }

    public static void i(String tag, String msg) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.info(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String format, Object... args) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.info(tag, format, args);
        } else {
            Log.i(tag, format(format, args));
        }
    }

    public static void w(String tag, String msg) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.warn(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String format, Object... args) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.warn(tag, format, args);
        } else {
            Log.w(tag, format(format, args));
        }
    }

    public static void e(String tag, String msg) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * The throwable goes to Log.e separately, so its stack trace is logged with the message.
     */
    public static void e(String tag, String msg, Throwable t) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg, t);
        } else {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    /**
     * A call with only a Throwable after the message resolves to e(tag, msg, t) before this
     * varargs form is considered.
     */
    public static void e(String tag, String format, Object... args) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.error(tag, format, args);
        } else {
            Log.e(tag, format(format, args));
        }
    }
}
