/*
 * Converts text or objects to numbers without throwing; each failure is logged through SLog and
 * yields 0 or a caller-chosen fallback.
 */
package tv.athena.live.streambase.services.utils;

import tv.athena.live.streambase.services.logutil.SLog;

/**
 * 提供安全的数据类型转换接口,忽略异常,防止因异常导致的程序崩溃
 *
 */
public class SafeTypeParser {

    private static final String TAG = "SafeTypeParser";

    /**
     * 将String类型数据转换为long类型,失败时返回0
     */
    public static long parseLong(String str) {
        long ret = 0;
        try {
            // Null or malformed input such as "12a" throws and is caught, so ret stays 0.
            ret = Long.parseLong(str);
        } catch (Throwable e) {
            SLog.e(TAG, "parseLong: error:", e);
        }
        return ret;
    }

    /**
     * 将Object类型数据转换为int类型
     * @param fallback  转换失败时返回此值
     */
    public static int safeParseInt(Object intStr, int fallback) {
        try {
            // A null intStr also lands in the catch, and a Double 3.5 fails as "3.5".
            return Integer.parseInt(intStr.toString());
        } catch (Exception e) {
            SLog.e(TAG, "safeParseInt failed, return fallback: " + fallback + ", e:" + e);
            return fallback;
        }
    }
}
