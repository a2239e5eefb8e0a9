// Stand-in for the YY protocol SDK's packet base: uri, length and result code of a packet, packed
// little-endian as the protocol's own packing does.
package com.yyproto.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProtoPacket implements IProtoPacket {
    private int mUri;
    private int mLen;
    private int mRes = 200;

    public void setUri(int uri) {
        mUri = uri;
    }

    public int getUri() {
        return mUri;
    }

    public int getLen() {
        return mLen;
    }

    public int getRes() {
        return mRes;
    }

    /** Writes the fields after the header; a packet with a body overrides this. */
    protected void marshallBody(ByteBuffer buffer) {
    }

    /** Reads the fields after the header; a packet with a body overrides this. */
    protected void unmarshallBody(ByteBuffer buffer) {
    }

    @Override
    public byte[] marshall() {
        ByteBuffer body = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        marshallBody(body);
        body.flip();
        mLen = 10 + body.remaining();
        ByteBuffer out = ByteBuffer.allocate(mLen).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(mLen);
        out.putInt(mUri);
        out.putShort((short) mRes);
        out.put(body);
        return out.array();
    }

    @Override
    public void unmarshall(byte[] data) {
        if (data == null || data.length < 10) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        mLen = in.getInt();
        mUri = in.getInt();
        mRes = in.getShort() & 0xffff;
        unmarshallBody(in);
    }
}
