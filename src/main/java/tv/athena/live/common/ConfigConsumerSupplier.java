/*
 * Keeps one consumer object per consumer class, created by reflection from a list of BaseConfig
 * entries, and feeds server configuration values to those consumers. Calls are expected in order:
 * initConfigConsumer builds and initialises consumers, getExpectServerConfigurationKeys collects
 * the server keys they need, and dispatcherServerConfig hands out values once they arrive.
 * getConfigConsumer looks up a consumer by class. All state lives in the lazily created singleton.
 */
package tv.athena.live.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.live.utils.ALog;

public class ConfigConsumerSupplier {

    private static final String TAG = "ConfigConsumerSupplier";

    private static ConfigConsumerSupplier sInstance;

    private HashMap<Class<? extends IConfigConsumer>, IConfigConsumer> mConsumerMap = new HashMap<>();
    private Map<String, String> mAllServerConfigs = new HashMap<>();

    private ConfigConsumerSupplier(){}

    public static ConfigConsumerSupplier getInstance(){
        if (sInstance == null){
            sInstance = new ConfigConsumerSupplier();

        }
        return sInstance;
    }

    public void initConfigConsumer(List<BaseConfig> configList){
        for (BaseConfig config : configList){
            Class api = config.getConsumerImplCls();
            // A class seen for the first time gets a new instance. A repeated class keeps its
            // first instance, which receives onInit again with the newer config.
            if (!mConsumerMap.containsKey(api)) {
                IConfigConsumer consumer = newConsumerInstance(api);
                // The result is null when the class is null or cannot be instantiated. That config
                // is then skipped and nothing is stored.
                if (consumer == null) {
                    ALog.w(TAG, "initConfigConsumer: newConsumerInstance null: " + config.getConsumerImplCls());
                    continue;
                }
                mConsumerMap.put(api, consumer);
                consumer.onInit(config);
            } else {
                IConfigConsumer existConsumer = mConsumerMap.get(api);
                ALog.w(TAG, "initConfigConsumer: Duplicate init consumer:" + existConsumer);
                if (null != existConsumer) {
                    existConsumer.onInit(config);
                }
            }
        }
    }

    public ArrayList<String> getExpectServerConfigurationKeys(List<BaseConfig> configList){
        ArrayList<String> requestKeys = new ArrayList<>();
        for (BaseConfig config : configList){
            Class api = config.getConsumerImplCls();
            // Only consumers already registered by initConfigConsumer add keys. If two configs
            // name the same class, its keys are added twice.
            if (api != null){
                IConfigConsumer consumer = mConsumerMap.get(api);
                if (consumer!= null){
                    requestKeys.addAll(consumer.expectServerConfigurationKeys());
                }
            }
        }
        return requestKeys;
    }

    public void dispatcherServerConfig(Map<String, String> allConfigs){
        mAllServerConfigs.clear();
        mAllServerConfigs.putAll(allConfigs);
        for (Map.Entry<Class<? extends IConfigConsumer>, IConfigConsumer> entry : mConsumerMap.entrySet()){
            HashMap<String, String> expectConfigs = new HashMap<>();
            IConfigConsumer consumer = entry.getValue();
            List<String> expectServerConfigurationKeys = consumer.expectServerConfigurationKeys();
            for (String expectKey : expectServerConfigurationKeys){
                // Keys missing from allConfigs map to null, so each consumer sees every key it
                // expects. For example, expected keys a and b with allConfigs {a=1} give {a=1,
                // b=null}.
                expectConfigs.put(expectKey, allConfigs.get(expectKey));
            }
            consumer.onConfigFromServer(expectConfigs);
        }
    }

    public <T extends IConfigConsumer>T getConfigConsumer(Class<T> clz) {
        // Matches the exact class only. It returns null for an unregistered class, and the cast is
        // unchecked.
        return (T) mConsumerMap.get(clz);
    }

    private IConfigConsumer newConsumerInstance(Class<? extends IConfigConsumer> clazz) {
        try {
            if (clazz == null) {
                return null;
            }
            // Requires an accessible no-argument constructor. Any failure is logged and becomes
            // null.
            return clazz.newInstance();
        } catch (Exception e) {
            ALog.e(TAG, "newConsumerInstance: " + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 工具方法
     */
    private Class<? extends IConfigConsumer> createClassFromName(String name) {
        try {
            // Generics are erased, so this cast does not check that the loaded class implements
            // IConfigConsumer. A failed lookup is logged and yields null.
            return (Class<? extends IConfigConsumer>) Class.forName(name);
        } catch (Exception e) {
            ALog.e(TAG, "createClassFromName: " + Log.getStackTraceString(e));
        }
        return null;
    }

}
