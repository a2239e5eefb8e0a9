/*
 * Process-wide singleton that starts and reconfigures the live-streaming base. init stores the
 * parameters, sets up Env with app names, version and id set, fetches the default configuration,
 * and can start the signal layer and the ThunderManager engine. After a successful init,
 * updateNewParams re-applies new parameters, and any later init call is sent there instead. As the
 * signal event listener, the engine refetches non-default configuration on login and on
 * service-ready, then tells registered SvcChangeEventHandlers. Config fetchers and create
 * listeners live in sets that are copied under their own lock before their callbacks run.
 */
package tv.athena.live.streambase;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.athena.live.streambase.config.ILiveKitConfigAppKeyFetcher;
import tv.athena.live.streambase.hiidoreport.SMCdnPlayerReportUtil;
import tv.athena.live.streambase.http.HttpManager;
import tv.athena.live.streambase.http.concrete.IHttpRunner;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.AppIDSet;
import tv.athena.live.streambase.model.AppNames;
import tv.athena.live.streambase.model.Versions;
import tv.athena.live.streambase.model.YLKInitParams;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.signal.SignalEventListener;
import tv.athena.live.streambase.signal.SignalManager;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.streambase.utils.NetworkUtils;
import tv.athena.live.streambase.utils.RuntimeKit;
import tv.athena.live.streambase.utils.SafeTypeParser;
import tv.athena.live.streambase.utils.YLKAppForeBackground;
import tv.athena.live.thunderapi.IAthAudioFilePlayer;

public class YLKEngine implements SignalEventListener {

    private static final String TAG = "YLKEngine";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches Holder, and JVM class
     * initialization runs that construction once. FROM_INIT and FROM_UPDATE tag which entry point
     * called the two-argument init.
     */
    private static class Holder {
        private static final YLKEngine INSTANCE = new YLKEngine();
        private final static int FROM_INIT = 1;
        private final static int FROM_UPDATE = 2;
    }

    /**
     * Set to true only at the very end of a successful init; setInitProtoSDK, setInitThunderBolt
     * and updateNewParams branch on it.
     */
    private volatile boolean mHasInit;
    /**
     * Starts true and is set back to true by the default fetch in init; it becomes false only when
     * initConfig(false) finds the user logged in and the service ready.
     */
    private volatile boolean fetchDefaultConfig = true;
    /**
     * A HashSet, so a fetcher added twice is stored once and fetch order is unspecified; every
     * access synchronizes on the set itself.
     */
    private Set<ConfigFetcher> configFetchers = new HashSet<>(4);
    /**
     * Only read when Env.init runs, so it must be set before init or updateNewParams to take
     * effect.
     */
    private boolean globalBCFlag = false;

    /**
     * Guarded by synchronizing on the set; duplicates collapse to one entry.
     */
    private Set<CreateYLKLiveListener> ylkLiveListenerList = new HashSet<>();
    //是否由YLKEngine初始化ThunderBolt，默认不初始化
    private Boolean mInitThunderBolt = false;
    /**
     * The last parameters accepted by init or updateNewParams; null until init gets past its null
     * check. setInitProtoSDK and updateServiceAppId read it later.
     */
    private YLKInitParams mYLKInitParams;

    public interface ConfigFetcher {
        /**
         * 拉取配置并更新到内存
         *
         * @param defaultConfig 使用默认的配置
         */
        void fetchConfig(boolean defaultConfig);
    }

    public static YLKEngine getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 创建YLKLive调用
     *
     * @return YLKLive
     */
    public YLKLive createYLKLive() {
        // Each call builds a fresh YLKLive, and every registered listener sees it synchronously
        // before it is returned.
        YLKLive ylkLive = new YLKLive();
        // Listeners are copied under the lock and run outside it, so a listener may add another
        // listener from this callback.
        List<CreateYLKLiveListener> listeners;
        synchronized (ylkLiveListenerList) {
            listeners = new ArrayList<>(ylkLiveListenerList);
        }
        for (CreateYLKLiveListener ylkLiveListener : listeners) {
            ylkLiveListener.onCreateYLKLive(ylkLive);
        }
        return ylkLive;
    }

    public void setHttpRunner(IHttpRunner iHttpRunner) {
        HttpManager.INSTANCE.setIHttpRunner(iHttpRunner);
    }

    public void setOuterHandlerThread(HandlerThread handlerThread) {
        YLKLog.i(TAG, "setOuterHandlerThread handlerThread:" + handlerThread);
        Env.instance().setOuterHandlerThread(handlerThread);
    }

