package tv.athena.live.player.statistics;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.athena.live.player.statistics.hiido.HiddoSDKApi;
import tv.athena.live.player.statistics.util.BaseDataConfig;
import tv.athena.live.streambase.services.logutil.SLog;

/**
 * 统计上报: 上报内容在单独的线程上构建, 再经海度SDK发往海度上报地址
 */
public final class StatisticsReport {

    private static final String TAG = "StatisticsReport";

    public static final StatisticsReport instance = new StatisticsReport();

    /**
     * 上报方式, 由 IAthLivePlayerEngine 的 setVodReportType 设置
     */
    public static int mReportType = 0;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "StatisticsReport");
        t.setDaemon(true);
        return t;
    });

    private StatisticsReport() {
    }

    public static StatisticsReport getInstance() {
        return instance;
    }

    /**
     * Runs the task (which builds and sends a report) on the report thread.
     */
    public void doReport(Runnable task) {
        mExecutor.execute(task);
    }

    /**
     * Sends the content at once, on the calling thread.
     *
     * @param act     上报事件名, 仅用于日志
     * @param content 上报参数
     * @param url     播放链接, 仅用于日志
     */
    public void doReportSync(String act, String content, String url) {
        if (TextUtils.isEmpty(content)) {
            SLog.INSTANCE.i(TAG, "doReportSync: ignore empty content, act=" + act);
            return;
        }
        String hiidoUrl = BaseDataConfig.getHiidoURL();
        SLog.INSTANCE.i(TAG, "doReportSync: act=" + act + ", type=" + mReportType + ", hiido=" + hiidoUrl + ", url=" + url);
        HiddoSDKApi.INSTANCE.report(hiidoUrl, content);
    }
}
