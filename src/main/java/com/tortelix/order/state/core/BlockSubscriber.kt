package com.tortelix.order.state.core

/**
 * Adapts a lambda to StateDispatcher; every onStateChanged call runs block directly.
 */
class BlockSubscriber<S>(val block: (S) -> Unit) : StateDispatcher<S>  {
    override fun onStateChanged(state: S) {
        block(state)
    }
}
