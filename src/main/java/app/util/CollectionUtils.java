package app.util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks on collections: a null collection counts as empty, with size 0.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean GET_NETWORK_STATUS(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasItems(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int countOf(Collection<?> collection) {
        return size(collection);
    }

    /**
     * The last element, or null for a null or empty list.
     */
    public static <T> T getLast(List<T> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    /**
     * Same size and equal elements in the same order; two nulls are equal, null and a list are
     * not.
     */
    public static boolean isListEqual(List<?> first, List<?> second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            Object a = first.get(i);
            Object b = second.get(i);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEqual(List<?> first, List<?> second) {
        return isListEqual(first, second);
    }
}
