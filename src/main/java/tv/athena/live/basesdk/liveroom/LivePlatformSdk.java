/*
 * Lazily creates one process-wide instance that wires up the live platform's subsystems from a
 * single LivePlatformConfig: the Thunder media handle and player engine, the channel SDK bridge,
 * the service layer, an NTP time cache and GSLB host pre-resolution. Callers either pass a full
 * config or pass a few parameters, which the convenience init turns into one. The config's parts
 * are stored in fields that later getters and callbacks read. After setup, init starts three
 * asynchronous config fetches through BaseDataConfig. Each failure calls ServiceRetryUtil, whose
 * listener calls the same fetch again with a retry tag, and each success resets that retry.
 */
package tv.athena.live.basesdk.liveroom;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.player.util.GslbSDKConfig;
import tv.athena.live.api.IChannelSDKManagerBridge;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.ILogDelegate;
import tv.athena.live.api.ISimpleLogDelegate;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.LiveRoomLogDelegate;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.api.ServiceSDKConfig;
import tv.athena.live.basesdk.config.BaseDataConfig;
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandleManager;
import tv.athena.live.ntp.TrueTime;
import tv.athena.live.player.AthLiveMediaPlayerContants;
import tv.athena.live.player.IAthLivePlayerEngine;
import tv.athena.live.utils.ALog;
import tv.athena.live.player.vodplayer.utils.GslbUtils;
import tv.athena.live.utils.ServiceRetryUtil;
import tv.athena.service.api.ISvcService;

public final class LivePlatformSdk {
    /**
     * These tags are passed as the errorCode argument only when a fetch is repeated through the
     * retry listener; the first fetches from init pass null instead.
     */
    private static final String GET_RTC_CONFIG_RETRY_ERROR = "get_rtc_config_retry_error";
    private static final String GET_ASTREAM_CONFIG_RETRY_ERROR = "get_astream_config_retry_error";
    private static final String GET_CONFIG_RETRY_ERROR = "get_config_retry_error";

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile LivePlatformSdk instance;

    private ThunderHandleManager mThunderHandleManager;
    private ILogDelegate mLogDelegate;
    private Application mApplication;
    private IAthLivePlayerEngine mIAthLivePlayerEngine;
    private IChannelSDKManagerBridge mChannelSDKManger;
    private ChannelSDKConfig mChannelSDKConfig;

    private String mCompAppId = "";
    private LivePlatformConfig mLivePlatformConfig;
    private ServiceSDKConfig mServiceSDKConfig;
    private MediaSDKConfig mMediaConfig;
    private GslbSDKConfig mGslbSDKConfig;

    private static final String TAG = "LivePlatformSdk";

