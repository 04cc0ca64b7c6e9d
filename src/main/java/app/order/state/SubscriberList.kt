/*
 * Mutable, publicly replaceable list of BlockSubscribers; adding keeps insertion order and allows
 * duplicates.
 */
package app.order.state

class SubscriberList {
    var subscribers: ArrayList<BlockSubscriber<*>> = ArrayList()

    fun <T> addSubscriber(subscriber: BlockSubscriber<T>) {
        subscribers.add(subscriber)
    }
}
