/*
 * Helpers that compare two collections by membership, and that replace list elements in place with
 * equal items from another list.
 */
package tv.athena.live.component.util;

import java.util.Collection;
import java.util.List;

import tv.athena.live.streambase.services.utils.FP;

/**
 * 集合工具类
 */

public class CollectionUtils {

    public static <T> boolean areAllItemsTheSame(Collection<T> collectionA, Collection<T> collectionB) {
        // Null maps to size -1, so null and empty differ, while two nulls or two empty collections
        // count as the same.
        int sizeA = (collectionA == null) ? -1 : FP.size(collectionA);
        int sizeB = (collectionB == null) ? -1 : FP.size(collectionB);
        if (sizeA != sizeB) {
            return false;
        }
        if (sizeA <= 0) {
            return true;
        }
        // Only containment of A's items in B is checked, so with equal sizes [x, x] against [x, y]
        // returns true.
        for (T a : collectionA) {
            if (!collectionB.contains(a)) {
                return false;
            }
        }
        return true;
    }

    public static <T> int update(List<T> fullList, List<T> updateList) {
        if (FP.empty(fullList) || FP.empty(updateList)) {
            return 0;
        }
        int updateCount = 0;
        for (T item : updateList) {
            int index = fullList.indexOf(item);
            if (index >= 0) {
                updateCount++;
                // Removing and then inserting at the same index swaps in the update item while
                // keeping its position. Only the first equal match is replaced, and each update
                // item that finds a match adds one to the count.
                fullList.remove(index);
                fullList.add(index, item);
            }
        }
        return updateCount;
    }
}
