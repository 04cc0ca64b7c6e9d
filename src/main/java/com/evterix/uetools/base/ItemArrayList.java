/*
 * List that keeps out items whose isValid returns false. A single add refuses such an item, and a
 * bulk add first strips them from the source collection.
 */
package com.evterix.uetools.base;

import app.inspector.view.item.GzipUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ItemArrayList<T extends GzipUtils> extends ArrayList<T> {

    /**
     * Filters through the collection's own iterator, so the caller's collection loses its invalid
     * items and must support removal; an unmodifiable one throws UnsupportedOperationException at
     * the first invalid item.
     */
    private void removeInvalidItems(Collection<? extends T> collection) {
        Iterator<? extends T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isValid()) {
                iterator.remove();
            }
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> list) {
        removeInvalidItems(list);
        return super.addAll(list);
    }

    @Override
    public boolean add(T t) {
        // An invalid item leaves the list unchanged and returns false; a null item throws
        // NullPointerException here.
        if (!t.isValid()) {
            return false;
        }
        return super.add(t);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        removeInvalidItems(collection);
        return super.addAll(index, collection);
    }
}
