package com.tortelix.order.state.core

/**
 * Subscriber of a store: told each new state.
 */
fun interface StateDispatcher<S> {
    fun onStateChanged(state: S)
}
