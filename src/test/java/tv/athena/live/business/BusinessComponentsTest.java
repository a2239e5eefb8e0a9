/*
 * Robolectric tests that start the live platform SDK in setUp, build a room with whichever
 * component APIs a test names, and drive those components through functions deployed on
 * LocalServiceServer or broadcasts and unicasts pushed through it. The main looper is idled after
 * each call, so requests, answers and listener callbacks run before the assertions. startLive is
 * the shared step for tests that need a live sid (LIVE_SID), and the live flag it sets tells
 * tearDown to end that live before destroying the room. The tests cover the watch, room info (both
 * versions), link-mic and broadcast components, line preloading and the engine's multi-video
 * layout.
 */
package tv.athena.live.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.athena.live.ServerRequests.parse;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yy.liveplatform.proto.nano.LpfLiveinfo;
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect;
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate;
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2;
import com.yy.liveplatform.proto.nano.LpfMedia;
import com.yy.liveplatform.proto.nano.LpfUser;
import com.google.protobuf.nano.MessageNano;
import com.thunder.livesdk.ThunderEngine;
import com.thunder.livesdk.ThunderMultiVideoViewParam;
import com.yy.transvod.player.VodPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import tv.athena.core.axis.Axis;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.api.ServiceSDKConfig;
import tv.athena.live.api.broadcast.IBroadcastComponentApi;
import tv.athena.live.api.broadcast.bean.StartLiveParams;
import tv.athena.live.api.link_mic.ILinkMicApi;
import tv.athena.live.api.roominfo.MicInfo;
import tv.athena.live.api.roominfo.RoomInfoApi;
import tv.athena.live.api.roominfo.RoomInfoWrapper;
import tv.athena.live.api.link_mic.ILinkMicService;
import tv.athena.live.api.roominfov2.RoomInfoV2Api;
import tv.athena.live.api.videoarea.VideoPositionWrapper;
import tv.athena.live.api.wath.AudienceCDNStatus;
import tv.athena.live.api.wath.LiveStatus;
import tv.athena.live.api.wath.MediaProtocol;
import tv.athena.live.api.wath.MediaType;
import tv.athena.live.api.wath.WatchComponentApi;
import tv.athena.live.api.wath.bean.LineStreamInfo;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.player.AbsMediaPlayerEventHandler;
import tv.athena.live.player.IAthLiveMediaPlayer;
import tv.athena.live.player.bean.PlayerStatisticsInfo;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewCoordinate;
import tv.athena.service.api.LocalServiceServer;