    public void addCreateYLKLiveListener(CreateYLKLiveListener createYLKLiveListener) {
        // A null listener is ignored.
        if (createYLKLiveListener != null) {
            synchronized (ylkLiveListenerList) {
                ylkLiveListenerList.add(createYLKLiveListener);
            }
        }
    }

    public void setGlobalBCFlag(boolean broadcast) {
        YLKLog.i(TAG, "setGlobalBCFlag: %b", broadcast);
        globalBCFlag = broadcast;
    }

    /**
     * @param params {@link YLKInitParams}
     * @return 是否初始化成功
     */
    public boolean init(YLKInitParams params) {
        // Tags the call as FROM_INIT; the tag is only logged.
        return init(params, Holder.FROM_INIT);
    }

    /**
     * @param params
     * @param from   1 init, 2 updateParams
     * @return
     */
    public boolean init(YLKInitParams params, int from) {
        // The checks run in this order: redirect after an update, then duplicate, then null. A
        // redirected call returns false even though updateNewParams applies the parameters.
        if (mHasUpdateParamsFlag) {
            YLKLog.i(TAG, "you has use method updateNewParam  not use init()");
            updateNewParams(params);
            return false;
        }

        if (mHasInit) {
            YLKLog.i(TAG, "init duplicate:, fetchDefaultConfig:%b", fetchDefaultConfig);
            return false;
        }

        if (params == null) {
            YLKLog.e(TAG, "init ignore: null initParams, fetchDefaultConfig:%b", fetchDefaultConfig);
            return false;
        }
        YLKLog.i(TAG, "init: begin, from initParams mInitProtoSdk:%b, mInitThunderBolt:%b", from, params, Env.instance().isHasInitSignal(), mInitThunderBolt);

        // Stored before the rest of init so later calls can reuse the same parameters.
        this.mYLKInitParams = params;

        Context context = params.appContext;

        // An unavailable network is only logged; init carries on and starts listening for changes.
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(context)) {
            YLKLog.e(TAG, "network is unAvailable");
        }

        NetworkUtils.INSTANCE.listenNetChange(context);

        Env.instance().init(context, new AppNames(params.appName, params.businessName),
                RuntimeKit.appVersion(context),
                new AppIDSet(params.appId, params.sceneId),
                params.isTestEnv, params.compatParam, globalBCFlag, params.needDestroyThunderEngine);

        // The prefix fetcher is replaced only for a non-empty prefix. An empty one keeps any
        // fetcher set earlier, for example by setLiveKitConfigAppKeyPrefix.
        if (!TextUtils.isEmpty(params.mLiveConfigKeyPrefix)) {
            Env.instance().setAppKeyFetcher(new ILiveKitConfigAppKeyFetcher() {
                @Override
                public String getPrefix() {
                    return params.mLiveConfigKeyPrefix;
                }
            });
        }

        //fetch default config: public
        initConfig(true);

        // True when setInitProtoSDK ran before init, since that call only marks the flag. The
        // listener is registered before initSignal so signal callbacks reach this engine.
        if (Env.instance().isHasInitSignal()) {
            SignalManager.INSTANCE.setEventListener(this);
            SignalManager.INSTANCE.initSignal(context, params);
        }

        // Runs only if setInitThunderBolt(true) came before init; the scene id is always 0 here.
        if (mInitThunderBolt) {
            YLKLog.i(TAG, "init: call initThunderBolt");
            // 将初始化配置传入
            initThunderBolt(context, String.valueOf(params.appId), 0);
        }

        // Marked after signal and engine setup, so setInitThunderBolt during this init still
        // counts as before init.
        mHasInit = true;

        YLKAppForeBackground.INSTANCE.init(context);
        SMCdnPlayerReportUtil.INSTANCE.observeAppForeBackground();

