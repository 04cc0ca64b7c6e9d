package com.tortelix.order.state.passenger.middleware

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PCancelAction
import com.tortelix.order.state.passenger.action.PConfirmOffAction
import com.tortelix.order.state.passenger.action.PConfirmOnAction
import com.tortelix.order.state.passenger.action.PCreateAction
import com.tortelix.order.state.passenger.action.PDeclinedAction
import com.tortelix.order.state.passenger.action.PEscapeAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.action.PUpdateAction
import com.tortelix.order.state.passenger.middleware.business.PCancelMiddleware
import com.tortelix.order.state.passenger.middleware.business.PConfirmOffMiddleware
import com.tortelix.order.state.passenger.middleware.business.PConfirmOnMiddleware
import com.tortelix.order.state.passenger.middleware.business.PCreateMiddleware
import com.tortelix.order.state.passenger.middleware.business.PDeclinedMiddleware
import com.tortelix.order.state.passenger.middleware.business.PEscapeMiddleware
import com.tortelix.order.state.passenger.middleware.business.PRefreshMiddleware
import com.tortelix.order.state.passenger.middleware.business.PUpdateMiddleware
import com.tortelix.order.state.passenger.state.POrderState

/**
 * Keyed by exact runtime class. The lookup uses action.javaClass, so a subclass of a registered
 * action finds no entry and stops here. Each value has the same curried shape as this middleware
 * and decides for itself whether to call next. The map is read on every dispatch, so entries added
 * or replaced later apply from the next action on.
 */
val actionMiddlewares: MutableMap<Class<*>, ((Action) -> Unit, () -> POrderState) -> ((Action) -> Unit) -> (Action) -> Unit> =
    mutableMapOf(
        PCreateAction::class.java to PCreateMiddleware,
        PRefreshAction::class.java to PRefreshMiddleware,
        PConfirmOnAction::class.java to PConfirmOnMiddleware,
        PConfirmOffAction::class.java to PConfirmOffMiddleware,
        PCancelAction::class.java to PCancelMiddleware,
        PEscapeAction::class.java to PEscapeMiddleware,
        PUpdateAction::class.java to PUpdateMiddleware,
        PDeclinedAction::class.java to PDeclinedMiddleware
    )

/**
 * Hands each action to the middleware registered for its class; actions without one are not passed on.
 */
val pBusinessMiddleware: ((Action) -> Unit, () -> POrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, state ->
    { next ->
        { action ->
            actionMiddlewares[action.javaClass]?.let { it(dispatch, state)(next)(action) }
        }
    }
}
