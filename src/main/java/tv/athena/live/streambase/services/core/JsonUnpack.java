package tv.athena.live.streambase.services.core;

import java.io.UnsupportedEncodingException;

/**
 * Unpack of a Jsonp operation's response: the whole body is one UTF-8 string.
 */
public class JsonUnpack extends Unpack {
    public JsonUnpack(byte[] buffer) {
        super(buffer, 0, buffer.length);
    }

    /**
     * Reads every remaining byte as one UTF-8 string, so it consumes the whole body in a
     * single call.
     */
    @Override
    public String popString() {
        try {
            byte[] body = new byte[this.buffer.remaining()];
            this.buffer.get(body);
            return new String(body, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnpackException();
        }
    }
}
