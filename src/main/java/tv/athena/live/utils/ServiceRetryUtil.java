package tv.athena.live.utils;

import android.os.Handler;
import android.os.Looper;

import tv.athena.live.basesdk.config.BaseDataConfig;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.ntp.TrueTime;

/**
 * Retries the start-up config requests after a failure, each with its own count and growing
 * delay; a success resets that request's count. Also fetches the NTP time and the default RTC config.
 */
public class ServiceRetryUtil {

    private static final String TAG = "ServiceRetryUtil";

    /**
     * Delay before each retry, in milliseconds; after the last one the request is given up until
     * the next reset.
     */
    static final long[] RETRY_DELAYS = {2000L, 4000L, 8000L};

    public interface ConfigRetryListener {
        void onRetryRtcConfig();

        void onRetryConfig();

        void onRetryAudienceStreamConfig();
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static ConfigRetryListener sListener;

    private static int sRtcConfigRetryCount = 0;
    private static int sGetConfigRetryCount = 0;
    private static int sAudienceStreamConfigRetryCount = 0;

    public static void setConfigRetryListener(ConfigRetryListener listener) {
        sListener = listener;
    }

    public static synchronized void retryRtcConfig() {
        if (sRtcConfigRetryCount >= RETRY_DELAYS.length) {
            ALog.i(TAG, "retryRtcConfig give up");
            return;
        }
        long delay = RETRY_DELAYS[sRtcConfigRetryCount++];
        ALog.i(TAG, "retryRtcConfig count = " + sRtcConfigRetryCount + ", delay = " + delay);
        sHandler.postDelayed(() -> {
            if (sListener != null) {
                sListener.onRetryRtcConfig();
            }
        }, delay);
    }

    public static synchronized void resetRtcConfig() {
        sRtcConfigRetryCount = 0;
    }

    public static synchronized void retryGetConfigBykeys() {
        if (sGetConfigRetryCount >= RETRY_DELAYS.length) {
            ALog.i(TAG, "retryGetConfigBykeys give up");
            return;
        }
        long delay = RETRY_DELAYS[sGetConfigRetryCount++];
        ALog.i(TAG, "retryGetConfigBykeys count = " + sGetConfigRetryCount + ", delay = " + delay);
        sHandler.postDelayed(() -> {
            if (sListener != null) {
                sListener.onRetryConfig();
            }
        }, delay);
    }

    public static synchronized void resetGetConfig() {
        sGetConfigRetryCount = 0;
    }

    public static synchronized void retryAudienceStreamConfig() {
        if (sAudienceStreamConfigRetryCount >= RETRY_DELAYS.length) {
            ALog.i(TAG, "retryAudienceStreamConfig give up");
            return;
        }
        long delay = RETRY_DELAYS[sAudienceStreamConfigRetryCount++];
        ALog.i(TAG, "retryAudienceStreamConfig count = " + sAudienceStreamConfigRetryCount + ", delay = " + delay);
        sHandler.postDelayed(() -> {
            if (sListener != null) {
                sListener.onRetryAudienceStreamConfig();
            }
        }, delay);
    }

    public static synchronized void resetAudienceStreamConfig() {
        sAudienceStreamConfigRetryCount = 0;
    }

    /**
     * Reads the default RTC config from the given assets path.
     */
    public static void parseRtcConfigPath(String defaultRtcConfigPath) {
        BaseDataConfig.updateRtcConfig(LivePlatformSdk.getInstance().getApplication(), defaultRtcConfigPath);
    }

    /**
     * Fetches the network time from one of the configured NTP hosts, off the calling thread.
     */
    public static void getNtpTime() {
        new Thread(() -> {
            String host = BaseDataConfig.getNtpHost();
            try {
                TrueTime.build().withNtpHost(host).initialize();
                ALog.i(TAG, "getNtpTime host = " + host + ", now = " + TrueTime.now());
            } catch (Exception e) {
                ALog.e(TAG, "getNtpTime host = " + host, e);
            }
        }, "ath-ntp").start();
    }
}
