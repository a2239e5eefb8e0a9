/*
 * Checks Mob's encodeRequest and decodeResponse against each other. Each test encodes a packet,
 * decodes it through decode, and compares the major and minor type, appData and body that the
 * handler reports, or else the failure flag. decode relies on decodeResponse calling its handler
 * before it returns, since the assertions read the result right afterwards.
 */
package tv.athena.live.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.streambase.services.core.Mob;

/**
 * The service channel's framing (Mob): a request's header and body come back as written, also
 * in the 64k form with its zlib-compressed body; a packet cut short fails to decode.
 */
@RunWith(RobolectricTestRunner.class)
public class MobFramingTest {

    @After
    public void tearDown() {
        // Compression is a static Mob setting, so it is switched back here to keep it from leaking
        // into later tests.
        Mob.zLibCompress(false);
    }

    @Test
    public void requestRoundTrips() {
        byte[] body = "stream query".getBytes();
        byte[] packet = Mob.encodeRequest(9701, 7, 8002L, "sv==Service12", false, 10588, body);

        Decoded decoded = decode(packet, false);
        assertEquals("[9701, 7, sv==Service12]", decoded.header.toString());
        assertArrayEquals(body, decoded.body);
    }

    @Test
    public void compressed64kRequestRoundTrips() {
        Mob.zLibCompress(true);
        // 4096 bytes cycling through 0..6 compress far below their size, so a packet shorter than
        // the body shows that zlib was applied.
        byte[] body = new byte[4096];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i % 7);
        }
        byte[] packet = Mob.encodeRequest(9700, 61, 0L, "sv==Service13", true, 15065, body);
        assertTrue(packet.length < body.length);

        Decoded decoded = decode(packet, true);
        assertEquals("[9700, 61, sv==Service13]", decoded.header.toString());
        assertArrayEquals(body, decoded.body);
    }

    @Test
    public void truncatedPacketFailsToDecode() {
        byte[] packet = Mob.encodeRequest(9701, 7, 8002L, "sv==Service14", false, 10588, new byte[]{1, 2, 3});
        // Drops the last two bytes of a packet whose body is only 3 bytes long, leaving the packet
        // cut short.
        byte[] cut = new byte[packet.length - 2];
        System.arraycopy(packet, 0, cut, 0, cut.length);

        Decoded decoded = decode(cut, false);
        assertTrue(decoded.failed);
    }

    private static Decoded decode(byte[] packet, boolean is64k) {
        final Decoded decoded = new Decoded();
        Mob.decodeResponse(packet, is64k, 10588, new Mob.ResponseHandler() {
            @Override
            public void onDecodeSuccess(int majorType, int minorType, String appData, byte[] data) {
                decoded.header.add(majorType);
                decoded.header.add(minorType);
                decoded.header.add(appData);
                decoded.body = data;
            }

            @Override
            public void onDecodeFailed() {
                decoded.failed = true;
            }
        });
        return decoded;
    }

    /**
     * Collects the handler's output. header holds majorType, minorType and appData in that order,
     * which is why the tests compare it with strings such as "[9701, 7, sv==Service12]".
     */
    private static class Decoded {
        final List<Object> header = new ArrayList<>();
        byte[] body;
        boolean failed;
    }
}
