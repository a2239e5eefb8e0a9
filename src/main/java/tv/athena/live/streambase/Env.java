/*
 * Process-wide singleton that holds the live-stream environment: context, app names and IDs,
 * versions, compat flags, media configs and the router service-type numbers, which are kept as
 * mutable statics. init stores the settings, picks the router numbers from the system config's 64k
 * protocol flag and registers for config updates. When that flag later changes, update applies the
 * new numbers at once if the state is Idle. Otherwise it sets reSetupSvcType, and changeState
 * applies the change on the next return to Idle. It also issues a per-init stream manage token and
 * a version counter.
 */
package tv.athena.live.streambase;

import android.content.Context;
import android.os.HandlerThread;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tv.athena.live.streambase.config.ILiveKitConfigAppKeyFetcher;
import tv.athena.live.streambase.config.system.SystemConfigManager;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.AppIDSet;
import tv.athena.live.streambase.model.AppNames;
import tv.athena.live.streambase.model.CompatParam;
import tv.athena.live.streambase.model.LiveConfigAppKeys;
import tv.athena.live.streambase.model.Versions;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.signal.SignalManager;
import tv.athena.live.streambase.utils.VideoQualityCalc;

public class Env implements SystemConfigManager.SysUpdateCallBack {


    //状态
    public enum State {
        Idle, //初始状态，还未join频道
        Pending, //等待join频道
        Joined, //已经join频道
    }

    public static final String TAG = "YLK";
    /**
     * Starts true and changes only through setNeedFastAccess.
     */
    private boolean needFastAccess = true;
    private boolean needDestroyThunder = false;
    private boolean isTestEnv;
    private boolean isGlobalBCFlag;
    private HandlerThread outerHandlerThread;
    private State state = State.Idle;
    private boolean disableTransVodStart = false;
    private String streamManageToken;
    /**
     * Seeded in init as current millis times 1000 (1,000 ms gives 1,000,000) and raised by one per
     * incStreamManageVer call.
     */
    private long  streaManageVer;
    /**
     * Volatile because isReady reads it as the first gate, possibly from a thread other than the
     * one that calls setHasInitSignal.
     */
    private volatile boolean hasInitSignal = false;
    private CompatParam compat;
    private boolean isCurrent64kProto = false;
    /**
     * Set by update when the protocol flag changes while not Idle; changeState reads and clears it
     * on the next switch to Idle.
     */
    private volatile boolean reSetupSvcType = false;

    /**
     * These are plain static ints: the static block gives defaults, and every setUpSvcType call
     * overwrites them. Code that copied a value earlier keeps the old number.
     */
    public static int STREAM_RTM_SERVICE_BC_ROUTER;     // svcType= 10588.
    public static int RTM_BAIDU_BC_ROUTER;              // svcType= 15771.
    public static int STREAM_SERVICE_REQ_ROUTER;        // svcType= 15065.
    public static int STREAM_SERVICE_BC_ROUTER;         // svcType= 15065.
    public static int STREAM_UPDATE_APPID;              // svcType= 15066
    public static int STREAM_GEAR_LINE_ROUTER;          // svcType= 15067
    public static int CDN_HEART_ROUTER ;                // svcType= 15068
    public static int GLOBAL_CHANNEL_AUDIO_ROUTER;     // svcType= 15069.
    public static int GLOBAL_CHANNEL_AUDIO_QUERY_ROUTER; // svcType= 15069.
    public static int STREAM_SERVICE_REQ_ROUTER_TEST;    // svcType= 62981
    public static int STREAM_RECORD_APPID;               // svcType= 10557

    static {
        STREAM_RTM_SERVICE_BC_ROUTER = 10588;
        RTM_BAIDU_BC_ROUTER = 15771;
        STREAM_SERVICE_REQ_ROUTER = 15065;
        // In the defaults the broadcast router shares the request router's number.
        STREAM_SERVICE_BC_ROUTER = STREAM_SERVICE_REQ_ROUTER;
        STREAM_UPDATE_APPID= 15066;
        STREAM_GEAR_LINE_ROUTER = 15067;
        CDN_HEART_ROUTER = 15068;
        GLOBAL_CHANNEL_AUDIO_ROUTER = 15069;
        GLOBAL_CHANNEL_AUDIO_QUERY_ROUTER = GLOBAL_CHANNEL_AUDIO_ROUTER;
        STREAM_SERVICE_REQ_ROUTER_TEST = 62981;
        STREAM_RECORD_APPID = 10557;
    }

    /**
     * The JVM creates the instance once, when instance() first loads Holder.
     */
    private static class Holder {
        private final static Env instance = new Env();
    }

    public static Env instance() {
        return Holder.instance;
    }

    /**
     * Returns false until signal init has been flagged, and only then defers to Service.isReady.
     */
    public static boolean isReady() {
        if (!instance().isHasInitSignal()) {
            return false;
        }
        return Service.isReady();
    }

    private Env() {
    }

