package common.util

import java.util.LinkedList

/**
 * FIFO queue that holds at most capacity items. Adding when full drops the oldest item first.
 */
class BoundedQueue<E>(capacity: Int) {
    /**
     * Lowering capacity removes nothing already held. With capacity 0 or less, one item is still
     * kept after each add.
     */
    var capacity: Int = capacity
    private val itemsSrc = LinkedList<E>()

    /**
     * Adds the specified element to this queue. In case of capacity restrictions the oldest element is removed.
     */
    fun add(o: E) {
        if (itemsSrc.size >= capacity) {
            itemsSrc.poll()
        }
        itemsSrc.offer(o)
    }

    /**
     * Get [i] element.
     */
    operator fun get(i: Int): E {
        // Throws IndexOutOfBoundsException when i is outside 0 until size().
        return itemsSrc[i]
    }

    /**
     * Get first element.
     */
    val first: E
        get() = itemsSrc.first

    /**
     * Get last element.
     */
    val last: E
        get() = itemsSrc.last

    /**
     * Return queue size.
     */
    fun size(): Int {
        return itemsSrc.size
    }

    /**
     * Return max.
     */
    fun getMaxSize() : Int {
        return  capacity
    }

    /**
     * Return the backing list.
     */
    fun getItems(): LinkedList<E>? {
        // Returns the live list, not a copy. Adding through it bypasses the capacity check.
        return itemsSrc
    }
}
