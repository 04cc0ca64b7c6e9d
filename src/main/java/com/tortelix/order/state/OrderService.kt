/*
 * Keeps process-wide lists of passenger and driver order stores and returns the existing store for
 * a ride or builds a new one. Each getOrCreate call first prunes stores with no ride ids or no
 * subscriptions, then searches, then creates. Because pruning drops unsubscribed stores, a new
 * store should be subscribed to before the next getOrCreate call, or that call will replace it.
 */
package com.tortelix.order.state

import android.text.TextUtils
import com.tortelix.order.state.driver.middleware.dBusinessMiddleware
import com.tortelix.order.state.driver.middleware.dCrashMiddleware
import com.tortelix.order.state.driver.middleware.dTracingMiddleware
import com.tortelix.order.state.driver.reducer.reduce
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.passenger.middleware.pBusinessMiddleware
import com.tortelix.order.state.passenger.middleware.pCrashMiddleware
import com.tortelix.order.state.passenger.middleware.pTracingMiddleware
import com.tortelix.order.state.passenger.reducer.pReducers
import com.tortelix.order.state.passenger.state.POrderState
import passenger.order.PassengerOrderStore
import ride.state.RideStore

/**
 *des:订单服务
 */
object OrderService {
    /**
     * These are the shared registries, changed in this object only by the getOrCreate and clean
     * methods; lookups scan them in insertion order and return the first match.
     */
    val pOrders = ArrayList<PassengerOrderStore<POrderState>>()
    val dOrders = ArrayList<RideStore<DOrderState>>()
    const val DEFAULT_RIDE_ID = "createOrder"

    fun findPOrder(rideId: String): PassengerOrderStore<POrderState>? {
        for (pOrder in pOrders) {
            if (pOrder.matchesRide(rideId)) return pOrder
        }
        return null
    }

    fun findDOrder(vararg rideIds: String): RideStore<DOrderState>? {
        for (dOrder in dOrders) {
            if (dOrder.containsRides(*rideIds)) return dOrder
        }
        return null
    }

    //create d order store
    fun getOrCreateDOrder(vararg rideIds: String): RideStore<DOrderState> {
        cleanDOrders()
        var rideStore: RideStore<DOrderState>? = findDOrder(*rideIds)
        if (rideStore != null) return rideStore
        // New driver stores start with no state and run the crash, business and tracing middleware
        // in that listed order.
        rideStore = RideStore(
            mutableListOf(*rideIds),
            ::reduce,
            null,
            listOf(dCrashMiddleware, dBusinessMiddleware, dTracingMiddleware)
        )
        dOrders.add(rideStore)
        return rideStore
    }

    //create p order store
    fun getOrCreatePOrder(rideId: String? = null): PassengerOrderStore<POrderState> {
        cleanPOrders()
        // Null or empty ids share one placeholder store: getOrCreatePOrder(null) and
        // getOrCreatePOrder("") both resolve to "createOrder".
        val id = if (TextUtils.isEmpty(rideId)) DEFAULT_RIDE_ID else rideId!!
        var orderStore = findPOrder(id)
        if (orderStore != null) return orderStore
        orderStore = PassengerOrderStore(id, { action, state ->
            if (pReducers.containsKey(action.javaClass)) {
                pReducers[action.javaClass]!!(action, state)
            } else {
                state ?: POrderState()
            }
        }, null, listOf(pCrashMiddleware, pBusinessMiddleware, pTracingMiddleware))
        pOrders.add(orderStore)
        return orderStore
    }

    fun cleanPOrders() {
        val ito = pOrders.iterator()
        while (ito.hasNext()) {
            val t = ito.next()
            if (TextUtils.isEmpty(t.rideId) || t.subscriptionBoxes.isEmpty()) {
                ito.remove()
            }
        }
    }

    fun cleanDOrders() {
        val ito = dOrders.iterator()
        while (ito.hasNext()) {
            val t = ito.next()
            if (t.rides == null || t.subscriptionBoxes.isEmpty() || t.rides.isNullOrEmpty()) {
                ito.remove()
            }
        }
    }
}
