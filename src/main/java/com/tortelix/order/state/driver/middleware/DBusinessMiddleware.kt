/*
 * Routes each driver-order action to the business middleware registered for its class, so one
 * dispatch chain serves many action types. The map is the only routing table. dBusinessMiddleware
 * reads it for every action and passes the matched middleware the same dispatch, state getter and
 * next that it was given.
 */
package com.tortelix.order.state.driver.middleware

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DArrivedEndAction
import com.tortelix.order.state.driver.action.DArrivedStartAction
import com.tortelix.order.state.driver.action.DBidAction
import com.tortelix.order.state.driver.action.DCancelBlameAction
import com.tortelix.order.state.driver.action.DCancelRideAction
import com.tortelix.order.state.driver.action.DChangePickUpAction
import com.tortelix.order.state.driver.action.DDrivingStartAction
import com.tortelix.order.state.driver.action.DPackBidAction
import com.tortelix.order.state.driver.action.DReceivePassengerAction
import com.tortelix.order.state.driver.action.DRecommendRideAction
import com.tortelix.order.state.driver.action.DRefreshDetailAction
import com.tortelix.order.state.driver.middleware.business.dBidMiddleware
import com.tortelix.order.state.driver.middleware.business.dCancelBlameMiddleware
import com.tortelix.order.state.driver.middleware.business.dCancelRideMiddleware
import com.tortelix.order.state.driver.middleware.business.dChangePickUpMiddleware
import com.tortelix.order.state.driver.middleware.business.dPackBidMiddleware
import com.tortelix.order.state.driver.middleware.business.dReceivePassengerMiddleware
import com.tortelix.order.state.driver.middleware.business.dRecommendRideMiddleware
import com.tortelix.order.state.driver.middleware.business.dRefreshDetailMiddleware
import com.tortelix.order.state.driver.middleware.business.dUpdateStatusMiddleware
import com.tortelix.order.state.driver.state.DOrderState

/**
 * Keys are compared with action.javaClass, so only the exact class matches, and a subclass of a
 * listed action finds no entry. The driving-start, arrived-start and arrived-end actions all share
 * one handler, dUpdateStatusMiddleware.
 */
val middlewareMap: Map<Class<*>, ((Action) -> Unit, () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit> = mapOf(
    DBidAction::class.java to dBidMiddleware,
    DPackBidAction::class.java to dPackBidMiddleware,
    DRefreshDetailAction::class.java to dRefreshDetailMiddleware,
    DRecommendRideAction::class.java to dRecommendRideMiddleware,
    DDrivingStartAction::class.java to dUpdateStatusMiddleware,
    DArrivedStartAction::class.java to dUpdateStatusMiddleware,
    DArrivedEndAction::class.java to dUpdateStatusMiddleware,
    DReceivePassengerAction::class.java to dReceivePassengerMiddleware,
    DCancelRideAction::class.java to dCancelRideMiddleware,
    DCancelBlameAction::class.java to dCancelBlameMiddleware,
    DChangePickUpAction::class.java to dChangePickUpMiddleware
)

/**
 * Curried in the same dispatch, state, next, action order as every handler, so a matched handler
 * is built again, stage by stage, for each action rather than once up front.
 */
val dBusinessMiddleware: ((Action) -> Unit, () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, state ->
    { next ->
        { action ->
            val handler = middlewareMap[action.javaClass]
            // With no match nothing runs. Next is reached only through the matched handler, so an
            // unlisted action stops here.
            handler?.let {
                handler(dispatch, state)(next)(action)
            }
        }
    }
}
