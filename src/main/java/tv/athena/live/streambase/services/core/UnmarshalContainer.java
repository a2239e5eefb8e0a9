/*
 * Each method reads a 32-bit count and then that many key/value pairs from the Unpack, adding them
 * to the caller's map.
 */
package tv.athena.live.streambase.services.core;

import java.util.Map;

/**
 * Reads the containers MarshalContainer writes: a 32-bit element count, then the elements.
 */
public class UnmarshalContainer {

    public static void unmarshalMapUint16String(Unpack unpack, Map<Uint16, String> map) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            Uint16 key = unpack.popUint16();
            String value = unpack.popString();
            // The pairs are read even when map is null, so the Unpack still moves past the
            // container; a repeated key keeps its last value.
            if (map != null) {
                map.put(key, value);
            }
        }
    }

    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> map) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            String key = unpack.popString();
            String value = unpack.popString();
            if (map != null) {
                map.put(key, value);
            }
        }
    }
}
