/*
 * Feeds stream broadcasts into OnStreamsBroadcastingV2 through the signal push path. setUp
 * initialises the engine, starts the signal SDK and joins channel 9101/9102 as uid 50003. Each
 * test then registers a handler with listen and pushes a StreamManagerNotifyMessage with push,
 * which flushes the main looper so the handler's callbacks have run before the assertions read
 * heard. tearDown unregisters the handler before leaving the channel.
 */
package tv.athena.live.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.yyproto.outlet.SignalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.streamaudience.audience.monitor.AcceptanceRulesV2;
import tv.athena.live.streamaudience.audience.services.OnStreamsBroadcastingV2;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzInfoKey;
import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streamaudience.model.TransConfig;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.model.CompatParam;
import tv.athena.live.streambase.model.YLKInitParams;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Mob;

/**
 * A stream broadcast the server pushes reaches the handler registered with Service for its
 * service type and numbers: the one for the joined channel is taken (its accepted streams become
 * the audience's LiveInfo; with no acceptance rules yet it asks for the streams again, from the
 * version it has to the broadcast's), the one for another channel is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamBroadcastTest {
    /**
     * Holds the callback trace: "query cur -> bc" for a stream re-query, "lines" for line info,
     * and "audience source key" for each accepted audience stream.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private YLKLive live;
    private OnStreamsBroadcastingV2 broadcast;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        YLKEngine.getInstance().init(new YLKInitParams(app, 1001, 0, false, "app", "game", "1.0",
                new CompatParam()));
        YLKEngine.getInstance().setInitProtoSDK();
        idle();

        live = YLKEngine.getInstance().createYLKLive();
        // join returns 0 when it is accepted. The ids are the same cid and sid strings that push
        // uses for the joined channel.
        assertEquals(0, live.join(50003L, "9101", "9102"));
        idle();
    }

    /**
     * Registers the stream broadcast handler of the joined channel, with the acceptance rules the
     * stream query gave.
     */
    private void listen(StreamCliMsg2CThunder.StreamVisibilityRule[] rules) {
        // The acceptance rules and the handler are bound to this live and to uid 50003. With null
        // rules the handler has nothing to accept streams by, which the first test sees as a query
        // request.
        broadcast = new OnStreamsBroadcastingV2(live, new AcceptanceRulesV2(rules, 50003L),
                new OnStreamsBroadcastingV2.Callback() {
                    @Override
                    public void onStreamsBroadcasting(long messageHash, List<LiveInfo> anchorStreams,
                                                      Set<LiveInfo> audienceStreams, List<GroupInfo> groups,
                                                      Map<Long, Map<Short, Long>> metaDataMap,
                                                      Map<BuzInfoKey, BuzInfo> buzInfoMap,
                                                      Set<TransConfig> allCodeTransCodings) {
                        for (LiveInfo info : audienceStreams) {
                            // Reads only the first stream's audio key; the single stream in the
                            // test carries one.
                            heard.add("audience " + info.source + " " + info.streamInfoList.get(0).audio.streamKey);
                        }
                    }

                    @Override
                    public void onUpdateAvInfoResMulti(long messageHash, StreamLineInfo streamLineInfo) {
                        heard.add("lines");
                    }

                    @Override
                    public void onUpdateStreamInfo(long curVersion, long bcVersion) {
                        heard.add("query " + curVersion + " -> " + bcVersion);
                    }
                });
        // Until the handler is registered with Service, pushes of this service type and these
        // numbers reach no handler.
        Service.instance().register(broadcast);
    }

    @After
    public void tearDown() {
        // Unregistering first keeps a handler from an earlier test from hearing later pushes,
        // since Service is one shared instance.
        Service.instance().unregister(broadcast);
        live.leave();
        idle();
    }

    @Test
    public void broadcastOfTheJoinedChannelIsTaken() {
        listen(null);
        push("9101", "9102", 5, null);
        // The live is at version 0 after joining, so the re-query spans from 0 to the broadcast's
        // version 5.
        assertEquals("[query 0 -> 5]", heard.toString());
    }

    @Test
    public void broadcastOfAnotherChannelIsDropped() {
        listen(null);
        // The service type and numbers are the same, but cid 9201 and sid 9202 do not match the
        // joined 9101/9102.
        push("9201", "9202", 6, null);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void streamsOfTheJoinedChannelBecomeLiveInfo() {
        // a rule without regions accepts every stream
        listen(new StreamCliMsg2CThunder.StreamVisibilityRule[]{new StreamCliMsg2CThunder.StreamVisibilityRule()});
        // The single stream in the broadcast. The source 2 in its json is what the audience entry
        // later reports as info.source.
        StreamCliMsg2CThunder.StreamInfo audio = new StreamCliMsg2CThunder.StreamInfo();
        audio.type = 1;
        audio.mix = 3;
        audio.appidstr = "1001";
        audio.streamName = "a1";
        audio.streamKey = "key-a1";
        audio.uid64 = 60001L;
        audio.mixGroupNo = 1;
        audio.json = "{\"source\":2}";
        push("9101", "9102", 7, audio);
        // Line info is delivered before the audience streams. The accepted stream shows source 2
        // from its json and key-a1 from its key.
        assertEquals("[lines, audience 2 key-a1]", heard.toString());
        // The live takes over the broadcast's version 7.
        assertEquals(7, live.currentStreamVersion);
    }

    /**
     * The full stream set (message type 801) as the stream server pushes it on its broadcast
     * router, in the service channel's framing without appData.
     */
    private static void push(String cid, String sid, long version, StreamCliMsg2CThunder.StreamInfo stream) {
        StreamCliMsg2CThunder.StreamManagerNotifyMessage message = new StreamCliMsg2CThunder.StreamManagerNotifyMessage();
        message.messageType = 801;
        message.streamNotifyLongMessage = new StreamCliMsg2CThunder.StreamNotifyLongMessage();
        message.streamNotifyLongMessage.cidstr = cid;
        message.streamNotifyLongMessage.sidstr = sid;
        message.streamNotifyLongMessage.channelStreamInfo = new StreamCliMsg2CThunder.ChannelStreamInfo();
        message.streamNotifyLongMessage.channelStreamInfo.version = version;
        // With stream null, the set carries only the version and no streams.
        if (stream != null) {
            message.streamNotifyLongMessage.channelStreamInfo.streams = new StreamCliMsg2CThunder.StreamInfo[]{stream};
        }
        // 9701 and 1 are the service and job numbers, and appData is empty.
        // STREAM_SERVICE_BC_ROUTER is both the frame's service type and the one the packet is
        // pushed on.
        byte[] packet = Mob.encodeRequest(9701, 1, 0L, "", false, Env.STREAM_SERVICE_BC_ROUTER,
                MessageNano.toByteArray(message));
        SignalServer.pushSvcData(Env.STREAM_SERVICE_BC_ROUTER, packet);
        // Flushes the looper so delivery finishes before push returns.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
