package com.evterix.didamap.collect;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that also accepts a null collection in its copy constructor, giving an empty list.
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
}