    /**
     * Replaces the whole config object; storing null makes getYlkMediaConfigs fall back to the
     * defaults on the next read.
     */
    public void onUpdateMediaConfig(YLKMediaConfigs params) {
        YLKLog.i(TAG, "updateMediaConfig: " + params);
        this.ylkMediaConfigs = params;
    }

    /**
     * isTestEnv and isGlobalBCFlag are assigned before setUpSvcType because it reads both;
     * isCurrent64kProto is set before the callback is registered, so update compares against this
     * starting value.
     */
    void init(Context ctx,
              AppNames appNames,
              String configsVersion,
              AppIDSet appIDs,
              boolean isTestEnv,
              CompatParam compat,
              boolean globalBCFlag,
              boolean needDestroyThunderEngine) {
        this.context = ctx;
        this.names = appNames;
        this.configsVersion = configsVersion;
        this.appIDs = appIDs;
        // Current millis joined to a random UUID, so each init gets a fresh token.
        this.streamManageToken = System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
        this.streaManageVer = System.currentTimeMillis() * 1000L;
        this.isTestEnv = isTestEnv;
        this.needDestroyThunder = needDestroyThunderEngine;
        this.versions = new Versions(ctx);
        isGlobalBCFlag = globalBCFlag;
        // Only a config value of exactly 1 selects the 64k protocol; any other value selects the
        // older one.
        isCurrent64kProto = SystemConfigManager.INSTANCE.getProtoType64k() == 1;
        setUpSvcType(isCurrent64kProto);
        SystemConfigManager.INSTANCE.addUpdateCallBack(this);
        this.compat = compat;
        YLKLog.i(TAG, "init isTestEnv:%b, need destroy thunder:%b", isTestEnv, needDestroyThunder);
    }

    /**
     * Picks each router number from the protocol, isTestEnv and isGlobalBCFlag. For example, 64k
     * with test off but the global flag on gives 15065 for the request router and 60446 for both
     * global audio routers.
     */
    public void setUpSvcType(boolean is64kProto) {

        YLKLog.i(TAG, "setUpSvcType protoType64k:" + is64kProto);
        if (is64kProto) {
            STREAM_SERVICE_REQ_ROUTER = isTestEnv ? 60445 : 15065;
            STREAM_SERVICE_BC_ROUTER = isTestEnv ? 15065 : 15065;
            STREAM_UPDATE_APPID= isTestEnv ? 60482 : 15066;
            STREAM_GEAR_LINE_ROUTER = isTestEnv ? 60483 : 15067;
            CDN_HEART_ROUTER = isTestEnv ? 60484 : 15068;
            GLOBAL_CHANNEL_AUDIO_ROUTER = (isTestEnv || isGlobalBCFlag) ? 60446 : 15069;
            GLOBAL_CHANNEL_AUDIO_QUERY_ROUTER = (isTestEnv || isGlobalBCFlag) ? 60446 : 15069;
            STREAM_SERVICE_REQ_ROUTER_TEST = 60445;

            // Built after the assignments, so it holds the newly chosen numbers. Equal values are
            // added separately: outside test, request and broadcast are both 15065. Only the 64k
            // branch hands a list to Service.
            List<Integer> svcType64k = new ArrayList<>();
            svcType64k.add(STREAM_SERVICE_REQ_ROUTER);
            svcType64k.add(STREAM_SERVICE_BC_ROUTER);
            svcType64k.add(STREAM_UPDATE_APPID);
            svcType64k.add(STREAM_GEAR_LINE_ROUTER);
            svcType64k.add(CDN_HEART_ROUTER);
            svcType64k.add(GLOBAL_CHANNEL_AUDIO_ROUTER);
            svcType64k.add(GLOBAL_CHANNEL_AUDIO_QUERY_ROUTER);
            Service.instance().add64kSvcTypeList(svcType64k);
        } else {
            //非64k协议
            STREAM_SERVICE_REQ_ROUTER = isTestEnv ? 62981 : 10588;
            STREAM_SERVICE_BC_ROUTER = isTestEnv ? 10588 : 10588;
            STREAM_UPDATE_APPID= isTestEnv ? 60254 : 10599;
            STREAM_GEAR_LINE_ROUTER = isTestEnv ? 61293 : 15897;
            CDN_HEART_ROUTER = isTestEnv ? 61444 : 15607;
            GLOBAL_CHANNEL_AUDIO_ROUTER = (isTestEnv || isGlobalBCFlag) ? 60435 : 15061;
            GLOBAL_CHANNEL_AUDIO_QUERY_ROUTER = (isTestEnv || isGlobalBCFlag) ? 60451 : 15896;
            STREAM_SERVICE_REQ_ROUTER_TEST = 62981;
        }
        // These three depend only on isTestEnv and are set the same way for both protocols.
        RTM_BAIDU_BC_ROUTER = isTestEnv ? 61771 : 15771;
        STREAM_RECORD_APPID = isTestEnv ? 60206 : 10557;
        STREAM_RTM_SERVICE_BC_ROUTER = isTestEnv ? 62981 : 10588;
    }


