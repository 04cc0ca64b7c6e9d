/*
 * Sends a passenger's confirm-off request and maps the response into a PConfirmOffStateAction for
 * the next handler. The flow matches the cancel middleware: the call runs on the io scheduler and
 * its result is observed on the engine's scheduler. On success a PRefreshAction is dispatched
 * before the state action is passed on. On failure a LocalServiceError is attached, built from the
 * exception, the user cid and ride id, and the fixed geton path.
 */
package com.tortelix.order.state.passenger.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.passenger.action.PConfirmOffAction
import com.tortelix.order.state.passenger.action.PConfirmOffStateAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.repository.PStateDataSource
import com.tortelix.order.state.passenger.repository.PStateRepository
import com.tortelix.order.state.passenger.state.POrderState

/**
 * Each action here must be a PConfirmOffAction, or the cast throws. The state getter is ignored,
 * and only the async callback calls next.
 */
val pConfirmOffMiddleware = { dispatch: (Action) -> Unit, _: () -> POrderState ->
    { next: (Action) -> Unit ->
        { action: Action ->
            val repository: PStateDataSource = PStateRepository()
            val BizThread = OrderEngine.getInstance().orderConfig.scheduler
            repository.confirmOff(action as PConfirmOffAction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(BizThread)
                .subscribe(object : StateCallBack<PutConfirmArrivedResp>() {
                    override fun onFail(response: PutConfirmArrivedResp, error: ServiceException?) {
                        next.invoke(PConfirmOffStateAction(response, buildLocalError(action, error)))
                    }

                    override fun onSuccess(response: PutConfirmArrivedResp) {
                        // The refresh is dispatched through the full chain, keyed by cid and ride
                        // id, so fresh order data is requested before the confirm result reaches
                        // next.
                        dispatch.invoke(PRefreshAction(action.cid, action.rideId))
                        next.invoke(PConfirmOffStateAction(response))
                    }
                })
        }
    }
}


/**
 * This returns null without an exception. Unlike the cancel variant, it records only user_cid and
 * ride_id and always reports the geton path.
 */
private fun buildLocalError(action: PConfirmOffAction, exception: ServiceException?): LocalServiceError? {
    if (exception == null) {
        return null
    }
    val params = hashMapOf<String, Any?>()
    params.put("user_cid", action.cid)
    params.put("ride_id", action.rideId)
    return LocalServiceError(
        ServiceErrorType.OrderService,
        exception.exceptionType,
        exception.exceptionCode,
        exception.exceptionMsg,
        action.rideId,
        "carpool/book/passenger/ride/geton",
        params,
        exception.solmeVan
    )
}
