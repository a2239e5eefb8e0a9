package tv.athena.live;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.MessageNano;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import protocol.stream_manager.nano.StreamAnchor2CThunder;

@RunWith(RobolectricTestRunner.class)
public class ProtocolMessageTest {
    @Test
    public void startStreamRequestSurvivesTheWire() throws Exception {
        StreamAnchor2CThunder.StartStreamReq req = new StreamAnchor2CThunder.StartStreamReq();
        req.ver = 7;
        req.token = "t";
        req.streamAttrs = new StreamAnchor2CThunder.StreamAttr[] {new StreamAnchor2CThunder.StreamAttr()};
        StreamAnchor2CThunder.StartStreamReq back =
                StreamAnchor2CThunder.StartStreamReq.parseFrom(MessageNano.toByteArray(req));
        assertEquals(7, back.ver);
        assertEquals("t", back.token);
        assertEquals(1, back.streamAttrs.length);
    }
}
