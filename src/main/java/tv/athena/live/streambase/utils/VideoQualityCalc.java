/*
 * Maps a stream bitrate to a VideoQuality level through ascending per-codec thresholds, taken from
 * Env's media configs when available and otherwise from the built-in arrays below, which also seed
 * the default media configs. Separately picks, from a set of offered qualities, the highest one
 * not above a preferred level.
 */
package tv.athena.live.streambase.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.VideoQuality;
import tv.athena.live.streambase.model.VodPayerConfigs;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.services.utils.FP;

public class VideoQualityCalc {
    private static final String TAG = "VideoQualityCalc";
    private final static Integer[] h264thresholds = new Integer[]{800, 1800, 3999};
    private final static Integer[] h265thresholds = new Integer[]{700, 1500, 3000};

    public static YLKMediaConfigs getDefaultMediaConfigs() {
        return new YLKMediaConfigs(Arrays.asList(h264thresholds), Arrays.asList(h265thresholds),
                0, 1);
    }

    public static VodPayerConfigs getDefaultVodPlayerConfigs() {
        return VodPayerConfigs.Companion.getDefault();
    }

    public static VideoQuality eval(int bitrate, int videoCodecType) {
        // 220、221 为 H265 编码类型
        boolean is265 = videoCodecType == 220 || videoCodecType == 221;
        Integer[] evalThresholds = evalThresholds(is265);
        // When FP.empty rejects the configured array, the built-in thresholds for the same codec
        // are used instead.
        Integer[] actualThresholds = FP.empty(evalThresholds) ? (is265 ? h265thresholds : h264thresholds) : evalThresholds;
        YLKLog.i(TAG, "eval thresholds:" + Arrays.toString(actualThresholds));
        VideoQuality[] vqs = VideoQuality.values();
        int i = 0;
        // Counts how many thresholds the bitrate strictly exceeds. For example, H.264 defaults
        // with bitrate 2000 exceed 800 and 1800 but not 3999, giving i = 2. A bitrate of exactly
        // 800 stays at i = 0.
        for (; i < actualThresholds.length && bitrate > actualThresholds[i]; ++i) {
        }
        // Configured thresholds can outnumber the enum constants, so the index is clamped to the
        // highest quality.
        if (i >= vqs.length) {
            return vqs[vqs.length - 1];
        } else {
            return vqs[i];
        }
    }

    private static Integer[] evalThresholds(boolean is265) {
        YLKMediaConfigs configs = Env.instance().getYlkMediaConfigs();
        return configs != null ? (is265 ? configs.getH265Thresholds() : configs.getH264Thresholds()) : null;
    }

    /**
     * Sorts the caller's list in place by ordinal, then scans from the top for the first candidate
     * whose ordinal is at most the preferred one. If every candidate is above it, the lowest is
     * returned. For example, ordinals {0, 2, 3} with preference 1 give 0.
     */
    public static VideoQuality findBestMatch(List<VideoQuality> all, VideoQuality expected) {
        YLKLog.i(TAG, "findBestMatch candidates:" + all + ",prefer:" + expected);
        Collections.sort(all, new Comparator<VideoQuality>() {
            @Override
            public int compare(VideoQuality o1, VideoQuality o2) {
                return o1.ordinal() - o2.ordinal();
            }
        });
        for (int i = all.size() - 1; i >= 0; --i) {
            if (expected.ordinal() >= all.get(i).ordinal()) {
                return all.get(i);
            }
        }
        return all.get(0);
    }
}
