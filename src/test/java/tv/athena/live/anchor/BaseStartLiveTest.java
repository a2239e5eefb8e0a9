/*
 * Robolectric tests that drive a room's base start-live component against server functions
 * deployed through SignalServer and against the signal session. setUp starts the platform SDK,
 * logs UID in, starts the proto manager and the stream kit, and waits for BaseService to be ready.
 * It then builds and activates a room with the YY channel and base start-live components, and
 * tearDown destroys that room. Each test calls the component, pumps the main looper with idle or
 * waitFor, and checks what the Result or Answer callbacks recorded.
 */
package tv.athena.live.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.athena.live.MainLooper.waitFor;
import static tv.athena.live.ServerRequests.parse;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientBase;
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish;
import com.yy.udbauth.AuthSDK;
import com.yyproto.outlet.SignalServer;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import tv.athena.live.HostStart;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IBaseStartLiveComponentApi;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.IYYChannelComponentApi;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.request.callback.FailureBody;
import tv.athena.live.request.callback.PbCallback;
import tv.athena.live.request.callback.SuccessBody;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;
import tv.athena.live.signalapi.entity.AthSessEvent;
import tv.athena.live.signalapi.entity.AthSessMicEvent;
import tv.athena.live.signalapi.entity.AthSessRequest;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.base.BaseService;

