/*
 * Holds the process-wide settings of the stream base module in one lazily created instance:
 * context, app names and IDs, versions, a stream-management token and version counter,
 * compatibility flags and media configs. init fills most of these fields. It also rewrites the
 * public static router IDs based on the test-environment and global flags, so code that reads
 * those statics before init sees the hard-coded defaults. The getters for compatibility values
 * return fixed fallbacks when no CompatParam was supplied. Media configs come from
 * onUpdateMediaConfig, or from a default built on the first read.
 */
package tv.athena.live.streambase;

import android.content.Context;
import android.widget.Toast;

import java.util.UUID;

import tv.athena.live.streambase.config.ILiveKitConfigAppKeyFetcher;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.AppIDSet;
import tv.athena.live.streambase.model.AppNames;
import tv.athena.live.streambase.model.CompatParam;
import tv.athena.live.streambase.model.LiveConfigAppKeys;
import tv.athena.live.streambase.model.Versions;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.utils.VideoQualityCalc;

public class Env {

    private Context context;
    private Versions versions;
    private AppNames names;
    private AppIDSet appIDs;
    /**
     * Seeded in init as the current time in milliseconds times 1000 and then raised by
     * incStreamManageVer; a time of 5 ms gives 5000. A later init starts higher than the values an
     * earlier run reached, as long as fewer than 1000 increments were made per elapsed
     * millisecond.
     */
    private long streaManageVer;
    private String configsVersion;
    private String streamManageToken;
    public static final String TAG = "YLK";

    /**
     * Final, so init never changes it, unlike the routers below; YLKEngine subscribes and
     * unsubscribes with this single ID.
     */
    public static final int STREAM_SERVICE_ROUTER   = 10588;
    // the routers below are switched to test values in init()
    public static int STREAM_UPDATE_APPID     = 10599;
    public static int STREAM_RECORD_APPID     = 10557;
    public static int STREAM_GEAR_LINE_ROUTER = 15897;
    public static int CDN_HEART_ROUTER        = 15607;
    public static int GLOBAL_CHANNEL_AUDIO_ROUTER = 15061;
    public static int GLOBAL_CHANNEL_AUDIO_QUERY_ROUTER = 15896;
    private YLKMediaConfigs ylkMediaConfigs;

    private boolean isTestEnv;
    private boolean needFastAccess = true;
    private boolean disableTransVodStart = false;
    private CompatParam compat;

    private Env() {
    }

    /**
     * Class initialization creates the one Env the first time instance() reads Holder.instance.
     */
    private static class Holder {
        private static final Env instance = new Env();
    }

    public static Env instance() {
        return Holder.instance;
    }

    public static boolean isReady() {
        return Service.isReady();
    }

    /**
     * Starts with a fetcher-less LiveConfigAppKeys. setAppKeyFetcher replaces the whole object, so
     * a reference taken earlier from appKeys() still points to the old one.
     */
    private LiveConfigAppKeys mLiveConfigAppKeys = new LiveConfigAppKeys();

    public void onUpdateMediaConfig(YLKMediaConfigs params) {
        YLKLog.i(TAG, "updateMediaConfig: " + params);
        ylkMediaConfigs = params;
    }

    void init(Context ctx, AppNames names, String configsVersion, AppIDSet appIDs,
        boolean isTestEnv, CompatParam compatParam, boolean globalBCFlag) {
        this.context = ctx;
        this.names = names;
        this.configsVersion = configsVersion;
        this.appIDs = appIDs;
        // Built from the current milliseconds plus a random UUID, such as "5_" followed by the
        // UUID, so each init gets its own token.
        this.streamManageToken = System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
        this.streaManageVer = System.currentTimeMillis() * 1000L;
        this.isTestEnv = isTestEnv;
        versions = new Versions(ctx);
        // The warning toast appears only in the test environment, and only when the Thunder
        // version string contains that snapshot marker.
        if (isTestEnv) {
            if (versions.thunderVersion.contains("1.0.0-2881-SNAPSHOT") ) {
                Toast.makeText(ctx, "开发包，测试不要用来测试，会爆炸!!!!", Toast.LENGTH_LONG).show();
            }
        }
        STREAM_UPDATE_APPID = this.isTestEnv ? 60254: 10599;
        STREAM_RECORD_APPID = this.isTestEnv ? 60206: 10557;
        STREAM_GEAR_LINE_ROUTER = this.isTestEnv ? 61293: 15897;
        // Unlike the three routers above, the audio routers also switch when globalBCFlag is set.
        // For example, with isTestEnv false and globalBCFlag true, they become 60435 and 60451
        // while STREAM_UPDATE_APPID stays 10599.
        GLOBAL_CHANNEL_AUDIO_ROUTER = (this.isTestEnv || globalBCFlag) ? 60435 : 15061;
        GLOBAL_CHANNEL_AUDIO_QUERY_ROUTER = (this.isTestEnv || globalBCFlag) ? 60451 : 15896;
        this.compat = compatParam;
    }

    void setAppKeyFetcher(ILiveKitConfigAppKeyFetcher fetcher) {
        mLiveConfigAppKeys = new LiveConfigAppKeys(fetcher);
    }

    public boolean isYYSeries() {
        // A missing CompatParam counts as YY series; only an explicit false in compat turns this
        // off.
        if ((compat == null || compat.yySeries)) {
            return true;
        }
        return false;
    }

    public boolean isUse64bitUid() {
        // The default is the opposite of isYYSeries: false unless a CompatParam is present and
        // asks for it.
        if ((compat != null && compat.use64bitUid)) {
            return true;
        }
        return false;
    }

    public int getArea() {
        if (compat != null) {
            return compat.area;
        }
        // Without a CompatParam, the area is 10.
        return 10;
    }

    /**
     * 默认为true
     */
    public boolean isInternal() {
        return compat == null || compat.isInternal;
    }

    public Context context() {
        return context;
    }

    public boolean isTestEnv() {
        return isTestEnv;
    }

    public boolean isNeedFastAccess() {
        return needFastAccess;
    }

    public void setNeedFastAccess(boolean needFastAccess) {
        this.needFastAccess = needFastAccess;
    }

    public AppIDSet appIDs() {
        return appIDs;
    }

    void setAppIDs(AppIDSet appIDs){
        this.appIDs = appIDs;
    }

    public AppNames names() {
        return names;
    }

    public Versions getVersions() {
        return versions;
    }

    public String configsVersion() {
        return configsVersion;
    }

    /**
     * Falls back to the default media configs when none were set.
     */
    public YLKMediaConfigs getYlkMediaConfigs() {
        // The default is stored in the field, so later calls return that same object until
        // onUpdateMediaConfig replaces it.
        if (ylkMediaConfigs == null) {
            ylkMediaConfigs = VideoQualityCalc.getDefaultMediaConfigs();
        }
        return ylkMediaConfigs;
    }

    public long getStreamManageVer() {
        return streaManageVer;
    }

    public long incStreamManageVer() {
        // Pre-increment, so the caller gets the new value: 5000 becomes 5001 and 5001 is returned.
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

    public LiveConfigAppKeys appKeys(){
        return mLiveConfigAppKeys;
    }
}
