/*
 * Stores integer A/B switch values keyed by switch constant. Every set also forwards the value to
 * ThunderManager as a network-strategy parameter and logs the returned code, while reads only look
 * up the map.
 */
package tv.athena.live.streambase.abtest;

import java.util.HashMap;
import java.util.Map;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.ThunderCompat;
import tv.athena.live.streambase.thunder.ThunderManager;

/**
 * 黄金眼AB测试开关。
 * <p>
 * 接口调用：{@link #setAbTest(YLKAbTest, int)} 设置，{@link #getAbTestValue(YLKAbTest)} 获取。
 * <p>
 * 使用方法：在黄金眼初始化一次即可。例如这样：
 * <pre>
 *     YLKAbTest.INSTANCE.setAbTest(YLKAbTest.IPV6, 1);
 * </pre>
 */
public enum YLKAbTest {

    INSTANCE,

    IPV6, // 是否使用IPV6

    SIGNAL_IPV6; // 是否让信令使用IPV6

    private static final String TAG = "YLKAbTest";

    /**
     * The value is sent to Thunder whichever switch is passed, so setting SIGNAL_IPV6 also changes
     * the network strategy.
     */
    public void setAbTest(YLKAbTest abTest, int value) {
        mAbTestIntegerMap.put(abTest, value);

        int result = ThunderManager.getInstance()
            .setCompatParameter(ThunderCompat.makeNetworkStrategyConfig(value));

        YLKLog.i(TAG, "setAbTest called with: abTest = [" + abTest + "], value = [" + value
            + "], map: " + mAbTestIntegerMap + ", result: " + result);
    }

    public Integer getAbTestValue(YLKAbTest abTest) {
        Integer value = mAbTestIntegerMap.get(abTest);
        YLKLog.i(TAG, "getAbTestValue, value: %s, map: %s", value, mAbTestIntegerMap);
        return value;
    }

    /**
     * An instance field, so each enum constant has its own map; values set through INSTANCE can
     * only be read back through INSTANCE.
     */
    private Map<YLKAbTest, Integer> mAbTestIntegerMap = new HashMap<>();
}
