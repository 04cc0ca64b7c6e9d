package com.belralor.booking.common.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** True for null or empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
