/*
 * Classifies the device's current active network into small integer codes: Wi-Fi (WiMAX included),
 * 2G, 3G, 4G or unknown. getNetworkState gets a fresh NetworkInfo from ConnectivityManager through
 * the private helpers and splits mobile connections further by their telephony subtype. Nothing is
 * cached between calls, and any missing information or error yields SYSNET_UNKNOWN.
 */
package tv.athena.live.player.vodplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import tv.athena.live.utils.ALog;

/**
 * 用来判断wifi\2\3\4G 等网络状态的
 */
public class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * The codes are 0, 3, 4, 5 and 127, and callers must compare against these constants; 127 is
     * the fallback for anything that is not classified.
     */
    public static final int SYSNET_WIFI = 0;
    public static final int SYSNET_2G = 3;
    public static final int SYSNET_3G = 4;
    public static final int SYSNET_4G = 5;
    public static final int SYSNET_UNKNOWN = 127;


    public static int getNetworkState(final Context context) {
        // Starts as unknown, so a null context, no active network, a connection type other than
        // Wi-Fi, WiMAX or mobile, an unlisted subtype or a thrown error all return 127.
        int ret = SYSNET_UNKNOWN;
        try {
            NetworkInfo info = getActiveNetwork(context);
            if (info != null) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
                    ret = SYSNET_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    int subtype = info.getSubtype();
                    // Subtypes missing from this switch match no case and leave ret at 127.
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:         // 电信的2G
                        case TelephonyManager.NETWORK_TYPE_GPRS:         // 2.5G
                        case TelephonyManager.NETWORK_TYPE_EDGE:         // 2.75G
                        case TelephonyManager.NETWORK_TYPE_IDEN:         // 2G
                            ret = SYSNET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:        // 电信的3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:       // 电信3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:       // 电信3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:       // 电信3G
                        // Although its own comment calls 1xRTT 2.5G, it falls through with the
                        // cases around it and is reported as SYSNET_3G (4).
                        case TelephonyManager.NETWORK_TYPE_1xRTT:        // 电信的2.5G
                        case TelephonyManager.NETWORK_TYPE_UMTS:         // 3G
                        case TelephonyManager.NETWORK_TYPE_HSPA:         // 3.5G
                        case TelephonyManager.NETWORK_TYPE_HSPAP:        // 3.75G
                        case TelephonyManager.NETWORK_TYPE_HSDPA:        // 3.5G 最大传输 14.4Mb/s
                        case TelephonyManager.NETWORK_TYPE_HSUPA:        // 3.5G
                            ret = SYSNET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:          // 4g
                            ret = SYSNET_4G;
                            break;
                    }
                }
            }
        } catch (Throwable e) {
            ALog.e(TAG, "getNetworkType", e);
        }
        return ret;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        // A NetworkInfo is a snapshot that never updates, so the service is asked again on every
        // call.
        return getActiveNetworkFromService(context);
    }

    /**
     * Returns null when the context is null, when the service lookup gives null, or when the
     * lookup throws; getNetworkState treats null as unknown.
     */
    private static NetworkInfo getActiveNetworkFromService(Context context) {
        try {
            if (context == null) {
                return null;
            }
            if (null != getConnectivityManager(context)) {
                return getConnectivityManager(context).getActiveNetworkInfo();
            }
        } catch (Throwable t) {
            ALog.e(TAG, "error on getActiveNetworkInfo " + t);
            return null;
        }
        return null;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
