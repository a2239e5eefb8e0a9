/*
 * A HashMap from Short keys to Integer values under its own type name. Each constructor only
 * forwards to the matching HashMap constructor, so capacity, load factor and copying work as in
 * HashMap.
 */
package tv.athena.live.streambase.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务自定义的metaData数据
 */
public class MetaData extends HashMap<Short,Integer> {

    public MetaData(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public MetaData(int initialCapacity) {
        super(initialCapacity);
    }

    public MetaData() {
        super();
    }

    public MetaData(Map<? extends Short, ? extends Integer> m) {
        super(m);
    }
}
