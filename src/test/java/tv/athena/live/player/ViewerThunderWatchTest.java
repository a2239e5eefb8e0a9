package tv.athena.live.player;

import static org.junit.Assert.assertEquals;
import static tv.athena.live.MainLooper.waitFor;

import com.google.protobuf.nano.MessageNano;
import com.yyproto.outlet.SignalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.api.entity.ClientRole;
import tv.athena.live.api.videoid.UidVideoId;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamsQueryResponse;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.StreamInfo;
import tv.athena.live.streambase.protocol.nano.StreamCommon.ThunderStream;

/**
 * A room's viewer watches one anchor's own (not mixed) stream, which the stream server
 * lists (service 9701, job 3, at the join); the viewer player's LivePlayer plays it through the
 * RTC engine, not the CDN player: the anchor's remote video is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerThunderWatchTest {

    @Test
    public void viewerWatchesAnchorStreamThroughRtcEngine() {
        // the stream server lists anchor 70001's own video and audio, sent in the channel's RTC room
        ChannelStreamsQueryResponse streams = new ChannelStreamsQueryResponse();
        streams.channelStreamInfo = new ChannelStreamInfo();
        streams.channelStreamInfo.streams = new StreamInfo[]{
                anchorStream(2, "v70001", "{\"rate\":1200,\"encoderType\":100,\"width\":16,\"height\":9,\"fps\":24}"),
                anchorStream(1, "a70001", "{}")};
        SignalServer.deploy(9701, 3, request -> MessageNano.toByteArray(streams));

        List<String> events = new ArrayList<>();
        // a client on the anchors' side (not an audience, which gets mixed streams only) watches it
        ViewerWatchTest.joinToWatch(events, new UidVideoId(70001L), null, ClientRole.ANCHOR);
        waitFor(() -> events.size() >= 2);
        // the engine showed the anchor's remote video in the player's view; there is no CDN url
        assertEquals("[loading, playing 70001  views 1]", events.toString());
    }

    private static StreamInfo anchorStream(int type, String name, String json) {
        StreamInfo stream = ViewerSwitchLineTest.stream(2, type, name, json);
        stream.uid64 = 70001L;
        stream.thunderStream = new ThunderStream();
        stream.thunderStream.thunderUid = "70001";
        stream.thunderStream.thunderRoom = "9102";
        return stream;
    }
}
