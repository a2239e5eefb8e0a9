/*
 * Routes debug, info, warn and error messages to the registered IAthPlayerLog, or to
 * android.util.Log when none is registered. The logger lives in one volatile static that
 * registerLogger can replace at any time.
 */
package tv.athena.live.player.vodplayer.utils;

import android.util.Log;

import tv.athena.live.player.IAthPlayerLog;

/**
 * 播放器模块日志: 已注册 IAthPlayerLog 时交给它输出, 否则使用 android.util.Log
 */
public final class ALog {

    /**
     * Volatile so a logger registered on one thread is seen by logging calls on other threads.
     */
    private static volatile IAthPlayerLog sLogger;

    private ALog() {
    }

    /**
     * Passing null removes the logger, so later calls fall back to android.util.Log.
     */
    public static void registerLogger(IAthPlayerLog logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        // Read once into a local, so a concurrent registerLogger(null) between the check and the
        // call cannot leave a null to call on.
        IAthPlayerLog logger = sLogger;
        if (logger != null) {
            logger.debug(tag, msg);
        } else {
            // String.valueOf turns a null msg into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        IAthPlayerLog logger = sLogger;
        if (logger != null) {
            logger.info(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        IAthPlayerLog logger = sLogger;
        if (logger != null) {
            logger.warn(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        IAthPlayerLog logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        IAthPlayerLog logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg, t);
        } else {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
