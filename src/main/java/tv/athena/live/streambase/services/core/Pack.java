package tv.athena.live.streambase.services.core;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Writes the little-endian framing that Unpack reads: fixed-size unsigned integers, byte strings
 * with a 16-bit length (push(byte[]), pushFromByteString), with a 32-bit length (pushString32), or
 * raw bytes without a length (pushNoTag).
 */
public class Pack {
    private ByteBuffer buffer;

    public Pack() {
        this(256);
    }

    public Pack(int capacity) {
        buffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void ensure(int more) {
        if (buffer.remaining() >= more) {
            return;
        }
        int capacity = Math.max(buffer.capacity() * 2, buffer.position() + more);
        ByteBuffer grown = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
        buffer.flip();
        grown.put(buffer);
        buffer = grown;
    }

    public Pack push(Uint8 val) {
        ensure(1);
        buffer.put((byte) val.intValue());
        return this;
    }

    public Pack push(Uint16 val) {
        ensure(2);
        buffer.putShort((short) val.intValue());
        return this;
    }

    public Pack push(Uint32 val) {
        ensure(4);
        buffer.putInt(val.intValue());
        return this;
    }

    public Pack push(Uint64 val) {
        ensure(8);
        buffer.putLong(val.longValue());
        return this;
    }

    /**
     * A byte string with a 16-bit length, so at most 0xFFFF bytes.
     */
    public Pack push(byte[] bytes) {
        if (bytes.length > 0xFFFF) {
            throw new BufferOverflowException();
        }
        ensure(2 + bytes.length);
        buffer.putShort((short) bytes.length);
        buffer.put(bytes);
        return this;
    }

    /**
     * A UTF-8 string with a 16-bit length.
     */
    public Pack pushFromByteString(String str) {
        return push(str == null ? new byte[0] : str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A byte string with a 32-bit length.
     */
    public Pack pushString32(byte[] bytes) {
        ensure(4 + bytes.length);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
        return this;
    }

    /**
     * Raw bytes, no length before them.
     */
    public Pack pushNoTag(byte[] bytes) {
        ensure(bytes.length);
        buffer.put(bytes);
        return this;
    }

    /**
     * Overwrites the four bytes at the given offset, e.g. a length field written first as 0.
     */
    public Pack replaceUint32(int offset, Uint32 val) {
        buffer.putInt(offset, val.intValue());
        return this;
    }

    public int size() {
        return buffer.position();
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }
}
