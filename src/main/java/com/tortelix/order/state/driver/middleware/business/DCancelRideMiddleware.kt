/*
 * Intercepts the driver's cancel-ride action and calls the cancel endpoint on an IO thread. The
 * outcome goes on down the chain as a DCancelRideDispatchAction. The middleware is curried: it
 * takes dispatch and state, then next, then the action. Any action other than DCancelRideAction is
 * forwarded unchanged, while the cancel action itself is never forwarded, only its result. On
 * failure the result carries a LocalServiceError built from the request parameters and the current
 * location.
 */
package com.tortelix.order.state.driver.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.passenger.radar.CancelOrderRepository
import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ICancelOrderRepository
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DCancelRideAction
import com.tortelix.order.state.driver.action.DCancelRideDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import io.reactivex.schedulers.Schedulers
import app.numfmt.LocationConverter

// Handles DCancelRideAction by cancelling the ride on the server; other actions pass through.
val dCancelRideMiddleware: (dispatch: (Action) -> Unit, state: () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, state ->
    { next ->
        { action ->
            when (action) {
                is DCancelRideAction -> {
                    // The call returns at once; next runs later, on the configured scheduler, once
                    // the request completes.
                    sendCancelRide(state, action, dispatch, next)
                }
                else -> next(action)
            }
        }
    }
}

/**
 * Returns null when no exception is given, so a failed response without one is passed on with no
 * error; otherwise the request fields and current coordinates go into the extras map.
 */
private fun buildCancelError(params: CancelOrderParam, exception: ServiceException?): LocalServiceError? {
    return exception?.let {
        val longitude: String
        val latitude: String
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = LocationConverter.convertToBdLocation().lng.toString()
            latitude = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            // With no location, the coordinates are reported as empty strings rather than being
            // left out of the extras.
            longitude = ""
            latitude = ""
        }
        val extras = hashMapOf("user_cid" to params.user_cid,
                "ride_id" to params.ride_id,
                "escape_pattern" to params.escape_pattern.toString(),
                "cancel_blame" to params.cancelBlame,
                "center_longitude" to longitude,
                "center_latitude" to latitude)

        return LocalServiceError(ServiceErrorType.OrderService, it.exceptionType, it.exceptionCode,
                it.exceptionMsg, params.ride_id,
                "carpool/book/driver/ride", extras, it.solmeVan)
    }
}

private fun sendCancelRide(state: () -> DOrderState, action: DCancelRideAction, dispatch: (Action) -> Unit, next: (Action) -> Unit) {
    // A new repository is created for each request, so no state is kept between cancellations.
    val repository: ICancelOrderRepository = CancelOrderRepository()
    // Network work runs on the IO pool, but callbacks, and so next, are delivered on the scheduler
    // from the engine config.
    val scheduler = OrderEngine.getInstance().orderConfig.scheduler
    repository.cancleDriverOrder(action.params)
            .subscribeOn(Schedulers.io())
            .observeOn(scheduler)
            .subscribe(object : StateCallBack<BaseEntity>() {
                override fun onSuccess(response: BaseEntity) {
                    next(DCancelRideDispatchAction(action.params.ride_id, response))
                }

                // The ride id from the request params tags the result in both the success and
                // failure paths.
                override fun onFail(response: BaseEntity, exception: ServiceException?) {
                    next(DCancelRideDispatchAction(action.params.ride_id,
                            response,
                            buildCancelError(action.params, exception)))
                }
            })
}
