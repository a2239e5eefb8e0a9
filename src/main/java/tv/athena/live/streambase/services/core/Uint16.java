/*
 * Keeps the value in an int masked to 0..65535, so equals, hashCode and toString see it unsigned;
 * e.g. Unpack.popUint16 reading the short -1 stores 65535, and new Uint16(65536) holds 0.
 */
package tv.athena.live.streambase.services.core;

/**
 * Unsigned 16-bit value of the Pack/Unpack framing (two bytes, little-endian, on the wire).
 */
public class Uint16 extends Number {
    private final int value;

    public Uint16(int value) {
        this.value = value & 0xFFFF;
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
        return o instanceof Uint16 && ((Uint16) o).value == value;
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
