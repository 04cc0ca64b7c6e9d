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
import com.tortelix.order.state.driver.middleware.business.cancelRideMiddleware
import com.tortelix.order.state.driver.middleware.business.changePickUpMiddleware
import com.tortelix.order.state.driver.middleware.business.dBidMiddleware
import com.tortelix.order.state.driver.middleware.business.dCancelBlameMiddleware
import com.tortelix.order.state.driver.middleware.business.dPackBidMiddleware
import com.tortelix.order.state.driver.middleware.business.dReceivePassengerMiddleware
import com.tortelix.order.state.driver.middleware.business.recommendRideMiddleware
import com.tortelix.order.state.driver.middleware.business.refreshDetailMiddleware
import com.tortelix.order.state.driver.middleware.business.updateStatusMiddleware
import com.tortelix.order.state.driver.state.DOrderState

// Business middleware registered per action class
val middlewareMap: MutableMap<Class<*>, (dispatch: (Action) -> Unit, state: () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit> =
    mutableMapOf(
            DBidAction::class.java to dBidMiddleware,
            DPackBidAction::class.java to dPackBidMiddleware,
            DRefreshDetailAction::class.java to refreshDetailMiddleware,
            DRecommendRideAction::class.java to recommendRideMiddleware,
            DDrivingStartAction::class.java to updateStatusMiddleware,
            DArrivedStartAction::class.java to updateStatusMiddleware,
            DArrivedEndAction::class.java to updateStatusMiddleware,
            DReceivePassengerAction::class.java to dReceivePassengerMiddleware,
            DCancelRideAction::class.java to cancelRideMiddleware,
            DCancelBlameAction::class.java to dCancelBlameMiddleware,
            DChangePickUpAction::class.java to changePickUpMiddleware
    )

// Routes an action to the middleware registered for its class; unregistered actions are dropped
val dBusinessMiddleware: (dispatch: (Action) -> Unit, state: () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch,
                                                    state ->
    { next ->
        { action ->
            middlewareMap[action::class.java]?.let {
                // Lookup uses the exact runtime class, so a subclass of a registered action finds
                // no entry. The registered middleware is built anew with dispatch and state for
                // every action, so nothing captured in its outer lambdas carries over between
                // actions. Whether the action reaches next is left wholly to that middleware.
                // Three status actions share updateStatusMiddleware.
                it.invoke(dispatch, state)(next)(action)
            }
        }
    }
}
