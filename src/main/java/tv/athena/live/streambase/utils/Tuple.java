package tv.athena.live.streambase.utils;

/**
 * Two values held together, read as a and b.
 */
public class Tuple<A, B> {
    public final A a;
    public final B b;

    public Tuple(A a, B b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "Tuple{a=" + a + ", b=" + b + '}';
    }
}
