/*
 * Holds two sets of names, encoder names and device model names, and answers whether a given name
 * appears in either one.
 */
package tv.athena.live.streamanagerchor.bean;

import android.support.annotation.Keep;

import java.util.Set;

/**
 * 维护硬编黑名单的数据结构
 */
@Keep
public class HardwareEncodeBlacklist {
    private final Set<String> encoders;
    private final Set<String> models;

    public HardwareEncodeBlacklist(Set<String> encoderNameList, Set<String> deviceNameList) {
        encoders = encoderNameList;
        models = deviceNameList;
    }

    /**
     * 命中名单，分别判断Encoder和Model的d运行结果
     * @param encoderOrModelName 指定设备
     * @return 是否在黑名单内
     */
    public boolean contains(String encoderOrModelName) {
        // One string is checked against both sets, so a match in either counts as a hit; the sets
        // are kept by reference as passed in, so later changes by the caller show up here.
        return encoders.contains(encoderOrModelName) || models.contains(encoderOrModelName);
    }

    @Override
    public String toString() {
        return "HardwareEncodeBlacklist{" +
                "encoders=" + encoders +
                ", models=" + models +
                '}';
    }
}
