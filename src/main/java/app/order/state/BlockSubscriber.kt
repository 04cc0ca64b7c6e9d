/*
 * Adapts a lambda into a StoreSubscriber, running it with each new state.
 */
package app.order.state

class BlockSubscriber<T>(private val block: (state: T) -> Unit) : StoreSubscriber<T> {
    override fun onStateChanged(newState: T) {
        block(newState)
    }
}