/**
 * From the room: the base start-live component sends its start/end-live requests to the
 * server stand-in and answers their callbacks, and runs the signal session (join, mic queue,
 * leave) through the signal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStartLiveTest {
    /**
     * UID is the logged-in user, part of the room id, and the user expected at the top of the mic
     * queue.
     */
    private static final long UID = 61001L;
    /**
     * SID serves as both sid and ssid in every request and as the channel that is joined.
     */
    private static final long SID = 9001L;

    private Application app;
    private IAthProtoMgr protoMgr;
    private AthLiveRoomImpl room;
    private IBaseStartLiveComponentApi baseApi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ChannelSDKConfig channelConfig = new ChannelSDKConfig();
        channelConfig.setContext(app);
        channelConfig.setAppId("1001");
        LivePlatformSdk.getInstance().init(app, "1001", "game", channelConfig, null);
        AuthSDK.serverLogin(UID);
        // The tests later query this same proto manager through getSess().hasActiveSess().
        protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        protoMgr.init(app, new AthSDKParam.AppInfo());
        // the host hands the stream kit its configs, which start it, and turns its signal stack on
        HostStart.handKitConfigs(app);
        YLKEngine.getInstance().setInitProtoSDK();
        // idle runs only the tasks already due. waitFor then keeps advancing the looper until
        // BaseService reports ready, and setUp fails after 300 rounds.
        idle();
        waitFor(BaseService::isReady);

        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(UID);
        params.setRoomId("room-" + UID);
        // Only these two components are registered. The assertNotNull below fails setUp if the
        // room did not create the start-live one.
        params.setComponentConfig(new ComponentConfig.Builder()
                .addComponent(IYYChannelComponentApi.class)
                .addComponent(IBaseStartLiveComponentApi.class).build());
        room = new AthLiveRoomImpl(params);
        // idle follows activeOn so that any main-looper work it queued has run before the
        // component is fetched.
        room.activeOn(new HashMap<>(), null);
        idle();
        baseApi = room.getLiveRoomComponentApi(IBaseStartLiveComponentApi.class);
        assertNotNull(baseApi);
    }

    @After
    public void tearDown() {
        // Drains the main looper after the destroy, so no task from one test runs in the next.
        room.destroy();
        idle();
    }

    @Test
    public void startAndEndLiveAreAnswered() {
        // the live platform's start-live and end-live jobs (1 and 3 of service 1018) answer with
        // the channel the request named
        SignalServer.deploy(1018, 1, body -> {
            // Each handler parses the request body and echoes its sid. For example, sid "9001"
            // gives "started 9001", so the assertion shows that the sid arrived intact.
            Lpfm2ClientLivepublish.StartLiveResp response = new Lpfm2ClientLivepublish.StartLiveResp();
            response.baseResp = new Lpfm2ClientBase.BaseResp();
            response.baseResp.message = "started " + parse(new Lpfm2ClientLivepublish.StartLiveReq(), body).sid;
            return MessageNano.toByteArray(response);
        });
        SignalServer.deploy(1018, 3, body -> {
            Lpfm2ClientLivepublish.EndLiveResp response = new Lpfm2ClientLivepublish.EndLiveResp();
            response.baseResp = new Lpfm2ClientBase.BaseResp();
            response.baseResp.message = "ended " + parse(new Lpfm2ClientLivepublish.EndLiveReq(), body).sid;
            return MessageNano.toByteArray(response);
        });
        Lpfm2ClientLivepublish.StartLiveReq start = new Lpfm2ClientLivepublish.StartLiveReq();
        start.sid = String.valueOf(SID);
        start.ssid = String.valueOf(SID);
        // Answer marks done on failure too, so a failed call ends the wait at once, and the
        // assertion below then fails on a null response.
        Answer<Lpfm2ClientLivepublish.StartLiveResp> started = new Answer<>();
        baseApi.baseStartLive(start, started);
        waitFor(() -> started.done);
        assertEquals("started " + SID, started.response.baseResp.message);

        Lpfm2ClientLivepublish.EndLiveReq end = new Lpfm2ClientLivepublish.EndLiveReq();
        end.sid = String.valueOf(SID);
        end.ssid = String.valueOf(SID);
        Answer<Lpfm2ClientLivepublish.EndLiveResp> ended = new Answer<>();
        baseApi.baseEndLive(end, ended);
        waitFor(() -> ended.done);
        assertEquals("ended " + SID, ended.response.baseResp.message);
    }

    @Test
    public void signalSessionJoinMicQueueAndLeave() {
        Result<IAthLiveRoom.JoinResult> joined = new Result<>();
        // Joins with SID as both channel ids. Unlike the server calls, the signal answers are
        // checked after a single idle, so they must already be on the main looper.
        baseApi.joinSignalChannel(SID, SID, null, 1, 0, null, joined);
        idle();
        assertEquals(Integer.valueOf(IAthLiveRoom.JoinResult.RES_SUC), joined.result.getCode());
        assertTrue(protoMgr.getSess().hasActiveSess());

        Result<AthSessEvent.ERequestOperRes> topped = new Result<>();
        // Moving UID to the top of the mic queue is what makes it the first entry of the list
        // requested next.
        baseApi.micAdd2TopFirst(new AthSessRequest.SessAdd2TopFirstReq(SID, UID, 100), topped);
        idle();
        assertEquals(0, topped.result.mResCode);

        Result<AthSessMicEvent.ETSessMicSync> queue = new Result<>();
        baseApi.requestMicQueueList(SID, queue);
        idle();
        assertEquals(Long.valueOf(UID), queue.result.micList.get(0));

        // leaveSignalChannel takes no callback, so the end of the session is checked through the
        // proto manager.
        baseApi.leaveSignalChannel();
        idle();
        assertFalse(protoMgr.getSess().hasActiveSess());
    }

    @Test
    public void destroyingTheRoomLeavesTheJoinedSignalChannel() {
        Result<IAthLiveRoom.JoinResult> joined = new Result<>();
        baseApi.joinSignalChannel(SID, SID, null, 1, 0, null, joined);
        idle();
        assertTrue(protoMgr.getSess().hasActiveSess());

        // Destroying the room alone, without leaveSignalChannel, must end the signal session.
        room.destroy();
        idle();
        assertFalse(protoMgr.getSess().hasActiveSess());
    }

    @Test
    public void channelInfoUpdateBeforeJoiningIsRefused() {
        // This test never joins, so the request is refused through onDataNotAvailable and result
        // stays null.
        Result<AthSessEvent.ERequestOperRes> updated = new Result<>();
        baseApi.updateChInfo(new AthSessRequest.SessUpdateChInfoReq(SID, SID), updated);
        idle();

        assertNull(updated.result);
        assertEquals(Integer.valueOf(-1), updated.errorCode);
        assertEquals("YY signal server is not join", updated.desc);
    }

    /**
     * Records the last IDataCallback outcome, and a field left null shows which branch was not
     * called.
     */
    private static class Result<T> implements IDataCallback<T> {
        T result;
        Integer errorCode;
        String desc;

        @Override
        public void onDataLoaded(T result) {
            this.result = result;
        }

        @Override
        public void onDataNotAvailable(int errorCode, @NotNull String desc) {
            this.errorCode = errorCode;
            this.desc = desc;
        }
    }

    /**
     * done is volatile, so waitFor on the test thread sees a write made on another thread.
     * response is written before done, so it is visible once done reads true.
     */
    private static class Answer<T extends MessageNano> implements PbCallback<T> {
        volatile boolean done;
        T response;

        @Override
        public Channel getChannel() {
            return null;
        }

        @Override
        public void onMessageSuccess(@NotNull SuccessBody<T> response) {
            this.response = response.getRsp();
            done = true;
        }

        @Override
        public void onMessageFail(@NotNull FailureBody failureBody) {
            // A failure leaves response null but still ends the wait.
            done = true;
        }
    }

    /**
     * Runs the main looper's tasks that are due now without moving its clock forward, so delayed
     * posts stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
