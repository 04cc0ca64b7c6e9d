/*
 * Links filters and mappings into a chain: select and skipRepeatsWhen return a new Subscription
 * and install an observer on this one that maps or filters each (old, new) pair before passing it
 * on. Each Subscription holds one observer, so deriving twice from the same one keeps only the
 * later link.
 */
package com.tortelix.order.state.core

class Subscription<T> {
    private var observer: ((T?, T) -> Unit)? = null
    constructor(){}
    constructor(sink: ((T?, T) -> Unit) -> Unit) {
        // The sink handed out forwards into this new instance, which is how a parent reaches its
        // child.
        val func:(T?,T) -> Unit = {o,n  ->this.notifyObserver(o,n)}
        sink(func)
    }

    fun notifyObserver(oldState:T?,newState:T){
        this.observer?.invoke(oldState,newState)
    }

    fun setObserver(observer: (T?, T) -> Unit) {
        this.observer = observer
    }

    fun onlyWhen(whenBlock: (T?, T) -> Boolean):Subscription<T>{
        // Forwards only when whenBlock is true.
        return  this.skipRepeatsWhen({old,newState -> !whenBlock(old,newState) })
    }

    fun skipRepeats():Subscription<T>{
        return  this.skipRepeatsWhen({old,newState -> old == newState})
    }

    fun skipRepeatsIf(`when`: (T?, T) -> Boolean):Subscription<T>{
        return this.skipRepeatsWhen(`when`)
    }

    fun<Substate> select(selector: (T) -> Substate):Subscription<Substate> {
        return Subscription<Substate>{sink ->
            val select:(T?,T) -> Unit = {oldState,newState ->
                    var old:Substate?= null
                    if(oldState != null){
                        // A missing old state stays null instead of calling selector.
                        old = selector(oldState)
                    }else{
                        old = null
                    }
                    sink(old,selector(newState))
            }
            this.setObserver(select)
        }
    }

    fun <Substate> selectBy(selector: (T) -> Substate):Subscription<Substate> {
        return select(selector)
    }

    fun skipRepeatsWhen(isRepeat: (T?, T) -> Boolean):Subscription<T> {
        return Subscription<T>{sink ->
            val select:(T?,T) -> Unit = {oldState,state ->
                if(oldState != null){
                    // A null old state always passes; with skipRepeats, states 1, 1, 2 forward
                    // (null,1) and (1,2) but drop (1,1).
                    if(!isRepeat(oldState,state)){
                        sink(oldState,state)
                    }
                }else{
                    sink(null,state)
                }
            }
            this.setObserver(select)
        }
    }
}
