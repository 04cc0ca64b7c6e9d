/*
 * Reports a map as empty when it is null or holds no entries.
 */
package com.belralor.booking.common.util;

import java.util.Map;

@SuppressWarnings("unused")
public class MapUtils {

    public static <K, V> boolean isMapEmpty(Map<K, V> map) {
        return null == map || map.size() == 0;
    }

}
