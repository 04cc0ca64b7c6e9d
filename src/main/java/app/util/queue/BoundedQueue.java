/*
 * Keeps the most recent items up to a capacity and drops the oldest when a new one arrives at the
 * limit. All storage is the public LinkedList items, which getItems returns itself. Changes made
 * through that list bypass the capacity check in add.
 */
package app.util.queue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;

public class BoundedQueue<E> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public LinkedList<E> items = new LinkedList<>();
    public int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public void add(E e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false,
                29501, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // At capacity the head (oldest) goes first: capacity 3 holding [a,b,c], add(d) gives
        // [b,c,d]. With capacity 0 or less, poll on an empty list returns null and the queue still
        // ends up holding one item.
        if (items.size() >= capacity) {
            items.poll();
        }
        items.offer(e);
    }

    /**
     * Rejects non-positive values, which the constructor does not, and never trims existing items.
     * If capacity is lowered below the current size, each add removes one and appends one, so the
     * size stays where it was.
     */
    public void setCapacity(int capacity) {
        if (capacity <= 0) {
            return;
        }
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public LinkedList<E> getItems() {
        return items;
    }

    public int size() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                29505, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items.size();
    }

    /**
     * On an empty queue, getLast and getFirst throw NoSuchElementException from LinkedList.
     */
    public E getLast() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                29503, new Class[0], Object.class);
        if (result.isSupported) {
            return (E) result.result;
        }
        return items.getLast();
    }

    /**
     * Index 0 is the oldest item; a pos outside 0..size()-1 throws IndexOutOfBoundsException.
     */
    public E getAt(int pos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false,
                29502, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (E) result.result;
        }
        return items.get(pos);
    }

    public E getFirst() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                29504, new Class[0], Object.class);
        if (result.isSupported) {
            return (E) result.result;
        }
        return items.getFirst();
    }
}