/**
 * Business components listed in the room's ComponentConfig are built through their
 * providers and answer from the room.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessComponentsTest {
    /**
     * Serves as the service login uid and the room uid, and takeMic gets it as a string.
     */
    private static final long UID = 52001L;
    /** The sid the live platform hands out to a started live; its media room has the same id. */
    private static final long LIVE_SID = 7001L;

    /**
     * Built by newRoom in each test; it stays null if a test fails before that, so tearDown checks
     * it.
     */
    private AthLiveRoomImpl room;
    /**
     * Set only after startLive has seen the start answered with 0, so tearDown ends only a live
     * that really started.
     */
    private boolean live;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LivePlatformConfig config = new LivePlatformConfig();
        config.setCompAppId("1001");
        config.setMediaConfig(new MediaSDKConfig.Builder().setAppId("1001").setContext(app).build());
        config.setChannelConfig(new ChannelSDKConfig());
        ServiceSDKConfig service = new ServiceSDKConfig();
        service.setLoginUid(String.valueOf(UID));
        service.setNeedInitService(true);
        config.setServiceSDKConfig(service);
        LivePlatformSdk.getInstance().init(config);
        // Flushes the init work queued on the main looper before any test builds its room.
        idle();
    }

    @After
    public void tearDown() {
        if (live) {
            // The live is ended with null callbacks before the room is destroyed, so no answer is
            // awaited here.
            room.getLiveRoomComponentApi(IBroadcastComponentApi.class).stopLive(null, null);
        }
        if (room != null) {
            room.destroy();
            idle();
        }
    }

    /**
     * Each given component class is added in the order passed, then the room is activated with an
     * empty map and null, and the looper is idled so its components are built before the caller
     * looks them up.
     */
    private AthLiveRoomImpl newRoom(Class<?>... apis) {
        ComponentConfig.Builder builder = new ComponentConfig.Builder();
        for (Class<?> api : apis) {
            // The raw cast lets each Class<?> through to addComponent whatever generic bound it
            // declares.
            builder.addComponent((Class) api);
        }
        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(UID);
        params.setRoomId("room-" + UID);
        params.setComponentConfig(builder.build());
        room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        idle();
        return room;
    }

    /**
     * The anchor starts a live through the broadcast component: the live platform hands out the
     * live's sid and media token, and the media room of that sid is joined.
     */
    private void startLive() {
        // The lpfMedia startLive function answers with LIVE_SID and a token, so the broadcast
        // component joins the media room 7001.
        LocalServiceServer.deploy("lpfMedia", "startLive", request -> {
            LpfMedia.StartLiveResp resp = new LpfMedia.StartLiveResp();
            resp.sid = LIVE_SID;
            resp.token = "media-token";
            return MessageNano.toByteArray(resp);
        });
        final List<Object> answers = new ArrayList<>();
        room.getLiveRoomComponentApi(IBroadcastComponentApi.class).startLive(new StartLiveParams("my live", "", "", 1, 2,
                new IDataCallback<Integer>() {
                    @Override
                    public void onDataLoaded(Integer result) {
                        answers.add(result);
                    }

                    @Override
                    public void onDataNotAvailable(int errorCode, String desc) {
                        answers.add(errorCode + ":" + desc);
                    }
                }, null, 0));
        idle();
        // Exactly one answer, 0 from onDataLoaded; a failed start fails the test here, before live
        // is set.
        assertEquals(List.of(0), answers);
        live = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roomInfoV2BroadcastReachesWatchMicAndLineListeners() {
        newRoom(WatchComponentApi.class, RoomInfoV2Api.class, IBroadcastComponentApi.class);
        WatchComponentApi watchApi = room.getLiveRoomComponentApi(WatchComponentApi.class);
        assertNotNull(watchApi);
        startLive();

        final List<String> micEvents = new ArrayList<>();
        final List<AudienceCDNStatus> cdnStatus = new ArrayList<>();
        final List<Integer> liveBzTypes = new ArrayList<>();
        // Each listener is set up in a Kotlin builder lambda; returning Unit.INSTANCE satisfies
        // the Kotlin function type when it is called from Java.
        watchApi.setMicInfoListener(listener -> {
            listener.onStreamChange((position, liveStatus, mediaType, line) -> {
                micEvents.add(position + ":" + liveStatus + ":" + line.getStreamUrls().get(0));
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        watchApi.setLineStreamInfoListener(listener -> {
            listener.onAudienceCDNStatus(status -> {
                cdnStatus.add(status);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        watchApi.setRoomInfoListener(listener -> {
            listener.onLiveBzTypeChange(type -> {
                liveBzTypes.add(type);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });

        // the mic listener replays the cached room info on the main looper
        idle();

        // One mic at position 1, held by user 777, whose stream room id equals the live's sid; the
        // URL asserted below is built from that room id and uid.
        LpfLiveroomtemplateV2.LiveInterconnectStreamInfo mic = new LpfLiveroomtemplateV2.LiveInterconnectStreamInfo();
        mic.positionInfo = new LpfLiveinterconnect.PositionInfo();
        mic.positionInfo.position = 1;
        mic.positionInfo.positionStatus = 1;
        mic.user = new LpfUser.UserInfo();
        mic.user.uid = 777L;
        mic.sid = 9L;
        mic.streamRoomId = String.valueOf(LIVE_SID);
        // A liveStatus of 1 is reported to the mic listener as LiveStatus.LIVING.
        mic.liveStatus = 1;
        LpfLiveroomtemplateV2.LiveRoomInfoV2 info = new LpfLiveroomtemplateV2.LiveRoomInfoV2();
        info.channelInfo = new LpfLiveinfo.ChannelLiveInfo();
        // The broadcast's stream room id matches the started live's, so it is not dropped (see
        // roomInfoV2OfAnotherStreamRoomIsDropped).
        info.channelInfo.streamRoomId = String.valueOf(LIVE_SID);
        info.liveBzType = 3;
        info.audienceCdnStatus = 1;
        info.liveInterconnectStreamInfos = new LpfLiveroomtemplateV2.LiveInterconnectStreamInfo[]{mic};
        LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2 broadcast = new LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2();
        broadcast.liveRoomInfo = info;
        // Timestamp of the pushed broadcast, set to 100.
        broadcast.timestamp = 100L;

        LocalServiceServer.pushBroadcast("lpfLiveRoomTemplateV2", "updateLiveRoomInfoBroadcastV2",
                MessageNano.toByteArray(broadcast));
        idle();

        // One stream change, for the one mic in the pushed info.
        assertEquals(1, micEvents.size());
        assertEquals("1:" + LiveStatus.LIVING + ":thunder://" + LIVE_SID + "/777/", micEvents.get(0));
        // The liveBzType 3 set on the info reaches the room info listener unchanged.
        assertEquals(Integer.valueOf(3), liveBzTypes.get(0));
        // WAIT from the room info, then END: no line strategy is configured
        assertSame(AudienceCDNStatus.WAIT, cdnStatus.get(0));
        // The watch API keeps the mic from the broadcast, so its mic list has one entry.
        assertEquals(1, watchApi.getMicInfos().size());
    }

    @Test
    public void roomInfoV2OfAnotherStreamRoomIsDropped() {
        newRoom(WatchComponentApi.class, RoomInfoV2Api.class, IBroadcastComponentApi.class);
        WatchComponentApi watchApi = room.getLiveRoomComponentApi(WatchComponentApi.class);
        startLive();
        final List<Integer> liveBzTypes = new ArrayList<>();
        watchApi.setRoomInfoListener(listener -> {
            listener.onLiveBzTypeChange(type -> {
                liveBzTypes.add(type);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        // The broadcast names stream room "other", which differs from the live's "7001".
        LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2 broadcast = new LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2();
        broadcast.liveRoomInfo = new LpfLiveroomtemplateV2.LiveRoomInfoV2();
        broadcast.liveRoomInfo.channelInfo = new LpfLiveinfo.ChannelLiveInfo();
        broadcast.liveRoomInfo.channelInfo.streamRoomId = "other";
        broadcast.liveRoomInfo.liveBzType = 5;

        LocalServiceServer.pushBroadcast("lpfLiveRoomTemplateV2", "updateLiveRoomInfoBroadcastV2",
                MessageNano.toByteArray(broadcast));
        idle();

        // The whole broadcast is dropped, so its liveBzType of 5 never reaches the listener.
        assertTrue(liveBzTypes.isEmpty());
    }

    @Test
    public void linkMicRequestIsAnsweredAndUnicastReachesServiceListener() {
        newRoom(ILinkMicApi.class);
        ILinkMicApi linkMicApi = room.getLiveRoomComponentApi(ILinkMicApi.class);
        assertNotNull(linkMicApi);
        // the server answers the apply it read: channel, anchor, business type and operation
        final List<String> applies = new ArrayList<>();
        LocalServiceServer.deploy("lpfMedia", "applyConnect", request -> {
            // The server parses the request body to check which fields the component filled in.
            LpfLiveinterconnect.ApplyConnectReq apply = parse(new LpfLiveinterconnect.ApplyConnectReq(), request);
            applies.add(apply.sid + " " + apply.anchorUid + " " + apply.businessType + " " + apply.opType);
            return MessageNano.toByteArray(new LpfLiveinterconnect.ApplyConnectResp());
        });

        final List<Object> answers = new ArrayList<>();
        // Worked example: arguments 1001, 1 and sid 9 come out at the server as sid 9, anchorUid
        // 1001, businessType 1; opType is not passed here and reads 0.
        linkMicApi.applyConnectReq(1001L, 1, 9L, new IDataCallback<LpfLiveinterconnect.ApplyConnectResp>() {
            @Override
            public void onDataLoaded(LpfLiveinterconnect.ApplyConnectResp result) {
                answers.add(result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String desc) {
                answers.add(errorCode);
            }
        });
        idle();
        // The request reached the server exactly once, with the values traced above.
        assertEquals(List.of("9 1001 1 0"), applies);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof LpfLiveinterconnect.ApplyConnectResp);

        final List<LpfLiveinterconnect.InviteLiveInterconnectUnicast> invites = new ArrayList<>();
        // The link-mic service is looked up through Axis, not through the room; it is the service
        // that receives unicasts for its listeners.
        ILinkMicService service = Axis.Companion.getService(ILinkMicService.class);
        assertNotNull(service);
        ILinkMicService.LinkMicUnicastListener listener = new ILinkMicService.LinkMicUnicastListener() {
            @Override
            public void onInviteLiveInterconnect(LpfLiveinterconnect.InviteLiveInterconnectUnicast info) {
                invites.add(info);
            }

            @Override
            public void onInviteLiveInterconnectResult(LpfLiveinterconnect.InviteLiveInterconnectResultUnicast info) {
            }

            @Override
            public void onLiveInterconnectEnd(LpfLiveinterconnect.LiveInterconnectEndUnicast info) {
            }

            @Override
            public void onApplyConnectListUpdated(LpfLiveinterconnect.ApplyConnectUpdateUnicast info) {
            }
        };
        service.addLinkMicUnicastListener(listener);
        LpfLiveinterconnect.InviteLiveInterconnectUnicast unicast = new LpfLiveinterconnect.InviteLiveInterconnectUnicast();
        // A non-default field, so the assertion can tell that the delivered message is the one
        // that was pushed.
        unicast.isCancelInvite = true;
        LocalServiceServer.pushUnicast("lpfMedia", "inviteLiveInterconnectUnicast", MessageNano.toByteArray(unicast));
        idle();
        // Removed once the push has been delivered, so the listener does not stay on the service
        // after the test.
        service.removeLinkMicUnicastListener(listener);

        assertEquals(1, invites.size());
        assertTrue(invites.get(0).isCancelInvite);
    }

    @Test
    public void linkMicUnicastReachesEveryListenerWhenOneRemovesItself() {
        newRoom(ILinkMicApi.class);
        final ILinkMicService service = Axis.Companion.getService(ILinkMicService.class);
        final List<String> got = new ArrayList<>();
        // A local listener class that records its name on an invite, so the order of delivery can
        // be checked.
        class Listener implements ILinkMicService.LinkMicUnicastListener {
            private final String name;

            Listener(String name) {
                this.name = name;
            }

            @Override
            public void onInviteLiveInterconnect(LpfLiveinterconnect.InviteLiveInterconnectUnicast info) {
                got.add(name);
                // a one-shot listener leaves as soon as it got its invite
                service.removeLinkMicUnicastListener(this);
            }

            @Override
            public void onInviteLiveInterconnectResult(LpfLiveinterconnect.InviteLiveInterconnectResultUnicast info) {
            }

            @Override
            public void onLiveInterconnectEnd(LpfLiveinterconnect.LiveInterconnectEndUnicast info) {
            }

            @Override
            public void onApplyConnectListUpdated(LpfLiveinterconnect.ApplyConnectUpdateUnicast info) {
            }
        }
        // Two listeners added in order; the first one removes itself from the service while the
        // unicast is being delivered.
        service.addLinkMicUnicastListener(new Listener("first"));
        service.addLinkMicUnicastListener(new Listener("second"));

        LocalServiceServer.pushUnicast("lpfMedia", "inviteLiveInterconnectUnicast",
                MessageNano.toByteArray(new LpfLiveinterconnect.InviteLiveInterconnectUnicast()));
        idle();

        // Both listeners got the one invite, in the order they were added, even though the first
        // removed itself during delivery.
        assertEquals(List.of("first", "second"), got);
    }

    @Test
    public void takeMicWithoutSidAnswersTheCaller() {
        newRoom(ILinkMicApi.class);
        final List<Integer> codes = new ArrayList<>();
        // No live has been started, so the room has no sid; both callbacks write to codes, so
        // whichever one answers is recorded.
        room.getLiveRoomComponentApi(ILinkMicApi.class).takeMic(String.valueOf(UID), true, 1, new IDataCallback<Integer>() {
            @Override
            public void onDataLoaded(Integer result) {
                codes.add(result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String desc) {
                codes.add(errorCode);
            }
        });
        idle();
        // The caller is still answered, with -1000.
        assertEquals(List.of(-1000), codes);
    }

    @Test
    public void startLiveAnsweredWithoutSidFailsToTheCaller() {
        newRoom(IBroadcastComponentApi.class);
        // the live platform answers code 0 but hands out no sid
        LocalServiceServer.deploy("lpfMedia", "startLive", request -> {
            LpfMedia.StartLiveResp resp = new LpfMedia.StartLiveResp();
            // Only the token is set; sid keeps the protobuf default of 0.
            resp.token = "media-token";
            return MessageNano.toByteArray(resp);
        });
        final List<Object> answers = new ArrayList<>();
        room.getLiveRoomComponentApi(IBroadcastComponentApi.class).startLive(new StartLiveParams("my live", "", "", 1, 2,
                new IDataCallback<Integer>() {
                    @Override
                    public void onDataLoaded(Integer result) {
                        answers.add(result);
                    }

                    @Override
                    public void onDataNotAvailable(int errorCode, String desc) {
                        answers.add(errorCode);
                    }
                }, null, 0));
        idle();
        // A start answered without a sid reaches the caller as -1.
        assertEquals(List.of(-1), answers);
    }

    /**
     * An FLV line of the live's stream room whose given url is its only stream URL; the other
     * constructor values are the same for every line.
     */
    private static LineStreamInfo flvLine(String url) {
        return new LineStreamInfo(0, String.valueOf(LIVE_SID), new ArrayList<>(), MediaType.MT_AV, MediaProtocol.FLV,
                List.of(url), "hd", 1280, 720, 1500, 25, null, false, 0);
    }

    @Test
    public void preloadedLineSetOnAContainerWithAPlayerPlaysThere() {
        newRoom(WatchComponentApi.class);
        WatchComponentApi watchApi = room.getLiveRoomComponentApi(WatchComponentApi.class);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // Statistics with 0 and nulls, only passed through to setBlitzMediaPlayer.
        PlayerStatisticsInfo stats = new PlayerStatisticsInfo(0, null, null, null, null, null, null, null, null, null, null);
        final List<String> failed = new ArrayList<>();
        AbsMediaPlayerEventHandler handler = new AbsMediaPlayerEventHandler() {
            @Override
            public void onPlayerError(IAthLiveMediaPlayer player, int what, int extra, String url) {
                failed.add(url);
            }
        };
        // The container first gets a player on line a, then line b is preloaded.
        watchApi.setBlitzMediaPlayer(container, flvLine("http://cdn/a.flv"), false, stats, false, handler);
        watchApi.startPreload(flvLine("http://cdn/b.flv"));
        // the container already has its player: it switches to the preloaded line
        watchApi.setBlitzMediaPlayer(container, flvLine("http://cdn/b.flv"), false, stats, false, handler);
        idle();

        // Fails the player of URL b with 1002, 0; the error handler is expected to hear it for
        // that URL only.
        VodPlayer.failUrl("http://cdn/b.flv", 1002, 0);
        idle();
        // Only b is reported, so the player in the container is playing the preloaded line b and
        // not line a.
        assertEquals(List.of("http://cdn/b.flv"), failed);
    }

    @Test
    public void linkMicApplyWithoutSidFailsWithoutRequest() {
        newRoom(ILinkMicApi.class);
        ILinkMicApi linkMicApi = room.getLiveRoomComponentApi(ILinkMicApi.class);
        final List<Integer> codes = new ArrayList<>();
        // A sid of 0 stands for no channel; no applyConnect function is deployed for this test.
        linkMicApi.applyConnectReq(1001L, 1, 0L, new IDataCallback<LpfLiveinterconnect.ApplyConnectResp>() {
            @Override
            public void onDataLoaded(LpfLiveinterconnect.ApplyConnectResp result) {
                codes.add(0);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String desc) {
                codes.add(errorCode);
            }
        });
        // Checked without idling: the failure is answered synchronously, before any request would
        // be sent.
        assertEquals(1, codes.size());
        // A missing sid is answered with -1000, the same code that takeMic gives without a sid.
        assertEquals(Integer.valueOf(-1000), codes.get(0));
    }

    @Test
    public void roomInfoBroadcastOfTheRoomSidReachesListener() {
        newRoom(RoomInfoApi.class, IBroadcastComponentApi.class);
        RoomInfoApi roomInfoApi = room.getLiveRoomComponentApi(RoomInfoApi.class);
        assertNotNull(roomInfoApi);
        final List<String> changes = new ArrayList<>();
        // Registered before startLive so that the sid change caused by starting the live is seen
        // as well.
        roomInfoApi.addRoomInfoListener(new RoomInfoApi.RoomInfoListener() {
            @Override
            public void onRoomInfoStatusChange(RoomInfoWrapper wrapper) {
                changes.add(wrapper.getSid() + ":" + wrapper.getTitle());
            }

            @Override
            public void onRoomInfoChange(MicInfo micInfo) {
            }
        });
        // the started live's sid: the sid observer queries the room info (answered without a room)
        // and reports the new sid
        startLive();
        // The first change carries the new sid 7001 and no title, so it prints "7001:null".
        assertEquals(LIVE_SID + ":null", changes.get(0));

        LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast broadcast = new LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast();
        broadcast.timestamp = 10L;
        broadcast.liveRoomInfo = new LpfLiveroomtemplate.LiveRoomInfo();
        // The broadcast is for the room's own sid, 7001.
        broadcast.liveRoomInfo.sid = LIVE_SID;
        broadcast.liveRoomInfo.anchorUid = 88L;
        broadcast.liveRoomInfo.channelInfo = new LpfLiveinfo.ChannelLiveInfo();
        broadcast.liveRoomInfo.channelInfo.title = "hello";
        LocalServiceServer.pushBroadcast("lpfLiveRoomTemplate", "updateLiveRoomInfoBroadcast", MessageNano.toByteArray(broadcast));
        idle();

        // The last change is read because earlier entries come from the sid change when the live
        // started; it now carries the broadcast title "hello".
        assertEquals(LIVE_SID + ":hello", changes.get(changes.size() - 1));
    }

    @Test
    public void broadcastStopLiveAndPermissionAreAnswered() {
        newRoom(IBroadcastComponentApi.class);
        IBroadcastComponentApi broadcastApi = room.getLiveRoomComponentApi(IBroadcastComponentApi.class);
        assertNotNull(broadcastApi);
        // the live platform's lpfMedia functions, each noting the request it read
        final List<String> requests = new ArrayList<>();
        LocalServiceServer.deploy("lpfMedia", "checkLivePermission", request -> {
            // Records the liveBzType the server read, to check that the 3 passed below is sent.
            requests.add("checkLivePermission " + parse(new LpfMedia.CheckLivePermissionReq(), request).liveBzType);
            return MessageNano.toByteArray(new LpfMedia.CheckLivePermissionResp());
        });
        LocalServiceServer.deploy("lpfMedia", "endLive", request -> {
            requests.add("endLive");
            return MessageNano.toByteArray(new LpfMedia.EndLiveResp());
        });
        final List<Object> answers = new ArrayList<>();
        broadcastApi.checkLivePermission(3, new IDataCallback<LpfMedia.CheckLivePermissionResp>() {
            @Override
            public void onDataLoaded(LpfMedia.CheckLivePermissionResp result) {
                answers.add(result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String desc) {
                answers.add(errorCode);
            }
        });
        // Called with no live started and null as its first argument; the endLive request is still
        // sent.
        broadcastApi.stopLive(null, new IDataCallback<LpfMedia.EndLiveResp>() {
            @Override
            public void onDataLoaded(LpfMedia.EndLiveResp result) {
                answers.add(result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String desc) {
                answers.add(errorCode);
            }
        });
        // A single idle runs both queued requests and both answers.
        idle();

        // The requests reach the server in call order: the permission check first, then endLive.
        assertEquals(List.of("checkLivePermission 3", "endLive"), requests);
        assertEquals(2, answers.size());
        assertTrue(answers.get(0) instanceof LpfMedia.CheckLivePermissionResp);
        assertTrue(answers.get(1) instanceof LpfMedia.EndLiveResp);
    }

    @Test
    public void changeLiveMediaTypeWithoutSidFails() {
        newRoom(IBroadcastComponentApi.class);
        IBroadcastComponentApi broadcastApi = room.getLiveRoomComponentApi(IBroadcastComponentApi.class);
        final List<Integer> codes = new ArrayList<>();
        // No live has been started, so the room has no sid to change the media type of.
        broadcastApi.changeLiveMediaType(LpfLiveinterconnect.MT_AUD, new IDataCallback<LpfMedia.UpdateMediaTypeResp>() {
            @Override
            public void onDataLoaded(LpfMedia.UpdateMediaTypeResp result) {
                codes.add(0);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String desc) {
                codes.add(errorCode);
            }
        });
        // Checked without idling: the answer is given synchronously.
        assertEquals(1, codes.size());
        assertEquals(Integer.valueOf(-1), codes.get(0));
    }

    /**
     * Builds a position wrapper from index, x, width and height; y is left at its default.
     */
    private static VideoPositionWrapper position(int index, int x, int width, int height) {
        AthThunderMultiVideoViewCoordinate coordinate = new AthThunderMultiVideoViewCoordinate();
        coordinate.mIndex = index;
        coordinate.mX = x;
        coordinate.mWidth = width;
        coordinate.mHeight = height;
        return new VideoPositionWrapper(coordinate);
    }

    @Test
    public void twoRemoteVideosAreLaidOutByTheEngineInTheHostContainer() {
        newRoom(WatchComponentApi.class);
        WatchComponentApi watchApi = room.getLiveRoomComponentApi(WatchComponentApi.class);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ArrayList<VideoPositionWrapper> videos = new ArrayList<>();
        // Worked example: two 360x640 videos side by side at x 0 and x 360 fill the 720-wide
        // background set below.
        videos.add(position(0, 0, 360, 640));
        videos.add(position(1, 360, 360, 640));
        // The bitmap's size is not checked; only its identity is compared with what the engine
        // receives.
        Bitmap background = Bitmap.createBitmap(72, 64, Bitmap.Config.ARGB_8888);

        // A single call lays out both videos, the background position and bitmap, and the host
        // container.
        watchApi.updateMultiVideoViewLayoutParam(videos, position(0, 0, 720, 640), background, container);

        ThunderMultiVideoViewParam layout = ThunderEngine.getCurrentEngine().getMultiVideoViewLayout();
        assertEquals(1, container.getChildCount());
        // The engine's layout view is the one child that was added to the host container.
        assertSame(container.getChildAt(0), layout.mView);
        assertEquals(2, layout.mVideoViewPositions.size());
        // The positions reach the engine in the order given, with their index, x and height kept.
        assertEquals(0, layout.mVideoViewPositions.get(0).mIndex);
        assertEquals(1, layout.mVideoViewPositions.get(1).mIndex);
        assertEquals(360, layout.mVideoViewPositions.get(1).mX);
        assertEquals(640, layout.mVideoViewPositions.get(1).mHeight);
        assertEquals(720, layout.mBgViewPosition.mWidth);
        assertSame(background, layout.mBgBitmap);
    }
}