    /**
     * Both services are looked up from Axis once, here, and may be null; every later use of them
     * checks for null first.
     */
    private LivePlatformSdk() {
        mThunderHandleManager = ThunderHandleManager.INSTANCE;
        mIAthLivePlayerEngine = Axis.Companion.getService(IAthLivePlayerEngine.class);
        mChannelSDKManger = Axis.Companion.getService(IChannelSDKManagerBridge.class);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static final LivePlatformSdk getInstance() {
        if (instance == null) {
            synchronized (LivePlatformSdk.class) {
                if (instance == null) {
                    instance = new LivePlatformSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Platform API
     * @param context context
     * @param compAppId  APPId
     * @param channelDomain  channel broadcast group type
     * @param channelSDKConfig  channel config
     * @param logDelegate  log
     */
    public void init(Application context, String compAppId, String channelDomain,
                     ChannelSDKConfig channelSDKConfig, ISimpleLogDelegate logDelegate) {

        // Only app id and context are set here, so every other media setting, such as scene id,
        // cache directory and looper, keeps the builder's default.
        MediaSDKConfig.Builder builder = new MediaSDKConfig.Builder();
        builder.setAppId(compAppId);
        builder.setContext(context);
        MediaSDKConfig mediaSDKConfig = builder.build();

        LivePlatformConfig livePlatformConfig = new LivePlatformConfig();
        livePlatformConfig.setCompAppId(compAppId);
        livePlatformConfig.setChannelConfig(channelSDKConfig);
        livePlatformConfig.setMediaConfig(mediaSDKConfig);
        livePlatformConfig.setChannelBroadcastGroupType(channelDomain);

        // With a null delegate the config's delegate stays unset, and init(config) installs
        // whatever that getter returns.
        if (logDelegate != null) {
            LiveRoomLogDelegate liveRoomLogDelegate = new LiveRoomLogDelegate();
            liveRoomLogDelegate.mSimpleLogDelegate = logDelegate;
            livePlatformConfig.setLogDelegate(liveRoomLogDelegate);
        }

        init(livePlatformConfig);
    }

    /**
     * sdk init API
     * @param config all config in api
     */
    public void init(LivePlatformConfig config) {
        // A null config returns early and leaves any state from an earlier init untouched.
        if (config == null) {
            return;
        }
        this.mLivePlatformConfig = config;

        this.mMediaConfig = config.getMediaConfig();
        // The Application comes only from the media config; without one it is null, and that null
        // is what TrueTime receives below.
        this.mApplication = mMediaConfig != null ? mMediaConfig.getContext() : null;
        this.mChannelSDKConfig = config.getChannelConfig();
        this.mCompAppId = config.getCompAppId();
        this.mServiceSDKConfig = config.getServiceSDKConfig();
        this.mGslbSDKConfig = config.getGslbSDKConfig();

        // Logging is installed before any subsystem starts, so their ALog output already reaches
        // the new delegate.
        setLogDelegate(config.getLogDelegate());

        BaseDataConfig.setBroadcastType(config.getChannelBroadcastGroupType());

        initMediaSdk(mMediaConfig);
        initChannelSDKManger(mChannelSDKConfig);
        initService(mServiceSDKConfig, mCompAppId);
        TrueTime.build().withSharedPreferencesCache(mApplication);
        // The retry listener is registered before the first fetches below are issued. Each
        // callback re-runs the matching fetch with its retry tag.
        ServiceRetryUtil.setConfigRetryListener(new ServiceRetryUtil.ConfigRetryListener() {
            @Override
            public void onRetryRtcConfig() {
                getRtcConfig(GET_RTC_CONFIG_RETRY_ERROR);
            }

            @Override
            public void onRetryConfig() {
                getconfigByKeys(GET_CONFIG_RETRY_ERROR);
            }

            @Override
            public void onRetryAudienceStreamConfig() {
                getAudienceStreamConfig(GET_ASTREAM_CONFIG_RETRY_ERROR);
            }
        });

        // First attempts pass null. The current uid is updated before the RTC fetch, so that
        // request runs with the login uid from the service config.
        getconfigByKeys(null);
        getAudienceStreamConfig(null); //get audience pull stream config
        if (mServiceSDKConfig != null) {
            BaseDataConfig.updateCurrentUid(mServiceSDKConfig.getLoginUid());
        }
        getRtcConfig(null);
    }

    /**
     * Sets the RTC config path and uid, but only fetches again when init already stored a service
     * config. Before init, it just updates the stored values.
     */
    public void updateRtcConfig(String uid,String defaultRtcConfigPath){
        ServiceRetryUtil.parseRtcConfigPath(defaultRtcConfigPath);
        BaseDataConfig.updateCurrentUid(uid);
        if (mServiceSDKConfig != null) {
            getRtcConfig(null);
        }
    }

    /**
     * Success resets the RTC retry state. Failure asks ServiceRetryUtil to retry, which comes back
     * here through onRetryRtcConfig with GET_RTC_CONFIG_RETRY_ERROR.
     */
    private void getRtcConfig(String errorCode) {
        BaseDataConfig.getRtcStreamConfig(new IDataCallback<Integer>() {
            @Override
            public void onDataLoaded(Integer reslut) {
                ALog.i(TAG, "onDataLoaded result =" + reslut);
                ServiceRetryUtil.resetRtcConfig();
            }

            @Override
            public void onDataNotAvailable(int errorCode, @NotNull String desc) {
                ALog.i(TAG, "onDataNotAvailable errorCode =" + errorCode + ",desc=" + desc);
                ServiceRetryUtil.retryRtcConfig();
            }
        }, errorCode);
    }

    /**
     * Same success/failure pattern as the RTC fetch, using the audience-stream reset and retry
     * calls.
     */
    private void getAudienceStreamConfig(String errorCode) {
        BaseDataConfig.getAudienceStreamConfigReq(new IDataCallback<Integer>() {
            @Override
            public void onDataNotAvailable(int errorCode, @NotNull String desc) {
                ALog.i(TAG, "onDataNotAvailable errorCode=" + errorCode + ",desc=" + desc);
                ServiceRetryUtil.retryAudienceStreamConfig();
            }

            @Override
            public void onDataLoaded(Integer reslut) {

                ServiceRetryUtil.resetAudienceStreamConfig();
            }
        }, errorCode);
    }

    private void getconfigByKeys(String errorCode) {
        // The uid stays null when init was given no service config.
        String uid = null;
        if (mServiceSDKConfig != null) {
            uid = mServiceSDKConfig.getLoginUid();
        }
        BaseDataConfig.getConfigByKeys(uid, new IDataCallback<Integer>() {
            @Override
            public void onDataLoaded(Integer reslut) {

                ServiceRetryUtil.resetGetConfig();
                // GSLB setup reads CDN domains from BaseDataConfig, so running it here means they
                // are read only after the key-based config has loaded, and it runs again after
                // each successful retry.
                initGslbSDKConfig(mGslbSDKConfig);

                // set vod config
                if (mIAthLivePlayerEngine != null) {
                    mIAthLivePlayerEngine.setVodConfigs(BaseDataConfig.getVodConfigs());
                }
            }

            @Override
            public void onDataNotAvailable(int errorCode, @NotNull String desc) {
                ALog.i(TAG, "onDataNotAvailable errorCode=" + errorCode + ",desc = " + desc);
                ServiceRetryUtil.retryGetConfigBykeys();
            }
        }, errorCode);
    }

    public void setChatRoomRegion(@NotNull String region) {
        if (mChannelSDKManger != null) {
            mChannelSDKManger.setChatRoomRegion(region);
        }
    }

    public ILogDelegate getLogDelegate() {
        return mLogDelegate;
    }

    private void setLogDelegate(ILogDelegate mLogDelegate) {
        this.mLogDelegate = mLogDelegate;
        ALog.setLogeDelegate(mLogDelegate);
    }

    private void initMediaSdk(MediaSDKConfig config) {
        if (config == null) {
            return;
        }
        // Thunder is initialized before the player engine, and both use the same media config.
        mThunderHandleManager.initialize(config);
        initIAthLivePlayerEngine(config);
    }

    /**
     * The player engine receives the config's scene id as its service id and always the trace log
     * level. A null engine skips this step silently.
     */
    private void initIAthLivePlayerEngine(MediaSDKConfig config) {
        Context mContext = config.getContext();
        String appId = config.getAppId();
        Long svcId = config.getSceneId();
        String logFilePathPath = config.getCacheDirectory();
        Looper mLooper = config.getLooper();
        if (mIAthLivePlayerEngine != null) {
            mIAthLivePlayerEngine.initialize(mContext, appId, svcId, AthLiveMediaPlayerContants.getPLAYER_LEVEL_TRACE(), logFilePathPath, mLooper);
        }
    }

    /**
     * service init
     */
    private void initService(ServiceSDKConfig config, String appId) {
        if (config == null) {
            return;
        }
        // When service init is not requested, the service is left as it is. Long.valueOf throws
        // NumberFormatException for a null or non-numeric app id, for example "abc". That
        // exception is caught below, so the service stays unconfigured and only a log line records
        // it.
        if (config.isNeedInitService()) {
            ISvcService svcService = Axis.Companion.getService(ISvcService.class);
            if (svcService != null) {
                try {
                    ALog.i(TAG, "initService()");
                    svcService.config()
                            .setAppId(Long.valueOf(appId))
                            .setDefaultRouteArgs(config.getRouteArgs())
                            .apply();
                } catch (Exception e) {
                    ALog.i(TAG, "initService error: " + Log.getStackTraceString(e));
                }
            }
        }
    }

    public void initChannelSDKManger(ChannelSDKConfig channelSDKConfig) {
        if (channelSDKConfig == null) {
            return;
        }
        String region = channelSDKConfig.getChatRoomRegion();
        // A null or empty region becomes "chn" before the bridge is initialized; setChatRoomRegion
        // can change it later.
        if (TextUtils.isEmpty(region)) {
            region = "chn";
        }

        if (mChannelSDKManger != null) {
            mChannelSDKManger.init(channelSDKConfig.getContext(), channelSDKConfig.getAppId(), channelSDKConfig.getToken(), channelSDKConfig.getOpenRegion(),channelSDKConfig.getNeedInitHMR(), region);
        }
    }

    /**
     * Also reachable from outside. A null config only logs. A null domain array returns after the
     * GSLB service is initialized but before any pre-resolve. An empty array passes an empty host
     * list.
     */
    public void initGslbSDKConfig(GslbSDKConfig gslbSDKConfig) {
       if (gslbSDKConfig == null) {
           ALog.i(TAG, "initGslbSDKConfig config == null");
           return;
       }
       GslbUtils.INSTANCE.initGslbService(gslbSDKConfig);

       String[] values = BaseDataConfig.getCdnDomain();
       if (values == null) {
           ALog.i(TAG, "initGslbSDKConfig values == null");
           return;
       }
       int size = values.length;
       // Each CDN domain is copied in order into the list that pre-resolution expects.
       ArrayList<String> hostList = new ArrayList<>();
       for (int i = 0;i < size; i++) {
           hostList.add(values[i]);
       }
       GslbUtils.INSTANCE.setPreResolveHosts(hostList, 0L);

    }
    public Application getApplication() {
        return mApplication;
    }

    public String getCompAppId() {
        return mCompAppId;
    }

    /**
     * Returns "0" when no media config is stored, while getCompAppId returns "" before init.
     */
    public String getAppId() {
        if (mMediaConfig != null) {
            return mMediaConfig.getAppId();
        }
        return "0";
    }

    public LivePlatformConfig getLivePlatformConfig() {
        return mLivePlatformConfig;
    }

    /**
     * Guards against loading the native libraries twice.
     */
    private boolean mHasLoadTransvodSo = false;

    public void tryLoadTransvodSo() {
        ALog.i(TAG, "tryLoadTransvodSo --------------- mHasLoadTransvodSo=" + mHasLoadTransvodSo);
        if (!mHasLoadTransvodSo) {
            // The flag is set before the listener check, so only the first call can ever trigger
            // loading, even if no media config or listener existed at that time.
            mHasLoadTransvodSo = true;
            if (mMediaConfig != null && mMediaConfig.getMediaLoadNativeListener() != null) {
                ALog.i(TAG, "tryLoadTransvodSo --------------- load");
                // The library names are handed to the configured listener in this order, and the
                // listener does the actual loading.
                List<String> soList = new ArrayList<>();
                soList.add("ffmpeg-neon");
                soList.add("yydec265");
                soList.add("crypto.1.1");
                soList.add("ssl.1.1");
                soList.add("transvod");
                mMediaConfig.getMediaLoadNativeListener().onLoadMediaNatviceSo(soList);
            }
        }
    }
}
