package tv.athena.live.api.util;

import tv.athena.live.utils.ALog;

/**
 * @Description: 字符相关的工具类
 */
public class StringUtils {

    private static final String TAG = "StringUtils";

    /**
     * 安全的转换String to Long，出错时会返回默认值onErrorGetDefaultValue.
     *
     * @param value                String
     * @param onErrorGetDefaultValue 如果无法转换，使用默认值
     * @return Long/默认值
     */
    public static Long safeParseLong(String value, long onErrorGetDefaultValue) {
        // Null, empty, space-padded, non-decimal or out-of-range input such as
        // "9223372036854775808" all throw here and return the default.
        try {
            Long l = Long.valueOf(value);
            return l;
        } catch (Exception e) {
            // The log prefix marks this as a handled parse failure, not a crash.
            ALog.e(TAG, "不是崩溃日志！safeParseLong %s failed, return defaultValue: %d", value, onErrorGetDefaultValue);
            return onErrorGetDefaultValue;
        }
    }

    /**
     * 安全的转换String to Integer，出错时会返回默认值onErrorGetDefaultValue.
     *
     * @param value                String
     * @param onErrorGetDefaultValue 如果无法转换，使用默认值
     * @return Integer/默认值
     */
    public static Integer safeParseInt(String value, int onErrorGetDefaultValue) {
        // Input past int range such as "2147483648" also returns the default instead of throwing.
        try {
            Integer l = Integer.valueOf(value);
            return l;
        } catch (Exception e) {
            ALog.e(TAG, "不是崩溃日志！safeParseInt %s failed, return defaultValue: %d", value, onErrorGetDefaultValue);
            return onErrorGetDefaultValue;
        }
    }
}
