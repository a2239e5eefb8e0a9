package tv.athena.live.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.mobile.sdkwrapper.yylive.event.JoinResEventArgs;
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
 * Job 3: the YY channel joined and left through the channel service (IChannelService from Axis)
 * and the signal layer, answered by the signal server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YYChannelJoinTest {
    private static final long UID = 20001L;

    private IAthProtoMgr protoMgr;
    private IChannelApi channelApi;

    @Before
    public void setUp() {
        AuthSDK.serverLogin(UID);
        protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        protoMgr.init(RuntimeEnvironment.getApplication(), new AthSDKParam.AppInfo());
        IChannelService service = Axis.Companion.getService(IChannelService.class);
        assertNotNull(service);
        service.init(() -> null);
        channelApi = service.getChannelApi();
        assertNotNull(channelApi);
        idle();
    }

    @Test
    public void joinThenLeaveChannel() {
        final long sid = 1001L;
        final long subSid = 1002L;
        final List<Long> left = new ArrayList<>();
        ((ChannelApiImpl) channelApi).addEventHandler(new AbsChannelEventHandler() {
            @Override
            public void onLeaveChannelResultEvent(long leaveSid) {
                left.add(leaveSid);
            }
        });

        Answer<JoinResult> answer = new Answer<>();
        channelApi.join(new ChannelRequest.JoinRequest(sid, subSid, null, 0, "test", 0), answer);
        idle();

        JoinResEventArgs joinRes = answer.result.getJoinRes();
        assertNotNull(joinRes);
        assertTrue(joinRes.isSuccess());
        assertEquals(sid, joinRes.getRootSid());
        assertEquals(subSid, joinRes.getSubSid());
        assertEquals(sid, channelApi.getCurrentChannel().topSid);
        assertSame(JoinStatus.JOINED, ((ChannelApiImpl) channelApi).getJoinStatus());
        assertTrue(protoMgr.getSess().hasActiveSess());

        channelApi.leave();
        idle();

        assertEquals(List.of(sid), left);
        assertEquals(0L, channelApi.getCurrentChannel().topSid);
        assertSame(JoinStatus.UN_JOIN, ((ChannelApiImpl) channelApi).getJoinStatus());
        assertFalse(protoMgr.getSess().hasActiveSess());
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
        final List<Long> left = new ArrayList<>();
        ((ChannelApiImpl) channelApi).addEventHandler(new AbsChannelEventHandler() {
            @Override
            public void onLeaveChannelResultEvent(long leaveSid) {
                left.add(leaveSid);
            }
        });
        channelApi.join(new ChannelRequest.JoinRequest(firstSid, firstSid, null, 0, "test", 0), new Answer<>());
        idle();

        Answer<JoinResult> second = new Answer<>();
        channelApi.join(new ChannelRequest.JoinRequest(secondSid, secondSid, null, 0, "test", 0), second);
        idle();

        assertEquals(List.of(firstSid), left);
        assertTrue(second.result.getJoinRes().isSuccess());
        assertEquals(secondSid, channelApi.getCurrentChannel().topSid);
        assertEquals(secondSid, protoMgr.getSess().getSid());
        channelApi.leave();
        idle();
    }

    @Test
    public void joinUnansweredTimesOut() {
        final long sid = 1401L;
        // the signal SDK is down: the join request is not answered
        protoMgr.deInit();
        try {
            Answer<JoinResult> answer = new Answer<>();
            channelApi.join(new ChannelRequest.JoinRequest(sid, sid, null, 0, "test", 0), answer);
            idle();
            assertNull(answer.result);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

            assertNotNull(answer.result.getTimeoutRes());
            assertNull(answer.result.getJoinRes());
            assertSame(JoinStatus.UN_JOIN, ((ChannelApiImpl) channelApi).getJoinStatus());
            assertEquals(0L, channelApi.getCurrentChannel().topSid);
        } finally {
            protoMgr.init(RuntimeEnvironment.getApplication(), new AthSDKParam.AppInfo());
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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
