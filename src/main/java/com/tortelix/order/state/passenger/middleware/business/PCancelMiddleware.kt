/*
 * Sends a passenger cancel request and turns its result into a state action. The repository call
 * runs on the io scheduler and its result arrives on the engine's configured scheduler. A
 * PCancelStateAction then goes to the next handler. On success a RideIdsAltAction for the ride is
 * dispatched first. On failure buildLocalError wraps the ServiceException with the request
 * parameters and endpoint path.
 */
package com.tortelix.order.state.passenger.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.state.RideIdsAltAction
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.passenger.action.PCancelAction
import com.tortelix.order.state.passenger.action.PCancelStateAction
import com.tortelix.order.state.passenger.repository.PStateDataSource
import com.tortelix.order.state.passenger.repository.PStateRepository
import com.tortelix.order.state.passenger.state.POrderState

/**
 * Curried middleware: it takes dispatch and an unused state getter, then the next handler, and
 * returns the per-action function. Every action reaching it must be a PCancelAction, or the cast
 * throws. A new repository is made per action.
 */
val pCancelMiddleware = { dispatch: (Action) -> Unit, _: () -> POrderState ->
    { next: (Action) -> Unit ->
        { action: Action ->
            val repository: PStateDataSource = PStateRepository()
            val BizThread = OrderEngine.getInstance().orderConfig.scheduler
            repository.cancel(action as PCancelAction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(BizThread)
                .subscribe(object : StateCallBack<BaseEntity>() {
                    override fun onFail(response: BaseEntity, error: ServiceException?) {
                        next.invoke(PCancelStateAction(response, buildLocalError(action, error)))
                    }

                    override fun onSuccess(response: BaseEntity) {
                        // Going through dispatch runs the whole chain for the ride id before the
                        // state action reaches next.
                        dispatch.invoke(RideIdsAltAction(arrayListOf(action.rideId)))
                        next.invoke(PCancelStateAction(response))
                    }
                })
        }
    }
}


/**
 * A null exception gives a null error, so the state action carries no local error.
 */
private fun buildLocalError(action: PCancelAction, exception: ServiceException?): LocalServiceError? {
    if (exception == null) {
        return null
    }

    val params = hashMapOf<String, Any?>()
    params.put("user_cid", action.userCid)
    params.put("ride_id", action.rideId)
    params.put("escape_pattern", action.escape_pattern.toString())
    params.put("cancel_blame", action.cancelBlame)
    // A rideType of 7 selects the intercity path; any other value selects the ride path.
    val url = if (action.rideType == 7) "carpool/book/passenger/intercity" else "carpool/book/passenger/ride"
    return LocalServiceError(
        ServiceErrorType.OrderService,
        exception.exceptionType,
        exception.exceptionCode,
        exception.exceptionMsg,
        action.rideId,
        url,
        params,
        exception.solmeVan
    )
}
