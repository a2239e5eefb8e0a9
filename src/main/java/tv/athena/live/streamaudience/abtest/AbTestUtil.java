/*
 * Builds the extension map of A/B test values by copying every entry of the business A/B test map
 * into a new HashMap. It then adds two keys: 5000 holds the user IP stack string and 5001 holds
 * the IPv6 experiment value. The result is logged and returned.
 */
package tv.athena.live.streamaudience.abtest;

import java.util.HashMap;
import java.util.Map;

import tv.athena.live.streambase.abtest.BusinessAbTest;
import tv.athena.live.streambase.abtest.YLKAbTest;
import tv.athena.live.streambase.config.ipv6.IPv6Manager;
import tv.athena.live.streambase.log.YLKLog;

public class AbTestUtil {
    private static final String TAG = "AbTestUtil";

    public static Map<Integer, String> getAbTestExtendMap() {
        Map<Integer, String> abtestMap = BusinessAbTest.getInstance().getAllAbtest();
        // The puts below land in this copy, never in the map handed back by getAllAbtest.
        Map<Integer, String> newExtend = new HashMap<>(abtestMap);
        // 5000: 用户 IP 协议栈，5001: IPv6 实验值
        newExtend.put(5000, IPv6Manager.getInstance().liveGetUserIpStackStr());
        newExtend.put(5001, getIpV6AbTestValue());

        YLKLog.i(TAG, "getAbTestExtendMap called: %s", newExtend);
        return newExtend;
    }

    private static String getIpV6AbTestValue() {
        Integer intValue = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6);
        // A null experiment value becomes "-1"; for example, 1 becomes "1".
        String strValue = intValue != null ? intValue + "" : "-1";
        YLKLog.i(TAG, "getIpV6AbTestValue called, intValue: %d, strValue: %s", intValue, strValue);
        return strValue;
    }

}