    @Override
    public void update() {
        boolean is64kProto = SystemConfigManager.INSTANCE.getProtoType64k() == 1;
        if (is64kProto == isCurrent64kProto) {
            YLKLog.i(TAG, "sys config update and is64kProto is not changed:" + is64kProto);
            return;
        }
        YLKLog.i(TAG, "sys config update is64kProto from %b to %b, state:%s", isCurrent64kProto, is64kProto, state);
        isCurrent64kProto = is64kProto;
        if (state == State.Idle) {
            SignalManager.INSTANCE.unRegisterServiceAppIDs();
            setUpSvcType(is64kProto);
            SignalManager.INSTANCE.registerServiceAppIDs();
        } else {
            reSetupSvcType = true;
        }
    }

    /**
     * Replaces the fetcher-less LiveConfigAppKeys created in the field initializer.
     */
    void setAppKeyFetcher(ILiveKitConfigAppKeyFetcher fetcher) {
        this.mLiveConfigAppKeys = new LiveConfigAppKeys(fetcher);
    }

    public boolean isYYSeries() {
        // With no compat set, this returns true, isUse64bitUid returns false, getArea returns 10
        // and isInternal returns true.
        return compat == null || compat.yySeries;
    }

    public boolean isUse64bitUid() {
        return compat != null && compat.use64bitUid;
    }

    public int getArea() {
        return compat != null ? compat.area : 10;
    }

    public boolean isInternal() {
        return compat == null || compat.isInternal;
    }

    public boolean isTestEnv() {
        return isTestEnv;
    }

    public Context context() {
        return context;
    }

    public boolean isNeedFastAccess() {
        return needFastAccess;
    }

    public void setNeedFastAccess(boolean needFastAccess) {
        this.needFastAccess = needFastAccess;
    }

    public boolean isNeedDestroyThunder() {
        return needDestroyThunder;
    }

    public void setHasInitSignal(boolean hasInitSignal) {
        YLKLog.i(TAG, "sig2== setHasInitSignal:%b", hasInitSignal);
        this.hasInitSignal = hasInitSignal;
    }

    public boolean isHasInitSignal() {
        return hasInitSignal;
    }

    public AppIDSet appIDs() {
        return appIDs;
    }

    public void setAppIDs(AppIDSet appIDSet) {
        this.appIDs = appIDSet;
    }

    public AppNames names() {
        return this.names;
    }

    public Versions getVersions() {
        return versions;
    }

    public String configsVersion() {
        return configsVersion;
    }

    /**
     * Fills in the defaults from VideoQualityCalc on first read, or after null was stored, and
     * keeps them until onUpdateMediaConfig replaces them.
     */
    public YLKMediaConfigs getYlkMediaConfigs() {
        if (ylkMediaConfigs == null) {
            ylkMediaConfigs = VideoQualityCalc.getDefaultMediaConfigs();
        }
        return ylkMediaConfigs;
    }

    public long getStreamManageVer() {
        return streaManageVer;
    }

    /**
     * Pre-increment, so the value returned is the new one.
     */
    public long incStreamManageVer() {
        return ++streaManageVer;
    }

    public String getStreamManageToken() {
        return streamManageToken;
    }

    public boolean isDisableTransVodStart() {
        return disableTransVodStart;
    }

    public void setDisableTransVodStart(boolean disableTransVodStart) {
        YLKLog.i(TAG, "setDisableTransVodStart: %b", disableTransVodStart);
        this.disableTransVodStart = disableTransVodStart;
    }

    private Context context;
    private Versions versions;
    private String configsVersion;
    private AppIDSet appIDs;
    private AppNames names;
    private YLKMediaConfigs ylkMediaConfigs;
    /**
     * Usable before setAppKeyFetcher; that call swaps in a fetcher-backed instance.
     */
    private LiveConfigAppKeys mLiveConfigAppKeys = new LiveConfigAppKeys();

    public LiveConfigAppKeys appKeys() {
        return mLiveConfigAppKeys;
    }

    public void setOuterHandlerThread(HandlerThread handlerThread) {
        this.outerHandlerThread = handlerThread;
    }

    /**
     * Stays null until setOuterHandlerThread is called.
     */
    @Nullable
    public HandlerThread getOuterHandlerThread() {
        return outerHandlerThread;
    }

    public State state() {
        return state;
    }

    /**
     * Setting the current state again does nothing. Only entering Idle with a pending
     * reSetupSvcType re-registers the app IDs around setUpSvcType and clears the flag; moves
     * between Pending and Joined leave the flag pending.
     */
    public void changeState(Env.State newState) {
        if (this.state == newState) {
            return;
        }
        YLKLog.i(TAG, "changeState:" + state + " -> " + newState + ", reSetupSvcType:" + reSetupSvcType);
        this.state = newState;
        if (state == State.Idle && reSetupSvcType) {
            SignalManager.INSTANCE.unRegisterServiceAppIDs();
            setUpSvcType(isCurrent64kProto);
            SignalManager.INSTANCE.registerServiceAppIDs();
            reSetupSvcType = false;
        }
    }

}
