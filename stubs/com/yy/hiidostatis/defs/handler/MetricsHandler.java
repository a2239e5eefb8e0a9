// Stand-in for the statistics SDK's MetricsHandler: a stats server's stand-in. It keeps, in memory, every return code
// reported to one of its workers.
package com.yy.hiidostatis.defs.handler;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetricsHandler {

    public static class ReturnCodeReport {
        public final String worker;
        public final int scode;
        public final String uri;
        public final long timeConsumption;
        public final String code;
        public final Map<String, String> extra;

        ReturnCodeReport(String worker, int scode, String uri, long timeConsumption, String code, Map<String, String> extra) {
            this.worker = worker;
            this.scode = scode;
            this.uri = uri;
            this.timeConsumption = timeConsumption;
            this.code = code;
            this.extra = extra;
        }
    }

    private final Context mContext;
    private final String mAppKey;
    private final String mVersion;
    private final int mExpire;
    private final Map<String, Long> mWorkers = new HashMap<>();
    private final List<ReturnCodeReport> mReports = new ArrayList<>();

    public MetricsHandler(Context context, String appKey, String version, int expire) {
        mContext = context;
        mAppKey = appKey;
        mVersion = version;
        mExpire = expire;
    }

    /**
     * Adds a worker that reports every interval seconds; false when one of that name exists already.
     */
    public synchronized boolean addMetricsWorker(String name, long interval) {
        if (name == null || mWorkers.containsKey(name)) {
            return false;
        }
        mWorkers.put(name, interval);
        return true;
    }

    /**
     * Keeps the report; false (and nothing kept) when no worker of that name was added.
     */
    public synchronized boolean reportReturnCode(String worker, int scode, String uri, long timeConsumption,
                                                 String code, Map<String, String> extra) {
        if (!mWorkers.containsKey(worker)) {
            return false;
        }
        Map<String, String> extraCopy = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        mReports.add(new ReturnCodeReport(worker, scode, uri, timeConsumption, code, extraCopy));
        return true;
    }
}
