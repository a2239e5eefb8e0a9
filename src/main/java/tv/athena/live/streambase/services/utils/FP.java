package tv.athena.live.streambase.services.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers over collections, maps, strings and arrays: a null counts as empty, of size 0.
 */
public final class FP {

    private FP() {
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <K, V> boolean empty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static boolean empty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static <T> boolean empty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * The first element, or null when there is none. For a set it is the first its iterator gives.
     */
    public static <T> T first(List<T> list) {
        return empty(list) ? null : list.get(0);
    }

    public static <T> T first(Collection<T> collection) {
        if (empty(collection)) {
            return null;
        }
        Iterator<T> it = collection.iterator();
        return it.hasNext() ? it.next() : null;
    }

    /**
     * Equal by equals(); two nulls are equal.
     */
    public static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static <T> List<T> toList(Collection<T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<>(collection);
    }
}
