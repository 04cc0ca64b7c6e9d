/*
 * Keeps elements in insertion order in the inherited deque while mirroring them in a list sorted
 * greatest to least. Every add goes to both, and polls and removals drop one equal element from
 * the sorted list. Iteration walks the sorted list, not deque order.
 */
package com.valsazo.okone.priority

import java.util.ArrayDeque
import java.util.Deque
import java.util.LinkedList

class PriorityArrayDeque<E> : ArrayDeque<E>, Deque<E> {
    private var queue: LinkedList<E>

    constructor() : super() {
        queue = LinkedList()
    }

    constructor(c: Collection<E>) : super(c.size) {
        // queue must be set before the loop, because addLast calls insertSorted.
        this.queue = LinkedList()
        c.forEach { it -> addLast(it) }
    }

    constructor(numElements: Int) : super(numElements) {
        queue = LinkedList()
    }


    override val size: Int
        get() = super.size

    // Keeps queue ordered from greatest to least; equal elements keep their insertion order.
    private fun insertSorted(element: E) {
        val c = element as Comparable<E>
        // Scans from the smallest end: inserting 3 into [5,3,1] skips 1, stops at 3 and steps
        // forward, giving [5,3,3,1].
        val reverseIterator = queue.listIterator(queue.size)
        while (reverseIterator.hasPrevious()) {
            if (c.compareTo(reverseIterator.previous()) <= 0) {
                reverseIterator.next()
                reverseIterator.add(element)
                return
            }
        }
        // Reached when the element is greater than everything, or when the list is empty.
        queue.addFirst(element)
    }

    override fun addFirst(element: E) {
        super.addFirst(element)
        insertSorted(element)
    }

    override fun addLast(element: E) {
        super.addLast(element)
        insertSorted(element)
    }

    override fun iterator(): MutableIterator<E> {
        return queue.iterator()
    }

    override fun clear() {
        super.clear()
        queue.clear()
    }

    override fun pollFirst(): E? {
        val element = super.pollFirst()
        // Removes the first equal element from the sorted list, which need not be the same
        // instance.
        element?.let { queue.remove(it) }
        return element
    }

    override fun pollLast(): E? {
        val element = super.pollLast()
        element?.let { queue.remove(it) }
        return element
    }

    override fun removeFirstOccurrence(o: Any?): Boolean {
        queue.remove(o)
        return super.removeFirstOccurrence(o)
    }

    override fun removeLastOccurrence(o: Any?): Boolean {
        queue.remove(o)
        return super.removeLastOccurrence(o)
    }
}
