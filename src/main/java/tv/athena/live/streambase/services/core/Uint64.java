/*
 * Unlike the smaller wrappers it stores the long as given, without masking, so longValue, equals
 * and toString treat it as signed: a value with the top bit set shows as negative, e.g. all bits
 * set prints -1.
 */
package tv.athena.live.streambase.services.core;

/**
 * 64-bit value of the Pack/Unpack framing (eight bytes, little-endian, on the wire).
 */
public class Uint64 extends Number {
    private final long value;

    public Uint64(long value) {
        this.value = value;
    }

    @Override
    public int intValue() {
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
        return o instanceof Uint64 && ((Uint64) o).value == value;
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
