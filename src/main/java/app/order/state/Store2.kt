package app.order.state

import com.tortelix.order.state.core.Subscription

/**
 * The Store interface defines all the public facing API of the Flux implementation.
 * <State> is the generic type parameter for your implementation's Application State.
 */
interface Store2<out State : StoreState> : Dispatcher2 {
    /**
     * Because State is declared out, a store of a specific state can be used where a store of a
     * supertype is expected.
     */
    val state: State
    val dispatchFunction: (Action) -> Unit

    fun <S : StoreSubscriber<State>> subscribe(subscriber: S)
    /**
     * The selector narrows the subscription, so the subscriber is typed by SelectedState, not
     * State.
     */
    fun <SelectedState, S : StoreSubscriber<SelectedState>> subscribeSelected(
            subscriber: S, selector: ((Subscription<@UnsafeVariance State>) -> Subscription<SelectedState>)?)

    fun <SelectedState> unsubscribe(subscriber: StoreSubscriber<SelectedState>)

    fun applyMiddleware(middlewares: ((Action) -> Unit))

    /**
     * The thunk gets the current state and the store, and returns an Action.
     */
    fun dispatchThunk(thunk: (State, Store2<State>) -> Action)
    /**
     * The effect gets the state, the store and a runner that takes thunks shaped like those of
     * dispatchThunk.
     */
    fun applyEffect(effect: (State, Store2<State>, ((State, Store2<State>) -> Action) -> Unit) -> Unit)
    fun applyEffectWithCallback(effect: (State, Store2<State>, ((State, Store2<State>) -> Action) -> Unit) -> Unit,
                                callback: ((State) -> Unit)?)

    fun shutdown()
}
