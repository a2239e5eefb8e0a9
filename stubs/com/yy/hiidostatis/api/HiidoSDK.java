// Stand-in for the statistics SDK's HiidoSDK: the process-wide statistics client. Nothing is sent anywhere; it knows
// the device id it hands out (made once, kept in the given context's preferences when there is one), its options and
// the content reports handed to it.
package com.yy.hiidostatis.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HiidoSDK {
    private static final HiidoSDK INSTANCE = new HiidoSDK();
    private static final String PREFS = "statistics_sdk_standin";
    private static final String KEY_HDID = "hdid";

    public static class Options {
        /**
         * How long, in seconds, metrics are kept before they are reported.
         */
        public int defaultMetricsExpire = 60;
    }

    private final Options mOptions = new Options();
    private Context mContext;
    private String mHdid;
    private final List<String> mContentReports = new ArrayList<>();

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public synchronized Context getContext() {
        return mContext;
    }

    public Options getOptions() {
        return mOptions;
    }

    /**
     * The device id: 32 hex digits, the same for every call (and, with a context, every run).
     */
    public synchronized String getHdid(Context context) {
        if (mHdid != null) {
            return mHdid;
        }
        if (context != null) {
            if (mContext == null) {
                mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String saved = prefs.getString(KEY_HDID, null);
            if (saved != null) {
                mHdid = saved;
                return mHdid;
            }
            mHdid = newHdid();
            prefs.edit().putString(KEY_HDID, mHdid).apply();
            return mHdid;
        }
        mHdid = newHdid();
        return mHdid;
    }

    /**
     * Sends one statistics report ("key=value&..." content) to the statistics server at url. The stand-in keeps it in
     * memory instead, as "url?content"; the example and the tests read them with getContentReports().
     */
    public synchronized void reportContent(String url, String content) {
        mContentReports.add(url + "?" + content);
    }

    public synchronized List<String> getContentReports() {
        return new ArrayList<>(mContentReports);
    }

    private static String newHdid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
