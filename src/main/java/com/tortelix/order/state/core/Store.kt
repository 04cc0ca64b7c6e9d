/*
 * Holds the current state and changes it only by running each dispatched action through a
 * middleware chain that ends in the reducer, then forwarding the old and new state to every
 * subscription box in list order. Dispatch also logs the action and, for DisposeAction and
 * DisposeAllAction, attaches or clears RxJava disposables kept per box in subscriptionDisposables.
 * A subscriber must be added before a dispatch to be notified of it or to receive its disposable.
 */
package com.tortelix.order.state.core

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.DisposeAction
import com.tortelix.order.state.DisposeAllAction
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A middleware receives the store's dispatch and a state getter, then wraps the next handler and
 * returns the handler that runs before it.
 */
typealias Middleware<State> = (next: (Action) -> Unit, getState: () -> State) -> ((Action) -> Unit) -> (Action) -> Unit
typealias Reducer<State> = (action: Action, state: State?) -> State
typealias ActionHandler = (Action) -> Unit
/**
 * The creator gets the state, the store and a completion; passing an action creator to completion
 * dispatches that creator's action.
 */
typealias AsyncActionCreator<State> = (state: State, dispatch: Store2<State>, completion: ((State, Store2<State>) -> Action?) -> Unit) -> Unit

