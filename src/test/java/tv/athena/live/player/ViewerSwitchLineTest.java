package tv.athena.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.athena.live.MainLooper.waitFor;
import static tv.athena.live.ServerRequests.parse;

import com.google.protobuf.nano.MessageNano;
import com.yyproto.outlet.SignalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.athena.live.api.player.IViewerPlayerApi;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.AvpInfoRes;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.CDNStreamUrlInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelGearLineInfoQueryRequest;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamsQueryResponse;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.LineAddressInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.StreamInfo;

/**
 * The viewer switches the mixed stream it watches to line 2; the player asks the stream
 * server's line router (service 9701, job 7) for that line's address and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerSwitchLineTest {

    /**
     * The only url the line router hands out; the last event must end with it, followed by the
     * player's uid query.
     */
    static final String URL2 = "https://cdn2.example/live/mix1.flv";

    @Test
    public void lineSwitchPlaysTheLineTheServerHandsOut() {
        // the stream server lists the mixed stream (video and audio of one pair), without lines
        ChannelStreamsQueryResponse streams = new ChannelStreamsQueryResponse();
        streams.channelStreamInfo = new ChannelStreamInfo();
        // Both entries share mix 3 and audio/video group 1 and carry no line data, so the player
        // can only get a line's address from the router.
        streams.channelStreamInfo.streams = new StreamInfo[]{
                stream(3, 2, "mix1", "{\"rate\":1200,\"encoderType\":100,\"width\":16,\"height\":9,\"fps\":0,"
                        + "\"stage\":\"1\",\"gear_info\":{\"gear\":3,\"name\":\"HD\",\"seq\":300}}"),
                stream(3, 1, "amix1", "{\"stage\":\"1\"}")};
        // Ignores the request and answers every list query with the same serialized response.
        SignalServer.deploy(9701, 3, request -> MessageNano.toByteArray(streams));
        // and its line router answers with the asked line of the asked stream
        SignalServer.deploy(9701, 7, request -> {
            ChannelGearLineInfoQueryRequest query = parse(new ChannelGearLineInfoQueryRequest(), request);
            LineAddressInfo line = new LineAddressInfo();
            // Echoes the requested lineSeq, so the answer names the line the player asked for
            // rather than a fixed one.
            line.lineSeq = query.avpParameter.lineSeq;
            line.stage = "1";
            line.cdnInfo = new CDNStreamUrlInfo();
            line.cdnInfo.url = URL2;
            ChannelGearLineInfoQueryResponse answer = new ChannelGearLineInfoQueryResponse();
            answer.avpInfoRes = new AvpInfoRes();
            // Keyed by the stream key taken from the request, so the single entry matches
            // whichever stream was asked about, such as 15013_mix1 from the stream helper.
            answer.avpInfoRes.streamLineAddr = Collections.singletonMap(query.needUrlGearStream.streamKey, line);
            return MessageNano.toByteArray(answer);
        });
        List<String> events = new ArrayList<>();
        IViewerPlayerApi player = ViewerWatchTest.joinToWatchMixedStream(events);
        // Waits for the loading and playing events of the fast-play url before switching, so the
        // switch acts on a stream that is already playing.
        waitFor(() -> events.size() >= 2);

        player.switchQuality(new VideoGearInfo(3, "HD", 0, 0), 2, 0);
        // Five events in all: the two from the join, then three from the switch, of which event 3
        // is not checked.
        waitFor(() -> events.size() == 5);
        assertEquals(events.toString(), "stop", events.get(2));
        // The uid 10086 in the query is the uid joinToWatch joins with, and views 1 means the
        // container holds exactly one child view.
        assertTrue(events.toString(), events.get(4).startsWith("playing")
                && events.get(4).endsWith(URL2 + "?playeruid=10086 views 1"));
    }

    /** A stream of app 15013 in the stream server's list, of audio/video group 1. */
    static StreamInfo stream(int mix, int type, String name, String json) {
        StreamInfo stream = new StreamInfo();
        stream.mix = mix;
        stream.type = type;
        stream.appidstr = "15013";
        stream.streamName = name;
        // App id and stream name joined by an underscore; for example, mix1 gives 15013_mix1.
        stream.streamKey = "15013_" + name;
        stream.audioVideoGroup = 1;
        stream.json = json;
        return stream;
    }
}
