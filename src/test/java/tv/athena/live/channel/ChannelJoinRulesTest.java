/*
 * Robolectric tests check the channel join rules. setUp initialises LivePlatformSdk, logs in a
 * fixed uid, initialises the signal proto manager and takes the channel API from the Axis channel
 * service. Each test joins through an Answer callback and runs queued main-looper work with idle()
 * before asserting, then leaves so no joined state carries into the next test.
 */
package tv.athena.live.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.udbauth.AuthSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.Axis;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.channel.api.IChannelApi;
import tv.athena.live.channel.api.JoinResult;
import tv.athena.live.channel.api.JoinStatus;
import tv.athena.live.channel.api.listener.AbsChannelEventHandler;
import tv.athena.live.channel.callback.ChannelCallback;
import tv.athena.live.channel.impl.ch.ChannelApiImpl;
import tv.athena.live.channel.request.ChannelRequest;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;

/**
 * The rules of the channel service's join (IChannelService from Axis, started by
 * LivePlatformSdk.init): a second join of the same channel, a join of another channel, a join the
 * signal server does not answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJoinRulesTest {
    /**
     * This uid is logged in through AuthSDK before any join is made.
     */
    private static final long UID = 20001L;

    /**
     * The proto manager is kept in a field so tests can read the session sid, and so the timeout
     * test can shut it down and start it again.
     */
    private IAthProtoMgr protoMgr;
    private IChannelApi channelApi;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelSDKConfig channelConfig = new ChannelSDKConfig();
        channelConfig.setContext(app);
        LivePlatformSdk.getInstance().init(app, "1001", "game", channelConfig, null);
        AuthSDK.serverLogin(UID);
        protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        protoMgr.init(app, new AthSDKParam.AppInfo());
        IChannelService service = Axis.Companion.getService(IChannelService.class);
        assertNotNull(service);
        channelApi = service.getChannelApi();
        assertNotNull(channelApi);
        // Running the work queued by init lets each test start from an empty main looper.
        idle();
    }

    @Test
    public void joiningTheSameChannelAgainFailsWithoutRequest() {
        final long sid = 1101L;
        Answer<JoinResult> first = new Answer<>();
        channelApi.join(new ChannelRequest.JoinRequest(sid, sid, null, 0, "test", 0), first);
        idle();
        assertTrue(first.result.getJoinRes().isSuccess());

        Answer<JoinResult> again = new Answer<>();
        channelApi.join(new ChannelRequest.JoinRequest(sid, sid, null, 0, "test", 0), again);
        idle();

        // The repeat join reaches onFailure with code 0 and never onSuccess, and the status stays
        // JOINED from the first join.
        assertNull(again.result);
        assertEquals(Integer.valueOf(0), again.errorCode);
        assertSame(JoinStatus.JOINED, ((ChannelApiImpl) channelApi).getJoinStatus());
        channelApi.leave();
        idle();
    }

    @Test
    public void joiningAnotherChannelLeavesTheFirst() {
        final long firstSid = 1201L;
        final long secondSid = 1301L;
        channelApi.join(new ChannelRequest.JoinRequest(firstSid, firstSid, null, 0, "test", 0), new Answer<>());
        idle();

        // The recorder is added only after the first join has settled, so it sees just the leave
        // caused by the second join.
        LeaveRecorder left = new LeaveRecorder();
        ((ChannelApiImpl) channelApi).addEventHandler(left);
        Answer<JoinResult> second = new Answer<>();
        channelApi.join(new ChannelRequest.JoinRequest(secondSid, secondSid, null, 0, "test", 0), second);
        idle();
        ((ChannelApiImpl) channelApi).removeEventHandler(left);

        // Exactly one leave event arrives, and it names the first channel.
        assertEquals(List.of(firstSid), left.sids);
        assertTrue(second.result.getJoinRes().isSuccess());
        assertEquals(secondSid, channelApi.getCurrentChannel().topSid);
        // Both the API's current channel and the signal session's sid have moved to the second
        // channel.
        assertEquals(secondSid, protoMgr.getSess().getSid());
        channelApi.leave();
        idle();
    }

    @Test
    public void joinUnansweredTimesOut() {
        final long sid = 1401L;
        // the signal SDK is down: the join request is not answered
        protoMgr.deInit();
        // The finally block restarts the signal manager even if an assertion fails, so later tests
        // do not run against a stopped one.
        try {
            Answer<JoinResult> answer = new Answer<>();
            channelApi.join(new ChannelRequest.JoinRequest(sid, sid, null, 0, "test", 0), answer);
            idle();
            // A plain idle runs only tasks that are already due, so the timeout has not fired yet.
            assertNull(answer.result);

            // idleFor moves the looper clock forward 11 seconds and runs the delayed tasks due by
            // then, so the join timeout lies within that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

            // The timeout is delivered as a success whose JoinResult carries a timeout result and
            // no join result. The status returns to UN_JOIN and topSid resets to 0.
            assertNotNull(answer.result.getTimeoutRes());
            assertNull(answer.result.getJoinRes());
            assertSame(JoinStatus.UN_JOIN, ((ChannelApiImpl) channelApi).getJoinStatus());
            assertEquals(0L, channelApi.getCurrentChannel().topSid);
        } finally {
            protoMgr.init(RuntimeEnvironment.getApplication(), new AthSDKParam.AppInfo());
            idle();
        }
    }

    /**
     * This runs every main-looper task that is due now; delayed tasks stay queued until the clock
     * moves on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static class LeaveRecorder extends AbsChannelEventHandler {
        final List<Long> sids = new ArrayList<>();

        @Override
        public void onLeaveChannelResultEvent(long sid) {
            sids.add(sid);
        }
    }

    /**
     * Answer keeps the last success result or failure code; a field left null means that path was
     * not taken, or that it was given null.
     */
    private static class Answer<T> extends ChannelCallback<T> {
        T result;
        Integer errorCode;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailure(int errorCode, String desc) {
            this.errorCode = errorCode;
        }
    }
}
