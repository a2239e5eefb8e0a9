/*
 * Returns a random UUID as 32 hex characters by dropping its four hyphens.
 */
package tv.athena.live.player.vodplayer.utils;

import java.util.UUID;

/**
 * 32 位 uuid (去掉 "-")
 */
public final class UUidUtil {

    private UUidUtil() {
    }

    public static String getUUID32() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
