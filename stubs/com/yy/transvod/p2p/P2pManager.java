// Stand-in for the media player SDK's P2pManager: the peer-to-peer layer's settings. It keeps what it is given; with no
// peers in this process there is nothing to share, so it reports no share statistics.
package com.yy.transvod.p2p;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class P2pManager {
    private static final List<String> sParameters = new ArrayList<>();
    private static String sAppId;
    private static OnP2pShareStatsListener sShareStatsListener;
    private static Looper sShareStatsLooper;
    private static boolean sShareStatsEnabled;
    private static AccountInfo sAccountInfo;

    public static synchronized void setParameter(String json) {
        if (json != null) {
            sParameters.add(json);
        }
    }

    public static synchronized void setAppId(String appId) {
        sAppId = appId;
    }

    public static synchronized void setOnP2pShareStatsListener(OnP2pShareStatsListener listener, Looper looper) {
        sShareStatsListener = listener;
        sShareStatsLooper = looper;
    }

    public static synchronized void setShareStatsEnable(boolean enable) {
        sShareStatsEnabled = enable;
    }

    public static synchronized void updateAccountInfo(AccountInfo info) {
        sAccountInfo = info;
    }

    /**
     * The layer is part of the stand-in player, so it is always loaded.
     */
    public static boolean getLoadLibSuccess() {
        return true;
    }
}
