/*
 * Process-wide singleton store of A/B test values keyed by integer. The video-quality accessors
 * use the VideoQuality ordinal (0) as their key, so setAbtest(0, v) and setAbtestVideoQuality(v)
 * write the same entry.
 */
package tv.athena.live.streambase.abtest;

import com.yyproto.utils.FP;

import java.util.HashMap;
import java.util.Map;

import tv.athena.live.streambase.log.YLKLog;

/**
 * ABTesting setting.
 */
public class BusinessAbTest {
    private static final String TAG = "BusinessAbTest";
    private Map<Integer, String> abtest = new HashMap<>();
    public enum AbTestKey {
        VideoQuality, //码率abtest
    }

    private static class Holder {
        private static final BusinessAbTest INSTANCE = new BusinessAbTest();
    }

    private BusinessAbTest(){}

    public static BusinessAbTest getInstance() {
        return BusinessAbTest.Holder.INSTANCE;
    }

    public void setAbtest(Integer abtestKey, String abtestValue) {
        YLKLog.i(TAG, "setAbtest abtestKey : " + abtestKey + "," + abtestValue);
        abtest.put(abtestKey, abtestValue);
    }

    public String getAbtestVideoQuality() {
        // Null and empty stored values both come back as an empty string, so callers never receive
        // null here.
        String abtestQuality = abtest.get(AbTestKey.VideoQuality.ordinal());
        if (FP.empty(abtestQuality)) {
            return "";
        }
        return abtestQuality;
    }

    public void setAbtestVideoQuality(String abtestValue) {
        abtest.put(AbTestKey.VideoQuality.ordinal(), abtestValue);
    }

    /**
     * Returns the backing map itself, so changes made through it reach this store.
     */
    public Map<Integer, String> getAllAbtest() {
        return abtest;
    }
}
