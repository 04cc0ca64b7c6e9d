package com.tortelix.order.service.util;

import java.util.Collection;

/**
 * List helpers of the order module.
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
