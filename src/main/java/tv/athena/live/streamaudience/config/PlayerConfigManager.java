/*
 * Keeps the latest player configuration in a single enum instance and answers queries about it.
 * Each query returns false or null until updateConfigs has run. Fetching is done by a
 * VodPlayerConfigStrategy that the instance owns: getDefault and getFromService only forward to
 * it. That strategy reports back through updateConfigs, which also notifies the one registered
 * callback.
 */
package tv.athena.live.streamaudience.config;

import java.util.HashMap;
import java.util.List;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.VodPayerConfigs;

/**
 * Description : 播放器配置项 分别是 cdn域名 和是否启用了quic
 */
public enum PlayerConfigManager {
    INSTANCE;

    private static final String TAG = "BaseDataConfig";
    private VodPayerConfigs mConfigs;
    private VodPlayerConfigStrategy playerConfigStrategy = new VodPlayerConfigStrategy();
    private UpdateCallBack updateCallBack;

    public void updateConfigs(VodPayerConfigs configs) {
        // The configs are stored before the callback runs, so the callback sees them if it queries
        // this manager. Passing null makes the queries return null or false again.
        mConfigs = configs;
        if (updateCallBack != null) {
            updateCallBack.updateConfigs(configs);
        }
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        // Only one callback is kept. Setting a new one replaces the old, and setting null stops
        // notifications.
        updateCallBack = callBack;
    }

    public boolean isQuic() {
        if (mConfigs == null) {
            return false;
        }
        boolean result = mConfigs.getIsQuic();
        YLKLog.i(TAG, "isQuic result =" + result);
        return result;
    }


    public List<String> getCdnDomain() {
        if (mConfigs == null) {
            YLKLog.i(TAG, "getCdnDomain mConfigs == null");
            return null;
        }
        List<String> domainVal = mConfigs.getPreIpList();
        return domainVal;
    }

    public VodPayerConfigs.PlayerEnv getPlayerEnv() {
        if (mConfigs == null) {
            YLKLog.i(TAG, "getPlayerEnv: mConfigs == null");
            return null;
        }
        return mConfigs.getPlayEnv();
    }

    public HashMap<String, String> getVodConfigs() {
        try {
            if (mConfigs == null) {
                YLKLog.i(TAG, "getVodConfigs mConfigs == null");
                return null;
            }
            VodPayerConfigs.PlayerEnv playerEnv = mConfigs.getPlayEnv();
            // Any exception from reading or converting the player env is logged, and the method
            // then returns null.
            HashMap<String, String> vodconfigs = playerEnv.toMap();
            YLKLog.i(TAG, "getVodConfigs vodconfigs =" + vodconfigs);
            return vodconfigs;
        } catch (Exception e) {
            YLKLog.e(TAG, "getVodConfigs", e);
        }
        return null;
    }

    public void getDefault() {
        playerConfigStrategy.getDefault();
    }

    public void getFromService() {
        playerConfigStrategy.getFromService();
    }

    public interface UpdateCallBack {
        void updateConfigs(VodPayerConfigs vodPayerConfigs);
    }
}
