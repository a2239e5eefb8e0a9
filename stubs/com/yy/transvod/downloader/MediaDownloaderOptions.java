// Stand-in for the media player SDK's MediaDownloaderOptions: where a MediaDownloader keeps what it downloads.
package com.yy.transvod.downloader;

import android.content.Context;

public class MediaDownloaderOptions {
    public Context mApplicationContext;
    public String mCacheDir;
    public boolean isSubProcess;
}
