/*
 * Middleware that intercepts the driver's receive-passenger action and posts it through the ride
 * detail repository on an IO thread. It then forwards a DReceivePassengerDispatchAction holding
 * the request params and response to the next middleware or reducer. On failure the same action
 * also carries a LocalServiceError built from the params and the exception.
 */
package com.tortelix.order.state.driver.middleware.business

import com.tortelix.order.state.core.Action
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.driver.PostDvrReceivePsgResp
import com.tortelix.order.service.data.repository.driver.RideDetailRepository
import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams
import com.tortelix.order.service.logic.repository.carpool.driver.IRideDetailRepository
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DReceivePassengerAction
import com.tortelix.order.state.driver.action.DReceivePassengerDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import io.reactivex.schedulers.Schedulers

/**
 * Dispatch and state are ignored. Only DReceivePassengerAction is consumed here, and every other
 * action passes straight through.
 */
val dReceivePassengerMiddleware: (dispatch: (Action) -> Unit, state: () -> DOrderState) ->
(next: (Action) -> Unit) -> (action: Action) -> Unit = { _, _ -> { next ->
    { action ->
        /**
         * handle passenger pick-ups here, pass every other action on to the next level of middleware/reducer
         */
        when (action) {
            is DReceivePassengerAction -> receivePassenger(action,next)
            else -> next(action)
        }

    }
}
}

private fun receivePassenger(action: DReceivePassengerAction, next: (Action) -> Unit) {
    val repository = RideDetailRepository() as IRideDetailRepository
    // A new repository is made per call. The request runs on the IO scheduler, and callbacks
    // arrive on the engine's configured scheduler after this function has returned.
    repository.postDriverReceivePassenger(action.params)
        .subscribeOn(Schedulers.io())
        .observeOn(OrderEngine.getInstance().getOrderConfig().scheduler)
        .subscribe(object : StateCallBack<PostDvrReceivePsgResp>() {
            override fun onSuccess(response: PostDvrReceivePsgResp) {
                // Params come first and the response second, the reverse of the argument order in
                // DPackBidDispatchAction.
                next(DReceivePassengerDispatchAction(action.params, response))
            }

            override fun onFail(response: PostDvrReceivePsgResp, exception: ServiceException?) {
                // A failure still forwards the response. Its error is null when no exception was
                // supplied.
                next(
                    DReceivePassengerDispatchAction(
                        action.params, response, action.params.toServiceError(exception)
                    )
                )
            }
        })
}

private fun PostDvrReceivePsgParams.toServiceError(
    e: ServiceException?,
): LocalServiceError? {
    return e?.let {
        // The ride id serves as the trace id, and params copy the request fields, including the
        // passenger phone tail, into the error report.
        LocalServiceError(
            type = ServiceErrorType.OrderService,
            subType = it.exceptionType,
            code = it.exceptionCode,
            message = it.exceptionMsg,
            traceId = this.rideId,
            url = "carpooldriver/ride/receive-passenger",
            params = hashMapOf(
                "user_cid" to this.userCid,
                "ride_id" to this.rideId,
                "actual_passenger_tail_phone_number" to this.actual_passenger_tail_phone_number,
                "receive_passenger_type" to this.receivePassengerType

            ),
            solmeVan = it.solmeVan
        )
    }
}
