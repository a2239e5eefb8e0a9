/*
 * Starts the live SDK once. init checks its input, fills Env, resolves the log path, runs the
 * default config fetch, installs a login watcher, starts the protocol SDK and the Thunder engine,
 * and listens for service channel state. The non-default config fetch needs both a login answered
 * with code 200 and a service channel state of 2. Whichever of the two arrives second calls
 * initConfig(false), which checks both flags. Registered ConfigFetchers, SvcChangeEventHandlers
 * and CreateYLKLiveListeners are called over copies of their collections, so a callback may
 * register or remove listeners without disturbing the loop. Methods that use env, such as
 * setAppIds, need init to have run first.
 */
package tv.athena.live.streambase;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.yyproto.base.IWatcher;
import com.yyproto.base.ProtoEvent;
import com.yyproto.outlet.IProtoMgr;
import com.yyproto.outlet.LoginEvent;
import com.yyproto.outlet.LoginRequest;
import com.yyproto.outlet.SDKParam;
import com.yyproto.outlet.SvcEvent;
import com.yyproto.outlet.SvcRequest;
import com.yyproto.utils.FP;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.athena.live.streambase.abtest.YLKAbTest;
import tv.athena.live.streambase.config.system.SystemFetch;
import tv.athena.live.streambase.log.SignalLogDelegate;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.AppIDSet;
import tv.athena.live.streambase.model.AppNames;
import tv.athena.live.streambase.model.YLKInitParams;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.streambase.utils.ArrayUtils;
import tv.athena.live.streambase.utils.NetworkUtils;
import tv.athena.live.streambase.utils.RuntimeKit;
import tv.athena.live.thunderapi.IAthAudioFilePlayer;

public class YLKEngine {

    public interface ConfigFetcher {
        void fetchConfig(boolean init);
    }

    private String sdkLogPath;
    private Env env;
    private boolean mHasInit;
    /**
     * Stays true while only the default fetch has run; becomes false the first time initConfig
     * runs a non-default fetch.
     */
    private volatile boolean fetchDefaultConfig = true;
    /**
     * A HashSet, so registering the same fetcher twice has no effect and the order of fetch calls
     * is unspecified; a null entry is accepted here and skipped by execFetchConfig.
     */
    private Set<ConfigFetcher> configFetchers = new HashSet<>(4);
    private volatile boolean isLogined = false;
    private volatile boolean serviceReady = false;
    private static final String TAG = "YLKEngine";
    /**
     * Read only in init, where it is passed to Env; setting it after init does not change the
     * router IDs.
     */
    private boolean globalBCFlag = false;
    private SystemFetch systemFetch = new SystemFetch();

    public interface CreateYLKLiveListener{
        void onCreateYLKLive(YLKLive ylkLive);
    }

    private Set<CreateYLKLiveListener> ylkLiveListenerList = new HashSet<>();

    private static class Holder {
        private static final YLKEngine INSTANCE = new YLKEngine();
    }

    public static YLKEngine getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Listeners run synchronously, before the new YLKLive is returned to the caller.
     */
    public YLKLive createYLKLive(){
        YLKLive ylkLive = new YLKLive();
        List<CreateYLKLiveListener> listeners = new ArrayList<>(ylkLiveListenerList);
        for(CreateYLKLiveListener listener : listeners){
            listener.onCreateYLKLive(ylkLive);
        }
        return ylkLive;
    }

    public void addCreateYLKLiveListener(CreateYLKLiveListener listener){
        if (listener != null)
            ylkLiveListenerList.add(listener);
    }

    public void setGlobalBCFlag(boolean globalBCFlag) {
        YLKLog.i(TAG, "setGlobalBCFlag: %b", globalBCFlag);
        this.globalBCFlag = globalBCFlag;
    }

