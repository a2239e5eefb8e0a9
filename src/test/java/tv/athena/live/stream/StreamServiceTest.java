/*
 * Runs requests through the stream base's Service against the in-process signal server. setUp
 * gives the app a version name, initialises YLKEngine, starts the signal SDK and waits until
 * BaseService reports ready, so each test starts with a working service channel. The tests launch
 * a config query that is answered, a raw request that is never answered and is retried, and a
 * config query whose success handler throws; two more check that the worker dispatch keeps going
 * and that TimerPulse stops. Results land in concurrent lists written from callbacks and polled
 * with waitFor, while idle and sleep move the main looper and real time on.
 */
package tv.athena.live.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.athena.live.MainLooper.waitFor;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import protocol.stream_manager.nano.StreamAnchor2CThunder;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.CompatParam;
import tv.athena.live.streambase.model.YLKInitParams;
import tv.athena.live.streambase.services.IChannel;
import tv.athena.live.streambase.services.LaunchCompletionWrapper;
import tv.athena.live.streambase.services.OpAudienceGetMediaMeta;
import tv.athena.live.streambase.services.OpGetMediaMeta;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.base.BaseService;
import tv.athena.live.streambase.services.base.LaunchCompletion;
import tv.athena.live.streambase.services.base.LaunchFailure;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;
import tv.athena.live.streambase.threading.RunInWork;
import tv.athena.live.streambase.trigger.TimerPulse;

