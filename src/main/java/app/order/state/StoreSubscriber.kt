package app.order.state

/**
 * Declared with in, so a subscriber to a supertype can receive a more specific state.
 */
interface StoreSubscriber<in StoreSubscriberStateType> {

    /**
     * Notifies observers of a change in state.

     * @param newState The updated Application State to be used to update views
     */
    fun onStateChanged(newState: StoreSubscriberStateType)
}