        YLKLog.i(TAG, "init: end " + Env.instance());
        return true;
    }

    private volatile boolean mHasUpdateParamsFlag;

    /**
     * 更新初始化信息，未初始化时走init
     *
     * @param params
     * @return
     */
    public boolean updateNewParams(YLKInitParams params) {

        if (!mHasInit) {
            YLKLog.i(TAG, "updateNewParams but no has Init, so call init method");
            // Falls back to a full init tagged FROM_UPDATE; a null or duplicate rejection returns
            // false and leaves the flag unset.
            boolean initFlag = init(params, Holder.FROM_UPDATE);
            // The flag is set only when init succeeded, so every later init call is redirected to
            // updateNewParams.
            if (initFlag) {
                mHasUpdateParamsFlag = true;
            }
            return initFlag;
        }

        YLKLog.i(TAG, "updateNewParams oldYLKInitParam " + mYLKInitParams + " \t newYLKInitParams " + params);

        // Env is rebuilt from the new parameters. The network listener and the foreground
        // observers set up by init are not repeated.
        Env.instance().init(params.appContext, new AppNames(params.appName, params.businessName),
                RuntimeKit.appVersion(params.appContext),
                new AppIDSet(params.appId, params.sceneId),
                params.isTestEnv, params.compatParam, globalBCFlag, params.needDestroyThunderEngine);

        if (!TextUtils.isEmpty(params.mLiveConfigKeyPrefix)) {
            Env.instance().setAppKeyFetcher(new ILiveKitConfigAppKeyFetcher() {
                @Override
                public String getPrefix() {
                    return params.mLiveConfigKeyPrefix;
                }
            });
        }

        if (Env.instance().isHasInitSignal()) {
            // An already running signal layer is given the new parameters rather than restarted.
            SignalManager.INSTANCE.updateLpfServiceBuilder(params);
        }
        // This fetch happens only when the user is logged in and the service is ready; no default
        // fetch is made here.
        initConfig(false);
        YLKLog.i(TAG, "updateNewParams call initThunderBolt");
        // Unlike init, this runs whatever mInitThunderBolt holds; initThunderBolt then decides
        // whether to create, recreate or keep the engine.
        initThunderBolt(params.appContext, String.valueOf(params.appId), 0);
        mYLKInitParams = params;
        mHasUpdateParamsFlag = true;
        return true;
    }


    /**
     * liveKit拉取配置文件AppId的前缀，liveKit会根据该前缀拉取相应配置
     *
     * @param keyPrefix
     */
    public void setLiveKitConfigAppKeyPrefix(String keyPrefix) {
        // A null or empty prefix is ignored and keeps the current fetcher.
        if (!TextUtils.isEmpty(keyPrefix)) {
            Env.instance().setAppKeyFetcher(new ILiveKitConfigAppKeyFetcher() {
                @Override
                public String getPrefix() {
                    return keyPrefix;
                }
            });
        }
    }

    /**
     * 1: 尚未init时，只做标记，在init方法中初始化协议栈；
     * 2: 已经init时，若协议栈尚未初始化，则在此初始化
     */
    public void setInitProtoSDK() {
        YLKLog.i(TAG, "sig2== setInitProtoSDK: mHasInit:%b, isHasInitSignal:%b", mHasInit, Env.instance().isHasInitSignal());
        // Before init only the Env flag is set; init then starts the signal layer itself.
        if (!mHasInit) {
            Env.instance().setHasInitSignal(true);
            return;
        }

        // 初始化完成 , mYLKInitParams也就有值了
        if (!Env.instance().isHasInitSignal() && mYLKInitParams != null && mYLKInitParams.appContext != null) {
            SignalManager.INSTANCE.setEventListener(this);
            SignalManager.INSTANCE.initSignal(mYLKInitParams.appContext, mYLKInitParams);
        } else {
            YLKLog.i(TAG, "sig2== setInitProtoSDK duplicate ignore: isHasInitSignal:%b, mYLKInitParams:%s", Env.instance().isHasInitSignal(), mYLKInitParams);
        }

    }

    /**
     * false，YLKEngine不初始化ThunderBolt
     * true，YLKEngine初始化ThunderBolt
     *
     * @param isInitThunderBolt
     * @return
     */
    public boolean setInitThunderBolt(boolean isInitThunderBolt) {
        YLKLog.i(TAG, "setIsInitThunderBolt " + isInitThunderBolt + "; mHasInit " + mHasInit);
        // The engine starts at once only when enabling after init, using Env's current ent id.
        // Either way the flag is stored for a later init.
        if (isInitThunderBolt && mHasInit) {
            Context context = Env.instance().context();
            String appId = String.valueOf(Env.instance().appIDs().ent);
            YLKLog.i(TAG, "setIsInitThunderBolt initThunderBolt " + appId);
            initThunderBolt(context, appId, 0);
        }

        mInitThunderBolt = isInitThunderBolt;
        // 如果引擎以及创建，返回true，否则返回false
        return ThunderManager.getInstance().checkEngineCreated();
    }

    /**
     * 如果当前引擎属于该appId且需要销毁引擎，走反初始化
     */
    public void setDeInitThunderBolt() {
        // Deinitializes only when the running engine belongs to Env's current ent id and Env asks
        // for destruction. Example: engine 100, ent 100, destroy true gives deInit; with ent 200
        // nothing happens.
        long currentInitEngineAppId = ThunderManager.getInstance().getCurrentEngineAppId();
        long tempAppid = Env.instance().appIDs().ent;
        boolean destroyThunder = Env.instance().isNeedDestroyThunder();
        YLKLog.i(TAG, "setDeInitThunderBolt currentInitEngineAppId:" + currentInitEngineAppId + ", tempAppId : " + tempAppid + ", destroyThunder:" + destroyThunder);
        if (currentInitEngineAppId == tempAppid && destroyThunder) {
            YLKLog.i(TAG, "setDeInitThunderBolt currentInitEnineAppId == tempAppid , so should deInit");
            ThunderManager.getInstance().deInit();
        }
    }

    /**
     * 添加开关状态监听
     *
     * @param svcChangeEventHandler
     */
    public void addSvcChangeEventHandler(SvcChangeEventHandler svcChangeEventHandler) {
        YLKLog.i(TAG, "addSvcChangeEventHandler: %s", svcChangeEventHandler);
        // The handler list is created on demand; a null handler or one already present is not
        // added.
        if (FP.empty(mSvcChangeEventHandlers)) {
            mSvcChangeEventHandlers = new ArrayList<>();
        }
        if (svcChangeEventHandler != null && !mSvcChangeEventHandlers.contains(svcChangeEventHandler)) {
            mSvcChangeEventHandlers.add(svcChangeEventHandler);
        }
    }

    /**
     * 移除开关状态监听
     *
     * @param svcChangeEventHandler
     */
    public void removeSvcChangeEventHandler(SvcChangeEventHandler svcChangeEventHandler) {
        YLKLog.i(TAG, "removeSvcChangeEventHandler: %s", svcChangeEventHandler);
        if (!FP.empty(mSvcChangeEventHandlers) && svcChangeEventHandler != null) {
            mSvcChangeEventHandlers.remove(svcChangeEventHandler);
        }
    }

    public void addConfigFetcher(ConfigFetcher fetcher) {
        // A null fetcher may be stored; execFetchConfig skips it.
        synchronized (configFetchers) {
            configFetchers.add(fetcher);
        }
    }

    public boolean isFetchDefaultConfig() {
        return fetchDefaultConfig;
    }

    /**
     * Always returns 0. Env always gets the new ids, but the scene id reaches the engine only when
     * one exists.
     */
    public int setAppIds(int entId, int sid) {
        YLKLog.i(TAG, "setAppIds() appId = [" + entId + "], sceneId = [" + sid + "]");
        Env.instance().setAppIDs(new AppIDSet(entId, sid));

        if (ThunderManager.getInstance().getEngine() != null) {
            ThunderManager.getInstance().getEngine().setSceneId(sid);
        } else {
            YLKLog.e(TAG, "setAppIds to engine error");
        }

        return 0;
    }

    public void updateServiceAppId(int appId) {
        YLKLog.i(TAG, "updateServiceAppId() appId = [" + appId + "]");
        // Ignored until init has stored parameters; otherwise the stored parameters are changed in
        // place and handed to the signal layer.
        if (mYLKInitParams == null) {
            YLKLog.i(TAG, "updateServiceAppId mYLKInitParams not init");
            return;
        }
        mYLKInitParams.appId = appId;
        SignalManager.INSTANCE.updateLpfServiceBuilder(mYLKInitParams);
    }

    public int getSceneId() {
        AppIDSet appIDSet = Env.instance().appIDs();
        // Falls back to 0 when Env holds no id set.
        return appIDSet != null ? appIDSet.sceneId : 0;
    }

    public int getCurAppId() {
        AppIDSet appIDSet = Env.instance().appIDs();
        return appIDSet != null ? appIDSet.ent : 0;
    }

    public String getBusiness() {
        AppNames appNames = Env.instance().names();
        // Falls back to an empty string when Env holds no names.
        return appNames != null ? appNames.business : "";
    }

    /**
     * 创建AudioFilePlayer
     *
     * @return
     */
    public IAthAudioFilePlayer createAthAudioFilePlayer() {
        YLKLog.i(TAG, "createAthAudioFilePlayer");
        return ThunderManager.getInstance().createAudioFilePlayer();
    }

    /**
     * 获取各模块的SDK版本号
     *
     * @return Versions
     */
    public Versions getSdkVersions() {
        return Env.instance().getVersions();
    }

    /**
     * Called synchronously from createYLKLive, once per listener, with the new instance.
     */
    public interface CreateYLKLiveListener {
        void onCreateYLKLive(YLKLive ylkLive);
    }

    /**
     * Null until the first addSvcChangeEventHandler call.
     */
    private List<SvcChangeEventHandler> mSvcChangeEventHandlers = null;

    /**
     * Refetches configuration first, then notifies handlers on a copy of the list so a handler may
     * add or remove handlers during the loop.
     */
    @Override
    public void onSvcReady() {
        // 更新配置管理
        initConfig(false);
        // 通知开关状态监听
        if (!FP.empty(mSvcChangeEventHandlers)) {
            for (SvcChangeEventHandler svcChangeEventHandler : new ArrayList<>(mSvcChangeEventHandlers)) {
                svcChangeEventHandler.svcStateReady();
            }
        }
    }

    /**
     * The refetch still needs the service to be ready, so it may do nothing at login.
     */
    @Override
    public void onLogin() {
        // 更新配置管理
        initConfig(false);
    }

    /**
     * Decides from the engine's current app id. Current 0 gives a new engine. Current 100, new 200
     * with destroy true gives deInit then init for 200. With destroy false the 100 engine stays.
     * Current 100, new 100 changes nothing.
     */
    private void initThunderBolt(Context context, String appId, long sceneId) {
        // 获取以前初始化的id
        long currentInitEngineAppId = ThunderManager.getInstance().getCurrentEngineAppId();
        long tempAppid = SafeTypeParser.parseLong(appId);
        boolean destroyThunder = Env.instance().isNeedDestroyThunder();
        YLKLog.i(TAG, "initThunderBolt: appId:%s, sceneId:%s, destroy thunder:%b, currentInitEngineAppId:%d",
                 appId, sceneId, destroyThunder, currentInitEngineAppId);

        // 以前已经创建好的引擎，切换appid，如果在需要销毁的情境下，重新创建引擎
        if (currentInitEngineAppId != 0 && currentInitEngineAppId != tempAppid && destroyThunder) {
            //这里需要进行一次反初始化
            YLKLog.i(TAG, "initThunderBolt currentInitEnineAppId != tempAppid , so should deInit");
            ThunderManager.getInstance().deInit();
            ThunderManager.getInstance().init(context, appId, sceneId);
        }

        // currentInitEngineAppId = 0 , 之前没有创建过引擎，现在进行引擎创建
        if (currentInitEngineAppId == 0) {
            ThunderManager.getInstance().init(context, appId, sceneId);
        }
        // 其他情况不做操作
    }

    /**
     * true always fetches defaults; false fetches only when logged in and the service is ready,
     * otherwise it does nothing and leaves fetchDefaultConfig unchanged.
     */
    private void initConfig(boolean isDefaultConfig) {
        if (isDefaultConfig) {
            YLKLog.i(TAG, "initConfig: default true");
            fetchDefaultConfig = true;
            execFetchConfig(true);
        } else {
            boolean isLogined = SignalManager.INSTANCE.isLogined();
            boolean isServiceReady = SignalManager.INSTANCE.isServiceReady();
            YLKLog.i(TAG, "initConfig: default false, isLogin:%b, serviceReady:%b", isLogined, isServiceReady);
            if (isLogined && isServiceReady) {
                fetchDefaultConfig = false;
                execFetchConfig(false);
            }
        }
    }

    private void execFetchConfig(boolean isDefaultConfig) {
        List<ConfigFetcher> fetchers;
        synchronized (configFetchers) {
            // Fetchers are copied under the lock and called outside it, so a fetcher may register
            // another fetcher without blocking.
            fetchers = new ArrayList<>(configFetchers);
        }
        for (ConfigFetcher fetcher : fetchers) {
            if (fetcher != null) {
                fetcher.fetchConfig(isDefaultConfig);
            }
        }
    }

    /**
     * 防止被外面New YLKEngine
     */
    private YLKEngine() {

    }

    /**
     * Notified from onSvcReady, after the non-default configuration fetch has been attempted.
     */
    public interface SvcChangeEventHandler {
        void svcStateReady();
    }

}
