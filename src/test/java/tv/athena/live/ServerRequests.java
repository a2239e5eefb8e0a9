package tv.athena.live;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/** Reading the requests that a server function deployed by a test receives. */
public final class ServerRequests {
    private ServerRequests() {
    }

    /** A request body as the server reads it. */
    public static <T extends MessageNano> T parse(T message, byte[] body) {
        try {
            return MessageNano.mergeFrom(message, body);
        } catch (InvalidProtocolBufferNanoException e) {
            throw new AssertionError(e);
        }
    }
}
