/*
 * Keeps the value in a long masked to 32 bits, so it always lies in 0..4294967295 and equals,
 * hashCode and toString use the unsigned number.
 */
package tv.athena.live.streambase.services.core;

/**
 * Unsigned 32-bit value of the Pack/Unpack framing (four bytes, little-endian, on the wire).
 */
public class Uint32 extends Number {
    private final long value;

    public Uint32(int value) {
        this.value = value & 0xFFFFFFFFL;
    }

    public Uint32(long value) {
        this.value = value & 0xFFFFFFFFL;
    }

    @Override
    public int intValue() {
        // Casts back to the raw 32 bits, so values above Integer.MAX_VALUE come out negative, e.g.
        // 4294967295 gives -1; counts are read with longValue instead.
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
