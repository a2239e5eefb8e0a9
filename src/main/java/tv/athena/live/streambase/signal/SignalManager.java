/*
 * Single enum instance that starts the protocol SDK obtained from IProtoMgrProvider and tracks its
 * login and service-channel state. initSignal runs a fixed sequence: it resolves the log path,
 * installs the login watcher, routes SDK logs into YLKLog, initialises the SDK with an AppInfo,
 * and then watches the channel state. Login and service-ready flags are volatile fields updated
 * from SDK callbacks and reported through one SignalEventListener. Each request method looks up
 * the proto manager again at call time and skips its request when the manager is null; setIpStack
 * instead defers its request. subscribeBroadcastGroup records the IDs it sends in subscribeItems
 * so unSubscribeBroadcastGroup can cancel them later.
 */
package tv.athena.live.streambase.signal;

import android.content.Context;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import tv.athena.live.signalapi.IAthLog;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthAuthLoginEvent;
import tv.athena.live.signalapi.entity.AthAuthProtoEvent;
import tv.athena.live.signalapi.entity.AthLoginRequest;
import tv.athena.live.signalapi.entity.AthProtoEvent;
import tv.athena.live.signalapi.entity.AthSDKParam;
import tv.athena.live.signalapi.entity.AthSvcEvent;
import tv.athena.live.signalapi.entity.AthSvcRequest;
import tv.athena.live.signalapi.watcher.IAthAuthWatcher;
import tv.athena.live.signalapi.watcher.IYYHandlerEventListener;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.abtest.YLKAbTest;
import tv.athena.live.streambase.log.SignalLogDelegate;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.YLKInitParams;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.ServiceLog;
import tv.athena.live.streambase.services.ServiceParamsBuilder;
import tv.athena.live.streambase.services.logutil.SLog;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.utils.ArrayUtils;
import tv.athena.live.streambase.utils.RuntimeKit;

public enum SignalManager {
    INSTANCE;

    private static final String TAG = "SignalManager";

    /**
     * Only one listener is held, and setting a new one replaces the old. It must be set before
     * initSignal so that the immediate onLogin and onSvcReady calls made when the SDK is already
     * logged in or already ready can reach it.
     */
    private SignalEventListener eventListener;

    /**
     * Written from the SDK login watcher callback and read through isLogined(), so it is volatile
     * to make updates visible across threads.
     */
    private volatile boolean isLogined = false;

    /**
     * Set to true by onServiceReady and set back to false by any channel-state event whose state
     * is not 2.
     */
    private volatile boolean serviceReady = false;

    /**
     * Resolved in initSignal before initProtoSDK copies it into AppInfo.logPath.
     */
    private String sdkLogPath;

    /**
     * App IDs sent by subscribeBroadcastGroup, appended on each call and cleared by
     * unSubscribeBroadcastGroup after it builds its cancel request.
     */
    private List<Integer> subscribeItems = new ArrayList<>();

