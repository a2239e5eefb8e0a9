// Stand-in for the YY protocol SDK's log utility: the SDK writes its log through the logger the app
// registered.
package com.yyproto.utils;

import com.yyproto.report.ILog;

public class YLog {
    private static volatile ILog sLogger;

    public static void registerLogger(ILog logger) {
        sLogger = logger;
    }

    /** Writes an SDK log line through the registered logger, if any. */
    public static void info(String tag, String msg) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.info(tag, msg);
        }
    }
}
