/*
 * Picks one stream per video gear from a stream list, steered by a gear-to-encoder map read from
 * the Env media configs. filterStreamInfo first groups streams by gear, keeping the order in which
 * each gear first appears. Within each gear it keys streams by encode and keeps the higher code
 * rate. For each gear it then takes the configured encode if it is 100 or 101 and present,
 * otherwise 101, then 100. shouldUseV2 reports whether that filtering applies: the first stream
 * must be mixed video and the config must be non-empty. One shared instance is reached through
 * getInstance.
 */
package tv.athena.live.streamaudience.abtest.decgear;

import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streamaudience.model.VideoInfo;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;

public class DescGearAbTest {
    private static final String TAG = "DescGearAbTest";

    /**
     * The private constructor leaves Holder's INSTANCE as the only instance.
     */
    private DescGearAbTest() {

    }

    public static DescGearAbTest getInstance() {
        return DescGearAbTest.Holder.INSTANCE;
    }

    /**
     * Example: gear 2 has encode 100 at rate 800, encode 100 at rate 1200, and encode 101 at rate
     * 900. With config {2:100} the result is the 1200 stream. With no entry for gear 2 it is the
     * 101 stream. Streams lacking video or gear info are skipped, and gears with no pick are left
     * out.
     */
    public List<StreamInfo> filterStreamInfo(List<StreamInfo> van) {
        List<StreamInfo> abTestInfos = new ArrayList<>();
        // gear -> <encode, stream>
        Map<Integer, Map<Integer, StreamInfo>> gearEncodeStreamMap = new LinkedHashMap<>();
        // The config is read once per call and reused for every gear.
        Map<Integer, Integer> gearEncodeMap = getGearEncoderConf();
        for (StreamInfo streamInfo : van) {
            VideoInfo videoInfo = streamInfo == null ? null : streamInfo.video;
            VideoGearInfo videoGearInfo = videoInfo == null ? null : videoInfo.videoGearInfo;
            if (videoGearInfo == null) {
                continue;
            }
            int gear = videoGearInfo.gear;

            //<编码，音视频流>
            Map<Integer, StreamInfo> encodeStreamMap = gearEncodeStreamMap.get(gear);
            if (encodeStreamMap == null) {
                encodeStreamMap = new HashMap<>();
                gearEncodeStreamMap.put(gear, encodeStreamMap);
            }

            int encode = videoInfo.encode;
            StreamInfo ci = encodeStreamMap.get(encode);

            // 放入之前比较一下大小，取大的
            ci = chooseHigherRate(streamInfo, ci);
            encodeStreamMap.put(encode, ci);
        }

        for (Integer gear : gearEncodeStreamMap.keySet()) {
            Integer preferEncode = gearEncodeMap.get(gear);
            Map<Integer, StreamInfo> encodeStreamMap = gearEncodeStreamMap.get(gear);

            StreamInfo selectedStream = null;
            // A null or unlisted configured encode skips straight to the 101/100 fallback.
            if (isEncodeValid(preferEncode)) {
                selectedStream = encodeStreamMap.get(preferEncode);
            }

            // 未配置或配置的编码不存在时，优先 265，其次 264
            if (selectedStream == null && FP.size(encodeStreamMap) > 0) {
                int defaultSelected = 101;
                selectedStream = encodeStreamMap.get(defaultSelected);
                if (selectedStream == null) {
                    defaultSelected = 100;
                    selectedStream = encodeStreamMap.get(defaultSelected);
                }

                if (selectedStream == null) {
                    defaultSelected = -1;
                }
            }

            if (selectedStream != null) {
                abTestInfos.add(selectedStream);
            }
        }

        return abTestInfos;
    }

    /**
     * If the first argument is null or has no video, the second is returned, even if it is null.
     * If only the second lacks video, the first is returned. Otherwise the strictly higher
     * codeRate wins, and ties go to the second argument.
     */
    private StreamInfo chooseHigherRate(StreamInfo StreamInfo1, StreamInfo StreamInfo2) {
        if (StreamInfo1 == null || StreamInfo1.video == null || StreamInfo2 == null || StreamInfo2.video == null) {
            return StreamInfo1 == null || StreamInfo1.video == null ? StreamInfo2 : StreamInfo1;
        }
        YLKLog.i(TAG,"chooseHigherRate called with: s1 = [" + StreamInfo1 + "], s2 = [" + StreamInfo2 + "]");
        return StreamInfo1.video.codeRate > StreamInfo2.video.codeRate ? StreamInfo1 : StreamInfo2;
    }

    /**
     * Only the first stream's isMix flag decides whether the list counts as mixed video.
     */
    public boolean shouldUseV2(List<StreamInfo> van) {
        return isMixVideo(van) && !FP.empty(getGearEncoderConf());
    }

    /**
     * Returns the configured map directly; no A/B check is made in this method.
     */
    public Map<Integer, Integer> getGearEncoderConfIfHitAbTest() {
        return getGearEncoderConf();
    }

    private boolean isMixVideo(List<StreamInfo> van) {
        if (FP.size(van) > 0) {
            StreamInfo info = van.get(0);
            VideoInfo videoInfo = info.video;
            return videoInfo != null && videoInfo.isMix;
        }

        return false;
    }

    /**
     * Only 100 and 101 are accepted; encodeToString labels them 264 and 265.
     */
    private boolean isEncodeValid(Integer encode) {
        return encode != null && (encode == 100 || encode == 101);
    }

    private Map<Integer, Integer> getGearEncoderConf() {
        return Env.instance().getYlkMediaConfigs().getGearEncoderConf();
    }

    /**
     * Gears 1 to 4 get a quality label followed by the number; any other gear is just its number.
     */
    private String gearToString(Integer gear) {
        if (gear == null) {
            return "null";
        }

        switch (gear) {
            case 1:
                return "流畅" + gear;
            case 2:
                return "高清" + gear;
            case 3:
                return "超清" + gear;
            case 4:
                return "蓝光" + gear;
        }

        return gear + "";
    }

    /**
     * Any encode other than 100 or 101 is labelled as an invalid value.
     */
    private String encodeToString(Integer encode) {
        if (encode == null) {
            return "null";
        }

        switch (encode) {
            case 100:
                return "264:" + encode;
            case 101:
                return "265:" + encode;
        }
        return "无效值:" + encode;
    }

    /**
     * The JVM creates INSTANCE when Holder is first initialized, which is on the first getInstance
     * call.
     */
    private static class Holder {
        private static final DescGearAbTest INSTANCE = new DescGearAbTest();
    }
}
