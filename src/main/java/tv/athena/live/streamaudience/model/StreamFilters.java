/*
 * Narrows a list of candidate StreamInfo objects by running StreamFilter stages in sequence, each
 * taking the previous stage's output. EncodePreferenceFilter hands the list to DescGearAbTest when
 * that object says its v2 path applies. Otherwise it keeps at most one stream per VideoGearInfo:
 * first an H.264 pick by code rate and stream type, then an H.265 stream that fills an empty gear
 * or, when H.265 is preferred, replaces the pick.
 */
package tv.athena.live.streamaudience.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.live.streamaudience.abtest.decgear.DescGearAbTest;
import tv.athena.live.streambase.log.YLKLog;

public final class StreamFilters {

    private static final String TAG = "StreamFilters";

    /**
     * With an empty filter array the same list object that was passed in is returned.
     */
    public static List<StreamInfo> filter(List<StreamInfo> originals, StreamFilter[] streamFilters) {
        List<StreamInfo> filtered = originals;
        for (StreamFilter streamFilter : streamFilters) {
            filtered = streamFilter.filter(filtered);
        }
        return filtered;
    }

    static public final class EncodePreferenceFilter implements StreamFilter {

        private final boolean h265preferred;

        public EncodePreferenceFilter(boolean h265preferred) {
            this.h265preferred = h265preferred;
        }

        /**
         * A null dest means the gear has no stream yet; on equal code rates dest is kept, so a tie
         * never displaces the stream already held.
         */
        private StreamInfo chooseHightRate(StreamInfo origin, StreamInfo dest) {
            if (dest == null) {
                return origin;
            }
            return origin.video.codeRate > dest.video.codeRate ? origin : dest;
        }

        /**
         * 按视频编码类型（100: h264, 101: h265）拆分流
         */
        private Map<Integer, List<StreamInfo>> splitStreamByVideoType(List<StreamInfo> originals) {
            // Both keys are preset so filterV1 can call get(100) and get(101) without null checks;
            // streams with no video or any other encode value land in neither list and drop out of
            // the result.
            Map<Integer, List<StreamInfo>> result = new HashMap<Integer, List<StreamInfo>>() {
                {
                    put(100, new ArrayList<StreamInfo>());
                    put(101, new ArrayList<StreamInfo>());
                }
            };
            for (StreamInfo garbage : originals) {
                if (garbage.video != null && garbage.video.encode == 100) {
                    result.get(100).add(garbage);
                }
                if (garbage.video != null && garbage.video.encode == 101) {
                    result.get(101).add(garbage);
                }
            }
            return result;
        }

        @Override
        public List<StreamInfo> filter(List<StreamInfo> originals) {
            if (DescGearAbTest.getInstance().shouldUseV2(originals)) {
                return DescGearAbTest.getInstance().filterStreamInfo(originals);
            } else {
                return filterV1(originals);
            }
        }

        private List<StreamInfo> filterV1(List<StreamInfo> originals) {
            YLKLog.i(TAG, "filterV1 called with: originals = [" + originals + "]");
            Map<Integer, List<StreamInfo>> all = splitStreamByVideoType(originals);
            Map<VideoGearInfo, StreamInfo> mixtures = new HashMap<>();
            // 首先按画质和流类型取264高码率流
            for (StreamInfo h264 : all.get(100)) {
                // Example for one gear: held OriginStream at rate 800, incoming TransStream at
                // 1000 gives chosen = incoming, type 1; the held type 0 is not >= 1, so the origin
                // stream stays. Reversed, an incoming OriginStream at 1000 over a held TransStream
                // at 800 replaces it.
                StreamInfo chosen = chooseHightRate(h264, mixtures.get(h264.video.videoGearInfo));
                // A MixStream that wins on code rate takes the gear whatever type is held.
                if (chosen.type == StreamInfo.MixStream) {
                    mixtures.put(h264.video.videoGearInfo, chosen);
                    continue;
                }
                StreamInfo h264HigherTypeStream = mixtures.get(h264.video.videoGearInfo);
                if (h264HigherTypeStream == null || h264HigherTypeStream.type >= chosen.type) {
                    mixtures.put(h264.video.videoGearInfo, chosen);
                }
            }
            YLKLog.i(TAG, "filterV1 finish 264: mixtures = [" + mixtures + "]");
            // 该画质尚无流或优先h265时选择h265流
            for (StreamInfo h265 : all.get(101)) {
                VideoGearInfo videoQuality = h265.video.videoGearInfo;
                // Without preference only the first H.265 stream to reach an empty gear is kept,
                // since later ones find the key present; with preference every H.265 stream
                // overwrites, so the last one for a gear wins.
                if (!mixtures.containsKey(videoQuality) || h265preferred) {
                    StreamInfo chosen = h265;
                    mixtures.put(h265.video.videoGearInfo, chosen);
                }
            }
            YLKLog.i(TAG, "filterV1 finish 265: mixtures = [" + mixtures + "]");
            // The order of the result follows HashMap iteration, not the input order.
            return new ArrayList<>(mixtures.values());
        }
    }

    static public interface StreamFilter {
        List<StreamInfo> filter(List<StreamInfo> originals);
    }

    /**
     * Keeps, in input order, the streams whose video encode equals encodeType, logging both the
     * input and the result.
     */
    private static List<StreamInfo> streamsByEncodeType(List<StreamInfo> originals, int encodeType) {
        YLKLog.i(TAG, "streamsByEncodeType() called with: originals = [" + originals + "], encodeType = [" + encodeType + "]");
        List<StreamInfo> results = new ArrayList<>();
        for (StreamInfo streams : originals) {
            if (streams.video != null && streams.video.encode == encodeType) {
                results.add(streams);
            }
        }
        YLKLog.i(TAG, "streamsByEncodeType() results = [" + results + "]");
        return results;
    }
}
