/*
 * Contract for a store over state S that also dispatches actions. Reducers and effects receive the
 * state, the store and a callback that takes a (state, store) -> Action? function. addMiddleware
 * takes such a function directly. Subscribers get S, or a SelectedState through subscribeSelected.
 */
package com.tortelix.order.state.core

interface Store2<S: State> : ActionDispatcher {

    val state: S

    val actionHandler: (Action) -> Unit

    fun addReducer(
        reducer: (S, Store2<S>, ((S, Store2<S>) -> Action?) -> Unit) -> Unit,
        observer: ((S) -> Unit)?
    )

    fun addEffect(
        effect: (S, Store2<S>, ((S, Store2<S>) -> Action?) -> Unit) -> Unit
    )

    fun addMiddleware(middleware: (S, Store2<S>) -> Action?)

    fun <T: StateDispatcher<S>> subscribe(subscriber: T)

    fun observeActions(observer: (Action) -> Unit)

    // maps state S to type SelectedState
    fun <SelectedState, T: StateDispatcher<SelectedState>> subscribeSelected(
        subscriber: T,
        transform: ((Subscription<S>) -> Subscription<SelectedState>)?
    )

    /**
     * Accepts subscribers of any selected type, so it serves both subscribe and subscribeSelected
     * registrations.
     */
    fun <SelectedState> unsubscribe(subscriber: StateDispatcher<SelectedState>)

    fun dispose()

}
