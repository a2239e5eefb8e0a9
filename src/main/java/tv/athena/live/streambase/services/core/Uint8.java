/*
 * Holds the value masked into 0..255 in an int, so a byte Unpack.popUint8 reads as -1 becomes 255,
 * and equals, hashCode and toString use that unsigned value; larger inputs wrap, e.g. 256 holds 0.
 */
package tv.athena.live.streambase.services.core;

/**
 * Unsigned 8-bit value of the Pack/Unpack framing (one byte on the wire).
 */
public class Uint8 extends Number {
    private final int value;

    public Uint8(int value) {
        this.value = value & 0xFF;
    }

    @Override
    public int intValue() {
        return value;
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
        return o instanceof Uint8 && ((Uint8) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
