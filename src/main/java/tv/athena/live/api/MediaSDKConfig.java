/*
 * Holds the settings for the real-time audio/video base SDK, filled through the nested Builder and
 * read back through the getters. Each Builder creates one MediaSDKConfig, and its setters write
 * straight into that object's fields. build returns that object without any checks, so a field
 * that was never set keeps its Java default: null for references, zero for numbers.
 */
package tv.athena.live.api;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.thunder.livesdk.IThunderLogCallback;

import java.util.List;

/**
 * 实时音视频基础sdk配置类
 */
public class MediaSDKConfig {

    private Application context;

    private String appId;

    private long sceneId;

    /**
     * Stays zero unless the deprecated setRemotePlayType changes it.
     */
    private int remotePlayType = 0;

    /**
     * Passed through as given; zero when setThunderLogLevel is never called.
     */
    private int mThunderLogLevel = 0;

    private IThunderLogCallback mLogCallback;

    private Looper mLooper;

    private MediaLoadNativeListener mMediaLoadNativeListener;

    /**
     * Left null unless set; no fallback directory is chosen here.
     */
    private String cacheDirectory;

    public static class Builder {

        private MediaSDKConfig config;

        /**
         * The config is created once here, so every setter of this Builder writes into the same
         * single instance.
         */
        public Builder() {
            this.config = new MediaSDKConfig();
        }

        public MediaSDKConfig.Builder setContext(Application context) {
            this.config.context = context;
            return this;
        }

        public MediaSDKConfig.Builder setAppId(String appId) {
            this.config.appId = appId;
            return this;
        }

        public MediaSDKConfig.Builder setSceneId(long sceneId) {
            this.config.sceneId = sceneId;
            return this;
        }

        public MediaSDKConfig.Builder setThunderLogLevel(int level) {
            this.config.mThunderLogLevel = level;
            return this;
        }

        public MediaSDKConfig.Builder setThunderLogCallback(IThunderLogCallback callback) {
            this.config.mLogCallback = callback;
            return this;
        }

        public MediaSDKConfig.Builder setMediaLoadNativeListener(MediaLoadNativeListener loadNativeListener) {
            this.config.mMediaLoadNativeListener = loadNativeListener;
            return this;
        }

        @Deprecated
        public MediaSDKConfig.Builder setRemotePlayType(int remotePlayType) {
            this.config.remotePlayType = remotePlayType;
            return this;
        }

        public MediaSDKConfig.Builder setLooper(Looper looper) {
            this.config.mLooper = looper;
            return this;
        }

        public MediaSDKConfig.Builder setCacheDirectory(String cacheDirectory) {
            this.config.cacheDirectory = cacheDirectory;
            return this;
        }

        /**
         * Returns the very instance the setters wrote to, without copying or validating it; a
         * setter called on this Builder after build still changes the returned config.
         */
        public MediaSDKConfig build() {
            return this.config;
        }
    }

    public Application getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public long getSceneId() {
        return sceneId;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    @Nullable
    public int getThunderLogLevel() {
        return mThunderLogLevel;
    }

    @Nullable
    public IThunderLogCallback getLogCallback() {
        return mLogCallback;
    }

    public int getRemotePlayType() {
        return remotePlayType;
    }

    public Looper getLooper() {
        return mLooper;
    }

    public MediaLoadNativeListener getMediaLoadNativeListener() {
        return mMediaLoadNativeListener;
    }

    /**
     * 加载native so
     * */
    public interface MediaLoadNativeListener {
        /**
         * Receives a list of native library names; the config only stores the listener, and
         * nothing in this class calls it.
         */
        void onLoadMediaNatviceSo(List<String> libs);
    }


}
