package tv.athena.live.streamaudience.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Visits every element of a collection.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public interface Visitor<T> {
        void onVisit(T item);
    }

    /**
     * Visits a copy, so a visitor may add to or remove from the collection. A null collection or
     * visitor visits nothing.
     */
    public static <T> void iterate(Collection<T> collection, Visitor<T> visitor) {
        if (collection == null || visitor == null) {
            return;
        }
        for (T item : new ArrayList<>(collection)) {
            visitor.onVisit(item);
        }
    }
}
