/*
 * Parses numbers without throwing. parseLong logs the error and returns 0 for any failure,
 * including null or non-numeric text. safeParseInt parses intStr.toString() and returns fallback
 * on any Exception, including a null intStr.
 */
package tv.athena.live.streambase.utils;

import tv.athena.live.streambase.log.YLKLog;

public class SafeTypeParser {

    private static final String TAG = "SafeTypeParser";

    public static long parseLong(String str) {
        long ret = 0;
        try {
            ret = Long.parseLong(str);
        } catch (Throwable throwable) {
            YLKLog.e(TAG, "parseLong: error:", throwable);
        }
        return ret;
    }

    public static int safeParseInt(Object intStr, int fallback) {
        try {
            return Integer.parseInt(intStr.toString());
        } catch (Exception e) {
            YLKLog.e(TAG, "safeParseInt failed, return fallback: " + fallback + ", e:" + e);
            return fallback;
        }
    }
}
