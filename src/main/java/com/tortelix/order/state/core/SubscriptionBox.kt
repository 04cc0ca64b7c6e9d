/*
 * Connects one subscriber to a Subscription. The init block installs the observer that calls
 * onStateChanged, and forward feeds state pairs into the original subscription.
 */
package com.tortelix.order.state.core

class SubscriptionBox<S : State, SelectedState>(
    private val originalSubscription: Subscription<S>,
    transformedSubscription: Subscription<SelectedState>?,
    val subscriber: StateDispatcher<SelectedState>
) {

    init {
        if(transformedSubscription == null) {
            // without a transform, states of the original subscription go straight to the subscriber
            originalSubscription.setObserver { state, newState ->
                (newState as? SelectedState)?.let { subscriber.onStateChanged(it) }
            }
        } else {
            // With a transform, the observer sits only on the transformed subscription, so the
            // subscriber receives its values.
            transformedSubscription.setObserver { state, newState ->
                subscriber.onStateChanged(newState)
            }
        }
    }

    /**
     * oldState is nullable; both values go unchanged to the original subscription's
     * notifyObserver.
     */
    fun forward(oldState: S?, newState: S) {
        originalSubscription.notifyObserver(oldState, newState)
    }
}
