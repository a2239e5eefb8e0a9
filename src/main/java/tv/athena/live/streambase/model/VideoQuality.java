/*
 * Four quality levels ranked by a fixed weight table, from 1 for Standard to 4 for BlueRay. weight
 * reads that table, lowerQuality compares two weights, and description maps each level to its
 * Chinese label.
 */
package tv.athena.live.streambase.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 经过标准化的跨端视频清晰度枚举值
 */
public enum VideoQuality {
    /**
     * 标清
     */
    Standard,

    /**
     * 高清
     */
    HD,

    /**
     * 超清
     */
    Super,

    /**
     * 蓝光
     */
    BlueRay;


    /**
     * These weights, not ordinal(), define the order. A new constant needs an entry here, or
     * weight and lowerQuality unbox null and throw NullPointerException.
     */
    private static final Map<VideoQuality, Integer> weights = new HashMap<VideoQuality, Integer>() {{
        put(Standard, 1);
        put(HD, 2);
        put(Super, 3);
        put(BlueRay, 4);
    }};

    /**
     *
     * @param quality 视频清晰度
     * @return 得到对应视频清晰度的权重
     */
    public static int weight(VideoQuality quality) {
        // Unboxing the looked-up value throws NullPointerException for a null argument.
        return weights.get(quality);
    }

    /**
     * 比较两个视频清晰度，返回更小的
     *
     * @param lhs 左视频清晰度
     * @param rhs 右视频清晰度
     * @return 小的视频清晰度
     */
    public static VideoQuality lowerQuality(VideoQuality lhs, VideoQuality rhs) {
        int weightL = weights.get(lhs);
        int weightR = weights.get(rhs);

        // Ties return lhs: HD against HD gives lhs, while Super (3) against HD (2) gives rhs.
        if (weightL <= weightR) {
            return lhs;
        }

        return rhs;
    }


    public static String description(VideoQuality quality) {
        // The label map is rebuilt on every call; a null quality returns null.
        Map<VideoQuality, String> desc = new HashMap<VideoQuality, String>() {
            {
                put(Standard, "标清");
                put(HD, "高清");
                put(Super, "超清");
                put(BlueRay, "蓝光");
            }
        };

        return desc.get(quality);
    }
}
