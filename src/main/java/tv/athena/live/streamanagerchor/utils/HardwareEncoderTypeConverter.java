package tv.athena.live.streamanagerchor.utils;

/**
 * Tells whether a normalized video encoder type is a hardware encoder type.
 */
public class HardwareEncoderTypeConverter {

    public static boolean isHardwareEncoderType(int normalizedVideoENcodeType) {
        switch (normalizedVideoENcodeType) {
            case 201:
            case 221:
                return false;
            case 200:
            case 220:
                return true;
        }
        // Unlisted types also fall through here, so only 200 and 220 return true.
        return false;
    }
}
