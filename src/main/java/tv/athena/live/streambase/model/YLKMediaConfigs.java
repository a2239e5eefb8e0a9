/*
 * Holds server media settings: H264 and H265 threshold lists, an int decode-enable value for each
 * codec, and a map from room headcount to encoder choice. All fields are final and set by the
 * constructors, and the four-argument form supplies an empty mutable map. The threshold getters
 * return new arrays copied from the lists, while getGearEncoderConf returns the stored map itself,
 * so changes made through it reach this object.
 */
package tv.athena.live.streambase.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * about server config
 */
public class YLKMediaConfigs {
    public static final String H264 = "h264";
    public static final String H265 = "h265";
    private final List<Integer> h264Thresholds;
    private final List<Integer> h265Thresholds;
    private final int h265DecodeEnable;
    private final int h264DecodeEnable;
    private final Map<Integer, Integer> gearEncoderConf;

    public YLKMediaConfigs(List<Integer> h264thresholds, List<Integer> h265thresholds, int h265DecodeEnable, int h264DecodeEnable) {
        // A fresh HashMap means an object built this way never returns null from
        // getGearEncoderConf.
        this(h264thresholds, h265thresholds, h265DecodeEnable, h264DecodeEnable,new HashMap<>());
    }

    public YLKMediaConfigs(List<Integer> h264thresholds, List<Integer> h265thresholds, int h265DecodeEnable, int h264DecodeEnable,Map<Integer,Integer> gearEncoderConf) {
        // The lists and map are stored as given, not copied, so later changes by the caller show
        // through the getters.
        this.h264Thresholds = h264thresholds;
        this.h265Thresholds = h265thresholds;
        this.h265DecodeEnable = h265DecodeEnable;
        this.h264DecodeEnable = h264DecodeEnable;
        this.gearEncoderConf = gearEncoderConf;
    }

    public int getH265DecodeEnable() {
        return h265DecodeEnable;
    }

    public int getH264DecodeEnable() {
        return h264DecodeEnable;
    }

    public Integer[] getH264Thresholds() {
        // Passing a zero-length array makes toArray allocate an Integer array of the list's size;
        // a null list throws NullPointerException here.
        return h264Thresholds.toArray(new Integer[0]);
    }

    public Integer[] getH265Thresholds() {
        return h265Thresholds.toArray(new Integer[0]);
    }

    // 比如{0:1,2:3,4:5} key表示房间人数，value表示对应的编码方式
    public Map<Integer, Integer> getGearEncoderConf() {
        return this.gearEncoderConf;
    }

    @Override
    public String toString() {
        return "YLKMediaConfigs{" +
                "h264Thresholds=" + h264Thresholds +
                ", h265Thresholds=" + h265Thresholds +
                ", h265DecodeEnable=" + h265DecodeEnable +
                ", h264DecodeEnable=" + h264DecodeEnable +
                ", gearEncoderConf=" + gearEncoderConf +
                '}';
    }
}
