// Stand-in for the media player SDK's DataSource: what a player or downloader plays (url, protocol, source format,
// cache policy) with its string properties; each source gets its own task id.
package com.yy.transvod.player;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DataSource {
    public static final String PROP_VIDEO_CODEC = "videoCodec";

    private static final AtomicLong sNextTaskId = new AtomicLong(1);

    private final String mUrl;
    private final int mProto;
    private final int mSourceFormat;
    private final int mCachePolicy;
    private final boolean mIsLive;
    private final boolean mFastAccess;
    private final long mTaskId = sNextTaskId.getAndIncrement();
    private final Properties mProperties = new Properties();

    public DataSource(String url, int proto, int sourceFormat, int cachePolicy, boolean isLive) {
        this(url, proto, sourceFormat, cachePolicy, isLive, false);
    }

    public DataSource(String url, int proto, int sourceFormat, int cachePolicy, boolean isLive, boolean fastAccess) {
        mUrl = url;
        mProto = proto;
        mSourceFormat = sourceFormat;
        mCachePolicy = cachePolicy;
        mIsLive = isLive;
        mFastAccess = fastAccess;
    }

    public String getUrl() {
        return mUrl;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public void setProperties(String key, String value) {
        mProperties.put(key, value);
    }

    public Properties getProperties() {
        return mProperties;
    }

    public static class Properties {
        private final Map<String, String> mValues = new HashMap<>();
        private int mVideoWidth;
        private int mVideoHeight;

        public synchronized void setVideoCodec264() {
            mValues.put(PROP_VIDEO_CODEC, "h264");
        }

        public synchronized void setVideoCodec265() {
            mValues.put(PROP_VIDEO_CODEC, "h265");
        }

        public synchronized void setVideoResolution(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
        }

        synchronized void put(String key, String value) {
            mValues.put(key, value);
        }

        synchronized int getVideoWidth() {
            return mVideoWidth;
        }

        synchronized int getVideoHeight() {
            return mVideoHeight;
        }
    }
}
