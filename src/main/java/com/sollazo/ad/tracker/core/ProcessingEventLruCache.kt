/*
 * Access-ordered Long-to-Long map that drops its least recently used entry when size passes 100.
 */
package com.sollazo.ad.tracker.core

internal class ProcessingEventLruCache : LinkedHashMap<Long, Long>(100 + 1, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Long>): Boolean {
        return size > 100
    }
}