    public boolean init(YLKInitParams initParams){
        YLKLog.i(TAG, "init: begin");
        // A repeated call returns false and leaves all state from the first init unchanged.
        if (mHasInit) {
            YLKLog.i(TAG, "init: already init");
            return false;
        }
        if (initParams == null) {
            YLKLog.e(TAG, "init fail: null initParams");
            return false;
        }
        final Context context = initParams.appContext;
        // A missing network is only logged, and init carries on.
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(context)) {
            YLKLog.e(TAG, "network is unAvailable");
        }
        NetworkUtils.INSTANCE.listenNetChange(context);
        env = Env.instance();
        env.init(context, new AppNames(initParams.appName, initParams.businessName),
                RuntimeKit.appVersion(context),
                new AppIDSet(initParams.appId, initParams.sceneId), initParams.isTestEnv, initParams.compatParam, globalBCFlag);
        sdkLogPath = getSdkLogPath(context, initParams.logPath);
        // The default fetch runs right away and does not wait for login or the service channel.
        initConfig(true);
        setupLoginWatcher();
        initProtoSDK(context, initParams);
        initThunderBolt(context, String.valueOf(initParams.appId), 0);
        listenServiceState();
        // Set only after every step has finished, so if an earlier step throws, a later call to
        // init will try again.
        mHasInit = true;
        YLKLog.i(TAG, "init: end " + env.toString());

