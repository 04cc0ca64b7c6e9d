package com.evterix.didamap.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * An ArrayList that also accepts a null collection in its copy constructor, giving an empty list,
 * and can put an element in place of an equal one.
 */
public class ArrayListCompat<E> extends ArrayList<E> {

    public ArrayListCompat() {
        super();
    }

    public ArrayListCompat(Collection<? extends E> source) {
        super();
        if (source != null) {
            addAll(source);
        }
    }

    /**
     * Replaces the first element the comparator finds the same (compare gives 0; with a null
     * comparator, equals) by the item, or adds the item at the end when there is none.
     */
    public void insertOrReplace(E item, Comparator<? super E> comparator) {
        for (int i = 0; i < size(); i++) {
            E current = get(i);
            boolean same = comparator != null ? comparator.compare(current, item) == 0
                    : (current == null ? item == null : current.equals(item));
            if (same) {
                set(i, item);
                return;
            }
        }
        add(item);
    }
}
