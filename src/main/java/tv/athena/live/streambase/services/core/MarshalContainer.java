package tv.athena.live.streambase.services.core;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes containers in the Pack framing: a 32-bit element count, then the elements.
 * UnmarshalContainer reads them back.
 */
public class MarshalContainer {

    /**
     * Count, then for each entry a Uint16 key and a UTF-8 string with a 16-bit length. A null
     * value is written as an empty string.
     */
    public static void marshalMapUint16String(Pack pack, Map<Uint16, String> map) {
        if (map == null) {
            pack.push(new Uint32(0));
            return;
        }
        pack.push(new Uint32(map.size()));
        for (Map.Entry<Uint16, String> entry : map.entrySet()) {
            pack.push(entry.getKey());
            String value = entry.getValue();
            pack.push(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Count, then each element as a Uint32.
     */
    public static void marshalColUint32(Pack pack, Collection<Integer> collection) {
        if (collection == null) {
            pack.push(new Uint32(0));
            return;
        }
        pack.push(new Uint32(collection.size()));
        for (Integer value : collection) {
            pack.push(new Uint32(value));
        }
    }
}