        return true;
    }

    /**
     * Null until the first call to addSvcChangeEventHandler creates it.
     */
    private List<SvcChangeEventHandler> mSvcChangeEventHandlers = null;

    public void addSvcChangeEventHandler(SvcChangeEventHandler svcChangeEventHandler){
        YLKLog.i(TAG, "addSvcChangeEventHandler: %s",svcChangeEventHandler);
        if(FP.empty(mSvcChangeEventHandlers)) {
            mSvcChangeEventHandlers = new ArrayList<>();
        }
        // Null handlers and handlers already in the list are ignored.
        if(null != svcChangeEventHandler && !mSvcChangeEventHandlers.contains(svcChangeEventHandler)) {
            mSvcChangeEventHandlers.add(svcChangeEventHandler);
        }
    }

    public void removeSvcChangeEventHandler(SvcChangeEventHandler svcChangeEventHandler){
        YLKLog.i(TAG, "removeSvcChangeEventHandler: %s",svcChangeEventHandler);
        if(!FP.empty(mSvcChangeEventHandlers) && null != svcChangeEventHandler) {
            mSvcChangeEventHandlers.remove(svcChangeEventHandler);
        }
    }

    public interface SvcChangeEventHandler {
        void svcStateReady();
    }

    public void addConfigFetcher(ConfigFetcher fetcher) {
        configFetchers.add(fetcher);
    }

    public boolean isFetchDefaultConfig() {
        return fetchDefaultConfig;
    }

    /**
     * Cancels the service router subscription, stores the new IDs, then subscribes again. The
     * Thunder scene ID is updated only if the engine already exists. The method always returns 0.
     */
    public int setAppIds(int appId, int sceneId) {
        YLKLog.i(TAG, "setAppIds() appId = [" + appId + "], sceneId = [" + sceneId + "]");
        unRegisterServiceAppIDs();
        env.setAppIDs(new AppIDSet(appId, sceneId));
        registerServiceAppIDs();
        if (ThunderManager.getInstance().getEngine() != null) {
            ThunderManager.getInstance().getEngine().setSceneId(sceneId);
        }
        return 0;
    }

    public int getSceneId() {
        AppIDSet appIds = Env.instance().appIDs();
        // Returns 0 when Env holds no AppIDSet, such as before init.
        return appIds != null ? appIds.sceneId : 0;
    }

    public int getCurAppId() {
        AppIDSet appIDSet = Env.instance().appIDs();
        return appIDSet != null ? appIDSet.ent : 0;
    }

    public String getBusiness() {
        AppNames names = Env.instance().names();
        return names != null ? names.business : "";
    }

    public IAthAudioFilePlayer createAthAudioFilePlayer() {
        YLKLog.i(TAG, "createAthAudioFilePlayer");
        return ThunderManager.getInstance().createAudioFilePlayer();
    }

    /**
     * init passes 0 as the scene ID here; setAppIds later pushes the real scene ID to the engine.
     */
    private void initThunderBolt(Context context, String appId, long sceneId) {
        YLKLog.i(TAG, "initThunderBolt: appId:%s, sceneId:%s",appId, sceneId);
        ThunderManager.getInstance().init(context, appId, sceneId);
    }

    private void listenServiceState() {
         // The handler is bound to the main looper, so onChannelState runs on the main thread.
         YYHandlerMgr.instance().add(new YYHandler(Looper.getMainLooper()){
             @YYHandler.MessageHandler(message = 3)
             public void onChannelState(SvcEvent.ETSvcChannelState evt) {
                 // Each time state 2 arrives, the handler subscribes again and notifies every
                 // handler, so handlers can be called more than once. Any other state clears
                 // serviceReady, which blocks the non-default fetch until the next state 2.
                 if (evt.state == 2) {
                     serviceReady = true;
                     registerServiceAppIDs();
                     if (isLogined) {
                         initConfig(false);
                     }
                     if(!FP.empty(mSvcChangeEventHandlers)) {
                         for (SvcChangeEventHandler svcChangeEventHandler : new ArrayList<>(mSvcChangeEventHandlers)){
                                svcChangeEventHandler.svcStateReady();
                         }
                     }
                     YLKLog.i(TAG, "Env onChannelState 完成初始化");
                 } else {
                     serviceReady = false;
                 }
             }
        });
    }

    private void setupLoginWatcher() {
        IProtoMgr.instance().getLogin().watch(new IWatcher() {
            @Override
            public void onEvent(ProtoEvent evt) {
                // 登录应答事件
                if (evt.modType() == 0 && evt.eventType() == 40) {
                    LoginEvent.LoginResNGEvent rsp = (LoginEvent.LoginResNGEvent) evt;
                    YLKLog.i(TAG, "setupLoginWatcher login uSrvResCode = [" + rsp.uSrvResCode + "]");
                    // Any result code other than 200 resets isLogined to false, so
                    // initConfig(false) does nothing until a later login succeeds.
                    isLogined = (rsp.uSrvResCode == 200);
                    if (isLogined) {
                        initConfig(false);
                    }
                } else if (evt.eventType() == 6) {
                    SignalLogDelegate.getInstance().writeLog(evt);
                }
            }
        });
    }

    private void initProtoSDK(Context context, YLKInitParams params) {
        YLKLog.i(TAG, "initProtoSDK init begin " + params);
        SDKParam.AppInfo appInfo = new SDKParam.AppInfo();
        appInfo.appname = env.names().business.getBytes();
        appInfo.appVer = RuntimeKit.appVersion(context).getBytes();
        appInfo.logPath = sdkLogPath.getBytes();
        // A null or empty libPath becomes an empty byte array.
        String libPath = TextUtils.isEmpty(params.libPath) ? "" : params.libPath;
        appInfo.libPath = libPath.getBytes();
        appInfo.appFaction = params.appFaction;
        appInfo.type2Icon.put(1, "4095".getBytes());
        appInfo.type2Icon.put(2, "4092".getBytes());
        appInfo.writeLog = SignalLogDelegate.getInstance().shouldSignalWriteLog;
        // IPv6 is turned on only when the AB-test value equals 1.
        appInfo.useIpV6 = FP.eq(YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.SIGNAL_IPV6), 1);
        Map<Byte, LoginRequest.ConfigDbgItem> svcConfig = params.mSvcConfigMap;
        // The init overload that takes svcConfig is used only when the caller supplied entries in
        // mSvcConfigMap.
        if (FP.empty(svcConfig)) {
            IProtoMgr.instance().init(context, appInfo);
        } else {
            IProtoMgr.instance().init(context, appInfo, svcConfig);
        }
        //set handler(class `YYHandler`) for IWatcher to post the events callback on specific thread.
        IProtoMgr.instance().getLogin().watch(YYHandlerMgr.instance());
        IProtoMgr.instance().getSess().watch(YYHandlerMgr.instance());
        IProtoMgr.instance().getSvc().watch(YYHandlerMgr.instance());
        IProtoMgr.instance().getReport().watch(YYHandlerMgr.instance());
        // Service.instance() is called only after all four event sources have been given the
        // handler manager as their watcher.
        Service.instance();
        YLKLog.i(TAG, "initProtoSDK init finish");
    }

    private static String getSdkLogPath(Context context, String path) {
        String sdkLogPath;
        // With no path given, logs go to the cache directory, for example <cacheDir>/yysdklog.
        if (FP.empty(path)) {
            sdkLogPath = context.getCacheDir().getPath() + File.separator + "yysdklog";
        } else {
            sdkLogPath = path;
        }
        return sdkLogPath;
    }

    /**
     * service相关
     */
    private void registerServiceAppIDs() {
        // The set holds a single ID, STREAM_SERVICE_ROUTER, so the request carries an array of
        // length one.
        final Set<Integer> idset = new HashSet<Integer>() {
            {
                add(Env.STREAM_SERVICE_ROUTER);
            }
        };

        int[] ids = ArrayUtils.toPrimitive(idset.toArray(new Integer[]{}));
        YLKLog.i(TAG, "registerServiceAppIDs called:" + FP.toList(idset));
        try{
            SvcRequest.SvcSubscribeReq request = new SvcRequest.SvcSubscribeReq(ids);
            IProtoMgr.instance().getSvc().sendRequest(request);
        }catch (Exception e){
            YLKLog.e(TAG, "Service Subscribe RES_ERROR " + e);
        }
    }

    private void unRegisterServiceAppIDs() {
        final Set<Integer> idset = new HashSet<Integer>() {
            {
                add(Env.STREAM_SERVICE_ROUTER);
            }
        };

        int[] ids = ArrayUtils.toPrimitive(idset.toArray(new Integer[]{}));
        YLKLog.i(TAG, "unRegisterServiceAppIDs IDSet:" + FP.toList(idset));
        try {
            // If the cancel request fails, the failure is logged and setAppIds still stores the
            // new IDs and subscribes again.
            SvcRequest.SvcCancelSubscribeReq request = new SvcRequest.SvcCancelSubscribeReq(ids);
            IProtoMgr.instance().getSvc().sendRequest(request);
        }catch (Throwable e){
            YLKLog.e(TAG, "Service unSubscribe Throwable:" + e);
        }
    }

    private void initConfig(boolean isDefault) {
        YLKLog.i(TAG, "initConfig: %b, isLogin:%b, serviceReady:%b", isDefault, isLogined, serviceReady);
        // A default fetch always runs. A non-default fetch runs only when isLogined and
        // serviceReady are both true; it is called from init, the login watcher and the
        // channel-state handler.
        if (isDefault) {
            fetchDefaultConfig = true;
            systemFetch.fetchConfig(true);
            execFetchConfig(true);
        } else if (isLogined && serviceReady) {
            fetchDefaultConfig = false;
            systemFetch.fetchConfig(false);
            execFetchConfig(false);
        }
    }

    private void execFetchConfig(boolean isDefault) {
        // Iterates over a copy, so a fetcher that registers another fetcher during its callback
        // does not break the loop.
        List<ConfigFetcher> fetchers = new ArrayList<>(configFetchers);
        for (ConfigFetcher fetcher : fetchers) {
            if (fetcher != null) {
                fetcher.fetchConfig(isDefault);
            }
        }
    }

    private YLKEngine() {
    }

}
