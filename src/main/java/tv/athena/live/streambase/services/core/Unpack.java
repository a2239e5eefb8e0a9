package tv.athena.live.streambase.services.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the little-endian framing that Pack writes. A read past the end throws UnpackException.
 */
public class Unpack {
    protected ByteBuffer buffer;

    public Unpack(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    public Unpack(byte[] bytes, int offset, int length) {
        buffer = ByteBuffer.wrap(bytes, offset, length).order(ByteOrder.LITTLE_ENDIAN);
    }

    public Uint8 popUint8() {
        try {
            return new Uint8(buffer.get());
        } catch (BufferUnderflowException e) {
            throw new UnpackException(e);
        }
    }

    public Uint16 popUint16() {
        try {
            return new Uint16(buffer.getShort());
        } catch (BufferUnderflowException e) {
            throw new UnpackException(e);
        }
    }

    public Uint32 popUint32() {
        try {
            return new Uint32(buffer.getInt());
        } catch (BufferUnderflowException e) {
            throw new UnpackException(e);
        }
    }

    /**
     * A byte string with a 16-bit length (the form Pack.push(byte[]) writes).
     */
    public byte[] popBytes() {
        return popBytes(popUint16().intValue());
    }

    /**
     * A byte string with a 32-bit length (the form Pack.pushString32 writes).
     */
    public byte[] popBytes32() {
        return popBytes(popUint32().intValue());
    }

    private byte[] popBytes(int length) {
        if (length < 0 || length > buffer.remaining()) {
            throw new UnpackException("length " + length + " > remaining " + buffer.remaining());
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * A UTF-8 string with a 16-bit length.
     */
    public String popString() {
        return new String(popBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The same form as popString (the counterpart of Pack.pushFromByteString).
     */
    public String popByteString() {
        return popString();
    }

    /**
     * Every byte not read yet; the Unpack is left at its end.
     */
    public byte[] toArray() {
        return popBytes(buffer.remaining());
    }
}
