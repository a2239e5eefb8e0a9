// Stand-in for the DNS SDK's HttpDnsService: resolves hosts with no network. A host that is an IP address resolves to
// itself; any other host would need a lookup over the network, so it gets no address and CODE_NO_NETWORK. The hosts
// handed over to resolve ahead are kept.
package com.yy.gslbsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public class HttpDnsService {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^\\[?[0-9a-fA-F]{0,4}(:[0-9a-fA-F]{0,4}){2,7}(:\\d{1,3}(\\.\\d{1,3}){3})?]?$");

    private static HttpDnsService sService;

    private final Context mContext;
    private final String mAppId;
    private boolean mLogEnabled;
    private GslbStatisticListener mStatisticListener;
    private final List<String> mPreResolveHosts = new ArrayList<>();

    private HttpDnsService(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public static synchronized HttpDnsService getService(Context context, String appId, Executor executor, String deviceId) {
        if (sService == null || !equals(sService.mAppId, appId)) {
            sService = new HttpDnsService(context, appId);
        }
        return sService;
    }

    public synchronized void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public synchronized void setGslbStatistic(GslbStatisticListener listener) {
        mStatisticListener = listener;
    }

    /**
     * Unlike the SDK, which resolves these hosts ahead of their use, this stub looks nothing up
     * and ignores delayMillis: it only keeps a copy of the list, replacing any earlier one.
     */
    public synchronized void setPreResolveHosts(ArrayList<String> hosts, long delayMillis) {
        mPreResolveHosts.clear();
        if (hosts != null) {
            mPreResolveHosts.addAll(hosts);
        }
    }

    public synchronized ArrayList<String> getPreResolveHosts() {
        return new ArrayList<>(mPreResolveHosts);
    }

    public DnsResultInfo getIpsByHost(String host) {
        return resolve(host);
    }

    public DnsResultInfo getIpsByHostAsync(String host) {
        return resolve(host);
    }

    private DnsResultInfo resolve(String host) {
        DnsResultInfo result = new DnsResultInfo();
        if (host == null || host.trim().isEmpty()) {
            result.mErrorCode = DnsResultInfo.CODE_INVALID_HOST;
        } else if (IPV4.matcher(host.trim()).matches() || IPV6.matcher(host.trim()).matches()) {
            String ip = host.trim();
            if (ip.startsWith("[") && ip.endsWith("]")) {
                ip = ip.substring(1, ip.length() - 1);
            }
            result.mErrorCode = DnsResultInfo.CODE_SUCCESS;
            result.mIps = new String[]{ip};
        } else {
            result.mErrorCode = DnsResultInfo.CODE_NO_NETWORK;
        }
        GslbStatisticListener listener;
        synchronized (this) {
            listener = mStatisticListener;
        }
        if (listener != null) {
            Map<String, String> stats = new HashMap<>();
            stats.put("host", host);
            stats.put("rsIp", String.join(",", result.mIps));
            listener.onStatistic(stats);
        }
        return result;
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
