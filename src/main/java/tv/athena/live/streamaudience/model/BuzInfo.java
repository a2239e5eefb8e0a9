/*
 * Holds business data for a stream: a lianmai type, a seat and a string map of extras, where each
 * instance owns its own map.
 */
package tv.athena.live.streamaudience.model;

import com.yyproto.utils.FP;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 业务信息
 */
public class BuzInfo implements Serializable, Cloneable {
    /**
     * 连麦类型
     */
    public final int lianmaiType;
    /**
     * 麦位
     */
    public final int seat;
    /**
     * 额外信息
     */
    public final Map<String, String> extend;


    public BuzInfo(int lianmaiType, int seat) {
        this(lianmaiType, seat, new HashMap<String, String>());
    }

    public BuzInfo(int lianmaiType, int seat, Map<String, String> extend) {
        this.lianmaiType = lianmaiType;
        this.seat = seat;
        // Copies the caller's entries into a fresh map, so later edits to the argument map do not
        // reach this object, and the field is never null.
        this.extend = new HashMap<>();
        if (!FP.empty(extend)) {
            this.extend.putAll(extend);
        }
    }

    @Override
    public BuzInfo clone()  {
        // The clone gets its own map, which the constructor then copies once more.
        Map<String, String> ex = new HashMap<>();
        if (!FP.empty(extend)) {
            ex.putAll(extend);
        }
        return new BuzInfo(lianmaiType, seat, ex);
    }

    @Override
    public String toString() {
        return "BuzInfo{" +
                "lianmaiType=" + lianmaiType +
                ", seat=" + seat +
                ", extend=" + extend +
                '}';
    }
}
