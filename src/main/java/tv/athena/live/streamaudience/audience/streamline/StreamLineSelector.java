/*
 * Chooses a video gear for playback and maps that gear to its stream info. findBestMatch sorts a
 * copy of the candidate gears and walks it upward or downward from the preferred value.
 * findAvailableUrlStreamInfo looks the chosen gear up in a map, and while Env is not ready and
 * that entry has no line URLs, it substitutes the highest gear whose entry has them. The class
 * keeps no state besides its log tag.
 */
package tv.athena.live.streamaudience.audience.streamline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.utils.FP;

public class StreamLineSelector {
    private static final String TAG = "lp==StreamLineSelector";

    /**
     * Picks one gear relative to prefer. A nonzero strategy takes the lowest gear at or above
     * prefer, or the highest gear if none qualifies. Zero takes the highest gear at or below
     * prefer, or the lowest. With gears 1, 3, 5 and prefer 4, a nonzero strategy gives 5 and zero
     * gives 3; a null strategy counts as zero. An empty list gives a fixed fallback gear, never null.
     */
    public VideoGearInfo findBestMatch(List<VideoGearInfo> candidates, final int prefer, Integer qualitySwitchStrategy) {
        YLKLog.i(TAG, "findBestMatch candidates:" + candidates
                + ", prefer:" + prefer + ", qualitySwitchStrategy:" + qualitySwitchStrategy);

        VideoGearInfo result;
        // Sorting a copy leaves the caller's list in its original order; a null list would throw
        // here.
        List<VideoGearInfo> vgiTmp = new ArrayList<>(candidates);

        Collections.sort(vgiTmp, new Comparator<VideoGearInfo>() {
            @Override
            public int compare(VideoGearInfo o1, VideoGearInfo o2) {
                // Ascending order by gear is what both index walks below depend on.
                return o1.gear - o2.gear;
            }
        });

        if (qualitySwitchStrategy != null && qualitySwitchStrategy != 0) {
            // 取不低于期望档位的最低档
            int size = FP.size(vgiTmp);
            // The walk stops at the first gear not below prefer. If every gear is below prefer, i
            // ends equal to size: with gears 1 and 3 and prefer 4, i becomes 2 and the last,
            // highest gear is taken.
            int i = 0;
            for (; i < size; i++) {
                if (prefer > vgiTmp.get(i).gear)
                    continue;
                else
                    break;
            }
            // Checked after the loop, because on an empty list the loop body never runs and i
            // stays 0.
            if (size == 0) {
                result = new VideoGearInfo(
                        1, "标清", 1, 0);
                YLKLog.e(TAG, "findBestMatch failed, size == 0");
            } else if (i >= size) {
                result = vgiTmp.get(size - 1);
            } else {
                result = vgiTmp.get(i);
            }
        } else {
            // 取不高于期望档位的最高档
            int i = vgiTmp.size() - 1;
            for (; i >= 0; i--) {
                if (prefer < vgiTmp.get(i).gear)
                    continue;
                else
                    break;
            }
            int size = FP.size(vgiTmp);
            // On an empty list i starts at -1, so this size check must come before the i < 0
            // branch.
            if (size == 0) {
                result = new VideoGearInfo(
                        1, "标清", 1, 0);
                YLKLog.e(TAG, "findBestMatch failed, size == 0");
            } else if (i < 0) {
                result = vgiTmp.get(0);
            } else {
                result = vgiTmp.get(i);
            }
        }

        YLKLog.i(TAG, "findBestMatch: result=" + result);
        return result;
    }

    public StreamInfo findAvailableUrlStreamInfo(Map<VideoGearInfo, StreamInfo> source, VideoGearInfo gearInfo) {
        boolean isServiceReady = Env.isReady();
        StreamInfo result = source.get(gearInfo);
        // The fallback runs only while Env is not ready and the looked-up entry is missing or has
        // a null lineHasUrl. Once Env is ready, the lookup result is returned as is, even when it
        // is null.
        if (!isServiceReady && (result == null || result.lineHasUrl == null)) {
            YLKLog.w(TAG, "findAvailableUrlStreamInfo: " +
                    gearInfo + ", hit unAvailable url");
            // Starting from 0 means only gears above 0 can win, and entries with a null lineHasUrl
            // are skipped. With gear 2 lacking URLs and gears 3 and 4 having them, gear 4's entry
            // is returned. If nothing qualifies, the original lookup result stays.
            int curGear = 0;
            for (Map.Entry<VideoGearInfo, StreamInfo> entry : source.entrySet()) {
                if (entry.getValue().lineHasUrl == null)
                    continue;
                if (entry.getKey().gear > curGear) {
                    curGear = entry.getKey().gear;
                    result = entry.getValue();
                }
            }
        }
        YLKLog.i(TAG, "findAvailableUrlStreamInfo: " + gearInfo
                + ", isServiceReady=" + isServiceReady + "\nfindResult=" + result);
        return result;
    }
}