    public void setEventListener(SignalEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 初始化
     */
    public void initSignal(final Context context, final YLKInitParams initParams) {
        // Any Throwable from these steps is logged and swallowed. When that happens, the later
        // steps, onProtoSdkInit and setHasInitSignal(true) are skipped, so Env keeps reporting
        // that signal init has not happened.
        try {
            //初始化SDK
            YLKLog.i(TAG, "sig2== init: proto sdk");
            // Must run before initProtoSDK, which reads sdkLogPath into AppInfo.
            sdkLogPath = getSdkLogPath(context, initParams.logPath);
            //初始化Login
            setupLoginWatcher();
            //设置日志
            setupProtoLog();
            //初始化SDK
            initProtoSDK(context, initParams);
            //监听连接状态
            listenServiceState();
            // Reached only when every setup step above returned without throwing.
            IProtoMgrProvider.INSTANCE.onProtoSdkInit();
            Env.instance().setHasInitSignal(true);
        } catch (Throwable t) {
            YLKLog.e(TAG, "sig2== init: proto sdk init error:", t);
        }
    }

    /**
     * 设置信令网络类型，SDK 未就绪时延后执行
     */
    public void setIpStack(final long stack) {
        // The long is narrowed with an int cast before sending, so values outside the int range
        // wrap. With no manager, the runnable is queued through addReadyTask and calls setIpStack
        // again, which then sends if the provider has a manager by that time.
        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        YLKLog.i(TAG, "sig2== liveSetUserIpStack called with  %d, protoMgr:%s", stack, protoMgr);
        if (protoMgr != null) {
            AthLoginRequest.SignalNetworkTypeReq req = new AthLoginRequest.SignalNetworkTypeReq();
            req.networkType = (int) stack;
            protoMgr.getSess().sendRequest(req);
        } else {
            IProtoMgrProvider.INSTANCE.addReadyTask(new Runnable() {
                @Override
                public void run() {
                    YLKLog.i(TAG, "sig2== liveSetUserIpStack execute runnable, stack:%d", stack);
                    setIpStack(stack);
                }
            });
        }
    }

    /**
     * 设置订阅接口
     */
    public void subscribeBroadcastGroup(Channel channel) {
        // The channel is only checked for null; its contents do not affect which IDs are
        // subscribed.
        if (channel == null) {
            YLKLog.e(TAG, "subscribeBroadcastGroup: null channel");
            return;
        }

        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        YLKLog.i(TAG, "sig2== subscribeBroadcastGroup: protoMgr:%s", protoMgr);
        if (protoMgr != null) {
            int[] appIds;
            // In the test environment the test request router is added as a third ID; otherwise
            // two IDs are sent.
            if (Env.instance().isTestEnv()) {
                appIds = new int[]{Env.STREAM_SERVICE_BC_ROUTER, Env.STREAM_SERVICE_REQ_ROUTER_TEST, Env.GLOBAL_CHANNEL_AUDIO_ROUTER};
            } else {
                appIds = new int[]{Env.STREAM_SERVICE_BC_ROUTER, Env.GLOBAL_CHANNEL_AUDIO_ROUTER};
            }
            AthSvcRequest.SvcSubscribeReq subSvcReq = new AthSvcRequest.SvcSubscribeReq(appIds);
            protoMgr.getSvc().sendRequest(subSvcReq);

            // IDs are recorded only after a request was actually sent, so with a null manager
            // nothing is stored for a later unsubscribe.
            for (int i = 0; i < appIds.length; i++) {
                subscribeItems.add(appIds[i]);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("{").append("appIds=[");
            for (int appId : appIds) {
                sb.append(appId).append(",");
            }
            sb.append("]");
            YLKLog.i(TAG, "sig2== subscribeBroadcastGroup :" + sb.toString());
        }
    }

    /**
     * 移除订阅
     */
    public void unSubscribeBroadcastGroup() {
        // Null entries are skipped when copying into a fresh list, because unboxing a null Integer
        // into the int array would throw.
        List<Integer> items = new ArrayList<>();
        if (!FP.empty(subscribeItems)) {
            for (Integer appId : subscribeItems) {
                if (appId == null) {
                    continue;
                }
                items.add(appId);
            }
        }

        // When nothing was subscribed, the method returns early and sends no cancel request.
        if (items.isEmpty()) {
            YLKLog.i(TAG, "sig2== unSubscribeBroadcastGroup empty items");
            return;
        }

        int[] appIds = new int[items.size()];

        for (int i = 0; i < items.size(); i++) {
            appIds[i] = items.get(i);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{").append("appIds=[");
        for (int appId : appIds) {
            sb.append(appId).append(",");
        }
        sb.append("]");

        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();

        YLKLog.i(TAG, "sig2== unSubscribeBroadcastGroup: appIds:" + sb + ", protoMgr:" + protoMgr);
        // With a null manager no cancel is sent, yet the list is still cleared below, so those IDs
        // are dropped either way.
        if (protoMgr != null) {
            AthSvcRequest.SvcCancelSubscribeReq subSvcReq = new AthSvcRequest.SvcCancelSubscribeReq(appIds);
            protoMgr.getSvc().sendRequest(subSvcReq);
        }

        subscribeItems.clear();
    }

    /**
     * 是否登录
     */
    public boolean isLogined() {
        return isLogined;
    }

    /**
     * 是否连接成功
     */
    public boolean isServiceReady() {
        return serviceReady;
    }

    /**
     * 监听登录结果
     */
    private void setupLoginWatcher() {
        // The watcher only reports later events, so a login that already happened is detected
        // here. It sets the flag and fires onLogin once, immediately.
        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        YLKLog.i(TAG, "sig2== setupLoginWatcher: protoMgr:" + protoMgr);
        if (protoMgr != null) {
            boolean hasAuthLogined = protoMgr.getAuthLogin().hasAuthLogined();
            YLKLog.i(TAG, "sig2== setupLoginWatcher: hasAuthLogined:" + hasAuthLogined);
            if (hasAuthLogined) {
                isLogined = true;
                if (eventListener != null) {
                    eventListener.onLogin();
                }
            }
            protoMgr.getAuthLogin().watch(new IAthAuthWatcher() {
                @Override
                public void onEvent(AthAuthProtoEvent evt) {
                    // 登录模块的登录结果事件
                    if (evt.modType() == 0 && evt.eventType() == 5002) {
                        AthAuthLoginEvent.LoginResNGEvent rsp = (AthAuthLoginEvent.LoginResNGEvent) evt;
                        isLogined = rsp.uSrvResCode == 200;
                        YLKLog.i(TAG, "setupLoginWatcher login uSrvResCode = [" + rsp.uSrvResCode + "] isLogined:" + isLogined);
                        if (isLogined && eventListener != null) {
                            eventListener.onLogin();
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置log
     */
    private void setupProtoLog() {
        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        YLKLog.i(TAG, "sig2== setupProtoLog: protoMgr:" + protoMgr);
        if (protoMgr != null) {
            // Every SDK log level is forwarded to the matching YLKLog call. A message is dropped
            // when FP.empty reports its tag as empty or when the message is null.
            protoMgr.registerILog(new IAthLog() {
                @Override
                public void verbose(String tag, String msg) {
                    if (!FP.empty(tag) && msg != null) {
                        YLKLog.v(tag, msg);
                    }
                }

                @Override
                public void debug(String tag, String msg) {
                    if (!FP.empty(tag) && msg != null) {
                        YLKLog.d(tag, msg);
                    }
                }

                @Override
                public void info(String tag, String msg) {
                    if (!FP.empty(tag) && msg != null) {
                        YLKLog.i(tag, msg);
                    }
                }

                @Override
                public void warn(String tag, String msg) {
                    if (!FP.empty(tag) && msg != null) {
                        YLKLog.w(tag, msg);
                    }
                }

                @Override
                public void error(String tag, String msg) {
                    if (!FP.empty(tag) && msg != null) {
                        YLKLog.e(tag, msg);
                    }
                }

                @Override
                public void error(String tag, String msg, Throwable throwable) {
                    if (!FP.empty(tag) && msg != null) {
                        YLKLog.e(tag, msg, throwable);
                    }
                }
            });
        }
    }

    /**
     * Builds the AppInfo and starts the SDK. A null manager returns early, which also skips
     * setting the executor, the watchYYHandlerMgr calls and updateLpfServiceBuilder.
     */
    private void initProtoSDK(Context context, YLKInitParams params) {
        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();

        YLKLog.i(TAG, "initProtoSDK init begin params:" + params + "，protoMgr:" + protoMgr);

        if (protoMgr == null) {
            return;
        }

        AthSDKParam.AppInfo appInfo = new AthSDKParam.AppInfo();
        appInfo.appname = Env.instance().names().business;
        appInfo.appVer = RuntimeKit.appVersion(context);
        appInfo.logPath = sdkLogPath;
        // A null or empty libPath is normalised to an empty string.
        String libPath = TextUtils.isEmpty(params.libPath) ? "" : params.libPath;
        appInfo.libPath = libPath;
        appInfo.appFaction = params.appFaction;
        appInfo.testEnv = params.isTestEnv;
        appInfo.bdCUid = params.bdCUid;

        setChannelTailLight(appInfo, params.tailLightMap);

        // Whether the SDK writes its own log is taken from SignalLogDelegate at init time; later
        // changes to that setting are not applied here.
        appInfo.writeLog = SignalLogDelegate.getInstance().shouldSignalWriteLog;

        // IPv6 is enabled only when the A/B value equals 1; any other value, including a missing
        // one, leaves it off.
        boolean isIpV6 = FP.eq(YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.SIGNAL_IPV6), 1);

        appInfo.useIpV6 = isIpV6;

        // The executor is handed over before protoMgr.init, so it is already in place when init
        // runs.
        setProtoExecutor(params.signalExecutor);

        protoMgr.init(context, appInfo);

        // The session, service and report handler watches are attached only after init has
        // completed.
        protoMgr.getSess().watchYYHandlerMgr();
        protoMgr.getSvc().watchYYHandlerMgr();
        protoMgr.getReport().watchYYHandlerMgr();

        updateLpfServiceBuilder(params);
        YLKLog.i(TAG, "initProtoSDK init finish");
    }

    /**
     * 设置尾灯
     */
    private void setChannelTailLight(AthSDKParam.AppInfo appInfo, Map<Integer, String> tailLightMap) {
        // Each non-null value is stored as its default-charset bytes under its key, and null
        // values are skipped. The fixed entries for keys 1 and 2 are used only when the map is
        // null, empty, or has no non-null value. For example, {3:"a", 4:null} stores only key 3,
        // with no defaults.
        if (tailLightMap != null && !tailLightMap.isEmpty()) {
            boolean hasValidTailLightInMap = false;
            for (Map.Entry<Integer, String> entry : tailLightMap.entrySet()) {
                if (entry.getValue() != null) {
                    YLKLog.i(TAG, "setChannelTailLight %d, %s", entry.getKey(), entry.getValue());
                    hasValidTailLightInMap = true;
                    appInfo.type2Icon.put(entry.getKey(), entry.getValue().getBytes());
                }
            }
            if (!hasValidTailLightInMap) {
                appInfo.type2Icon.put(1, "4095".getBytes());
                appInfo.type2Icon.put(2, "4092".getBytes());
            }
        } else {
            appInfo.type2Icon.put(1, "4095".getBytes());
            appInfo.type2Icon.put(2, "4092".getBytes());
        }
    }

    private void listenServiceState() {
        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        YLKLog.i(TAG, "listenServiceState: protoMgr:" + protoMgr);
        if (protoMgr == null) {
            return;
        }

        // The current state is read once, with null treated as 0, and only 2 counts as ready. This
        // covers a channel that was already ready before the handler below was registered.
        AthSvcEvent.ETSvcChannelState curChannelState = protoMgr.getSvc().getChannelState();
        int curChannelStateValue = curChannelState == null ? 0 : curChannelState.state;
        boolean isServiceReady = curChannelStateValue == 2;
        YLKLog.i(TAG, "listenServiceState: curChannelState:" + curChannelState + " curChannelStateValue:"
                + curChannelStateValue + " isServiceReady:" + isServiceReady);
        if (isServiceReady) {
            onServiceReady();
        }

        // 3: 服务通道状态事件
        protoMgr.addYYHandlerToYYHandlerMgr(3, new IYYHandlerEventListener() {
            @Override
            public void onAthProtoEvent(AthProtoEvent event) {
                if (event instanceof AthSvcEvent.ETSvcChannelState) {
                    YLKLog.i(TAG, "onSvcState: " + ((AthSvcEvent.ETSvcChannelState) event).state);
                    if (((AthSvcEvent.ETSvcChannelState) event).state == 2) {
                        onServiceReady();
                        YLKLog.i(TAG, "Env onChannelState 完成初始化");
                    } else {
                        serviceReady = false;
                    }
                }
            }
        });
    }

    /**
     * The flag is set before the listener is notified, so isServiceReady() already returns true
     * inside onSvcReady.
     */
    private void onServiceReady() {
        serviceReady = true;
        registerServiceAppIDs();
        if (eventListener != null) {
            eventListener.onSvcReady();
        }
    }

    /**
     * 这里统一注册需要的appID
     */
    public void registerServiceAppIDs() {
        // The set always holds the broadcast router ID and adds the test router ID in the test
        // environment; the set removes duplicates. Unlike subscribeBroadcastGroup, these IDs are
        // not recorded in subscribeItems.
        final Set<Integer> idset = new HashSet<Integer>() {
            {
                add(Env.STREAM_SERVICE_BC_ROUTER);
            }
        };
        if (Env.instance().isTestEnv()) {
            idset.add(Env.STREAM_SERVICE_REQ_ROUTER_TEST);
        }
        int[] ids = ArrayUtils.toPrimitive(idset.toArray(new Integer[0]));
        // An Exception from looking up the manager or sending the request is logged and not
        // rethrown.
        try {
            IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
            YLKLog.i(TAG, "registerServiceAppIDs called:" + FP.toList(idset) + ", protoMgr:" + protoMgr);
            if (protoMgr != null) {
                AthSvcRequest.SvcSubscribeReq request = new AthSvcRequest.SvcSubscribeReq(ids);
                protoMgr.getSvc().sendRequest(request);
            }
        } catch (Exception e) {
            YLKLog.e(TAG, "Service Subscribe RES_ERROR " + e);
        }
    }

    /**
     * 移除
     */
    public void unRegisterServiceAppIDs() {
        // Builds the same ID set as registerServiceAppIDs and sends a cancel request for it. This
        // method catches Throwable rather than Exception.
        final Set<Integer> idset = new HashSet<Integer>() {
            {
                add(Env.STREAM_SERVICE_BC_ROUTER);
            }
        };
        if (Env.instance().isTestEnv()) {
            idset.add(Env.STREAM_SERVICE_REQ_ROUTER_TEST);
        }
        int[] ids = ArrayUtils.toPrimitive(idset.toArray(new Integer[0]));
        try {

            IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
            YLKLog.i(TAG, "unRegisterServiceAppIDs IDSet" + ":" + FP.toList(idset) + ", protoMgr:" + protoMgr);
            if (protoMgr != null) {
                AthSvcRequest.SvcCancelSubscribeReq request = new AthSvcRequest.SvcCancelSubscribeReq(ids);
                protoMgr.getSvc().sendRequest(request);
            }
        } catch (Throwable e) {
            YLKLog.e(TAG, "Service unSubscribe Throwable:" + e);
        }
    }

    private void setProtoExecutor(Executor executor) {
        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        YLKLog.i(TAG, "setProtoExecutor: protoMgr:" + protoMgr);
        if (protoMgr == null) {
            return;
        }

        // A null executor leaves the manager with whatever executor it already has.
        if (executor != null) {
            YLKLog.i(TAG, "setProtoExecutor:%s", executor);
            protoMgr.setExecutor(executor);
        }
    }

    private String getSdkLogPath(Context context, String path) {
        // When FP.empty reports the given path as empty, the log path falls back to the app cache
        // directory plus "yysdklog".
        if (FP.empty(path)) {
            return context.getCacheDir().getPath() + File.separator + "yysdklog";
        }
        return path;
    }

    /**
     * Called at the end of initProtoSDK and also public. Each call registers a new ServiceLog with
     * SLog and makes sure the Service instance exists. Device ID, app version and hdid come from
     * the Env context rather than the context passed to initSignal, while the app and host fields
     * come from params.
     */
    public void updateLpfServiceBuilder(YLKInitParams params) {
        SLog.INSTANCE.registerLogger(new ServiceLog());
        Service.instance();
        ServiceParamsBuilder builder = new ServiceParamsBuilder()
                .setAppId(String.valueOf(params.appId))
                .setDeviceId(RuntimeKit.uniqueID(Env.instance().context()))
                .setAppVersion(RuntimeKit.appVersion(Env.instance().context()))
                .setHidid(HiidoSDK.instance().getHdid(Env.instance().context()))
                .setHostVersion(params.hostVersion)
                .setHostName(params.hostName)
                .setHostId(params.hostId);

        Service.instance().initServiceBuilder(builder);
        YLKLog.i(TAG, "updateLpfServiceBuilder " + params);
    }

}
