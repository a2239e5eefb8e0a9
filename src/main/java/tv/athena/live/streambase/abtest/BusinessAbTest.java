/*
 * Keeps one process-wide map of A/B test values keyed by integer, with strings as the stored form
 * so complex values can be held as text. The generic setAbtest and the video-quality helpers share
 * that map, and the helpers use the VideoQuality ordinal (0) as their key. getAllAbtest returns
 * the live map rather than a snapshot.
 */
package tv.athena.live.streambase.abtest;

import java.util.HashMap;
import java.util.Map;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.utils.FP;

public class BusinessAbTest {
    private static final String TAG = "BusinessAbTest";

    public static BusinessAbTest getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final BusinessAbTest INSTANCE = new BusinessAbTest();
    }

    private BusinessAbTest() {
    }

    public enum AbTestKey {
        VideoQuality, // 视频质量
    }

    // 对于复杂类型使用string做底层存储
    private Map<Integer, String> abtest = new HashMap<>();

    public void setAbtest(Integer abtestKey, String abtestValue) {
        YLKLog.i(TAG, "setAbtest abtestKey : " + abtestKey + "," + abtestValue);
        abtest.put(abtestKey, abtestValue);
    }

    /**
     * get videoquality, empty string when not set
     */
    public String getAbtestVideoQuality() {
        String abtestValue = abtest.get(AbTestKey.VideoQuality.ordinal());
        // A missing key and an empty stored value both come back as "", never null.
        if (FP.empty(abtestValue)) {
            return "";
        }
        return abtestValue;
    }

    /**
     * set local videoQuality
     */
    public void setAbtestVideoQuality(String abtestValue) {
        abtest.put(AbTestKey.VideoQuality.ordinal(), abtestValue);
    }

    public Map<Integer, String> getAllAbtest(){
        return abtest;
    }
}
