package com.tortelix.order.state.core

/**
 * Adapts a lambda to StateDispatcher; every onState call runs block directly.
 */
class BlockSubscriber<S>(val block: (S) -> Unit) : StateDispatcher<S>  {
    override fun onState(state: S) {
        block(state)
    }
}
