/*
 * A Robolectric test installs a recording custom effect handler on the video effect service from
 * Axis. It pushes one EffectRender and then a beauty parameter through the service. It checks
 * which handler setters were called, with what values, and that the beauty call came last.
 */
package tv.athena.live.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;
import tv.athena.live.component.videoeffect.IVideoEffectService;
import tv.athena.live.component.videoeffect.render.EffectRender;
import tv.athena.live.vsprotocol.ATHFaceDetectionResult;
import tv.athena.live.vsprotocol.IATHCustomVideoEffectHandler;
import tv.athena.live.vsprotocol.IATHPlayARGiftEffectListener;

/**
 * The video effect service from Axis hands an effect and a beauty parameter to the
 * business's custom effect handler.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEffectServiceTest {

    @Test
    public void effectAndBeautyParamReachCustomHandler() {
        // Each handler call is logged as its name plus value, so the checks compare strings; a
        // float prints through Float.toString, for example "0.4".
        final List<String> calls = new ArrayList<>();
        // Every interface method is implemented. Those not under test do nothing or return a fixed
        // 1, so only the six setters and updateEffect can add to the log.
        IATHCustomVideoEffectHandler handler = new IATHCustomVideoEffectHandler() {
            @Override public void setFaceLiftValueOpt(float value) { calls.add("faceLiftOpt " + value); }
            @Override public void setFaceLiftValue(float value) { calls.add("faceLift " + value); }
            @Override public void setLookupTablePath(String path) { calls.add("lut " + path); }
            @Override public void setLookupTableParam(float param) { calls.add("lutParam " + param); }
            @Override public void setStickerDirPath(String path) { calls.add("sticker " + path); }
            @Override public void setThinFaceParam(float param) { calls.add("thinFace " + param); }
            @Override public void setFilterBeautyParam(float param) { calls.add("beauty " + param); }
            @Override public void updateEffect(int effectId, Map<String, Float> params) { calls.add("update " + effectId); }
            @Override public int createEffectFromDirectory(String path) { return 1; }
            @Override public void removeEffect(int effectId) { }
            @Override public void observeFaceFrameData(Observer<ATHFaceDetectionResult> observer) { }
            @Override public void removeObserveFaceFrameData(Observer<ATHFaceDetectionResult> observer) { }
            @Override public void playARGiftEffect(String effectResDir, IATHPlayARGiftEffectListener listener) { }
        };
        // Axis is a Kotlin class, so Java reaches its static lookup through the Companion object.
        IVideoEffectService service = Axis.Companion.getService(IVideoEffectService.class);
        assertNotNull(service);
        service.setCustomVideoEffectHandler(handler);

        // only the set values are applied: "invalid" paths and -1f params are left alone
        service.consumeEffect(new EffectRender(0.4f, null, "lut/a.png", -1f, "invalid", 0.5f));
        service.setFilterBeauty6Param(0.3f);

        // Four entries means three from the effect and one from the beauty setter; updateEffect
        // and the lookup table param setter were never called.
        assertEquals(4, calls.size());
        // contains is used for the effect's setters because their order among themselves is not
        // checked, unlike the beauty call at index 3.
        assertTrue(calls.contains("faceLiftOpt 0.4"));
        assertTrue(calls.contains("lut lut/a.png"));
        assertTrue(calls.contains("thinFace 0.5"));
        assertEquals("beauty 0.3", calls.get(3));
        // Clearing the handler means later use of this service does not reach this test's
        // recorder.
        service.setCustomVideoEffectHandler(null);
    }
}
