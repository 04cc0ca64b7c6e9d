/*
 * Long-to-Long map kept in access order, evicting its least recently used entry once it exceeds
 * 100.
 */
package com.sollazo.ad.tracker.core

internal class FailedEventLruCache : LinkedHashMap<Long, Long>(100 + 1, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Long>): Boolean {
        return size > 100
    }
}
