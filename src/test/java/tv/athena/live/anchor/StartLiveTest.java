package tv.athena.live.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.athena.live.MainLooper.waitFor;
import static tv.athena.live.ServerRequests.parse;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientBase.BaseResp;
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.StartLiveReq;
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.StartLiveResp;
import com.yy.udbauth.AuthSDK;
import com.yyproto.outlet.SignalServer;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.concurrent.CopyOnWriteArrayList;

import protocol.stream_manager.nano.StreamAnchor2CThunder.GetStreamConfigReq;
import protocol.stream_manager.nano.StreamAnchor2CThunder.GetStreamConfigResp;
import protocol.stream_manager.nano.StreamAnchor2CThunder.StopInfo;
import protocol.stream_manager.nano.StreamAnchor2CThunder.StopStreamReq;
import protocol.stream_manager.nano.StreamAnchor2CThunder.StopStreamResp;
import protocol.stream_manager.nano.StreamAnchor2CThunder.StreamHeartBeatReq;
import protocol.stream_manager.nano.StreamAnchor2CThunder.StreamHeartBeatResp;
import tv.athena.live.HostStart;
import tv.athena.live.api.AbsLiveCallback;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.ILiveKitChannelComponentApi;
import tv.athena.live.api.IYYChannelComponentApi;
import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.api.LiveConstants;
import tv.athena.live.api.entity.ChannelNum;
import tv.athena.live.api.entity.LinkMicParam;
import tv.athena.live.api.entity.StartLiveParam;
import tv.athena.live.api.entity.StepResult;
import tv.athena.live.api.stream.DefaultPublisherEventHandlerEx;
import tv.athena.live.api.entity.ClientRole;
import tv.athena.live.api.stream.ILiveStreamForwardApi;
import tv.athena.live.api.stream.ILiveStreamPublishApi;
import tv.athena.live.api.stream.param.ForwardStreamParam;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;
import tv.athena.live.streamanagerchor.AnchorKit;
import tv.athena.live.streamanagerchor.bean.AudioState;
import tv.athena.live.streamanagerchor.bean.PreviewParams;
import tv.athena.live.streamanagerchor.bean.VideoState;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.model.CompatParam;
import tv.athena.live.streambase.model.LiveConfigAppKeys;
import tv.athena.live.streambase.model.YLKInitParams;
import tv.athena.live.streambase.services.base.BaseService;

