/*
 * Removes in place, through the list's iterator, every element the predicate accepts, and returns
 * whether any element was removed.
 */
package com.evterix.didamap.util;

import app.predicate.Predicate;

import java.util.Iterator;
import java.util.List;

public class ListUtils {

    public static boolean removeIf(List<? extends Object> list, Predicate<Object> predicate) {
        // A null predicate leaves the list untouched. A null list throws, and so does an iterator
        // that does not support remove.
        if (null == predicate) {
            return false;
        }
        boolean result = false;
        Iterator<? extends Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
                result = true;
            }
        }
        return result;
    }
}
