/*
 * Reads signed int and short bits as unsigned values.
 */
package tv.athena.live.signalapi.utils;

public class AthIntegerUtil {
    public static long getUnsignedInt(int data) {
        // Example: -1 yields 4294967295.
        return data&0xFFFFFFFFL;
    }
    public static int getUnsingedShort(short data) {
        return data&0xFFFF;
    }
}
