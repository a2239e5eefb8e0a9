/*
 * Reports SDK request results to hiido metrics as a uri, an elapsed time and a result code, and
 * every report goes through one lazily built MetricsHandler. Each timed step pairs a reset call
 * with a notify call. The reset stores the current elapsedRealtime under the step's uri in
 * sStartTimes, and the notify reports the time since that stored start. notifyJoinRoom instead
 * reports the elapsed value its caller passes in.
 */
package tv.athena.live.utils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.handler.MetricsHandler;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    private static final String URI_JOIN_ROOM = "thunder/joinRoom";
    private static final String URI_START_LIVE_AUDIO = "thunder/startLiveForAudio";
    private static final String URI_START_LIVE_VIDEO = "thunder/startLiveForVideo";
    private static final String URI_THUNDER_PLAY = "thunder/play/";

    /**
     * When each timed step last started (its reset), by report uri.
     */
    private static final Map<String, Long> sStartTimes = new ConcurrentHashMap<>();

    /**
     * synchronized, so concurrent first reports build and register only one handler and one
     * worker.
     */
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
            // Any exception, including one raised while the handler is being built, is logged here
            // and not passed on to the caller.
            metricsHandler().reportReturnCode(METRICS_NAME, SCODE, uri, time, code, new HashMap<>());
        } catch (Exception e) {
            ALog.e(TAG, "notifyServiceApi error", e);
        }
    }

    private static long elapsedSince(String uri) {
        Long start = sStartTimes.get(uri);
        // Uses elapsedRealtime, which changes to the wall clock don't shift, and a uri that was
        // never reset reports 0. For example, a reset at 1000 ms and a notify at 1750 ms report
        // 750. The start is not removed, so a second notify measures from the same start.
        return start == null ? 0 : SystemClock.elapsedRealtime() - start;
    }

    private static void startTime(String uri) {
        sStartTimes.put(uri, SystemClock.elapsedRealtime());
    }

    public static void notifyJoinRoom(String code, int elapsed) {
        notifyServiceApi(URI_JOIN_ROOM, elapsed, code);
    }

    public static void resetJoinRoomTime() {
        startTime(URI_JOIN_ROOM);
    }

    public static void notifyStartLiveForAudio(String code) {
        notifyServiceApi(URI_START_LIVE_AUDIO, elapsedSince(URI_START_LIVE_AUDIO), code);
    }

    public static void resetAudioStreamTime() {
        startTime(URI_START_LIVE_AUDIO);
    }

    public static void notifyStartLiveForVideo(String code) {
        notifyServiceApi(URI_START_LIVE_VIDEO, elapsedSince(URI_START_LIVE_VIDEO), code);
    }

    public static void resetVideoStreamTime() {
        startTime(URI_START_LIVE_VIDEO);
    }

    /**
     * The report uri of a remote user's Thunder play.
     */
    public static String convertToWhatCode(String uid) {
        // For example, uid "42" gives "thunder/play/42". notifyThunderPlay must receive this same
        // string, so that its lookup finds the start stored by resetThunderPlayTime.
        return URI_THUNDER_PLAY + uid;
    }

    public static void notifyThunderPlay(String what, String code) {
        notifyServiceApi(what, elapsedSince(what), code);
    }

    public static void resetThunderPlayTime(String uid) {
        startTime(convertToWhatCode(uid));
    }

    public static void resetAll() {
        // After clearing, every timed report gives 0 until its step is reset again.
        sStartTimes.clear();
    }
}
