// Stand-in for the media player SDK's Preference: process-wide player settings and callbacks. It keeps the media
// config and the callbacks it is given; the stand-in players run in this process, so starting the "sub-process"
// only reports it ready, and it never crashes.
package com.yy.transvod.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Preference {
    private static final Map<String, String> sMediaConfig = new HashMap<>();
    private static final Map<String, String> sSubProcessParams = new HashMap<>();
    private static final List<OnSubprocessCrashListener> sCrashListeners = new CopyOnWriteArrayList<>();
    private static volatile OnPlayerStatistics sStatisticsCallback;
    private static volatile boolean sSubProcessStarted;

    public static void initSubProcess(Context context, final OnSubProcessInitCallback callback, HashMap<String, String> params) {
        synchronized (sSubProcessParams) {
            sSubProcessParams.clear();
            if (params != null) {
                sSubProcessParams.putAll(params);
            }
        }
        sSubProcessStarted = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitFinished();
                }
            });
        }
    }

    public static void setMediaConfig(HashMap<String, String> config) {
        if (config == null) {
            return;
        }
        synchronized (sMediaConfig) {
            sMediaConfig.putAll(config);
        }
    }

    public static void setStatisticsCallback(OnPlayerStatistics callback) {
        sStatisticsCallback = callback;
    }

    public static void addCrashListener(OnSubprocessCrashListener listener) {
        if (listener != null && !sCrashListeners.contains(listener)) {
            sCrashListeners.add(listener);
        }
    }

    /**
     * The players' way to the statistics callback set above.
     */
    public static void reportStatistics(int taskId, int type, String text) {
        OnPlayerStatistics callback = sStatisticsCallback;
        if (callback != null) {
            callback.onStatistics(taskId, type, text);
        }
    }
}
