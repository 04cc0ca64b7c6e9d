/*
 * Holds BlockSubscribers of any state type; addSubscriber appends without checking for duplicates.
 */
package com.tortelix.order.state.core

class SubscriberList {
    var subscribers: ArrayList<BlockSubscriber<*>> = ArrayList<BlockSubscriber<*>>()

    fun <T> addSubscriber(subscriber: BlockSubscriber<T>) {
        subscribers.add(subscriber)
    }
}