open class Store<T : State>(
    reducer: Reducer<T>,
    state: T?,
    middleware: List<Middleware<T>> = emptyList(),
    automaticallySkipRepeats: Boolean = true
) : Store2<T> {
   private val reducer: Reducer<T> = reducer

    val subscriptionDisposables = hashMapOf<SubscriptionBox<T, Any>, CompositeDisposable>()
    private var currentState: T? = state
    private  var dispatchFunction: ActionHandler
    /**
     * Copy-on-write, so forwarding iterates a snapshot and subscribers added or removed during a
     * notification do not break the loop.
     */
    val subscriptionBoxes: MutableList<SubscriptionBox<T, Any>> = CopyOnWriteArrayList<SubscriptionBox<T, Any>>()
    private val skipRepeats: Boolean = automaticallySkipRepeats

    private var flag: Boolean = false


    init {
        var chain: ActionHandler = { reduce(it) }
        // Reversed so the first listed middleware is outermost: for [A, B] the chain becomes
        // A(B(reduce)) and A sees each action first; actions a middleware re-dispatches go through
        // dispatch and the full chain again.
        for (middle in middleware.reversed()) {
            chain = middle({ dispatch(it) }) { currentState as T }(chain)
        }
        dispatchFunction = chain
        // Without an initial state, the reducer's result for AdMaterialUtils becomes the first state
        // (reduced directly: the business middleware stops actions it has no entry for).
        if(currentState != null){
            // No box is subscribed yet, so this only stores the initial state.
            setState(state)
        }else{
            reduce(AdMaterialUtils())
        }
    }

    override val state: T
        get() {
            return this.currentState!!
        }

    override val actionHandler: ActionHandler
        get() {
            return this.dispatchFunction
        }

    val isSkipRepeats: Boolean
        get() = this.skipRepeats

    override fun dispatch(action: Action) {
        // Disposables are attached before the handler runs, so a DisposeAction reaches the boxes
        // subscribed now, whatever the reducer then does.
        OrderEngine.getInstance().writeLog("${action.javaClass.simpleName}---->\n${Gson().toJson(action)}")
        updateDisposables(action)
        this.actionHandler(action)
    }

    override fun <S : StateDispatcher<T>> subscribe(subscriber: S) {
        if (skipRepeats) {
            // Default filter: a subscriber is not called when the new state equals the old one.
            subscribeSelected<T, S>(subscriber, { it.skipRepeats()})
        } else {
            subscribeSelected<T, S>(subscriber, null)
        }
    }

    override fun <SelectedState, S : StateDispatcher<SelectedState>> subscribeSelected(subscriber: S,
                                                                                       transform: ((Subscription<T>) -> Subscription<SelectedState>)?) {
        // Identity match keeps at most one box per subscriber instance, so unsubscribe's single
        // removal is enough.
        this.subscriptionBoxes.indexOfFirst {
            it.subscriber === subscriber
        }.takeUnless { it == -1 }?.let { this.subscriptionBoxes.removeAt(it) }; //先删除，然后添加到尾部
        val subscription = Subscription<T>()
        val subscriptionBox = SubscriptionBox(subscription, transform?.invoke(subscription), subscriber)

        this.subscriptionBoxes.add(subscriptionBox as SubscriptionBox<T, Any>)
    }

    override fun <SelectedState> unsubscribe(subscriber: StateDispatcher<SelectedState>) {
        val index = subscriptionBoxes.indexOfFirst { it.subscriber === subscriber }
        if (index != -1) {
            this.subscriptionBoxes.removeAt(index)
        }
    }

    fun unsubscribeBlocked(blockSubscriptions: SubscriberList) {
        for (subscriber in blockSubscriptions.subscribers) {
            this.unsubscribe(subscriber as StateDispatcher<Any?>)
        }
    }

    fun <SelectedState> unsubscribeAndRemoveDisposables(subscriber: StateDispatcher<SelectedState>) {
        // Boxes are collected first because they are the disposable map's keys and leave the list
        // once unsubscribe runs.
        val temDisposables  = mutableListOf<SubscriptionBox<T, Any>>()
        for (box in this.subscriptionBoxes) {
          if(box.subscriber === subscriber){
              temDisposables.add(box)
          }
        }
        this.unsubscribe(subscriber)
        for(box in temDisposables){
            this.subscriptionDisposables.remove(box)?.dispose()
        }
    }

    override fun addMiddleware(actionCreator: (T, Store2<T>) -> Action?) {
        actionCreator(this.state, this)?.let { this.dispatch(it) }
    }

    override fun addReducer(asyncActionCreator: AsyncActionCreator<T>, callback: ((T) -> Unit)?) {
        asyncActionCreator(this.state, this) {
            // The action creator runs on the state at completion time; callback fires only for a
            // non-null action, after dispatch returns.
            it(this.state, this)?.let {
                this.dispatch(it)
                callback?.invoke(this.state)
            }
        }
    }

    override fun addEffect(asyncActionCreator: AsyncActionCreator<T>) {
        this.addReducer(asyncActionCreator, null)
    }

    override fun dispose() {
        // Clearing boxes first stops notifications; the store can still dispatch and reduce
        // afterwards.
        this.subscriptionBoxes.clear()
        this.subscriptionDisposables.values.forEach { it.dispose() }
        this.subscriptionDisposables.clear()
    }

    override fun observeActions(dispatchObserver: ActionHandler) {
        // Replaces the whole middleware and reducer chain; dispatch still logs and updates
        // disposables, but state changes only if the observer calls reduce.
        this.dispatchFunction = dispatchObserver
    }

    fun reduce(action: Action) {

        // Bypasses middleware: used as the end of the chain and for the initial state.
        val newState = reducer.invoke(action,currentState)
        OrderEngine.getInstance().writeLog("${newState.javaClass.simpleName}---->\n${Gson().toJson(newState)}")
        setState(newState)
    }

    private fun updateDisposables(action: Action) {

        if(action is DisposeAction){
            // Only boxes subscribed at this moment get an entry. An existing entry is replaced
            // unless its add returns true for this disposable.
            for ( box in subscriptionBoxes){
                if(!subscriptionDisposables.containsKey(box)){
                    subscriptionDisposables.put(box,CompositeDisposable(action.disposable))
                }else{
                    val item = subscriptionDisposables.get(box)
                    if(item != null){
                        if(!item.add(action.disposable)){
                            subscriptionDisposables.put(box,CompositeDisposable(action.disposable))
                        }
                    }else{
                        subscriptionDisposables.put(box,CompositeDisposable(action.disposable))
                    }
                }
            }
        }else if(action is DisposeAllAction){
            // Entries are kept after clear is called; boxes already unsubscribed are not reached.
            for ( box in subscriptionBoxes){
                if(subscriptionDisposables.containsKey(box)){
                    val item = subscriptionDisposables.get(box)
                    // clear disposes every held disposable while the composite stays usable for
                    // later DisposeActions.
                    item?.clear()
                }
            }
        }
    }

    private fun setState(value: T?) {
        val oldState = currentState
        currentState = value

        // A null state is stored but not forwarded; each box gets the previous state, possibly
        // null, with the new one.
        if (value != null) {
            this.subscriptionBoxes.forEach { it.forward(oldState, value) }
        }
    }
}
