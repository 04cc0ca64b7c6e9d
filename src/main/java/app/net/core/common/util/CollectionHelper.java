package app.net.core.common.util;

import java.util.Map;

/**
 * Null-safe checks on collections.
 */
public class CollectionHelper {

    /**
     * True for a null or empty map.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
