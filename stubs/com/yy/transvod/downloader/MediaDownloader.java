// Stand-in for the media player SDK's MediaDownloader: pre-downloads sources into the cache. It opens no connection: a
// started download is recorded as started and then, on the main thread, as done; a stopped one is forgotten.
package com.yy.transvod.downloader;

import android.os.Handler;
import android.os.Looper;

import com.yy.transvod.player.DataSource;

import java.util.HashMap;
import java.util.Map;

public class MediaDownloader {
    public static final int DOWNLOAD_STARTED = 1;
    public static final int DOWNLOAD_DONE = 2;

    private final MediaDownloaderOptions mOptions;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, Integer> mDownloads = new HashMap<>();

    public MediaDownloader(MediaDownloaderOptions options) {
        mOptions = options;
    }

    public void startDownloadMedia(DataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        final long taskId = dataSource.getTaskId();
        synchronized (mDownloads) {
            mDownloads.put(taskId, DOWNLOAD_STARTED);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mDownloads) {
                    if (mDownloads.containsKey(taskId)) {
                        mDownloads.put(taskId, DOWNLOAD_DONE);
                    }
                }
            }
        });
    }

    public void stopDownloadMedia(DataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        synchronized (mDownloads) {
            mDownloads.remove(dataSource.getTaskId());
        }
    }
}
