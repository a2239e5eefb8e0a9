/*
 * Mutable set of compatibility switches with defaults: yySeries and isInternal start true,
 * use64bitUid false and area 10. Callers change the public fields directly, and toString prints
 * all four.
 */
package tv.athena.live.streambase.model;

/**
 * 关于海外业务与国内业务某些表达形式的差异对齐，故统一放到SDK里面
 */
public class CompatParam {

    /**
     * 由于YY系列与海外MultiPlatform 系列，在一些信令定义上有所差异，因此使用这个变量区分
     */
    public boolean yySeries = true;

    /**
     * 是否使用64位uid
     */
    public boolean use64bitUid = false;

    /**
     * 区域
     */
    public int area = 10;

    public boolean isInternal = true;

    @Override public String toString() {
        return "CompatParam{" +
                "yySeries=" + yySeries +
                ", use64bitUid=" + use64bitUid +
                ", area=" + area +
                ", isInternal=" + isInternal +
                '}';
    }
}
