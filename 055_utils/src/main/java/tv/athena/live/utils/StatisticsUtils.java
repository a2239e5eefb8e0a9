package tv.athena.live.utils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.handler.MetricsHandler;

import java.util.HashMap;

import tv.athena.live.basesdk.liveroom.LivePlatformSdk;

/**
 * Reports the SDK's own request results (uri, elapsed time, result code) to the hiido metrics.
 */
public class StatisticsUtils {

    private static final String TAG = "StatisticsUtils";
    private static final String METRICS_NAME = "DEFAULT_METRICS";
    private static final int SCODE = 50333;
    private static final long METRICS_INTERVAL = 900L;

    private static MetricsHandler sMetricsHandler;

    private static synchronized MetricsHandler metricsHandler() {
        if (sMetricsHandler == null) {
            HiidoSDK sdk = HiidoSDK.instance();
            String appKey = LivePlatformSdk.getInstance().getCompAppId();
            sMetricsHandler = new MetricsHandler(sdk.getContext(), appKey, "athLiveSdk",
                    sdk.getOptions().defaultMetricsExpire);
            sMetricsHandler.addMetricsWorker(METRICS_NAME, METRICS_INTERVAL);
        }
        return sMetricsHandler;
    }

    public static void notifyServiceApi(String uri, long time, String code) {
        ALog.i(TAG, "notifyServiceApi [uri: " + uri + "] [time: " + time + "] [code: " + code + "]");
        try {
            metricsHandler().reportReturnCode(METRICS_NAME, SCODE, uri, time, code, new HashMap<>());
        } catch (Exception e) {
            ALog.e(TAG, "notifyServiceApi error", e);
        }
    }
}
