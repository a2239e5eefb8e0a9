/*
 * Sends one new-protocol getConfigByKeys call through PbRequest after a minimal SDK init. The
 * callback stores either the typed response or the failure in atomic references. After the main
 * looper idles, the test requires no failure and a non-null response.
 */
package tv.athena.live.room;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientConfig;

import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.pbcommon.api.IConfigApi;
import tv.athena.live.request.PbRequest;
import tv.athena.live.request.callback.AbsPbCallback;
import tv.athena.live.request.callback.FailureBody;
import tv.athena.live.request.callback.SuccessBody;

@RunWith(RobolectricTestRunner.class)
public class NewProtocolRequestTest {

    @Test
    public void newProtocolCallGoesThroughTheServiceChannelAndAnswersTyped() {
        // Init with no channel config and no log delegate; the request below depends on the
        // service channel this sets up.
        LivePlatformSdk.getInstance().init(RuntimeEnvironment.getApplication(), "1001", "game", null, null);
        AtomicReference<Lpfm2ClientConfig.GetConfigByKeysResp> answer = new AtomicReference<>();
        AtomicReference<FailureBody> failure = new AtomicReference<>();

        // Builds the call from the IConfigApi interface and sends an empty request; enqueue
        // returns at once and the answer comes through the callback.
        PbRequest.Companion.create(IConfigApi.class)
                .getConfigByKeys(new Lpfm2ClientConfig.GetConfigByKeysReq())
                .enqueue(new AbsPbCallback<Lpfm2ClientConfig.GetConfigByKeysResp>() {
                    @Override
                    public void onMessageSuccess(@NotNull SuccessBody<Lpfm2ClientConfig.GetConfigByKeysResp> response) {
                        answer.set(response.getRsp());
                    }

                    @Override
                    public void onMessageFail(@NotNull FailureBody failureBody) {
                        failure.set(failureBody);
                    }
                });
        // Runs the posted work, so the callback has fired before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Checks the failure first, so a failed call shows up as a failure and not only as a
        // missing answer.
        assertNull(failure.get());
        assertNotNull(answer.get());
    }
}
