/*
 * Parses text to a float without throwing, and logs any failure.
 */
package tv.athena.live.player.vodplayer.utils;

class SafeParseUtil {

    private static final String TAG = "SafeParseUtil";

    public static float parseFloat(String input) {
        try {
            return Float.parseFloat(input);
        } catch (Exception e) {
            ALog.w(TAG, "parseFloat error: " + e);
            // Null or malformed input returns -1, the same value a real "-1" string parses to.
            return -1;
        }
    }

}
