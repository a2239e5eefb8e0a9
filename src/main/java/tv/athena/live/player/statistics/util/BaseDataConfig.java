/*
 * Holds one process-wide URL string; setHiidoURL turns null into "", so getHiidoURL never returns
 * null.
 */
package tv.athena.live.player.statistics.util;

/**
 * 统计上报配置: 海度上报地址
 */
public final class BaseDataConfig {

    private static volatile String sHiidoURL = "";

    private BaseDataConfig() {
    }

    public static void setHiidoURL(String url) {
        sHiidoURL = url == null ? "" : url;
    }

    public static String getHiidoURL() {
        return sHiidoURL;
    }
}