/**
 * From the room: an anchor starts and stops live through IYYLiveComponentApi, whose steps
 * (signal channel join, mic mode, grab mic, start-live request, publish) run through the signal,
 * service and Thunder stand-ins; the stream server's configs (stream names, live qualities) are
 * deployed on the signal server as its operator would. The heartbeat timer's package is
 * instrumented so that its clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "tv.athena.live.streambase.trigger")
public class StartLiveTest {
    private static final long UID = 60001L;

    private final List<String> events = new CopyOnWriteArrayList<>();
    /** The stream server's configs for this app, by app key. */
    private final Map<String, String> held = new HashMap<>();
    private Application app;
    private IAthProtoMgr protoMgr;
    private AthLiveRoomImpl room;
    private IYYLiveComponentApi liveApi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the host app's version, sent in every stream request head
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ChannelSDKConfig channelConfig = new ChannelSDKConfig();
        channelConfig.setContext(app);
        channelConfig.setAppId("1001");
        LivePlatformSdk.getInstance().init(app, "1001", "game", channelConfig, null);
        // the signal SDK started and logged in; the host hands the stream kit its configs, which start it
        AuthSDK.serverLogin(UID);
        protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        protoMgr.init(app, new AthSDKParam.AppInfo());
        HostStart.handKitConfigs(app);
        // the stream server's configs for this app: the anchor's stream names and one live quality
        LiveConfigAppKeys keys = Env.instance().appKeys();
        held.put(keys.anchorStream, "{'stream':{'default':[{'type':1,'stream_name':'a" + UID + "','stream_group':'g"
                + UID + "'},{'type':2,'stream_name':'v" + UID + "'}]}}");
        held.put(keys.liveConfigThd, "{'thunder_anchor':{'livetype_map':{'0':'single'},'live_config':{'single':[{'key':1,"
                + "'isDefault':1,'width':720,'height':1280,'codeRate':1800,'frameRate':24,'thunder_pubmode':3,'name':'HD'}]}}}");
        deployStreamConfigs(held);
        YLKEngine.getInstance().setInitProtoSDK();
        idle();
        waitFor(BaseService::isReady);

        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(UID);
        params.setRoomId("room-" + UID);
        params.setComponentConfig(new ComponentConfig.Builder()
                .addComponent(IYYChannelComponentApi.class)
                .addComponent(ILiveKitChannelComponentApi.class)
                .addComponent(IYYLiveComponentApi.class).build());
        room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        idle();
        liveApi = room.getLiveRoomComponentApi(IYYLiveComponentApi.class);
        assertNotNull(liveApi);
    }

    @After
    public void tearDown() {
        room.destroy();
        idle();
    }

    /**
     * An audio live from the start: the steps run through the signal and service stand-ins, the
     * server accepts the start-live request, the media channel is joined as anchor and audio
     * publishing starts, so the live callback hears success. The Publisher gets the anchor's
     * stream names from the server and the engine publishes audio (first audio frame sent). The
     * live heartbeat goes out every 10 s and the
     * server answers it with code 0. stopLive rolls the steps back (audio publish and heartbeat
     * stopped, media and signal channels left) and ends the live on the server.
     */
    @Test
    public void audioLiveStartsThenStops() throws InterruptedException {
        final List<String> published = recordPublishing();
        StartLiveParam param = new StartLiveParam();
        param.setUid(UID);
        param.setChannelInfo(new ChannelNum("8001", "8002", 1));
        liveApi.startLive(param, new Recorder());
        waitFor(() -> events.contains("success") && published.size() >= 2);

        assertEquals("[start SignalJoinChannelStep, start SignalTplMicModeStep, start SignalGrabMicStep, "
                + "start StartLiveStep, start PublishStreamStep, success]", events.toString());
        assertEquals("[start 1, published 1]", published.toString());
        assertTrue(protoMgr.getSess().hasActiveSess());
        assertSame(AudioState.Publishing, liveApi.getPublisherApi().getAudioState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> heartbeatsAnswered() == 1);

        final List<String> stopped = new CopyOnWriteArrayList<>();
        liveApi.stopLive(new Recorder(stopped));
        waitFor(() -> stopped.contains("success"));
        idle();

        assertEquals("[start StopLiveStep, success]", stopped.toString());
        assertEquals("[start 1, published 1, stop 1]", published.toString());
        assertSame(AudioState.Idle, liveApi.getPublisherApi().getAudioState());
        assertFalse(protoMgr.getSess().hasActiveSess());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(200);
        idle();
        assertEquals(1, heartbeatsAnswered());
    }

    /**
     * A video live: the host brings the engine up and starts the camera preview; the start takes
     * the server's default live quality, gets the stream names and the engine publishes video
     * (first video frame sent); stopLive stops the video publish.
     */
    @Test
    public void videoLiveStartsThenStops() {
        final List<String> published = recordPublishing();
        YLKEngine.getInstance().setInitThunderBolt(true);
        liveApi.getCameraApi().startPreview(new PreviewParams(0, 0));
        StartLiveParam param = new StartLiveParam();
        param.setUid(UID);
        param.setChannelInfo(new ChannelNum("8001", "8002", 2));
        liveApi.startLive(param, new Recorder());
        waitFor(() -> events.contains("success") && published.size() >= 2);

        assertEquals("[start 2, published 2]", published.toString());
        assertSame(VideoState.Publishing, liveApi.getPublisherApi().getVideoState());

        final List<String> stopped = new CopyOnWriteArrayList<>();
        liveApi.stopLive(new Recorder(stopped));
        waitFor(() -> stopped.contains("success"));
        idle();

        assertEquals("[start 2, published 2, stop 2]", published.toString());
        assertSame(VideoState.Idle, liveApi.getPublisherApi().getVideoState());
    }

    /**
     * The stream server holds stream names for the anchor, but no default ones: the video publish
     * is reported as failed (reason 5) instead of never being answered.
     */
    @Test
    public void videoPublishFailsWithoutDefaultStreamNames() {
        held.put(Env.instance().appKeys().anchorStream, "{'stream':{'other':[{'type':2,'stream_name':'v" + UID + "'}]}}");
        final List<String> published = recordPublishing();
        YLKEngine.getInstance().setInitThunderBolt(true);
        liveApi.getCameraApi().startPreview(new PreviewParams(0, 0));
        StartLiveParam param = new StartLiveParam();
        param.setUid(UID);
        param.setChannelInfo(new ChannelNum("8001", "8002", 2));
        liveApi.startLive(param, new Recorder());
        waitFor(() -> published.contains("failed 2 5"));
    }

    /**
     * Stopping while the start is still running: the steps begun so far are rolled back (the
     * signal channel left), the start flow is cancelled (its pending join answer goes nowhere) and
     * the stop flow ends the live on the server, which the stop callback hears.
     */
    @Test
    public void stopWhileStartingRollsBackCancelsAndEndsLive() {
        StartLiveParam param = new StartLiveParam();
        param.setUid(UID);
        param.setChannelInfo(new ChannelNum("8301", "8301"));
        liveApi.startLive(param, new Recorder());
        final List<String> stopped = new CopyOnWriteArrayList<>();
        liveApi.stopLive(new Recorder(stopped));
        waitFor(() -> stopped.contains("success"));
        idle();

        assertEquals("[start StopLiveStep, success]", stopped.toString());
        assertEquals("[start SignalJoinChannelStep]", events.toString());
        assertFalse(protoMgr.getSess().hasActiveSess());
    }

    /**
     * The link-mic flow starts with StartLiveStep; without a channel the sid is "0", which the step
     * refuses with PARAM_INVALID before any request is sent.
     */
    @Test
    public void linkMicWithoutChannelIsRefusedAsInvalidParam() {
        LinkMicParam param = new LinkMicParam();
        param.setUid(UID);
        Recorder recorder = new Recorder();
        liveApi.startLiveLinkMic(param, recorder);
        idle();

        assertEquals("[start StartLiveStep, error StartLiveStep 7]", events.toString());
        assertEquals(Integer.valueOf(LiveConstants.StartLive.PARAM_INVALID), recorder.error.getOriginCode());
    }

    /**
     * The server refuses the start-live request of channel 8401: the flow stops at StartLiveStep
     * (step code 4, the server's code as origin code), publishing never starts, and the steps
     * begun before are rolled back (the signal channel left).
     */
    @Test
    public void refusedStartLiveStopsTheFlowAndRollsBack() {
        SignalServer.deploy(1018, 1, body -> {
            StartLiveResp response = new StartLiveResp();
            response.baseResp = new BaseResp();
            if (parse(new StartLiveReq(), body).sid.equals("8401")) {
                response.baseResp.code = 403;
            }
            return MessageNano.toByteArray(response);
        });
        final List<String> published = recordPublishing();
        StartLiveParam param = new StartLiveParam();
        param.setUid(UID);
        param.setChannelInfo(new ChannelNum("8401", "8401", 1));
        Recorder recorder = new Recorder();
        liveApi.startLive(param, recorder);
        waitFor(() -> recorder.error != null);
        idle();

        assertEquals("[start SignalJoinChannelStep, start SignalTplMicModeStep, start SignalGrabMicStep, "
                + "start StartLiveStep, error StartLiveStep 4]", events.toString());
        assertEquals(Integer.valueOf(403), recorder.error.getOriginCode());
        assertTrue(published.isEmpty());
        assertFalse(protoMgr.getSess().hasActiveSess());
    }

    /**
     * The link-mic variant joins no signal channel: StartLiveStep, then PublishStreamStep joins
     * the media channel and publishes audio; its heartbeat sends the link-mic heartbeat as well as
     * the live one. stopLiveLinkMic stops the publish and ends the live but stays in the media
     * channel (only a first-mic live leaves it).
     */
    @Test
    public void linkMicStartsThenStopsKeepingTheMediaChannel() {
        final List<String> published = recordPublishing();
        LinkMicParam param = new LinkMicParam();
        param.setUid(UID);
        param.setChannelInfo(new ChannelNum("8501", "8501", 1));
        liveApi.startLiveLinkMic(param, new Recorder());
        waitFor(() -> events.contains("success") && published.size() >= 2);

        assertEquals("[start StartLiveStep, start PublishStreamStep, success]", events.toString());
        assertFalse(protoMgr.getSess().hasActiveSess());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> logged("LinkMicHeartbeat", "sendLinkMicHeartbeat onMessageSuccess") == 1
                && logged("LinkMicHeartbeat", "sendStartLiveHeartbeat sendHeartbeat successful, code = 0") == 1);

        final List<String> stopped = new CopyOnWriteArrayList<>();
        liveApi.stopLiveLinkMic(new Recorder(stopped));
        waitFor(() -> stopped.contains("success"));
        idle();

        assertEquals("[start StopLiveStep, success]", stopped.toString());
        assertEquals("[start 1, published 1, stop 1]", published.toString());
        assertSame(Env.State.Joined,
                room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class).getYLKLive().getState());
    }

    /**
     * A video live forwarded to channel 9001: the stream heartbeat then carries a transfer to that
     * channel; stopping the forward asks the stream server to stop the transfer's audio and video
     * there, and the heartbeat no longer carries it.
     */
    @Test
    public void videoLiveForwardedToAnotherChannelThenStopped() {
        final AtomicReference<String> transfers = new AtomicReference<>("");
        final List<String> stopInfos = new CopyOnWriteArrayList<>();
        SignalServer.deploy(9700, 57, body -> {
            StreamHeartBeatReq request = parse(new StreamHeartBeatReq(), body);
            transfers.set(Arrays.stream(request.tranInfos).map(info -> info.toSidstr).collect(Collectors.joining(",")));
            StreamHeartBeatResp response = new StreamHeartBeatResp();
            response.head = request.head;
            return MessageNano.toByteArray(response);
        });
        SignalServer.deploy(9700, 55, body -> {
            StopStreamReq request = parse(new StopStreamReq(), body);
            for (StopInfo info : request.stopInfos) {
                stopInfos.add(info.toSidstr + " " + info.thunderStream.type);
            }
            StopStreamResp response = new StopStreamResp();
            response.head = request.head;
            return MessageNano.toByteArray(response);
        });
        final List<String> published = recordPublishing();
        YLKEngine.getInstance().setInitThunderBolt(true);
        liveApi.getCameraApi().startPreview(new PreviewParams(0, 0));
        StartLiveParam param = new StartLiveParam();
        param.setUid(UID);
        param.setChannelInfo(new ChannelNum("8601", "8601", 2));
        liveApi.startLive(param, new Recorder());
        waitFor(() -> events.contains("success") && published.size() >= 2);

        ILiveStreamForwardApi forwardApi = liveApi.getLiveStreamForwardApi();
        ForwardStreamParam forward = new ForwardStreamParam();
        forward.setChannelNum(Collections.singletonList(new ChannelNum("9001", "9001")));
        assertEquals(0, forwardApi.startForwardChannels(forward));
        waitFor(() -> transfers.get().contains("9001"));

        forwardApi.stopForwardChannels(Collections.singletonList(new ChannelNum("9001", "9001")), true);
        waitFor(() -> stopInfos.size() == 2);
        assertEquals("[9001 2, 9001 1]", stopInfos.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !transfers.get().contains("9001"));
    }

    /**
     * Audio group publishing from the audience role in a media channel: the publish API asks for
     * the anchor role and starts the group publish once the role has changed; the engine publishes
     * it (stream type 3) in the audio group mode asked for, and stopAudioGroupPublish stops it.
     */
    @Test
    public void audioGroupPublishWaitsForTheAnchorRole() {
        final List<String> published = recordPublishing();
        ILiveStreamPublishApi publishApi = liveApi.getLiveStreamPublishApi();
        ILiveKitChannelComponentApi media = room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class);
        publishApi.joinMediaChannel(UID, "8701", "8701");
        waitFor(() -> media.getYLKLive().getState() == Env.State.Joined);
        assertSame(ClientRole.AUDIENCE, media.getClientRole());

        assertEquals(0, publishApi.startAudioGroupPublish(YLKLive.MediaMode.ONLY_AUDIO));
        waitFor(() -> published.size() >= 2);
        assertEquals("[start 3, published 3]", published.toString());
        assertSame(ClientRole.ANCHOR, media.getClientRole());
        assertTrue(publishApi.isAudioGroupPublishMode());

        publishApi.stopAudioGroupPublish();
        idle();
        assertEquals("[start 3, published 3, stop 3]", published.toString());
    }

    private class Recorder extends AbsLiveCallback {
        private final List<String> into;
        private volatile StepResult error;

        Recorder() {
            this(events);
        }

        Recorder(List<String> into) {
            this.into = into;
        }

        @Override
        public void onStepStart(@NotNull String stepName) {
            into.add("start " + stepName);
        }

        @Override
        public void onStepError(@NotNull String stepName, int athCode, @NotNull String athMsg, StepResult stepResult) {
            error = stepResult;
            into.add("error " + stepName + " " + athCode);
        }

        @Override
        public void onSuccess() {
            into.add("success");
        }
    }

    private List<String> recordPublishing() {
        final List<String> published = new CopyOnWriteArrayList<>();
        liveApi.getLiveStreamPublishApi().addPublisherEventHandler(new DefaultPublisherEventHandlerEx() {
            @Override
            public void onStartPublish(int streamType) {
                published.add("start " + streamType);
            }

            @Override
            public void onStopPublish(int streamType) {
                published.add("stop " + streamType);
            }

            @Override
            public void onPublishSuccess(int streamType) {
                published.add("published " + streamType);
            }

            @Override
            public void onPublishFailed(int streamType, int code, String message) {
                published.add("failed " + streamType + " " + code);
            }
        });
        return published;
    }

    /**
     * The host turns the camera flash on through the camera API: the API then reports the torch as on.
     */
    @Test
    public void cameraFlashModeIsReportedAsTorchState() {
        YLKEngine.getInstance().setInitThunderBolt(true);
        liveApi.getCameraApi().startPreview(new PreviewParams(0, 0));
        liveApi.getCameraApi().setCameraFlashMode(true);
        assertTrue(liveApi.getCameraApi().isCameraTorchOn());
    }

    /**
     * The host moves the stream kit to app 2002, for which the stream server holds no live config
     * and nothing is cached: the live config is asked for once, not again and again.
     */
    @Test
    public void liveConfigMissingOnServerIsNotAskedForOverAndOver() {
        final String liveConfigKey = Env.instance().appKeys().liveConfigThd;
        final AtomicInteger asked = new AtomicInteger();
        SignalServer.deploy(9700, 51, body -> {
            GetStreamConfigReq request = parse(new GetStreamConfigReq(), body);
            if (Arrays.asList(request.appkeys).contains(liveConfigKey)) {
                asked.incrementAndGet();
            }
            GetStreamConfigResp response = new GetStreamConfigResp();
            response.head = request.head;
            response.config = new HashMap<>();
            return MessageNano.toByteArray(response);
        });
        AnchorKit.INSTANCE.init(new YLKInitParams(app, 2002, 0, false, "app", "game", "1.0", new CompatParam()));
        waitFor(() -> asked.get() >= 1);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(1, asked.get());
    }

    /**
     * The server's stream-config job (service 9700, job 51) as its operator deploys it: it answers
     * each requested app key it holds a config for.
     */
    private static void deployStreamConfigs(Map<String, String> held) {
        SignalServer.deploy(9700, 51, body -> {
            GetStreamConfigReq request = parse(new GetStreamConfigReq(), body);
            GetStreamConfigResp response = new GetStreamConfigResp();
            response.head = request.head;
            response.config = new HashMap<>();
            for (String key : request.appkeys) {
                if (held.containsKey(key)) {
                    // the configs are written above with ' for "
                    response.config.put(key, held.get(key).replace('\'', '"'));
                }
            }
            return MessageNano.toByteArray(response);
        });
    }

    private static long heartbeatsAnswered() {
        return logged("StartLiveHeartbeat", "sendHeartbeat successful, code = 0");
    }

    /** How many log lines of the given heartbeat begin with the given text. */
    private static long logged(String heartbeat, String text) {
        return ShadowLog.getLogsForTag("AthLive " + heartbeat + " lhb==").stream()
                .filter(item -> item.msg.startsWith(text)).count();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