/**
 * The service transport of the stream base: the stream kit starts the signal SDK, a request goes
 * out through Service and the signal layer to the server stand-in and its answer comes back to
 * the operation and its completion; a request nobody answers is sent again as its RetryStrategy
 * allows and then fails with RequestTimeout.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamServiceTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // the host app has a version name, which each request's head carries
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        YLKEngine.getInstance().init(new YLKInitParams(app, 1001, 0, false, "app", "game", "1.0",
                new CompatParam()));
        // the stream kit starts the signal SDK (login, service channel)
        YLKEngine.getInstance().setInitProtoSDK();
        idle();
        assertTrue(Env.instance().isHasInitSignal());
        // Each test launches right away, so setUp waits here for BaseService to report ready
        // first.
        waitFor(BaseService::isReady);
    }

    @Test
    public void requestComesBackToItsOperationAndCompletion() {
        final List<String> seen = new CopyOnWriteArrayList<>();
        // A one-element array, so the anonymous completion can store the response in it.
        final StreamAnchor2CThunder.GetStreamConfigResp[] response = {null};
        // Asks for the key viewer_config for uid 50002 in channel 9001. process gets a map of the
        // configs found, and the last lambda runs when none is found.
        OpAudienceGetMediaMeta op = new OpAudienceGetMediaMeta(50002L, new Channel("9001"),
                new OpGetMediaMeta.Purpose() {
                    @Override
                    public String[] key() {
                        return new String[]{"viewer_config"};
                    }

                    @Override
                    public Map<String, Object> lvalue() {
                        return null;
                    }

                    @Override
                    public void process(Map<String, String> map) {
                        seen.add("process " + map);
                    }
                },
                () -> seen.add("no config"));
        Service.instance().launch(op, new LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
            @Override
            public Class<StreamAnchor2CThunder.GetStreamConfigResp> responseClassType() {
                return StreamAnchor2CThunder.GetStreamConfigResp.class;
            }

            @Override
            public void onLaunchWrapperSuccess(int opId, int responseNumber,
                                               StreamAnchor2CThunder.GetStreamConfigResp result) {
                response[0] = result;
            }
        });
        waitFor(() -> response[0] != null);

        // the server answered with the response at its defaults: no config for the keys asked
        assertNotNull(response[0]);
        // ret 0 and the no-config branch show that the server's default response was parsed into
        // GetStreamConfigResp and handed to the operation.
        assertEquals(0, response[0].ret);
        assertEquals("[no config]", seen.toString());
    }

    @Test
    public void unansweredRequestRetriesThenTimesOut() {
        final List<Integer> sends = new CopyOnWriteArrayList<>();
        final List<LaunchFailure> failures = new CopyOnWriteArrayList<>();
        // sent without the service framing (no service/job number), so no answer matches it
        Operation op = new Operation() {
            @Override
            public IChannel channel() {
                return new Channel("9001");
            }

            @Override
            public PackType type() {
                // Origin sends the bytes as packRequest wrote them, without the service framing.
                return PackType.Origin;
            }

            @Override
            public long packRequest(Pack pack) {
                pack.pushNoTag(new byte[]{1, 2});
                return 0;
            }

            @Override
            public void processResponse(int seq, Unpack unpack) {
            }

            @Override
            public int serviceType() {
                return Env.STREAM_SERVICE_REQ_ROUTER;
            }

            @Override
            public int serviceNumber() {
                return -1;
            }

            @Override
            public int jobNumber() {
                return -1;
            }
        };
        Service.instance().launch(op, new LaunchCompletion() {
            @Override
            public void launchTime(int opId) {
                sends.add(opId);
            }

            @Override
            public void onLaunchFailed(LaunchFailure failure, String desc) {
                failures.add(failure);
            }
        }, new RetryStrategy(2, 100));
        waitFor(() -> !failures.isEmpty());

        // one send and two retries, each with its own opId, then the failure
        assertEquals(3, sends.size());
        // Each resend gets a fresh opId, so the three ids are all distinct.
        assertEquals(3, sends.stream().distinct().count());
        assertEquals(1, failures.size());
        assertSame(LaunchFailure.RequestTimeout, failures.get(0));
    }

    @Test
    public void throwInSuccessHandlerIsNoFailure() {
        final List<String> seen = new CopyOnWriteArrayList<>();
        OpAudienceGetMediaMeta op = new OpAudienceGetMediaMeta(50002L, new Channel("9001"),
                new OpGetMediaMeta.Purpose() {
                    @Override
                    public String[] key() {
                        return new String[]{"viewer_config"};
                    }

                    @Override
                    public Map<String, Object> lvalue() {
                        return null;
                    }

                    @Override
                    public void process(Map<String, String> map) {
                    }
                },
                () -> { });
        Service.instance().launch(op, new LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
            @Override
            public Class<StreamAnchor2CThunder.GetStreamConfigResp> responseClassType() {
                return StreamAnchor2CThunder.GetStreamConfigResp.class;
            }

            @Override
            public void onLaunchWrapperSuccess(int opId, int responseNumber,
                                               StreamAnchor2CThunder.GetStreamConfigResp result) {
                seen.add("success");
                // Throws after recording the success; the test expects Service not to turn this
                // into onLaunchFailed.
                throw new IllegalStateException("caller's own error");
            }

            @Override
            public void onLaunchFailed(LaunchFailure reason, String errorMessage) {
                // Keeps the wrapper's own failure handling, then records the reason so that any
                // failure would show up in seen.
                super.onLaunchFailed(reason, errorMessage);
                seen.add("failed " + reason);
            }
        });
        waitFor(() -> !seen.isEmpty());
        // A failure posted after the success would only run on the next flush, so idle gives it
        // that chance before the check.
        idle();

        // the answer was delivered; the handler's own error is no failure of the request
        assertEquals("[success]", seen.toString());
    }

    @Test
    public void workThreadRunsOnAfterATaskThrows() {
        final List<String> seen = new CopyOnWriteArrayList<>();
        // The first task throws on the worker. The task dispatched after it must still run,
        // showing that the worker survives a throwing task.
        RunInWork.dispatch(() -> {
            throw new IllegalStateException("task error");
        });
        RunInWork.dispatch(() -> seen.add("next task"));
        waitFor(() -> !seen.isEmpty());

        assertEquals("[next task]", seen.toString());
    }

    @Test
    public void timerStoppedFromItsTickFiresNoMore() {
        final List<String> ticks = new CopyOnWriteArrayList<>();
        final TimerPulse pulse = new TimerPulse("StopInTick", 20);
        // The tick stops its own pulse, so exactly one tick is expected.
        pulse.start(() -> {
            ticks.add("tick");
            pulse.stop();
        });
        waitFor(() -> !ticks.isEmpty());
        // Ten rounds of 50 ms looper time plus 10 ms of real sleep give the pulse room to tick
        // again on either clock if stopping it from inside the tick did not hold.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }

        assertEquals("[tick]", ticks.toString());
    }

    private static void idle() {
        // Runs the main-looper tasks due now without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            // An interrupt fails the test instead of silently ending the wait.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches run on the service's worker threads; timeouts and answers come on the main looper,
     * whose clock is moved on here.
     */
}
