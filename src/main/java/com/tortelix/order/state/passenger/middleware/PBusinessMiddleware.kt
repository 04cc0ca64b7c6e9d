/*
 * Dispatches each passenger order action to exactly one business middleware, chosen by its runtime
 * class through middlewareByAction. The matched middleware is built anew for every action by
 * applying dispatch, getState and next in turn, so it alone decides whether the chain continues.
 * Anything it captured in those outer lambdas does not carry over between actions. An action whose
 * class has no entry gets null from the lookup, and next is not called for it.
 */
package com.tortelix.order.state.passenger.middleware

import com.tortelix.order.state.core.Middleware
import com.tortelix.order.state.passenger.action.PCancelAction
import com.tortelix.order.state.passenger.action.PConfirmOffAction
import com.tortelix.order.state.passenger.action.PConfirmOnAction
import com.tortelix.order.state.passenger.action.PCreateAction
import com.tortelix.order.state.passenger.action.PDeclinedAction
import com.tortelix.order.state.passenger.action.PEscapeAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.action.PUpdateAction
import com.tortelix.order.state.passenger.middleware.business.pCancelMiddleware
import com.tortelix.order.state.passenger.middleware.business.pConfirmOffMiddleware
import com.tortelix.order.state.passenger.middleware.business.pConfirmOnMiddleware
import com.tortelix.order.state.passenger.middleware.business.pCreateMiddleware
import com.tortelix.order.state.passenger.middleware.business.pDeclinedMiddleware
import com.tortelix.order.state.passenger.middleware.business.pEscapeMiddleware
import com.tortelix.order.state.passenger.middleware.business.pRefreshMiddleware
import com.tortelix.order.state.passenger.middleware.business.pUpdateMiddleware
import com.tortelix.order.state.passenger.state.POrderState

// Routes each action to the business middleware registered for its class
val pBusinessMiddleware: Middleware<POrderState> =
    { dispatch, getState ->
        { next ->
            { action ->
                middlewareByAction[action::class.java]
                    ?.let { it(dispatch, getState)(next)(action) }
            }
        }
    }

/**
 * Keys are compared by exact runtime class, so a subclass of a listed action finds no entry. The
 * eight keys are distinct, and a repeated key in mapOf would keep only its last mapping.
 */
val middlewareByAction = mapOf<Class<*>, Middleware<POrderState>>(

    

          PCreateAction::class.java to pCreateMiddleware

        , PRefreshAction::class.java to pRefreshMiddleware

        , PConfirmOnAction::class.java to pConfirmOnMiddleware

        , PConfirmOffAction::class.java to pConfirmOffMiddleware
        , PCancelAction::class.java to pCancelMiddleware

        , PEscapeAction::class.java to pEscapeMiddleware

        , PUpdateAction::class.java to pUpdateMiddleware

		, PDeclinedAction::class.java to pDeclinedMiddleware
)
