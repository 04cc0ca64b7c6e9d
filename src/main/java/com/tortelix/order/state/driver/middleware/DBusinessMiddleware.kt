package com.tortelix.order.state.driver.middleware

import app.order.state.Action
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
import com.tortelix.order.state.driver.middleware.business.getDBidMiddleware
import com.tortelix.order.state.driver.middleware.business.getDCancelBlameMiddleware
import com.tortelix.order.state.driver.middleware.business.getDCancelRideMiddleware
import com.tortelix.order.state.driver.middleware.business.getDChangePickUpMiddleware
import com.tortelix.order.state.driver.middleware.business.getDPackBidMiddleware
import com.tortelix.order.state.driver.middleware.business.getDReceivePassengerMiddleware
import com.tortelix.order.state.driver.middleware.business.getRecommendRideMiddleware
import com.tortelix.order.state.driver.middleware.business.getRefreshDetailMiddleware
import com.tortelix.order.state.driver.middleware.business.getUpdateStatusMiddleware
import com.tortelix.order.state.driver.state.DOrderState

/**
 * Keys are exact runtime classes: a subclass of a listed action finds no entry. The three status
 * actions share one update-status middleware.
 */
val middlewareMap: Map<Class<*>, ((Action) -> Unit, () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit> = mapOf(
    DBidAction::class.java to getDBidMiddleware(),
    DPackBidAction::class.java to getDPackBidMiddleware(),
    DRefreshDetailAction::class.java to getRefreshDetailMiddleware(),
    DRecommendRideAction::class.java to getRecommendRideMiddleware(),
    DDrivingStartAction::class.java to getUpdateStatusMiddleware(),
    DArrivedStartAction::class.java to getUpdateStatusMiddleware(),
    DArrivedEndAction::class.java to getUpdateStatusMiddleware(),
    DReceivePassengerAction::class.java to getDReceivePassengerMiddleware(),
    DCancelRideAction::class.java to getDCancelRideMiddleware(),
    DCancelBlameAction::class.java to getDCancelBlameMiddleware(),
    DChangePickUpAction::class.java to getDChangePickUpMiddleware()
)

val dBusinessMiddleware: ((Action) -> Unit, () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, state ->
    { next ->
        { action ->
            val handler = middlewareMap[action.javaClass]
            // An action with no entry is dropped here: next is never called, so it reaches neither
            // later middleware nor the reducer.
            handler?.let {
                // The chosen middleware gets dispatch, state and next, and decides itself whether
                // to pass the action on.
                handler(dispatch, state)(next)(action)
            }
        }
    }
}
